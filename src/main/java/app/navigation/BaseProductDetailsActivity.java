/*
 * Base activity for product screens. setContentView wraps each subclass layout inside a shared
 * activity_main frame that supplies the toolbar, a right-hand drawer, a loading layer, an overlay
 * image and an error layout with retry, and the show and hide methods toggle those layers.
 * onCreate prepares the permission helper, user profile and cart store and schedules a
 * notification-permission prompt. onCreateOptionsMenu wires the badge and icons, and onResume
 * tries the coupon dialog each time. setContentView must run before the error and overlay methods,
 * which throw on still-null fields, whereas the progress methods swallow that exception.
 */
package app.navigation;

import app.callback.DismissListener;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.CartPrefs;
import app.common.PermissionHelper;
import app.common.ViewSizeUtils;
import app.config.AccountMenuItem;
import app.config.UserProfile;
import app.config3.AppController2;
import app.lifecycle.Lifecycle2;
import app.log.Logger;
import app.model7.MenuModel;
import locale.LocaleManager;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.CartActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.PincodeDialogFragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public abstract class BaseProductDetailsActivity extends AppCompatActivity implements Lifecycle2 {
    /**
     * Static, so every instance shares it, and it is replaced whenever any subclass attaches its
     * base context.
     */
    public static LocaleManager languageHelper;
    /**
     * Run by the notification action icon; while null a tap does nothing. onCreate resets it to
     * null, so set it after super.onCreate.
     */
    public SimpleCallback actionCallback;
    /**
     * Not assigned in this class; the drawer click handler in onCreateOptionsMenu is attached only
     * if this is non-null when the menu is built.
     */
    View drawerToggleView;
    private LinearLayout errorLayout;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView retryText;
    private FrameLayout contentContainer;
    private RelativeLayout loadingLayout;
    private CircularProgressBar progressBar;
    private ImageView overlayImage;
    private PermissionHelper permissionManager;
    private UserProfile analyticsManager;
    private boolean offlineMode;
    private CartPrefs cartCountProvider;
    private Activity activity;
    private Context context;
    private Menu optionsMenu;
    /**
     * Both stay null until onCreateOptionsMenu takes them from the inflated menu.
     */
    View cartView;
    View actionView;
    /**
     * Read only while the options menu is built, so a later change takes effect only after
     * invalidateOptionsMenu rebuilds the menu.
     */
    private boolean hideCartIcon = false;

    /**
     * These static accessors let the anonymous listeners in onCreateOptionsMenu reach private
     * state.
     */
    static  DrawerLayout getDrawerLayout(BaseProductDetailsActivity baseProductDetailsActivity) {
        return baseProductDetailsActivity.drawerLayout;
    }

    /**
     * Returns the UserProfile held in analyticsManager; the drawer handler asks it isLoggedIn to
     * choose the menu set.
     */
    static  UserProfile getCartManager(BaseProductDetailsActivity baseProductDetailsActivity) {
        return baseProductDetailsActivity.analyticsManager;
    }

    static  void updateMenuItems(BaseProductDetailsActivity baseProductDetailsActivity, boolean z) {
        baseProductDetailsActivity.buildDrawerItems(z);
    }

    /**
     * Shows the dialog only when getCnidValue is non-empty, the static
     * PermissionHelper.sDialogShown is false, the device runs Android 13 (TIRAMISU) or later,
     * where POST_NOTIFICATIONS is a runtime permission, and the permission is not yet granted.
     */
    private  void requestNotificationPermission() {
        if (!AppController2.getInstance().getCnidValue().isEmpty()
                && !PermissionHelper.sDialogShown
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!this.permissionManager.isPermissionGranted(this, Manifest.permission.POST_NOTIFICATIONS)) {
                this.permissionManager.showNotificationDialog(this, new CloseCallback(this));
            }
        }
    }

    /**
     * The view must contain action_bar_notifcation_textview; otherwise findViewById returns null
     * and setText throws.
     */
    public static  void setBadgeText(Context context2, View view, String text) {
        ((TextView) view.findViewById(R.id.action_bar_notifcation_textview)).setText(text);
    }

    /**
     * Pairs the i-th name, the i-th icon name and the i-th AccountMenuItem into one MenuModel. The
     * loop follows the name array, so the icon array and the type array must be at least as long,
     * or it throws ArrayIndexOutOfBoundsException. The logged-in set has eleven types, ending with
     * LOGOUT; the logged-out set has ten.
     */
    private void buildDrawerItems(boolean isLoggedIn) {
        String[] stringArray;
        String[] stringArray2;
        AccountMenuItem[] menuTypes;
        ArrayList<MenuModel> menuItems = new ArrayList<>();
        if (isLoggedIn) {
            stringArray = getResources().getStringArray(R.array.menu_logged_in);
            stringArray2 = getResources().getStringArray(R.array.menu_logged_in_icons);
            menuTypes = new AccountMenuItem[]{
                    AccountMenuItem.LOGIN_REGISTER,
                    AccountMenuItem.NOTIFICATIONS,
                    AccountMenuItem.TRACK_ORDER,
                    AccountMenuItem.RATE_THIS_APP,
                    AccountMenuItem.SHARE_THIS_APP,
                    AccountMenuItem.CONTACT_US,
                    AccountMenuItem.TERMS_N_CONDITION,
                    AccountMenuItem.PRIVACY_POLICY,
                    AccountMenuItem.RETURN_POLICY,
                    AccountMenuItem.CANCELLATION_POLICY,
                    AccountMenuItem.LOGOUT
            };
        } else {
            stringArray = getResources().getStringArray(R.array.menu_logged_out);
            stringArray2 = getResources().getStringArray(R.array.menu_logged_out_icons);
            menuTypes = new AccountMenuItem[]{
                    AccountMenuItem.LOGIN_REGISTER,
                    AccountMenuItem.NOTIFICATIONS,
                    AccountMenuItem.TRACK_ORDER,
                    AccountMenuItem.RATE_THIS_APP,
                    AccountMenuItem.SHARE_THIS_APP,
                    AccountMenuItem.CONTACT_US,
                    AccountMenuItem.TERMS_N_CONDITION,
                    AccountMenuItem.PRIVACY_POLICY,
                    AccountMenuItem.RETURN_POLICY,
                    AccountMenuItem.CANCELLATION_POLICY
            };
        }

        for (int i = 0; i < stringArray.length; i++) {
            MenuModel item = new MenuModel();
            item.setMenuName(stringArray[i]);
            item.setMenuIconResourceId(stringArray2[i]);
            item.setMenuType(menuTypes[i]);
            menuItems.add(item);
        }
    }
    @Override
    protected  void attachBaseContext(Context base) {
        // Runs before onCreate. The context returned by applyLocale becomes the base for all
        // resources, so strings load in the chosen language. The restart flag is true exactly when
        // isArabic reports true.
        languageHelper = LocaleManager.getInstance(base);
        if (languageHelper.isArabic()) {
            languageHelper.setRestart(true);
        } else {
            languageHelper.setRestart(false);
        }
        super.attachBaseContext(languageHelper.applyLocale(base));
    }

    public void scheduleNotificationPermission() {
        // The 3000 ms delay is posted to a Handler on the calling thread's Looper; onCreate calls
        // this, so the prompt runs on the main thread.
        new Handler().postDelayed(this::requestNotificationPermission, 3000);
    }

    /**
     * The catch absorbs the NullPointerException thrown if setContentView has not yet assigned
     * loadingLayout.
     */
    public  void hideProgress() {
        try {
            this.loadingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void hideErrorLayout() {
        // An INVISIBLE layout is left as it is.
        if (this.errorLayout.getVisibility() == View.VISIBLE) {
            this.errorLayout.setVisibility(View.GONE);
        }
    }

    public  void hideOverlay() {
        // INVISIBLE is left unchanged, as with the error layout.
        if (this.overlayImage.getVisibility() == View.VISIBLE) {
            this.overlayImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().logError("BaseProductDetailsActivity", " On Activity Result ");
        // Code 22 logs once more only on RESULT_OK, code 13 makes the pincode dialog cancelable
        // again, and any other code only produces the first log line.
        if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.getInstance().logError("BaseProductDetailsActivity", " On Activity Result Inner If");
            }
        } else if (requestCode == 13) {
            PincodeDialogFragment.sCancelable = true;
        }
    }

    @Override
    public  void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.drawerToggle != null) {
            this.drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected  void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Slides in from the right; the toolbar back handler plays the matching slide-out.
        overridePendingTransition(R.anim.slide_in_right, 0);
        this.permissionManager = new PermissionHelper();
        this.analyticsManager = UserProfile.getInstance(this);
        this.cartCountProvider = new CartPrefs(this);
        // setContentView reads context for proportional sizing, so super.onCreate must run before
        // a subclass calls setContentView.
        this.activity = this;
        this.context = this;
        // Cleared on every create, so a callback set before super.onCreate is lost.
        this.actionCallback = null;
        scheduleNotificationPermission();
    }

    @Override
    public  boolean onCreateOptionsMenu(Menu menu) {
        // R.menu.menu must contain menu_notification_item and cartView; otherwise findItem returns
        // null and the calls below throw.
        this.optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem actionCartItem = menu.findItem(R.id.menu_notification_item);
        MenuItem menuItem = menu.findItem(R.id.cartView);
        // This hides the notification item, whose action view becomes actionView; the cartView
        // item stays visible.
        if (hideCartIcon) {
            actionCartItem.setVisible(false);
        }
        this.cartView = menuItem.getActionView();
        this.actionView = actionCartItem.getActionView();
        View view = this.drawerToggleView;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the drawer entries for the current login state on every tap, so a
                    // login or logout between taps is picked up.
                    BaseProductDetailsActivity.updateMenuItems(BaseProductDetailsActivity.this, BaseProductDetailsActivity.getCartManager(BaseProductDetailsActivity.this).isLoggedIn());
                    // Toggles the right-hand drawer. The drawer is locked closed in
                    // setContentView, which blocks swipes but not these explicit open and close
                    // calls.
                    if (BaseProductDetailsActivity.getDrawerLayout(BaseProductDetailsActivity.this).isDrawerOpen(Gravity.RIGHT)) {
                        BaseProductDetailsActivity.getDrawerLayout(BaseProductDetailsActivity.this).closeDrawer(Gravity.RIGHT);
                    } else {
                        BaseProductDetailsActivity.getDrawerLayout(BaseProductDetailsActivity.this).openDrawer(Gravity.RIGHT);
                    }
                }
            });
        }
        if (this.actionView != null) {
            this.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseProductDetailsActivity.this.actionCallback != null) {
                        BaseProductDetailsActivity.this.actionCallback.onComplete();
                    }
                }
            });
        }
        if (this.cartView != null) {
            // The badge shows the count CartPrefs holds when the menu is created and changes only
            // when the menu is rebuilt.
            setBadgeText(this, this.cartView, this.cartCountProvider.getCartProductCount());
            this.cartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BaseProductDetailsActivity.this, CartActivity.class));
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public  boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public  void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        if (this.drawerToggle != null) {
            this.drawerToggle.syncState();
        }
    }

    @Override
    public  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on so PermissionHelper can handle the outcome of requests it started.
        this.permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected  void onResume() {
        super.onResume();
        // Runs on every resume; any exception from the dialog is printed and swallowed, so resume
        // still completes.
        showCouponDialog("onResume");
    }

    /**
     * Does nothing here; the retry handler calls it after hiding the error layout, so in this base
     * version retry only hides that layout.
     */
    @Override
    public  void onStop2() {
    }

    /** Product screens have nothing to redo when the lifecycle resumes them. */
    @Override
    public void onResume2() {
    }

    /** Product screens do not follow their visibility. */
    @Override
    public void onVisibilityChanged(boolean visible, boolean internalCall, int numAnimatedViews) {
    }

    /**
     * Call it after super.onCreate, which clears this field.
     */
    public  void setActionCallback(SimpleCallback callback) {
        this.actionCallback = callback;
    }

    /**
     * Inflates the subclass layout and activity_main with null parents, so the subclass root's own
     * layout_ attributes are ignored and it gets FrameLayout defaults inside content_frame. Every
     * lookup expects its id in activity_main; a missing toolbar or content_frame throws
     * NullPointerException.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(layoutResID, null);
        View inflate = layoutInflater.inflate(R.layout.activity_main, null);
        this.drawerLayout = (DrawerLayout) inflate.findViewById(R.id.drawer_layout);
        this.toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        this.contentContainer = (FrameLayout) inflate.findViewById(R.id.content_frame);
        this.toolbarTitle = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        this.loadingLayout = (RelativeLayout) inflate.findViewById(R.id.progressBarLayout);
        this.progressBar = (CircularProgressBar) inflate.findViewById(R.id.progressBar);
        ViewSizeUtils.setProportionalSize(this.context, inflate.findViewById(R.id.cart_header_layout), 7.5f, 1.0f);
        ViewSizeUtils.setProportionalSize(this.context, this.progressBar, 14.0f, 1.0f);
        this.drawerList = (ListView) inflate.findViewById(R.id.left_drawer);
        this.overlayImage = (ImageView) inflate.findViewById(R.id.overlayImage);
        this.errorLayout = (LinearLayout) inflate.findViewById(R.id.errorLayout);
        this.retryText = (TextView) inflate.findViewById(R.id.retryTextView);
        // After this, getSupportActionBar is non-null. The back arrow is shown and the built-in
        // title is hidden, so toolbar_title carries the text.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls AppCompatActivity's onBackPressed directly, skipping any override in this
                // class or its subclasses, then swaps the exit animation for a slide-out to the
                // right.
                BaseProductDetailsActivity.super.onBackPressed();
                BaseProductDetailsActivity.this.overridePendingTransition(0, R.anim.slide_out_right);
            }
        });

        // A freshly inflated activity_main is new on every call, so this clears only children that
        // the layout itself declares in content_frame.
        if (this.contentContainer.getChildCount() > 0) {
            this.contentContainer.removeAllViews();
            this.contentContainer.invalidate();
        }
        this.contentContainer.addView(view);
        // The wrapper becomes the window content; the subclass view sits inside content_frame.
        super.setContentView(inflate);
        this.retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, retry only shows a toast and the error layout stays visible.
                if (!AppUtils2.isNetworkAvailable(BaseProductDetailsActivity.this)) {
                    Toast.makeText(BaseProductDetailsActivity.this, "Internet connection not available", Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseProductDetailsActivity.this.hideErrorLayout();
                BaseProductDetailsActivity.this.onStop2();
            }
        });

        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public  void setHideCartIcon(boolean z) {
        this.hideCartIcon = z;
    }

    public  void setOfflineMode(boolean offline) {
        this.offlineMode = offline;
    }

    public  void setToolbarTitle(String toolbarTitle) {
        Logger.getInstance().logError("BaseProductDetailsActivity", "toolbarTitle:" + toolbarTitle);
        // Null, empty and whitespace-only titles hide the view rather than show blank text; for
        // example "  " trims to length 0 and is hidden.
        if (toolbarTitle == null || toolbarTitle.trim().length() <= 0) {
            Logger.getInstance().logError("BaseProductDetailsActivity", "Hide toolbarTitle");
            this.toolbarTitle.setVisibility(View.GONE);
            return;
        }
        this.toolbarTitle.setVisibility(View.VISIBLE);
        this.toolbarTitle.setText(toolbarTitle);
    }

    public  void showCouponDialog(String str) {
        try {
            AppUtils.showCouponCodeDialog(this, new DismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.getInstance().logError("BaseProductDetailsActivity", "showCouponCodeDialog >> dialog >> onDismiss");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void showErrorLayout() {
        // Only the change from GONE to VISIBLE records a load failure under the concrete subclass
        // name, so a repeated call, or one made while the layout is INVISIBLE, records nothing.
        if (this.errorLayout.getVisibility() == View.GONE) {
            this.errorLayout.setVisibility(View.VISIBLE);
            AnalyticsTracker.trackScreenLoadFailure(getClass().getSimpleName());
        }
    }

    public  void showOverlay() {
        if (this.overlayImage.getVisibility() == View.GONE) {
            this.overlayImage.setVisibility(View.VISIBLE);
        }
    }

    public  void showProgress() {
        try {
            this.loadingLayout.setVisibility(View.VISIBLE);
            // A clickable loading layer takes the touches, so the content beneath cannot be tapped
            // while it shows.
            this.loadingLayout.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disableToolbarScroll() {
        // The toolbar must sit in an AppBarLayout, or this cast throws ClassCastException. All
        // scroll flags are replaced by EXIT_UNTIL_COLLAPSED alone, and without SCROLL_FLAG_SCROLL
        // the toolbar does not scroll.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) this.toolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
    }
}
