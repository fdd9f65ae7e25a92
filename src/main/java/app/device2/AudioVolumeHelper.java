/*
 * Steps the music stream volume once per call through one AudioManager cached for the whole
 * process; the class is abstract with only static members.
 */
package app.device2;

import android.content.Context;
import android.media.AudioManager;

public abstract class AudioVolumeHelper {

    private static AudioManager audioManager;

    // guards the lazy creation of audioManager
    private static final Object lock = new Object();

    public static void adjustVolume(Context context, boolean isToMute, boolean isToShowUi) {
        int direction = isToMute ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        // Sound and vibration feedback are always removed; the volume panel is added only when
        // isToShowUi is true.
        int flag = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;
        if(isToShowUi){
            flag = flag | AudioManager.FLAG_SHOW_UI;
        }
        AudioManager am = getAudioManager(context);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC,direction, flag);
    }

    private static AudioManager getAudioManager(Context context){
        synchronized (lock) {
            // The first non-null context fixes the cached AudioManager for all later calls; while
            // nothing is cached, a null context yields null and adjustVolume then throws
            // NullPointerException.
            if (audioManager == null) {
                if(context != null){
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                }
            }
        }
        return audioManager;
    }
}
