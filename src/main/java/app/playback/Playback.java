/*
 * Contract for a pausable playback that can be started, stopped, released and closed.
 */
package app.playback;

import java.io.Closeable;

public interface Playback extends Closeable {

    boolean isAvailable();

    boolean isPaused();

    void resume();

    void pause();

    void start();

    void stop();

    void release();
}
