/*
 * Shows a product's customer ratings and reviews screen: the review list, a rating header, and the
 * signed-in user's own review status. Intent extras fill the fields. initViews then builds a
 * header, plus an optional read-all footer, and places it either above the ListView or inside the
 * empty container. updateReviewStatusView picks one of four header states from the login state,
 * ratingCount and reviewStatus. More reviews come from loadReviews, driven by the sort dialog and
 * the read-all footer, with sortOrder, pageNumber and showAllReviews as shared state.
 * loadReviewCount refreshes the user's rating and status after the write-review screen returns OK;
 * it appends to reviews, whereas loadReviews replaces them.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.ReviewType;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.ReviewListAdapter;
import app.analytics6.ProductDetailTracker;
import app.common.ActivityLauncher;
import app.common.DialogUtils;
import app.common.AppUtils2;
import app.common.ReviewStatus;
import app.config.ReviewSource;
import app.config.UserProfile;
import app.filter.SortDialog;
import listeners.ClickCallback;
import app.log.Logger;
import app.model7.BaseModel;
import app.model7.CustomerReviewListParentModel;
import app.model7.ReviewListModel;
import app.navigation.BaseProductDetailsActivity;
import kotlin.jvm.internal.Intrinsics;
import app.navigation.SimpleCallback;
import app.request2.ProductReviewsRequestHelper;
import app.model3.ShareModel;
import app.date.SortType;
import app.tasks.SaveJsonTask;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.commonlibrary.ae.app.view.CustomRatingBar;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Relies on the inherited setToolbarTitle, showProgress, hideProgress, setActionCallback and
 * setOfflineMode. It acts as the click listener for the four write-review and posted-review views
 * bound in bindHeaderViews.
 */
public class CustomRatingActivity extends BaseProductDetailsActivity implements View.OnClickListener {

    private String groupId;
    private String subCategoryId;
    private String productName;
    /**
     * Held as text. It starts as the "noofratings" int extra, so 4 becomes "4", and
     * loadReviewCount replaces it with the server's user rating. Null, "" or "0" mean the user has
     * no rating of their own, as updateReviewStatusView reads it.
     */
    private String ratingCount;
    private String brandId;
    private String categoryId;
    private String productId;
    private double productPrice = 0;
    private RobotoTextView totalRatingText;
    private RobotoTextView fiveStarLabel;
    private RobotoTextView fourStarLabel;
    private RobotoTextView threeStarLabel;
    private RobotoTextView fiveStarPercent;
    private RobotoTextView fourStarPercent;
    private RobotoTextView threeStarPercent;
    private RobotoTextView twoStarPercent;
    private RobotoTextView oneStarPercent;
    private RobotoTextView writeReviewText;
    private RobotoTextView loginPromptText;
    private RobotoTextView ratingStatusText;
    private RobotoTextView statusText;
    private RobotoTextView postReviewText;
    private CustomRatingBar ratingBar;
    private LinearLayout postReviewLayout;
    private LinearLayout statusLayout;
    private LinearLayout emptyContainer;
    private LinearLayout writeReviewLayout;
    private View fiveStarRow, fourStarRow, threeStarRow, twoStarRow, oneStarRow;
    private RelativeLayout summaryLayout;
    private RelativeLayout reviewsContainer;
    /**
     * Chooses the header state, but is read only when the user is logged in and ratingCount is
     * non-zero.
     */
    private CustomerReviewListParentModel.RatingStatus reviewStatus;
    private ReviewListAdapter reviewAdapter;
    private ListView reviewListView;
    /**
     * Null until a sort is picked in the dialog, or until a read-all click defaults it to
     * MOSTUSEFULL.
     */
    private SortType sortOrder;
    /**
     * False until the read-all footer is clicked; after that it is sent with every loadReviews
     * request.
     */
    private boolean showAllReviews = false;
    /**
     * Page sent to the server, starting at 1. A read-all click increments it, and each sort choice
     * sets it back to 1.
     */
    private int pageNumber = 1;
    private int pageSize = 80;
    /**
     * Holds the SortDialog built in setupSortDialog and stays null before that, which
     * showLoginDialog checks.
     */
    private SortDialog loginDialog;
    /**
     * Raw list whose items are cast to ReviewListModel in initViews and validateColorSizes; it is
     * the list handed to the adapter.
     */
    public ArrayList reviews;
    public ArrayList colorSizeList;
    private ShareModel shareModel;
    private View footerView;
    private RobotoTextView headerTitleText;

