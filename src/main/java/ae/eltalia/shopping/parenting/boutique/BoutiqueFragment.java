/*
 * Shows one shop section's boutique events as a paged list inside a host that must be a
 * BoutiqueActivity, which it casts to and calls throughout. makeRequest first fetches the server
 * time, falling back to the device clock on error. It then hides the offer banner when outside the
 * activity's offer window, builds a query from the filter builder and the activity's
 * pageTypeModel, and sends a BoutiqueListingRequest whose result returns to onListingLoaded or
 * onListingError. The fields pageNo, lastPageNo, totalPageNo, isMultiPage and isLoading are shared
 * by the scroll listener, makeRequest and those callbacks. resetPaging must run before a fresh
 * filtered load, because makeRequest only proceeds while lastPageNo is below totalPageNo.
 */
package ae.eltalia.shopping.parenting.boutique;

import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.boutique.BoutiqueLandingFilter;

import app.constants.ShopSection;

import app.core.AppManager;

import app.filter3.ListingTypeUrlBuilder;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.listing3.ListingAnalytics;

import app.log.Logger;

import app.model7.ProductFilterModel;

import app.request.BoutiqueListingRequest;
import app.request.EventModel;

import app.request2.GetServerTimeHelper;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import viewpager.ColoredFragment;

import org.json.JSONObject;

/**
 * Implements the listing callback so loaded pages come back here, and the adapter's action
 * listener so row taps are forwarded to the host activity.
 */
public class BoutiqueFragment extends ColoredFragment implements BoutiqueListingRequest.ListingCallback, BoutiqueAdapter.BoutiqueActionListener {

    /**
     * Replaced in onCreate for four sections and returned by getTitle, so it serves as both the
     * log tag and the fragment title.
     */
    public String logTag = "BoutiqueFragment";
    int itemHeight = 0;
    private CustomListView listView;
    /**
     * The same list object is handed to the adapter in onCreateView; later rows are added through
     * adapter.addItems.
     */
    private ArrayList items;
    private boolean isPending = false;
    private BoutiqueAdapter adapter;
    private RelativeLayout errorLayout;
    private TextView retryText;
    RelativeLayout bannerView;
    TextView bannerClose;
    ImageView bannerImage;
    /**
     * Its pageIndex is set from pageNo just before each query is built in makeRequest.
     */
    private ListingTypeUrlBuilder filterParams;
    BoutiqueLandingFilter landingFilter;
    private TextView headerText;
    private LinearLayout emptyLayout;
    /**
     * Set by newInstance and read again from the arguments in onCreate, so the section survives
     * fragment recreation.
     */
    private ShopSection eventType;
    /**
     * totalCount and totalPageNo are filled only when page 0 loads, and resetPaging zeroes them.
     */
    private int totalCount = 0;
    private int totalPageNo = 0;

    /**
     * These static accessors let the anonymous listeners below read and write private fields; each
     * one only returns or assigns a field.
     */
    static int getTotalPageNo(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.totalPageNo;
    }
    static long getServerTime(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.serverTime;
    }

    static void setMultiPage(BoutiqueFragment boutiqueFragment, boolean z10) {
        boutiqueFragment.isMultiPage = z10;
    }

    static void setServerTime(BoutiqueFragment boutiqueFragment, long j10) {
        boutiqueFragment.serverTime = j10;
    }

    /**
     * pageNo is the next page to request and lastPageNo the last one loaded, with -1 before any
     * load. For example, if page 0 reports 25 items, totalPageNo becomes 3, lastPageNo becomes 0
     * and pageNo becomes 1.
     */
    private int pageNo = 0;
    private int lastPageNo = -1;
    private int pageSize = 10;
    private boolean isMultiPage = false;
    private boolean isLoading = false;
    /**
     * The value last passed to makeRequest, reused by the retry button and the scroll listener.
     */
    private int requestPage = 0;
    /**
     * Set in makeRequest before every listing request, and used to derive a missing timeRemaining
     * for loaded events.
     */
    private long serverTime = 0;
    /**
     * When true, the next successful load scrolls to the top; it is set by applyFilters and
     * applyVisualFilters.
     */
    private boolean refreshing = false;

