// Stand-in for the audience-data SDK's client, which the app names app.device.TrackerClient (Lotame
// AnalyticsTracker). The audience service is not rebuilt: recorded behaviours wait until send,
// which keeps them in memory as one sent batch and logs it.
package app.device;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TrackerClient {

    public enum Scheme {
        HTTP,
        HTTPS
    }

    private static boolean debugMode;

    private final int clientId;
    private final Scheme scheme;
    private final List<String> pending = new ArrayList<>();
    private final List<List<String>> sentBatches = new ArrayList<>();

    public TrackerClient(Context context, int clientId) {
        this(context, clientId, Scheme.HTTP);
    }

    public TrackerClient(Context context, int clientId, Scheme scheme) {
        this.clientId = clientId;
        this.scheme = scheme;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /** One behaviour, for example type "int" and value "UAE:APP:P:VideoName:x". */
    public synchronized void record(String type, String value) {
        pending.add(type + "=" + value);
    }

    public synchronized boolean hasEvents() {
        return !pending.isEmpty();
    }

    public synchronized void send() {
        List<String> batch = new ArrayList<>(pending);
        pending.clear();
        sentBatches.add(batch);
        if (debugMode) {
            Log.d("TrackerClient", scheme + " client " + clientId + " sent " + batch);
        }
    }
}