    /**
     * Static, so it is shared by every instance: true between onResume and onPause, false
     * otherwise.
     */
    public static boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_rating);
        // Only Android 8.0 (API 26) gets an unspecified orientation; every other version is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Extras must be read first, because initViews uses reviews to choose between the list
        // layout and the empty layout. populateReviewList needs reviewListView, which initViews
        // binds.
        parseIntentExtras();
        initViews();
        if (colorSizeList.size() > 1) {
            validateColorSizes(reviews, colorSizeList);
        }
        // Uses the reviews from the intent. A null or empty list only hides reviewsContainer and
        // leaves the ListView without an adapter.
        populateReviewList(null, reviews);

        hideProgress();
        Logger.getInstance().logError("Customer Rating Activity", "In onStart");
        // Runs last because every state method writes to header views that bindHeaderViews assigns
        // during initViews.
        updateReviewStatusView();
    }

    private void parseIntentExtras() {
        Intent intentrecival = getIntent();
        reviews = (ArrayList) intentrecival.getSerializableExtra("custreviews");
        Logger.getInstance().logError("CustomRatingActivity", "reviewList" + reviews);
        // Throws a NullPointerException when the "custRating" extra is missing; its value is not
        // kept anywhere.
        Intrinsics.checkNotNull(intentrecival.getSerializableExtra("custRating"));
        productId = intentrecival.getStringExtra("produtcid");
        productPrice = intentrecival.getDoubleExtra("productPrice", 0);
        subCategoryId = intentrecival.getStringExtra("subCatId");
        groupId = intentrecival.getStringExtra("groupid");
        categoryId = intentrecival.getStringExtra("catId");
        brandId = intentrecival.getStringExtra("brandId");
        // A missing extra gives "0", which updateReviewStatusView treats as no rating of the
        // user's own.
        ratingCount = "" + intentrecival.getIntExtra("noofratings", 0);
        productName = intentrecival.getStringExtra("productName");
        reviewStatus = (CustomerReviewListParentModel.RatingStatus) intentrecival.getSerializableExtra(
                "reviewStatus");
        colorSizeList = (ArrayList) intentrecival.getSerializableExtra("colorSizeArr");
        shareModel = (ShareModel) intentrecival.getSerializableExtra("shareModel");
        Logger.getInstance().logError("CustomRatingActivity", colorSizeList.toString());
    }

    /**
     * Sets reviewsContainer's visibility from the list and builds a fresh adapter only for a
     * non-empty list. Later loads call this only while reviewAdapter is null and use setItems once
     * it exists.
     */
    private void populateReviewList(BaseModel baseModel, ArrayList list) {
        if (list != null && list.size() > 0) {
            reviewsContainer.setVisibility(View.VISIBLE);
        } else {
            reviewsContainer.setVisibility(View.GONE);
        }

        if (list == null || list.size() <= 0) {
            return;
        }

        reviewAdapter = new ReviewListAdapter(this, list);
        reviewListView.setAdapter(reviewAdapter);
    }

    private void initViews() {
        reviewListView = (ListView) findViewById(R.id.lv_reviews);
        emptyContainer = (LinearLayout) findViewById(R.id.ll_empty_review);
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup headerView = null;
        // The list is passed as parent only for layout params, without attaching, so the read-all
        // button can be looked up even when the footer is never added.
        footerView = inflater.inflate(R.layout.footer_view, reviewListView, false);

        if (reviews != null && reviews.size() != 0) {
            reviewListView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);

            headerView = (ViewGroup) inflater.inflate(R.layout.header_view, reviewListView, false);
            bindHeaderViews(headerView);

            // The header is added as a non-selectable list row, so it scrolls with the reviews.
            reviewListView.addHeaderView(headerView, null, false);

            try {
                // The footer appears only when the first item's total record count is above 10.
                // For example, "25" adds it and "10" does not. A non-numeric count is caught and
                // no footer is added.
                int recordCount = Integer.parseInt(((ReviewListModel) reviews.get(0)).getAllRecordCount());
                if (recordCount > 10) {
                    reviewListView.addFooterView(footerView, null, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Inflated with no parent, because the header goes into emptyContainer instead of the
            // hidden ListView.
            headerView = (ViewGroup) inflater.inflate(R.layout.header_view, null, false);
            bindHeaderViews(headerView);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.addView(headerView);
            reviewListView.setVisibility(View.GONE);
        }

        // headerView is assigned in both branches, so these lookups always run against a bound
        // header.
        LinearLayout llWriteReview = (LinearLayout) headerView.findViewById(R.id.ll_btn_write_review);
        RobotoTextView btnReadAll = (RobotoTextView) footerView.findViewById(R.id.tv_read_all_reviews);

        // With exactly one review, the ll_btn_write_review button is hidden.
        if (reviews != null && reviews.size() == 1) {
            llWriteReview.setVisibility(View.GONE);
        }

        // This button opens the SortDialog through showLoginDialog.
        llWriteReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginDialog();
            }
        });

        btnReadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, pageNumber goes from 1 to 2 and that page is requested. The footer
                // is removed straight away, whether or not the request succeeds.
                showAllReviews = true;
                if (sortOrder == null) {
                    sortOrder = SortType.MOSTUSEFULL;
                }
                pageNumber = pageNumber + 1;
                loadReviews(sortOrder);
                reviewListView.removeFooterView(footerView);

                try {
                    ProductDetailTracker.getInstance(CustomRatingActivity.this).trackRatingClick(
                            "Read All Reviews Click", "", "", "CustomRatingActivity");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Opens the Share screen with the share model from the intent; nothing happens when that
        // extra was absent.
        setActionCallback(new SimpleCallback() {
            @Override
            public void onComplete() {
                if (shareModel != null) {
                    Logger.getInstance().logError("CustomRatingActivity",
                            ":shareModel CustomRating:" + shareModel.toString());
                    Intent intent = new Intent(CustomRatingActivity.this, Share.class);
                    intent.putExtra(Share.SHARE_MODEL_KEY, shareModel);
                    startActivity(intent);
                }
            }
        });

        setToolbarTitle(productName);
        // The sort dialog is built last; until then showLoginDialog does nothing because
        // loginDialog is null.
        setupSortDialog();
    }

    /**
     * Points every header field at this header instance. reviewsContainer and summaryLayout start
     * hidden, and nothing in this class shows summaryLayout again.
     */
    private void bindHeaderViews(ViewGroup headerView) {
        headerTitleText = (RobotoTextView) headerView.findViewById(R.id.tv_rating_text);
        headerTitleText.setText("Customer Ratings & Reviews");

        reviewsContainer = (RelativeLayout) headerView.findViewById(R.id.rl_reviews_container);
        reviewsContainer.setVisibility(View.GONE);

        summaryLayout = (RelativeLayout) headerView.findViewById(R.id.rl_summary_layout);
        summaryLayout.setVisibility(View.GONE);

        totalRatingText = (RobotoTextView) headerView.findViewById(R.id.tv_total_rating);
        fiveStarLabel = (RobotoTextView) headerView.findViewById(R.id.tv_five_star);
        fourStarLabel = (RobotoTextView) headerView.findViewById(R.id.tv_four_star);
        threeStarLabel = (RobotoTextView) headerView.findViewById(R.id.tv_three_star);
        oneStarRow = headerView.findViewById(R.id.rl_one_star);
        twoStarRow = headerView.findViewById(R.id.rl_two_star);
        threeStarRow = headerView.findViewById(R.id.rl_three_star);
        fourStarRow = headerView.findViewById(R.id.rl_four_star);
        fiveStarRow = headerView.findViewById(R.id.rl_five_star);
        fiveStarPercent = (RobotoTextView) headerView.findViewById(R.id.tv_five_star_percent);
        fourStarPercent = (RobotoTextView) headerView.findViewById(R.id.tv_four_star_percent);
        threeStarPercent = (RobotoTextView) headerView.findViewById(R.id.tv_three_star_percent);
        twoStarPercent = (RobotoTextView) headerView.findViewById(R.id.tv_two_star_percent);
        oneStarPercent = (RobotoTextView) headerView.findViewById(R.id.tv_one_star_percent);
        writeReviewLayout = (LinearLayout) headerView.findViewById(R.id.ll_write_review);
        writeReviewText = (RobotoTextView) headerView.findViewById(R.id.tv_write_review);
        loginPromptText = (RobotoTextView) headerView.findViewById(R.id.tv_login_prompt_1);
        ratingStatusText = (RobotoTextView) headerView.findViewById(R.id.tv_rating_status);
        statusText = (RobotoTextView) headerView.findViewById(R.id.tv_prompt_1);
        ratingBar = (CustomRatingBar) headerView.findViewById(R.id.crb_rating);
        postReviewText = (RobotoTextView) headerView.findViewById(R.id.tv_post_reviews);
        postReviewLayout = (LinearLayout) headerView.findViewById(R.id.ll_post_reviews);
        statusLayout = (LinearLayout) headerView.findViewById(R.id.ll_status);

        writeReviewText.setOnClickListener(this);
        writeReviewLayout.setOnClickListener(this);
        postReviewText.setOnClickListener(this);
        postReviewLayout.setOnClickListener(this);

        // The bar only displays a rating; the user cannot change it here.
        ratingBar.setEnabled(false);

        if (reviews != null && reviews.size() > 0) {
            reviewsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupSortDialog() {
        loginDialog = new SortDialog(this, ReviewType.RATING_REVIEW, new ClickCallback() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onSortSelected(String group, String display, String apiKey) {
                // Group names are matched case-insensitively against string resources. An
                // unmatched group falls back to MOSTUSEFULL, the same as the first group.
                if (group.equalsIgnoreCase(getResources().getString(R.string.group))) {
                    sortOrder = SortType.MOSTUSEFULL;
                } else if (group.equalsIgnoreCase(getResources().getString(R.string.group_3))) {
                    sortOrder = SortType.OLDEST;
                } else if (group.equalsIgnoreCase(getResources().getString(R.string.group_2))) {
                    sortOrder = SortType.NEWEST;
                } else {
                    sortOrder = SortType.MOSTUSEFULL;
                }
                // pageNumber is reset here, so a new sort requests the first page.
                pageNumber = 1;
                loadReviews(sortOrder);
            }

            public void onFilterChanged(String group, boolean selected, String apiKey) {
            }

            public void onReset() {
            }

            public void onItemSelected(String group) {
            }

            public void onPositionChanged(int position) {
            }
        });
    }

    private void startWriteReviewFlow() {
        openWriteReviewScreen();
    }

    /**
     * Hides the write and post links and shows the status block. The rating bar shows ratingCount
     * parsed as a float, so "4" shows 4 stars.
     */
    private void showNotSubmittedState() {
        postReviewText.setVisibility(View.GONE);
        postReviewLayout.setVisibility(View.GONE);
        writeReviewText.setVisibility(View.GONE);
        writeReviewLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        postReviewText.setVisibility(View.GONE);
        postReviewLayout.setVisibility(View.GONE);
        ratingStatusText.setVisibility(View.GONE);

        ratingBar.setRating(AppUtils2.parseFloatSafe(ratingCount));
        statusText.setText(R.string.status_15);
        // The same string is passed as the full text and as the clickable part, so the whole
        // prompt becomes a link to the write-review screen.
        loginPromptText.setText(AppUtils.makeClickableText(CustomRatingActivity.this, loginPromptText,
                loginPromptText.getText().toString(), loginPromptText.getText().toString(),
                new AppUtils.SpanClickListener() {
                    @Override
                    public void onSpanClick() {
                        startWriteReviewFlow();
                    }
                }));
    }

    /**
     * statusText must get status_16 before the clickable text is built, because that text is read
     * back from statusText. Only the make_clickable_text part opens the posted reviews.
     */
    private void showModerationState() {
        postReviewText.setVisibility(View.GONE);
        postReviewLayout.setVisibility(View.GONE);
        writeReviewText.setVisibility(View.GONE);
        writeReviewLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        postReviewText.setVisibility(View.GONE);
        postReviewLayout.setVisibility(View.GONE);
        statusText.setText(R.string.status_16);
        loginPromptText.setVisibility(View.GONE);

        ratingBar.setRating(AppUtils2.parseFloatSafe(ratingCount));
        statusText.setText(AppUtils.makeClickableText(CustomRatingActivity.this, statusText,
                statusText.getText().toString(), getResources().getString(R.string.make_clickable_text),
                new AppUtils.SpanClickListener() {
                    @Override
                    public void onSpanClick() {
                        openPostedReviews();
                    }
                }));
    }

    /**
     * Only the posted-reviews link stays visible; the write link and the status block are hidden.
     */
    private void showApprovedState() {
        postReviewText.setVisibility(View.VISIBLE);
        postReviewLayout.setVisibility(View.VISIBLE);
        writeReviewText.setVisibility(View.GONE);
        writeReviewLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
    }

    /**
     * Also used for logged-out users, a missing or zero rating, and unlisted statuses, so each of
     * these offers the write-review link.
     */
    private void showRejectedState() {
        statusLayout.setVisibility(View.GONE);
        postReviewText.setVisibility(View.GONE);
        postReviewLayout.setVisibility(View.GONE);
        writeReviewText.setVisibility(View.VISIBLE);
        writeReviewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Logged out, or a rating that is null, blank or "0", gives the rejected layout. Otherwise
     * reviewStatus picks one of the four layouts, and the default case also falls back to
     * rejected.
     */
    public void updateReviewStatusView() {
        if (UserProfile.getInstance(this).isLoggedIn()) {
            if (ratingCount == null || ratingCount.trim().equalsIgnoreCase("") || ratingCount.trim().equalsIgnoreCase("0")) {
                showRejectedState();
            } else {
                Logger.getInstance().logError("CustomRatingActivity",
                        "if==>" + ratingCount + " reviewStatus=" + reviewStatus);
                switch (reviewStatus) {
                    case REJECTED:
                        showRejectedState();
                        break;
                    case MODERATION:
                        showModerationState();
                        break;
                    case APPROVED:
                        showApprovedState();
                        break;
                    case NOT_SUBMITTED:
                        showNotSubmittedState();
                        break;
                    default:
                        showRejectedState();
                        break;
                }
            }
        } else {
            showRejectedState();
        }
    }

    public void loadReviews(SortType sortBy) {
        if (AppUtils2.isNetworkAvailable(this)) {
            Logger.getInstance().logError("CustomRatingActivity",
                    "mProductId==>" + productId + " mGroupId==>" + groupId + " Sort==>" + sortBy);
            showProgress();
            // Requests the All list using the current showAllReviews flag and pageNumber. The
            // progress shown just above is hidden in both callbacks.
            new ProductReviewsRequestHelper(new ProductReviewsRequestHelper.ReviewListListener() {
                @Override
                public void onError(String errorMessage, int errorCode) {
                    hideProgress();
                    Logger.getInstance().logInfo("CustomRatingActivity", errorMessage);
                }

                @Override
                public void onSuccess(CustomerReviewListParentModel response, JSONObject raw) {
                    hideProgress();
                    // An empty page changes nothing, so the list and the footer stay as they were.
                    if (response.getReviewList().size() > 0) {
                        // Replaces rather than appends, so, for example, page 2 takes the place of
                        // page 1 in the adapter.
                        reviews = new ArrayList();
                        ArrayList list = response.getReviewList();
                        Logger.getInstance().logError("CustomRatingActivity",
                                "colorSizeArray ==>" + colorSizeList.toString());
                        validateColorSizes(list, colorSizeList);

                        // A page of fewer than 10 reviews, such as 7, removes the read-all footer.
                        if (response.getReviewList().size() < 10) {
                            reviewListView.removeFooterView(footerView);
                        }

                        reviews.addAll(response.getReviewList());
                        if (reviewAdapter == null) {
                            populateReviewList(null, reviews);
                        } else {
                            reviewAdapter.setItems(reviews);
                        }
                    }
                }
            }).sendRequest(ProductReviewsRequestHelper.ReviewListType.All, productId, groupId,
                    UserProfile.getInstance(this).getUserId(), showAllReviews, sortBy, pageNumber);

            // Logs a "Sort" event on every online call, read-all clicks included; tracking
            // failures are only printed.
            try {
                ProductDetailTracker.getInstance(this).trackRatingClick("Sort",
                        String.format("Sort By-%s", sortBy.toString()), "", "CustomRatingActivity");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // When offline, only a settings dialog is shown. A pageNumber already incremented by
            // the read-all click stays incremented.
            DialogUtils.showSettingsDialog(CustomRatingActivity.this);
        }
    }

    public void validateColorSizes(ArrayList list, ArrayList colorSizeArray) {
        // Any color/size entry ends in an exception.
        for (ReviewListModel model : (ArrayList<ReviewListModel>) list) {
            Iterator iterator = colorSizeArray.iterator();
            if (iterator.hasNext()) {
                Intrinsics.checkNotNull(iterator.next());
                throw null;
            }
        }
    }

    /**
     * Requests the ForCount list, with show-all off, MOSTUSEFULL and the current pageNumber;
     * errors are ignored.
     */
    private void loadReviewCount() {
        new ProductReviewsRequestHelper(new ProductReviewsRequestHelper.ReviewListListener() {
            @Override
            public void onError(String errorMessage, int errorCode) {
            }

            @Override
            public void onSuccess(CustomerReviewListParentModel response, JSONObject raw) {
                Logger.getInstance().logError("CustomRatingActivity", "ReviewListRequestHelper success");
                try {
                    // The rating and status are applied, and the header refreshed, before the list
                    // work, so the header still updates if a later step throws into the catch
                    // below.
                    ratingCount = response.getUserRating();
                    reviewStatus = response.getRatingStatus();
                    updateReviewStatusView();
                    ArrayList list = response.getReviewList();
                    Logger.getInstance().logError("CustomRatingActivity",
                            "colorSizeArray ==>" + colorSizeList.toString());
                    validateColorSizes(list, colorSizeList);
                    // Appends to the existing reviews, unlike loadReviews, which replaces them.
                    if (reviews == null) {
                        reviews = new ArrayList();
                    }
                    reviews.addAll(list);
                    if (reviewAdapter == null) {
                        populateReviewList(null, reviews);
                    } else {
                        reviewAdapter.setItems(reviews);
                    }
                    // Saves the raw response under productId; both outcomes are ignored.
                    new SaveJsonTask(CustomRatingActivity.this, productId, raw, new SaveJsonTask.ResultListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    }).executeOnDefault();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).sendRequest(ProductReviewsRequestHelper.ReviewListType.ForCount, productId, groupId,
                UserProfile.getInstance(this).getUserId(), false, SortType.MOSTUSEFULL, pageNumber);
    }

    /**
     * Request code 100 is what onActivityResult matches to reload after a review is written.
     */
    private void openWriteReviewScreen() {
        Intent intent = ActivityLauncher.buildWriteReviewIntent(this, productId, productName, categoryId,
                subCategoryId, brandId, "", ReviewSource.RATINGS_AND_REVIEW, productPrice, true);
        startActivityForResult(intent, 100);
    }

    private void openPostedReviews() {
        startActivity(IntentUtils.buildMyReviewIntent(this, ReviewStatus.POSTED));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the write-review screen triggers a reload. The write link is
        // hidden now, and loadReviewCount sets the final header state once its response arrives.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadReviewCount();
            writeReviewText.setVisibility(View.GONE);
            writeReviewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each view opens the same screen as its twin, but only ll_write_review also logs a
        // tracking event.
        switch (v.getId()) {
            case R.id.ll_post_reviews:
                openPostedReviews();
                break;
            case R.id.ll_write_review:
                openWriteReviewScreen();
                try {
                    ProductDetailTracker.getInstance(CustomRatingActivity.this).trackRatingClick(
                            "Write A Review Click", "", "", "CustomRatingActivity");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.tv_post_reviews:
                openPostedReviews();
                break;
            case R.id.tv_write_review:
                openWriteReviewScreen();
                break;
            default:
                break;
        }
    }

    private void showLoginDialog() {
        // Shows the dialog only once it has been built and is not already on screen, so repeated
        // taps do not stack it.
        if (loginDialog != null && !loginDialog.isShowing()) {
            loginDialog.showWithFilters(null, null, null, 0, null, "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Each resume switches offline mode off and rebuilds the options menu.
        setOfflineMode(false);
        invalidateOptionsMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().logError("Customer Rating Activity", "In onStop");
    }
}
