/*
 * Shows the user's saved addresses as a horizontal, paged list that always ends with an
 * add-address entry. The list starts with only that entry; GetAddressRequestHelper loads pages,
 * and on success the page either replaces or extends the list, with the add entry moved back to
 * the end. A scroll listener requests the next page near the end while fewer addresses than the
 * reported total are loaded. The loading, hasError and appending flags decide when paging may run
 * and how results merge. Picking the add entry opens the address book and dismisses the host's
 * address view; other picks go to the external listener.
 */
package ae.eltalia.shopping.parenting.addresselection;

import app.common.AppUtils2;
import app.common.AnalyticsTracker;
import app.common.ActivityLauncher;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ProductDetailsActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config3.AppController2;
import app.request2.GetAddressRequestHelper;
import app.model7.AddressModel;

import app.log.Logger;

import java.util.ArrayList;

public class FragmentSelectAddress extends Fragment implements AddressAdapter.OnAddressSelectedListener {

    private RecyclerView addressList;
    AddressAdapter adapter;
    LinearLayoutManager layoutManager;
    private RelativeLayout loadingLayout;

    /**
     * Both default to empty; analytics events are sent only when source is "listing".
     */
    private String source = "", analyticsTag = "";


    /**
     * Receives real address picks; the adapter reports to this fragment, not to this listener.
     */
    private AddressAdapter.OnAddressSelectedListener listener;

    private ArrayList addresses;
    GetAddressRequestHelper addressListLoader;
    /**
     * Starts at 1 and is incremented before each next-page request.
     */
    int page = 1;
    /**
     * Total reported by the last successful load, compared with the loaded count to stop paging.
     */
    int totalCount = 0;
    private boolean hasError = false;
    private boolean loading = false;
    /**
     * Chooses the merge in onSuccess: false replaces the list, true appends the page.
     */
    private boolean appending = false;

    AddressModel newAddressItem;

    private void setupScrollListener() {
        // End is reached when visible plus first visible is at least the item count: 3 visible
        // from position 5 with 8 items gives 8 >= 8. Subtracting one leaves out the add entry, so
        // 7 loaded of a total of 10 requests another page. hasError stops all paging until
        // resetAddressList.
        addressList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Check if we've reached the end of the list
                if (!loading && !hasError && (visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                        && firstVisibleItemPosition >= 0) {
                    if (totalItemCount - 1 < totalCount) {
                        appending = true;
                        loadNextPage();
                    }
                }
            }
        });
    }

    /**
     * Setting loading blocks further scroll triggers until a callback clears it.
     */
    private void loadNextPage() {
        page = page + 1;
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        addressListLoader.requestAddress(page);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAnalyticsTag(String analyticsTag) {
        this.analyticsTag = analyticsTag;
    }

    @Override
    public void onAddressSelected(int position, AddressModel addressModel) {
        if (addresses != null) {
            // The last position is the add-address entry.
            if (position == addresses.size() - 1) {
                if (AppUtils2.isNetworkAvailable(getActivity())) {
                    try {
                        if (source.equalsIgnoreCase("listing")) {
                            AnalyticsTracker.trackGaEvent("Listing Page Clicks|TAT Popup|Saved Addresses|Manage Address Book", "Click", "", "", analyticsTag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ActivityLauncher.openMyAddress(getActivity(), "listing");
                    // Only these two host types have their address view dismissed; any other host
                    // keeps it open.
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).addressView.dismiss();
                    } else if (getActivity() instanceof ProductDetailsActivity) {
                        ((ProductDetailsActivity) getActivity()).addressListingView.dismiss();
                    }
                } else {
                    // Offline, only a toast is shown and nothing opens.
                    Toast.makeText(getActivity(), AppController2.instance.getLocalizedString(R.string.err_no_internet), Toast.LENGTH_SHORT).show();
                }

            } else {
                // Real picks are forwarded only when an external listener is set, after the
                // optional analytics event.
                if (listener != null) {
                    try {
                        if (source.equalsIgnoreCase("listing")) {
                            AnalyticsTracker.trackGaEvent("Listing Page Clicks|TAT Popup|Saved Addresses|Select", "Select Location-" + addressModel.getPhone() + "," + addressModel.getCompany(), "", "", analyticsTag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onAddressSelected(position, addressModel);
                }
            }

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addressList = view.findViewById(R.id.recyclerview_address);
        loadingLayout = view.findViewById(R.id.loader_address);
        // The list starts with only the add entry, whose city and state are empty strings for
        // binding.
        addresses = new ArrayList<AddressModel>();
        newAddressItem = new AddressModel();
        newAddressItem.setCity("");
        newAddressItem.setState("");
        addresses.add(newAddressItem);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        addressList.setLayoutManager(layoutManager);
        // The adapter holds this same list instance, so changes here appear after a notify call.
        adapter = new AddressAdapter(getActivity(), addresses, this);
        addressList.setAdapter(adapter);
        addressListLoader = new GetAddressRequestHelper(new GetAddressRequestHelper.AddressCallback() {
            @Override
            public void onError(String errorMessage, int flag) {
                // An error ends the pending load and sets hasError, which stops scroll paging.
                hasError = true;
                loadingLayout.setVisibility(View.GONE);
                loading = false;
                Logger.getInstance().logDebug("FragmentSelectAddress", "errorMessage:" + errorMessage);
            }
            @Override
            public void onSuccess(ArrayList addressList, int totalCountNumber) {
                totalCount = totalCountNumber;
                loading = false;
                loadingLayout.setVisibility(View.GONE);
                // A total of zero leaves the list untouched, add entry included.
                if (totalCountNumber > 0) {
                    Logger.getInstance().logDebug("FragmentSelectAddress", "addrsslist:" + addressList);
                    // The add entry is removed first so the new rows go in front of it and it can
                    // be added back at the end.
                    if (addresses != null) {
                        if (addresses.size() > 0)
                            addresses.remove(addresses.size() - 1);
                    }

                    if (appending == false) {
                        addresses.clear();
                        addresses.addAll(addressList);
                        addresses.add(newAddressItem);
                        // Positions changed, so the highlighted index is computed again before
                        // rebinding.
                        adapter.findSelectedPosition();
                        adapter.notifyDataSetChanged();
                        FragmentSelectAddress.this.addressList.scrollToPosition(0);
                    } else {
                        // size counts the earlier rows without the add entry, so scrolling to it
                        // shows the first new row: 5 rows plus a page of 5 scrolls to index 5.
                        int size = addresses.size();
                        addresses.addAll(addressList);
                        addresses.add(newAddressItem);
                        adapter.findSelectedPosition();
                        adapter.notifyDataSetChanged();
                        if (size != 0 && addresses.size() > size) {
                            FragmentSelectAddress.this.addressList.scrollToPosition(size);
                        }

                    }
                }
            }
        });
        setupScrollListener();

    }

    /**
     * Needs onViewCreated to have run, since it uses the list, adapter and loader. Setting loading
     * stops the scroll listener from requesting page 2 while page 1 is pending.
     */
    public void resetAddressList() {
        loading = true;
        appending = false;
        hasError = false;
        page = 1;
        addresses.clear();
        addresses.add(newAddressItem);
        adapter.notifyDataSetChanged();
        addressListLoader.requestAddress(page);
    }

    public void setOnAddressSelectedListener(AddressAdapter.OnAddressSelectedListener listener) {
        this.listener = listener;
    }
}
