/*
 * Keeps app-wide state in one lazily created instance: the current item, the item and filtered
 * lists, pending and history filter lists, and the display groups that filterDisplayItems prunes.
 * init has to be called first; it starts the session, stores the context, registers foreground
 * tracking and then queues initialize on a background executor, which is the only place
 * dataManager is assigned, so releaseData and getCachedItems depend on that task having run. The
 * public size methods read the default image size from AppController2 on each call and map each
 * known value to a fixed pair of numbers.
 */
package app.core;

import android.content.Context;

import base.BaseApplication;
import app.common.AppUtils2;
import app.config3.AppController2;
import app.concurrent2.BackgroundExecutor;
import app.filter3.FilterDataObject;
import app.filter3.FilterGroup;
import app.filter3.GlobalObject;
import app.log.Logger;
import app.request.ShopByCatAndAgeModel;
import app.request2.FilterSearchHelper;
import search.QuestionListAdapter;
import session.SessionController;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppForegroundTracker;
import ae.eltalia.shopping.parenting.utils.PageTitleManager;
import ae.eltalia.shopping.parenting.utils.ProductViewType;
import ae.eltalia.shopping.parenting.utils.ShortListManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppManager {

    public static final String TAG = "d";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AppManager instance;
    private Context context;
    /**
     * Set only inside initialize, on the background thread, so it stays null until that task runs.
     */
    private FilterSearchHelper dataManager;
    public ArrayList itemList;
    /**
     * Static and shared by all callers; -1 is the value resetLastSelection restores.
     */
    public static int lastSelection = -1;
    public String screenName;
    /**
     * Stays null until setFilteredList stores a copy.
     */
    public ArrayList filteredList = null;
    public ShopByCatAndAgeModel currentItem = null;
    public ArrayList<FilterDataObject> pendingList = new ArrayList<>();
    public ArrayList<FilterDataObject> historyList = new ArrayList<>();


    /**
     * Rewritten in place by filterDisplayItems and emptied by clearDisplayItems.
     */
    public ArrayList<FilterGroup> displayItems = new ArrayList<>();

    public static JSONObject appConfig;


    private AppManager() {

    }

    /**
     * Chosen by getViewSize for default image size 10801590; for any other view type, including
     * null, both entries stay 0.
     */
    private int[] getGridDimensions(ProductViewType productViewType){
        int[] subSize = new int[2];
        if (productViewType == ProductViewType.GRIDVIEW) {
            subSize[0] = 287;
            subSize[1] = 348;
        } else if (productViewType == ProductViewType.SINGLEVIEW) {
            subSize[0] = 610;
            subSize[1] = 739;
        } else if (productViewType == ProductViewType.LISTVIEW) {
            subSize[0] = 243;
            subSize[1] = 294;
        }
        return subSize;
    }
    /**
     * Same shape as getGridDimensions, chosen for default image size 4801590.
     */
    private int[] getCompactDimensions(ProductViewType productViewType){
        int[] subSize = new int[2];
        if (productViewType == ProductViewType.GRIDVIEW) {
            subSize[0] = 127;
            subSize[1] = 154;
        } else if (productViewType == ProductViewType.SINGLEVIEW) {
            subSize[0] = 270;
            subSize[1] = 327;
        } else if (productViewType == ProductViewType.LISTVIEW) {
            subSize[0] = 108;
            subSize[1] = 131;
        }
        return subSize;
    }
    /**
     * Same shape again, chosen for default image size 7201590.
     */
    private int[] getWideDimensions(ProductViewType productViewType){
        int[] subSize = new int[2];
        if (productViewType == ProductViewType.GRIDVIEW) {
            subSize[0] = 191;
            subSize[1] = 231;
        } else if (productViewType == ProductViewType.SINGLEVIEW) {
            subSize[0] = 406;
            subSize[1] = 492;
        } else if (productViewType == ProductViewType.LISTVIEW) {
            subSize[0] = 165;
            subSize[1] = 200;
        }
        return subSize;
    }

    /**
     * Synchronized so two threads making the first call at once still share one instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }


    /**
     * Runs off the main thread after init has stored context; it sets the navigation menu title,
     * logs the saved app_crashed_recently flag, obtains the FilterSearchHelper, resets the
     * appBgDate preference and initialises ShortListManager with the context.
     */
    private void initialize() {
        QuestionListAdapter.title = context.getString(R.string.navigation_menu_title);

        Logger.getInstance().logError(TAG, "onCreate >> appCrashedRecently >> KEY_APP_CRASHE_RECENTLY--> " + AppUtils2.getBooleanPref(context, "app_crashed_recently"));

        Logger.getInstance().logError(TAG, "onCreate of ExampleShop");

        dataManager = FilterSearchHelper.getInstance();
        Logger.getInstance().logError(TAG, "AppControllerExampleShop onCreate");
        AppUtils2.saveString(context, "appBgDate", "");

        ShortListManager.getInstance().init(context);
    }

    public void setScreenName(String screen) {
        screenName = screen;
    }

    public void clearHistory() {
        // The list is a public field, so a caller may have replaced it with null; the check skips
        // the clear then.
        if (historyList != null) {
            historyList.clear();
        }
    }

    public void clearDisplayItems() {
        displayItems.clear();
    }

    public void releaseData() {
        dataManager.clearFilters();
    }

    /**
     * Rebuilds displayItems so that all GlobalObject groups come first, followed by
     * FilterDataObject groups whose filter type or type passes PageTitleManager.isInEighthList;
     * each pass keeps the original relative order and every other group is dropped. For example
     * [F1 listed, G, F2 unlisted] becomes [G, F1].
     */
    public void filterDisplayItems() {
        int i = 0;

        ArrayList filterItemList = new ArrayList<>();

        FilterGroup filterGroup;

        for (i = 0; i < displayItems.size(); i++) {
            filterGroup = displayItems.get(i);
            if (filterGroup instanceof GlobalObject) {
                filterItemList.add(filterGroup);
            }
        }

        for (i = 0; i < displayItems.size(); i++) {
            filterGroup = displayItems.get(i);

            if (filterGroup instanceof FilterDataObject) {
                if (PageTitleManager.isInEighthList(filterGroup.getFilterType()) || PageTitleManager.isInEighthList(filterGroup.getType())) {
                    filterItemList.add(filterGroup);
                }
            }
        }

        // Clearing and refilling the same list, rather than assigning a new one, keeps any other
        // holder of this list reference in step.
        displayItems.clear();
        displayItems.addAll(filterItemList);

    }

    public void clearPendingList() {
        if (pendingList != null) {
            pendingList.clear();
        }
    }

    public Context getContext() {
        return context;
    }

    public ShopByCatAndAgeModel getCurrentItem() {
        return currentItem;
    }

    /**
     * Delegates to dataManager, which is null until initialize has finished.
     */
    public ArrayList<FilterDataObject> getCachedItems() {
        return dataManager.getFilters();
    }

    // Sizes depend on the configured default image size
    public int[] getViewSize(ProductViewType viewType) {

        int imageSize = AppController2.getInstance().getDefaultImageSize();

        // Each known default size selects one of the three per-view-type tables; e.g. 4801590 with
        // GRIDVIEW returns {127, 154}.
        switch (imageSize) {
            case 10801590:
                return getGridDimensions(viewType);

            case 4801590:
                return getCompactDimensions(viewType);

            case 7201590:
                return getWideDimensions(viewType);
            // Any other size falls back to 100 passed through AppController2.scaleDimension for
            // both entries.
            default:
                return new int[]{AppController2.getInstance().scaleDimension(100),
                        AppController2.getInstance().scaleDimension(100)};
        }
    }

    /**
     * Ignores view type; e.g. a default image size of 10801590 gives {764, 926}, and any unlisted
     * size gives {-2, -2}.
     */
    public int[] getPrimaryDimensions() {
        int imageSize = AppController2.getInstance().getDefaultImageSize();
        int[] mResult = new int[2];

        switch (imageSize) {
            case 7201590:
                mResult[0] = 509;
                mResult[1] = 617;
                break;

            case 4801590:
                mResult[0] = 339;
                mResult[1] = 411;
                break;

            case 10801590:
                mResult[0] = 764;
                mResult[1] = 926;
                break;
            default:
                mResult[0] = -2;
                mResult[1] = -2;

        }

        return mResult;
    }

    public ArrayList getFilteredList() {
        return filteredList;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Uses the same size-to-pair mapping as getPrimaryDimensions, so both return equal pairs for
     * any default image size.
     */
    public int[] getSecondaryDimensions() {
        int imageSize = AppController2.getInstance().getDefaultImageSize();
        int[] mResult = new int[2];

        switch (imageSize) {
            case 7201590:
                mResult[0] = 509;
                mResult[1] = 617;
                break;

            case 4801590:
                mResult[0] = 339;
                mResult[1] = 411;
                break;

            case 10801590:
                mResult[0] = 764;
                mResult[1] = 926;
                break;
            default:
                mResult[0] = -2;
                mResult[1] = -2;

        }

        return mResult;
    }

    /**
     * The context must be a BaseApplication or the cast below throws ClassCastException. Session
     * setup runs first, and context is stored before initialize is queued because that task reads
     * it.
     */
    public void init(Context context, boolean isLogError) {
        SessionController.getInstance().init(context, isLogError);

        this.context = context;

        AppForegroundTracker.startNewSession();
        ((BaseApplication) this.context).registerActivityLifecycleCallbacks(new AppForegroundTracker());

        BackgroundExecutor.getInstance().execute(this::initialize);
    }

    /**
     * Forwards termination to SessionController; none of this class's own lists or fields are
     * cleared.
     */
    public void endSession() {
        SessionController.getInstance().onTerminate();
    }

    public void setLogLevel(int level) {
        SessionController.getInstance().setSessionFlag(level);
    }


    public void resetLastSelection() {
        lastSelection = -1;
    }

    public void setCurrentItem(ShopByCatAndAgeModel currentItem) {
        this.currentItem = currentItem;
    }

    public void setItemList(ArrayList itemList) {
        // Stores the caller's list reference as is, so later changes to it show here, unlike
        // setFilteredList.
        this.itemList = itemList;
    }

    public void setFilteredList(ArrayList filteredList) {
        // Copies the elements into a new list, so later changes to the caller's list are not seen;
        // the items themselves are shared, and a null argument throws NullPointerException.
        this.filteredList = new ArrayList(filteredList);
    }
}
