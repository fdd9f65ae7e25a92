/*
 * Loads one Ad Manager banner and logs its events. onCreate fixes the orientation, sets a global
 * MobileAds request configuration with a test device list before building the request, registers
 * the activity as the banner's app event listener, loads the ad and attaches a listener that logs
 * load, failure, open and close. App events from the creative arrive at onAppEvent, which logs
 * their name and info.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AppEventListener;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.log.Logger;

import java.util.Arrays;
import java.util.List;

public class SampleGoogleMobileAddsActivity extends BaseActivity implements AppEventListener {

    @Override
    public void onRetry() {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onAppEvent(String name, String info) {
        Logger.getInstance().logError("SampleGoogleMobileAddsActivity", "GoogleMobileAdds >> onAppEvent >> name: " + name + " >> info: " + info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_google_mobile_adds);

        // Only API level 26 leaves the orientation unspecified; every other level locks the screen
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // The configuration is global to MobileAds and set before the request is built, so this
        // load uses it.
        MobileAds.setRequestConfiguration(configuration);


        AdManagerAdView adView = findViewById(R.id.adview);
        // App events sent by the creative are delivered to onAppEvent on this activity.
        adView.setAppEventListener(SampleGoogleMobileAddsActivity.this);

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.getInstance().logError("SampleGoogleMobileAddsActivity", "GoogleMobileAdds >> setAdListener >> onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Only the numeric error code from LoadAdError is logged.
                Logger.getInstance().logError("SampleGoogleMobileAddsActivity", "GoogleMobileAdds >> setAdListener >> onAdFailedToLoad >> errorCode:" + adError.getCode() );
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.getInstance().logError("SampleGoogleMobileAddsActivity", "GoogleMobileAdds >> setAdListener >> onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.getInstance().logError("SampleGoogleMobileAddsActivity", "GoogleMobileAdds >> setAdListener >> onAdOpened");
            }
        });

    }

    @Override
    public void onRefresh() {
    }

}
