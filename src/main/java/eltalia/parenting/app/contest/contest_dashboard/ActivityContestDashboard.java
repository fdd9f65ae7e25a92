/*
 * Shows one contest's dashboard: a summary header for a memory plus a list of ranked memories,
 * each of which can open that memory's photo detail. The activity creates a
 * ContestDashboardPresenter with itself as the ContestDashboardView, and loadContests asks the
 * presenter for data. Results come back through onDataLoaded, which chooses between showData and
 * the empty message, or through onLoadError. The pull-to-refresh spinner is used for page 1 and
 * the CircularProgressBar for later pages. Clicks on the header title and on list rows share
 * isClickLocked, so only one memory opens per two seconds.
 */
package eltalia.parenting.app.contest.contest_dashboard;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AppUtils2;
import app.common.PermissionHelper;
import app.config.UserProfile;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import analytics.IntentUtils;
import belbenor.ContestDashboardModel;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eltalia.parenting.app.community.BaseCommunityActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class ActivityContestDashboard extends BaseCommunityActivity implements ContestDashboardView, ContestDashboardAdapter.ItemClickListener {

    TextView tvCount,tvTitle,tvEntries,tvVotes,tvDays;
    private TextView tvContestName,tvListHeader;
    private RecyclerView recyclerView;
    private ContestDashboardAdapter dashboardAdapter;
    /**
     * Memory id from key_memory_id, or null when the extra is absent; sent with every load
     * request.
     */
    private String memoryId;
    private final String TAG="ActivityContestDashboard";
    /**
     * Contest id from key_contest_id; stays null if the extra is missing.
     */
    private String contestId;
    private CircularProgressBar progressBar;
    private boolean isLoggedIn;
    private LinearLayoutManager layoutManager;
    private LinearSmoothScroller snapHelper;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyLayout;
    private TextView emptyMessageView;
    private boolean isFetching=false;
    private boolean hasMore=true;
    /**
     * Page 1 means a first or reloaded load: the swipe spinner is used, and an empty or failed
     * load restores the header; resetList sets it back to 1.
     */
    private int pageNumber=1;
    /**
     * Number of items requested in each load.
     */
    private final int pageSize=10;


    /**
     * Rows currently shown, kept so that onItemClick can map a position back to its model.
     */
    private ArrayList contestItems;

    private ContestDashboardPresenter presenter;
    /**
     * Summary from the last load that had one, used by the title click; a load without a summary
     * leaves the old value in place.
     */
    private ContestDashboardModel contestSummary;
    /**
     * Cleared again by the next page-1 load that finds it set.
     */
    private boolean skipNextRefresh=false;
    private String toolbarTitle;
    /**
     * Screen name attached to the dashboard and open-profile analytics.
     */
    private String screenName="Contests and Winners|Dashboard|Community";
    // blocks repeated opening of a memory for two seconds after a click
    private boolean isClickLocked=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_contest_dashboard);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Created before initViews, because initViews ends by calling loadContests, which uses the
        // presenter.
        presenter = new ContestDashboardPresenter(this);

        // Extras are read first so the toolbar title and the load arguments exist when initViews
        // runs.
        readIntentExtras();
        initViews();

        AnalyticsEvents.trackEvent(screenName);
        FirebaseAnalyticsHelper.trackContestViewDashboard(ActivityContestDashboard.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void readIntentExtras() {

        // reading contest id
        if(getIntent().hasExtra("key_contest_id")) {
            contestId = getIntent().getStringExtra("key_contest_id");
        }

        if(getIntent().hasExtra("key_memory_id")) {
            memoryId = getIntent().getStringExtra("key_memory_id");
        }
        else{
            memoryId = null;
        }

        if(getIntent().hasExtra("key_contest_name")) {
            // Example: key_contest_name "Smiles" gives the contest_prefix text followed by " -
            // Smiles".
            toolbarTitle = getString(StringRes.contest_prefix) +" - "+ getIntent().getStringExtra("key_contest_name");
        }
        else {
            toolbarTitle = getString(StringRes.contest_prefix);
        }

    }

   private void initViews() {
       hideBottomButton();
       addBackNavigation(toolbarTitle, ToolbarTheme.PINK);

       recyclerView = (RecyclerView)findViewById( ViewIds.rv_contestdashboard);
       layoutManager = new LinearLayoutManager( activityContext);
       // Smooth scroller that places its target item at the top of the list rather than at the
       // nearest edge.
       snapHelper = new LinearSmoothScroller(this) {
           @Override
           protected int getVerticalSnapPreference() {
               return SNAP_TO_START;
           }
       };

       tvCount=  (TextView) findViewById(ViewIds.tvCount);
       tvTitle=  (TextView) findViewById(ViewIds.tvTitle);
       tvEntries=  (TextView) findViewById(ViewIds.tvEntries);
       tvVotes=  (TextView) findViewById(ViewIds.tvVotes);
       tvDays=  (TextView) findViewById(ViewIds.tvDays);
       tvContestName=  (TextView) findViewById(ViewIds.tvContestName);
       tvListHeader=  (TextView) findViewById(ViewIds.tvListHeader);
       recyclerView.setLayoutManager( layoutManager);
       userProfile = UserProfile.getInstance( this);
       progressBar = (CircularProgressBar) this.findViewById(ViewIds.progressbar);
       swipeRefresh = (SwipeRefreshLayout) this.findViewById(ViewIds.swiperefresh);
       emptyLayout = (LinearLayout) this.findViewById(ViewIds.ll_empty);
       emptyMessageView = (TextView) this.findViewById(ViewIds.tv_empty_message);

       // A pull goes through reloadList and resetList, which clear the paging state and load page
       // 1 again.
       swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           @Override
           public void onRefresh() {
                // The layout is already showing its spinner from the pull, so this flag stops
                // loadContests from posting setRefreshing(true) a second time.
                skipNextRefresh=true;
                reloadList("pull to refresh");
           }
       });
       // Four colours cycled by the refresh spinner.
       swipeRefresh.setColorSchemeColors(androidx.core.content.ContextCompat.getColor( activityContext, ColorRes.refresh_progress_1),androidx.core.content.ContextCompat.getColor( activityContext, ColorRes.refresh_progress_2),androidx.core.content.ContextCompat.getColor( activityContext, ColorRes.refresh_progress_3),
               androidx.core.content.ContextCompat.getColor( activityContext, ColorRes.refresh_progress_4));

       dashboardAdapter = new ContestDashboardAdapter(this, activityContext);
       recyclerView.setAdapter(dashboardAdapter);

       // First load, started once the adapter and refresh views exist.
       loadContests( "onCreate");

       tvTitle.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Opens the summary memory only after a summary has loaded, and only while no other
               // open is inside its two-second lock.
               if (contestSummary != null && !isClickLocked) {
                   try{
                       IntentUtils.startPhotoDetail(activityContext, contestSummary.getMemoryId(), false);
                       AnalyticsEvents.trackCompetitionOpenProfile(screenName);
                   }catch (Exception e){
                       e.printStackTrace();
                   }

                   isClickLocked = true;
                   // The Handler is created on the main thread here, so the unlock runs there
                   // after 2000 ms.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           isClickLocked = false;
                       }
                   }, 2000);

               }
           }
       });

   }

    /**
     * The source label is not passed on; a reload is always a full reset.
     */
    private void reloadList(String source) {
        resetList();
    }

   private void showData(ArrayList items, ContestDashboardModel contestSummary){

       if(contestSummary != null) { // if contest summary is null, layout is anyway hidden
           this.contestSummary = contestSummary;
           findViewById(ViewIds.rl_contest_dashboard).setVisibility(View.VISIBLE);

           // The contest-name header is written only for a non-blank user name; otherwise it keeps
           // its previous text.
           if(contestSummary.getUserName()!=null && contestSummary.getUserName().trim().length()>0){
               int indexs=contestSummary.getUserName().indexOf("");
               int len;
               if(indexs<=0){
                   len=contestSummary.getUserName().trim().length();
               }
               else{
                   len=indexs;
               }
               String contestName=contestSummary.getUserName().trim().substring(0,len);
               tvContestName.setText(contestName+getString(StringRes.dashboard_header));
           }
           // Each value is concatenated onto an empty string, so numbers show as digits and a null
           // shows as "null".
           tvCount.setText(""+contestSummary.getRank());
           tvTitle.setText(""+contestSummary.getUserName());
           tvEntries.setText(""+contestSummary.getLikeCount());
           tvVotes.setText(""+contestSummary.getCommentCount());
           tvDays.setText(""+contestSummary.getTotal());
       }
       else{
           findViewById(ViewIds.rl_contest_dashboard).setVisibility(View.GONE);
       }

       // list items
       if(items != null && items.size() > 0) {
           // A non-empty list shows the ranked section and hands the rows to the adapter; an empty
           // or null list hides the section and leaves the adapter's rows as they were.
           findViewById(ViewIds.rl_list).setVisibility(View.VISIBLE);
           tvListHeader.setText(getString(StringRes.ranked_memories));
           dashboardAdapter.setItems(items);
       }
       else{
           findViewById(ViewIds.rl_list).setVisibility(View.GONE);
       }

       // Stops whichever loader loadContests started: the swipe spinner for page 1, stopped
       // through a post just as it was started, or the progress bar for later pages.
       if(pageNumber==1) {
           swipeRefresh.post(new Runnable() {
               @Override
               public void run() {
                   swipeRefresh.setRefreshing(false);
               }
           });
       }else
           hideProgress();

   }

    @Override
    public void onLoadError() {
        if(pageNumber==1) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }else{
            hideProgress();
        }

        // A failed first load restores the header through the base activity; activityContext must
        // be a BaseCommunityActivity for this cast.
        if(pageNumber==1){
            ((BaseCommunityActivity) activityContext).showHeader();
        }
    }


    public void loadContests( String source) {

        // Without a network no request is made: page 1 restores the header, and later pages show a
        // no-connection toast.
        if(AppUtils2.isNetworkAvailable( activityContext)) {

            if(pageNumber==1) {
                if(!skipNextRefresh) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                }
                else{
                    skipNextRefresh=false;
                }
            }
            else{
                showProgress();
            }

            // Page size 10 and page 1 are sent with the contest and memory ids; the result is
            // delivered through onDataLoaded or onLoadError.
            presenter.loadContests(pageSize,1, contestId, memoryId);
        }
        else {
            if(pageNumber==1) {
                ((BaseCommunityActivity) activityContext).showHeader();
            }
            else{
                Toast.makeText(activityContext, getString(StringRes.ERROR_NO_INTERNET_CONNECTION), Toast.LENGTH_SHORT).show();
            }
        }

    }




    /**
     * Returns paging to the first page, drops the rows from both this activity and the adapter,
     * hides the keyboard and then loads again.
     */
    public void resetList() {

        AppUtils2.hideKeyboard( activityContext);

        this.hasMore = true;
        this.isFetching=false;
        this.pageNumber = 1;
        contestItems = null;

        if(this.dashboardAdapter != null) dashboardAdapter.setItems(null);

        loadContests("resetList");

    }

    /**
     * Opens the memory for the clicked row. The position comes from the adapter and is looked up
     * in contestItems, so both must hold the same list; an out-of-range index throws and is
     * caught. The two-second lock is set even when the list is empty.
     */
    @Override
    public void onItemClick(int position) {

        if (!isClickLocked) {
            try {
               if(contestItems != null && contestItems.size() > 0) {
                   ContestDashboardModel model = (ContestDashboardModel) contestItems.get(position);
                   IntentUtils.startPhotoDetail(activityContext, model.getMemoryId(), false);
                   AnalyticsEvents.trackCompetitionOpenProfile(screenName);
               }
            } catch (Exception e) {
                e.printStackTrace();
            }

            isClickLocked = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClickLocked = false;
                }
            }, 2000);

        }

    }




    /**
     * Reloads with the current paging state, unlike pull-to-refresh, which first resets to page 1
     * and clears the list.
     */
    @Override
    public void onReset() {
        loadContests("onRefreshClick");
    }


    @Override
    public void onDataLoaded(ArrayList items, ContestDashboardModel contestSummary) {

        emptyMessageView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // && binds tighter than ||, so data is shown when the list has rows or a summary exists.
        // Example: no rows but a summary shows the header and hides the list section.
        if(items != null && items.size()>0 || contestSummary != null) {

            contestItems = items;
            showData(items, contestSummary);

        }
        else {
            if(pageNumber == 1) {
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });
            }else
                hideProgress();

            // The empty message appears only when both rows and summary are missing; it was hidden
            // at the start of this call.
            emptyMessageView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyMessageView.setText(getString(StringRes.member_contest_empty_result_message));

        }

    }



    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {
        // The login state is taken from the isLoggedIn flag of this callback.
        this.isLoggedIn=isLoggedIn;
        Logger.getInstance().logDebug(TAG,"isloggedin"+isLoggedIn);
    }


    /**
     * Bottom progress bar, used only for pages after the first.
     */
    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logDebug(TAG,"requestcode:"+requestCode);
    }


    private PermissionHelper permissionHelper = new PermissionHelper();


    /**
     * Permission results go to the base class first and then to permissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
