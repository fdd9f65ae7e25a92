/*
 * Shows a list of policy pages in a RecyclerView and opens whichever one the user taps. onCreate
 * sets the layout and orientation, prepares the toolbar and views, and then calls loadPolicies.
 * loadPolicies asks OrderMenuRequestHelper for the menu. If that request fails, loadPolicyMenu
 * parses a JSON asset chosen by language and country with FcAppMenuParser. Both paths give the
 * list to a MyOrdersAdapter whose clicks go to trackAndOpenPage. trackAndOpenPage sends analytics
 * when a title is given, logs out for a "logout" page type, and otherwise makes a relative web URL
 * absolute before launching the page.
 */
package ae.eltalia.shopping.parenting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;
import app.adapter.MyOrdersAdapter;
import app.analytics5.MoengageAnalytics;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.config.BaseUrlManager;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.menu.order.OrderMenuRequestHelper;
import app.parser2.FcAppMenuParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

public class PoliciesActivity extends BaseActivity {

    /**
     * Raw list that is reset to empty each time loadPolicyMenu runs.
     */
    ArrayList menuItems;
    /**
     * Set to this in onCreate before setupViews and loadPolicies run, because asset reads, dp
     * conversion and page launches all use it.
     */
    private Context context;
    private CartPrefs pageHelper;
    private RecyclerView recyclerView;
    private int selectedPosition = -1;
    private UserProfile sessionManager;
    /**
     * Passed as the last argument to the MoEngage cart event on resume and to every GA click event
     * sent from trackAndOpenPage.
     */
    private String trackingRef = "Policies|ref2=PoliciesActivity";
    /**
     * Empty until setupViews assigns it, then used for both the screen-name call and trackPage.
     */
    private String pageTrackingRef = "";

