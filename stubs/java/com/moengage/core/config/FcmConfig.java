// Stand-in for the MoEngage SDK's FcmConfig: whether the SDK registers for push itself.
package com.moengage.core.config;

public class FcmConfig {

    public final boolean isRegistrationEnabled;

    public FcmConfig(boolean isRegistrationEnabled) {
        this.isRegistrationEnabled = isRegistrationEnabled;
    }
}
