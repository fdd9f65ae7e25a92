/*
 * Holds one share target's app name, icon and package name, filled through setters and read
 * through getters.
 */
package app.model3;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ShareItemModel {


    /**
     * Both name fields start as empty strings, while appIcon stays null until setAppIcon is
     * called.
     */
    private String appName = "";
    private Drawable appIcon;
    private boolean shareProdImage;
    private String appPackageName = "";
    private Intent intent;

    //setter
    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Stores the given package name as appPackageName, overwriting the empty default.
     */
    public void setAppPackageName(String packageName) {
        this.appPackageName = packageName;
    }



    //getter
    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    @Override
    public String toString() {
        // The icon appears through the Drawable's own toString.
        return "ShareItemModel{" +
                "appName='" + appName + '\'' +
                ", appIcon=" + appIcon +
                ", shareProdImage=" + shareProdImage +
                ", appPackageName='" + appPackageName + '\'' +
                ", intent=" + intent +
                '}';
    }
}
