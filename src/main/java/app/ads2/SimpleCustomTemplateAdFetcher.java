/*
 * Fetches one Google Ad Manager custom-format ad for a single list position and either binds it
 * into a list banner holder or reports it to a callback. Both loadAd7 and preloadAd build a
 * request under the same lock, add custom targeting, and register load, click and failure
 * listeners. The loaded ad is cached in customFormatAd and shared by both paths. Once either path
 * has an ad, loadAd7 binds it directly and preloadAd returns without sending a request. A call is
 * dropped while the current loader reports that it is still loading.
 */
package app.ads2;

import app.common.AppUtils;
import app.common.AppUtils2;

import app.log.Logger;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.adapter.ListingAdapter;
import app.config3.AppController2;
import app.model3.KeyValueModel;

import java.util.ArrayList;

public class SimpleCustomTemplateAdFetcher {
    /**
     * Receives the results of preloadAd. Only the most recently passed callback is kept, and the
     * listeners read that field when they fire, so a later preloadAd call redirects events from a
     * request already in flight.
     */
    public interface AdCallback {
        void onAdLoaded(NativeCustomFormatAd customFormatAd);

        void onAdClicked(NativeCustomFormatAd customFormatAd, String clickedAssetName, String TargetingLog, int position);

        /**
         * errorStatus is the LoadAdError code; the banner path dismisses the item instead of using
         * this callback.
         */
        void onAdFailed(int errorStatus, int position);
    }

    /**
     * The ad from the last successful load; while it is non-null, neither load method sends a new
     * request.
     */
    private NativeCustomFormatAd customFormatAd;

    /**
     * Guards the loader check and loader creation so two calls cannot both start a request; the
     * listeners below do not take this lock when they fire.
     */
    private final Object lock = new Object();
    /**
     * Rebuilt as key:value| pairs for each new request. For example, pairs (a,1) and (b,2) give
     * "a:1|b:2|". The cnid and default pairs are not included, and the click listeners pass on its
     * current text.
     */
    StringBuilder targetingLog;
    private String adUnitId, templateId;
    private int position;
    private AdCallback callback;
    /**
     * Raw list whose elements are cast to KeyValueModel when a request is built, so any other
     * element type fails with ClassCastException.
     */
    private ArrayList targetings;
    /**
     * The current request's loader; its isLoading state decides whether a call is dropped as a
     * duplicate.
     */
    private AdLoader adLoader;

    public SimpleCustomTemplateAdFetcher(String adUnitId, String templateId, ArrayList targetings, int position) {
        this.adUnitId = adUnitId;
        this.templateId = templateId;
        this.targetings = targetings;
        this.position = position;
    }

