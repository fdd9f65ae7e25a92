/*
 * Shows a list of delivery-guide offers whose text comes from Ad Manager native custom-format ads,
 * with one ad request per offer. The first bind of each offer marks it as started and calls
 * loadAd, which builds targeting from the hosting DeliveryDetailsGuideActivity and runs an
 * AdLoadTask with the offer's ad unit id. A loaded ad marks its offer successful, copies the
 * description and coupon code into it, renumbers the successful offers and refreshes the list. A
 * failed ad marks its offer unsuccessful and counts down pendingCount, notifying the fragment
 * through OnOffersDoneListener when the count reaches zero. Rows stay collapsed until their offer
 * loads, and tapping the coupon or copy button opens the coupon dialog.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.PDPRevamp.DeliveryDetailsGuideActivity;
import ae.eltalia.shopping.parenting.fragment.DeliveryDetailGuideOffersFragment;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.callback.DismissListener;
import app.config.AppConstants;
import app.config.ExecutorAsyncTask;
import app.config3.AppController2;
import app.log.Logger;
import app.models.DeliveryDetailGuideOfferModel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

public class DeliveryGuideOfferAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList offers;
    private final String tag = "DeliveryGuideOfferListAdapter";

    /**
     * Asset names read from each loaded ad to fill in the offer's coupon code and description.
     */
    private final String couponKey = "coupon_code";
    private final String descriptionKey = "offer_description";
    private OnOffersDoneListener listener;

    /**
     * adLoadCount rises for every finished request, whether it succeeded or failed; loadedCount
     * rises only for successes.
     */
    public int adLoadCount = 0;
    public int loadedCount = 0;
    /**
     * Starts at the number of offers; onAdFailed decrements it.
     */
    public int pendingCount = 0;

    /**
     * The fragment must implement OnOffersDoneListener, or this cast throws ClassCastException.
     */
    public DeliveryGuideOfferAdapter(Context context, DeliveryDetailGuideOffersFragment fragment, ArrayList offers) {
        this.context = context;
        listener = (OnOffersDoneListener) fragment;
        this.offers = offers;
        pendingCount = offers.size();
    }

    class OfferViewHolder extends RecyclerView.ViewHolder {
        RobotoTextView titleView;
        RobotoTextView descriptionView;
        RobotoTextView couponView;
        RobotoTextView copyButton;
        LinearLayout container;

        public OfferViewHolder(View itemView) {
            super(itemView);
            titleView = (RobotoTextView) itemView.findViewById(R.id.titleView);
            descriptionView = (RobotoTextView) itemView.findViewById(R.id.descriptionView);
            couponView = (RobotoTextView) itemView.findViewById(R.id.couponView);
            copyButton = (RobotoTextView) itemView.findViewById(R.id.copyButton);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     * Wraps a single ad request. doInBackground passes its first parameter, the ad unit id, on to
     * loadInBackground.
     */
    private static class AdLoadTask extends ExecutorAsyncTask {

        private AdLoadListener listener;
        private Context context;
        private AdManagerAdRequest request;

        public AdLoadTask(Context context, AdLoadListener listener, AdManagerAdRequest request) {
            this.listener = listener;
            this.context = context;
            this.request = request;
        }

        /**
         * Callbacks that the task forwards from the ad loader to the adapter.
         */
        interface AdLoadListener {
            public void onAdLoaded(NativeCustomFormatAd ad);

            public void onAdClicked(String linkUrl);

            public void onAdFailed();

        }

        /**
         * Builds an AdLoader for the custom format named by the native_category_list_template2
         * string and starts the load. Results arrive later through the listener, so the return
         * value is always null.
         */
        protected String loadInBackground(String... strings) {
            // The loader is built with the application context from FacebookSdk, not the task's
            // own context.
            AdLoader adLoader = new AdLoader.Builder(FacebookSdk.getApplicationContext(), strings[0])
                    .forCustomFormatAd(
                            context.getString(R.string.native_category_list_template2),
                            new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
                                @Override
                                public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
                                    listener.onAdLoaded(ad);
                                }
                            }, new NativeCustomFormatAd.OnCustomClickListener() {
                                @Override
                                public void onCustomClick(NativeCustomFormatAd ad, String assetName) {
                                    String[] params = assetName.split("~");
                                    listener.onAdClicked(assetName);
                                }
                            })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            // Reports the failure so the adapter can keep that offer hidden and
                            // count it down.
                            listener.onAdFailed();
                        }

                    }).build();

            adLoader.loadAd(request);

            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((String) params[0]);
        }
    }

    public interface OnOffersDoneListener {
        public void onOffersDone();
    }

    /**
     * Retitles successful offers in list order, so the numbering has no gaps: if only offers 0 and
     * 2 loaded, they become "OFFER 1" and "OFFER 2". Failed offers keep their old title but stay
     * hidden.
     */
    private void numberOffers() {
        int n = 0;
        for (DeliveryDetailGuideOfferModel offer : (ArrayList<DeliveryDetailGuideOfferModel>) offers) {
            if (offer.isServiceSuccessfullyCompleted()) {
                n++;
                offer.setTitle("OFFER " + n);
            }
        }
    }

    /**
     * position is the offer's index in offers, and the callbacks later update
     * offers.get(position), so the list must keep its order while loads are pending.
     */
    private void loadAd(final int position, String adUnitId) {
        Logger.getInstance().logError(tag, "Position==>" + position + " adUnitId==>" + adUnitId);
        final AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();


        // context must be a DeliveryDetailsGuideActivity, or each of these casts throws
        // ClassCastException.
        Logger.getInstance().logError(tag, "CatIds==>" + ((DeliveryDetailsGuideActivity) context).getCategoryId() + " SubCatIds==>" + ((DeliveryDetailsGuideActivity) context).getSubCategoryId() + " BrandIds==>" + ((DeliveryDetailsGuideActivity) context).getBrandId() + " productid==>" + ((DeliveryDetailsGuideActivity) context).getProductId());
        builder.addCustomTargeting("CatIds", ((DeliveryDetailsGuideActivity) context).getCategoryId());
        builder.addCustomTargeting("SubCatIds", ((DeliveryDetailsGuideActivity) context).getSubCategoryId());
        builder.addCustomTargeting("BrandIds", ((DeliveryDetailsGuideActivity) context).getBrandId());
        builder.addCustomTargeting("productid", ((DeliveryDetailsGuideActivity) context).getProductId());

        // Targeting also carries the cnid value from AppController2, and the language code under
        // two separate keys.
        builder.addCustomTargeting("cnid", AppController2.getInstance().getCnidValue());

        builder.addCustomTargeting("language", app.common.AppUtils.getLanguageCode());
        builder.addCustomTargeting("lng", app.common.AppUtils.getLanguageCode());
        builder.addCustomTargeting("app_version", "63");


        // A fresh request is built on every call, one per offer.
        AdManagerAdRequest request = builder.build();

        // Results come back through this listener, which changes the shared offers list and
        // refreshes the whole adapter.
        new AdLoadTask(context, new AdLoadTask.AdLoadListener() {
            @Override
            public void onAdLoaded(NativeCustomFormatAd ad) {
                Logger.getInstance().logError(tag, "Position onAdLoaded:" + position);

                adLoadCount++;
                loadedCount++;


                ((DeliveryDetailGuideOfferModel) offers.get(position)).setServiceSuccessfullyCompleted(true);
                ((DeliveryDetailGuideOfferModel) offers.get(position)).setDescription(ad.getText(descriptionKey).toString());
                ((DeliveryDetailGuideOfferModel) offers.get(position)).setCouponCode(ad.getText(couponKey).toString());

                // Every successful offer is renumbered on each load because ads can finish in a
                // different order from the list.
                numberOffers();

                // A full refresh lets the newly loaded row expand and the other rows pick up their
                // new titles.
                notifyDataSetChanged();
            }

            @Override
            public void onAdClicked(String linkUrl) {
                String[] params = linkUrl.split("~");
            }

            @Override
            public void onAdFailed() {
                // Marking the offer unsuccessful keeps its row collapsed on the next bind.
                Logger.getInstance().logError(tag, "Position Ad Failure:" + position);
                ((DeliveryDetailGuideOfferModel) offers.get(position)).setServiceSuccessfullyCompleted(false);
                adLoadCount++;

                // only failures count down; the listener is told once every offer has failed
                if (pendingCount > 0) {
                    pendingCount--;
                    if (pendingCount == 0) {
                        listener.onOffersDone();
                    }
                }

                // Refreshes so that the row's collapsed state is applied.
                notifyDataSetChanged();
            }

        }, request).execute(adUnitId);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Stores the coupon code in the static AppConstants.pendingScreenUrl, then shows the coupon
     * dialog over the hosting activity with a dismiss listener that does nothing.
     */
    public void showOfferDetail(DeliveryDetailGuideOfferModel offer) {
        AppConstants.pendingScreenUrl = offer.getCouponCode();
        // Any exception here, including a failed cast of context, is caught and printed, so the
        // tap then does nothing further.
        try {
            AppUtils.showCouponCodeDialog((DeliveryDetailsGuideActivity) context, new DismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.getInstance().logDebug(tag, "onBindViewHolder position==>" + position + " array_size==>" + offers.size());

        // The offer is captured as final so both click listeners open this row's coupon.
        final DeliveryDetailGuideOfferModel offer = (DeliveryDetailGuideOfferModel) offers.get(position);

        final OfferViewHolder vh = (OfferViewHolder) holder;
        vh.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfferDetail(offer);
            }
        });
        vh.couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfferDetail(offer);
            }
        });

        // Offers that are pending or failed get GONE and zero height, so they leave no gap in the
        // list.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) vh.container.getLayoutParams();
        if (offer.isServiceSuccessfullyCompleted()) {
            vh.container.setVisibility(View.VISIBLE);
            vh.titleView.setText(offer.getTitle());
            vh.descriptionView.setText(offer.getDescription());
            vh.couponView.setText(offer.getCouponCode());
            // Setting WRAP_CONTENT restores the height of a recycled holder that was collapsed
            // earlier.
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        } else {
            vh.container.setVisibility(View.GONE);
            params.height = 0;
        }
        // The layout params are set again so the height change takes effect.
        vh.container.setLayoutParams(params);

        // serviceStarted makes each offer request its ad only once, even though rows are rebound
        // after every notifyDataSetChanged.
        if (!offer.isServiceStarted()) {
            offer.setServiceStarted(true);
            loadAd(position, offer.getAdUnitId());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, because RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_delivery_guide_offer, parent, false);
        return new OfferViewHolder(view);
    }
}
