package app.listing3;

import ae.eltalia.shopping.parenting.utils.FilterDataManager;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.view.CustomSnackBarView;
import ae.eltalia.shopping.parenting.view.NetworkConnectionView;

import app.adapter.ListingAdapter;
import app.adapter.ProductAdapter;
import analytics.CrashReporter;
import app.cache2.CartDatabaseMethods;
import app.core.AppManager;
import app.filter.CartDialog;
import app.filter.SortSheet;
import app.filter.VisualFiltersDialog;
import app.listing.LocationListingRequest;
import app.request2.ProductCartRequestHelper;
import app.filter3.ListingTypeUrlBuilder;
import app.widget.ListItemDecoration;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import eltalia.commonlibrary.ae.app.utils.FcIconFontFace;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomRecyclerView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

import listeners.ClickCallback;
import listeners.FilterCallback;
import listeners.OnProductActionListener;

public class ListingUiHelper implements
        View.OnClickListener,
        ClickCallback,
        OnProductActionListener,
        ItemActionListener,
        LocationListingRequest.Callback2,
        ProductCartRequestHelper.Callback2,
        NetworkConnectionView.NetworkConnectionListener,
        FilterCallback {
    private FcIconFontFace fcIconFont;
    private LinearLayout bottomLayout;
    IconFontFace iconFont;
    private Button retryButton;
    IconFontFace filterIcon;
    private LinearLayout emptyLayout;
    View contentView;
    private ArrayList productList;
    View headerView;
    CrashReporter analyticsHelper;
    private JSONObject listingData;
    CrashReporter pageAnalyticsHelper;
    private CustomSnackBarView countSnackBar;
    private BottomSheetBehavior bottomSheetBehavior;
    private ListingLoader listingLoader;
    CartDatabaseMethods cartDatabase;
    private BottomSheetDialog bottomSheetDialog;
    private View bottomSheetView;
    private ProgressBar dialogProgressBar;
    private RobotoTextView dialogTitleView;
    private RobotoTextView dialogSubtitleView;
    private RecyclerView bannerRecycler;
    ListingAdapter filterAdapter;
    private Button actionButton;
    private TextView sheetHeaderText;
    private TextView sheetFooterText;
    RobotoTextView emptyText;
    RobotoTextView errorText;
    RobotoTextView filterCountText;
    RobotoTextView sortLabel;
    RobotoTextView titleText;
    private CustomRecyclerView recyclerView;
    RobotoTextView countLabel;
    private GridLayoutManager gridLayoutManager;
    LinearLayout filterLayout;
    private LinearLayoutManager linearLayoutManager;
    LinearLayout sortLayout;
    private RelativeLayout rootLayout;
    private NetworkConnectionView networkView;
    LinearLayout filterContainer;
    private ProductAdapter productAdapter;
    private CartDialog cartDialog;
    private SortSheet sortSheet;
    private TextView toolbarTitle;
    private TextView toolbarSubtitle;
    LinearLayout breadcrumbLayout;
    private VisualFiltersDialog drawerHelper;
    LinearLayout modeContainer;
    private ListItemDecoration listDecoration;
    private View footerView;

    public PageTypeModel pageModel = new PageTypeModel();
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public int pageIndex = 0;
    public int deviceWidth = 0;
    /**
     * Both values are read once from PageTitleManager when the helper is built and are not
     * refreshed afterwards.
     */
    public int screenWidth = PageTitleManager.getAppearAfterListCount();
    public int screenHeight = PageTitleManager.getAppearAfterGridCount();
    int currentPage = 0;
    int spanCount = 2;
    boolean isFilterPending = false;
    boolean isFetching = false;
    int totalCount = 0;
    int visibleCount = 0;
    ListingTypeUrlBuilder urlBuilder = new ListingTypeUrlBuilder();
    int requestCode = 1505;
    int firstVisibleItem = 0;
    int visibleItemCount = 0;
    int totalItemCount = 0;
    int previousTotal = 0;
    /**
     * Mutable copy of the fixed ids, so entries can be added or removed later.
     */
    List specialIds = new ArrayList<>(Arrays.asList(new String[]{"6", "22"}));
    boolean initialized = false;
    int languageId = 0;
    ArrayList selectedFilters = new ArrayList<>();
    ProductViewType viewMode = ProductViewType.GRIDVIEW;
    FilterDataManager filterDataManager = new FilterDataManager();
    boolean isLayoutReady = false;
    private boolean isScrolling = false;
    int selectedPosition = 0;
    int previousPosition = 0;
    String currentSort = "";
    int sortType = 0;
    ArrayList appliedFilters = new ArrayList<>();
    String lastQuery = "";
    String searchKey = "";
    private String pageTitle = "";
    private boolean hasMore = false;
    private String categoryId = "";
    private String categoryName = "";
    private String brandId = "";
    private String subCategoryId = "";
    private String searchText = "";
    private String sortOrder = "";
    private final int initialPage;
    private final int defaultSpan;
    private int scrollY = 0;
    private int lastScrollY = 0;
    private boolean isSheetShown = false;
    private String selectedSortKey = "";
    private boolean isDataLoaded = false;
    private boolean canLoadMore = true;
    private boolean isEmpty = false;
    private PageTypeModel previousPageModel = new PageTypeModel();
    private boolean isRequestRunning = false;
    private boolean refreshFlag = false;
    private String errorMessage = "";
    private boolean loadingFlag = false;
    private boolean forceRefresh = false;
    boolean isRestored = false;
    boolean isPaused = false;
    Context context;
    private final Activity activity;
    private final LayoutListener listenerHolder;

    public ListingUiHelper(Context context) {

        // Fixed for the lifetime of the helper; both are final and assigned only here.
        initialPage = 20;
        defaultSpan = 7;
        this.context = context;
        // The context must be an Activity that also implements LayoutListener; any other context
        // fails here with a ClassCastException before any state is set up.
        this.activity = (Activity) context;
        this.listenerHolder = (LayoutListener) context;
        // Shared selection state in AppManager is reset before the intent extras are read, so a
        // new listing never starts with items or a selection left by a previous one.
        AppManager.getInstance().clearDisplayItems();
        AppManager.getInstance().resetLastSelection();
        // Extras are read first because initState and initListing run after them and may depend on
        // what they set.
        readIntentExtras();
        initState();
        initListing();

        // Set before loadPageUrl so the first page request is treated as a forced refresh.
        forceRefresh = true;
        loadPageUrl();
        initScrollListener();

        // Delayed filter bar update
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateFilterBar(ListingUiHelper.this);
            }
        }, 2000L);
    }

    /**
     * Sets the loading flag of the given helper.
     */
    static void setLoading(ListingUiHelper helper, boolean value) {
        helper.loadingFlag = value;
    }

    /**
     * Adds steps to deviceWidth; a negative value lowers it, and nothing here bounds the result.
     */
    private void advancePage(int steps) {
        deviceWidth += steps;
    }

    /**
     * Sets the refresh flag of the given helper.
     */
    static void setRefreshing(ListingUiHelper helper, boolean value) {
        helper.refreshFlag = value;
    }

    /**
     * The UI helper is created before the product adapter, which runs second.
     */
    private void setupViews() {
        createUiHelper();
        initProductAdapter();
    }

    /**
     * Implemented by the hosting Activity, which the constructor casts to this type.
     */
    public interface LayoutListener {
        boolean isGridLayout();

        void onLayoutChanged(LinearLayout layout, boolean left,
                             CustomRecyclerView recycler, ProductViewType type);
    }
}
