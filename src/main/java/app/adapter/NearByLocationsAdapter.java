/*
 * Drives a store-locator list. Position 0 is always a header with state and city spinners and an
 * optional all/with-carters filter. After it comes either one row per nearby store or, when there
 * are none, a single footer that reflects the current location status. Callers push new nearby
 * stores or a new status through the setters, which rebind everything, and the header and footer
 * read those same fields when bound. Picking a state fills the city spinner from whichever store
 * list the filter selects, and picking a city logs an analytics event and opens the address
 * details screen. Row taps and footer buttons report back through the StoreActionListener.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.StoreLocatorAddressDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AnalyticsTracker;
import app.common.ViewSizeUtils;
import app.location.LatLngPair;
import app.location.LocationManager2;
import app.log.Logger;
import app.model7.ProductSummaryModel;
import app.model7.StoreLocatorModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class NearByLocationsAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Full list of StoreLocatorModel items. It feeds the state and city spinners under the
     * all_stores filter and is handed to the footer, whose NO_GPS case checks whether it is empty.
     */
    private final ArrayList allStores;
    /**
     * ProductSummaryModel items shown as rows. Null and empty both mean no rows and a footer
     * instead.
     */
    private ArrayList nearByStores;
    /**
     * Compared case-insensitively against NO_GPS, NETWORK_ERROR and PROBLEM_IN_FETCHING_LOCATION.
     * Any other value, such as this default, falls through to the footer's remaining branches.
     */
    private String locationStatus = "DEFAULT";
    private Context context;
    /**
     * Holds "all_stores" or "with_carters" for the checked filter. It is only read into the
     * analytics label when a city is picked.
     */
    private String storeFilter = "all_stores";
    /**
     * Read only by the footer's NO_GPS case.
     */
    private boolean locationAvailable;
    /**
     * StoreLocatorModel items offered under the with_carters filter.
     */
    private ArrayList carterStores;
    /**
     * Trimmed state names rebuilt from whichever list the filter picks. It is shared by
     * setupFilters and its radio listener, which both clear and refill it.
     */
    private ArrayList filteredStores;
    private StoreActionListener listener;
    private Activity activity;
    private boolean showFilters = false;

    /**
     * The context must be an Activity, because it is cast and later used to open directions.
     * Views, toasts and activity starts use its application context instead. Both store lists must
     * be non-null, since their sizes are logged here.
     */
    public NearByLocationsAdapter(Context context,boolean showFilters, ArrayList allStoreList, ArrayList carterStoreList,
                                  ArrayList nearByLocationList,
                                  StoreActionListener actionListener, boolean isLocationAvailable) {
        this.allStores = allStoreList;
        this.listener = actionListener;
        nearByStores = nearByLocationList;
        this.context = context.getApplicationContext();
        activity = (Activity) context;
        locationAvailable = isLocationAvailable;
        this.showFilters= showFilters;
        carterStores = carterStoreList;
        Logger.getInstance().logError("AdapterNearByLocations", "allStoreList Size :" + allStoreList.size() + " carterStoreList Size : " + carterStoreList.size() );
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header. For example, three nearby stores give 4 positions, while a
        // null or empty list gives 2: the header plus the footer.
        return (nearByStores!=null && nearByStores.size()>0)? nearByStores.size()+1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Every later position is a store row when nearby stores
        // exist; otherwise it is the single footer at position 1.
        if (position == 0)
            return TYPE_HEADER;
        else if (null != nearByStores && nearByStores.size() != 0)
            return TYPE_ITEM;
        else
            return TYPE_FOOTER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.bindHeader(header);
        } else if (holder instanceof StoreViewHolder) {
            if (null != nearByStores) {
                if (nearByStores.size() > 0) {
                    StoreViewHolder storeHolder = (StoreViewHolder) holder;
                    // Shifted by one for the header, so adapter position 1 shows list index 0.
                    final ProductSummaryModel summary = (ProductSummaryModel) nearByStores.get(position - 1);
                    final StoreLocatorModel store = summary.getDetails();

                    storeHolder.nameText.setText(store.getStoreType() + " Store in " + store.getCity());
                    storeHolder.addressText.setText(Html.fromHtml(store.getAddress()));
                    storeHolder.contactText.setText("no Contact given from service");
                    // The summary's description follows the directions label after " - ".
                    storeHolder.directionsText.setText(context.getString(R.string.get_directions) + " - " + summary.getDescription());
                    storeHolder.storeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands the tapped summary to whatever listener the field holds at tap
                            // time, so a later setListener call also affects rows that are already
                            // bound.
                            listener.onStoreSelected(summary);
                        }
                    });
                    storeHolder.directionsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != store) {
                                String address = store.getCoordinates();
                                // The origin is the address saved with the last stored position;
                                // when nothing is saved, the origin is left empty.
                                LatLngPair latLngPair = LocationManager2.getInstance(context).getSavedLatLng();
                                String origin = "";
                                if (null != latLngPair) {
                                    origin = latLngPair.getAddress();
                                }
                                // The destination is the store's coordinates string. The activity,
                                // rather than the application context, is passed for starting
                                // directions.
                                LocationManager2.getInstance(context).openDirections(origin, address, activity);
                            } else {
                                Toast.makeText(context, "No address found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

        } else if (holder instanceof StateViewHolder) {
            StateViewHolder footer = (StateViewHolder) holder;
            // Passes the full store list rather than the nearby one, so the NO_GPS case can tell
            // whether any stores were loaded at all.
            footer.updateFooter(footer,allStores);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header, parent, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_list_item, parent, false);
            return new StoreViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_stores, parent, false);
            return new StateViewHolder(itemView);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    /**
     * Replaces the callback used by row taps and both footer buttons.
     */
    public void setListener(StoreActionListener listener) {
        this.listener = listener;
    }

    /**
     * Triggers a full rebind, so the item count, header filter visibility and footer all follow
     * the new list. Passing null or an empty list switches to the footer.
     */
    public void setNearByStores(ArrayList nearByStores) {
        this.nearByStores = nearByStores;
        notifyDataSetChanged();
    }

    /**
     * Triggers a full rebind so the header and footer pick up the new status.
     */
    public void setLocationStatus(String locationStatus) {
        this.locationStatus = locationStatus;
        notifyDataSetChanged();
    }

    /**
     * onStoreSelected receives the tapped row's summary. onRetry is called by either footer
     * button.
     */
    public interface StoreActionListener {
        void onStoreSelected(ProductSummaryModel productSummary);
        void onRetry();
    }

    /**
     * Each bind of this header reruns setupFilters, which rebuilds the state spinner and
     * reattaches its listeners.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View headerView;
        public ImageView headerImage;
        public Spinner citySpinner;
        public Spinner stateSpinner;
        public LinearLayout filterLayout;
        private RadioGroup filterGroup;
        private RadioButton allStoresButton;
        private RadioButton carterStoresButton;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerView = itemView;
            stateSpinner = (Spinner) itemView.findViewById(R.id.spinner_state);
            citySpinner = (Spinner) itemView.findViewById(R.id.spinner_city);
            headerImage = (ImageView) itemView.findViewById(R.id.header_picture);
            filterLayout = (LinearLayout) itemView.findViewById(R.id.filter_layout);
            filterGroup = (RadioGroup)itemView.findViewById(R.id.toggle);
            allStoresButton = (RadioButton)itemView.findViewById(R.id.all_stores);
            carterStoresButton = (RadioButton)itemView.findViewById(R.id.with_carters);
            allStoresButton.setSelected(true);
            ViewSizeUtils.setProportionalSize(context, headerImage, 1.132f, 1.63f);
        }

        /**
         * Fills the city spinner from the stores of one state, with a prompt first, so spinner
         * position p maps to storeList index p-1. For example, two stores give [prompt, cityA,
         * cityB], and picking position 2 opens the second store. Cities are not deduplicated, so
         * each store gets its own entry.
         */
        private void populateCities(final int stateIndex, final ArrayList storeList) {
            Animation showCitySpinner = AnimationUtils.loadAnimation(context, R.anim.slide_in);
            citySpinner.setVisibility(View.VISIBLE);
            citySpinner.setAnimation(showCitySpinner);

            final ArrayList cityList = new ArrayList();
            for (int i = 0; i < storeList.size(); ++i) {
                // The prompt is added inside the loop, so an empty list would leave no prompt at
                // all. populateStates only calls this with at least one store.
                if (i == 0)
                    cityList.add(context.getResources().getString(R.string.select_city));
                cityList.add(((StoreLocatorModel) storeList.get(i)).getCity());
            }

            ArrayAdapter adapter3 = new ArrayAdapter(context, R.layout.spinner_store_text, cityList);
            adapter3.setDropDownViewResource(R.layout.spinner_store_dropdown);
            citySpinner.setAdapter(adapter3);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (stateIndex == 0) {
                        Toast.makeText(context, "Please Select Your State", Toast.LENGTH_SHORT).show();
                    } else if (position != 0) {
                        String eventLabel = "store_locator_search-" + storeFilter;
                        // The action label ends with the filter value, for example
                        // "store_locator_search-with_carters". The picked store's state and city
                        // form the label "state-X|city-Y".
                        AnalyticsTracker.trackGaEvent("store_locator_search", eventLabel,
                                "state-"+ ((StoreLocatorModel) storeList.get(position-1)).getState()+"|city-"+ ((StoreLocatorModel) storeList.get(position-1)).getCity(),"","");
                        Intent intent = new Intent(context, StoreLocatorAddressDetails.class);
                        // Starting an activity from the application context requires a new-task
                        // flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Fun_type", "fun_serach");
                        // The store is passed whole as a Serializable extra, so StoreLocatorModel
                        // must implement Serializable or this cast fails.
                        intent.putExtra("STORE_LOCATOR_DETAILS", (Serializable) storeList.get(position - 1));
                        context.startActivity(intent);
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        /**
         * The filter group's visibility follows showFilters. Either way, the checked button
         * decides which list feeds the state spinner. If neither button is checked, no state list
         * is built until the user checks one.
         */
        private void setupFilters(HeaderViewHolder holder){
            if(showFilters){
                holder.filterGroup.setVisibility(View.VISIBLE);
            }else{
                holder.filterGroup.setVisibility(View.GONE);
            }
            filteredStores = new ArrayList();
            if(filterGroup.getCheckedRadioButtonId() == R.id.all_stores){
                filteredStores.clear();
                for(int i=0; i<allStores.size();i++){
                    filteredStores.add(((StoreLocatorModel) allStores.get(i)).getState().trim());
                }
                storeFilter = "all_stores";
                populateStates((filteredStores));
            }else if(filterGroup.getCheckedRadioButtonId() == R.id.with_carters){
                filteredStores.clear();
                for(int i=0; i<carterStores.size();i++){
                    filteredStores.add(((StoreLocatorModel) carterStores.get(i)).getState().trim());
                }
                storeFilter = "with_carters";
                populateStates((filteredStores));
            }
            // Registered again on every bind, replacing the previous listener. Checking the other
            // button refills the states from the matching list and updates storeFilter for
            // analytics.
            filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    filteredStores.clear();
                    switch(group.getCheckedRadioButtonId())
                    {
                        case R.id.all_stores:
                            for(int i=0; i<allStores.size();i++){
                                filteredStores.add(((StoreLocatorModel) allStores.get(i)).getState().trim());
                            }
                            storeFilter = "all_stores";
                            populateStates(filteredStores);
                            break;
                        case R.id.with_carters:
                            for(int i=0; i<carterStores.size();i++){
                                filteredStores.add(((StoreLocatorModel) carterStores.get(i)).getState().trim());
                            }
                            storeFilter = "with_carters";
                            populateStates(filteredStores);
                            break;
                    }
                }
            });
        }


        /**
         * Deduplicates state names through a set, sorts them in natural String order and puts the
         * prompt first. For example, ["Dubai", "Abu Dhabi", "Dubai"] becomes ["Select State", "Abu
         * Dhabi", "Dubai"]. Deduplication is exact, so names that differ only by case stay as
         * separate entries.
         */
        private void populateStates(final ArrayList storeList) {
            //remove duplicates

            ArrayList<String> uniqueStates = new ArrayList<String>(new HashSet<String>(storeList));
            Collections.sort(uniqueStates);
            uniqueStates.add(0,"Select State");
            ArrayAdapter adapter2 = new ArrayAdapter(context, R.layout.spinner_store_text, uniqueStates);
            adapter2.setDropDownViewResource(R.layout.spinner_store_dropdown);
            stateSpinner.setAdapter(adapter2);
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The prompt hides the city spinner with a slide-out animation. This also
                    // happens on the automatic first selection after the adapter is set.
                    if (position == 0) {
                        Animation hideCitySpinner = AnimationUtils.loadAnimation(context, R.anim.slide_out);
                        citySpinner.setVisibility(View.GONE);
                        citySpinner.setAnimation(hideCitySpinner);
                    } else {
                        // Collects stores whose trimmed state matches the picked name, ignoring
                        // case. It reads the all-stores list when that button is checked and the
                        // carter list in every other case.
                        ArrayList<StoreLocatorModel> storeItems = new ArrayList<StoreLocatorModel>();
                        if(filterGroup.getCheckedRadioButtonId() == R.id.all_stores){
                            for (int i = 0; i < allStores.size(); i++) {
                                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase((((StoreLocatorModel) allStores.get(i)).getState().trim()))) {
                                    storeItems.add((StoreLocatorModel) allStores.get(i));
                                }
                            }
                        }else{
                            for (int i = 0; i < carterStores.size(); i++) {
                                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase((((StoreLocatorModel) carterStores.get(i)).getState().trim()))) {
                                    storeItems.add((StoreLocatorModel)carterStores.get(i));
                                }
                            }
                        }

                        // With no match, the city spinner keeps its previous state and contents.
                        if (storeItems.size() > 0) {
                            populateCities(position, storeItems);
                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        /**
         * The filter area is hidden only when there are no nearby stores and the status is neither
         * NO_GPS nor NETWORK_ERROR. For example, "DEFAULT" with an empty list hides it, while
         * "NO_GPS" with an empty list shows it.
         */
        public void bindHeader(HeaderViewHolder holder) {
            if (!locationStatus.equalsIgnoreCase("NO_GPS") && !locationStatus.equalsIgnoreCase("NETWORK_ERROR")
                    && (null == nearByStores || nearByStores.size() <= 0)) {
                holder.filterLayout.setVisibility(View.GONE);
            } else {
                holder.filterLayout.setVisibility(View.VISIBLE);
            }

            setupFilters(holder);
        }
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {
        public View storeView;
        public TextView nameText;
        public TextView addressText;
        public TextView contactText;
        public TextView directionsText;

        public StoreViewHolder(View itemView) {
            super(itemView);
            storeView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.store_name_detail);
            addressText = (TextView) itemView.findViewById(R.id.store_detail_address);
            contactText = (TextView) itemView.findViewById(R.id.store_detail_number);
            directionsText = (TextView) itemView.findViewById(R.id.get_directions);
        }
    }

    /**
     * Footer shown in place of store rows. updateFooter makes at most one of its four layouts
     * visible.
     */
    public class StateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View footerView;
        private final LinearLayout noStoresLayout;
        private final LinearLayout gpsLayout;
        private final LinearLayout problemLayout;
        private final LinearLayout networkErrorLayout;
        private final ImageView gpsSettingsButton;
        private final ImageView retryButton;

        public StateViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            noStoresLayout = (LinearLayout) itemView.findViewById(R.id.no_list);
            gpsLayout = (LinearLayout) itemView.findViewById(R.id.gps_layout);
            problemLayout = (LinearLayout) itemView.findViewById(R.id.problem_layout);
            networkErrorLayout = (LinearLayout) itemView.findViewById(R.id.network_error_layout);
            gpsSettingsButton = (ImageView) itemView.findViewById(R.id.btn_gps);
            gpsSettingsButton.setOnClickListener(this);
            retryButton = (ImageView) itemView.findViewById(R.id.btn_retry);
            retryButton.setOnClickListener(this);
        }

        /**
         * Shows the footer layout that matches the current location status.
         */
        public void updateFooter(StateViewHolder holder, ArrayList storeList) {
            Logger.getInstance().logError("Current State", "Neat sang state ky te:" + locationStatus);
            Logger.getInstance().logError("AdapterNearByLocations", "storeList.size():" + storeList.size());


            // The order of the checks sets the priority: NO_GPS, then NETWORK_ERROR, then an empty
            // nearby list, then PROBLEM_IN_FETCHING_LOCATION. Because this footer only appears
            // when nearby stores are null or empty, the problem layout is reached only when the
            // list is null.
            if (locationStatus.equalsIgnoreCase("NO_GPS")) {
                // The GPS prompt shows when location is unavailable, or when it is available but
                // the passed store list is empty. With location available and stores loaded, every
                // layout stays hidden.
                if (!locationAvailable) {
                    setGpsVisibility(View.VISIBLE);
                } else {
                    if (storeList.size() == 0) {
                        setGpsVisibility(View.VISIBLE);
                    } else {
                        setGpsVisibility(View.GONE);
                    }
                }
                setNoStoresVisibility(View.GONE);
                setNetworkErrorVisibility(View.GONE);
                setProblemVisibility(View.GONE);
            } else if (locationStatus.equalsIgnoreCase("NETWORK_ERROR")) {
                setGpsVisibility(View.GONE);
                setNoStoresVisibility(View.GONE);
                setNetworkErrorVisibility(View.VISIBLE);
                setProblemVisibility(View.GONE);
            } else if (null != nearByStores && nearByStores.size() == 0) {
                setNetworkErrorVisibility(View.GONE);
                setGpsVisibility(View.GONE);
                setNoStoresVisibility(View.VISIBLE);
                setProblemVisibility(View.GONE);
            } else if (locationStatus.equalsIgnoreCase("PROBLEM_IN_FETCHING_LOCATION")) {
                setProblemVisibility(View.VISIBLE);
                setNetworkErrorVisibility(View.GONE);
                setGpsVisibility(View.GONE);
                setNoStoresVisibility(View.GONE);
            } else {
                // Any other status with a null list, such as DEFAULT, hides all four layouts.
                setNetworkErrorVisibility(View.GONE);
                setGpsVisibility(View.GONE);
                setNoStoresVisibility(View.GONE);
                setProblemVisibility(View.GONE);
            }
        }


        public void setGpsVisibility(int visibility) {
            gpsLayout.setVisibility(visibility);
        }

        public void setNoStoresVisibility(int visibility) {
            noStoresLayout.setVisibility(visibility);
        }

        public void setNetworkErrorVisibility(int visibility) {
            networkErrorLayout.setVisibility(visibility);
        }
        public void setProblemVisibility(int visibility) {
            problemLayout.setVisibility(visibility);
        }


        @Override
        public void onClick(View v) {
            // The GPS settings button and the retry button both register this holder, so either
            // one calls onRetry. The listener must be non-null by the time of the tap.
            listener.onRetry();
        }
    }
}
