/*
 * Shows each child's vaccination summary in a pull-to-refresh list hosted by the community landing
 * screen. On view creation, initViews fetches the user profile and calls loadSummaries, which
 * installs an empty adapter and a summary presenter but sends no request. A pull to refresh, or
 * one of two activity results, runs fetchUserDetails, then requestUserActionCount, then
 * presenter.requestSummary; the callback merges child details and age descriptions into the
 * summaries and shows them. The presenter is created in loadSummaries, so that method must have
 * run before requestUserActionCount is called. The host activity is cast to
 * CommunityLandingActivity and BaseCommunityActivity, so it must be both.
 */
package eltalia.parenting.app.community;

import ae.eltalia.shopping.parenting.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics5.AnalyticsEvents;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.article.UserActionCountRequestHelper;
import app.community5.ChildAgeDescriptionModel;
import app.community5.CommunityListTypeModel;
import app.community5.UserActionCountModel;
import app.config.UserProfile;
import app.config.ReminderFilter;
import app.growth.OnItemSelectedListener;
import app.growth.VaccinationAdapter;
import app.model2.VaccinationSummaryModel;
import app.vaccination.VaccinationSummaryRequest;
import eltalia.commonlibrary.android.network.parser.UserDetailsParser;
import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.api.network.model.UserDetails;
import app.community4.CommunityHeaderPrefs;
import app.log.Logger;
import app.common.AppUtils2;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CommunityVaccinationFragment extends Fragment
{

    /**
     * Tag passed to Logger for every debug and error line this fragment writes.
     */
    private final String logTag = "CommunityVaccinationFragmentWithLogin";
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Last profile returned by either fetch, passed to the action-count and summary requests.
     */
    public UserDetails userDetails;
    String vaccineNames [] = new String[]{"DTP 3","DTP 3","HIB 3"};
    String vaccineDates [] = new String[]{"27 Apr 2017","12 July 2017","25 May 2017"};

    public VaccinationAdapter adapter;
    private boolean firstLoad= true;
    /**
     * Holds ChildDetails entries and is set only by fetchUserDetails, so the first load from
     * initViews sees it null and attaches no child details.
     */
    private ArrayList childList;
    /**
     * True only between a pull to refresh and the next resetLoadingState or loadSummaries, and it
     * keeps loadSummaries from re-posting the spinner.
     */
    private boolean loading=false;
    private Activity activity;
    /**
     * Holds ChildAgeDescriptionModel entries from the action-count response, matched to summaries
     * by child id.
     */
    private ArrayList vaccineList;
    /**
     * Target row for the next load's pending scroll, set by requestScrollTo.
     */
    public int scrollPosition=0;
    public boolean hasGrowthData=false;
    /**
     * Filter passed to every summary request, read from the arguments in onCreateView.
     */
    private ReminderFilter doseFilterType;

    /**
     * Builds the fragment with both values stored as serializable arguments under fixed keys, so
     * they survive re-creation by the fragment manager.
     */
    public static CommunityVaccinationFragment newInstance(CommunityListTypeModel communityType, ReminderFilter doseFilterType) {

        CommunityVaccinationFragment fragment = new CommunityVaccinationFragment();
        Bundle args = new Bundle();
        args.putSerializable("CommunityListTypeModel", communityType);
        args.putSerializable("dose_filter_type", doseFilterType);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Set in loadSummaries and used by requestUserActionCount, so it is null until loadSummaries
     * has run.
     */
    private VaccinationSummaryRequest presenter;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreateView sets the same field again, so it is set before initViews uses it for
        // contexts and casts.
        activity=getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activity=getActivity();
        // With no arguments bundle at all, the filter falls back to SHOW_ALL.
        doseFilterType = getArguments() != null ? (ReminderFilter) getArguments().getSerializable("dose_filter_type") : ReminderFilter.SHOW_ALL;
        View view = inflater.inflate(R.layout.layout_community_vaccination_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the spinner, replaces the adapter with an empty one and builds a presenter whose
     * callback handles every later summary response.
     */
    private void loadSummaries()
    {
        // The spinner is shown through post so it takes effect after the layout pass, and it is
        // shown only when no refresh is marked as in progress.
        if (!loading)
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });

        else loading=false;

        // Item selection does nothing here, and each call discards earlier items until the next
        // response arrives.
        adapter = new VaccinationAdapter(new ArrayList(), activity, this, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        presenter = new VaccinationSummaryRequest(new VaccinationSummaryRequest.SummaryCallback() {
            @Override
            public void onSummaryLoaded(ArrayList<VaccinationSummaryModel> summaries) {
                // Child details attach only when childList has entries, so hasGrowthData can
                // become true only on that path. IDs are compared as strings ignoring case, and the
                // first matching child wins.
                hasGrowthData=false;
                if(childList!=null && childList.size()>0) {
                    for(int i = 0 ; i < summaries.size() ; i++){

                        if(summaries.get(i).getGrowthDetailModel()!=null){
                            hasGrowthData=true;
                        }

                        for (int j = 0; j < childList.size(); j++) {
                            if(summaries.get(i).getChildId().equalsIgnoreCase(""+((ChildDetails) childList.get(j)).getChildId())){{
                                summaries.get(i).setChildDetailsModel(((ChildDetails) childList.get(j)));

                                break;
                            }
                            }
                        }
                    }
                }

                // Runs even when childList is empty, and each summary takes the description of the
                // first entry with a matching id, compared as text ignoring case.
                if(vaccineList!=null && vaccineList.size()>0) {
                    for(int i = 0 ; i <summaries.size() ; i++){
                        for (int j = 0; j < vaccineList.size(); j++) {
                            if(summaries.get(i).getChildId().equalsIgnoreCase(""+((ChildAgeDescriptionModel) vaccineList.get(j)).getChildId())){

                                summaries.get(i).setChildAgeDescription(((ChildAgeDescriptionModel) vaccineList.get(j)).getChildAgeDescription());
                                break;
                            }
                        }
                    }
                }

                adapter.setItems(summaries);
                // A scroll asked for through requestScrollTo is applied once, on the next
                // successful load, then cleared. It smooth-scrolls to the stored row and, 100 ms
                // later, nudges down another 250 px.
                if(scrollPending){
                    Logger.getInstance().logDebug(logTag, "curren pos for scroll"+ getScrollPosition());
                    recyclerView.smoothScrollToPosition(getScrollPosition());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollBy(0,250);
                        }
                    }, 100);
                    scrollPending=false;
                }
                // A pull to refresh clears this flag, so analytics and the automatic scroll run
                // only on loads not started by the user's refresh.
                if(((CommunityLandingActivity) activity).vaccinationTabRefresh){
                    // Analytics failures are caught so they cannot stop the scroll and spinner
                    // steps below.
                    try {
                        if(hasGrowthData){
                            AnalyticsEvents.trackEvent("vaccination_growth|loggedin_with_child_n_growth_details|community");
                            FirebaseAnalyticsHelper.trackCommunityLandingTabClick(activity,"vaccination","loggedin_with_child_n_growth_details");
                            AppsFlyerEvents.logVaccinationViewed("vaccination_growth|loggedin_with_child_n_growth_details|community");
                        }else {
                            AnalyticsEvents.trackEvent("vaccination_growth|loggedin_with_child_details_without_growth|community");
                            FirebaseAnalyticsHelper.trackCommunityLandingTabClick(activity,"vaccination","loggedin_with_child_details_without_growth");
                            AppsFlyerEvents.logVaccinationViewed("vaccination_growth|loggedin_with_child_details_without_growth|community");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Opened for the growth tracker: scroll further when an expected child is not yet born.
                    if((CommunityLandingActivity) getActivity()!=null && CommunityLandingActivity.notificationModel!=null && (CommunityLandingActivity) getActivity()!=null && CommunityLandingActivity.notificationModel.getPageTypeValue()!=null && (CommunityLandingActivity) getActivity()!=null && CommunityLandingActivity.notificationModel.getPageTypeValue().equalsIgnoreCase("communitygrowthtracker")){
                        // Example: an expected child whose date of birth parses with the pattern
                        // dd-MMM-yyyy and lies after the current time gives a 600 dp scroll. If no
                        // such child is found, or every date fails to parse, the list scrolls 450
                        // dp.
                        ArrayList<ChildDetails> mChildListData = UserProfile.getInstance() != null ? UserProfile.getInstance().getChildDetailsList() : null;
                        boolean isExpected=false;
                        if (mChildListData!=null && mChildListData.size()>0){
                            for (int i = 0; i <mChildListData.size() ; i++) {
                                ChildDetails childDetails = mChildListData.get(i);
                                if (childDetails.isExpected()) {
                                    DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                                    try {
                                        Date dateOfBirth = formatter.parse(childDetails.getDateOfBirth());
                                        if(Calendar.getInstance().getTime().before(dateOfBirth)){
                                            isExpected=true;
                                            recyclerView.smoothScrollBy(0,
                                                    Math.round(AppUtils2.dpToPxFloat(getActivity(),600)));
                                            break;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                }

                            }
                        }
                        if(!isExpected)
                            recyclerView.smoothScrollBy(0,
                                Math.round(AppUtils2.dpToPxFloat(getActivity(),450)));
                    }
                }
                // Both the success and failure paths end the refresh and hide the spinner, so a
                // failed request does not leave it spinning.
                loading = false;
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });
                ((CommunityLandingActivity) activity).vaccinationTabRefresh=true;
            }

            @Override
            public void onFailure(int errorCode, String message) {
                loading = false;
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                });
                ((BaseCommunityActivity) activity).showHeader();
            }


        });
    }

    /**
     * Wires the list and the refresh control, starts a profile fetch and then calls loadSummaries
     * without waiting for it, because the fetch is asynchronous.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rc_list);
        LinearLayoutManager mFollowingsLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mFollowingsLayoutManager);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        progressBar = (CircularProgressBar) view.findViewById(R.id.progressBar);
        swipeRefresh.setOnRefreshListener
                (new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh() {
                        ((CommunityLandingActivity) activity).vaccinationTabRefresh=false;
                        // reloadData resets this to false at once through resetLoadingState,
                        // before any network call.
                        loading=true;
                        reloadData("pull to refresh");
                    }
                }
                );

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.col_1), ContextCompat.getColor(activity, R.color.col_2),
                ContextCompat.getColor(activity, R.color.col_3), ContextCompat.getColor(activity, R.color.col_4));

        if(AppUtils2.isNetworkAvailable(activity)){
            // This fetch only stores userDetails and does not set childList or request summaries.
            // The header is shown whenever the profile is missing, fails or the network is down.
            UserProfile.getInstance(activity).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails userDetailsz) {
                    Logger.getInstance().logError(logTag, "onUserDetailsParseSuccess: " + userDetailsz);

                    if (userDetailsz != null) {
                        Logger.getInstance().logError(logTag, "userDetails.userDetails.getChildDetailsList()" + "(): " + userDetailsz.getChildDetailsList().toString());
                        userDetails = userDetailsz;

                    } else  {
                        ((BaseCommunityActivity) activity).showHeader();
                    }
                }

                @Override
                public void onError(int error_code, String message) {
                    ((BaseCommunityActivity) activity).showHeader();
                }
            });
        }else {
            ((BaseCommunityActivity) activity).showHeader();
        }
            loadSummaries();

    }

    /**
     * The source text is accepted but not used, and the method hides the keyboard, clears the
     * loading flag and refetches.
     */
    private void reloadData(String source)
    {
        resetLoadingState();

        fetchUserDetails();

    }

    /**
     * Starts the chain that actually loads summaries. A non-null profile sets childList and
     * userDetails, then calls requestUserActionCount, and any other outcome only shows the header.
     */
    public void fetchUserDetails()
    {
        if(AppUtils2.isNetworkAvailable(activity)){
            UserProfile.getInstance(activity).fetchUserDetailsModel(new UserDetailsParser.ParseCallback() {
                @Override
                public void onSuccess(UserDetails userDetailsz) {
                    Logger.getInstance().logError(logTag, "onUserDetailsParseSuccess: " + userDetailsz);

                    if (userDetailsz != null) {
                        Logger.getInstance().logError(logTag, "userDetails.userDetails.getChildDetailsList()" + "(): " + userDetailsz.getChildDetailsList().toString());
                        childList = userDetailsz.getChildDetailsList();
                        userDetails=userDetailsz;
                        requestUserActionCount();
                    } else  {
                        ((BaseCommunityActivity) activity).showHeader();
                    }
                }

                @Override
                public void onError(int error_code, String message) {
                    ((BaseCommunityActivity) activity).showHeader();
                }
            });
        }else {
            ((BaseCommunityActivity) activity).showHeader();
        }

    }
    /**
     * Also hides the soft keyboard through the stored activity, so it needs that activity to be
     * set.
     */
    public void resetLoadingState()
    {
        AppUtils2.hideKeyboard(activity);
        loading = false;
    }
    /**
     * Jumps without animation, and does nothing before the view has been created.
     */
    public void scrollToTop()
    {
        if (null != recyclerView)
        {
            recyclerView.scrollToPosition(0);
        } // endif.
    }
    boolean scrollPending;
    /**
     * Only records the request, and the scroll happens inside the next onSummaryLoaded.
     */
    public void requestScrollTo(int i)
    {

        scrollPending = true;
        scrollPosition = i;
    }

    /**
     * Returns 0 when the first row is already visible, otherwise 1 after starting the scroll.
     * Example: with row 40 first visible, it jumps to row 15 and then smooth-scrolls to 0, so the
     * animation covers at most 15 rows.
     */
    public int scrollToTopStep() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == 0)
            return 0;
        if (firstVisibleItemPosition > 15)
            recyclerView.scrollToPosition(15);
        recyclerView.smoothScrollToPosition(0);

        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Both listed result codes refetch the profile and reload the summaries, and any other
        // code is ignored.
        switch (resultCode)
        {
            case 5001:
                fetchUserDetails();
                break;

            case 88881:
                fetchUserDetails();
                break;
        } // endswitch.
    }


    /*
    Fetches the child age descriptions, then requests the vaccination summaries whether or not that call succeeds.
     */
    public void requestUserActionCount() {
        new UserActionCountRequestHelper(new UserActionCountRequestHelper.UserActionCountListener() {
            @Override
            public void onUserActionCount(UserActionCountModel userActionCountModel) {
                // The descriptions are stored before the request so that onSummaryLoaded can merge
                // them into the summaries.
                vaccineList=userActionCountModel.getChildAgeDescriptionList();

                presenter.requestSummary(userDetails, doseFilterType);
            }

            @Override
            public void onError(int errorCode, String errorDescription) {

                // On error vaccineList keeps its earlier value, which is null before any success,
                // so summaries load without age descriptions.
                presenter.requestSummary(userDetails, doseFilterType);
            }
        }, false).requestWithToken(CommunityHeaderPrefs.getInstance().getRefreshToken(), true, userDetails, false);
    }
    /**
     * Read by onSummaryLoaded when it applies a pending scroll.
     */
    public int getScrollPosition() {
        return scrollPosition;
    }




}
