// Stand-in for Google Analytics v3's ExceptionParser: turns an uncaught exception into the text of
// an exception hit.
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
