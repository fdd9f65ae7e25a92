// Stand-in for the MoEngage push payload: the parsed data of one push.
package com.moengage.pushbase.model;

import android.os.Bundle;

public class PushNotificationData {

    public final Bundle payload;

    public PushNotificationData(Bundle payload) {
        this.payload = payload;
    }
}
