/*
 * Holds app-wide settings as plain fields with a getter and setter for each, plus a list of
 * per-country CountryConfigVersion entries, and renders all of them in toString for logging. No
 * method reads another field or checks a value, so whatever a setter receives is stored and
 * returned as is, including negative numbers or null. Fields without an initializer start at 0 or
 * null until their setter runs.
 */
package eltalia.commonlibrary.api.network.model;

import java.util.ArrayList;

/**
 * AppCommonConfigurationModel for android app
 */
public class AppCommonConfig {
    private int deepLinkVersion;
    private int androidsinglebundleversion;
    private int androidbundleforceupdateversion;
    private int androidRetrypolicyCount;
    private int maxShortListCount;
    /**
     * This is the only field that starts at a non-zero value: getNotificationinterval returns 7
     * until setNotificationinterval replaces it.
     */
    private int notificationinterval = 7;
    /**
     * Explicitly 0, the same as the long default; homePageRefreshTime below is likewise set to its
     * int default.
     */
    private long appRestartInterval      = 0;
    /**
     * Kept as one raw String; nothing in this class splits, trims or validates it.
     */
    private String appRestartSkipActivities;
    private String appsflyerOnelinkTtl;
    private int homePageRefreshTime = 0;
    private long remoteConfigReqHitSec;
    private String consolLogwebTags;
    /**
     * Null until setCountryConfigVersions runs, so callers of the getter must handle null. The
     * setter stores the caller's list reference itself, so later changes to that list are seen
     * through this object.
     */
    private ArrayList<CountryConfigVersion> countryConfigVersions;

    public int getAndroidRetrypolicyCount() {
        return androidRetrypolicyCount;
    }

    public int getAndroidbundleforceupdateversion() {
        return androidbundleforceupdateversion;
    }

    public int getAndroidsinglebundleversion() {
        return androidsinglebundleversion;
    }

    public long getAppRestartInterval() {
        return appRestartInterval;
    }

    public String getAppRestartSkipActivities() {
        return appRestartSkipActivities;
    }

    public String getAppsflyerOnelinkTtl() {
        return appsflyerOnelinkTtl;
    }

    public String getConsolLogwebTags() {
        return consolLogwebTags;
    }

    /**
     * Returns the stored list reference rather than a new list, so adding or removing entries
     * through it changes this config.
     */
    public ArrayList<CountryConfigVersion> getCountryConfigVersions() {
        return countryConfigVersions;
    }

    public int getDeepLinkVersion() {
        return deepLinkVersion;
    }

    public int getHomePageRefreshTime() {
        return homePageRefreshTime;
    }

    public int getMaxShortListCount() {
        return maxShortListCount;
    }

    public int getNotificationinterval() {
        return notificationinterval;
    }

    public long getRemoteConfigReqHitSec() {
        return remoteConfigReqHitSec;
    }

    public void setAndroidRetrypolicyCount(int androidRetrypolicyCount) {
        this.androidRetrypolicyCount = androidRetrypolicyCount;
    }

    public void setAndroidbundleforceupdateversion(int androidbundleforceupdateversion) {
        this.androidbundleforceupdateversion = androidbundleforceupdateversion;
    }

    public void setAndroidsinglebundleversion(int androidsinglebundleversion) {
        this.androidsinglebundleversion = androidsinglebundleversion;
    }

    public void setAppRestartInterval(long appRestartInterval) {
        this.appRestartInterval = appRestartInterval;
    }

    public void setAppRestartSkipActivities(String appRestartSkipActivities) {
        this.appRestartSkipActivities = appRestartSkipActivities;
    }

    public void setAppsflyerOnelinkTtl(String appsflyerOnelinkTtl) {
        this.appsflyerOnelinkTtl = appsflyerOnelinkTtl;
    }

    /**
     * Stores the argument in consolLogwebTags with no other handling, whatever the parameter is
     * called.
     */
    public void setConsolLogwebTags(String androidurl) {
        this.consolLogwebTags = androidurl;
    }

    public void setCountryConfigVersions(ArrayList<CountryConfigVersion> countryConfigVersions) {
        this.countryConfigVersions = countryConfigVersions;
    }

    public void setDeepLinkVersion(int deepLinkVersion) {
        this.deepLinkVersion = deepLinkVersion;
    }

    public void setHomePageRefreshTime(int homePageRefreshTime) {
        this.homePageRefreshTime = homePageRefreshTime;
    }

    public void setMaxShortListCount(int maxShortListCount) {
        this.maxShortListCount = maxShortListCount;
    }

    public void setNotificationinterval(int notificationinterval) {
        this.notificationinterval = notificationinterval;
    }

    public void setRemoteConfigReqHitSec(long remoteConfigReqHitSec) {
        this.remoteConfigReqHitSec = remoteConfigReqHitSec;
    }

    @Override
    public String toString() {
        // The label reads AppCommonConfigurationModel rather than the class name, so log searches
        // must use that text. All thirteen fields are printed. The country list goes through
        // ArrayList.toString, which calls CountryConfigVersion.toString on each entry, or prints
        // null if the list is unset.
        return "AppCommonConfigurationModel{" +
                "deepLinkVersion=" + deepLinkVersion +
                ", androidsinglebundleversion=" + androidsinglebundleversion +
                ", androidbundleforceupdateversion=" + androidbundleforceupdateversion +
                ", androidRetrypolicyCount=" + androidRetrypolicyCount +
                ", maxShortListCount=" + maxShortListCount +
                ", notificationinterval=" + notificationinterval +
                ", appRestartInterval=" + appRestartInterval +
                ", appRestartSkipActivities='" + appRestartSkipActivities + '\'' +
                ", appsflyerOnelinkTtl='" + appsflyerOnelinkTtl + '\'' +
                ", homePageRefreshTime=" + homePageRefreshTime +
                ", remoteConfigReqHitSec=" + remoteConfigReqHitSec +
                ", consolLogwebTags='" + consolLogwebTags + '\'' +
                ", countryConfigVersions=" + countryConfigVersions +
                '}';
    }
}
