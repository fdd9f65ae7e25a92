// Stand-in for the MoEngage navigation action that a push click carries under "moe_navAction".
package com.moengage.pushbase.model;

import android.os.Bundle;

public class NavAction {

    public final Bundle extras;

    public NavAction(Bundle extras) {
        this.extras = extras;
    }
}
