/*
 * Fixes a set of default download settings once, in the static initializer, and exposes each
 * through a static getter, so every caller receives the same shared objects. The class is abstract
 * and has only static members.
 */
package app.fetch.config;

import com.tonyodev.fetch2.c_2;
import com.tonyodev.fetch2.d_2;
import com.tonyodev.fetch2.h_2;
import com.tonyodev.fetch2.l_2;
import com.tonyodev.fetch2.m_2;
import com.tonyodev.fetch2.n_2;
import com.tonyodev.fetch2.o_2;
import com.tonyodev.fetch2.r_2;

import app.download.DownloadDatabase;
import app.download.DownloadPolicy;
import app.download.FetchLogger;
import app.download.Logger;

public abstract class FetchDefaults {
   private static final m_2 defaultStatusFilter;
   private static final m_2 defaultNetworkFilter;
   private static final n_2 defaultPriority;
   private static final d_2 defaultErrorType;
   private static final r_2 defaultFileType;
   private static final o_2 defaultSortOrder;
   private static final c_2 defaultEnqueueAction;
   private static final DownloadDatabase defaultConfiguration;
   private static final DownloadPolicy defaultDownloadPolicy;
   private static final Logger defaultLogger;

    public static final DownloadDatabase getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static final c_2 getDefaultEnqueueAction() {
        return defaultEnqueueAction;
    }

    public static final DownloadPolicy getDefaultDownloadPolicy() {
        return defaultDownloadPolicy;
    }

    /**
     * Returns defaultNetworkFilter, set to GLOBAL_OFF, which has the same m_2 type as the ALL
     * default that getDefaultStatus returns.
     */
    public static final m_2 getDefaultNetworkType() {
        return defaultNetworkFilter;
    }

    public static final Logger getDefaultLogger() {
        return defaultLogger;
    }

    public static final m_2 getDefaultStatus() {
        return defaultStatusFilter;
    }

    public static final d_2 getDefaultErrorType() {
        return defaultErrorType;
    }

    public static final n_2 getDefaultPriority() {
        return defaultPriority;
    }

    public static final o_2 getDefaultSortOrder() {
        return defaultSortOrder;
    }

    public static final r_2 getDefaultFileType() {
        return defaultFileType;
    }

    static {
        // Runs once when the class is initialized; these fields are final, so the getters only
        // ever read the values set here.
        defaultStatusFilter = m_2.ALL;
        defaultNetworkFilter = m_2.GLOBAL_OFF;
        defaultPriority = n_2.NORMAL;
        defaultErrorType = d_2.NONE;
        defaultFileType = r_2.NONE;
        defaultSortOrder = o_2.ASC;
        defaultEnqueueAction = c_2.UPDATE_ACCORDINGLY;
        // Configuration and download policy are l_2 and h_2 instances built with the arguments
        // shown and exposed under the DownloadDatabase and DownloadPolicy types.
        defaultConfiguration = new l_2(null, null, 3, null);
        defaultDownloadPolicy = new h_2(null, 0L, 3, null);
        defaultLogger = new FetchLogger(false, "fetch2");
    }
}
