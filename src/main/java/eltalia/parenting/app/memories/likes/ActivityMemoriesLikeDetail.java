/*
 * Shows the paged list of users who liked a memory, or a comment or reply on it, and lets the
 * viewer open a liker's profile or follow or unfollow them. onCreate reads the target ids from the
 * intent, builds the views and requests page one. Later pages are requested when a downward scroll
 * reaches the last row, and pull-to-refresh starts over from page one. pageNumber, canLoadMore,
 * hasLoadedOnce and items are shared by the request, scroll and result paths. Results arrive
 * through the listener methods this class implements, which append to the list and advance or stop
 * paging.
 */
package eltalia.parenting.app.memories.likes;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.community4.CommunityHeaderPrefs;
import app.community5.CommunityUserFollowActionRequestHelper;
import app.config.ActivityEvent;
import app.config.AppPrefsHelper;
import app.config.MemoryActionType;
import app.config.ProductListHolder;
import app.config.UserProfile;
import app.log.Logger;
import app.memories.MemoriesLikeModel;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import community.likes.ItemActionListener;
import community.likes.LikesDataSource;
import community.likes.LikesDetailsAdapter;
import community.likes.LikesResultListener;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.community.MyProfileDetailPage;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class ActivityMemoriesLikeDetail extends BaseCommunityActivity implements LikesResultListener, ItemActionListener {

    private final String tag = "ActivityMemoriesLikeDetail";
    /**
     * Set by the swipe listener so the first-page load does not start a second spinner on top of
     * the one SwipeRefreshLayout already shows; cleared once that load begins.
     */
    private boolean pulledToRefresh = false;

    /**
     * Gate for scroll-triggered loads. It is cleared before a request so repeated scroll events
     * cannot start duplicates, and set again by a non-empty result, an error or a failed network
     * check.
     */
    private boolean canLoadMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout containerLayout;
    private TextView titleView, messageView, subtitleView;
    private CircularProgressBar progressBar;
    private CardView cardView;

    private RecyclerView recyclerView;
    private LikesDetailsAdapter adapter;
    private LikesDataSource presenter;
    private Context context;
    private UserProfile userSession;
    /**
     * Accumulated likes across pages; it is null after resetPagination until the next result
     * arrives.
     */
    private ArrayList items;

    /**
     * One-based page to request next; advanced only after a non-empty page arrives.
     */
    private int pageNumber = 1;
    private final int pageSize = 10;

    private int visibleItemCount, pastVisibleItems, totalItemCount;
    /**
     * Chooses between appending to items and starting a fresh list in onLikesLoaded.
     */
    private boolean hasLoadedOnce = false;

    /**
     * Follow or unfollow, decided per tap from the followed-ids set before the request is sent.
     */
    private ActivityEvent followAction;
    private String memoryId;
    private String commentId;
    private String replyId;
    private MemoryActionType postType;
    private int selectedPosition;

    /**
     * Passed as the source to the follow analytics events in onActionClick.
     */
    private String trackingSource="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMemoriesLikeDetail);
        // Only API 26 is left with an unspecified orientation; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;

        addBackNavigation((getString(StringRes.likesTitle)), ToolbarTheme.PINK);
        hideToolbarPanel();
        // Must run before the first load, because fetchLikes sends memoryId, commentId, replyId
        // and postType; a missing extra leaves its field null.
        readIntentExtras();
        initViews();
        showProfileView();
        trackingSource="likes|memories|community";
        AnalyticsEvents.trackEvent("likes|memories|community");
        // Requests page one with the full-screen swipe spinner, since pulledToRefresh is still
        // false.
        loadMemoryLikes("Oncreate");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void readIntentExtras() {
        // Each id is read only if present, and a present key with a null value falls back to an
        // empty string.
        if (getIntent().hasExtra("key_memory_id")) {
            memoryId = getIntent().getExtras().getString("key_memory_id", "");
        }


        if (getIntent().hasExtra("postType")) {
            postType = (MemoryActionType) getIntent().getSerializableExtra("postType");

        }
        if (getIntent().hasExtra("key_comment_id")) {
            commentId = getIntent().getExtras().getString("key_comment_id", "");
        }
        if (getIntent().hasExtra("key_reply_id")) {
            replyId = getIntent().getExtras().getString("key_reply_id", "");
        }


    }

    private void initViews() {
        userSession = UserProfile.getInstance(activityContext);
        // Starts empty so the first onLikesLoaded has a list even before resetPagination has run.
        items = new ArrayList();
        swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        containerLayout = (LinearLayout) findViewById(ViewIds.containerLayout);
        titleView = (TextView) findViewById(ViewIds.titleText);
        messageView = (TextView) findViewById(ViewIds.messageText);
        subtitleView = (TextView) findViewById(ViewIds.subtitleText);
        progressBar = findViewById(ViewIds.progressBar);
        presenter = new LikesDataSource(this);
        cardView = (CardView) findViewById(ViewIds.likesCard);
        // The card stays hidden until the first page of likes arrives.
        cardView.setVisibility(View.GONE);
        recyclerView = findViewById(ViewIds.likesRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LikesDetailsAdapter(context, this);
        recyclerView.setAdapter(adapter);
       setupPagination(recyclerView, layoutManager);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activityContext, ColorRes.refreshColorFirst),
                ContextCompat.getColor(activityContext, ColorRes.refreshColorSecond),
                ContextCompat.getColor(activityContext, ColorRes.refreshColorThird),
                ContextCompat.getColor(activityContext, ColorRes.refreshColorFourth));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Hides the card and marks the refresh as user-driven so loadMemoryLikes leaves
                // the existing spinner alone.
                cardView.setVisibility(View.GONE);
                pulledToRefresh = true;
                refreshPage("pull to refresh");

            }
        });


    }

    private void loadMemoryLikes(String fromMethod) {

         if (userSession.isLoggedIn())
            CommunityHeaderPrefs.getInstance().getRefreshToken();


        if (AppUtils2.isNetworkAvailable(activityContext)) {
            // Page one shows the swipe spinner and later pages show the bottom progress bar;
            // onLikesLoaded and onError hide whichever one was shown.
            if (pageNumber == 1) {
                if (!pulledToRefresh)
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });

                else {

                    pulledToRefresh = false;
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);

            }

            // The result comes back asynchronously; pageNumber is not changed here but only after
            // a successful result.
            presenter.fetchLikes(memoryId, commentId, replyId, pageSize, pageNumber, postType);
        } else {
            // Re-enables paging so the next scroll to the bottom can retry once the network
            // returns.
            canLoadMore = true;
            if (pageNumber == 1) {
                pulledToRefresh = false;
                // On page one the spinner is stopped and the header shown; on later pages only a
                // toast is shown, leaving the rows already loaded in place.
                swipeRefreshLayout.setRefreshing(false);
                ((BaseCommunityActivity) activityContext).showHeader();
            } else
                Toast.makeText(activityContext, getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();


        }


    }


    private void refreshPage(String fromMethod) {
        Logger.getInstance().logError(tag, "refreshPage >> fromMethod: " + fromMethod + " >> pulledToRefresh: " + pulledToRefresh);
        // Clears the list and goes back to page one before loading.
        resetPagination();
        loadMemoryLikes("Swipe to refresh");
    }

    private void setupPagination(RecyclerView recyclerView, final LinearLayoutManager llm) {
        Logger.getInstance().logError(tag, "setPagination");

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 Logger.getInstance().logError(tag, "onScrolled >> dx: " + dx + " >> dy: " + dy);
                                                 // Only downward scrolls can trigger a load, so
                                                 // scrolling up at the bottom never requests more.
                                                 if (dy > 0) //check for scroll down
                                                 {
                                                     visibleItemCount = llm.getChildCount();
                                                     totalItemCount = llm.getItemCount();
                                                     pastVisibleItems = llm.findFirstVisibleItemPosition();

                                                     Logger.getInstance().logError(tag, "onScrolled >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems + " >> loading: " + canLoadMore);
                                                     if (canLoadMore) {
                                                         // True when the last row is on screen: with 10 rows,
                                                         // 6 visible children and the first visible at
                                                         // position 4, 6 + 4 >= 10 requests the next page.
                                                         if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                                             Logger.getInstance().logError(tag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> totalItemCount: " + totalItemCount + " >> pastVisiblesItems: " + pastVisibleItems);
                                                             canLoadMore = false;
                                                             Logger.getInstance().logError(tag, "Last Item Showing !");
                                                             loadMemoryLikes("setPagination");


                                                         }
                                                     }
                                                 }
                                             }
                                         }
        );
    }

    @Override
    public void onReset() {
        // Reloads the current pageNumber without clearing pagination state.
        loadMemoryLikes("refresh");
    }

    public void resetPagination() {
        AppUtils2.hideKeyboard(activityContext);
        canLoadMore = true;
        // hasLoadedOnce false makes the next result build a new list instead of appending to the
        // null items.
        hasLoadedOnce = false;
        pageNumber = 1;
        items = null;
        if (adapter != null)
            adapter.setLikes(null);

    }


    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // Redraws all rows 400 ms later; the arguments are not used.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 400);

    }

    @Override
    public void onError(int i, String s) {
        // Stops both loading indicators and lets scrolling retry the same page, since pageNumber
        // was not advanced; the error code and message are ignored.
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        canLoadMore = true;
    }

    @Override
    public void onLikesLoaded(ArrayList arrayList) {
        if (pageNumber == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else
            progressBar.setVisibility(View.GONE);
        // Appends after the first load; otherwise it starts a fresh list, which also covers items
        // being null after a reset.
        if (hasLoadedOnce)
            items.addAll(arrayList);
        else {
            items = new ArrayList();
            items.addAll(arrayList);
        }
        cardView.setVisibility(View.VISIBLE);
        adapter.setLikes(items);

        // A non-empty page always advances pageNumber, even if it is shorter than pageSize, so
        // paging stops only when a page comes back empty. For example, page 3 returning 0 items
        // sets canLoadMore false and leaves pageNumber at 3.
        if (arrayList.size() >= 1) {
            canLoadMore = true;
            pageNumber++;
        } else {
            canLoadMore = false;
        }
        hasLoadedOnce = true;
    }

    @Override
    public void onItemClick(int pos) {
        MemoriesLikeModel likeModel=(MemoriesLikeModel) adapter.getLikes().get(pos);

            MyProfileDetailPage.ProfileType selectedProfileType = MyProfileDetailPage.ProfileType.AUTHOR;
            MyProfileDetailPage.UserType authorType = MyProfileDetailPage.UserType.NORMAL;


            Logger.getInstance().logDebug(tag, "cratedid" + likeModel.getLikeCreaterId());
            // If the liker id matches the stored value from getRefreshToken, the viewer's own
            // profile opens as USER type. In that case a stored community user type of "2" marks
            // it expert; any other liker opens as AUTHOR with the liker's own profile type.
            if(CommunityHeaderPrefs.getInstance().getRefreshToken()!=null) {
                if (likeModel.getLikeCreaterId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {

                    selectedProfileType = MyProfileDetailPage.ProfileType.USER;
                    String profileID = AppPrefsHelper.getCartPrefs().getString2(tag, "KEY_COMMUNITY_USER_TYPE", "0");
                    if (profileID.equals("2"))
                        authorType = MyProfileDetailPage.UserType.EXPERT;

                } else {
                    authorType = likeModel.getProfileType();
                }
            }else{
                authorType = likeModel.getProfileType();
            }
            String gender = "";
            // Gender code 0 maps to male and 1 to female; any other code passes an empty string.
            if(likeModel.getLikeByUserGender()==0) {
                gender = "male";
            }else if(likeModel.getLikeByUserGender()==1) {
                gender = "female";
            }
            IntentUtils.openMyProfileDetail(context,  likeModel.getLikeCreaterId(), selectedProfileType, likeModel.getLikeByUserName(), likeModel.getUserDetailDesc(), likeModel.getLikeByUserPic(),gender,authorType,false,"memories");



    }

    @Override
    public void onActionClick(final int pos) {
        selectedPosition=pos;
        final MemoriesLikeModel likeModel=(MemoriesLikeModel) adapter.getLikes().get(selectedPosition);

        // Membership of the liker id in the shared followed-ids set decides whether this tap
        // follows or unfollows.
        if (!ProductListHolder.productItems.contains(likeModel.getLikeCreaterId())) {
            followAction = ActivityEvent.USER_FOLLOW;
        } else {
            followAction = ActivityEvent.USER_UN_FOLLOW;
        }
        // Only a valid session sends the request; otherwise the user is sent into the join or
        // profile flow.
        if (userSession.isUserSessionValid()) {
            if (AppUtils2.isNetworkAvailable(ActivityMemoriesLikeDetail.this)) {


                CommunityUserFollowActionRequestHelper helper2 = new CommunityUserFollowActionRequestHelper(new CommunityUserFollowActionRequestHelper.UserFollowCallback() {

                    @Override
                    public void onFollowResult(boolean b, ActivityEvent followActionResult) {
                        // The banner shown before submitFollow is hidden in both the success and
                        // the error callback.
                        hideNetworkBanner();
                        // On a false result nothing changes, and the row keeps its previous follow
                        // state.
                        if (b) {
                            if (followActionResult == ActivityEvent.USER_FOLLOW) {
                                if(likeModel.getProfileType()== MyProfileDetailPage.UserType.EXPERT){
                                    AnalyticsEvents.trackExpertProfileFollow( likeModel.getLikeByUserName(),trackingSource);
                                }else{
                                    AnalyticsEvents.trackUserFollow("like_memories", trackingSource);
                                }

                                // Updates the shared set from the action the server reports, then
                                // redraws only the tapped row.
                                ProductListHolder.productItems.add(likeModel.getLikeCreaterId());
                                adapter.notifyItemChanged(pos);
                            } else {

                                ProductListHolder.productItems.remove(String.valueOf(likeModel.getLikeCreaterId()));
                                adapter.notifyItemChanged(pos);
                            }

                        }


                    }

                    @Override
                    public void onFollowError(int errorCode, String errorMessage) {
                        hideNetworkBanner();
                        Toast.makeText(ActivityMemoriesLikeDetail.this, getString(StringRes.followRequestFailed), Toast.LENGTH_SHORT).show();
                    }


                });
                showNetworkBanner();
                helper2.submitFollow(followAction, likeModel.getLikeCreaterId(), CommunityHeaderPrefs.getInstance().getRefreshToken());

            } else {
                DialogUtils.showSettingsDialog(this);
            }
        } else {

            // Logged-in users with an invalid session get a different prompt from visitors who are
            // not logged in.
            String userJoin = getResources().getString(StringRes.joinCommunityPrompt);
            if (userSession.isLoggedIn()) {
                userJoin = getResources().getString(StringRes.loggedInJoinPrompt);
            }
            IntentUtils.startMyProfileForResult(activityContext, MyProfileActivity.ProfileFlowType.MEMORY_FOLLOW_AUTHOR, userJoin,"",false);

        }
    }




}