    /**
     * The section is stored both on the field and in the arguments under "EVENT_TYPE", and
     * onCreate reads it back from the arguments.
     */
    public static BoutiqueFragment newInstance(ShopSection eventType) {
        BoutiqueFragment fragment = new BoutiqueFragment();
        fragment.eventType = eventType;
        Bundle args = new Bundle();
        args.putSerializable("EVENT_TYPE", eventType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts only when the adapter has rows and an expanded index of 0 or more. It jumps to that row
     * and, if items are expanded, adds a delayed smooth scroll. It is called from onResume and
     * onExpandRequested.
     */
    private void restoreScrollPosition() {
        if (adapter != null && adapter.getCount() > 0 && adapter.getExpandedIndex() >= 0) {
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getExpandedIndex());

            if (adapter.hasExpandedItems()) {
                // The delayed scroll is posted on the main looper, so it runs on the UI thread
                // after the jump to the selected row.
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.getInstance().logError(logTag, "itemHeight" + itemHeight);
                        getListView(BoutiqueFragment.this).smoothScrollBy(
                                800,
                                600
                        );
                    }
                }, 600);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    static CustomListView getListView(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the section defaults to TODAYS_BOUTIQUE. Sections without a branch
        // below keep the default tag "BoutiqueFragment".
        eventType = (ShopSection) (getArguments() != null
                ? getArguments().getSerializable("EVENT_TYPE")
                : ShopSection.TODAYS_BOUTIQUE);
        if (eventType == ShopSection.TODAYS_BOUTIQUE) {
            logTag = "Todays_Events";
        } else if (eventType == ShopSection.LAST_DAY) {
            logTag = "Last_Events";
        } else if (eventType == ShopSection.BEST_SELLERS) {
            logTag = "Best_Sellers";
        }

        else if (eventType == ShopSection.UPCOMMING) {
            logTag = "Upcomming_Events";
        }

    }

    static ShopSection getEventType(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.eventType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the cast requires the layout's root to be a LinearLayout.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.boutiquefragment_layout, null);

        // A new list and adapter are made every time the view is created, so rows from an earlier
        // view are not kept.
        items = new ArrayList();
        adapter = new BoutiqueAdapter(getActivity(), items, eventType, this, false);
        listView = view.findViewById(R.id.lstEvent);
        bannerView = (RelativeLayout) inflater.inflate(R.layout.todlstatusheader, null);
        bannerImage = bannerView.findViewById(R.id.img_status_header);
        bannerClose = bannerView.findViewById(R.id.card_close_button);

        landingFilter = new BoutiqueLandingFilter();
        filterParams = new ListingTypeUrlBuilder();
        ViewSizeUtils.setProportionalSize(getActivity(), bannerImage, 1.058F, 6F);
        // The banner image is requested only when the activity's offerImageUrl is not empty; the
        // URL is trimmed before loading.
        if (!(((BoutiqueActivity) getActivity()).offerImageUrl.equalsIgnoreCase(""))) {
            ImageLoadUtils.loadImage(getActivity(), ((BoutiqueActivity) getActivity()).offerImageUrl.trim(), bannerImage, R.drawable.problemloadingpage_shape, PageSource.OTHER, logTag);
        }
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Closing removes the banner row, records in the activity that the offer is no longer
        // shown, and asks the activity to refresh its top pages.
        bannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListView(BoutiqueFragment.this).removeHeaderView(bannerView);
                ((BoutiqueActivity) getActivity()).showOfferImage = false;

                ((BoutiqueActivity) getActivity()).refreshTopPages();

            }
        });

        // The header is added before setAdapter, which ListView needs on platform versions before
        // API 19.
        if (((BoutiqueActivity) getActivity()).showOfferImage) {
            listView.addHeaderView(bannerView);
        }
        listView.setAdapter(adapter);

        errorLayout = view.findViewById(R.id.rlvState);
        // The state layout is visible from the start, and showListState hides it once a page
        // arrives.
        errorLayout.setVisibility(View.VISIBLE);
        retryText = view.findViewById(R.id.txtRetry);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the last requested page value.
                makeRequest(requestPage);
            }
        });

        emptyLayout = view.findViewById(R.id.llEmpty);
        headerText = view.findViewById(R.id.tv_event_time);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView viewMain, int scrollState) {
            }

            public void onScroll(AbsListView viewMain, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more only when the last row is visible and fewer rows exist than the
                // server total. Header rows, such as the banner, are left out of the row count.
                boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount &&
                        totalItemCount - getListView(BoutiqueFragment.this).getHeaderViewsCount() < getTotalCount(BoutiqueFragment.this);
                // The isLoading guard stops a second request while one is in flight. For example,
                // with one banner header, 11 rows on screen and totalCount 25, 10 is less than 25,
                // so a load starts.
                if (loadMore && !isLoading(BoutiqueFragment.this)) {
                    if (isMultiPage(BoutiqueFragment.this)) {
                        Logger.getInstance().logError(logTag, "onScroll        pageNo = " + getPageNo(BoutiqueFragment.this) + ", totalPageNo = " + getTotalPageNo(BoutiqueFragment.this));
                        if (getPageNo(BoutiqueFragment.this) <= getTotalPageNo(BoutiqueFragment.this)) {
                            // Without a network this returns silently, unlike makeRequest, which
                            // shows the error state and a settings dialog.
                            if (!AppUtils2.isNetworkAvailable(getActivity())) {
                                return;
                            }
                            Logger.getInstance().logError(logTag, "onScroll makeRequest");

                            makeRequest(getRequestPage(BoutiqueFragment.this));

                        } else if (!(getPageNo(BoutiqueFragment.this) == getLastPageNo(BoutiqueFragment.this)))
                            setMultiPage(BoutiqueFragment.this, true);
                    } else {
                        Logger.getInstance().logError(logTag, "onScroll     We are at last Page");
                    }
                } else {
                    Logger.getInstance().logError(logTag, "onScroll    Inside else of check page size");
                }

            }


        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the expanded row position whenever the fragment resumes.
        restoreScrollPosition();
    }

    static boolean isMultiPage(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.isMultiPage;
    }

    static int getLastPageNo(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.lastPageNo;
    }

    static ListingTypeUrlBuilder getFilterParams(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.filterParams;
    }

    static int getPageNo(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.pageNo;
    }

    static int getPageSize(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.pageSize;
    }

    static int getRequestPage(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.requestPage;
    }

    static boolean isLoading(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.isLoading;
    }

    static int getTotalCount(BoutiqueFragment boutiqueFragment) {
        return boutiqueFragment.totalCount;
    }

    /**
     * Handles one loaded page. It returns early if detached and replaces the rows unless in
     * multi-page mode. It fills in missing countdowns, refreshes filters and totals on page 0,
     * appends the rows and advances pageNo. An empty page 0 shows the empty state instead. Any
     * exception is printed and only isLoading is cleared, so refreshing can stay true.
     */
    @Override
    public void onListingLoaded(ArrayList items1, int totalCount1,
                                ProductFilterModel filters, JSONObject rawResponse) {
        try {
            if (getActivity() == null) {
                return;
            }
            Logger.getInstance().logError(logTag, "count" + totalCount1);


            // Failures from showListState or the activity refresh are swallowed, so the rows are
            // still processed.
            try {
                showListState();
                ((BoutiqueActivity) getActivity()).refreshAll();
            } catch (Exception e) {
            }
            Logger.getInstance().logError(logTag, "onBoutiqueListingSuccess" + refreshing + "   " + items1.size());
            // A single-page load or the first page after a reset replaces the list, because
            // resetPaging sets isMultiPage to false. Later pages of a multi-page listing are
            // appended.
            if (!this.isMultiPage) {
                this.adapter.clearItems();
            }
            if (items1.size() > 0) {
                // Nested scrolling is turned off only when a single-page result holds exactly one
                // row.
                if (items1.size() == 1 && !this.isMultiPage) {
                    listView.setNestedScrollingEnabled(false);
                } else
                    listView.setNestedScrollingEnabled(true);

                for (int i = 0; i < items1.size(); i++) {
                    EventModel event = (EventModel) items1.get(i);
                    // Rows arriving with timeRemaining 0 get their end date in milliseconds minus
                    // serverTime, which makeRequest set before the request.
                    if (((EventModel) items1.get(i)).getTimeRemaining() == 0) {
                        event.setTimeRemaining(AppUtils.convertServerTimeToMillis(((EventModel) items1.get(i)).getEndDate()) - this.serverTime);
                    }
                }


                // Filters, the filter bar and totals are refreshed only on page 0. Both branches
                // load the filters the same way, but the shared history is cleared first when it
                // has entries.
                if (this.pageNo == 0) {
                    if (AppManager.getInstance().historyList != null && AppManager.getInstance().historyList.size() != 0) {
                        AppManager.getInstance().clearHistory();
                        landingFilter.loadFilters(filters, true, "");
                        ((BoutiqueActivity) getActivity()).updateFilterLabels();
                    } else {

                        landingFilter.loadFilters(filters, true, "");
                        ((BoutiqueActivity) getActivity()).updateFilterLabels();
                    }

                    // The bottom filter bar is shown only when the shared filter history has
                    // entries.
                    if (AppManager.getInstance().historyList != null && AppManager.getInstance().historyList.size() > 0) {
                        ((BoutiqueActivity) getActivity()).enableFilterButtons();
                        ((BoutiqueActivity) getActivity()).showBottomFilterBarAt(0);
                    }

                    // For example, a totalCount1 of 25 with pageSize 10 gives 3 pages, and
                    // computePageCount also sets isMultiPage to true.
                    this.totalPageNo = computePageCount(totalCount1, this.pageSize);
                    this.totalCount = totalCount1;
                } else if (this.pageNo == this.totalPageNo) {
                    this.isMultiPage = false;
                }
                this.adapter.addItems(items1);

                // Only filter-driven reloads set refreshing, so only they jump back to the first
                // row.
                if (this.refreshing) {
                    this.listView.smoothScrollToPosition(0);
                }

                // The counters advance only when rows arrived. An empty later page leaves them
                // unchanged and only clears the flags below.
                this.lastPageNo = this.pageNo;
                this.pageNo++;
                Logger.getInstance().logError(this.logTag, "pageNo:" + this.pageNo);

            } else if (this.pageNo == 0) {
                Logger.getInstance().logError(logTag, "Fragment hideBottomFilterBar");
                ((BoutiqueActivity) getActivity()).hideBottomFilterBar(this.logTag);

                this.listView.setVisibility(View.GONE);
                this.headerText.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);

                PageTypeModel pageTypeModel = ((BoutiqueActivity) getActivity()).pageTypeModel;
                // hasFilters is true when any of gender, age, subcategory id or brand id in the
                // activity's pageTypeModel is not empty.
                if ((!pageTypeModel.getGender().equals("") || !pageTypeModel.getAge().equals("") || !pageTypeModel.getSubCatId().equals("") || !pageTypeModel.getBrandId().equals(""))) {
                    showEmptyState(this.eventType, true);
                } else {
                    showEmptyState(this.eventType, false);
                }
            }
            // Both flags are cleared after every callback that finishes without an exception.
            this.refreshing = false;
            this.isLoading = false;
        } catch (Exception e2) {
            e2.printStackTrace();
            this.isLoading = false;
        }
    }

    /**
     * Collapses the expanded row and writes the landing filter into the activity's pageTypeModel.
     * It resets paging, marks a refresh, sets ListingAnalytics.skipTracking and requests the first
     * page. resetPaging must come before makeRequest: afterwards lastPageNo is -1 and totalPageNo
     * is 0, so the guard passes.
     */
    public void applyVisualFilters() {
        Logger.getInstance().logError(this.logTag, " applyVisualFilters");
        if (this.adapter != null) {
            this.adapter.collapse();
        }
        ((BoutiqueActivity) getActivity()).pageTypeModel = this.landingFilter.applyFiltersToRequest(((BoutiqueActivity) getActivity()).pageTypeModel);
        resetPaging();
        this.refreshing = true;
        ListingAnalytics.skipTracking = true;
        makeRequest(this.requestPage);
    }

    /**
     * Ceiling division: 20 items with size 10 give 2 pages, 21 give 3 and 5 give 1. A count or
     * size of 0 returns 0 and leaves isMultiPage unchanged. Otherwise more than one page sets
     * isMultiPage to true, and exactly one sets it to false.
     */
    public int computePageCount(int i, int i2) {
        int i3 = 0;
        if (!(i == 0 || i2 == 0)) {
            i3 = i / i2;
            if (i % i2 > 0) {
                i3++;
            }
            if (i3 > 1) {
                this.isMultiPage = true;
            } else if (i3 == 1) {
                this.isMultiPage = false;
            }
        }
        return i3;
    }


    /**
     * Paging is not reset here, so the request goes out only while lastPageNo is still below
     * totalPageNo.
     */
    public void reloadFirstPage() {
        ((BoutiqueActivity) getActivity()).clearFilterFields();
        makeRequest(this.requestPage);
    }

    public void removeBannerHeader() {
        this.listView.removeHeaderView(this.bannerView);
    }

    /**
     * Leaves emptyLayout untouched; the empty and list states are switched separately in
     * onListingLoaded.
     */
    public void showListState() {
        this.headerText.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        this.retryText.setVisibility(View.GONE);
    }

    /**
     * Records the page and does nothing unless lastPageNo is below totalPageNo. With a network it
     * refreshes the filter bar and fetches the server time. Both time callbacks then send the
     * listing request. Without a network it shows the error state and a settings dialog, and
     * isLoading stays unchanged.
     */
    public void makeRequest(int i) {
        this.requestPage = i;
        Logger logger = Logger.getInstance();
        String str = this.logTag;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("makeRequest method==>pageNo: ");
        stringBuilder.append(this.pageNo);
        stringBuilder.append("-- pagesize: ");
        stringBuilder.append(this.pageSize);
        stringBuilder.append(" lastPageNo:");
        stringBuilder.append(this.lastPageNo);
        stringBuilder.append(" totalPageNo:");
        stringBuilder.append(this.totalPageNo);
        logger.logError(str, stringBuilder.toString());
        if (this.lastPageNo < this.totalPageNo) {
            if (AppUtils2.isNetworkAvailable(getActivity())) {
                ((BoutiqueActivity) getActivity()).refreshFilterBar();
                GetServerTimeHelper helper = new GetServerTimeHelper(getActivity(), new GetServerTimeHelper.Listener() {
                    @Override
                    public void onSuccess(String response) {
                        // Backslashes and double quotes are stripped from the response before it
                        // is parsed to milliseconds.
                        Logger.getInstance().logError(logTag, "serverTime==>" + response.replaceAll("\\\\", "").replaceAll("\"", ""));

                        setServerTime(BoutiqueFragment.this, AppUtils.parseDateToMillis(response.replaceAll("\\\\", "").replaceAll("\"", "")));

                        Logger.getInstance().logError(logTag, "serverTime1==>" + getServerTime(BoutiqueFragment.this));
                        // The time callback can arrive after the fragment is detached, so activity
                        // access stops here. serverTime is still updated.
                        if (getActivity() == null) {
                            return;
                        }
                        // The banner is hidden when the server time is before offerStartTime or at
                        // or after offerEndTime. For example, with start 1000, end 2000 and server
                        // time 2000, end minus now is 0, so it is hidden.
                        if ((getServerTime(BoutiqueFragment.this) - (((BoutiqueActivity) getActivity()).offerStartTime) < 0) || (((BoutiqueActivity) getActivity()).offerEndTime - getServerTime(BoutiqueFragment.this) <= 0)) {
                            ((BoutiqueActivity) getActivity()).showOfferImage = false;

                            ((BoutiqueActivity) getActivity()).refreshTopPages();
                        }
                        // pageSize is a static field of ListingTypeUrlBuilder, so this assignment
                        // applies to every builder instance.
                        getFilterParams(BoutiqueFragment.this).pageIndex = getPageNo(BoutiqueFragment.this);
                        ListingTypeUrlBuilder.pageSize = (getPageSize(BoutiqueFragment.this));
                        final String query = getFilterParams(BoutiqueFragment.this).buildQuery(((BoutiqueActivity) getActivity()).pageTypeModel);
                        BoutiqueListingRequest request = new BoutiqueListingRequest();
                        // The fragment is passed as the callback, so the result returns to
                        // onListingLoaded or onListingError.
                        request.loadListing(getEventType(BoutiqueFragment.this), BoutiqueFragment.this, getPageNo(BoutiqueFragment.this), getPageSize(BoutiqueFragment.this), getRequestPage(BoutiqueFragment.this), query, false);
                    }

                    @Override
                    public void onError(String rawResp, int errorCode) {
                        // Server time unavailable: fall back to the device clock

                        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        // The device time is formatted and converted with the same converter that
                        // onListingLoaded applies to event end dates.
                        Calendar cal = Calendar.getInstance();
                        String currentTime = dateFormat.format(cal.getTime());
                        setServerTime(BoutiqueFragment.this, AppUtils.convertServerTimeToMillis(currentTime));

                        if (getActivity() == null) {
                            return;
                        }
                        if ((getServerTime(BoutiqueFragment.this) - (((BoutiqueActivity) getActivity()).offerStartTime) < 0) || (((BoutiqueActivity) getActivity()).offerEndTime - getServerTime(BoutiqueFragment.this) <= 0)) {
                            ((BoutiqueActivity) getActivity()).showOfferImage = false;

                            ((BoutiqueActivity) getActivity()).refreshTopPages();
                        }

                        // From here on the steps match the success path.
                        getFilterParams(BoutiqueFragment.this).pageIndex = getPageNo(BoutiqueFragment.this);
                        ListingTypeUrlBuilder.pageSize = (getPageSize(BoutiqueFragment.this));
                        final String query = getFilterParams(BoutiqueFragment.this).buildQuery(((BoutiqueActivity) getActivity()).pageTypeModel);
                        BoutiqueListingRequest request = new BoutiqueListingRequest();
                        request.loadListing(getEventType(BoutiqueFragment.this), BoutiqueFragment.this, getPageNo(BoutiqueFragment.this), getPageSize(BoutiqueFragment.this), getRequestPage(BoutiqueFragment.this), query, false);
                    }
                });
                helper.fetchServerTime();
                // Set once the time fetch has started; cleared only by onListingLoaded or
                // onListingError.
                this.isLoading = true;
            } else {
                showErrorState();
                DialogUtils.showSettingsDialog(getActivity());
            }
        }
    }

    /**
     * Matches applyVisualFilters, except that paging is reset before the filters are applied and
     * analytics tracking is not skipped.
     */
    public void applyFilters() {
        resetPaging();
        Logger.getInstance().logError(this.logTag, " onApply from filter page");
        if (this.adapter != null) {
            this.adapter.collapse();
        }

        ((BoutiqueActivity) getActivity()).pageTypeModel = this.landingFilter.applyFiltersToRequest(((BoutiqueActivity) getActivity()).pageTypeModel);

        this.refreshing = true;
        makeRequest(this.requestPage);
    }

    /**
     * Paging is reset here, so the filtered request starts again from the first page.
     */
    public void checkVisualFilters() {
        Logger.getInstance().logError(this.logTag, " onCheckVisualFilters");
        this.filterParams.pageIndex = 0;
        ((BoutiqueActivity) getActivity()).pageTypeModel = this.landingFilter.applyFiltersToRequest(((BoutiqueActivity) getActivity()).pageTypeModel);
        resetPaging();

        // refreshing is not set here, so the list does not jump to the top. The first page still
        // replaces the rows, because resetPaging cleared isMultiPage.
        makeRequest(this.requestPage);
    }

    /**
     * Returns every counter to its state before the first load and zeroes the filter builder's
     * page fields. Its shared static page size is set back to 10.
     */
    public void resetPaging() {
        filterParams.pageNo = 0;
        filterParams.pageIndex = 0;
        filterParams.pageSize = 10;
        this.isMultiPage = false;
        this.requestPage = 0;
        this.totalCount = 0;
        this.totalPageNo = 0;
        this.pageNo = 0;
        this.lastPageNo = -1;
        this.pageSize = 10;
    }

    /**
     * The Handler is built without a looper argument, so it must be called on a thread that has a
     * looper, such as the UI thread.
     */
    public void scrollToTop() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getListView(BoutiqueFragment.this).smoothScrollToPosition(0);
            }
        }, 100);
    }

    /**
     * The section-specific texts are used when no filter is active, and always for UPCOMMING.
     * Otherwise a generic "no products" text is shown. Sections outside the four handled here keep
     * their current texts, though the subtitle is made visible.
     */
    public void showEmptyState(final ShopSection eventType, final boolean hasFilters) {
        final TextView emptyTitle = this.emptyLayout.findViewById(R.id.hdr_empty);
        TextView emptySubtitle = this.emptyLayout.findViewById(R.id.ll_sub_title);
        final TextView emptyDes = this.emptyLayout.findViewById(R.id.txt_empty_des);
        final TextView emptyAction = this.emptyLayout.findViewById(R.id.btnAction);

        if (!hasFilters || eventType == ShopSection.UPCOMMING) {
            emptySubtitle.setVisibility(View.VISIBLE);
            if (eventType == ShopSection.TODAYS_BOUTIQUE) {
                emptyTitle.setText(getResources().getString(R.string.str_todaysevent_empty));
                emptySubtitle.setText(getResources().getString(R.string.empty_subtitle_2));
                emptyDes.setText(getResources().getString(R.string.str_todaysevent_empty_des));
                emptyAction.setText(getResources().getString(R.string.str_shopcat_empty_action));
            } else if (eventType == ShopSection.LAST_DAY) {
                emptyTitle.setText(getResources().getString(R.string.str_lastevent_empty));
                emptySubtitle.setVisibility(View.GONE);
                emptyDes.setText(getResources().getString(R.string.str_lastevent_empty_des));
                emptyAction.setText(getResources().getString(R.string.str_shopbycat_empty_action));

            } else if (eventType == ShopSection.BEST_SELLERS) {
                emptyTitle.setText(getResources().getString(R.string.str_bestsellers_empty));
                emptySubtitle.setText(getResources().getString(R.string.empty_subtitle));
                emptyDes.setText(getResources().getString(R.string.str_bestsellers_empty_des));
                emptyAction.setText(getResources().getString(R.string.str_shopbycat_empty_action));
            } else if (eventType == ShopSection.UPCOMMING) {
                emptyTitle.setText(getResources().getString(R.string.str_upcommimg_empty));
                emptySubtitle.setText(getResources().getString(R.string.empty_subtitle_3));
                emptyDes.setText(getResources().getString(R.string.str_upcommimg_empty_des));
                emptyAction.setText(getResources().getString(R.string.str_shopbycat_empty_action));
            }
        } else {
            emptyTitle.setText(getResources().getString(R.string.str_no_prod_title));
            emptySubtitle.setVisibility(View.GONE);
            emptyDes.setText(getResources().getString(R.string.str_no_prod_des));
            emptyAction.setText(getResources().getString(R.string.str_shopalltoyspage_empty_action));
        }
        emptyAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The action is chosen by the button's displayed text. Any action string with the
                // same text as str_shopalltoyspage_empty_action would also reload instead of
                // switching sections.
                if (emptyAction.getVisibility() == View.VISIBLE && emptyAction.getText().equals(BoutiqueFragment.this.getResources().getString(R.string.str_shopalltoyspage_empty_action))) {
                    BoutiqueFragment.this.reloadFirstPage();
                } else {
                    ((BoutiqueActivity) BoutiqueFragment.this.getActivity()).selectEventType(eventType);
                }
            }
        });
    }

    /**
     * Shows only the error layout and retry text; retry calls makeRequest with the last requested
     * page.
     */
    public void showErrorState() {
        this.headerText.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
        this.retryText.setVisibility(View.VISIBLE);
    }

    /**
     * Subtracts BoutiqueActivity.refreshInterval from each positive countdown, then redraws. A
     * countdown can go below zero on its last tick: 500 minus an interval of 1000 gives -500.
     * After that it is skipped, like rows at 0.
     */
    public void updateCountdowns() {
        ArrayList items = this.adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            EventModel event = (EventModel) items.get(i);
            if (((EventModel) items.get(i)).getTimeRemaining() > 0) {
                event.setTimeRemaining(event.getTimeRemaining() - BoutiqueActivity.refreshInterval);
            }
        }
        this.adapter.notifyDataSetChanged();

    }

    /**
     * fromClock is ignored; the tap always forwards this fragment's section and the event to the
     * activity.
     */
    @Override
    public void onBoutiqueClick(EventModel event, boolean fromClock) {
        ((BoutiqueActivity) getActivity()).onEventSelected(this.eventType, event);
    }

    @Override
    public String getTitle() {
        return this.logTag;
    }

    /**
     * A failure on page 0 shows the empty state without the filtered variant. On later pages the
     * loaded rows stay. In both cases isLoading is cleared, so scrolling can try again.
     */
    @Override
    public void onListingError(String rawResponse, int errorCode) {
        if (getActivity() != null) {
            ((BoutiqueActivity) getActivity()).refreshAll();
        }
        if (this.pageNo == 0) {
            this.refreshing = false;
            this.listView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            showEmptyState(this.eventType, false);
        }
        this.isLoading = false;

    }

    @Override
    public CharSequence getPageTitle(Resources resources) {
        String[] pageTitles = resources.getStringArray(R.array.page_titles);
        if (this.eventType == ShopSection.TODAYS_BOUTIQUE) {
            return pageTitles[0];
        } else if (this.eventType == ShopSection.LAST_DAY) {
            return pageTitles[1];
        } else if (this.eventType == ShopSection.BEST_SELLERS) {
            return pageTitles[2];
        }
        else if (this.eventType == ShopSection.UPCOMMING) {
            return pageTitles[6];
        } else if (this.eventType == ShopSection.PREMIUM) {
            return pageTitles[3];
        } else if (this.eventType == ShopSection.SHOP_BY_CAT) {
            return pageTitles[4];
        } else if (this.eventType == ShopSection.SHOP_BY_AGE) {
            return pageTitles[5];
        } else {
            return "";
        }
    }

    /**
     * Returns false before the view is created, while listView is still null.
     */
    @Override
    public boolean canScrollVertically(int deltaY) {
        return listView != null && listView.canScrollVertically(deltaY);
    }

    /**
     * The adapter's expand request reuses the same jump and delayed scroll as onResume.
     */
    @Override
    public void onExpandRequested() {
        restoreScrollPosition();
    }
}