    /**
     * Binds the cached ad if there is one. Otherwise, a call that finds no loader, or an idle
     * loader with no ad, builds a new loader and sends a request.
     */
    public void loadAd7(Context context, ListingAdapter.BannerViewHolder holder) {
        Logger.getInstance().logError("SimpleCustomTemplateAdFetcher", "loadAd from onScroll or "
                + "For Retry request to ADPosition:" + position);

        synchronized (lock) {
            // A loader that is still loading means a request is in flight, so this call only logs.
            if (adLoader == null || !adLoader.isLoading()) {

                if (customFormatAd != null) {
                    holder.bindBanner(customFormatAd, position);
                    return;
                }

                // Clearing the loader makes the adLoader == null check below true, so an idle
                // loader that produced no ad, for example after a failure, is replaced by a fresh
                // request.
                adLoader = null;

                NativeCustomFormatAd.OnCustomFormatAdLoadedListener customFormatAdLoadedListener = new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
                    @Override
                    public void onCustomFormatAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                        // Caching the ad lets later scroll or retry calls bind it without a new
                        // request.
                        customFormatAd = nativeCustomFormatAd;
                        holder.bindBanner(customFormatAd, position);
                    }
                };

                NativeCustomFormatAd.OnCustomClickListener adClickListener = new NativeCustomFormatAd.OnCustomClickListener() {
                    @Override
                    public void onCustomClick(NativeCustomFormatAd customFormatAd, String s) {
                        Logger.getInstance().logError("SimpleCustomTemplateAdFetcher", "Clicked assetName:" + s);
                        // The click reaches the holder only when a network connection is
                        // available; otherwise the user sees a short toast and the holder is not
                        // told.
                        boolean isInternetAvailable = AppUtils2.isNetworkAvailable(context);
                        if (isInternetAvailable)
                            holder.handleBannerClick(customFormatAd, s, targetingLog.toString(), position);
                        else
                            Toast.makeText(context, "Internet connection not available", Toast.LENGTH_SHORT).show();
                    }
                };


                if (adLoader == null) {

                    Logger.getInstance().logDebug("SimpleCustomTemplateAdFetcher", "AdUnit Id:" + adUnitId + "Template Id:" + templateId);
                    targetingLog = new StringBuilder();
                    AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
                    // cnid is always added first, before any caller-supplied pairs.
                    builder.addCustomTargeting("cnid", AppController2.getInstance().getCnidValue());
                    boolean isAppVersion = false;
                    boolean isLanguage = false;

                    for (int i = 0; i < targetings.size(); i++) {
                        builder.addCustomTargeting(((KeyValueModel) targetings.get(i)).getKey(), ((KeyValueModel) targetings.get(i)).getValue());
                        targetingLog.append(((KeyValueModel) targetings.get(i)).getKey() + ":" + ((KeyValueModel) targetings.get(i)).getValue() + "|");
                    }

                    // Keys are matched case-insensitively, so a caller pair named LNG or
                    // App_Version suppresses the matching default below; each default is added
                    // only when no such pair exists.
                    for (KeyValueModel keyValueModel : (ArrayList<KeyValueModel>) targetings) {

                        if (keyValueModel.getKey().equalsIgnoreCase("app_version")) {
                            isAppVersion = true;
                        }

                        if (keyValueModel.getKey().equalsIgnoreCase("lng")) {
                            isLanguage = true;
                        }
                    }

                    // When the caller supplies no app_version, a fixed value is sent.
                    if (!isAppVersion) {
                        builder.addCustomTargeting("app_version", "63");
                    }

                    if (!isLanguage) {
                        builder.addCustomTargeting("lng", AppUtils.getLanguageCode());
                    }


                    AdManagerAdRequest adRequest = builder.build();

                    AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adUnitId);
                    // Only ads of the templateId format are accepted, and both listeners built
                    // above are attached here.
                    adLoaderBuilder.forCustomFormatAd(templateId, customFormatAdLoadedListener, adClickListener);
                    adLoader = adLoaderBuilder.withAdListener(new AdListener() {


                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {

                            super.onAdFailedToLoad(error);
                            try {
                                // On failure the holder removes the item at this position. The try
                                // block keeps an exception from the holder or the logger from
                                // escaping the SDK callback.
                                holder.dismissItem(position);
                                Logger.getInstance().logError("SimpleCustomTemplateAdFetcher", "Simple Custom Template Ad Failed to load: " + error + "Position:" + position);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })

                            .build();
                    // The request runs asynchronously, and the lock is released right after,
                    // before any listener fires.
                    adLoader.loadAd(adRequest);
                }

            } else {
                Logger.getInstance().logError("SimpleCustomTemplateAdFetcher", "SimpleCustomTemplateAdFetcher is already loading an ad.");
            }
        }
    }

    public void preloadAd(Context context, AdCallback adCallback) {
        synchronized (lock) {
            // The callback is replaced even when the call returns early or is dropped, so the
            // results of an earlier in-flight request reach the newest callback.
            this.callback = adCallback;

            if (adLoader == null || !adLoader.isLoading()) {

                // If either method has already cached an ad, the call ends here without notifying
                // the callback.
                if (customFormatAd != null) {
                    return;
                }

                NativeCustomFormatAd.OnCustomFormatAdLoadedListener customFormatAdLoadedListener = new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
                    @Override
                    public void onCustomFormatAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                        customFormatAd = nativeCustomFormatAd;
                        callback.onAdLoaded(customFormatAd);
                    }
                };

                NativeCustomFormatAd.OnCustomClickListener adClickListener = new NativeCustomFormatAd.OnCustomClickListener() {
                    @Override
                    public void onCustomClick(NativeCustomFormatAd customFormatAd, String s) {

                        Logger.getInstance().logError("SimpleCustomTemplateAdFetcher", "Preload Clicked assetName:" + s);
                        boolean isInternetAvailable = AppUtils2.isNetworkAvailable(context);
                        if (isInternetAvailable)
                            callback.onAdClicked(customFormatAd, s, targetingLog.toString(), position);
                        else
                            Toast.makeText(context, "Internet connection not available", Toast.LENGTH_SHORT).show();
                    }
                };


                // adLoader is not cleared here as it is in loadAd7. If an earlier loader finished
                // without an ad, this check fails and no request is sent.
                if (adLoader == null) {

                    Logger.getInstance().logDebug("SimpleCustomTemplateAdFetcher", "AdUnit Id:" + adUnitId + "Template Id:" + templateId);
                    targetingLog = new StringBuilder();
                    AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
                    builder.addCustomTargeting("cnid", AppController2.getInstance().getCnidValue());
                    boolean isAppVersion = false;
                    boolean isLanguage = false;

                    for (int i = 0; i < targetings.size(); i++) {
                        Logger.getInstance().logError("SimpleCustomTemplateAdFetcher", "Key==:" + ((KeyValueModel) targetings.get(i)).getKey() + " Value==:" + ((KeyValueModel) targetings.get(i)).getValue());
                        builder.addCustomTargeting(((KeyValueModel) targetings.get(i)).getKey(), ((KeyValueModel) targetings.get(i)).getValue());
                        targetingLog.append(((KeyValueModel) targetings.get(i)).getKey() + ":" + ((KeyValueModel) targetings.get(i)).getValue() + "|");
                    }

                    for (KeyValueModel keyValueModel : (ArrayList<KeyValueModel>) targetings) {

                        if (keyValueModel.getKey().equalsIgnoreCase("app_version")) {
                            isAppVersion = true;
                        }

                        if (keyValueModel.getKey().equalsIgnoreCase("lng")) {
                            isLanguage = true;
                        }
                    }

                    if (!isAppVersion) {
                        builder.addCustomTargeting("app_version", "63");
                    }

                    if (!isLanguage) {
                        builder.addCustomTargeting("lng", AppUtils.getLanguageCode());
                    }


                    AdManagerAdRequest adRequest = builder.build();

                    AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adUnitId);
                    adLoaderBuilder.forCustomFormatAd(templateId, customFormatAdLoadedListener, adClickListener);
                    adLoader = adLoaderBuilder.withAdListener(new AdListener() {


                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {

                            super.onAdFailedToLoad(error);
                            try {
                                // Failures reach the callback as the numeric error code together
                                // with this fetcher's position.
                                callback.onAdFailed(error.getCode(), position);
                                Logger.getInstance().logError("SimpleCustomTemplateAdFetcher", "Simple Custom Template Ad Failed to load: " + error);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })

                            .build();
                    adLoader.loadAd(adRequest);
                }

            } else {
                Logger.getInstance().logError("SimpleCustomTemplateAdFetcher", "SimpleCustomTemplateAdFetcher is already loading an ad.");
            }
        }
    }
}
