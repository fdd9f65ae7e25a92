/*
 * Shows a horizontal strip of pregnancy weeks and a large image for the selected week, in one of
 * three scan views chosen by three tab buttons. onCreate wires the views, a WeekAdapter, a
 * centering layout manager and CenterScrollListener, builds a CysaVoImagesPresenter, and calls
 * loadData, which starts a presenter fetch when the network is available. The presenter answers
 * through ImagesListener: the week items fill the adapter, a starting week is chosen, and
 * selectWeek runs after 100 ms. Week changes go through selectWeek or snapToCenteredWeek into
 * onWeekSelected and then showImageType, which restyles the tabs, loads that week's URL for the
 * current scan type and sends analytics. The fields selectedWeek, imageType, scanTypeLabel and the
 * two scroll flags carry state between these paths.
 */
package eltalia.parenting.app.weekbyweekfetus;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.birthday.ImageLoadUtils;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.community4.CommunityHeaderPrefs;
import app.config.UserProfile;
import app.fetus.FetusDevelopment;
import app.fetus.FetusImage;
import app.log.Logger;
import app.network.requests.CommunityUserActionRequestHelper;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.StatusCallback;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.parenting.app.community.BaseCommunityActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import cysavo.CysaVoImagesPresenter;

public class CysaVoFetusDevelopmentActivity extends BaseCommunityActivity implements StatusCallback {

    /**
     * Chooses which of a FetusImage's three URLs showImageType loads: get2dImageUrl, get3dImageUrl
     * or getImageUrl.
     */
    public enum FetusImageType {
        D2IMAGE,
        D3IMAGE,
        IMAGE
    }

    private final String tag = "CysaVoFetusDevelopmentActivity";
    /**
     * Passed to the analytics calls in onCreate and showImageType.
     */
    public String analyticsTags = "Fetal Development|Landing|Community";
    private MyCustomLayoutManagerHorizontal layoutManager;
    private ImageView fetusImage;
    private WeekAdapter weekAdapter;
    private RecyclerView recyclerView;
    private CysaVoImagesPresenter loader;
    private TextView btn2D, btn3D, btnImage;
    /**
     * List handed to WeekAdapter at construction; later contents arrive through
     * weekAdapter.setItems, and each element is cast to FetusImage when its image is loaded.
     */
    private List items = new ArrayList();
    /**
     * Zero-based index of the last week selected by a scroll snap or by selectWeek's immediate
     * branch; snapToCenteredWeek compares against it so the same week is not selected twice.
     */
    private int selectedWeek = 0;
    private int totalWeeks = 40;
    private LinearLayout container;
    /**
     * Cleared while a snap runs and set again 100 ms later, so an idle event inside that window
     * does not start another snap.
     */
    private boolean autoCenterEnabled = true;
    /**
     * Last horizontal delta reported by CenterScrollListener.onScrolled.
     */
    private int scrollDx;
    /**
     * selectWeek clears this so the next idle scroll state skips the snap; CenterScrollListener
     * sets it back on every idle state.
     */
    private boolean manualScrollEnabled = true;
    /**
     * Written by showImageType and read by the week analytics in onWeekSelected, which calls
     * showImageType first so the label is current.
     */
    String scanTypeLabel = "";
    FetusImageType imageType = FetusImageType.D2IMAGE;
    /**
     * Index into colors chosen in showImageType, in the range 0 to 14, so colors needs at least 15
     * entries.
     */
    int colorIndex;

    Random random;

    /**
     * Placeholder colors read from resources in onCreate and shown while an image loads.
     */
    int[] colors;