    /**
     * Chooses an asset by locale and country. An "ar" locale code (case-insensitive) uses the ar_
     * files and any other locale uses the en_ files. An unknown country id uses the default file.
     * For example, Arabic with "kwt" reads ar_kwt_menu_policies.json, while English with an id not
     * listed reads en_menu_policies.json. getCnidValue must not return null, because a switch on a
     * null String throws NullPointerException.
     */
    private void loadPolicyMenu() {
        menuItems = new ArrayList();
        String menuData = null;
        if (AppController2.localeManager.getCode().equalsIgnoreCase("ar")) {
            switch (AppController2.getInstance().getCnidValue()) {
                case "uae":
                    menuData = NetworkUtils.readAssetUtf8(context, "ar_menu_policies.json");
                    break;
                case "ksa":
                    menuData = NetworkUtils.readAssetUtf8(context, "ar_ksa_menu_policies.json");
                    break;
                case "kwt":
                    menuData = NetworkUtils.readAssetUtf8(context, "ar_kwt_menu_policies.json");
                    break;
                case "bhr":
                    menuData = NetworkUtils.readAssetUtf8(context, "ar_bhr_menu_policies.json");
                    break;
                case "omn":
                    menuData = NetworkUtils.readAssetUtf8(context, "ar_omn_menu_policies.json");
                    break;
                default:
                    menuData = NetworkUtils.readAssetUtf8(context, "ar_menu_policies.json");
                    break;
            }

        } else {
            switch (AppController2.getInstance().getCnidValue()) {
                case "uae":
                    menuData = NetworkUtils.readAssetUtf8(context, "en_menu_policies.json");
                    break;
                case "ksa":
                    menuData = NetworkUtils.readAssetUtf8(context, "en_ksa_menu_policies.json");
                    break;
                case "kwt":
                    menuData = NetworkUtils.readAssetUtf8(context, "en_kwt_menu_policies.json");
                    break;
                case "bhr":
                    menuData = NetworkUtils.readAssetUtf8(context, "en_bhr_menu_policies.json");
                    break;
                case "omn":
                    menuData = NetworkUtils.readAssetUtf8(context, "en_omn_menu_policies.json");
                    break;
                default:
                    menuData = NetworkUtils.readAssetUtf8(context, "en_menu_policies.json");
                    break;
            }
        }
        // A null or blank asset skips parsing, and any exception from JSON parsing is swallowed.
        // In either case no adapter is set from the asset.
        if (menuData != null && menuData.trim().length() > 0) {
            try {
                JSONObject menuJson = new JSONObject(menuData);
                FcAppMenuParser menuParser = new FcAppMenuParser("policiesMenu");
                menuParser.parseMenu(menuJson, new FcAppMenuParser.FcAppMenuCallback() {
                    @Override
                    public void onSuccess(ArrayList categories, ArrayList featuredCategories, String menuItemsUrl, ArrayList allCategoriesMenuList) {
                        MyOrdersAdapter mNavigationAdapter = new MyOrdersAdapter(PoliciesActivity.this, categories, new MyOrdersAdapter.OrderClickListener() {
                            @Override
                            public void onOrderSelected(PageTypeModel pageTypeModel) {
                                // With both titles empty, trackAndOpenPage skips its analytics
                                // block and goes straight to logout or page launch.
                                trackAndOpenPage(pageTypeModel, "", "");
                            }
                        });
                        recyclerView.setAdapter(mNavigationAdapter);

                    }

                    // Parser errors are ignored, so the list stays as it was.
                    @Override
                    public void onError(String errorMessage, int errorCode) {

                    }
                });

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Used for the network result; it builds the same adapter and click routing as the asset path.
     */
    private void displayMenuList(ArrayList menuList) {
        MyOrdersAdapter mNavigationAdapter = new MyOrdersAdapter(PoliciesActivity.this, menuList, new MyOrdersAdapter.OrderClickListener() {
            @Override
            public void onOrderSelected(PageTypeModel pageTypeModel) {
                trackAndOpenPage(pageTypeModel, "", "");
            }
        });
        recyclerView.setAdapter(mNavigationAdapter);

    }


    /**
     * Only LOGIN_REQUEST, a constant inherited from the base class, is handled. Result 10001
     * closes this screen, RESULT_OK reloads it, and any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("PoliciesActivity", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                reloadPage();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_sub_child_card);

        // On API 26 exactly, the orientation is left unspecified; every other version locks the
        // screen to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must come before setupViews and loadPolicies, which both read context.
        this.context = this;
        Logger.getInstance().logError("PoliciesActivity", "on create called");
        // Runs before setupViews, which styles titleView and sets the toolbar title.
        initToolbar();

        setupViews();

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(getString(R.string.scroll_to_biz_size_ch));

        setupIntentFilter();

        // Called last, after setupViews has found recyclerView, because both result callbacks set
        // its adapter.
        loadPolicies();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        Logger.getInstance().logError("PoliciesActivity", "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the cart event on every resume, but only while a user is logged in.
        if ((UserProfile.getInstance(this)).isLoggedIn()) {
            MoengageAnalytics.trackCart(context, 3, trackingRef);
        }
    }

    /**
     * Retry does nothing; a failed network load is already handled by the asset fallback.
     */
    @Override
    public void onRetry() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRefresh() {

    }

    private void setupIntentFilter() {

    }

    private void setupViews() {

        // Becomes "my account|ref2=account landing", which is passed both to the screen-name call
        // and to trackPage below.
        pageTrackingRef = "my account|ref2=" + "account landing";
        AnalyticsTracker.trackScreenName(pageTrackingRef);
        titleView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        // Arabic locales get the Cairo font and all others get Roboto. The font file is loaded
        // from assets on each call.
        if (AppController2.localeManager.isArabic()) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-Medium.ttf");
            titleView.setTypeface(typeface);

        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
            titleView.setTypeface(typeface);

        }
        setToolbarTitle(getString(R.string.pref_str_title_policies));
        // Converts dp to pixels and truncates the result. At density 1.5, for example, 18dp gives
        // 27px and 10dp gives 15px, so the title has 27px of start padding and 15px on the other
        // sides.
        int padingStart = (int) AppUtils2.dpToPxFloat(context, 18f);
        int paddingMedium = (int) AppUtils2.dpToPxFloat(context, 10f);
        titleView.setPadding(padingStart, paddingMedium, paddingMedium, paddingMedium);
        titleView.setGravity(Gravity.CENTER);

        // Must be assigned before either load path calls setAdapter.
        recyclerView = findViewById(R.id.rvMenuSubItems);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        // A default LinearLayoutManager lays the menu out as a vertical list.
        recyclerView.setLayoutManager(mLayoutManager);
        sessionManager = UserProfile.getInstance(this);

        pageHelper = new CartPrefs(getApplicationContext());
        trackPage(pageTrackingRef);

    }


    private void loadPolicies() {
        // Both callbacks hide the loader before showing a list, so it never stays visible after a
        // response.
        showLoader();

        // Falls back to the bundled menu asset when the request fails
        OrderMenuRequestHelper menuHelper = new OrderMenuRequestHelper(new OrderMenuRequestHelper.OrderMenuListener() {
            @Override
            public void onMenuLoaded(ArrayList menuItems) {
                hideLoader();
                displayMenuList(menuItems);
            }

            @Override
            public void onError(String errorMessage, int resultCode) {
                hideLoader();
                // The loader is hidden before the asset is read and parsed, so no loader is shown
                // during the fallback.
                loadPolicyMenu();
            }
        }, "PoliciesActivity");
        menuHelper.fetchMenu();

    }

    /**
     * Acts only when the page type value is non-blank. A missing or blank value can at most send a
     * GA event for parentTitle. The analytics block runs only for a non-blank oTitle.
     */
    private void trackAndOpenPage(PageTypeModel pageTypeModel, String parentTitle, String oTitle) {
        if (pageTypeModel != null && pageTypeModel.getPageTypeValue() != null && pageTypeModel.getPageTypeValue().trim().length() > 0) {
            String sn = "";

            String pageType = pageTypeModel.getPageTypeValue().trim();

            if (oTitle != null && oTitle.trim().length() > 0) {

                if (parentTitle != null && parentTitle.length() > 0) {
                    // Builds a log label from the titles. For example, parent "Help" and title
                    // "Returns" give "My Account|ref2=Help|Second Level: Returns|".
                    sn = "My Account|ref2=" + parentTitle + "|Second Level: " + oTitle + "|";

                } else {
                    if (!pageType.equalsIgnoreCase("mynotifyme")) {
                        sn = "My Account|ref2=" + oTitle + "|";

                        // For recently viewed pages with no parent, the stored item count is
                        // appended. With 4 items, "Recent" becomes "My Account|ref2=Recent|Count:
                        // 4|".
                        if (pageType.equalsIgnoreCase("myrecentlyviewed")) {
                            RecentlyViewedList recentlyViewedList = new RecentlyViewedList(context);
                            int count = recentlyViewedList.getItems().size();
                            sn = sn + "Count: " + count + "|";

                        }
                    } else {
                        // For the "mynotifyme" type the label is just the title.
                        sn = oTitle;
                    }
                }
                Logger.getInstance().logError("PoliciesActivity", "pt:  " + pageType + "   sn:  " + sn + "    parentName:  " + parentTitle);
                String subCategory = oTitle;
                // Joins the titles with "|", so "Help" and "Returns" become "Help|Returns". An
                // empty parent leaves only the title.
                if (!parentTitle.equalsIgnoreCase("")) {
                    subCategory = parentTitle + "|" + oTitle;

                }
                String listName = "";
                AnalyticsTracker.trackGaEvent("my account clicks", "click", subCategory, listName, trackingRef);
            }


            // A "logout" type (case-insensitive) logs the user out instead of opening a page.
            if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("logout")) {
                performLogout(context, "PoliciesActivity");
            } else {
                // The bundled menu names each page by its path under the shop's help pages, as UrlConfig's policy URLs are built.
                if (pageTypeModel.getWebViewUrl().length() > 0 && !pageTypeModel.getWebViewUrl().contains("://")) {
                    pageTypeModel.setWebViewUrl(BaseUrlManager.helpUrl() + pageTypeModel.getWebViewUrl());
                }
                // The model is updated in place, so the launched page receives the absolute URL.
                ParentingHelper.launchPageType(context, pageTypeModel, "", "");
            }
        } else {

            // Even without a usable page type, a click is recorded under parentTitle when one is
            // given.
            if (parentTitle != null && parentTitle.length() > 0) {
                AnalyticsTracker.trackGaEvent("my account clicks", "click", parentTitle, "", trackingRef);
            }

        }

    }

}
