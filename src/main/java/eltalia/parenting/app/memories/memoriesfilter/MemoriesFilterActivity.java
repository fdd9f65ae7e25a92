/*
 * Shows a paged list of memory, milestone or bumpie posts for one user, which can be narrowed to a
 * single child picked from an overlay list, and handles the actions taken on each post. onCreate
 * reads the launch extras, then requestInitialData either starts a profile flow or calls
 * initViews, which wires the post adapter, pull-to-refresh and a scroll listener and asks for page
 * 1 through requestMemories. The presenter answers through the view callbacks: showDiscussion
 * stores or appends pages, showChildren fills the child selector, and the success callbacks update
 * single rows in place. Paging state (pageNumber, hasMore, firstPageLoaded, memoriesData) is
 * shared by these paths, and resetListing must run before a fresh page-1 request so new results
 * replace the old list instead of being appended to it.
 */
package eltalia.parenting.app.memories.memoriesfilter;

import app.memories.MemoriesModel;
import app.memories.MemoriesParentModel;
import app.memories.MemoriesUserModel;
import app.memories.PagedFilterConfig;

import app.common.ActivityLauncher;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import analytics.IntentUtils;
import app.community4.CommunityHeaderPrefs;

import app.res.ColorRes;
import res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.config.ActivityEvent;
import app.config.AppPrefsHelper;
import app.config.ApiEndpoints;
import app.config.MemoryActionType;
import app.config.MemoryDetailsType;
import app.config.MemoryItemType;
import app.config.NetworkUtils;
import app.config.ProductListHolder;
import app.config.UserProfile;

import app.config3.AppController2;
import app.log.Logger;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.model3.ProductDetailIntentModel;
import app.model3.ShareModel;
import app.community.network.GetMemoriesRequestHelper;
import app.productlist.SliceSelectedListener;
import memories.adapter.MemoriesFilterAdapter;
import memories.adapter.ShopItemActionListener;
import callbacks.LoaderCallback;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import eltalia.parenting.app.customexoplayerview.ExoPlayerRecyclerView;
import eltalia.parenting.app.memories.uploadphoto.ActivityMemoriesUploadPhoto;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the view for MyMemoriesPresenter and as the listener for the child list, the post rows,
 * the shop slices and touches on the overlay, so presenter results and row actions arrive through
 * the methods below.
 */
public class MemoriesFilterActivity extends BaseCommunityActivity implements ChildListAdapter.ChildClickListener, MemoriesFilterView, ShopItemActionListener, SliceSelectedListener, View.OnTouchListener {

    /**
     * Static, so a value set by one instance is seen by every other instance; within this class it
     * is only set when the list belongs to another user, and it is passed to several analytics
     * calls.
     */
    public static String trackingSource = "";
    /**
     * Used both as the log tag and as the scope name for the profile and cart prefs that this
     * class reads, writes and clears.
     */
    private final String logTag = "ActivityMyMemory";
    /**
     * Page size sent with each list request; whether another page is fetched depends on the
     * returned count being at least one, not on this size.
     */
    private final int pageSize = 15;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private RelativeLayout overlayLayout;
    ExoPlayerRecyclerView videoRecyclerView;
    /**
     * Despite being read by the selector toggle, it is true while the child-selector overlay is
     * open: showOverlay sets it, and closing the overlay clears it.
     */
    private boolean loading = false;
    private MyMemoriesPresenter memoriesPresenter;
    private UserProfile userSession;
    ChildListAdapter childAdapter;
    /**
     * An empty childId means all children and is passed unchanged to loadMemories; childName feeds
     * the toolbar title and the empty-state text.
     */
    private String childId = "", childDateOfBirth = "", childName = "";
    String userId;
    private String userName;
    private RelativeLayout emptyLayout;
    private TextView emptyTitle;
    private TextView emptyMessage;
    private CircularProgressBar loadMoreProgress;
    UserType userType;
    /**
     * Read from the is_milestone extra and null when that extra is absent, in which case
     * requestMemories asks for MY_MEMORIES.
     */
    ListType listType;
    /**
     * hasMore gates the scroll listener's next-page request; firstPageLoaded tells showDiscussion
     * whether a response replaces memoriesData or is appended to it.
     */
    private boolean hasMore = true, firstPageLoaded = false;
    private MemoriesFilterAdapter postAdapter;
    /**
     * The three scroll counts are refreshed by the scroll listener on each downward scroll;
     * pageNumber starts at 1 and only showDiscussion advances it, after a page that returned at
     * least one post.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount, pageNumber = 1;
    /**
     * Accumulated posts for the current filter; resetListing replaces it with an empty model, and
     * showDiscussion swaps in the first page's model.
     */
    private MemoriesParentModel memoriesData;
    private boolean fromNotification;
    /**
     * Passed to showChildCard as the view the share card is shown against.
     */
    private View uploadAnchorView;

    /**
     * Row to redraw in onResume, where -1 means none; resetListing and onReset set it back to -1.
     */
    private int pendingResumePosition = -1;

    /**
     * Heart image of the last like animation; its tag is compared with the tapped image's tag to
     * decide whether the extra quick pass runs, and onDeleteSuccess sets its tag to -1.
     */
    private ImageView lastLikedView;

    private boolean fromLanding;
    /**
     * Row whose comment screen was last opened; onActivityResult collapses that row's comments
     * when the screen returns.
     */
    private int clickedPosition;
    /**
     * Set by the swipe listener so requestMemories does not turn the spinner on a second time;
     * requestMemories clears it when it sees it on page 1.
     */
    private boolean pulledToRefresh = false;
    private YoYo.YoYoString animator;
    private TextView headerText;
    /**
     * Set when an own list is launched; checkLoginForAction clears it whenever the network is
     * available, and onReset uses it to choose between rerunning the full setup and only
     * reloading.
     */
    private boolean pendingOwnProfileAction = false;

    /**
     * Copies launch extras into fields; both boolean extras default to false, and user_name is
     * read only when present, so userName otherwise stays null.
     */
    private void readIntentExtras(Intent intent) {

        userId = intent.getStringExtra("user_id");
        fromNotification = intent.getBooleanExtra("is_from_notification", false);
        userType = (UserType) intent.getSerializableExtra("user_type");
        fromLanding = intent.getBooleanExtra("is_from_landing", false);
        if (intent.hasExtra("user_name")) {
            userName = intent.getStringExtra("user_name");
        }
        // Opening another user's list sets the shared tracking source and logs that event.
        if (userType == UserType.OTHER) {
            trackingSource = "show_all_memories|memories|community";
            AnalyticsEvents.trackEvent(trackingSource);
        }

        // The is_milestone extra carries a ListType value, not a boolean.
        if (intent.hasExtra("is_milestone")) {
            listType = (ListType) intent.getSerializableExtra("is_milestone");
        }
    }

