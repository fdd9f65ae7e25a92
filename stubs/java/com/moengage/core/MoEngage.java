// Stand-in for the MoEngage SDK's entry point (the engagement service is not rebuilt): keeps the
// settings of the one instance that the app initialises.
package com.moengage.core;

import android.app.Application;
import android.util.Log;

import com.moengage.core.config.FcmConfig;
import com.moengage.core.config.NotificationConfig;

import config.LogConfig;

public class MoEngage {

    private static MoEngage defaultInstance;

    private final String appId;
    private final DataCenter dataCenter;
    private final LogConfig logConfig;
    private final NotificationConfig notificationConfig;
    private final FcmConfig fcmConfig;

    private MoEngage(Builder builder) {
        this.appId = builder.appId;
        this.dataCenter = builder.dataCenter;
        this.logConfig = builder.logConfig;
        this.notificationConfig = builder.notificationConfig;
        this.fcmConfig = builder.fcmConfig;
    }

    /**
     * Unlike the SDK, which starts its services here, this only keeps the instance and logs it.
     */
    public static synchronized void initialiseDefaultInstance(MoEngage moEngage) {
        defaultInstance = moEngage;
        Log.i("MoEngage", "initialised for " + moEngage.appId + " at " + moEngage.dataCenter
                + ", log level " + (moEngage.logConfig == null ? "default" : moEngage.logConfig.getLevel()));
    }

    /** The app id of the initialised instance, or null before initialiseDefaultInstance. */
    static synchronized String getInitialisedAppId() {
        return defaultInstance == null ? null : defaultInstance.appId;
    }

    public static class Builder {
        private final String appId;
        private final DataCenter dataCenter;
        private LogConfig logConfig;
        private NotificationConfig notificationConfig;
        private FcmConfig fcmConfig;

        /**
         * The application is ignored, while the SDK's Builder keeps it to start the SDK.
         */
        public Builder(Application application, String appId, DataCenter dataCenter) {
            this.appId = appId;
            this.dataCenter = dataCenter;
        }

        public Builder configureLogs(LogConfig config) {
            this.logConfig = config;
            return this;
        }

        public Builder configureNotificationMetaData(NotificationConfig config) {
            this.notificationConfig = config;
            return this;
        }

        public Builder configureFcm(FcmConfig config) {
            this.fcmConfig = config;
            return this;
        }

        public MoEngage build() {
            return new MoEngage(this);
        }
    }
}
