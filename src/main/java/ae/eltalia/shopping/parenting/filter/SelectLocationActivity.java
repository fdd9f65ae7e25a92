/*
 * Lets the user pick a city and then a locality within it, saves that choice to the user profile
 * and hands it back to the calling screen. The presenter loads the data and calls showLocations
 * with a city list and a map from each city's English name to its localities. Tapping a city in
 * the city adapter swaps in that city's localities, and tapping a locality stores it in
 * selectedLocation. updateSelection re-flags the selected locality each time, taking the tapped
 * one over the one stored in the profile. Text typed in the search box filters the locality list
 * after a one-second delay, and apply finishes with result code 100.
 */
package ae.eltalia.shopping.parenting.filter;

import app.common.CustomTypefaceSpan;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.models.CityFilterModel;
import app.filters.FilterOption;
import app.ui.adapter.FilterAdapter;
import app.ui.adapter.SubLocationAdapter;
import presenter.LocationPresenter;
import presenter.LocationView;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectLocationActivity extends BaseActivity implements LocationView, View.OnClickListener, FilterAdapter.OnFilterSelectedListener, SubLocationAdapter.OnLocationSelectedListener, TextView.OnEditorActionListener {
    private EditText searchInput;
    private FilterAdapter cityAdapter;
    private SubLocationAdapter areaAdapter;
    private CityFilterModel selectedLocation;
    private ArrayList locationList;
    private HashMap locationsByGroup;
    private int selectedIndex;
    private boolean matchFound;
    private String sourcePage;
    private LinearLayout contentLayout;
    private LinearLayout noInternetLayout;
    private Button retryButton;
    private final String logTag = "SelectLocationActivity";
    private RecyclerView cityRecyclerView;
    private RecyclerView areaRecyclerView;
    private Context hostContext;
    private String searchText;
    private Handler searchHandler;
    private LocationPresenter locationPresenter;
    private String analyticsLabel = "";

    public SelectLocationActivity() {
        selectedLocation = null;
        selectedIndex = -1;
        matchFound = false;
        sourcePage = "";
    }

    private void initViews() {
        initCommonViews();
        cityRecyclerView = findViewById(R.id.rvCity);
        areaRecyclerView = findViewById(R.id.rvArea);
        searchInput = findViewById(R.id.edtSearch);
        searchInput.setOnEditorActionListener(this);

        noInternetLayout = findViewById(R.id.llNoInternetScreen);
        contentLayout = findViewById(R.id.llMain);

        retryButton = findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(this);
        findViewById(R.id.btnCross).setOnClickListener(this);
        findViewById(R.id.btnApply).setOnClickListener(this);

        setupSearchWatcher();

        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager areaLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        cityRecyclerView.setLayoutManager(cityLayoutManager);
        areaRecyclerView.setLayoutManager(areaLayoutManager);

        cityAdapter = new FilterAdapter(this, this);
        cityRecyclerView.setAdapter(cityAdapter);

        areaAdapter = new SubLocationAdapter(this, this);
        areaRecyclerView.setAdapter(areaAdapter);

        // The hint is wrapped in a span over its whole length so it shows in the font for the
        // current language. The span is built with hostContext, which onCreate sets before calling
        // this method.
        if (AppController2.cacheHelper.isArabic()) {
            Typeface locationTypeface = Typeface.createFromAsset(getAssets(), "fonts/Cairo-Regular.ttf");
            SpannableString ss = new SpannableString(AppController2.cacheHelper.getString(R.string.parenting_hint_search_locality));
            ss.setSpan(new CustomTypefaceSpan(hostContext, "Cairo-Regular.ttf"), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchInput.setHint(ss);
        } else {
            Typeface locationTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
            SpannableString ss = new SpannableString(AppController2.cacheHelper.getString(R.string.parenting_hint_search_locality));
            ss.setSpan(new CustomTypefaceSpan(hostContext, "Roboto-Regular.ttf"), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchInput.setHint(ss);

        }
    }

    @Override
    public void showLocations(
            ArrayList filterOptions,
            HashMap locationsByGroup,
            int defaultIndex) {
        // The map is kept because later city taps look up their localities in it by city key.
        Logger.getInstance().logError(logTag, "updateUI==>" + filterOptions.toString());
        noInternetLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        this.locationsByGroup = locationsByGroup;
        this.selectedIndex = defaultIndex;
        this.locationList = filterOptions;
        // Flags are set before the adapters receive the lists, so the first rendering already
        // shows the stored locality as selected.
        updateSelection(defaultIndex);
        if (filterOptions.size() > 0)
            cityAdapter.updateData(filterOptions);
        if (this.locationsByGroup != null && this.locationsByGroup.size() > 0) {
            // A defaultIndex of -1 means no default city. The first city's localities are shown in
            // that case, so for example -1 shows the localities at index 0.
            int index = (defaultIndex == -1) ? 0 : defaultIndex;
            FilterOption filterOption = (FilterOption) filterOptions.get(index);
            areaAdapter.setItems((ArrayList) this.locationsByGroup.get(filterOption.getEmirateEn()), true);
        }
        hideProgressDialog();
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRefresh() {

    }

    // Marks the stored or chosen locality as selected; the stored one is moved to the top of its group.
    private void updateSelection(int childPosition) {
        // Clearing the box fires the text watcher, which schedules an empty-query filter one
        // second later.
        searchInput.setText("");
        hideKeyboard(this);
        searchInput.clearFocus();
        // matchFound is reset once per call and spans all groups, so at most one locality in the
        // whole map ends up selected.
        matchFound = false;
        String pincode = UserProfile.getInstance(this).getLocalityEn();
        String city = UserProfile.getInstance(this).getEmiratesEn();

        for (Object locationsByGroup2 : locationsByGroup.keySet()) {
            String str = (String) locationsByGroup2;
            ArrayList arrayList = (ArrayList) locationsByGroup.get(str);
            CityFilterModel locationToReorder = null;
            for (int i = 0; i < arrayList.size(); i++) {

                // Localities are only flagged when the profile holds a non-blank locality or the
                // user has tapped one; otherwise every item is cleared.
                if ((pincode != null && pincode.trim().length() > 0) || selectedLocation != null) {
                    // This branch applies only before any tap. It matches the profile's English
                    // locality within the group whose key equals the profile's English city.
                    if (selectedLocation == null && ((CityFilterModel) arrayList.get(i)).getLocalityEn().equalsIgnoreCase(pincode) && city.equalsIgnoreCase(str) && !matchFound) {
                        ((CityFilterModel) arrayList.get(i)).setSelected(true);
                        locationToReorder = (CityFilterModel) arrayList.get(i);
                        matchFound = true;
                    } else if (selectedLocation != null && selectedLocation.getLocalityEn() != null && selectedLocation.getLocalityEn().trim().equalsIgnoreCase(((CityFilterModel) arrayList.get(i)).getLocalityEn()) && str.equalsIgnoreCase(selectedLocation.getCityEn()) && !matchFound) {
                        ((CityFilterModel) arrayList.get(i)).setSelected(true);
                        matchFound = true;
                    } else {
                        ((CityFilterModel) arrayList.get(i)).setSelected(false);
                    }
                } else {
                    ((CityFilterModel) arrayList.get(i)).setSelected(false);
                }

            }
            // The profile's locality is moved to index 0 of its own list inside the shared map.
            // For example, with the profile at Marina in Dubai, Dubai's list [A, Marina, B]
            // becomes [Marina, A, B].
            if (locationToReorder != null) {
                arrayList.remove(locationToReorder);
                arrayList.add(0, locationToReorder);
            }
        }
    }

    private void setupSearchWatcher() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke posts its own delayed filter, and earlier posts are not removed.
                // Each typed prefix is therefore filtered in turn, one second after it was typed.
                searchText = charSequence.toString();
                Logger.getInstance().logError("afterTextChanged", "after text changed:   " + searchText);
                startSearch(searchText);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void startSearch(final String query) {
        Logger.getInstance().logError(logTag, "startSearch");

        // With no network the user gets a toast and the locality list is not filtered.
        if (!AppUtils2.isNetworkAvailable(getActivityContext())) {
            Toast.makeText(getActivityContext(), R.string.parenting_internet_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The filter runs on the locality adapter's filter, so only the locality list narrows; the
        // city list stays as it is.
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                areaAdapter.getFilter().filter(query);
            }
        }, 1000L);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        String str = textView.getText().toString().trim();
        Logger.getInstance().logError(logTag, "str--" + str + "--");
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            Logger.getInstance().logError(logTag, "IME_ACTION_SEARCH");
            performSearch(str);
        }
        return false;
    }

    private void performSearch(String str) {
        // Empty input is ignored without a message. Input that sanitizes down to blank, such as
        // "()", shows the validity toast instead.
        if (!str.isEmpty()) {
            Logger.getInstance().logError(logTag, "STRING:  " + str);
            String sanitized = sanitizeQuery(str).trim();
            Logger.getInstance().logError(logTag, "STRING:  " + sanitized);
            if (sanitized == null || sanitized.equals("")) {
                Toast.makeText(hostContext, getString(R.string.parenting_please_enter_valid), Toast.LENGTH_LONG).show();
            } else {
                Logger.getInstance().logError(logTag, "STRING in if:  " + str);
                startSearch(sanitized);
            }
        }
    }

    // Removes brackets, separators and some keywords from the search text.
    private String sanitizeQuery(String str) {
        // Null becomes empty, so callers always get a string back. The keyword removals are
        // case-sensitive: "select" is stripped but "Select" stays. For example, "A&B (x)/y"
        // becomes "A B x/y" after the ampersand and brackets go, and then "A B x y".
        if (str == null) {
            str = "";
        }
        if (str.contains("&")) {
            str = str.replaceAll("&", " ");
        }
        str = str.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("\\*", "").replaceAll("delete", "").replaceAll("select", "").replaceAll("update", "").replaceAll("\\,", "").replaceAll("\\/", " ").replaceAll("\\<", "").replaceAll("\\>", "");
        return str;
    }

    @Override
    public void onLocationSelected(int i, int i2, CityFilterModel cityFilterModel) {
        // Stores the tapped locality so that apply can save it and later updateSelection calls can
        // prefer it. The adapter is told the positions so it can move its highlight.
        Logger.getInstance().logError(logTag, "cityFilterModel>>" + cityFilterModel.toString());
        if (selectedLocation == null) {
            selectedLocation = new CityFilterModel();
        }
        selectedLocation = cityFilterModel;
        areaAdapter.updateSelection(i, i2);
    }

    @Override
    public void onItemSelected(String filterOptions, int i, int i2) {
        // Flags are recomputed before the new city's list is handed over. The list is scrolled
        // back to the top so the first item, which may be the reordered stored locality, is
        // visible.
        updateSelection(i2);

        // filterOptions here is the city key that the adapter reports, and it is used to look up
        // that city's locality list.
        ArrayList arrayList = (ArrayList) this.locationsByGroup.get(filterOptions);

        areaAdapter.setItems(arrayList, false);
        if (areaRecyclerView != null)
            areaRecyclerView.scrollToPosition(0);

        cityAdapter.updateSelection(i, i2);
    }

    private void onApplyClicked() {
        Logger.getInstance().logError(logTag, "Inside Apply button clicked");
        // Closing without a tapped locality finishes with no result set, so the caller gets no
        // result code 100 and no extras.
        if (areaAdapter != null) {
            if (selectedLocation != null) {

                try {
                    // A missing fromPage extra leaves sourcePage null. The exception that follows
                    // is caught here, so analytics is skipped and the location is still saved.
                    if (!sourcePage.equalsIgnoreCase("")) {
                        AnalyticsTracker.trackCategoryEvent(sourcePage, "Select Location-" + selectedLocation.getLocalityEn() + "," + selectedLocation.getCityEn(), analyticsLabel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.getInstance().logError(logTag, "Filter===>>   onActivityResult   " + selectedLocation.toString());
                // The profile is only written when the pincode, city or locality differs from the
                // stored values. A write also clears the saved address id.
                if (!UserProfile.getInstance(this).getPincode().equalsIgnoreCase(selectedLocation.getPincode()) || !UserProfile.getInstance(this).getEmirates().equalsIgnoreCase(selectedLocation.getCity()) || !UserProfile.getInstance(this).getLocality().equalsIgnoreCase(selectedLocation.getLocality())) {
                    UserProfile.getInstance(this).setEmirates(selectedLocation.getCity());
                    UserProfile.getInstance(this).setLocality(selectedLocation.getLocality());
                    UserProfile.getInstance(this).setEmiratesEn(selectedLocation.getCityEn());
                    UserProfile.getInstance(this).setLocalityEn(selectedLocation.getLocalityEn());
                    UserProfile.getInstance(this).setAddressId("");
                    UserProfile.getInstance(this).setPincode(selectedLocation.getPincode());
                }

                // The caller receives the localized city and locality plus the pincode under these
                // keys, with result code 100.
                Intent intent = new Intent();
                intent.putExtra("pincode", selectedLocation.getPincode());
                intent.putExtra("emirates", selectedLocation.getCity());
                intent.putExtra("locality", selectedLocation.getLocality());
                setResult(100, intent);

                finish();
            } else {
                finish();
            }
        }
    }

    private void onCancelClicked() {
        Logger.getInstance().logError(logTag, "Inside Cancel button clicked");
        finish();
    }

    @Override
    public void onClick(View view) {
        // BaseActivity gets the click first; the ids below are then handled here.
        super.onClick(view);

        if (view.getId() == R.id.btnCross) {
            onCancelClicked();

        } else if (view.getId() == R.id.btnApply) {
            onApplyClicked();

        } else if (view.getId() == R.id.mstore_location_rel) {
            if (AppUtils2.isNetworkAvailable(this)) {
                showProgressDialog();
                locationPresenter.loadLocations();
            } else {
                showNoInternet();
            }

        } else if (view.getId() == R.id.btnRetry) {
            if (AppUtils2.isNetworkAvailable(this)) {
                showProgressDialog();
                locationPresenter.loadLocations();
            }
        }
    }

    @Override
    public void showNoInternet() {
        // Swaps the main content for the no-internet screen. It also hides any progress dialog
        // that a load attempt left showing.
        noInternetLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        hideProgressDialog();
    }

    private void readIntentExtras() {
        try {
            // The source page is used as the analytics category here and again when apply is
            // pressed.
            sourcePage = getIntent().getStringExtra("fromPage");
            if (!sourcePage.equalsIgnoreCase("")) {
                AnalyticsTracker.trackCategoryEvent(sourcePage, "Edit Existing Location", analyticsLabel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        // Extras are read before the views exist because only analytics depends on them.
        // hostContext must be set before initViews, which builds the hint span with it.
        readIntentExtras();
        initActionBar();
        hostContext = this;
        this.initViews();

        // The handler must exist before showLocations runs, because updateSelection clears the
        // search box, which posts to it through the watcher.
        searchHandler = new Handler();
        locationPresenter = new LocationPresenter(this, this);

        // A load shows the progress dialog. showLocations or showNoInternet later hides it.
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgressDialog();
            locationPresenter.loadLocations();
        } else {
            showNoInternet();
        }
    }

    @Override
    public void onRetry() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgressDialog();
            locationPresenter.loadLocations();
        } else {
            showNoInternet();
        }
    }
}
