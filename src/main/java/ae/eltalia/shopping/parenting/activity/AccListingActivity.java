/*
 * Shows the signed-in user's account menu as an expandable list and turns taps into navigation and
 * analytics events. onCreate first fills the list from a bundled JSON asset chosen by language and
 * country. It then asks MyAccountMenuRequestHelper for the remote menu: a successful response
 * replaces the list through applyAccountList, and a failure reloads the bundled one. menuGroups is
 * shared by the adapter and both click listeners, so each list position maps to an entry in it.
 * Group taps either toggle a submenu or, for leaf groups, go through trackMenuClick, which logs
 * the click and then launches the page type or logs out.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.application.AppController;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;
import ae.eltalia.shopping.parenting.view.AnimatedExpandableListView;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import app.adapter.AccListingAdapter;
import app.analytics5.MixpanelTracker;
import app.analytics5.MoengageAnalytics;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.menu.order.MyAccountMenuRequestHelper;
import app.model7.FcAppMenuModel;
import app.parser2.FcAppMenuParser;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class AccListingActivity extends BaseActivity {
    /**
     * Top-level menu entries backing the adapter. Each menu load replaces the list wholesale, and
     * the click listeners index it by group position, so it must stay the same list the current
     * adapter was built with.
     */
    ArrayList<FcAppMenuModel> menuGroups;
    private AnimatedExpandableListView listView;
    private AccListingAdapter adapter;
    private Context context;
    /**
     * Position of the last tapped group, or -1 before any tap; used to collapse that group when a
     * different one is tapped.
     */
    private int selectedGroup = -1;
    private UserProfile userPrefs;
    private CartPrefs sessionHelper;
    /**
     * Passed as the final argument of every GA click event sent from trackMenuClick and of the
     * cart tracking call in onResume.
     */
    private String refTag = "My Account|ref2=Account Landing";
    private String pageName = "";

    /**
     * Reads context for the dp conversions, so onCreate must assign context before calling this.
     * It also binds listView, which loadMenu and the click listeners use afterwards.
     */
    private void setupViews() {

        pageName = "my account|ref2=account landing";
        AnalyticsTracker.trackScreenName(pageName);

        titleView.setBackgroundColor(getResources().getColor(R.color.white));

        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        Typeface font;
        // Arabic uses the Cairo face and any other language uses Roboto, both loaded from the
        // app's assets.
        if (AppController2.cacheHelper.isArabic()) {
            font = Typeface.createFromAsset(getAssets(), "fonts/Cairo-Medium.ttf");
        } else {
            font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        }
        titleView.setTypeface(font);
        setToolbarTitle(getString(R.string.my_account));
        // Gives 18 dp on the start side and 10 dp on the other three; the float pixel values are
        // truncated to whole pixels by the int cast.
        int venderPadding = (int) AppUtils2.dpToPxFloat(context, 18);
        int buttonPadding = (int) AppUtils2.dpToPxFloat(context, 10);
        titleView.setPadding(venderPadding, buttonPadding, buttonPadding, buttonPadding);
        titleView.setGravity(Gravity.CENTER);

        listView = (AnimatedExpandableListView) findViewById(R.id.listView);

        userPrefs = UserProfile.getInstance(this);

        sessionHelper = new CartPrefs(getApplicationContext());

        setPageName(pageName);

    }

    /**
     * Shows progress until the callback fires, and both callback paths hide it again. A remote
     * list goes to applyAccountList, while an error reruns loadMenu, which rebuilds the adapter
     * from the asset once more.
     */
    private void fetchAccountData() {

        showProgress();

        MyAccountMenuRequestHelper myAccountMenuRequesthelper = new MyAccountMenuRequestHelper(new MyAccountMenuRequestHelper.MyAccountMenuCallback() {
            @Override
            public void onMenuLoaded(ArrayList mainMenuList) {
                hideProgress();
                Logger.getInstance().logError("AccListingActivity", "on success my account");
                applyAccountList(mainMenuList);
            }

            @Override
            public void onMenuError(String errMsg, int errCode) {
                Logger.getInstance().logError("AccListingActivity", "on faile" + errMsg);
                hideProgress();
                // fall back to the bundled menu
                loadMenu();
            }
        }, "AccListing");

        myAccountMenuRequesthelper.requestMenu();
    }

    /**
     * Sends the GA click event and then navigates. With no usable page type (null, or a blank
     * value) it only reports parentName, as happens when a group is expanded. Otherwise, when
     * menuName is non-blank, it builds a screen string sn that is only logged, and reports
     * parentName|menuName, or menuName alone when parentName is empty. Navigation runs whenever
     * the page type is set, even for a blank menuName: the value logout signs out, and anything
     * else goes to ParentingHelper.launchPageType.
     */
    private void trackMenuClick(PageTypeModel pageType, String parentName, String menuName) {

        String sn = "";
        if (pageType == null || pageType.getPageTypeValue() == null || pageType.getPageTypeValue().trim().length() <= 0) {
            if (parentName != null && parentName.length() > 0)
                AnalyticsTracker.trackGaEvent("my account clicks", "click", parentName, "", refTag);
        } else {
            String pt = pageType.getPageTypeValue().trim();

            if (menuName == null || menuName.trim().length() <= 0) {
            } else {
                // Example: parentName Orders with menuName Track gives sn My
                // Account|ref2=Orders|Second Level: Track|, and the event label Orders|Track.
                if (parentName != null && parentName.length() > 0)
                    sn = "My Account|ref2=" + parentName + "|Second Level: " + menuName + "|";
                else {

                    // mynotifyme items use the bare menu name as sn.
                    if (pt.equalsIgnoreCase("mynotifyme")) {
                        sn = menuName;
                    } else {
                        sn = "My Account|ref2=" + menuName + "|";
                        // Example: a top-level myrecentlyviewed item named Recently Viewed, with 4
                        // stored items, gives sn My Account|ref2=Recently Viewed|Count: 4|.
                        if (pt.equalsIgnoreCase("myrecentlyviewed")) {
                            sn = sn + "Count: " + new RecentlyViewedList(context).getItems().size() + "|";
                        }

                    }
                }

                Logger.getInstance().logError("AccListingActivity", "pt:  " + pt + "   sn:  " + sn + "    parentName:  " + parentName);

                String displaeEvent = "";
                if (!parentName.equalsIgnoreCase(""))
                    displaeEvent = parentName + "|" + menuName;
                else
                    displaeEvent = menuName;

                AnalyticsTracker.trackGaEvent("my account clicks", "click", displaeEvent, "", refTag);


            }
            // Runs for any non-blank page type, whether or not a click event was sent above.
            if (pageType.getPageTypeValue().equalsIgnoreCase("logout"))
                logout(context, "AccListingActivity");
            else
                ParentingHelper.launchPageType(context, pageType, "", "");
        }


    }

    /**
     * Builds the menu from a JSON asset picked by language and by getCnidValue; uae and any
     * unlisted country share the default file. menuGroups is reset to an empty list first. If the
     * asset is missing or blank, the method returns with that empty list while the adapter keeps
     * showing whatever it had. JSON exceptions and parser errors are ignored and leave the same
     * state.
     */
    private void loadMenu() {

        String json = "";
        menuGroups = new ArrayList<>();
        // The language check ignores case, so AR also selects the Arabic assets.
        if (AppController2.cacheHelper.getLanguage().equalsIgnoreCase("ar")) {
            switch (AppController2.getInstance().getCnidValue()) {
                case "ksa":
                    json = NetworkUtils.readAssetUtf8(context, "ar_myAccountMenu_new_ksa.json");
                    break;
                case "kwt":
                    json = NetworkUtils.readAssetUtf8(context, "ar_myAccountMenu_new_kwt.json");
                    break;
                case "uae":
                    json = NetworkUtils.readAssetUtf8(context, "ar_myAccountMenu.json");
                    break;
                case "omn":
                    json = NetworkUtils.readAssetUtf8(context, "ar_myAccountMenu_new_omn.json");
                    break;
                case "bhr":
                    json = NetworkUtils.readAssetUtf8(context, "ar_myAccountMenu_new_bhn.json");
                    break;
                default:
                    json = NetworkUtils.readAssetUtf8(context, "ar_myAccountMenu.json");
                    break;
            }
        } else {
            switch (AppController2.getInstance().getCnidValue()) {
                case "ksa":
                    json = NetworkUtils.readAssetUtf8(context, "en_myAccountMenu_new_ksa.json");
                    break;
                case "kwt":
                    json = NetworkUtils.readAssetUtf8(context, "en_myAccountMenu_new_kwt.json");
                    break;
                case "uae":
                    json = NetworkUtils.readAssetUtf8(context, "en_myAccountMenu.json");
                    break;
                case "omn":
                    json = NetworkUtils.readAssetUtf8(context, "en_myAccountMenu_new_omn.json");
                    break;
                case "bhr":
                    json = NetworkUtils.readAssetUtf8(context, "en_myAccountMenu_new_bhn.json");
                    break;

                default:
                    json = NetworkUtils.readAssetUtf8(context, "en_myAccountMenu.json");
                    break;
            }
        }


        if (json == null || json.trim().length() <= 0) {
            return;
        }

        try {
            JSONObject jsonDataMenu = new JSONObject(json);
            // Only mainMenuList is used from the parser's result. The submenu, image and header
            // results are ignored here, and children are read later from each group's
            // getMenuList().
            FcAppMenuParser parser = new FcAppMenuParser("myAccountMenu");
            parser.parseMenu(jsonDataMenu, new FcAppMenuParser.FcAppMenuCallback() {
                @Override
                public void onSuccess(ArrayList mainMenuList, ArrayList subMenuList, String imgName, ArrayList listHeader) {
                    // Replaces the list and builds a fresh adapter, so positions seen by the
                    // listeners match the new data.
                    menuGroups = mainMenuList;
                    adapter = new AccListingAdapter(context, menuGroups);
                    listView.setAdapter(adapter);
                }

                @Override
                public void onError(String errMsg, int errCode) {

                }
            });

        } catch (Exception e) {

        }


    }

    private void onPostSetup() {

    }

    /**
     * Called by the remote menu callback. A new adapter is built rather than the old one updated,
     * so the list passed in becomes the one the listeners index.
     */
    public void applyAccountList(ArrayList accountArrModel) {

        menuGroups = accountArrModel;
        adapter = new AccListingAdapter(context, menuGroups);
        listView.setAdapter(adapter);

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

        // Logging out closes the account screen.
        if (!isLoggedIn) {
            finish();
        }
    }

    /**
     * Handles the login screen's result. 10001 is the code AccLoginRegister sets when its back
     * button is pressed, so backing out of login also closes this screen. RESULT_OK refreshes for
     * the new session, and any other code leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logError("AccListingActivity", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode == 10001) {
                finish();
            } else if (resultCode == RESULT_OK) {
                refreshAfterLogin();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_listing);
        // Only on API level 26 is the orientation left unspecified; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must come before setupViews, which converts dp using context.
        context = this;
        setupToolbar();
        Logger.getInstance().logError("AccListing Activ", "on create called");
        setupViews();

        // The bundled menu is shown at once, so the list has content while the remote request
        // runs.
        loadMenu();

        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.action_cart_detail_local));

        // A signed-out user gets a sign-in prompt and is sent to login; setup below continues
        // either way.
        if (!UserProfile.getInstance(this).isLoggedIn()) {

            DialogUtils.showSignInDialog(this, AppController.appPreferences.getString(R.string.status_account_login));

            redirectToLogin();
        }

        onPostSetup();


        fetchAccountData();

        listView.setGroupIndicator(null);
        listView.setTextFilterEnabled(true);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


                // keep only one group expanded at a time
                if (selectedGroup != -1 && groupPosition != selectedGroup) {
                    listView.collapseGroup(selectedGroup);
                }
                // Recorded before the toggle, so tapping the same group again collapses it through
                // the branch below, not the one above.
                selectedGroup = groupPosition;

                // Groups with children toggle open and closed, with analytics labelled by the
                // English name. Only expanding reports a click, and it passes a null page type so
                // trackMenuClick sends the group name without navigating.
                if (menuGroups.get(groupPosition).getMenuList() != null && menuGroups.get(groupPosition).getMenuList().size() > 0) {
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroup(groupPosition);
                        MixpanelTracker.sendMyAccountActionEvent(menuGroups.get(groupPosition).getNameEn(), "collapse");
                    } else {
                        listView.expandGroup(groupPosition);
                        MixpanelTracker.sendMyAccountActionEvent(menuGroups.get(groupPosition).getNameEn(), "expand");
                        trackMenuClick(null, menuGroups.get(groupPosition).getNameEn(), "");
                    }

                } else {
                    // Leaf groups act as links: their own page type is tracked and launched, with
                    // an empty parentName.
                    MixpanelTracker.sendMyAccountActionEvent(menuGroups.get(groupPosition).getNameEn(), "na");
                    trackMenuClick(menuGroups.get(groupPosition).getPageTypeModel(), "", menuGroups.get(groupPosition).getNameEn());

                }

                // Returning true consumes the tap, so the list's default expand handling doesn't
                // run on top of the manual toggle above.
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Child taps pass the group name as parentName, which produces the parent|child
                // event label. Returning false leaves the list's default child-click handling in
                // place.
                MixpanelTracker.sendMyAccountActionEvent(((FcAppMenuModel) menuGroups.get(groupPosition).getMenuList().get(childPosition)).getNameEn(), "na");
                trackMenuClick(((FcAppMenuModel) menuGroups.get(groupPosition).getMenuList().get(childPosition)).getPageTypeModel(), menuGroups.get(groupPosition).getNameEn(), ((FcAppMenuModel) menuGroups.get(groupPosition).getMenuList().get(childPosition)).getNameEn());

                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError("AccListingActivity", "onDestroy");
    }

    @Override
    public void onRefresh() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (UserProfile.getInstance(this).isLoggedIn()) {
            Logger.getInstance().logDebug("AccListingActivity", "REFERSH NOTIFICATION");
            // The flag is consumed once: it is cleared before the redraw, so later resumes skip
            // the refresh until something sets it again.
            if (AppPrefsHelper.getCartPrefs().getBoolean("AccListingActivity", "notification_click_enable", false)) {
                Logger.getInstance().logDebug("AccListingActivity", "REFERSH NOTIFICATIONSSSSSSSS");
                AppPrefsHelper.getCartPrefs().putBoolean("AccListingActivity", "notification_click_enable", false);
                // adapter stays null until a menu has been set, so the redraw is guarded.
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Logger.getInstance().logDebug("AccListingActivity", "Exception:" + e.getMessage());
                }
            }
            MoengageAnalytics.trackCart(context, 3, refTag);
        }
    }

}
