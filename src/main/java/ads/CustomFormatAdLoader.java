package ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.community.adapter.AdVideoViewHolder;
import app.log.Logger;

/**
 * Loads one custom-format native ad of an ad unit for a slot of a community list (questions,
 * discussions, videos, memories, contests) and hands it, its clicks and its failure on to a
 * listener or straight to the slot's AdVideoViewHolder.
 */
public class CustomFormatAdLoader {
    private final String adUnitId;
    private final String customFormatId;
    private final String pageType;
    private final int position;

    public interface AdLoadListener {
        void onAdLoaded(NativeCustomFormatAd ad);

        /** A click on the ad's asset; slots that open nothing themselves only log it. */
        default void onAdClicked(NativeCustomFormatAd ad, String assetName, String adUnitId, int position) {
            Logger.getInstance().logError("CustomFormatAdLoader", "ad clicked " + assetName + " " + adUnitId + " at " + position);
        }

        /** Most slots simply stay hidden when no ad comes; the failure is only logged then. */
        default void onAdFailed(NativeCustomFormatAd ad, String errorCode, String errorMessage, int position) {
            Logger.getInstance().logError("CustomFormatAdLoader", "ad failed " + errorCode + " " + errorMessage + " at " + position);
        }
    }

    public CustomFormatAdLoader(String adUnitId, String customFormatId, String pageType, int position) {
        this.adUnitId = adUnitId;
        this.customFormatId = customFormatId;
        this.pageType = pageType;
        this.position = position;
    }

    public void loadAd(Context context, final AdLoadListener listener) {
        AdLoader loader = new AdLoader.Builder(context, adUnitId)
                .forCustomFormatAd(customFormatId,
                        ad -> listener.onAdLoaded(ad),
                        (ad, assetName) -> listener.onAdClicked(ad, assetName, adUnitId, position))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        listener.onAdFailed(null, "" + error.getCode(), error.getMessage(), position);
                    }
                })
                .build();
        loader.loadAd(new AdManagerAdRequest.Builder().addCustomTargeting("Pagetype", pageType).build());
    }

    /** Fills the slot's holder with the ad, or tells the holder that its position has no ad. */
    public void loadAd(Context context, final AdVideoViewHolder holder) {
        loadAd(context, new AdLoadListener() {
            @Override
            public void onAdLoaded(NativeCustomFormatAd ad) {
                holder.populateView(ad, position);
            }

            @Override
            public void onAdFailed(NativeCustomFormatAd ad, String errorCode, String errorMessage, int position) {
                holder.onPositionFailed(position);
            }
        });
    }
}
