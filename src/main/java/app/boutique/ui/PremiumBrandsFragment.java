/*
 * Shows premium brands in a grid with a horizontal letter strip that filters it, inside a
 * BoutiqueActivity whose fields and methods it uses throughout. fetchServerTimeAndLoad starts
 * loading. It fetches the server time to decide whether the host's offer banner is still inside
 * its offer window, and if brands are not loaded yet, it asks PremiumBrandsRequestHelper for them.
 * That helper calls back either onBrandsLoaded, which groups brands by first character, fills the
 * grid and shows it, or onError, which shows the retry view. Picking a letter swaps the grid's
 * items for that letter's group or for the full list.
 */
package app.boutique.ui;

import app.adapter.BrandsHorzStripAdapter;
import app.adapter.PremiumBrandsAdapter;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.ViewSizeUtils;
import app.constants.ShopSection;
import app.log.Logger;
import app.models.BrandAlphabetsModel;
import app.request2.GetServerTimeHelper;
import app.request2.PremiumBrandsRequestHelper;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.boutique.BoutiqueActivity;
import ae.eltalia.shopping.parenting.premiumbrands.CustomGridView;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model7.BrandModel;

import viewpager.ColoredFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PremiumBrandsFragment extends ColoredFragment implements PremiumBrandsRequestHelper.Callback, BrandsHorzStripAdapter.BrandSelectedListener {
    ImageView bannerImage;
    TextView bannerClose;
    RelativeLayout bannerLayout;
    CustomGridView brandGrid;
    PremiumBrandsAdapter gridAdapter;
    private Activity activity;
    /**
     * Requests brands and reports to onBrandsLoaded and onError. It is created in initViews, so
     * fetchServerTimeAndLoad must run after the view is created.
     */
    private PremiumBrandsRequestHelper serverTimeHelper;
    /**
     * The list the grid currently shows. Item clicks index into it, so it is swapped together with
     * the grid's items on each letter choice.
     */
    private ArrayList brandData;
    /**
     * Full list from the last load, restored when "ALL" is picked.
     */
    private ArrayList allBrands;
    /**
     * Maps each strip label other than "ALL" to its brands; it is null until the first load.
     */
    private HashMap brandsByLetter;
    private BrandsHorzStripAdapter letterAdapter;
    private RecyclerView brandRecyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout errorView;
    private TextView retryButton;
    /**
     * One tab model per label in LETTERS order, shared with the strip adapter.
     */
    private ArrayList letterTabs;
    /**
     * This order sets the strip order. Index 0 must be "ALL" and index 1 must be "0-9", because
     * groupBrandsByLetter relies on both positions.
     */
    String[] LETTERS = {"ALL", "0-9", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q",
            "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};


    /**
     * The last index passed to fetchServerTimeAndLoad; the retry button reuses it, and it is
     * passed on to fetchBrands.
     */
    private int pendingIndex;
    /**
     * Set on success and cleared on error. While it is true, fetchServerTimeAndLoad refreshes only
     * the server time and does not request brands again.
     */
    private boolean brandsLoaded = false;
    private long serverTime = 0;

    private ShopSection eventType;

    public PremiumBrandsFragment() {
        // Required empty public constructor
    }

    /**
     * The section is also stored in the arguments bundle under "EVENT_TYPE", which the system
     * keeps when it recreates the fragment through the empty constructor.
     */
    public PremiumBrandsFragment(ShopSection eventType) {
        this.eventType = eventType;
        Bundle bundle = new Bundle();
        bundle.putSerializable("EVENT_TYPE", this.eventType);
        setArguments(bundle);
    }

    private void initViews(LinearLayout view) {
        errorView = (RelativeLayout) view.findViewById(R.id.errorView);
        retryButton = (TextView) view.findViewById(R.id.retryButton);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchServerTimeAndLoad(pendingIndex);
            }
        });

        brandGrid = (CustomGridView) view.findViewById(R.id.brandGrid);

        bannerLayout = (RelativeLayout) view.findViewById(R.id.bannerLayout);
        bannerImage = (ImageView) bannerLayout.findViewById(R.id.bannerImage);
        bannerClose = (TextView) bannerLayout.findViewById(R.id.bannerClose);

        ViewSizeUtils.setProportionalSize(getActivity(), bannerImage, 1.0666667f, 6);

        // The banner shows only when the host has a non-empty offer image URL and its
        // showOfferImage flag is set; the URL is trimmed before loading.
        if (!((BoutiqueActivity) getActivity()).offerImageUrl.equalsIgnoreCase("") && ((BoutiqueActivity) getActivity()).showOfferImage) {
            ImageLoadUtils.loadImage(getActivity(), ((BoutiqueActivity) getActivity()).offerImageUrl.trim(), bannerImage, R.drawable.placeholder, PageSource.OTHER, "PremiumBrandsActivity");
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        // Closing clears the host's flag, asks the host to refresh its top pages, then hides the
        // banner here.
        bannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BoutiqueActivity) getActivity()).showOfferImage = false;
                ((BoutiqueActivity) getActivity()).refreshTopPages();
                bannerLayout.setVisibility(View.GONE);

            }
        });

        // "ALL" starts selected; other tabs keep the model's default state until grouping disables
        // the empty letters.
        letterTabs = new ArrayList();
        for (int i = 0; i < LETTERS.length; i++) {
            BrandAlphabetsModel brandAlphabetsModel = new BrandAlphabetsModel();
            brandAlphabetsModel.setAlphabetText(LETTERS[i]);
            if (LETTERS[i].equalsIgnoreCase("ALL"))
                brandAlphabetsModel.setSelected(true);
            letterTabs.add(brandAlphabetsModel);
        }


        brandRecyclerView = (RecyclerView) view.findViewById(R.id.alphabetRecyclerView);
        // Uses the activity stored in onAttach, which runs before onCreateView.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        brandRecyclerView.setLayoutManager(layoutManager);
        letterAdapter = new BrandsHorzStripAdapter(activity, letterTabs, this);
        brandRecyclerView.setAdapter(letterAdapter);
        brandGrid.setNestedScrollingEnabled(true);
        serverTimeHelper = new PremiumBrandsRequestHelper(getActivity(), this);
    }


    /**
     * Fills brandsByLetter for every label after "ALL" by scanning all brands once per label. A
     * name starting with a digit goes only into "0-9" (i == 1); any other name goes under the
     * letter its uppercase form starts with. For example, "3Kids" lands in "0-9" and "bamboo" in
     * "B", while a name starting with a symbol joins no group and shows only under "ALL". Each
     * name must be non-empty, since charAt(0) is read.
     */
    private void groupBrandsByLetter(String[] letters, ArrayList brandModels) {
        for (int i = 1; i < letters.length; i++) {
            Logger.getInstance().logError("PremiumBrandsActivity", letters[i] + "");
            ArrayList prodList = new ArrayList();
            for (int j = 0; j < brandModels.size(); j++) {
                String brand = ((BrandModel) brandModels.get(j)).getBrandName();
                if (Character.isDigit(brand.charAt(0))) {
                    if (i == 1) {
                        Logger.getInstance().logError("PremiumBrandsActivity", ((BrandModel) brandModels.get(j)).getBrandName() + "    0-9");
                        prodList.add(brandModels.get(j));
                    }
                } else {
                    if (brand.toUpperCase().startsWith(letters[i])) {
                        Logger.getInstance().logError("PremiumBrandsActivity", ((BrandModel) brandModels.get(j)).getBrandName() + "     alpha");
                        prodList.add(brandModels.get(j));
                    }
                }
            }
            // letters without any brand are disabled in the strip
            if (prodList.size() <= 0) {
                // Finds the tab whose label matches and stops at the first match.
                for (int k = 0; k < letterTabs.size(); k++) {
                    if (((BrandAlphabetsModel) letterTabs.get(k)).getAlphabetText().equalsIgnoreCase(letters[i])) {
                        ((BrandAlphabetsModel) letterTabs.get(k)).setEnabled(false);
                        break;
                    }
                }
            }
            // Empty groups are stored as well, so any letter picked later maps to a list.
            brandsByLetter.put(letters[i], prodList);

        }
        // Redraws the strip once, after all groups are built, so the disabled letters show.
        letterAdapter.notifyDataSetChanged();

    }

    /**
     * The host refresh comes first. Then the same list backs both brandData and allBrands, the
     * grouping is rebuilt into a new map, and a new grid adapter is set before the content is
     * shown.
     */
    @Override
    public void onBrandsLoaded(ArrayList brands) {
        ((BoutiqueActivity) getActivity()).refreshAll();
        brandData = brands;
        allBrands = brandData;
        brandsByLetter = new HashMap();

        Logger.getInstance().logError("PremiumBrandsActivity", brands.size() + "    brandData.size ");

        groupBrandsByLetter(LETTERS, brandData);
        gridAdapter = new PremiumBrandsAdapter(activity, brandData);
        brandGrid.setAdapter(gridAdapter);
        // The click reads brandData at click time, so after filtering, the position refers to the
        // filtered list.
        brandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((BoutiqueActivity) getActivity()).onBrandSelected(((BrandModel) brandData.get(position)));

            }
        });
        brandsLoaded = true;


        showBrands();
    }

    /**
     * The host is refreshed only while the fragment is still attached; the error view then offers
     * a retry with pendingIndex.
     */
    @Override
    public void onError(String e, int errorCode) {
        if (getActivity() != null && ((BoutiqueActivity) getActivity()) != null) {
            ((BoutiqueActivity) getActivity()).refreshAll();
        }
        Logger.getInstance().logDebug("PremiumBrandsActivity", "Error: " + e + ", errorcode: " + errorCode);
        brandsLoaded = false;
        showError();
    }

    /**
     * Needs brands to be loaded already, since brandsByLetter and gridAdapter are created in
     * onBrandsLoaded.
     */
    @Override
    public void onBrandSelected(String letter, int position) {
        Logger.getInstance().logError("PremiumBrandsActivity", letter + "" + "pos:" + position);

        // The scroll offset is half the screen width minus 40 scaled units. On a 1080-pixel-wide
        // screen with a scaled density of 3, this is 540 - 120 = 420 pixels from the strip's
        // start.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.scaledDensity;
        int width = displayMetrics.widthPixels;

        // keep the selected letter near the middle of the strip
        layoutManager.scrollToPositionWithOffset(position, width / 2 - (int) (40 * density));

        if (letter.equalsIgnoreCase("ALL")) {
            brandData = allBrands;
            gridAdapter.setItems(brandData);
        } else {
            // Any label other than "ALL" maps to a list, because grouping stores one per label,
            // even when it is empty.
            brandData = (ArrayList) brandsByLetter.get(letter);
            Logger.getInstance().logDebug("Remium Activity", "brandmodels:" + brandData.size());
            gridAdapter.setItems(brandData);
        }

    }

    @Override
    public String getTitle() {
        return "PremiumBrandsActivity";
    }

    /**
     * The tab title is the fourth entry of tabs_array, so that array needs at least four items.
     */
    @Override
    public CharSequence getPageTitle(Resources res) {
        return res.getStringArray(R.array.tabs_array)[3];
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        Logger.getInstance().logError("PremiumBrandsActivity", "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.getInstance().logError("PremiumBrandsActivity", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_premiumbrands, null);
        initViews(layout);
        return layout;

    }


    /**
     * Only in the PREMIUM section, the host hides its bottom filter bar 100 ms after resume,
     * posted to the looper of the thread running onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (((BoutiqueActivity) getActivity()).selectedEventType == ShopSection.PREMIUM) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BoutiqueActivity) getActivity()).hideBottomFilterBar("PremiumBrandsActivity");
                }
            }, 100);
        }
    }

    /**
     * Content and error states are opposites: this shows the strip and grid and hides the error
     * and retry views, and showError does the reverse.
     */
    public void showBrands() {
        brandRecyclerView.setVisibility(View.VISIBLE);
        brandGrid.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * The network is checked first; without it, only the error view shows. The server-time request
     * and the brand request start one after the other, and neither waits for the other.
     */
    public void fetchServerTimeAndLoad(int index) {
        pendingIndex = index;


        if (AppUtils2.isNetworkAvailable(getActivity())) {
            new GetServerTimeHelper(getActivity(), new GetServerTimeHelper.Listener() {
                @Override
                public void onSuccess(String serverTimeStr) {

                    try {
                        if (getActivity() != null) {
                            // Backslashes and double quotes are stripped, so the raw response
                            // becomes a plain time string before conversion to milliseconds.
                            serverTimeStr = serverTimeStr.replaceAll("\\\\", "");
                            serverTimeStr = serverTimeStr.replaceAll("\"", "");
                            Logger.getInstance().logError("PremiumBrandsActivity", "serverTime==>" + serverTimeStr);
                            serverTime = AppUtils.convertServerTimeToMillis(serverTimeStr);
                            if (getActivity() != null && ((BoutiqueActivity) getActivity()) != null) {
                                // difference is negative before the offer starts, and diff is zero
                                // or below once it has ended. For example, with start 1000, end
                                // 5000 and server time 6000, diff is -1000, so the banner is
                                // hidden.
                                long difference = (serverTime) - (((BoutiqueActivity) getActivity()).offerStartTime);
                                long diff = ((BoutiqueActivity) getActivity()).offerEndTime - (serverTime);
                                // hide the offer banner outside the offer period
                                if (difference < 0 || diff <= 0) {
                                    ((BoutiqueActivity) getActivity()).showOfferImage = false;
                                    ((BoutiqueActivity) getActivity()).refreshTopPages();
                                }

                                Logger.getInstance().logError("PremiumBrandsActivity", "serverTime==>" + serverTime);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String e, int errorCode) {

                }
            }).fetchServerTime();




            // Brands are requested only while not loaded; the host's filter bar is refreshed
            // before the request with pendingIndex.
            if (!brandsLoaded) {
                if (!AppUtils2.isNetworkAvailable(((BoutiqueActivity) getActivity()))) {
                    DialogUtils.showSettingsDialog(getActivity());
                    showError();
                } else {
                    ((BoutiqueActivity) getActivity()).refreshFilterBar();
                    serverTimeHelper.fetchBrands(pendingIndex);
                }
            }
        } else {
            showError();
        }
    }

    /**
     * Delegates to the grid, so vertical scroll checks follow the grid; returns false before the
     * grid exists.
     */
    @Override
    public boolean canScrollVertically(int direction) {

        if (brandGrid != null) {
            return brandGrid.canScrollVertically(direction);
        }

        return false;

    }

    public void showError() {
        brandGrid.setVisibility(View.GONE);
        brandRecyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }
}
