/*
 * Closeable download queue contract that can reset, report whether it runs, and add or look up
 * downloads by integer identifier.
 */
package download;

import com.tonyodev.fetch2.Download;

import java.io.Closeable;

public interface DownloadQueue extends Closeable {

    void reset();

    boolean isRunning();

    boolean contains(final int identifier);

    boolean isQueued(final int identifier);

    boolean addDownload(final Download download);
}
