package app.storage;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import app.cache.CachedEvent;
import app.config.AppSettings;
import app.device3.DebugLogger;
import app.ixvato.EventReporter;
import app.ixvato.ProfileUpdateHelper;
import app.ixvato.SessionHelper;

/**
 * Sends the engagement requests still stored in FCDatabase once more, each through the helper that
 * made it: session and profile events by their type, every other one as an event. The helpers count
 * the try and drop the row at AppSettings.MAX_ATTEMPTS.
 */
public class EventSenderTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "EventSenderTask";

    private final List events;

    public EventSenderTask(Context context, List events) {
        this.events = events;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (Object item : events) {
            CachedEvent event = (CachedEvent) item;
            if (AppSettings.SESSION_TYPE.equals(event.getType())) {
                new SessionHelper((message, code) -> log(message, code), false).sendStoredEvent(event);
            } else if (AppSettings.PROFILE_UPDATE_TYPE.equals(event.getType())) {
                new ProfileUpdateHelper(new ProfileUpdateHelper.Listener() {
                    @Override
                    public void onError(String message, int code) {
                        log(message, code);
                    }

                    @Override
                    public void onSuccess(String message) {
                    }
                }).sendStoredEvent(event);
            } else {
                new EventReporter(new EventReporter.EventListener() {
                    @Override
                    public void onEventSent(String sent) {
                    }

                    @Override
                    public void onEventError(String message, int code) {
                        log(message, code);
                    }
                }).retryCachedEvent(event);
            }
        }
        return null;
    }

    private static void log(String message, int code) {
        DebugLogger.getInstance().log(TAG, "resend failed: " + message + " >>> " + code);
    }
}
