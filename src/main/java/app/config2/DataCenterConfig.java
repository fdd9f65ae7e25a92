/*
 * Holds one fixed DataCenter constant and hands it out through a static getter.
 */
package app.config2;

import com.moengage.core.DataCenter;

public abstract class DataCenterConfig {

    private static final DataCenter dataCenter = DataCenter.DATA_CENTER_1;

    public static final DataCenter getDataCenter() {
        return dataCenter;
    }
}