    /**
     * Applies a tap in the child selector: moves the highlight, updates the toolbar title and
     * avatar for either the chosen child or all children, then clears the list and loads page 1
     * for the new filter.
     */
    @Override
    public void onChildClicked(int position) {
        // Redrawing the old position and then the new one makes only the new row show as selected.
        childAdapter.notifyItemChanged(childAdapter.selectedPosition);
        childAdapter.selectedPosition = position;
        childAdapter.notifyItemChanged(position);

        // The position after the last child stands for "all children"
        if (position == childAdapter.getChildren().size()) {
            profileImage.setVisibility(View.GONE);
            if (listType == ListType.MILESTONE) {
                showToolbarTitle(getResources().getString(StringRes.show_all_milestones), null);
            } else
                if (listType == ListType.BUMPIE) {
                    showToolbarTitle(getString(StringRes.show_all_bumpies), null);
                } else {
                    showToolbarTitle(getResources().getString(StringRes.show_all_memories), null);
                }
            // Clearing childId makes the next request cover all children; childDateOfBirth keeps
            // its previous value.
            childId = "";
            childName = "";
        } else {
            profileImage.setVisibility(View.VISIBLE);
            ChildDetails item = (ChildDetails) childAdapter.getChildren().get(position);
            // Concatenating with an empty string turns the id and birth date into strings.
            childId = "" + item.getChildId();
            childDateOfBirth = "" + item.getDateOfBirth();
            childName = item.getChildName();
            // A child with an empty name is titled with the anonymous label instead.
            if (childName.equalsIgnoreCase("")) {
                showToolbarTitle(getString(StringRes.text_anonymous), null);
            } else {
                showToolbarTitle(childName, null);
            }

            if (childId != null && childId.trim().length() > 0) {
                // A non-blank photo URL is loaded first; otherwise the gender compared with the
                // male and female symbol strings picks a default avatar, and any other gender,
                // including null, falls back to the default header image.
                if (item.getChildPhoto() != null && item.getChildPhoto().trim().length() > 0) {
                    ImageLoadUtils.loadImage(this, item.getChildPhoto(), profileImage, DrawableIds.default_header_img, PageSource.OTHER, logTag);
                } else if (item.getGender() != null && item.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.male_symbol_lowercase))) {
                    profileImage.setImageResource(DrawableIds.avatar_cv_age);
                } else if (item.getGender() != null && item.getGender().trim().equalsIgnoreCase(getResources().getString(StringRes.female_symbol_lowercase))) {
                    profileImage.setImageResource(DrawableIds.dashboard_empty_female);
                } else {
                    profileImage.setImageResource(DrawableIds.default_header_img);
                }

                // Asks the presenter for the chosen child; showChildInfo, which receives child
                // details, does nothing here.
                memoriesPresenter.showChildById(childId);
            }
        }
        // resetListing runs before the delayed request, so that request starts at page 1 and
        // showDiscussion replaces the list rather than appending.
        resetListing();
        // Closing the overlay and sending the request happen 50 ms later through a Handler created
        // on the calling thread, not immediately.
        new Handler().postDelayed(() -> {
            loading = false;
            recyclerView.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
            requestMemories("from child list");
        }, 50L);
    }

    /**
     * Builds the child selector when there is at least one real child. A null or empty list, or a
     * list whose only entry is marked expected, counts as no children: the selector is disabled,
     * the back arrow is turned off, the title becomes the "my" title for the list type and the
     * filter is set to all children.
     */
    @Override
    public void showChildren(ArrayList children) {
        if (children != null && children.size() != 0 && (children.size() != 1 || !((ChildDetails) children.get(0)).isExpected())) {
            recyclerView.setLayoutManager(new LinearLayoutManager(MemoriesFilterActivity.this, LinearLayoutManager.VERTICAL, false));
            childAdapter = new ChildListAdapter(MemoriesFilterActivity.this, this, children);
            // Selection starts one past the last child, the all-children row; with 3 children the
            // selected position is 3, which matches the all-children title set below.
            childAdapter.setSelectedPosition(children.size());
            recyclerView.setAdapter(childAdapter);
            // With more than five children the selector is resized through setProportionalSize
            // with factors 1 and 1.4.
            if (children.size() > 5) {
                ViewSizeUtils.setProportionalSize(MemoriesFilterActivity.this, recyclerView, 1f, 1.4f);
            }
            Logger.getInstance().logError(logTag, "memoriesChildListRecyclerAdapter.getItemCount(): " + childAdapter.getItemCount());
            // When the adapter reports a single row, the subtitle is hidden and the three toggle
            // listeners are removed, so the overlay can no longer be opened.
            if (childAdapter.getItemCount() == 1) {
                subtitleView.setVisibility(View.GONE);
                subtitleView.setOnClickListener(null);
                rotationLayout.setOnClickListener(null);
                profileImage.setOnClickListener(null);
            }


            if (listType == ListType.MILESTONE) {
                showToolbarTitle(getResources().getString(StringRes.show_all_milestones), null);
            } else
                if (listType == ListType.BUMPIE) {
                    showToolbarTitle(getString(StringRes.show_all_bumpies), null);
                } else {
                    showToolbarTitle(getResources().getString(StringRes.show_all_memories), null);
                }

            profileImage.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.GONE);
            subtitleView.setOnClickListener(null);
            rotationLayout.setOnClickListener(null);
            profileImage.setOnClickListener(null);
            setToolbarBackEnabled(false);
            if (listType == ListType.MILESTONE) {
                showToolbarTitle(getResources().getString(StringRes.my_milestones), null);
            } else
                if (listType == ListType.BUMPIE) {
                    showToolbarTitle(getResources().getString(StringRes.my_pregnancy_bumps), null);
                } else {
                    showToolbarTitle(getResources().getString(StringRes.hover_my_memories), null);
                }

            profileImage.setVisibility(View.GONE);
            childId = "";
            childName = "";
        }
    }

    /**
     * Receives one page of posts. The first response after a reset replaces memoriesData and may
     * switch to the empty state, while later ones are appended. hasMore is set again after each
     * stored page, e.g. page 2 with 15 posts moves pageNumber to 3 with hasMore true, and a page 3
     * with 0 posts leaves pageNumber at 3 with hasMore false, which stops the scroll listener.
     */
    @Override
    public void showDiscussion(MemoriesParentModel memParentModel) {
        Logger.getInstance().logError(logTag, "onMemoriesSuccess memParentModel : " + memParentModel.toString());
        Logger.getInstance().logError(logTag, "onMemoriesSuccess memParentModel : " + String.valueOf(memParentModel.getMemoriesArrayList()));
        // Page 1 stops the swipe spinner and later pages hide the bottom progress bar, matching
        // what requestMemories turned on.
        if (pageNumber == 1) {
            swipeRefresh.post(() -> {
                swipeRefresh.setRefreshing(false);
            });
        } else {
            loadMoreProgress.setVisibility(View.GONE);
        }

        if (firstPageLoaded) {
            memoriesData.getMemoriesArrayList().addAll(memParentModel.getMemoriesArrayList());
        } else {
            memoriesData = memParentModel;
            // A first page with a null or empty list shows the empty state instead of the post
            // list.
            if (memParentModel.getMemoriesArrayList() == null || memoriesData.getMemoriesArrayList().size() == 0) {
                videoRecyclerView.setVisibility(View.GONE);
                emptyTitle.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);

                // The empty text is split at newlines: the first line becomes the title and the
                // second, if any, the body, so "A\nB" shows title A and body B and any third line
                // is dropped; an exception hides the empty layout.
                try {
                    String text = getEmptyMessage();
                    text = text.trim();
                    String[] sentences = text.split("\\n");
                    if (sentences != null && sentences.length > 0) {
                        emptyTitle.setText(sentences[0]);
                        if (sentences.length > 1) {
                            emptyMessage.setText(sentences[1]);
                            emptyMessage.setVisibility(View.VISIBLE);
                        } else {
                            emptyMessage.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    emptyLayout.setVisibility(View.GONE);
                }

                // Returning here leaves firstPageLoaded false and pageNumber at 1, so the next
                // response again replaces the list.
                return;
            }
            videoRecyclerView.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }

        // When opened from the landing screen, the cached counters of every loaded post are reset
        // after each page, over the whole accumulated list and not just the new page.
        if (fromLanding) {
            resetPostCounters(memoriesData.getMemoriesArrayList());
        }
        // The adapter receives the whole accumulated model after every page.
        if (postAdapter != null) {
            postAdapter.setMemoriesList(memoriesData);
        }
        // Any non-empty page allows another request; only an empty page ends paging.
        if (memParentModel.getMemoriesArrayList().size() >= 1) {
            hasMore = true;
            pageNumber++;
        } else {
            hasMore = false;
        }

        firstPageLoaded = true;
    }

    /**
     * For every post, writes empty values through saveComment under postCommentCount plus the post
     * id, then stores -1 under that key and under postLikeCount plus the post id; post 42 gets the
     * keys postCommentCount42 and postLikeCount42.
     */
    private void resetPostCounters(ArrayList<MemoriesModel> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            AppPrefsHelper.getProfilePrefs().saveComment(logTag, "postCommentCount" + arrayList.get(i).getPostId(), "", "", "", "", "", "");
            AppPrefsHelper.getProfilePrefs().putInt(logTag, "postCommentCount" + arrayList.get(i).getPostId(), -1);
            AppPrefsHelper.getProfilePrefs().putInt(logTag, "postLikeCount" + arrayList.get(i).getPostId(), -1);
        }
    }

    /**
     * Returns the empty-state text and also sets the header text to match. Bumpie lists ignore the
     * child filter; otherwise an empty childId picks the all-children message, and a chosen
     * child's name is placed between two string parts separated by spaces.
     */
    private String getEmptyMessage() {
        String text = "";
        if (listType == ListType.BUMPIE) {
            text = getString(StringRes.empty_bumpy_message);
            headerText.setText(getString(StringRes.grid_header_bumpy));
        } else if (childId.equalsIgnoreCase("")) {
            if (listType == ListType.MILESTONE) {
                text = getString(StringRes.empty_memories_message_milestone);
                headerText.setText(getString(StringRes.grid_header_milestone));
            } else {
                text = getString(StringRes.empty_memories_message);
                headerText.setText(getString(StringRes.text_your_memories));
            }
        } else {
            // The anonymous label is written back into childName, so it stays in the field until
            // the next child selection.
            if (childName.equalsIgnoreCase("")) {
                childName = getString(StringRes.text_anonymous);
            }
            if (listType == ListType.MILESTONE) {
                text = getString(StringRes.empty_memories_child_milestone_message_1) + " " + childName + " " + getString(StringRes.empty_memories_child_milestone_message_2);
                headerText.setText(getString(StringRes.grid_header_milestone));
            } else {
                text = getString(StringRes.empty_memories_child_message_1) + " " + childName + " " + getString(StringRes.empty_memories_child_message_2);
                headerText.setText(getString(StringRes.text_your_memories));
            }
        }
        Logger.getInstance().logError(logTag, "text: " + text);

        return text;
    }

    @Override
    public void showChildInfo(String childDateOfBirth, String childName) {

    }

    /**
     * Asks for confirmation before removing the post at pos. Delete sends applyFilter with the
     * post id, the milestone or bumpie image URL for those list types (empty for memories), the
     * list type, the position and getDorraRoId; onFilterSuccess then marks the row deleted. Cancel
     * only closes the dialog.
     */
    @Override
    public void onDoneClicked(int pos) {
        LayoutInflater i = getLayoutInflater();
        View v = i.inflate(LayoutRes.dialog_post_delete, null);

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);


        final TextView txtDelete = (TextView) v.findViewById(ViewIds.txtDelete);
        final TextView txtCancel = (TextView) v.findViewById(ViewIds.txtCancel);


        txtDelete.setOnClickListener(v12 -> {
            if (dialog.isShowing()) dialog.dismiss();
            // The row is read when Delete is tapped, not when the dialog opens.
            MemoriesModel memoriesModel = postAdapter.getItems().get(pos);
            // Without a network no request is sent and the settings dialog is shown.
            if (AppUtils2.isNetworkAvailable(context)) {
                try {
                    if (listType == ListType.MILESTONE) {
                        memoriesPresenter.applyFilter(memoriesModel.getPostId(), memoriesModel.getMilestoneModel().getImageUrl(), listType, pos, memoriesModel.getDorraRoId());
                    } else if (listType == ListType.BUMPIE) {
                        memoriesPresenter.applyFilter(memoriesModel.getPostId(), memoriesModel.getBumpieModel().getImageUrl(), listType, pos, memoriesModel.getDorraRoId());
                    } else {
                        memoriesPresenter.applyFilter(memoriesModel.getPostId(), "", listType, pos, memoriesModel.getDorraRoId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtils.showSettingsDialog(MemoriesFilterActivity.this);
            }
        });


        txtCancel.setOnClickListener(v1 -> {
            if (dialog.isShowing()) dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Hides the progress banner; it also serves as the hide half of the share-card loader callback
     * and of onToggled.
     */
    @Override
    public void hideProgress() {
        hideNetworkBanner();
    }

    /**
     * Flips the title-expanded flag of one row and redraws only that row.
     */
    @Override
    public void onEditClicked(int pos) {
        MemoriesModel memoriesModel = postAdapter.getItems().get(pos);
        postAdapter.getItems().get(pos).setTitleExpanded(!memoriesModel.isTitleExpanded());
        postAdapter.notifyItemChanged(pos);
    }

    /**
     * Opens a public/private chooser for the post with its current visibility in the active
     * colour. Either choice sends fetchFilteredMemories with that VisibilityType even when it
     * equals the current one, and onFetchSuccess then applies the change to the row.
     */
    @Override
    public void onBuyClicked(int pos) {
        LayoutInflater i = getLayoutInflater();
        View v = i.inflate(LayoutRes.dialog_post_action, null);

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        LinearLayout llPublic = (LinearLayout) v.findViewById(ViewIds.llPublic);
        LinearLayout llPrivate = (LinearLayout) v.findViewById(ViewIds.llPrivate);

        IconFontFace ivVerticalPublic = (IconFontFace) v.findViewById(ViewIds.iv_vertical_1);
        IconFontFace ivVerticalPrivate = (IconFontFace) v.findViewById(ViewIds.iv_vertical_2);

        TextView txtPublic = (TextView) v.findViewById(ViewIds.txt_public_1);
        TextView txtPrivate = (TextView) v.findViewById(ViewIds.txt_private_1);

        MemoriesModel memoriesModel = postAdapter.getItems().get(pos);


        // The private flag decides which option is highlighted as active and which gets the
        // default colour.
        if (memoriesModel.isPostPrivate()) {
            ivVerticalPublic.setTextColor(ContextCompat.getColor(this, ColorRes.colorOptionDefault));
            txtPublic.setTextColor(ContextCompat.getColor(this, ColorRes.colorOptionDefault));

            ivVerticalPrivate.setTextColor(ContextCompat.getColor(this, ColorRes.colorOptionActive));
            txtPrivate.setTextColor(ContextCompat.getColor(this, ColorRes.colorOptionActive));
        } else {
            ivVerticalPublic.setTextColor(ContextCompat.getColor(this, ColorRes.colorOptionActive));
            txtPublic.setTextColor(ContextCompat.getColor(this, ColorRes.colorOptionActive));

            ivVerticalPrivate.setTextColor(ContextCompat.getColor(this, ColorRes.colorOptionDefault));
            txtPrivate.setTextColor(ContextCompat.getColor(this, ColorRes.colorOptionDefault));
        }

        llPublic.setOnClickListener(v12 -> {
            if (dialog.isShowing()) dialog.dismiss();
            if (AppUtils2.isNetworkAvailable(context)) {
                memoriesPresenter.fetchFilteredMemories(memoriesModel.getPostId(), pos, VisibilityType.PUBLIC);
            } else {
                DialogUtils.showSettingsDialog(MemoriesFilterActivity.this);
            }
        });

        llPrivate.setOnClickListener(v1 -> {
            if (dialog.isShowing()) dialog.dismiss();
            if (AppUtils2.isNetworkAvailable(context)) {
                memoriesPresenter.fetchFilteredMemories(memoriesModel.getPostId(), pos, VisibilityType.PRIVATE);
            } else {
                DialogUtils.showSettingsDialog(MemoriesFilterActivity.this);
            }

        });
        dialog.show();
    }

    /**
     * Opens the like list for the post as a memory action, with the two optional arguments empty.
     */
    @Override
    public void onCountClicked(int pos) {
        MemoriesModel memoriesModel = postAdapter.getItems().get(pos);
        IntentUtils.startMemoryLikeDetail(this, memoriesModel.getPostId(), "", "", MemoryActionType.MEMORY);
    }

    /**
     * Opens the post's first contest by its title; a post without contests does nothing.
     */
    @Override
    public void onTextClicked(int pos) {
        MemoriesModel memoriesModel = postAdapter.getItems().get(pos);
        if (memoriesModel != null && memoriesModel.getContestList() != null && memoriesModel.getContestList().size() > 0) {
            IntentUtils.startContestDetail(context, memoriesModel.getContestList().get(0).getTitle(), false);
        }
    }

    /**
     * Logs a contest dashboard view, printing any analytics failure, then opens the dashboard for
     * the post's first contest; the log happens even when the post has no contest.
     */
    @Override
    public void onShareClicked(int pos) {

        MemoriesModel memoriesModel = postAdapter.getItems().get(pos);

        try {
            AnalyticsEvents.trackCompetitionViewDashboard(trackingSource);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (memoriesModel != null && memoriesModel.getContestList() != null && memoriesModel.getContestList().size() > 0) {
            IntentUtils.startContestDashboard(context, memoriesModel.getContestList().get(0).getTitle(), memoriesModel.getPostId(), false);

        }
    }

    /**
     * Shows a one-item popup whose label and action depend on whether the post id is already in
     * ProductListHolder.filterItems, which onSaveSuccess adds reported posts to. A post not yet in
     * filterItems gets the report label and POST_AS_ABUSE. A post already there whose poster id
     * equals the getRefreshToken value gets the not-abuse label and POST_AS_NOT_ABUSE, and any
     * other post there gets the not-block label with no action type, so tapping it does nothing.
     */
    @Override
    public void onMoreOptionsClicked(int pos, View view) {
        MemoriesModel memoriesModel = postAdapter.getItems().get(pos);
        Logger.getInstance().logError("##########", "post id  :  " + memoriesModel.getPostId());
        ActivityEvent abuseType = null;
        String title = "";
        if (ProductListHolder.filterItems.contains(memoriesModel.getPostId())) {

            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + memoriesModel.getPostGivenById())) {
                title = getResources().getString(StringRes.spam_not_abuse);
                abuseType = ActivityEvent.POST_AS_NOT_ABUSE;
            } else {
                title = getResources().getString(StringRes.spam_not_block);
            }

        } else {
            title = getResources().getString(StringRes.spam_abuse);
            abuseType = ActivityEvent.POST_AS_ABUSE;
        }


        // Effectively final copies so the popup lambda can capture them.
        String finalTitle = title;
        ActivityEvent finalAbuseType = abuseType;
        DialogUtils.showPopupMenu(context, view, finalTitle, v -> {
            // For POST_AS_NOT_ABUSE the poster is checked again against the row at pos when the
            // item is tapped.
            if (finalAbuseType == ActivityEvent.POST_AS_ABUSE || (finalAbuseType == ActivityEvent.POST_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(postAdapter.getItems().get(pos).getPostGivenById()))) {
                // A false result means the login flow or the settings dialog has already been
                // shown.
                if (checkLoginForAction(getResources().getString(StringRes.for_report_abuse), MyProfileActivity.ProfileFlowType.MEMORY_POST_ABUSE)) {
                    if (!finalTitle.equalsIgnoreCase(" " + getResources().getString(StringRes.spam_not_block))) {
                        // Sends updateMemory with the flag "1" and the current user's gender and
                        // full name; onSaveSuccess then records the post id in filterItems.
                        memoriesPresenter.updateMemory(memoriesModel.getPostId(), userSession.getGender(), userSession.getFullName(), "", "1", MemoryActionType.MEMORY, pos);
                    }
                }
            }
        });
    }

    /**
     * Applies the visibility confirmed by the presenter to the row's private flag and redraws that
     * row.
     */
    @Override
    public void onFetchSuccess(int pos, VisibilityType visibilityType) {
        MemoriesModel model = postAdapter.getItems().get(pos);
        if (visibilityType == VisibilityType.PRIVATE) {
            model.setPostPrivate(true);
            postAdapter.notifyItemChanged(pos);
        } else if (visibilityType == VisibilityType.PUBLIC) {
            model.setPostPrivate(false);
            postAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onFetchFailure(String error) {

    }

    /**
     * Stops whichever progress indicator the failed page used, based on pageNumber.
     */
    @Override
    public void onError(int requestCode, String message) {
        Logger.getInstance().logError(logTag, "onCommunityMemoriesRequestFailure");
        if (pageNumber == 1) {
            swipeRefresh.post(() -> {
                swipeRefresh.setRefreshing(false);
            });
        } else {
            loadMoreProgress.setVisibility(View.GONE);
            hasMore = true;
        }

        // hasMore was cleared when the scroll listener asked for this page; a failed later page
        // sets it again, so the next scroll asks for that page once more.
        if (pageNumber == 1) {
            ((BaseCommunityActivity) context).showHeader();
        }
    }

    /**
     * Marks the row as deleted and redraws it instead of removing it, so the positions of the
     * following rows stay the same.
     */
    @Override
    public void onFilterSuccess(int pos) {
        MemoriesModel model = postAdapter.getItems().get(pos);
        model.setPostDeleted(true);
        postAdapter.notifyItemChanged(pos);
    }

    @Override
    public void onFilterFailure(String error) {

    }

    /**
     * Handles a confirmed report: logs it, adds the post id to ProductListHolder.filterItems so
     * the more-options popup changes its label, and redraws the row.
     */
    @Override
    public void onSaveSuccess(int position) {

        AnalyticsEvents.trackMemoryReportAbuse("post", trackingSource);
        MemoriesModel model = postAdapter.getItems().get(position);
        ProductListHolder.filterItems.add(model.getPostId());
        postAdapter.notifyItemChanged(position);
    }

    @Override
    public void onSaveFailure(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a confirmed like toggle. Presence of the post id in ProductListHolder.sliderItems
     * marks a liked post: if present it is removed and the count goes down by one, otherwise it is
     * added, analytics are logged and the count goes up. The new count comes from the cached
     * postLikeCount pref for the post (default 0), not from the model, and is then cached again,
     * so a cached 5 becomes 4 on unlike and 6 on like.
     */
    @Override
    public void onDeleteSuccess(int position) {
        Logger.getInstance().logDebug(logTag, "on like succest");
        MemoriesModel model = postAdapter.getItems().get(position);
        if (ProductListHolder.sliderItems.contains(model.getPostId())) {
            ProductListHolder.sliderItems.remove(model.getPostId());
            model.setPostLikeCount("" + (AppPrefsHelper.getProfilePrefs().getInt(logTag, "postLikeCount" + model.getPostId(), 0) - 1));
            AppPrefsHelper.getProfilePrefs().putInt(logTag, "postLikeCount" + model.getPostId(), NetworkUtils.parseIntOrZero(model.getPostLikeCount()));
        } else {
            AnalyticsEvents.trackMemoryLike("post", trackingSource);
            ProductListHolder.sliderItems.add(model.getPostId());
            FirebaseAnalyticsHelper.trackMemoryLiked(context, model.getPostId());
            model.setPostLikeCount("" + (AppPrefsHelper.getProfilePrefs().getInt(logTag, "postLikeCount" + model.getPostId(), 0) + 1));
            AppPrefsHelper.getProfilePrefs().putInt(logTag, "postLikeCount" + model.getPostId(), NetworkUtils.parseIntOrZero(model.getPostLikeCount()));
        }
        lastLikedView.setTag(-1);
        postAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDeleteFailure(String error) {
        Logger.getInstance().logDebug(logTag, "on like fail");
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Remembers the row and opens the comment screen for the post for a result; onActivityResult
     * uses clickedPosition to collapse that row's comments.
     */
    @Override
    public void onPlayClicked(int position) {
        String postId = postAdapter.getItems().get(position).getPostId();
        clickedPosition = position;
        IntentUtils.startAddCommentOrReplyForResult(this, MemoryDetailsType.MEMORIES_COMMENTS_DETAILS, postId, null);
    }

    /**
     * Flips the comment-expanded flag of one row and redraws it.
     */
    @Override
    public void onHeaderClicked(int pos) {
        MemoriesModel memoriesModel = postAdapter.getItems().get(pos);
        postAdapter.getItems().get(pos).setCommentExpanded(!memoriesModel.isCommentExpanded());
        postAdapter.notifyItemChanged(pos);
    }

    /**
     * Opens the poster's profile. If the getRefreshToken value equals the poster id, the profile
     * type is USER and the expert type is EXPERT only when the KEY_COMMUNITY_USER_TYPE cart pref
     * is "2". In every other case, including a null token, the type stays AUTHOR and the expert
     * type comes from the post.
     */
    @Override
    public void onAddToCartClicked(int pos) {
        MemoriesModel memoriesModel = postAdapter.getItems().get(pos);
        MyProfileDetailPage.ProfileType type = MyProfileDetailPage.ProfileType.AUTHOR;
        MyProfileDetailPage.UserType expertType = MyProfileDetailPage.UserType.NORMAL;
        if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
            if (memoriesModel.getPostGivenById().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                type = MyProfileDetailPage.ProfileType.USER;
                if (AppPrefsHelper.getCartPrefs().getString(logTag, "KEY_COMMUNITY_USER_TYPE", "0").equals("2")) {
                    expertType = MyProfileDetailPage.UserType.EXPERT;
                }
            } else {
                expertType = memoriesModel.getExpertType();
            }
        } else {
            expertType = memoriesModel.getExpertType();
        }
        IntentUtils.openMyProfileDetail(context, memoriesModel.getPostGivenById(), type, memoriesModel.getPostGivenByName(), memoriesModel.getPostGivenByProfileDescDetail(), memoriesModel.getPostGivenByProfileImageUrl(), memoriesModel.getPostGivenByType(), expertType, false, logTag);
    }

    /**
     * Opens the comment detail with request code 2363; when result code 2364 comes back,
     * onActivityResult collapses this row's comments.
     */
    @Override
    public void onNameClicked(int position) {
        String postId = postAdapter.getItems().get(position).getPostId();
        clickedPosition = position;
        IntentUtils.startMemoryCommentDetailForResult(this, postId, 2363);
    }

    /**
     * Plays the like animation on the heart and toggles the like when it ends. If the tapped
     * image's tag differs from the last one, a reversed 1 ms pass runs first, and when it ends it
     * starts a normal pass with position -1. The normal pass with the real position is started in
     * every case. Only that pass calls toggleLike; passes with -1 only hide the image.
     */
    @Override
    public void onImageAction(int pos, ImageView imageView) {
        if (checkLoginForAction(getResources().getString(StringRes.for_like_on_your_memory), MyProfileActivity.ProfileFlowType.MEMORY_POST_LIKE)) {
            if (lastLikedView == null || (lastLikedView.getTag() != imageView.getTag())) {
                lastLikedView = imageView;
                animator = null;
                animateLike(pos, imageView, true);
            }
            animateLike(pos, lastLikedView, false);
        }
    }

    /**
     * Returns true only when the network is available and the session is valid. Online but logged
     * out starts the profile flow for a result; offline shows the header if an own-list login is
     * pending, or the settings dialog otherwise. Any online call also clears
     * pendingOwnProfileAction.
     */
    public boolean checkLoginForAction(String title, MyProfileActivity.ProfileFlowType profileFlowType) {
        if (AppUtils2.isNetworkAvailable(this)) {
            pendingOwnProfileAction = false;
            if (userProfile.isUserSessionValid()) {
                return true;
            } else {
                IntentUtils.startMyProfileForResult(context, profileFlowType, title, "", false);
            }
        } else {
            if (pendingOwnProfileAction) {
                showHeader();
            } else {
                DialogUtils.showSettingsDialog(this);
            }
        }
        return false;
    }

    /**
     * Runs the TakingOff animation on the heart image. reverse true gives a 1 ms pass with no
     * delay; false makes the image visible and runs 1000 ms after a 200 ms delay. The animator
     * field keeps the handle of the latest pass.
     */
    private void animateLike(int pos, ImageView imageView, boolean reverse) {
        Logger.getInstance().logError(logTag, "$$$" + pos);

        long duration = 0;
        long delay = 0;
        if (!reverse) {
            imageView.setVisibility(View.VISIBLE);
            duration = 1000;
            delay = 200;
        } else {
            duration = 1;
        }
        animator = YoYo.with(Techniques.TakingOff).duration(duration).delay(delay).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A reverse pass chains into a normal pass with position -1, so it hides the image
                // when done but never toggles the like.
                if (reverse) {
                    animateLike(-1, imageView, false);
                } else {
                    imageView.setVisibility(View.GONE);
                    // toggleLike is reached only for a position other than -1 that is not past the
                    // last index of the list.
                    if (pos != -1 && postAdapter != null && postAdapter.getItems() != null) {
                        Logger.getInstance().logError(logTag, "$$$" + pos + " / " + postAdapter.getItems().get(pos).getPostId());
                        if (postAdapter.getItems().size() - 1 >= pos) {
                            toggleLike(pos);
                        }
                    }
                }
            }
        }).playOn(imageView);
    }

    /**
     * Checks login again, because the animation ends after a delay. It sends the opposite of the
     * current state through deleteMemory: "0" when the post id is in sliderItems (liked) and "1"
     * otherwise, along with the user's gender, name and id. The response arrives at
     * onDeleteSuccess, which updates sliderItems and the count.
     */
    public void toggleLike(int pos) {
        if (checkLoginForAction(getResources().getString(StringRes.for_like_on_your_memory), MyProfileActivity.ProfileFlowType.MEMORY_POST_LIKE)) {
            MemoriesModel memoriesModel = postAdapter.getItems().get(pos);
            String like = ProductListHolder.sliderItems.contains(memoriesModel.getPostId()) ? "0" : "1";
            if (AppUtils2.isNetworkAvailable(context)) {
                memoriesPresenter.deleteMemory(memoriesModel.getPostId(), userSession.getGender(), userSession.getFullName(), like, MemoryItemType.MEMORY, userSession.getUserId(), pos);
            } else {
                DialogUtils.showSettingsDialog(this);
            }
        }
    }

    /**
     * Opens the shop target for one slice of a post's shop items. A config with page 1 opens a
     * product detail, where isLive is true only when its count is 1; any other page opens the
     * subcategory product listing built from its code and value, with request code 1505.
     */
    @Override
    public void onSliceSelected(int cardPos, int pos) {
        PagedFilterConfig config = (PagedFilterConfig) postAdapter.getItems().get(pos).getShopItems().get(cardPos);
        if (config.getPage() == 1) {
            boolean isLive = config.getCount() == 1;

            ProductDetailIntentModel model = new ProductDetailIntentModel(this, isLive, config.getName(), "", null, logTag);
            model.setKeyRefTag("memories");
            ActivityLauncher.openProductDetail(model);
        } else {
            PageTypeModel pageTypeModel = new PageTypeModel();
            pageTypeModel.setPageTypeValue("subcategory");
            pageTypeModel.setSubCatId(config.getCode());
            pageTypeModel.setCatid(config.getValue());
            pageTypeModel.setRef2Param("memories");
            ActivityLauncher.openProductMain(this, pageTypeModel, 1505, config.getValue(), false);
        }
    }

    /**
     * Opens the child selector; bumpie lists show only the overlay and keep the child list and
     * subtitle hidden.
     */
    private void showOverlay() {
        loading = true;
        overlayLayout.setVisibility(View.VISIBLE);
        if (listType == ListType.BUMPIE) {
            recyclerView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds share text for the post and opens the share card; logged-out users are sent to the
     * profile flow instead. For the user's own post the text names up to three tagged children, or
     * two names plus a count of the rest; other users' posts and posts without tags get the
     * generic invitation to tag. Bumpie lists replace the text with the pregnancy-week sentence
     * built from the bumpie title.
     */
    @Override
    public void onItemTapped(int pos) {
        String messageString = getString(StringRes.share_on_community);
        MyProfileActivity.ProfileFlowType actionType = MyProfileActivity.ProfileFlowType.MEMORY_POST_SHARE;
        // typeName is the milestone, bumpies or memory word for the list type and is inserted into
        // each tag sentence.
        String typeName = (listType == ListType.MILESTONE) ? getString(StringRes.text_milestone) : (listType == ListType.BUMPIE) ? getString(StringRes.text_bumpies) : getString(StringRes.text_memory);
        String shareString = "";


        if (userProfile.isLoggedIn()) {
            // The post counts as the user's own when its poster id equals the getRefreshToken
            // value.
            if (postAdapter.getItems().get(pos).getPostGivenById().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                ArrayList<MemoriesUserModel> memoriesUserModelList = postAdapter.getItems().get(pos).getChildTags();
                if (memoriesUserModelList == null) {
                    shareString = getResources().getString(StringRes.can_also_tag) + typeName + getString(StringRes.tag_users_mstone_Post_details);
                } else if (memoriesUserModelList.size() == 0) {
                    shareString = getResources().getString(StringRes.can_also_tag) + typeName + getString(StringRes.tag_users_mstone_Post_details);
                } else if (memoriesUserModelList.size() == 1) {
                    // The first tag's getUserDesc (gender) picks the pronoun string, and its getUserName is
                    // placed in the sentence. With 5 tags, two are listed and the rest appear as
                    // "and 3".
                    if (memoriesUserModelList.get(0).getUserDesc().equalsIgnoreCase("Male")) {
                        shareString = getString(StringRes.he_is_tagged) + memoriesUserModelList.get(0).getUserName() + getResources().getString(StringRes.can_tag_users_mstone_Post_details_1) + typeName + getString(StringRes.tag_users_mstone_Post_details);
                    } else if (memoriesUserModelList.get(0).getUserDesc().equalsIgnoreCase("Female")) {
                        shareString = getString(StringRes.she_is_tagged) + memoriesUserModelList.get(0).getUserName() + getString(StringRes.can_tag_users_mstone_Post_details_1) + typeName + getString(StringRes.tag_users_mstone_Post_details);
                    } else {
                        shareString = getString(StringRes.it_is_tagged) + memoriesUserModelList.get(0).getUserName() + getString(StringRes.can_tag_users_mstone_Post_details_1) + typeName + getString(StringRes.tag_users_mstone_Post_details);
                    }
                } else if (memoriesUserModelList.size() == 2) {
                    // Two tags give "name, and, name"; three tags add a comma-joined first name
                    // before the pair.
                    shareString = getString(StringRes.text_they_are_tagged) + memoriesUserModelList.get(0).getUserName() + getString(StringRes.tagged_and) + memoriesUserModelList.get(1).getUserName() + getString(StringRes.can_tag_users_mstone_Post_details_1) + typeName + getString(StringRes.tag_users_mstone_Post_details);
                } else if (memoriesUserModelList.size() == 3) {
                    shareString = getString(StringRes.text_they_are_tagged) + memoriesUserModelList.get(0).getUserName() + getString(StringRes.comma_tagged) + memoriesUserModelList.get(1).getUserName() + getString(StringRes.tagged_and) + memoriesUserModelList.get(2).getUserName() + getString(StringRes.can_tag_users_mstone_Post_details_1) + typeName + getString(StringRes.tag_users_mstone_Post_details);
                } else if (memoriesUserModelList.size() > 3) {
                    shareString = getString(StringRes.text_they_are_tagged) + memoriesUserModelList.get(0).getUserName() + getString(StringRes.comma_tagged) + memoriesUserModelList.get(1).getUserName() + getString(StringRes.tagged_and) + (memoriesUserModelList.size() - 2) + getString(StringRes.text_they_are_tagged_2) + typeName + getString(StringRes.tag_users_mstone_Post_details);
                }

            } else {
                shareString = getResources().getString(StringRes.can_also_tag) + typeName + getString(StringRes.tag_users_mstone_Post_details);
            }

            // For bumpies the tag sentence built above is discarded in favour of the week
            // sentence.
            if (listType == ListType.BUMPIE) {
                shareString = getString(StringRes.share_my_pregnancy_week) + " " + postAdapter.getItems().get(pos).getBumpieModel().getTitle() + " " + getString(StringRes.share_last_week);
            }

            // The share model gets type 7, text made of the sentence, a newline and the memory
            // share URL built from the post id and image URL, and the post image URL.
            ShareModel shareModel = new ShareModel(7, shareString + "\n" + ApiEndpoints.getInstance().shareUrlForMemory(postAdapter.getItems().get(pos).getPostId(), postAdapter.getItems().get(pos).getPostImageUrl()), postAdapter.getItems().get(pos).getPostImageUrl());
            shareModel.setExtraText(shareString);
            shareModel.setMemoryPostId(postAdapter.getItems().get(pos).getPostId());
            shareModel.setMemoryPostImageUrl(postAdapter.getItems().get(pos).getPostImageUrl());

            if (listType == ListType.BUMPIE) {
                shareModel.setFromModule("parenting_my_bumpie");
                shareModel.setFromMyBumpie(true);
                shareModel.setComment(postAdapter.getItems().get(pos).getPostText());
                shareModel.setImageUrl(postAdapter.getItems().get(pos).getPostImageUrl());
                shareModel.setWeek("Week " + postAdapter.getItems().get(pos).getBumpieModel().getTitle());
            } else if (listType == ListType.MILESTONE) {
                shareModel.setFromModule("parenting_my_milestone");
            } else if (listType == ListType.MEMORY) {
                shareModel.setFromModule("parenting_my_memories");
            }

            // The event action depends on whether the list is another user's or the user's own.
            if (userType == UserType.OTHER) {
                shareModel.setEventAction("page_type-communityviewallmemories");
            } else {
                shareModel.setEventAction("page_type-communitymymemories");
            }

            // The share card's loader callbacks drive the progress banner: show calls
            // onUploadFinished and hide calls hideProgress.
            ActivityMemoriesUploadPhoto.showChildCard(context, uploadAnchorView, postAdapter.getItems().get(pos), shareModel, "", "", new LoaderCallback() {
                @Override
                public void onShowLoader() {
                    onUploadFinished();
                }

                @Override
                public void onHideLoader() {
                    hideProgress();
                }
            }, null);
        } else {
            IntentUtils.startMyProfileForResult(context, actionType, messageString, "", false);
        }

    }

    /**
     * Shows the progress banner; it is used as the show half of the share-card loader and of
     * onToggled, and it does not reload the list.
     */
    public void onUploadFinished() {
        showNetworkBanner();
    }

    /**
     * The progress banner follows the toggle: shown while on, hidden when off.
     */
    @Override
    public void onToggled(boolean isToggled) {
        if (isToggled) {
            onUploadFinished();
        } else {
            hideProgress();
        }
    }

    /**
     * Puts paging back at its start: page 1, hasMore true, firstPageLoaded false, the header row
     * turned off and a new empty model given to the adapter. Unless opened from the landing
     * screen, it also clears the profile prefs stored under logTag. Callers follow it with
     * requestMemories to fetch page 1.
     */
    public void resetListing() {
        if (!fromLanding) {
            AppPrefsHelper.getProfilePrefs().clear(logTag);
        }
        pendingResumePosition = -1;
        AppUtils2.hideKeyboard(context);
        hasMore = true;
        firstPageLoaded = false;
        pageNumber = 1;
        if (postAdapter.isHeaderEnabled()) {
            postAdapter.setHeaderEnabled(false);
        }
        memoriesData = new MemoriesParentModel();
        if (postAdapter != null) {
            postAdapter.setMemoriesList(memoriesData);
        }
    }

    public void scrollToTop() {
        videoRecyclerView.scrollToPosition(0);
    }

    /**
     * Renders the view into a JPEG at quality 90 and returns its URI as a string, or an empty
     * string on failure or when no bitmap was produced. Below Android Q it writes
     * FC_SHARE/temp.jpg in external storage and returns a file URI. From Q on it inserts a new
     * entry in the shared Pictures collection, named after the current date, and returns its
     * content URI.
     */
    public static String saveViewAsImage(View view) {
        Bitmap bitmap = getViewBitmap(view);

        if (bitmap != null) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String FC_SHARE_DIR = Environment.getExternalStorageDirectory() + "/FC_SHARE";
                File dir = new File(FC_SHARE_DIR);


                File imageFile = null;
                try {
                    if (!dir.exists()) dir.mkdir();
                    imageFile = new File(FC_SHARE_DIR + "/temp.jpg");
                    // createNewFile leaves an existing temp.jpg in place; the stream below then
                    // overwrites its contents, so each save replaces the previous one.
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

                // try-with-resources also closes the stream if compressing throws.
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    int quality = 90;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }

                return Uri.fromFile(imageFile).toString();
            } else {
                ContentValues contentValues = new ContentValues();
                Date d = new Date();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, d + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                ContentResolver resolver = AppController2.getInstance().getAppContext().getContentResolver();
                Uri uri = null;

                try {
                    // insert can return null, which is reported as an empty string.
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    if (uri == null) {
                        return "";
                    }

                    OutputStream outputStream = resolver.openOutputStream(uri);
                    int quality = 90;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    if (uri != null) {
                        // Don't leave an orphan entry in the MediaStore
                        resolver.delete(uri, null, null);
                    }
                    return "";
                }
                return uri.toString();
            }

        } else {
            return "";
        }
    }

    /**
     * Turns on the view's drawing cache only for as long as it takes to build a bitmap from it.
     */
    public static Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * Scrolls to the top and reloads from page 1 after an upload; the request the upload result
     * comes from is checked in onActivityResult.
     */
    public void onUploadResult(String capturedImageUrl) {
        scrollToTop();
        resetListing();
        requestMemories("From onActivityResultMemoryUpload");
    }

    /**
     * Sets up the screen, the presenter and the bottom upload button, reads the launch extras,
     * sets the title for the list type, then hands over to requestInitialData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_my_memories);
        // Orientation is left unspecified on Android O and locked to portrait on every other
        // version.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        userSession = UserProfile.getInstance(context);

        memoriesPresenter = new MyMemoriesPresenter(this, new MemoriesDataSource(), userSession);

        // The bottom button opens the upload flow for the list type: memory upload for a result
        // with request code 5001, which onActivityResult turns into a reload; the bumpie frame
        // listing; or, for any other type including null, the milestone landing.
        setBottomClickListener(v -> {
            AnalyticsEvents.trackEvent("upload_photo_click|memories|community");
            if (listType == ListType.MEMORY)
                IntentUtils.startMemoriesUploadForResult(MemoriesFilterActivity.this, 5001, false, "", "");
            else if (listType == ListType.BUMPIE)
                IntentUtils.startMyBumpieFrameListing(MemoriesFilterActivity.this, false);
            else
                IntentUtils.startMilestoneLanding(MemoriesFilterActivity.this);
        });
        setStatusText(context.getResources().getString(StringRes.upload_photo));
        applyBottomBehavior();

        // Extras are read before the title and requestInitialData, which both branch on listType
        // and userType.
        readIntentExtras(getIntent());
        if (listType == ListType.MILESTONE) {
            setTitleString(getString(StringRes.milestone_my_memory_title));
        } else
            if (listType == ListType.BUMPIE) {
                setTitleString(getString(StringRes.tracker_my_bumpie));
            } else {
                setTitleResource(StringRes.title_my_memories);
            }

        requestInitialData();
    }

    /**
     * An own list needs a logged-in user: if logged in, the views are set up now; otherwise the
     * profile flow starts, and a later onActivityResult or onReset continues the setup. Lists of
     * other users are set up straight away.
     */
    private void requestInitialData() {
        if (userType == UserType.OWN) {
            String message = getResources().getString(StringRes.for_regarding_my_memory);
            MyProfileActivity.ProfileFlowType actionType = MyProfileActivity.ProfileFlowType.MEMORY_FILTER;
            pendingOwnProfileAction = true;
            if (userSession.isLoggedIn()) {
                initViews();
            } else {
                IntentUtils.startMyProfileForResult(context, actionType, message, "", false);
            }
        } else {
            initViews();
        }
    }

    /**
     * Finds the views, builds the post adapter and listeners, then either locks the header for
     * another user's list or enables the child selector and requests the children, and finally
     * asks for page 1. It also runs from onActivityResult and, through requestInitialData, from
     * onReset.
     */
    private void initViews() {
        uploadAnchorView = findViewById(ViewIds.rlUpdaterLayout);
        emptyLayout = (RelativeLayout) findViewById(ViewIds.rlEmptyLayout);
        emptyTitle = (TextView) findViewById(ViewIds.txtEmptyTitle);
        headerText = (TextView) findViewById(ViewIds.txt_header);
        emptyMessage = (TextView) findViewById(ViewIds.txtEmptyMessage);
        videoRecyclerView = (ExoPlayerRecyclerView) findViewById(ViewIds.home_feed_rv);
        swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.swipe_refresh_layout);
        loadMoreProgress = (CircularProgressBar) findViewById(ViewIds.circularProgressbar);
        recyclerView = (RecyclerView) findViewById(ViewIds.rv_child_list);
        overlayLayout = (RelativeLayout) findViewById(ViewIds.overlayLayoutRl);

        // The subtitle takes 0.3 of the toolbar row's weight, with a 15 dp right margin, and is
        // right aligned.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f);
        params.setMargins(0, 0, Math.round(AppUtils2.convertDpToPixel(this, 15f)), 0);
        subtitleView.setLayoutParams(params);
        subtitleView.setGravity(Gravity.RIGHT);

        userSession = UserProfile.getInstance(context);

        stopScrollingToolbar();
        applyBottomBehavior();
        LinearLayoutManager layoutManagerMemories = new LinearLayoutManager(context);
        videoRecyclerView.setLayoutManager(layoutManagerMemories);
        memoriesData = new MemoriesParentModel();


        // Bumpie lists use the adapter constructor that takes an extra true flag.
        if (listType == ListType.BUMPIE) {
            postAdapter = new MemoriesFilterAdapter(this, memoriesData, true, layoutManagerMemories, videoRecyclerView, fromNotification);
        } else {
            postAdapter = new MemoriesFilterAdapter(this, memoriesData, layoutManagerMemories, videoRecyclerView, fromNotification);
        }
        videoRecyclerView.setAdapter(postAdapter);
        overlayLayout.setOnTouchListener(this);

        setupPagination(videoRecyclerView, layoutManagerMemories, false);


        // A pull marks pulledToRefresh before reloading, so requestMemories does not start the
        // spinner again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pulledToRefresh = true;
                refreshPage("pull to refresh");

            }
        });

        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(context, ColorRes.colorPrimary),
                ContextCompat.getColor(context, ColorRes.colorAccent),
                ContextCompat.getColor(context, ColorRes.colorDeviceBlue),
                ContextCompat.getColor(context, ColorRes.colorPrimaryDark));

        showToolbarTitle("", null);
        // Another user's list has no child selector; its title uses the passed user name when
        // there is one and the generic show-all title otherwise.
        if (userType == UserType.OTHER) {
            subtitleView.setVisibility(View.GONE);
            subtitleView.setOnClickListener(null);
            rotationLayout.setOnClickListener(null);
            profileImage.setOnClickListener(null);
            setToolbarBackEnabled(false);
            if (listType == ListType.MILESTONE) {
                if (userName != null) {
                    showToolbarTitle(userName + getResources().getString(StringRes.s_milestone_title), null);
                } else {
                    showToolbarTitle(getResources().getString(StringRes.show_all_milestones), null);
                }
            } else
                if (listType == ListType.BUMPIE) {
                    showToolbarTitle(getString(StringRes.show_all_bumpies), null);
                } else {
                    if (userName != null) {
                        showToolbarTitle(userName + getResources().getString(StringRes.s_memory), null);
                    } else {
                        showToolbarTitle(getResources().getString(StringRes.show_all_memories), null);
                    }

                }
            profileImage.setVisibility(View.GONE);
            childId = "";
            childName = "";
        } else {
            // An own list enables the selector and asks for the children, which arrive in
            // showChildren.
            setToolbarBackEnabled(true);
            setupOverlayClicks();
            memoriesPresenter.loadChildren();
        }
        requestMemories("on create");
    }

    /**
     * Scrolls to the top, resets paging and requests page 1; fromMethod is only logged.
     */
    private void refreshPage(String fromMethod) {
        Logger.getInstance().logError(logTag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        scrollToTop();
        resetListing();
        requestMemories("From Regresh");
    }

    /**
     * Requests the next page when a downward scroll reaches the end, meaning visible rows plus the
     * first visible position are at least the item count; for example 5 rows visible from position
     * 10 with 15 items triggers it. hasMore is cleared before the request so further scroll events
     * do not send duplicates until showDiscussion, onError or requestMemories sets it again.
     */
    private void setupPagination(RecyclerView recyclerView, LinearLayoutManager layoutManager, boolean memoriesPagination) {
        Logger.getInstance().logError(logTag, "setPagination >> memoriesPagination: " + memoriesPagination);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(logTag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    Logger.getInstance().logError(logTag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + hasMore);
                    if (hasMore && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        Logger.getInstance().logError(logTag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                        hasMore = false;
                        Logger.getInstance().logError(logTag, "Last Item Showing !");
                        requestMemories("setPagination");
                    }
                }
            }
        });
    }

    /**
     * Requests the current pageNumber for the current childId with pageSize and the memory type
     * matching listType; any type other than milestone or bumpie, including null, asks for
     * MY_MEMORIES. Page 1 turns on the swipe spinner unless a pull already shows it, and later
     * pages show the bottom progress bar.
     */
    public void requestMemories(String fromMethod) {
        Logger.getInstance().logError(logTag, "makeMemoriesListingRequest  fromMethod : " + fromMethod);

        if (AppUtils2.isNetworkAvailable(context)) {
            if (pageNumber == 1) {
                if (!pulledToRefresh)
                    swipeRefresh.post(() -> {
                        swipeRefresh.setRefreshing(true);
                    });
                else
                    pulledToRefresh = false;
            } else {
                loadMoreProgress.setVisibility(View.VISIBLE);
            }
            if (listType == ListType.MILESTONE) {
                memoriesPresenter.loadMemories(userId, childId, pageSize, pageNumber, GetMemoriesRequestHelper.MemoryType.MY_MILESTONE, null);
            } else if (listType == ListType.BUMPIE) {
                memoriesPresenter.loadMemories(userId, childId, pageSize, pageNumber, GetMemoriesRequestHelper.MemoryType.MY_BUMPIE, null);
            } else {
                memoriesPresenter.loadMemories(userId, childId, pageSize, pageNumber, GetMemoriesRequestHelper.MemoryType.MY_MEMORIES, null);
            }
        } else {
            // Offline on page 1 shows the header. Offline on later pages shows a toast and sets
            // hasMore again, which the scroll listener cleared.
            if (pageNumber == 1) {
                ((BaseCommunityActivity) context).showHeader();
            } else {
                hasMore = true;
                Toast.makeText(context, getString(StringRes.network_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dispatches on request and result codes: 7777 finishes an own list on result 23 and sets up
     * the views on 22; 2363 with 2364, and 100 with 101, collapse the comments of the row last
     * opened; 5001 with an uploaded photo URL reloads the list; 691 restores the video seek time
     * and resumes playback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 7777) {
            if (resultCode == 23) {
                if (userType == UserType.OWN) {
                    finish();
                }
            }
            if (resultCode == 22) {
                initViews();
            }

        }
        if ((resultCode == 2364 && requestCode == 2363)
                || (resultCode == 101 && requestCode == 100)) {
            postAdapter.getItems().get(clickedPosition).setCommentExpanded(false);
            postAdapter.notifyItemChanged(clickedPosition);
        }
        if (requestCode == 5001
                && data != null
                && data.hasExtra("key_uploaded_photo_url")) {
            onUploadResult(data.getStringExtra("key_uploaded_photo_url"));
        }
        if (requestCode == 691 && videoRecyclerView.getPlayer() != null) {
            // The seek time comes from the video_position extra, falling back to the current seek
            // time when there is no data or no extra.
            videoRecyclerView.setCurrentSeekTime(data != null ? data.getLongExtra("video_position", videoRecyclerView.getCurrentSeekTime()) : videoRecyclerView.getCurrentSeekTime());
            videoRecyclerView.resumePlayback();
        }
    }


    /**
     * When opened from a notification, back opens the memories screen instead of returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification) {
            openMemories();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Clears the references to the child list, adapter, model and presenter and asks the runtime
     * for garbage collection before the base class teardown; any exception is printed.
     */
    @Override
    protected void onDestroy() {
        try {
            if (recyclerView != null)
                recyclerView = null;

            if (postAdapter != null)
                postAdapter = null;

            if (memoriesData != null)
                memoriesData = null;


            if (memoriesPresenter != null)
                memoriesPresenter = null;


            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

    }

    /**
     * Redraws the pending row, if one is set, before the base class resumes.
     */
    @Override
    public void onResume() {
        if (pendingResumePosition != -1)
            postAdapter.notifyItemChanged(pendingResumePosition);
        super.onResume();
    }

    /**
     * Any touch on the overlay closes it along with the child list; returning false leaves the
     * event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        loading = false;
        recyclerView.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    /**
     * If an own-list login was pending, resets the paging fields and reruns requestInitialData,
     * which sets up the views again with a new model; otherwise scrolls to the top, resets the
     * list and reloads page 1.
     */
    @Override
    public void onReset() {
        if (pendingOwnProfileAction) {
            if (!fromLanding) {
                AppPrefsHelper.getProfilePrefs().clear(logTag);
            }
            pendingResumePosition = -1;
            AppUtils2.hideKeyboard(context);
            hasMore = true;
            firstPageLoaded = false;
            pageNumber = 1;
            requestInitialData();
        } else {
            scrollToTop();
            resetListing();
            requestMemories("From Refresh");
        }
    }


    /**
     * OWN requires a login and gets the child selector; OTHER gets a fixed title and no selector.
     */
    public enum UserType {
        OWN, OTHER
    }

    /**
     * Picks the request type, titles, empty texts and share wording; BABY_GROWTH takes the memory
     * branch wherever there is one.
     */
    public enum ListType {
        MEMORY, MILESTONE, BUMPIE, BABY_GROWTH
    }

    /**
     * Passed to fetchFilteredMemories and returned through onFetchSuccess to set a post's private
     * flag.
     */
    public enum VisibilityType {
        PUBLIC, PRIVATE
    }


    /**
     * Shows the avatar and the subtitle, then makes the subtitle, the rotation layout and the
     * avatar all open or close the child overlay; bumpie lists keep the subtitle and child list
     * hidden.
     */
    public void setupOverlayClicks() {
        profileImage.setVisibility(View.VISIBLE);
        if (listType == ListType.BUMPIE) {
            recyclerView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
        }
        // Toggles the child selector overlay
        View.OnClickListener onClickListener = view -> {

            // The loading flag tells whether the overlay is open: when false, showOverlay opens
            // it; when true, the overlay and the child list are hidden.
            if (!loading) {
                showOverlay();
            } else {
                loading = false;
                recyclerView.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);
            }
        };

        subtitleView.setOnClickListener(onClickListener);
        rotationLayout.setOnClickListener(onClickListener);
        profileImage.setOnClickListener(onClickListener);
    }
}
