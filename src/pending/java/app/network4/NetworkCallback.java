/*
 * Declares one callback taking a PageTypeModel state and a CrashReporter error.
 */
package app.network4;

import app.page.PageTypeModel;

public interface NetworkCallback {
    void onNetworkStateChanged(PageTypeModel state, CrashReporter error);
}
