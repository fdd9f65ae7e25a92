// Stand-in for Facebook's SoLoader (part of the React Native host). No Android native library loads
// on the JVM, so init only notes that the host was set up.
package com.facebook.soloader;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class SoLoader {

    /** Declares IOException like the loader it replaces, whose callers catch it. */
    public static void init(Context context, ExternalSoMapping mapping) throws IOException {
        Log.i("SoLoader", "init for " + context.getPackageName() + "; native libraries are not loaded on this host");
    }
}
