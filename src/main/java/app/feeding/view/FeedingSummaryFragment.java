/*
 * Shows a paged, date-grouped list of breast feeding summaries and lets the user delete entries.
 * loadFeeds requests pages of size 15. appendFeeds flattens each returned day into a header row
 * (view type 0) followed by one entry row (view type 1) per summary, and adds them to the shared
 * items list the adapter displays. A scroll listener asks for the next page near the end of the
 * list. A tap opens a confirm dialog, and deleteFeed then removes the entry's row and any header
 * left empty. page, lastDate and hasMorePages carry the paging state between these calls.
 */
package app.feeding.view;

import app.common.AppUtils2;
import app.common.DialogUtils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.UserProfile;

import eltalia.parenting.app.community.BaseCommunityActivity;

import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.log.Logger;
import app.analytics5.AnalyticsEvents;

import app.feeding.model.FeedDaySummaryModel;
import app.feeding.model.ParentBreastFeedSummaryModel;

import app.breastfeeding2.DeleteDialog;

import feeding.requests.DeleteBreastFeedSummaryHelper;
import feeding.requests.GetBreastFeedingSummaryHelper;

import java.util.ArrayList;

import org.json.JSONArray;

public class FeedingSummaryFragment extends Fragment implements SummaryAdapter.ItemClickListener {

    private final String tag = "FeedingSummaryFragment";
    private String analyticsTag = "";

    /**
     * Headers and entries are interleaved in display order. deleteFeed uses the same index in this
     * list and in adapter.getSummaryModels(), so the two must stay aligned.
     */
    private ArrayList items;
    private boolean responseReceived = false;
    private SummaryAdapter adapter;
    /**
     * 1-based. It advances only after a non-empty page arrives, so a failed or empty fetch asks
     * for the same page again.
     */
    private int page = 1;
    private DeleteBreastFeedSummaryHelper feedDeleter;
    /**
     * Also acts as a load gate. The scroll listener clears it before requesting. The load
     * callbacks set it again: true after data or an error, false after an empty page, which ends
     * paging.
     */
    private boolean hasMorePages = true;
    /**
     * Blocks a second delete dialog. A 2-second timer releases it, not the closing of the dialog.
     */
    private boolean deleteInProgress = false;
    /**
     * Date of the last header appended. It is kept across pages, so a day that spans a page
     * boundary gets only one header.
     */
    private String lastDate = "";
    private DeleteDialog deleteDialog;

    private int visibleItemCount, totalItemCount, pastVisibleItems;

    private Activity activity;
    private CardView listCard;
    private TextView messageText;
    private CardView emptyCard;
    private RecyclerView recyclerView;
    /**
     * Ids of deleted entries, sent with every page request. It is only created in onCreateView and
     * is never cleared while the view lives.
     */
    private JSONArray filters;
    private GetBreastFeedingSummaryHelper pageLoader;

    public static FeedingSummaryFragment newInstance() {
        return new FeedingSummaryFragment();
    }

    /**
     * A new loader is built on each call.
     */
    public void loadFeeds(String calledFrom) {
        pageLoader = new GetBreastFeedingSummaryHelper(new GetBreastFeedingSummaryHelper.Callback2() {
            @Override
            public void onSuccess(ArrayList response) {

                // On page 1 the old rows are cleared before appending. The list card or the empty
                // card is shown depending on whether anything came back.
                if (page == 1) {
                    ((BaseCommunityActivity) activity).hideNetworkBanner();

                    items.clear();

                    if (response != null && response.size() > 0) {
                        listCard.setVisibility(View.VISIBLE);
                        emptyCard.setVisibility(View.GONE);
                    } else {
                        emptyCard.setVisibility(View.VISIBLE);
                        listCard.setVisibility(View.GONE);
                    }
                }

                // Example: pages 1 and 2 return data and page 3 returns nothing. page stays at 3
                // and hasMorePages becomes false.
                if (response != null && response.size() > 0) {
                    hasMorePages = true;
                    appendFeeds(response);
                    page++;
                } else {
                    hasMorePages = false;
                }

                responseReceived = true;
            }

            @Override
            public void onError(String message, int errorCode) {
                // Reopens the scroll gate so the same page is retried on a later scroll. Only a
                // failed first page switches to the empty card.
                hasMorePages = true;
                if (page <= 1) {
                    emptyCard.setVisibility(View.VISIBLE);
                    listCard.setVisibility(View.GONE);
                }
                ((BaseCommunityActivity) activity).hideNetworkBanner();
            }
        });


        // Signed-out users get a message instead of a request, but only on the first page.
        if (page == 1 && !UserProfile.getInstance().isLoggedIn()) {
            messageText.setText(getResources().getString(StringRes.bft_not_logged_in));
            emptyCard.setVisibility(View.VISIBLE);
            listCard.setVisibility(View.GONE);
        } else {

            if (page == 1) {
                ((BaseCommunityActivity) activity).showNetworkBanner();
            }
            messageText.setText(getResources().getString(StringRes.loadcnt));
            pageLoader.fetchSummary("", page, 15, filters);
        }
    }


