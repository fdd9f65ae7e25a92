// Stand-in for the MoEngage SDK's DataCenter: the region whose servers an app id belongs to.
package com.moengage.core;

public enum DataCenter {
    DATA_CENTER_1, DATA_CENTER_2, DATA_CENTER_3
}