    private void sendTrackingEvent(String scanType, String action) {
        try {
            // The week sent is one-based: selected position 0 is sent as "1".
            FirebaseAnalyticsHelper.trackFetalDevelopmentActions(this, action, scanType, "" + (weekAdapter.getSelectedPosition() + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadChildData() {

        // Built first so that both parse callbacks below can use it; on success it reloads the
        // images and the header.
        CommunityUserActionRequestHelper requestHelper = new CommunityUserActionRequestHelper(new CommunityUserActionRequestHelper.CommunityUserActionListener() {
            @Override
            public void onSuccess() {
                Logger.getInstance().logError(tag, " In  " + "onChildDataUpdated" + "  ");
                loadData();
                updateHeader();
            }

            @Override
            public void onError(int errorCode, String message) {
                Logger.getInstance().logInfo(tag, "onCommunityGetUserActionRequestFailure" + " >> errorCode: " + errorCode
                        + " >> errorMessage: " + message);
            }
        });

        // fetchUserAction runs whether or not the user details parse; on error it gets null
        // details.
        userProfile.fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
            @Override
            public void onSuccess(UserDetails userDetails) {
                requestHelper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), userDetails, userProfile);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                requestHelper.fetchUserAction(CommunityHeaderPrefs.getInstance().getRefreshToken(), null, userProfile);
            }
        });
    }

    private void loadData() {

        // With a network, the banner is shown and the presenter fetch starts; both ImagesListener
        // callbacks hide the banner again. Without a network, only showHeader runs.
        if (AppUtils2.isNetworkAvailable(this)) {
            showNetworkBanner();
            loader.fetchToken();

        } else {
            showHeader();
        }
    }

