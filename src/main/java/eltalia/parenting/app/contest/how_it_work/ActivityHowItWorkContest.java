/*
 * Shows a contest's "how it works" page as HTML passed in through the launching intent. onCreate
 * sets the layout and orientation, reads the HTML and the contest name from the extras, and only
 * then builds the views, because the toolbar title and the page body come from those extras. The
 * page is rendered in a CommunityCachedWebView added to a layout container in code. onReset loads
 * the same HTML again when the network is up, and permission results are passed on to a
 * PermissionHelper.
 */
package eltalia.parenting.app.contest.how_it_work;

import app.common.AppUtils2;

import app.log.Logger;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.community2.CommunityCachedWebView;
import app.common.PermissionHelper;

import eltalia.parenting.app.community.BaseCommunityActivity;

import app.res.LayoutRes;
import app.res.ViewIds;

public class ActivityHowItWorkContest extends BaseCommunityActivity {
    private final String tag = "ActivityHowItWorkContest";
    private LinearLayout container;
    private CommunityCachedWebView contestView;
    private String contestName = "";
    /**
     * Holds the HTML body from "key_data". It stays empty if the extra is missing, so the web view
     * is then given an empty string.
     */
    private String data = "";
    private PermissionHelper permissionHelper = new PermissionHelper();

    private void readIntentExtras() {
        if (getIntent().hasExtra("key_data")) {
            data = getIntent().getStringExtra("key_data");
        }
        // An explicit else keeps the name empty rather than leaving any earlier value in place.
        if (getIntent().hasExtra("key_contest_name")) {
            contestName = getIntent().getStringExtra("key_contest_name");
        } else {
            contestName = "";
        }
    }

    private void setupViews() {
        hideBottomButton();
        addBackNavigation(contestName, BaseCommunityActivity.ToolbarTheme.PINK);
        showProfileView();
        container = findViewById(ViewIds.contestContainer);
        // The web view is created in code rather than in the layout. setup() runs before it is
        // added and loaded so its settings are in place before the first page is drawn.
        contestView = new CommunityCachedWebView(this);
        contestView.setup();
        container.addView(contestView);
        loadData(data);
    }

    private void loadData(String data) {
        contestView.loadHtmlContent(data);
    }

    @Override
    public void onReset() {
        // When offline, nothing is reloaded and the current content stays on screen; only the
        // header is shown.
        if (AppUtils2.isNetworkAvailable(activityContext)) {
            loadData(data);
        } else {
            ((BaseCommunityActivity) activityContext).showHeader();
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().logDebug(tag, "requestcode:" + requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityHowItWorkContest);
        // Orientation is left unspecified only when the device runs exactly API 26 (Android 8.0).
        // Every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The extras must be read before setupViews, which uses contestName for the toolbar and
        // data for the page.
        readIntentExtras();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper gets the same results after the base class has handled them, so requests it
        // started can finish.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