    /**
     * position is the adapter row at the time of the tap. When the response arrives the row is
     * looked up again by feedId, and that row is used to read the model and to remove rows.
     */
    private void deleteFeed(String feedId, final int position) {
        ((BaseCommunityActivity) activity).showNetworkBanner();
        feedDeleter = new DeleteBreastFeedSummaryHelper(new DeleteBreastFeedSummaryHelper.Callback2() {

            @Override
            public void onSuccess(String response) {
                ((BaseCommunityActivity) activity).hideNetworkBanner();

                if (adapter != null) {
                    // The row is looked up again by feedId because the list may have changed since
                    // the tap. With -1 the model is null and no rows are removed, though the id is
                    // still added to filters.
                    final int position = findFeedRow(feedId);
                    final ParentBreastFeedSummaryModel model = position >= 0 ? (ParentBreastFeedSummaryModel) adapter.getSummaryModels().get(position) : null;

                    AnalyticsEvents.trackBreastFeedingTrackerClick("Delete Options", "Confirm", analyticsTag);

                    filters.put(feedId);
                    // After 100 ms a 1-pixel scroll fires onScrolled. This runs the end-of-list
                    // check on the shorter list, which may fetch the next page.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollBy(0, 1); // This triggers the onScrolled() event.
                        }
                    }, 100);

                    if (model != null && items != null) {
                        items.remove(position);
                        adapter.notifyItemRemoved(position);

                        // Example: [H1, E1, H2, E2] with E1 at 1 removed gives [H1, H2, E2]. The
                        // row now at 1 is a header and so is the one before it, so H1 is removed
                        // too. When position equals size, the removed entry was last and only the
                        // preceding row decides.
                        if (items.size() > 1) {
                            // Drop the date header when no entry is left under it
                            if ((position >= items.size()
                                    || ((ParentBreastFeedSummaryModel) items.get(position)).getViewType() == 0)
                                    && ((ParentBreastFeedSummaryModel) items.get(position - 1)).getViewType() == 0) {
                                items.remove(position - 1);
                                adapter.notifyItemRemoved(position - 1);
                            }
                        } else {
                            items.remove(items.get(0));
                            adapter.notifyItemRemoved(0);
                            emptyCard.setVisibility(View.VISIBLE);
                            listCard.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                ((BaseCommunityActivity) activity).hideNetworkBanner();
            }
        });
        feedDeleter.deleteBreastFeedSummary(feedId);
    }