    private void onWeekSelected(int newPosition, String from) {
        Logger.getInstance().logError(tag, "newPosition   :  " + newPosition + "   from  :  " + from);

        // Set before showImageType, which reads the selected position to pick the item and build
        // the analytics week text.
        weekAdapter.setSelectedPosition(newPosition);
        // Keeps the current scan type; only the week changes.
        showImageType(imageType);

        try {
            FirebaseAnalyticsHelper.trackFetalDevelopmentActions(this, "week tab clicked",
                    scanTypeLabel, "" + (weekAdapter.getSelectedPosition() + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!AppUtils2.isNetworkAvailable(this)) {
            Toast.makeText(this, this.getString(StringRes.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    private void showImageType(FetusImageType type) {
        if (!AppUtils2.isNetworkAvailable(this)) {
            Toast.makeText(this, this.getString(StringRes.no_internet_connection), Toast.LENGTH_LONG).show();
        }

        imageType = type;
        // nextInt(15) gives a value from 0 to 14.
        colorIndex = random.nextInt(15);
        // Guards the list access: with 40 items, positions 0 to 39 load an image, while -1 or 40
        // skip the image but still restyle the tabs and set the label.
        boolean hasImage = weekAdapter.getSelectedPosition() >= 0
                && weekAdapter.getSelectedPosition() < weekAdapter.getItems().size();

        // Each branch marks its own tab as selected and the other two as unselected, in both
        // background and text color.
        if (FetusImageType.D2IMAGE == type) {
            btn2D.setBackground(getResources().getDrawable(DrawableIds.tab_selected_bg));
            btn3D.setBackground(getResources().getDrawable(DrawableIds.tab_unselected_bg));
            btnImage.setBackground(getResources().getDrawable(DrawableIds.tab_unselected_bg));

            btn2D.setTextColor(getResources().getColor(ColorRes.tab_selected_text));
            btn3D.setTextColor(getResources().getColor(ColorRes.tab_unselected_text));
            btnImage.setTextColor(getResources().getColor(ColorRes.tab_unselected_text));

            // Loaded only when the selected position is inside the loaded items; each item is
            // cast to FetusImage.
            if (hasImage)
                ImageLoadUtils.loadImageWithDrawable(((FetusImage) weekAdapter.getItems().get(weekAdapter.getSelectedPosition())).get2dImageUrl(),
                        fetusImage, new ColorDrawable(colors[colorIndex]), tag);
            // Set after the load starts; read by the analytics below and by onWeekSelected.
            scanTypeLabel = "2D Scan";
        } else if (FetusImageType.D3IMAGE == type) {
            btn3D.setBackground(getResources().getDrawable(DrawableIds.tab_selected_bg));
            btn2D.setBackground(getResources().getDrawable(DrawableIds.tab_unselected_bg));
            btnImage.setBackground(getResources().getDrawable(DrawableIds.tab_unselected_bg));

            btn3D.setTextColor(getResources().getColor(ColorRes.tab_selected_text));
            btn2D.setTextColor(getResources().getColor(ColorRes.tab_unselected_text));
            btnImage.setTextColor(getResources().getColor(ColorRes.tab_unselected_text));

            if (hasImage)
                ImageLoadUtils.loadImageWithDrawable(((FetusImage) weekAdapter.getItems().get(weekAdapter.getSelectedPosition())).get3dImageUrl(),
                        fetusImage, new ColorDrawable(colors[colorIndex]), tag);
            scanTypeLabel = "3D Scan";
        } else if (FetusImageType.IMAGE == type) {
            btnImage.setBackground(getResources().getDrawable(DrawableIds.tab_selected_bg));
            btn3D.setBackground(getResources().getDrawable(DrawableIds.tab_unselected_bg));
            btn2D.setBackground(getResources().getDrawable(DrawableIds.tab_unselected_bg));

            btnImage.setTextColor(getResources().getColor(ColorRes.tab_selected_text));
            btn3D.setTextColor(getResources().getColor(ColorRes.tab_unselected_text));
            btn2D.setTextColor(getResources().getColor(ColorRes.tab_unselected_text));

            if (hasImage)
                ImageLoadUtils.loadImageWithDrawable(((FetusImage) weekAdapter.getItems().get(weekAdapter.getSelectedPosition())).getImageUrl(),
                        fetusImage, new ColorDrawable(colors[colorIndex]), tag);
            scanTypeLabel = "Image";
        }

        // All three tabs get 5 dp top and 10 dp bottom padding again after their backgrounds
        // change.
        btn2D.setPadding(0, Math.round(AppUtils2.dpToPxFloat(this, 5f)), 0, Math.round(AppUtils2.dpToPxFloat(this, 10f)));
        btn3D.setPadding(0, Math.round(AppUtils2.dpToPxFloat(this, 5f)), 0, Math.round(AppUtils2.dpToPxFloat(this, 10f)));
        btnImage.setPadding(0, Math.round(AppUtils2.dpToPxFloat(this, 5f)), 0, Math.round(AppUtils2.dpToPxFloat(this, 10f)));


        // Analytics failures are swallowed so they never stop a selection.
        try {
            AnalyticsEvents.trackFetalDevelopmentClick((weekAdapter.getSelectedPosition() + 1) + " Weeks", scanTypeLabel, "", analyticsTags);
            FirebaseAnalyticsHelper.trackFetusWeekSelection(this, (weekAdapter.getSelectedPosition() + 1) + " Weeks", scanTypeLabel);
        } catch (Exception e) {
        }

    }

    private void updateHeader() {
        // The default title is set first and is replaced by a greeting only for a logged-in user
        // with a valid session.
        showToolbarTitle(getResources().getString(StringRes.week_by_week_title),null);

        if (userProfile.isLoggedIn()) {
            if (userProfile.isUserSessionValid()) {
                showToolbarTitle(getResources().getString(StringRes.title_greeting) + " " + userProfile.getFullName(),null);
            } else {
                showToolbarTitle(getResources().getString(StringRes.week_by_week_title),null);
            }
        } else {
            showToolbarTitle(getResources().getString(StringRes.week_by_week_title),null);
        }
    }

    @Override
    public void onReset() {
        // Reloads the week images.
        loadData();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // Refreshes the user's child data; on success that path reloads the images and the header.
        loadChildData();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser,int childrenCount){
        // Only a login refreshes the screen; any other state change leaves it as it is.
        if(isLoggedIn){
            loadData();
            updateHeader();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tv2dScan) {
            showImageType(FetusImageType.D2IMAGE);
            sendTrackingEvent("2D Scan", " 2d scan clicked");
        } else if (v.getId() == ViewIds.tv3dScan) {
            showImageType(FetusImageType.D3IMAGE);
            sendTrackingEvent("3D scan", " 3d scan clicked");
        } else if (v.getId() == ViewIds.tvImage) {
            showImageType(FetusImageType.IMAGE);
            sendTrackingEvent("image", "image clicked");
        }
        // super.onClick runs for every view, including views that are not tabs.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(LayoutRes.activity_week_by_week_fetus_development);
        hideBottomButton();
        updateHeader();

        try {
            AnalyticsEvents.trackEvent(analyticsTags);
            FirebaseAnalyticsHelper.trackFetusImageTabUsed(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(ViewIds.rvWeeks);
        btn2D = findViewById(ViewIds.tv2dScan);
        btn3D = findViewById(ViewIds.tv3dScan);
        btnImage = findViewById(ViewIds.tvImage);
        container = findViewById(ViewIds.llImageContainer);
        fetusImage = findViewById(ViewIds.ivFetus);

        registerMemoryReceiver(CysaVoFetusDevelopmentActivity.this);
        btn2D.setOnClickListener(this);
        btn3D.setOnClickListener(this);
        btnImage.setOnClickListener(this);

        // Both random and colors must exist before any showImageType call, which uses them.
        random = new Random();
        colors = context.getResources().getIntArray(ArrayIds.placeholder_colors);

        // The image and its container get the same size ratio.
        ViewSizeUtils.setWidthWrapHeight(this, fetusImage, 1.04345f);
        ViewSizeUtils.setWidthWrapHeight(this, container, 1.04345f);

        // A tap on a week takes the same selectWeek path as the first selection.
        weekAdapter = new WeekAdapter(items, this, new WeekAdapter.WeekClickListener() {
            @Override
            public void onWeekClick(int position) {
                selectWeek(position);
            }
        });


        // This manager turns scrollToPosition into an animated scroll that centers the target.
        layoutManager = new MyCustomLayoutManagerHorizontal(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(weekAdapter);
        recyclerView.addOnScrollListener(new CenterScrollListener());


        loader = new CysaVoImagesPresenter(new CysaVoImagesPresenter.ImagesListener() {
            @Override
            public void onImagesLoaded(final FetusDevelopment fetusDevelopment) {

                hideNetworkBanner();

                // A null result leaves the current items and selection unchanged.
                if (fetusDevelopment != null) {
                    weekAdapter.setItems(fetusDevelopment.getWeekImages());

                    // For an expected child whose due date is still ahead, start at the current week
                    if (UserProfile.getInstance().isLoggedIn()) {
                        ArrayList<ChildDetails> childDetailsList = UserProfile.getInstance().getChildDetailsList();
                        if (childDetailsList != null && !childDetailsList.isEmpty()) {
                            for (ChildDetails childDetailsObj : childDetailsList) {
                                if (childDetailsObj.isExpected()) {
                                    String dateOfBirth = childDetailsObj.getDateOfBirth();
                                    Date dueDate = null;
                                    try {
                                        // Two date layouts are tried in order, "dd-MMM-yyyy" and
                                        // then "dd/MM/yyyy"; if both fail, dueDate stays null and
                                        // that child is skipped.
                                        dueDate = new SimpleDateFormat("dd-MMM-yyyy").parse(dateOfBirth);
                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                        try {
                                            dueDate = new SimpleDateFormat("dd/MM/yyyy").parse(dateOfBirth);
                                        } catch (ParseException e2) {
                                            e2.printStackTrace();
                                        }
                                    }

                                    // The first expected child with a due date still ahead decides
                                    // the start, and break ends the search; the position is
                                    // zero-based, so current week 12 becomes index 11.
                                    if (dueDate != null && Calendar.getInstance().getTime().before(dueDate)) {
                                        weekAdapter.setInitialPosition(fetusDevelopment.getCurrentWeek() - 1);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Runs whatever the due-date check found, as a later main-thread message 100
                    // ms after setItems.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectWeek(fetusDevelopment.getCurrentWeek() - 1);
                        }
                    }, 100);

                }
            }

            @Override
            public void onImagesError(int errorCode, String message) {
                // On error, the first week is marked as selected and no image is loaded.
                hideNetworkBanner();
                weekAdapter.setSelectedPosition(0);
            }
        });

        // Starts the first load.
        loadData();
        FirebaseAnalyticsHelper.trackParentingToolLanding(this, "Week by week fetal developement", "", "");

    }

    // Smooth-scrolls the week under the horizontal center into place and selects it
    public void snapToCenteredWeek() {
        // The center point is the scroll offset plus half the list width.
        int currentScrollX = recyclerView.getScrollX();

        int halfWidth = recyclerView.getWidth() / 2;
        currentScrollX += halfWidth;

        int chilrenNum = weekAdapter.getItemCount();

        new StringBuilder().append("  chilrenNum    :  " + chilrenNum);

        // Walks child views by index; the first child whose span from left to left+width contains
        // the center point, with both ends included, is used.
        for (int i = 0; i < chilrenNum; i++) {

            View v = recyclerView.getLayoutManager().getChildAt(i);
            int left = v.getLeft();
            int w = v.getWidth();

            if (currentScrollX >= left && currentScrollX <= (left + w)) {
                // With left 300, width 100 and a center point of 320, the view scrolls by 30 px so
                // the child's middle at 350 meets the center.
                Logger.getInstance().logError(tag, "CENTER THIS : " + ((left + w / 2) - currentScrollX)
                        + "       ((TextView) v.findViewById(R.id.tvWeek)).getText()  :  " + ((TextView) v.findViewById(ViewIds.tvWeek)).getText());
                // The week comes from the child's tvWeek text, parsed and made zero-based: "12"
                // gives 11.
                int newPosition = Integer.parseInt(((TextView) v.findViewById(ViewIds.tvWeek)).getText().toString()) - 1;
                recyclerView.smoothScrollBy((left + w / 2) - currentScrollX, 0);

                // The scroll always happens; onWeekSelected runs only when the week has changed.
                if (selectedWeek != newPosition) {
                    onWeekSelected(newPosition, "scroll");
                    selectedWeek = newPosition;
                }

                break;
            }
        }

    }

    void selectWeek(int pos) {

        // Only positions 0, 1 and 38 or higher are selected at once, with manualScrollEnabled
        // cleared so the idle state after this scroll skips the snap. For example, position 1 is
        // selected here, while position 10 is only scrolled to and gets selected when
        // CenterScrollListener snaps after the scroll stops.
        if (pos < 2 || pos > 37) {
            manualScrollEnabled = false;
            int newPosition = pos;

            onWeekSelected(newPosition, "click");
            selectedWeek = pos;

        }

        // RecyclerView passes this to MyCustomLayoutManagerHorizontal.scrollToPosition, which
        // animates pos to the center.
        recyclerView.scrollToPosition(pos);
    }

    private class CenterScrollListener extends RecyclerView.OnScrollListener {
        private boolean ready = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollDx = dx;
            new StringBuilder().append("dx ==>" + scrollDx);

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int i) {
            super.onScrollStateChanged(recyclerView, i);
            new StringBuilder().append("i ==>" + i);

            // On each idle state, a snap runs only if both flags allow it; manualScrollEnabled is
            // then reset to true, so a skip lasts for one idle event.
            if (i == (RecyclerView.SCROLL_STATE_IDLE)) {
                if (autoCenterEnabled && manualScrollEnabled) {
                    autoCenterEnabled = false;
                    snapToCenteredWeek();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoCenterEnabled = true;
                        }
                    }, 100);
                }
                manualScrollEnabled = true;


            }
        }
    }
}
