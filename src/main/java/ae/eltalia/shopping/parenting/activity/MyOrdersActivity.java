/*
 * Shows the user's order menu as a vertical list. onCreate sets up the toolbar and the
 * RecyclerView, then calls fetchOrders, which asks MyOrderMenuRequestHelper for the menu. If that
 * request succeeds, the returned list is shown. If it fails, a country-specific JSON asset bundled
 * with the app is parsed instead. Both paths build a MyOrdersAdapter whose clicks go through
 * trackAndOpenItem, which may send an analytics event and then either logs out or opens the item's
 * page type. If the user is logged out, a sign-in dialog is shown, and later login results arrive
 * through onActivityResult and onStateChanged.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;
import app.adapter.MyOrdersAdapter;
import app.analytics5.MoengageAnalytics;
import app.common.AnalyticsTracker;
import app.common.CartPrefs;
import app.common.AppUtils2;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.log.Logger;
import app.menu.order.MyOrderMenuRequestHelper;
import app.parser2.FcAppMenuParser;

public class MyOrdersActivity extends BaseActivity {

    private int lastSelectedIndex = -1;
    private Context context;
    private UserProfile loginSession;
    private CartPrefs cacheHelper;
    private RecyclerView recyclerView;

    /**
     * Passed as the last argument of every GA event here and as the reference for the cart
     * tracking sent in onResume.
     */
    private String trackingRef = "My Account|ref2=Account Landing";
    private String pageName = "";

    ArrayList menuItems;

    /**
     * Fallback used only when the remote menu request fails. The country code from AppController2
     * is compared case-insensitively to pick the asset, and any code not listed falls through to
     * myOrdersMenu.json, the same file as "uae".
     */
    private void loadMenuFromJson() {
        menuItems = new ArrayList();
        String json = null;
        // The bundled menu asset depends on the selected country
        if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("uae")) {
            json = NetworkUtils.readAssetUtf8(context, "myOrdersMenu.json");
        } else if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("omn")) {
            json = NetworkUtils.readAssetUtf8(context, "myOrdersMenu_new_omn.json");
        } else if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("kwt")) {
            json = NetworkUtils.readAssetUtf8(context, "myOrdersMenu_new_kwt.json");
        } else if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("bhr")) {
            json = NetworkUtils.readAssetUtf8(context, "myOrdersMenu_new_bhn.json");
        } else if (AppController2.getInstance().getCnidValue().equalsIgnoreCase("ksa")) {
            json = NetworkUtils.readAssetUtf8(context, "myOrdersMenu_new_ksa.json");
        } else {
            json = NetworkUtils.readAssetUtf8(context, "myOrdersMenu.json");
        }
        // A missing or blank asset returns without setting an adapter, so the list stays as it
        // was, normally empty.
        if (json == null || json.trim().length() <= 0) {
            return;
        }

        try {
            JSONObject json2 = new JSONObject(json);
            // Only the first list from the parser is shown. Parser errors and JSON exceptions are
            // both ignored, so a bad asset leaves an empty screen rather than a crash.
            new FcAppMenuParser("myOrdersMenu").parseMenu(json2, new FcAppMenuParser.FcAppMenuCallback() {
                @Override
                public void onSuccess(ArrayList List1, ArrayList List2, String s, ArrayList menuData) {
                    MyOrdersAdapter adapter = new MyOrdersAdapter(MyOrdersActivity.this, List1, new MyOrdersAdapter.OrderClickListener() {
                        @Override
                        public void onOrderSelected(PageTypeModel itemConfig) {
                            trackAndOpenItem(itemConfig, "", "");
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onError(String message, int s1) {
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Sets a new adapter each time it is called. Clicks pass empty parent and item titles, so
     * trackAndOpenItem sends no GA event for them and only opens the page or logs out.
     */
    private void showOrderList(ArrayList list) {
        MyOrdersAdapter adapter = new MyOrdersAdapter(this, list, new MyOrdersAdapter.OrderClickListener() {
            @Override
            public void onOrderSelected(PageTypeModel itemConfig) {
                trackAndOpenItem(itemConfig, "", "");
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setupPlaceholder() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Must be set before setupToolbar, which passes context to dpToPxFloat.
        context = this;

        Logger.getInstance().logError("AccListingActivity", "on create called");

        this.setupToolbar();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.notification_intent_action));

        // A logged-out user gets the sign-in dialog and a cleared session, but fetchOrders below
        // still runs.
        if (!UserProfile.getInstance(MyOrdersActivity.this).isLoggedIn()) {

            DialogUtils.showSignInDialog(this, getResources().getString(R.string.login_msg_for_myaccount));
            clearSession();
        }

        setupPlaceholder();
        fetchOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError("AccListingActivity", "onDestroy");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including returns from pages opened from this list, and only for
        // signed-in users.
        if (UserProfile.getInstance(this).isLoggedIn()) {
            MoengageAnalytics.trackCart(MyOrdersActivity.this, 3, trackingRef);
        }
    }

    /**
     * Must run before fetchOrders, because both request callbacks set an adapter on the
     * recyclerView assigned here.
     */
    public void setupToolbar() {

        pageName = "my account|ref2=account landing";
        AnalyticsTracker.trackScreenName(pageName);
        titleView.setBackgroundColor(getResources().getColor(R.color.grey_text4));
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        titleView.setTypeface(face);
        setToolbarTitle(getString(R.string.my_orders));

        int paddingLeftRight = (int) AppUtils2.dpToPxFloat(context, 18);
        int paddingTopBottom = (int) AppUtils2.dpToPxFloat(context, 10);
        // Padding is 18 dp on the left and 10 dp on the top, right and bottom, converted to pixels
        // and truncated to int.
        titleView.setPadding(paddingLeftRight, paddingTopBottom, paddingTopBottom, paddingTopBottom);
        titleView.setGravity(Gravity.CENTER);


        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        loginSession = UserProfile.getInstance(this);
        cacheHelper = new CartPrefs(getApplicationContext());
        trackPageView(pageName);
    }


    /**
     * The loader stays until one of the callbacks hides it. On error the bundled asset is used, so
     * a menu can still appear without a server response.
     */
    private void fetchOrders() {

        showLoader();

        new MyOrderMenuRequestHelper(new MyOrderMenuRequestHelper.MyOrderMenuCallback() {

            @Override
            public void onMenuLoaded(ArrayList orderList) {
                hideLoader();
                showOrderList(orderList);
            }

            @Override
            public void onMenuError(String message, int event) {
                hideLoader();
                loadMenuFromJson();
            }

        },"MyOrderAactivity").requestMenu();
    }

    /**
     * A null item or a null or blank page type opens nothing. At most a GA event with the parent
     * title is sent, and only when that title is non-empty.
     */
    private void trackAndOpenItem(PageTypeModel itemConfig, String parentTitle, String itemTitle) {

        if (itemConfig == null || itemConfig.getPageTypeValue() == null || itemConfig.getPageTypeValue().trim().length() <= 0) {

            if (parentTitle != null && parentTitle.length() > 0) {
                AnalyticsTracker.trackGaEvent("my account clicks",
                        "click", parentTitle, "",
                        trackingRef);
            }
            return;
        }

        String pageType = itemConfig.getPageTypeValue().trim();
        String _searchTerm = "";

        // Tracking only happens when the item has a title; the page is opened either way
        if (itemTitle != null && itemTitle.trim().length() > 0) {

            if (parentTitle != null && parentTitle.length() > 0) {

                // Example: parent "Orders" and item "Returns" give "My Account|ref2=Orders|Second
                // Level: Returns|".
                _searchTerm = "My Account|ref2=" + parentTitle + "|Second Level: " + itemTitle + "|";

            } else if (!pageType.equalsIgnoreCase("mynotifyme")) {

                String selectedItemTitle = itemTitle;

                _searchTerm = "My Account|ref2=" + selectedItemTitle + "|";

                // For recently viewed items the stored count is appended. With 4 items, "My
                // Account|ref2=Recent|" becomes "My Account|ref2=Recent|Count: 4|". _searchTerm is
                // only written to the log.
                if (pageType.equalsIgnoreCase("myrecentlyviewed")) {

                    int count = new RecentlyViewedList(context).getItems().size();
                    String _prefixText = "Count: ";
                    _searchTerm = _searchTerm + _prefixText + count + "|";
                }

            } else {

                _searchTerm = itemTitle;
            }

            Logger.getInstance().logError("AccListingActivity", "pt:  " + pageType + "   sn:  " + _searchTerm + "    parentName:  " + parentTitle);

            String eventAction;
            // The event action joins both titles with "|", for example "Orders|Returns", or uses
            // the item title alone when there is no parent.
            if (!parentTitle.equalsIgnoreCase("")) {
                eventAction = parentTitle + "|" + itemTitle;
            } else {
                eventAction = itemTitle;
            }
            AnalyticsTracker.trackGaEvent("my account clicks",
                    "click", eventAction, "",
                    trackingRef);
        }

        // The "logout" page type ends the session. Every other page type is handed to
        // ParentingHelper.launchPageType with empty extra arguments.
        if (itemConfig.getPageTypeValue().equalsIgnoreCase("logout")) {

            logout(context, "AccListingActivity");

        } else {

            ParentingHelper.launchPageType(
                    context,
                    itemConfig,
                    "",
                    "");
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRetry() {
    }

    /**
     * Closes the screen whenever the login state reports the user as logged out.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        if (!isLoggedIn) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("AccListingActivity", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);

        // Only the login request is handled: a result of 10001 closes the screen, RESULT_OK
        // reloads the page, and any other result is ignored.
        if (requestCode == LOGIN_REQUEST) {

            if (resultCode == 10001) {

                finish();

            } else if (resultCode == RESULT_OK) {

                reloadPage();
            }
        }
    }

}