    /**
     * Checks entry rows only, since headers carry no summary. Returns the first row whose feedId
     * matches, or -1.
     */
    private int findFeedRow(String feedId) {
        for (int i = 0; i < items.size(); i++) {
            ParentBreastFeedSummaryModel row = (ParentBreastFeedSummaryModel) items.get(i);
            if (row.getViewType() == 1 && feedId.equals(row.getBreastFeedingSummary().getFeedId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * hasMorePages and filters are left as they are, and the adapter is not notified here.
     */
    private void resetPagination() {
        page = 1;
        lastDate = "";
        if (items != null) {
            items.clear();
        }
    }

    private void setPagination(final RecyclerView mRecyclerView, final LinearLayoutManager layoutManager) {

        Logger.getInstance().logError(tag, "setPagination");

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                Logger.getInstance().logError(tag, "onScrolled >> " + "dx: " + dx + " >> " + "dy: " + dy);

                // Only downward scrolls are checked. Example: 15 rows, first visible position 8
                // and 7 rows on screen give 8 + 7 >= 15, so the next page is requested.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (hasMorePages) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(tag, "Last Item  >> : visibleItemCount: " + visibleItemCount + " >> " + "totalItemCount: " + totalItemCount + " >> " + "pastVisiblesItems: " + pastVisibleItems);
                            // Cleared before loading, so further scroll events start no second
                            // request until a callback sets it again.
                            hasMorePages = false;

                            Logger.getInstance().logError(tag, "Last Item Showing !");

                            if (AppUtils2.isNetworkAvailable(activity)) {
                                loadFeeds("setPagination");
                            } else {
                                // Nothing was requested, so the gate is reopened for the next
                                // scroll.
                                hasMorePages = true;
                                DialogUtils.showSettingsDialog(activity);
                            }
                        }
                    }
                }

            }
        });

    }


    /**
     * For each FeedDaySummaryModel, a header is added only when its date differs from lastDate
     * (ignoring case), then one entry row per summary. A day with a null or empty list still gets
     * its header.
     */
    private void appendFeeds(ArrayList feeds) {

        if (feeds != null && feeds.size() > 0) {
            for (int i = 0; i < feeds.size(); i++) {

                Logger.getInstance().logError(tag, "lastDate >> " + lastDate);

                Logger.getInstance().logError(tag, "lastDate >> getFeedDate" + ((FeedDaySummaryModel) feeds.get(i)).getFeedDate());
                if (!lastDate.equalsIgnoreCase(((FeedDaySummaryModel) feeds.get(i)).getFeedDate())) {
                    ParentBreastFeedSummaryModel obj2 = new ParentBreastFeedSummaryModel();
                    obj2.setFeedDate(((FeedDaySummaryModel) feeds.get(i)).getFeedDate());
                    obj2.setDayString(((FeedDaySummaryModel) feeds.get(i)).getDayString());
                    obj2.setViewType(0);
                    lastDate = ((FeedDaySummaryModel) feeds.get(i)).getFeedDate();
                    items.add(obj2);
                }

                if (((FeedDaySummaryModel) feeds.get(i)).getBreastFeedingSummaryList() != null &&
                        ((FeedDaySummaryModel) feeds.get(i)).getBreastFeedingSummaryList().size() > 0){
                    for (int k = 0; k < ((FeedDaySummaryModel) feeds.get(i)).getBreastFeedingSummaryList().size(); k++) {
                        ParentBreastFeedSummaryModel obj1 = new ParentBreastFeedSummaryModel();
                        Logger.getInstance().logError(tag, "obj1" + obj1.toString());
                        obj1.setBreastFeedingSummary(((FeedDaySummaryModel) feeds.get(i)).getBreastFeedingSummaryList().get(k));
                        obj1.setViewType(1);
                        items.add(obj1);
                    }
                }

            }

        }

        // The adapter gets the whole list each time, not just the new rows. With no rows at all it
        // is left untouched.
        if (items.size() > 0) {
            Logger.getInstance().logError(tag, "setParentList >> " + items.size());
            adapter.setSummaryModels(items);
        } else {
            Logger.getInstance().logError(tag, "setParentList >> " + items.size());
        }

    }

    @Override
    public void onPositionClicked(int position) {
        AnalyticsEvents.trackBreastFeedingTrackerClick("Delete Options", "Click", analyticsTag);

        // The model is read at tap time, and its feedId is captured for the confirm step. The
        // dialog cannot be cancelled, and deleteFeed runs only on confirm.
        final ParentBreastFeedSummaryModel model = (ParentBreastFeedSummaryModel) adapter.getSummaryModels().get(position);
        final int pos = position;
        if (AppUtils2.isNetworkAvailable(activity)) {
            if (deleteInProgress == false) {
                deleteInProgress = true;
                deleteDialog = new DeleteDialog(activity);
                deleteDialog.setCancelable(false);
                deleteDialog.show();
                deleteDialog.setConfirmListener(new DeleteDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteFeed(model.getBreastFeedingSummary().getFeedId(), pos);
                        deleteDialog.dismiss();
                    }
                });

                // The guard is released 2 seconds after the tap, whether or not the dialog was
                // confirmed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteInProgress = false;
                    }
                }, 2000);
            }

        } else {
            DialogUtils.showSettingsDialog(activity);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_feeding_summary, container, false);
        activity = getActivity();
        // items and filters are fresh each time the view is created.
        items = new ArrayList<Object>();
        filters = new JSONArray();
        resetPagination();
        return view;
    }


    @Override
    public void onResume() {
        // Uses messageText and the cards, which onViewCreated binds before onResume runs.
        if (page == 1 && !UserProfile.getInstance().isLoggedIn()) {
            messageText.setText(getResources().getString(StringRes.bft_not_logged_in));
            emptyCard.setVisibility(View.VISIBLE);
            listCard.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.rv_list);
        listCard = (CardView) view.findViewById(ViewIds.listCard);
        emptyCard = (CardView) view.findViewById(ViewIds.emptyCard);
        messageText = (TextView) view.findViewById(ViewIds.messageText);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        setPagination(recyclerView, layoutManager);

        adapter = new SummaryAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        // Without network no load runs, so pageLoader stays null.
        if (AppUtils2.isNetworkAvailable(activity)) {
            loadFeeds("resume");
        } else {
            ((BaseCommunityActivity) activity).showHeader();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pageLoader is non-null only after loadFeeds has run. The reload is therefore skipped
        // until a first load has happened; after that, each time the fragment becomes visible it
        // restarts from page 1.
        if (isVisibleToUser && pageLoader != null) {

            analyticsTag = "Breast Feeding|History|Community";
            AnalyticsEvents.trackEvent("Breast Feeding|History|Community");

            resetPagination();
            if (AppUtils2.isNetworkAvailable(activity)) {
                loadFeeds("setUserVisibleHint");
            } else {
                ((BaseCommunityActivity) activity).showHeader();
            }

        }
    }

}
