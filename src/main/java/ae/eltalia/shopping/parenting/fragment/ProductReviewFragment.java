/*
 * Shows one tab of the user's reviews, pending or posted as chosen by the type passed to
 * newInstance, as a list fetched page by page through MyReviewRequestHelper. onCreateView reads
 * that type, builds the list and the empty-state text, then reloadFromStart fetches page one.
 * Scrolling to the last item or tapping the load-more button fetches the next page, while
 * currentPage, totalPages and isLoading decide whether a request may go out. Results flow back to
 * the host activity, which is cast both to ReviewCallback and to AccMyReviewAccount, for tab
 * state, counts, tab switching and refresh flags.
 */
package ae.eltalia.shopping.parenting.fragment;

import app.common.AppUtils2;
import app.common.ReviewStatus;
import app.common.ViewSizeUtils;
import app.config.AppConstants;
import app.config.UserProfile;
import app.adapter.ProductReviewListAdapter;
import app.config3.AppController2;
import app.log.Logger;
import app.model7.ReviewModel;
import app.request2.MyReviewRequestHelper;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccMyReviewAccount;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.ReviewAnalytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ProductReviewFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * PENDING or POSTED, read once from the arguments; it picks the request type, the empty-state
     * text, the analytics label and which activity flags are set.
     */
    private AppConstants.PostStatus reviewType;
    /**
     * The host activity, kept so the request callbacks can cast it to AccMyReviewAccount; several
     * methods refill it from getActivity when it is null.
     */
    private Context context;
    /**
     * Assigned in onAttach(Context) by casting the host, so the host must implement
     * ReviewCallback.
     */
    private ReviewCallback callback;

    /**
     * currentPage is the last page requested and is 0 before any request; totalPages comes from
     * the server's record count and stays 0 until a non-empty page arrives.
     */
    private int currentPage = 0, totalPages = 0;
    /**
     * True while a fetch is in flight; the scroll listener checks it so that repeated scroll
     * events send only one request.
     */
    private boolean isLoading = false;

    private LinearLayoutManager layoutManager;
    private ProductReviewListAdapter adapter;

    private RecyclerView recyclerView;
    private RelativeLayout noDataLayout, paginationProgress;
    private CircularProgressBar progressBar;
    private Button loadMoreButton;

    /**
     * Fills the shared empty-state views with the posted-tab image and text and hides the third
     * line; the button's taps go to onClick.
     */
    private void setupPostedView() {

        ImageView imagePosted = rootView.findViewById(R.id.ivAMRReviewTab);
        RobotoTextView tvPostedTitle = rootView.findViewById(R.id.tvAMRReviewTabTitle);
        RobotoTextView tvPostedSubtitle = rootView.findViewById(R.id.tvAMRReviewTabSubTitle);
        RobotoTextView tvPostedThirdline = rootView.findViewById(R.id.tvAMRReviewTabThirdline);
        RobotoTextView btnPostedWriteReview = rootView.findViewById(R.id.btnAMRReviewTab);

        ViewSizeUtils.setProportionalSize(context, imagePosted, 1.37339f, 1.8943f);

        imagePosted.setImageDrawable(context.getResources().getDrawable(R.drawable.review_posted_not_posted, null));
        tvPostedTitle.setText(context.getResources().getString(R.string.you_havent_posted_any_reviews));
        tvPostedSubtitle.setText(context.getResources().getString(R.string.write_a_review_and_get_rewards_when_you_purchase));
        tvPostedThirdline.setVisibility(View.GONE);
        btnPostedWriteReview.setText(context.getResources().getString(R.string.explore_your_orders));
        btnPostedWriteReview.setOnClickListener(this);
    }

    /**
     * The type travels in the arguments bundle under REVIEW_TYPE and is read back in onCreateView.
     */
    public static ProductReviewFragment newInstance(AppConstants.PostStatus reviewType) {
        ProductReviewFragment f = new ProductReviewFragment();
        Bundle args = new Bundle();
        args.putSerializable("REVIEW_TYPE", reviewType);
        f.setArguments(args);
        return f;
    }

    /**
     * Needs reviewType already set, because the adapter is built with it and setupReviewTypeView
     * switches on it.
     */
    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.reviews_recycler_view);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.reviews_no_data_layout);
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.reviews_progressBar);
        paginationProgress = (RelativeLayout) rootView.findViewById(R.id.reviews_LoadMoreProgressbarLayout);
        // This spinner and the load-more button both start hidden; makeRequest shows one of them
        // only for pages after the first.
        paginationProgress.setVisibility(View.GONE);

        ViewSizeUtils.setProportionalSize(getActivity(), paginationProgress, 07.50f, 1.0f);
        // The returned height is used for the width too, so the spinner is square.
        int progressHeight = ViewSizeUtils.setProportionalSize(getActivity(), progressBar, 14f, 1.0f);
        progressBar.getLayoutParams().height = progressHeight;
        progressBar.getLayoutParams().width = progressHeight;

        loadMoreButton = (Button) rootView.findViewById(R.id.reviews_loadMoreButton);
        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(this);

        adapter = new ProductReviewListAdapter(context, reviewType, new ProductReviewListAdapter.ReviewActionListener() {

            @Override
            public void onReviewUpdated() {
                // Marks the lists as stale and clears both activity flags, so each tab reloads
                // once the next time setUserVisibleHint makes it visible.
                callback.setNeedsRefresh(true);
                ((AccMyReviewAccount) getActivity()).pendingRefreshed = false;
                ((AccMyReviewAccount) getActivity()).postedRefreshed = false;
            }

            @Override
            public void onSubmitClicked() {

                // context may still be null here, so it is refilled from the activity; if both are
                // null, nothing is started.
                if (context == null) {
                    context = getActivity();

                }
                if (context != null) {
                    context.startActivity(IntentUtils.buildCarnivalIntent(context));
                }
            }

            @Override
            public void onReviewDelete(String message) {
                callback.showMessage(message);
            }

            @Override
            public void onRefreshRequired() {
                callback.onListEmpty();
            }

            @Override
            public void onEditStarted() {

                // Reports which tab opened the write-review screen; any other type sends nothing.
                switch (reviewType) {
                    case PENDING:
                        ReviewAnalytics.trackWriteReviewOpen("my_reviews_pending", "my_reviews");
                        break;
                    case POSTED:
                        ReviewAnalytics.trackWriteReviewOpen("my_reviews_posted", "my_reviews");
                        break;

                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Empty-state content and the scroll listener are set up only after the adapter and layout
        // manager exist, since the listener reads layoutManager.
        setupReviewTypeView();
        setupScrollListener();
    }

    private void makeRequest() {
        if (context == null) {
            context = getActivity();
        }

        // Only later pages take this branch, because the first load (currentPage 0) uses the
        // full-screen progress bar. When offline it shows the load-more button and returns before
        // currentPage is raised, so a tap retries the same page.
        if (currentPage >= 1) {
            hideProgress();
            if (!AppUtils2.isNetworkAvailable(context)) {
                showLoadMoreButton();
                return;
            }
            showPaginationProgress();
        }

        // currentPage now names the page being fetched: from 0 the request is for page 1.
        currentPage++;

        String userId = UserProfile.getInstance(context).getUserId();
        String auth = UserProfile.getInstance(context).getAuth();
        isLoading = true;

        Logger.getInstance().logError("ProductReviewFragment", "ReviewType==>makeRequest==>" + reviewType);
        MyReviewRequestHelper myReviewRequestHelper = new MyReviewRequestHelper();
        myReviewRequestHelper.fetchReviews(new MyReviewRequestHelper.Callback() {
            @Override
            public void onSuccess(ReviewModel model) {

                Logger.getInstance().logError("ProductReviewFragment", "ReviewType==>makeRequest==>onSuccessReviewList==>" + reviewType);
                // On success only the first page reports completion to the activity, while the
                // error path reports it on every failure.
                if (currentPage == 1)
                    ((AccMyReviewAccount) context).onServiceCompleted(reviewType);

                isLoading = false;
                // A non-empty page updates the tab state, the page count and the list. An empty
                // first page shows the empty state, and an empty later page changes none of these.
                if (model.getRecordCount() > 0) {

                    updateReviewTabState(true);
                    // Example: a record count of 25 gives 3 pages, so scrolling keeps loading
                    // until currentPage reaches 3.
                    computePageCount(model.getRecordCount());
                    adapter.addReviews(model.getArrProductReviewModel());

                    Logger.getInstance().logError("ProductReviewFragment", "ReviewType==>makeRequest==>onSuccessReviewList==>getRecordCount==>" + model.getRecordCount());

                    showList();
                } else if (currentPage == 1) {

                    updateReviewTabState(false);
                    showEmptyState();
                }

                // Clears the pagination spinner or the load-more button left from the request
                // path.
                hideProgress();


                // A count is reported for the first page, empty or not, and for a later page that
                // holds items. Any exception here is printed, so the tab switch below still runs.
                try {
                    if (currentPage == 1 || !model.getArrProductReviewModel().isEmpty()) {
                        callback.onReviewCountLoaded(reviewType, model.getRecordCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // No pending reviews left: switch over to the posted tab
                if (model.getRecordCount() == 0 && reviewType == AppConstants.PostStatus.PENDING) {
                    callback.selectTab(ReviewStatus.POSTED);

                }

            }

            @Override
            public void onError14(String error) {

                Logger.getInstance().logError("ProductReviewFragment", "ReviewType==>makeRequest==>onErrorReviewList==>" + reviewType);
                isLoading = false;
                ((AccMyReviewAccount) context).onServiceCompleted(reviewType);
                // currentPage goes back to its value before this failed request, so a later page
                // can be retried from the load-more button.
                hideProgress();
                currentPage--;
                // A failed first request falls back to 0 and shows no button; only reloadFromStart
                // starts paging again from there.
                if (currentPage >= 1) {
                    showLoadMoreButton();
                }
            }
        }, reviewType, userId, currentPage, auth);

    }

    /**
     * Picks the empty-state content for this tab's type; any other type leaves those views
     * unchanged.
     */
    private void setupReviewTypeView() {
        if (context == null) {
            context = getActivity();
        }

        switch (reviewType) {
            case POSTED:
                setupPostedView();
                break;
            case PENDING:
                setupPendingView();
                break;

        }
    }

    /**
     * Fills the same empty-state views with the pending text, using the Arabic image variant when
     * the app config reports Arabic.
     */
    private void setupPendingView() {
        ImageView imagePending = rootView.findViewById(R.id.ivAMRReviewTab);
        RobotoTextView tvPendingTitle = rootView.findViewById(R.id.tvAMRReviewTabTitle);
        RobotoTextView tvPendingSubtitle = rootView.findViewById(R.id.tvAMRReviewTabSubTitle);
        RobotoTextView tvPendingThirdline = rootView.findViewById(R.id.tvAMRReviewTabThirdline);
        RobotoTextView btnPendingWriteReview = rootView.findViewById(R.id.btnAMRReviewTab);
        btnPendingWriteReview.setOnClickListener(this);

        ViewSizeUtils.setProportionalSize(context, imagePending, 1.3168f, 1.5678f);
        if (AppController2.AppConfig.isArabic()) {
            imagePending.setImageDrawable(context.getResources().getDrawable(R.drawable.review_not_pending_ar, null));
        } else {
            imagePending.setImageDrawable(context.getResources().getDrawable(R.drawable.review_not_pending, null));
        }
        tvPendingTitle.setText(context.getResources().getString(R.string.you_have_no_pending_reviews));
        tvPendingSubtitle.setText(context.getResources().getString(R.string.all_done));
        tvPendingThirdline.setText(context.getResources().getString(R.string.we_will_notify_you_about_your_current_orders_as_soon_as_they_get_delivered));
        btnPendingWriteReview.setText(context.getResources().getString(R.string.write_a_review));
    }

    public void showList() {
        noDataLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both footer controls; it runs before each later-page request and after every response.
     */
    public void hideProgress() {
        loadMoreButton.setVisibility(View.GONE);
        paginationProgress.setVisibility(View.GONE);
    }

    /**
     * Resets paging so that the next request fetches page 1 into an empty adapter. The null check
     * covers a call made before initViews has created the adapter.
     */
    public void reloadFromStart() {

        Logger.getInstance().logError("ProductReviewFragment", "ReviewType==>makeRequestFromStart==>" + reviewType);
        totalPages = 0;
        currentPage = 0;
        if (adapter != null) {
            adapter.clear();
        }
        makeRequest();
    }

    /**
     * Tells the activity whether this tab has reviews and then has it re-check the combined
     * result, so context must be the AccMyReviewAccount host.
     */
    public void updateReviewTabState(boolean status) {
        switch (reviewType) {
            case PENDING:
                ((AccMyReviewAccount) context).setPendingAvailable(status);
                ((AccMyReviewAccount) context).checkForResults();
                break;
            case POSTED:
                ((AccMyReviewAccount) context).setPostedAvailable(status);
                ((AccMyReviewAccount) context).checkForResults();
                break;
        }
    }

    // Ten reviews per page; a partial page counts as one more
    public void computePageCount(int count) {
        // Example: 25 gives 2 full pages plus a remainder of 5, so 3 pages; 20 gives exactly 2 and
        // 0 gives 0.
        totalPages = count / 10;
        int bal = count % 10;

        if (bal > 0) {
            totalPages = totalPages + 1;
        }
    }

    /**
     * Loads the next page when the list is scrolled to its end. It runs only when no fetch is in
     * flight and the server reported more pages than have been requested.
     */
    public void setupScrollListener() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This holds the adapter's total item count, so the check below is true when the
                // last item is on screen.
                int visibleItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (!isLoading && visibleItemCount == (lastVisibleItem + 1)) {
                    // With totalPages 3 and currentPage 3 nothing is fetched, and before any
                    // non-empty page totalPages is 0, so scrolling never fetches.
                    if (totalPages > currentPage) {
                        makeRequest();
                    }
                }
            }
        });

    }

    public void showEmptyState() {
        noDataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showPaginationProgress() {
        Logger.getInstance().logError("ProductReviewFragment", "showPaggingProgress");
        paginationProgress.setVisibility(View.VISIBLE);
    }

    public void showLoadMoreButton() {
        loadMoreButton.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the host as context so that request callbacks and view setup have it before
     * onCreateView assigns it again.
     */
    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type. The fragment uses it to
     * report counts and empty lists, switch tabs, open review screens and track whether the lists
     * need a refresh.
     */
    public interface ReviewCallback {
        public void openWriteReview();

        public void openReviewPage(int productId);

        public void onListEmpty();

        public boolean isReviewChanged();

        public void setNeedsRefresh(boolean needsRefresh);

        public void refreshReviewLists(boolean refreshPending, boolean refreshPosted);

        public void showMessage(String message);

        public void onReviewCountLoaded(AppConstants.PostStatus reviewType, int count);

        void selectTab(ReviewStatus reviewStatus);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // The type has to be read before initViews runs, and it is expected to be in the arguments
        // set by newInstance.
        reviewType = (AppConstants.PostStatus) getArguments().get("REVIEW_TYPE");
        rootView = inflater.inflate(R.layout.fragment_product_review, container, false);
        initViews();
        // Starts the first page load as soon as the views exist.
        reloadFromStart();
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().logError("ProductReviewFragment", "onResume of ProductReviewFragment");

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.getInstance().logDebug("ProductReviewFragment", "onStart");
    }

    @Override
    public void onClick(View v) {

        // The load-more button continues or retries paging through makeRequest. On the posted tab
        // the empty-state button opens the review page with 0, and on any other tab it opens the
        // write-review screen.
        switch (v.getId()) {
            case R.id.reviews_loadMoreButton:
                makeRequest();
                break;
            case R.id.btnAMRReviewTab:
                if (reviewType == AppConstants.PostStatus.POSTED) {
                    callback.openReviewPage(0);
                } else {
                    callback.openWriteReview();
                }

                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.getInstance().logDebug("ProductReviewFragment", "setUserVisibleHint==>reviewType==>" + reviewType + "==>isVisibleToUser==>" + isVisibleToUser);

        // After a review change, each tab reloads at most once when it becomes visible. The
        // activity's refreshed flags, cleared in onReviewUpdated, decide whether it reloads.
        if (isVisibleToUser && callback != null && callback.isReviewChanged()) {
            Logger.getInstance().logDebug("ProductReviewFragment", "setUserVisibleHint==>reviewType==>" + reviewType + "==>isChangeInReview==>" + callback.isReviewChanged());
            ((AccMyReviewAccount) getActivity()).selectTab(ReviewStatus.POSTED);
            if (reviewType == AppConstants.PostStatus.PENDING) {
                if (!((AccMyReviewAccount) getActivity()).pendingRefreshed) {
                    reloadFromStart();
                    // Reports to the host that only the pending list is being refreshed.
                    callback.refreshReviewLists(true, false);
                }
            } else {
                if (!((AccMyReviewAccount) getActivity()).postedRefreshed) {
                    ((AccMyReviewAccount) getActivity()).showLoadingState();
                    reloadFromStart();
                    callback.refreshReviewLists(false, true);
                }
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (ReviewCallback) context;
    }
}
