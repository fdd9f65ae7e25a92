/*
 * Shows one shop-by grid, either by age or by category depending on the ShopSection given to
 * newInstance, inside a BoutiqueActivity whose fields and methods it uses directly. requestData is
 * the entry point. When online, it fetches server time to decide whether the activity's offer
 * banner still applies, and then either sends a fresh shop-by request or reuses saved data. Fresh
 * and saved responses both pass through parseShopByResponse, which caches the parsed model,
 * persists the raw response and the day, and feeds the one adapter that onCreateView built.
 * onCreateView must run before requestData, because the grid, error layout and adapter are used
 * without null checks.
 */
package app.boutique;

import ae.eltalia.shopping.parenting.R;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.constants.ShopSection;
import app.core.AppManager;
import app.log.Logger;
import app.parser2.BoutiqueShopByCategoryParser;
import app.request.ShopByAgeModel;
import app.request.ShopByCatAndAgeModel;
import app.request.ShopByCategoryModel;
import app.request2.BoutiqueShopByCatAgeRequestHelper;
import app.request2.GetServerTimeHelper;

import ae.eltalia.shopping.parenting.boutique.BoutiqueActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import viewpager.ColoredFragment;

public class BoutiqueShopByFragment extends ColoredFragment
        implements
        BoutiqueShopByCatAgeRequestHelper.BoutiqueShopByCatAgeListener {
    /**
     * Also returned as the page title by getTitle; onCreate replaces it with a section-specific
     * value for the two shop-by sections.
     */
    public String logTag = "BoutiqueShopByCatAgeFragment";
    /**
     * Held by reference: the adapter receives these same lists, and the item click handler indexes
     * them by grid position, so they must stay in step with what the adapter shows.
     */
    private ArrayList ageItems;
    private ArrayList catItems;
    private GridView gridView;
    private ShopByAgeAdapter ageAdapter;
    private ShopByCatAdapter catAdapter;
    private ShopSection eventType;
    private RelativeLayout errorLayout;
    private RelativeLayout bannerLayout;
    private TextView refreshButton;
    private ImageView topImage, bannerImage;
    private TextView bannerText;
    /**
     * Remembered so that the refresh button can repeat the last request with the same sort.
     */
    private int sortType;
    /**
     * Milliseconds parsed from the server timestamp; 0 until the first successful server time
     * fetch.
     */
    private long serverTime = 0;

    /**
     * Stores the section both on the field and in the arguments bundle. onCreate reads it back
     * from the bundle, so the section survives the fragment being recreated from its arguments.
     */
    public static BoutiqueShopByFragment newInstance(ShopSection type) {
        BoutiqueShopByFragment frag = new BoutiqueShopByFragment();
        frag.eventType = type;
        Bundle args = new Bundle();
        args.putSerializable("EVENT_TYPE", type);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Prefers the model already held by the AppManager singleton. Only when none is held does it
     * re-parse the response string saved in preferences, which also re-stores the model and the
     * day.
     */
    private void showSavedShopBy() {
        ShopByCatAndAgeModel shopByCatAndAgeModel = AppManager.getInstance().getCurrentItem();
        if (shopByCatAndAgeModel == null) {
            String response = AppUtils2.getStringPref(getActivity(), "bout_shop_by_response");
            parseShopByResponse(response);
        } else {
            ageItems = shopByCatAndAgeModel.getShopByAgeList();
            catItems = shopByCatAndAgeModel.getShopByCatList();
            if (eventType == ShopSection.SHOP_BY_AGE) {
                ageAdapter.setItems(ageItems);
            } else if (eventType == ShopSection.SHOP_BY_CAT) {
                catAdapter.setItems(catItems);
            }
            showGrid();
        }
    }

    // Request again unless a non-empty response was already saved today.
    private boolean shouldMakeRequest() {

        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        boolean isRequestCorrupted;
        boolean shouldMakeShopByRequest = true;

        int previousReqDayForShopBy = AppUtils2.getIntPref(getActivity(), "bout_shop_by_req_completed_on_day");

        // A stored day of 0 or less means no response has been saved yet. A saved but blank
        // response also forces a new request. Only the day of the year is compared: a save on day
        // 45 is reused on day 45 and refetched on day 46.
        if (previousReqDayForShopBy <= 0) {
            isRequestCorrupted = true;
        } else {
            String response = AppUtils2.getStringPref(getActivity(), "bout_shop_by_response");
            if (response.trim().length() == 0) {
                isRequestCorrupted = true;
            } else {
                isRequestCorrupted = false;
            }
        }

        if (!isRequestCorrupted && currentDay == AppUtils2.getIntPref(getActivity(), "bout_shop_by_req_completed_on_day")) {
            shouldMakeShopByRequest = false;
        }

        Logger.getInstance().logError(logTag, "shouldMakeRequestForShopBy: " + shouldMakeShopByRequest);

        return shouldMakeShopByRequest;
    }

    /**
     * Needs onCreateView to have run first, since the adapters and layouts it touches are created
     * there.
     */
    public void requestData(int sortType) {
        this.sortType = sortType;
        boolean makeShopByRequest = true;

        if (AppUtils2.isNetworkAvailable(getActivity())) {
            // Runs on its own; its result does not affect the shop-by request decision made right
            // after it.
            new GetServerTimeHelper(getActivity(), new GetServerTimeHelper.Listener() {
                @Override
                public void onSuccess(String timeStamp) {
                    // Removes every backslash and double quote from the raw timestamp before it is
                    // parsed into milliseconds.
                    String serverTimeStr = timeStamp.replaceAll("\\\\", "").replaceAll("\"", "");
                    Logger.getInstance().logError(logTag, "serverTime==>" + serverTimeStr);
                    serverTime = AppUtils.parseDateToMillis(serverTimeStr);
                    // The callback can arrive after the fragment has detached, and the activity
                    // fields below cannot be read then.
                    if (getActivity() == null) {
                        return;
                    }
                    long offerStartTime = ((BoutiqueActivity) getActivity()).offerStartTime;
                    long offerEndTime = ((BoutiqueActivity) getActivity()).offerEndTime;
                    // The banner stays only while start <= server time < end. For example, with
                    // start 1000 and end 2000, a server time of 2000 gives end minus server equal
                    // to 0 and hides the banner, and 999 also hides it.
                    if ((serverTime - offerStartTime) < 0 || (offerEndTime - serverTime) <= 0) {
                        ((BoutiqueActivity) getActivity()).showOfferImage = false;
                        ((BoutiqueActivity) getActivity()).refreshTopPages();
                    }
                    Logger.getInstance().logError(logTag, "serverTime==>" + serverTime);
                }

                @Override
                public void onError(String ex, int errorCode) {

                }
            }).fetchServerTime();

            makeShopByRequest = shouldMakeRequest();
            if (makeShopByRequest) {
                Logger.getInstance().logError(logTag, "starting web service");
                ((BoutiqueActivity) getActivity()).refreshFilterBar();
                // Empties the visible grid while the request is in flight, so stale entries are
                // not shown or clicked.
                ageItems = new ArrayList();
                catItems = new ArrayList();
                if (eventType == ShopSection.SHOP_BY_AGE) {
                    ageAdapter.setItems(ageItems);
                } else if (eventType == ShopSection.SHOP_BY_CAT) {
                    catAdapter.setItems(catItems);
                }
                // Despite the name, this holds the day of the year, sent as a string together with
                // the sort type.
                int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                BoutiqueShopByCatAgeRequestHelper helper = new BoutiqueShopByCatAgeRequestHelper(this);
                helper.sendRequest(String.valueOf(dayOfMonth), sortType);
            } else {
                Logger.getInstance().logError(logTag, "getSavedShopByData");
                showSavedShopBy();
            }
        } else {
            // When offline, only the error layout and the settings dialog are shown; neither
            // cached data nor preferences are consulted.
            showError();
            DialogUtils.showSettingsDialog(getActivity());
        }
    }

    /**
     * Shared by fresh responses (onSuccess) and the string saved in preferences (showSavedShopBy).
     */
    public void parseShopByResponse(String response) {
        showGrid();
        final int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        try {
            JSONObject jsonObject = new JSONObject(response);
            BoutiqueShopByCategoryParser parser = new BoutiqueShopByCategoryParser();
            // Nothing is stored unless the parser returns a non-null model. Parser errors and
            // JSONException leave the saved day untouched, so the next requestData sends the
            // request again.
            parser.parseShopByCategory(jsonObject, new BoutiqueShopByCategoryParser.BoutiqueCategoryCallback() {
                @Override
                public void onSuccess(ShopByCatAndAgeModel shopByCatAndAgeModel) {
                    if (shopByCatAndAgeModel != null) {
                        AppManager.getInstance().setCurrentItem(shopByCatAndAgeModel);
                        ageItems = shopByCatAndAgeModel.getShopByAgeList();
                        catItems = shopByCatAndAgeModel.getShopByCatList();
                        // Writing the response and the day here is what lets shouldMakeRequest
                        // skip the network for the rest of the same day.
                        AppUtils2.saveString(getActivity(), "bout_shop_by_response", response);
                        AppUtils2.saveIntPref(getActivity(), "bout_shop_by_req_completed_on_day", dayOfMonth);
                        // Only the adapter for this fragment's section exists, so the matching one
                        // is chosen here.
                        if (eventType == ShopSection.SHOP_BY_AGE) {
                            ageAdapter.setItems(ageItems);
                        } else if (eventType == ShopSection.SHOP_BY_CAT) {
                            catAdapter.setItems(catItems);
                        }
                    }
                }

                @Override
                public void onError(String ex, int errorCode) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showError() {
        gridView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void showGrid() {
        gridView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public String getTitle() {
        return logTag;
    }

    @Override
    public CharSequence getPageTitle(Resources res) {
        // Page titles come from a shared array: index 4 for category and index 5 for age. Any
        // other section gets an empty title.
        String[] titles = res.getStringArray(R.array.page_title);
        CharSequence title = "";
        if (eventType == ShopSection.SHOP_BY_CAT) {
            title = titles[4];
        } else if (eventType == ShopSection.SHOP_BY_AGE) {
            title = titles[5];
        }
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ageItems = new ArrayList();
        catItems = new ArrayList();
        // Default when no arguments were set. With this default neither adapter is created, so the
        // grid stays without an adapter.
        eventType = ShopSection.TODAYS_BOUTIQUE;
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            eventType = (ShopSection) bundle.getSerializable("EVENT_TYPE");
        }
        if (eventType == ShopSection.SHOP_BY_CAT) {
            logTag = "Shop_By_Cat";
        } else if (eventType == ShopSection.SHOP_BY_AGE) {
            logTag = "Shop_By_Age";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.boutique_shop_by_fragment, null);
        gridView = (GridView) layout.findViewById(R.id.boutique_shop_by_grid_view);
        topImage = (ImageView) layout.findViewById(R.id.boutique_shop_by_top_img);
        errorLayout = (RelativeLayout) layout.findViewById(R.id.boutique_error_layout);
        refreshButton = (TextView) layout.findViewById(R.id.boutique_refresh_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(sortType);
            }
        });
        bannerLayout = (RelativeLayout) layout.findViewById(R.id.boutique_banner_layout);
        bannerImage = (ImageView) bannerLayout.findViewById(R.id.boutique_offer_img);
        bannerText = (TextView) bannerLayout.findViewById(R.id.boutique_banner_text);
        ViewSizeUtils.setProportionalSize(getActivity(), bannerImage, 1.066666666666667f, 6.0f);

        // The offer banner is shown only when the activity holds a non-empty image URL and its
        // showOfferImage flag is still set.
        if (!((BoutiqueActivity) getActivity()).offerImageUrl.equalsIgnoreCase("") && ((BoutiqueActivity) getActivity()).showOfferImage) {
            ImageLoadUtils.loadImage(getActivity()
                    , ((BoutiqueActivity) getActivity()).offerImageUrl.trim()
                    , bannerImage
                    , R.drawable.default_ic
                    , PageSource.OTHER, logTag);
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        // Dismissing the banner clears the activity-wide flag and refreshes the top pages, so
        // other pages drop the banner as well.
        bannerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BoutiqueActivity) getActivity()).showOfferImage = false;
                ((BoutiqueActivity) getActivity()).refreshTopPages();
                bannerLayout.setVisibility(View.GONE);
            }
        });

        // Exactly one adapter is built, matching the section. Every later setItems call is guarded
        // by the same section check, because the other adapter stays null.
        if (eventType == ShopSection.SHOP_BY_AGE) {
            ageAdapter = new ShopByAgeAdapter(eventType, getActivity(), ageItems);
            gridView.setAdapter(ageAdapter);
        } else if (eventType == ShopSection.SHOP_BY_CAT) {
            catAdapter = new ShopByCatAdapter(eventType, getActivity(), catItems);
            gridView.setAdapter(catAdapter);
        }

        gridView.setNestedScrollingEnabled(true);
        // The clicked position indexes the fragment's own lists, so these must be the same lists
        // the adapter was last given.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (BoutiqueShopByFragment.this.eventType == ShopSection.SHOP_BY_CAT) {
                    ((BoutiqueActivity) getActivity()).onCategorySelected((ShopByCategoryModel) catItems.get(position));
                } else if (BoutiqueShopByFragment.this.eventType == ShopSection.SHOP_BY_AGE) {
                    ((BoutiqueActivity) getActivity()).onAgeSelected((ShopByAgeModel) ageItems.get(position));
                }

            }
        });

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 100 ms delay defers hiding the activity's bottom filter bar until after resume, and
        // it applies only when a shop-by section is selected.
        if (((BoutiqueActivity) getActivity()).selectedEventType == ShopSection.SHOP_BY_CAT || ((BoutiqueActivity) getActivity()).selectedEventType == ShopSection.SHOP_BY_AGE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BoutiqueActivity) getActivity()).hideBottomFilterBar(logTag);
                }
            }, 100);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        Logger.getInstance().logError(logTag, "on success of web service");
        // The grid is made visible before parsing, so a previous network error view is cleared
        // even if parsing stores nothing.
        showGrid();
        ((BoutiqueActivity) getActivity()).refreshAll();
        // Converted back to text so that fresh data follows the same parse-and-save path as the
        // saved response.
        parseShopByResponse(response.toString());
    }

    @Override
    public void onError(String error) {
        Logger.getInstance().logError(logTag, "on error of web service");
        ((BoutiqueActivity) getActivity()).refreshAll();
        showError();

    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false before onCreateView has created the grid.
        if (gridView != null)
            return gridView.canScrollVertically(direction);
        else
            return false;
    }
}
