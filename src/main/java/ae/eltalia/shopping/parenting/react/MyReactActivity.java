/*
 * Opens a category landing React page whose page type is read from the intent's PAGE_TYPE extra.
 * loadCatLanding reads the category id, ref2 and request URL extras, adds any stored accordion and
 * template JSON found for the category, and adds banner sizes from preferences and the user's
 * login state. It then passes the result to startReactPage. This runs on creation and again for
 * each new intent, and onCreate then sets up the bottom bar and zeroes the parent layout's bottom
 * margin.
 */
package ae.eltalia.shopping.parenting.react;

import loading.CategoryLookup;

import android.content.Intent;
import android.os.Bundle;

import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReactActivity extends BaseReactActivity {

    /**
     * Serves as the log-tag suffix and as the first argument to the banner-size preference reads.
     */
    public final String activityTag = "CatLandingReactActivity";


        /**
         * Keys inside the props JSON for the category id, the stored accordion JSON and the stored
         * template JSON.
         */
        public final String catIdKey = "CAT_ID";
        public final String accordionJsonKey = "CATLANDING_ACCORDION_JSON";
        public final String templateJsonKey = "CATLANDING_TEMPELATE_JSON_STRING";
        public final String isLoggedInKey = "IS_LOGGED_IN";


        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            appendToLogTag(activityTag);
            setTrackingPageName("Catlanding");
            initActionBar();
            setScreenName("");
            loadCatLanding(getIntent());
            setupBottomBar();
            // Relies on the parent layout that the base onCreate looked up; it runs after the page
            // has been started.
            resetBottomMargin();


        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);

            loadCatLanding(intent);
        }

        @Override
        public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

        }

        @Override
        public void onRefresh() {

        }


        private void loadCatLanding(Intent dataIntent) {
            try {
                // A missing extra gives null, which is passed on as the page name.
                String pageType = dataIntent.getStringExtra("PAGE_TYPE");

                String catId = dataIntent.getStringExtra("category_id");
                String fckref2 = dataIntent.getStringExtra("key_fc_ref2");
                String sUrl = dataIntent.getStringExtra("RequestUrl");



                JSONObject jsonObj = new JSONObject();
                // Defaults of 650 for height and 750 for width apply when no value is stored.
                int iMaxHeightBanner = AppPrefsHelper.getWishlistPrefs().getInt2(activityTag, "CAT_LANDING_BANNER_HEIGHT", 650);
                int iMaxWidthBanner = AppPrefsHelper.getWishlistPrefs().getInt2(activityTag, "CAT_LANDING_BANNER_WIDTH", 750);
                try {
                    // When the lookup returns an array, element 0 goes under the accordion key and
                    // element 1 under the template key. A null result leaves both keys out.
                    String[] stored = new CategoryLookup().findByCategoryId(catId);
                    if (stored != null) {
                        try {
                            jsonObj.put(accordionJsonKey, stored[0]);
                            jsonObj.put(templateJsonKey, stored[1]);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            // In org.json, putting a null value removes the key, so after a
                            // failure both keys are absent.
                            jsonObj.put(accordionJsonKey, null);
                            jsonObj.put(templateJsonKey, null);
                        }
                    }
                    // If the intent has no extras bundle, getExtras returns null. The resulting
                    // exception skips startReactPage, and the outer handler logs it. An absent
                    // indexNo extra is read as "" and parsed with -1 as the fallback.
                    jsonObj.put("indexNo", NetworkUtils.parseIntOr(dataIntent.getExtras().getString("indexNo", ""), -1));
                    jsonObj.put("bannerHeight", iMaxHeightBanner);
                    jsonObj.put("bannerWidth", iMaxWidthBanner);
                    jsonObj.put(catIdKey, catId);
                    jsonObj.put("isLoggedIn", UserProfile.getInstance(this).isLoggedIn());
                    jsonObj.put("ftk", UserProfile.getInstance(this).getAuth());
                    jsonObj.put("fc_ref2", fckref2);
                    jsonObj.put("RequestUrl", sUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached even if a put above failed, because the inner catch only prints, so the
                // page starts with whatever keys were added.
                startReactPage(pageType, jsonObj);
            } catch (Exception e) {
                Logger.getInstance().logError("$$$$$$$$$$$$", "CatLandingReactActivity startReactActivity Exception e  :   " + e.toString());
                e.printStackTrace();
            }


        }

        @Override
        protected void onDestroy() {
            // Runs the base teardown first, then drops this class's context reference.
            super.onDestroy();
            try {
                if (reactContext != null) {
                    reactContext = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

}
