/*
 * Background intent service that merges a cart cookie into the signed-in user's server cart,
 * regenerates the cart and refreshes the local cart count. The cart and gift-card cookies come
 * from intent extras, or from the local cart table when the cart extra is missing. With a
 * non-empty cart cookie it calls merge, and only a successful merge leads to cart generation; with
 * an empty one it generates the cart directly. A generated cart with a non-empty cookie is saved,
 * its count fetched, the local rows cleared and two local broadcasts sent.
 */
package ae.eltalia.shopping.parenting.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.cache2.CartDatabaseMethods;
import app.cache2.CookieTableMethods;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.config.UserProfile;
import app.log.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.model7.GenCartModel;
import app.request2.CartCountRequestHelper;
import app.request2.GenerateCartHelper;
import app.request2.MergeCartRequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MergeCartService extends IntentService {

    /**
     * Raw list of local cart rows, filled only when the intent carries no cart cookie extra.
     */
    private List cookieList = new ArrayList();
    private String cartCookie, gcCookie;
    private Context context;
    private UserProfile profileData;
    private CartDatabaseMethods cookieStore;
    /**
     * Held in a field so the merge callback can reach it through the static getter below.
     */
    private GenerateCartHelper.GenerateCartListener cartCountCallback;

    public MergeCartService() {
        super("MergeCartService");
        Logger.getInstance().logError("MergeCartService", " in MergeCartService ");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // onHandleIntent creates the store again on the worker thread, so this instance is
        // replaced for each handled intent.
        cookieStore = new CartDatabaseMethods();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.getInstance().logError("MergeCartService", "onHandleIntent");
        // The fields set here are per intent, and the later callbacks read them through the static
        // getters.
        context = this;
        cookieStore = new CartDatabaseMethods();
        profileData = UserProfile.getInstance(getApplicationContext());
        // Reset so values from an earlier intent never carry into this one.
        cartCookie = null;
        gcCookie = null;
        try {
            if (intent != null && intent.hasExtra("CART_COOKIE")) {
                // Keeps only the text before the first '$', e.g. "abc$xyz" gives "abc".
                cartCookie = intent.getStringExtra("CART_COOKIE").split("\\$")[0]; //NO I18N
                Logger.getInstance().logError("MergeCartService", "CartCookie:" + cartCookie);
                if (intent.hasExtra("GC_COOKIE")) {
                    // Strips every '*' and then every '$', e.g. "*12$34*" becomes "1234"; without
                    // this extra gcCookie stays null.
                    String gcCookieTemp = intent.getStringExtra(
                            "GC_COOKIE").replaceAll("\\*", ""); //NO I18N

                    gcCookie = gcCookieTemp.replaceAll("\\$", "");
                }
            } else {
                // Fallback path that rebuilds both cookies from the stored cart rows.
                cookieList = cookieStore.getCartItems();
                cartCookie = AppUtils.generateCookieString(cookieList);
                // decodeUtf8 returns "" on any failure, so a bad id string yields an empty
                // gift-card cookie rather than an exception.
                gcCookie = decodeUtf8(AppUtils.buildUniqueIdString(cookieList));
            }
            Logger.getInstance().logError("MergeCartService", "GCOFFER:" + gcCookie + //NO I18N
                    "Cookie:" + cartCookie); //NO I18N

        } catch (Exception e) {

            // Any failure above, such as a null extra value, leaves cartCookie null and goes on to
            // the null check below.
            AnalyticsTracker.trackException(e);

            e.printStackTrace();
        }

        // A null cookie becomes "", which sends the flow to direct cart generation instead of
        // merge.
        if (cartCookie == null) {
            cartCookie = "";
        }

        cartCountCallback = new GenerateCartHelper.GenerateCartListener() {
            @Override
            public void onCartGenerated(GenCartModel genCartModel) {


                // An empty cookie string means there is nothing to save, so no count update or
                // broadcast happens.
                if (!genCartModel.getCookieString().equals("")) {
                    Logger.getInstance().logError("MergeCartService", //NO I18N
                            "CART COUNT onGenCartSuccess update cart count call: "); //NO I18N
                    deleteCart(genCartModel.getCookieString());

                }
            }

            // Generation errors are ignored, leaving the local cart untouched.
            @Override
            public void onError(String message, int signOutStatus) {
            }
        };

        MergeCartRequestHelper.Callback mergeCAllback = new MergeCartRequestHelper.Callback() {

            @Override
            public void onMergeResult(boolean zMergeSuccessful) {

                // A failed merge ends the flow without generating a cart; the saved "cartcookie"
                // preference is used as the user cookie.
                if (zMergeSuccessful) {
                    GenerateCartHelper requestCart = new GenerateCartHelper(getServiceContext(MergeCartService.this), getCartCountCallback(MergeCartService.this));

                    String userCookie = AppUtils2.getSavedString(getServiceContext(MergeCartService.this), "cartcookie");

                    requestCart.requestCart(getProfileData(MergeCartService.this).getMail(), userCookie, getProfileData(MergeCartService.this).getAuth());
                }
            }


            @Override
            public void onError(String message, int SignoutStatus) {


                Logger.getInstance().logInfo("MergeCartService", "onMergeCartFailure : " + message);

            }

        };
        try {
            if (cartCookie != null && cartCookie.length() > 0) {

                Logger.getInstance().logError("MergeCartService", "cookie not empty :" + cartCookie);

                MergeCartRequestHelper requestMerge = new MergeCartRequestHelper(context, mergeCAllback);
                // gcCookie is still null here when no GC_COOKIE extra was sent.
                requestMerge.mergeCart(profileData.getMail(), profileData.getUserId(), cartCookie, gcCookie, profileData.getAuth());
            } else {

                Logger.getInstance().logError("MergeCartService", "cookie empty direct gencat hit:" + cartCookie);
                GenerateCartHelper requestCart = new GenerateCartHelper(context, cartCountCallback);
                String userCookie = AppUtils2.getSavedString(context, "cartcookie");
                requestCart.requestCart(profileData.getMail(), userCookie, profileData.getAuth());

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Percent-decodes UTF-8 text, e.g. "a%2Cb" gives "a,b" and "+" gives a space; on any
     * exception, including null input, it returns "".
     */
    private String decodeUtf8(String encodedUtf8) {
        String decodedUtf8 = ""; //NO I18N
        try {
            decodedUtf8 = URLDecoder.decode(encodedUtf8, "utf8"); //NO I18N
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return decodedUtf8;
    }

    /**
     * Saves the new cookie first, then asks for the cart count; local rows are cleared only after
     * the count succeeds.
     */
    private void deleteCart(final String cookie) {
        //set new cookie

        CookieTableMethods ckm = new CookieTableMethods(context);
        ckm.parseAndSaveCookie(cookie);

        CartCountRequestHelper requestCartCount = new CartCountRequestHelper(new CartCountRequestHelper.CartCountListener() {
            @Override
            public void onSuccess(String count) {
                // Clears only the rows tied to this cookie; on a count error the rows and stored
                // count remain as they were.
                getCookieStore(MergeCartService.this).clearCartFor("DELETE CART Cart Act onGetCartSuccess service", cookie);

                new CartPrefs(getApplicationContext()).setCartProductCount(count);

                // Carries the new count so the action bar can show it.
                Intent intentToUpdateActionbar = new Intent("ae.eltalia.shopping.parenting.cartIntent");
                intentToUpdateActionbar.putExtra("count", count);

                LocalBroadcastManager.getInstance(MergeCartService.this).sendBroadcast(
                        intentToUpdateActionbar);
                // Signals to local listeners that the merge flow is done; it is sent only on the
                // count-success path.
                Intent mergeDoneIntent = new Intent("fc.admin.fcexpressadmin.merge_done");
                LocalBroadcastManager.getInstance(MergeCartService.this).sendBroadcast(
                        mergeDoneIntent);
            }

            @Override
            public void onError(String message, int signOutStatus) {


            }
        });

        requestCartCount.sendRequest(cookie);

    }

    private static UserProfile getProfileData(MergeCartService mergeCartService) {

        return mergeCartService.profileData;
    }

    private static GenerateCartHelper.GenerateCartListener getCartCountCallback(MergeCartService mergeCartService) {

        return mergeCartService.cartCountCallback;
    }

    private static Context getServiceContext(MergeCartService mergeCartService) {
        return mergeCartService.context;
    }

    private static CartDatabaseMethods getCookieStore(MergeCartService mergeCartService) {
        return mergeCartService.cookieStore;
    }

}
