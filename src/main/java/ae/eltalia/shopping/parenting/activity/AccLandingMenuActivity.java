/*
 * Account menu screen that loads a menu list from one of two request helpers and shows it in a
 * RecyclerView. onCreate creates one helper for signed-in users and one for guests; each feeds its
 * list to setupRecyclerView and hides progress. loadMenu then picks a helper by the current
 * session, and login state changes and refresh run it again. Selecting an item dispatches on its
 * page type value: share the app, log out, or launch that page.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MenuRecyclerAdapter;
import app.config.AppPrefsHelper;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.common.AnalyticsTracker;
import app.common.CartPrefs;
import app.log.Logger;
import app.menu.order.AccountNonLoginMenuRequestHelper;
import app.menu.order.AccountWithLoginMenuRequestHelper;
import app.model7.FcAppMenuModel;
import app.model3.ShareModel;
import app.widget.ListItemDecoration;

import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.ae.app.utils.Share;

import java.util.ArrayList;

public class AccLandingMenuActivity extends BaseActivity implements MenuRecyclerAdapter.MenuItemListener {
    UserProfile sessionManager;
    private CartPrefs menuHelper;
    private AccountWithLoginMenuRequestHelper menuLoader;
    private AccountNonLoginMenuRequestHelper fallbackMenuLoader;
    RecyclerView recyclerView;
    MenuRecyclerAdapter menuAdapter;
    Context context;
    ArrayList menuList;
    /**
     * Used for analytics and setPageName, and also sent as the screen of every click event.
     */
    public String screenName = "user info|ref2=Menu";

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_am_menu);
        sessionManager = UserProfile.getInstance(this);
        menuHelper = new CartPrefs(getApplicationContext());

    }

    /**
     * Runs on each menu load, so a new adapter is built every time. It gets the menuList field in
     * its constructor and the loaded list through setItems.
     */
    private void setupRecyclerView(ArrayList value) {

        menuAdapter = new MenuRecyclerAdapter(context, this, menuList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        ListItemDecoration infoDecor = new ListItemDecoration(context, LinearLayoutManager.VERTICAL, 1);
        recyclerView.setLayoutManager(layoutManager);
        // The divider is added only when none exists, because repeated loads on the same
        // RecyclerView would otherwise stack dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(infoDecor);
        }
        menuAdapter.setItems(value);
        recyclerView.setAdapter(menuAdapter);
    }


    @Override
    public void onMenuItemSelected(FcAppMenuModel menuModel) {
        Logger.getInstance().logError("onMenuItemClick  ", "menuModel  " + menuModel.getPageTypeModel().getPageTypeValue());
        sessionManager.isLoggedIn();
        // Page type values are compared ignoring case. "accountdetails" sends an extra My Account
        // event and then still falls to the last branch, so it also logs a click and launches its
        // page.
        if (menuModel.getPageTypeModel().getPageTypeValue().equalsIgnoreCase("accountdetails")) {
            AnalyticsTracker.trackGaEvent("My Account", "\"LoggedIn\"", null, null, screenName);
        }

        if (menuModel.getPageTypeModel().getPageTypeValue().equalsIgnoreCase("sharethisapp")) {
            // The share link is the store page for this app's package id, trimmed, together with
            // the logo image URL; both travel to the Share activity in one ShareModel.
            ShareModel shareModel = new ShareModel(1, UrlConfig.getInstance().getPlayStoreUrlFor("ae.eltalia.shopping.parenting").trim(), UrlConfig.getInstance().getFcLogoUrl());


            AnalyticsTracker.trackGaEvent("user info clicks", "click", menuModel.getNameEn(), null, screenName);
            Intent intent = new Intent(context, Share.class);
            intent.putExtra(Share.SHARE_MODEL_KEY, shareModel);
            startActivity(intent);
        } else if (menuModel.getPageTypeModel().getPageTypeValue().equalsIgnoreCase("logout")) {
            Logger.getInstance().logError("AccLandingMenuActivity", "Logout");
            AnalyticsTracker.trackGaEvent("Logout", "Logout", null, null, screenName);
            AnalyticsTracker.trackGaEvent("user info clicks", "click", menuModel.getNameEn(), null, screenName);
            // Logout logs two events before BaseActivity's logoutUser is called with this
            // activity's name.
            logoutUser(context, "AccLandingMenuActivity");
        } else {
            AnalyticsTracker.trackGaEvent("user info clicks", "click", menuModel.getNameEn(), null, screenName);
            ParentingHelper.launchPageType(context, menuModel.getPageTypeModel(), "", "");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_landing_menu);
        context = this;
        AnalyticsTracker.trackScreenName(screenName);
        initActionBar();
        setPageName(screenName);
        initViews();

        // Both helpers hide progress on error and on success, so the dialog opened by loadMenu
        // closes in either reported outcome. On error, the list already shown stays in place.
        menuLoader = new AccountWithLoginMenuRequestHelper(new AccountWithLoginMenuRequestHelper.WithLoginMenuCallback() {
            @Override
            public void onMenuError(String errorMessage, int type) {
                hideProgressDialog();
            }

            @Override
            public void onMenuLoaded(ArrayList value) {
                hideProgressDialog();
                setupRecyclerView(value);
            }
        }, "AccLandingMenuActivity");

        fallbackMenuLoader = new AccountNonLoginMenuRequestHelper(new AccountNonLoginMenuRequestHelper.NonLoginMenuCallback() {
            @Override
            public void onMenuError(String errorMessage, int type) {
                hideProgressDialog();
            }

            @Override
            public void onMenuLoaded(ArrayList value) {
                hideProgressDialog();
                setupRecyclerView(value);
            }
        }, "AccLandingMenuActivity");

        // Both helpers exist by this point, so loadMenu does not skip the request here.
        loadMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        // A login or logout switches between the signed-in menu and the guest menu.
        loadMenu();
    }

    @Override
    public void onProfileRequested(PageTypeModel pageTypeModel) {
        // Only login and register requests are tracked as a screen view; the page is launched
        // either way.
        if (pageTypeModel != null && pageTypeModel.getPageTypeValue() != null &&
                (pageTypeModel.getPageTypeValue().equalsIgnoreCase("login") || (pageTypeModel.getPageTypeValue().equalsIgnoreCase("register")))) {

            trackScreenView("Over Flow Menu|Status - NonLoggedIn|Menu Name: Login/Register|");
        }
        ParentingHelper.launchPageType(context, pageTypeModel, "", "");
    }

    @Override
    public void trackScreenView(String value) {
        AnalyticsTracker.trackScreenName(value);
    }


    // Requests the logged-in or the guest menu depending on the session
    public void loadMenu() {
        showProgressDialog();
        if (UserProfile.getInstance().isLoggedIn()) {
            if (menuLoader != null) {
                menuLoader.requestMenu();
            }
        } else {
            if (fallbackMenuLoader != null) {
                fallbackMenuLoader.requestMenu();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The stored menu hit time is set to -1, under this activity's name, before the menu is
        // requested again.
        AppPrefsHelper.getCartPrefs().putLong("AccLandingMenuActivity", "fc_account_menu_hit_time", -1L);
        loadMenu();
    }

}
