/*
 * Shows a bottom-sheet exit prompt with Yes and No buttons above an ad banner. setupAd, run from
 * onCreateView, binds the buttons and fills the banner from ad data cached on AppController2 or
 * from a newly loaded custom-format ad, which is then cached there. It then logs that the popup
 * opened. Yes logs exit analytics and ends the task and the process; No logs and dismisses.
 * onStart sets the sheet's peek height to the view's height after layout.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ae.eltalia.shopping.parenting.R;
import ads.CustomFormatAdLoader;
import app.common.AnalyticsTracker;
import app.common.ViewSizeUtils;
import app.config3.AppController2;
import app.analytics5.FirebaseAnalyticsHelper;
import app.log.Logger;
import app.filter.HomeBannerView;

public class ExitAppDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private LinearLayout bannerContainer;
    private TextView yesButton;
    private LinearLayout adContainer;
    private TextView noButton;

    public static ExitAppDialogFragment newInstance() {
        return new ExitAppDialogFragment();
    }

    /**
     * Runs on every onCreateView, so the open events at its end fire each time the view is
     * created.
     */
    private void setupAd(View view) {
        yesButton = (TextView)view.findViewById(R.id.yesBtn);
        noButton = (TextView)view.findViewById(R.id.noBtn);
        adContainer = (LinearLayout)view.findViewById(R.id.adContainer);
        bannerContainer = (LinearLayout)view.findViewById(R.id.bannerContainer);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        final HomeBannerView bannerView = new HomeBannerView(getActivity());
        // A non-blank cached adGroupId skips the network load. The banner binds from cached
        // values, with appVersion and appBuild parsed as floats in the slots where the loaded
        // branch passes banner_width and banner_height. Both must parse as floats, or
        // NumberFormatException escapes setupAd.
        if (AppController2.getInstance().adGroupId != null && AppController2.getInstance().adGroupId.trim().length() > 0) {
            String appVersion = AppController2.getInstance().appBuild;
            bannerView.bindBanners(AppController2.getInstance().adGroupId, Float.parseFloat(AppController2.getInstance().appVersion), Float.parseFloat(appVersion), 0);
            adContainer.addView(bannerView);
            AppController2.getInstance().adG.recordImpression();
        } else {
            CustomFormatAdLoader adLoader = new CustomFormatAdLoader(this.getActivity().getString(R.string.ad_loader2),
                    this.getActivity().getString(R.string.ad_loader2_2), "appExit", 0);
            // Sizes the container through ViewSizeUtils before the ad arrives; onAdLoaded later
            // switches it to wrap content.
            ViewSizeUtils.setProportionalSize(getActivity(), adContainer, 1.0F, 1.939394F);
            adLoader.loadAd(getActivity(), new CustomFormatAdLoader.AdLoadListener() {
                @Override
                public void onAdClicked(NativeCustomFormatAd nativeCustomFormatAd, String assetName, String imageUrl, int positionCount) {
                    Logger.getInstance().logError("ExitAppDialogFragment", "assetName:" + assetName);
                }

                @Override
                public void onAdLoaded(NativeCustomFormatAd nativeCustomFormatAd) {
                    // A missing or blank json asset leaves the container empty at its preset size
                    // and records no impression.
                    if ((nativeCustomFormatAd.getText("json") == null) || (nativeCustomFormatAd.getText("json").toString().trim().length() <= 0)) {
                        return;
                    }
                    Logger.getInstance().logError("ExitAppDialogFragment", "DFP Response for App Exit:" + nativeCustomFormatAd.getText("json").toString());
                    String bannerHeight = nativeCustomFormatAd.getText("banner_height").toString();
                    bannerView.bindBanners(nativeCustomFormatAd.getText("json").toString(), Float.parseFloat(nativeCustomFormatAd.getText("banner_width").toString()),
                            Float.parseFloat(bannerHeight), 0);

                    adContainer.addView(bannerView);
                    // Drops the preset size so the container fits the bound banner.
                    adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    nativeCustomFormatAd.recordImpression();
                    // Caches the json, the ad, and the width and height strings on AppController2.
                    AppController2.getInstance().setNativeAd(nativeCustomFormatAd.getText("json").toString(), nativeCustomFormatAd);
                    AppController2.getInstance().setAppVersionInfo(nativeCustomFormatAd.getText("banner_width").toString(), nativeCustomFormatAd.getText("banner_height").toString());

                }
            });

        }
        AnalyticsTracker.trackGaEvent("app_exit", "popup", "open", "", "Homepage");
        FirebaseAnalyticsHelper.trackExitBannerClicked(getActivity(), "", "", "", "exit_popup_opened");
    }


    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreateView, so cacheHelper is initialized with this context
        // before the views are built.
        super.onAttach(context);
        AppController2.cacheHelper.init(context);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.yesBtn) {
            FirebaseAnalyticsHelper.trackAppExit(getActivity(), true);
            FirebaseAnalyticsHelper.trackExitBannerClicked(getActivity(), "", "", "", "exit - yes");
            AnalyticsTracker.trackGaEvent("app_exit", "exit_unit_clicks", "yes", "", "Homepage");
            // The analytics calls come first because System.exit(0) ends the process right after
            // the task is removed.
            this.getActivity().finishAndRemoveTask();
            System.exit(0);
        } else if(v.getId() == R.id.noBtn) {
            FirebaseAnalyticsHelper.trackAppExit(getActivity(), false);
            FirebaseAnalyticsHelper.trackExitBannerClicked(getActivity(), "", "", "", "exit - no");
            this.dismiss();
            AnalyticsTracker.trackGaEvent("app_exit", "exit_unit_clicks", "no", "", "Homepage");
        } else {
            // Any other clicked view only dismisses.
            this.dismiss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout root gets no parent layout params here.
        View view = inflater.inflate(R.layout.dialog_exit_app, (ViewGroup)null);
        this.setupAd(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = this.getView();
        // Posting defers the work until after layout, when the measured height is known; the
        // parent's CoordinatorLayout params carry the BottomSheetBehavior. A peek height equal to
        // the content height shows the whole sheet at once. Content added later, such as a loaded
        // ad, does not update it.
        view.post(new Runnable() {
            @Override
            public void run() {
                View _view = (View)view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)_view.getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior)params.getBehavior();
                int heigt = view.getMeasuredHeight();
                Logger.getInstance().logError("ExitAppDialogFragment", "heigt: " + heigt);
                behavior.setPeekHeight(heigt);
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String className) {
        super.show(manager, className);
    }
}
