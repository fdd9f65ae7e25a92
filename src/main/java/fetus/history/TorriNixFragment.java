/*
 * Shows the kick count history as a paged list, with pull to refresh, swipe to delete and undo
 * through a snackbar. onViewCreated builds the presenter and adapter and adds a scroll listener
 * that requests the next page at the list's end, plus a swipe handler that starts a delete.
 * requestHistory sends the current pageNumber through the presenter, and onHistoryLoaded either
 * starts the list or appends to it, moving to the next page after a non-empty result and stopping
 * after an empty one. A delete with undoStatus "1" removes the row and records its id in
 * deletedItems, which goes with later page requests; an undo with "0" restores the row from
 * selectedItem and selectedPosition. items is the very list the adapter shows, so each insert or
 * removal here is followed by an adapter notification.
 */
package fetus.history;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.UserProfile;
import app.fetus.NorlaVanHistoryInfo;
import app.log.Logger;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.swipe.SwipeActionCallback;
import app.swipe.SwipeActionListener;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.view.CustomNewSnackBarView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Shows the fetus kick count history with paging, swipe to delete and undo.
 */

public class TorriNixFragment extends Fragment implements FetusHistoryView, View.OnClickListener {

    /**
     * Tag for the log lines written through Logger.
     */
    private final String tag = "NorlaVanTorriNixFragment";
    /**
     * Captured in onCreateView and used as the Context and as the host; several calls cast it to
     * BaseCommunityActivity, so the host must be of that type.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FetusHistoryAdapter adapter;
    private FetusHistoryPresenter presenter;
    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private TextView actionText;
    private CircularProgressBar progressBar;
    /**
     * Set by the pull gesture, whose spinner is already running, so requestHistory does not start
     * it a second time; cleared once page 1 is requested or the pull ends offline.
     */
    private boolean pulledToRefresh = false;
    /**
     * Ids deleted since the last reset, sent with each page request; an undo takes its id back out
     * and resetPagination empties the list.
     */
    private ArrayList deletedItems;
    private CustomNewSnackBarView snackBar;
    /**
     * Cleared just before a page is requested, so scroll events during the request cannot start
     * another. Set again by a non-empty page or a failed request.
     */
    private boolean hasMorePages = true;
    /**
     * The page to request next, starting at 1. Page 1 shows the pull spinner and later pages the
     * bottom progress bar; only a non-empty result advances it.
     */
    private int pageNumber = 1;
    /**
     * Entries asked for per request.
     */
    private final int pageSize = 15;
    /**
     * False until a non-empty page arrives; decides whether a result replaces the list or is
     * appended to it. An empty first page leaves it false.
     */
    private boolean hasLoadedOnce = false;
    /**
     * Shared with the adapter through setItems; null before the first non-empty page and after a
     * reset.
     */
    private ArrayList items;
    private SwipeActionCallback swipeHelper = null;
    /**
     * These three counts are written by the scroll listener each time it checks whether the end is
     * visible.
     */
    private int totalItemCount;
    private int visibleItemCount;
    private int pastVisibleItems;
    /**
     * The last swiped row. Delete and undo callbacks read these fields, so a second swipe before a
     * reply replaces what the first reply will act on.
     */
    private String selectedId;
    private NorlaVanHistoryInfo selectedItem;
    private int selectedPosition;
    /**
     * Blocks repeated undo taps: cleared when an undo is sent, set again 300 ms later or when the
     * snackbar is dismissed.
     */
    private boolean undoEnabled = true;
    /**
     * Screen label passed to the analytics events.
     */
    private String trackingScreen = "Fetus Movement|History|Community";


    public static TorriNixFragment newInstance() {
        return new TorriNixFragment();
    }

    /**
     * Method to refresh this screen
     */
    private void refreshPage(String fromMethod) {
        Logger.getInstance().logError(tag, "refreshPage >> fromMethod: "+fromMethod
                +" >> pulledToRefresh: "+pulledToRefresh);
        // Resetting first makes the request ask for page 1 and makes its result replace the list
        // instead of being appended.
        resetPagination();
        // deletedItems was just emptied by resetPagination, so this request carries no ids.
        requestHistory("Swipe to refresh", deletedItems);
    }

    /**
     * Loads the next page of 15 items when the list is scrolled to its end.
     */
    private void setPagination(RecyclerView torriNixListView, final LinearLayoutManager layoutManager) {

        Logger.getInstance().logError(tag, "setPagination");

        // Added once per created view, in onViewCreated.
        torriNixListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.getInstance().logError(tag,"onScrolled >> dx: "+dx+" >> dy: "+dy);

                // Only downward scrolls are checked; upward scrolls and calls with dy of 0 are
                // ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (hasMorePages) {
                        // The end is reached when the visible rows plus those above them cover
                        // every row. Example: 15 rows, 8 on screen, first visible at 7 gives 8 + 7
                        // = 15, which requests the next page.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            Logger.getInstance().logError(tag, "Last Item  >> : "
                                    + "visibleItemCount: "+visibleItemCount
                                    + " >> totalItemCount: "+totalItemCount
                                    + " >> pastVisiblesItems: "+pastVisibleItems);
                            hasMorePages = false;
                            Logger.getInstance().logError(tag, "Last Item Showing !");
                            requestHistory("setPagination", deletedItems);
                        }
                    }
                }
            }
        });
    }

    /**
     * Method to get kids history
     */

    public void requestHistory( String fromMethod, ArrayList deletedItems) {

        // Nothing is done while the fragment is not attached to an activity.
        if (getActivity() != null) {

            Logger.getInstance().logError(tag, "makeRequestGetKidsHistory  from Method :  " + fromMethod);

            if (UserProfile.getInstance().isLoggedIn()) {
                //update text on the Empty Text view
                emptyText.setText(getString(StringRes.emptyHistory));
                // The list is shown before the reply arrives; onHistoryLoaded switches back to the
                // empty state if the first page has no entries.
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);

                if (AppUtils2.isNetworkAvailable(activity)) {

                    // The spinner is posted so it starts after the layout has run; during a pull
                    // it is already running, so only the flag is cleared.
                    if (pageNumber == 1) {
                            if(!pulledToRefresh) {
                                swipeRefresh.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefresh.setRefreshing(true);
                                    }
                                });
                            } else {
                                pulledToRefresh = false;
                            }
                    } else {
                        // Later pages use the bottom progress bar instead of the pull spinner.
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    presenter.fetchHistory(pageSize, pageNumber, deletedItems);
                } else {
                    // hasMorePages was already cleared by the scroll listener, so paging stays
                    // stopped until a refresh. A pull's spinner is stopped here, as no result comes.
                    if (pageNumber == 1) {
                        pulledToRefresh = false;
                        swipeRefresh.setRefreshing(false);
                        ((BaseCommunityActivity) activity).showHeader();
                    } else {
                        // Offline on a later page only shows a toast; paging stays off until the
                        // next refresh.
                        Toast.makeText(activity, getString(StringRes.noInternet), Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                // Logged out: the login message replaces the list, and whichever indicator the
                // current page uses is stopped.
                if (getActivity() != null) {
                    emptyText.setText(getActivity().getString(StringRes.loginRequired));
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    actionText.setVisibility(View.GONE);

                    if (pageNumber == 1) {
                        swipeRefresh.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefresh.setRefreshing(false);
                            }
                        });
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * undoStatus "1" deletes and "0" undoes. Offline only a toast appears, so a delete leaves its
     * row in place and an undo leaves it out.
     */
    public void requestDelete( String kickId, String undoStatus) {

        if (AppUtils2.isNetworkAvailable(activity)) {
            presenter.deleteHistoryItem(kickId, undoStatus);
        } else {
            Toast.makeText(activity, getString(StringRes.noInternet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Changes the shared list first, then tells the adapter; the range change rebinds the rows
     * below so their alternating shades follow their new positions.
     */
    public void removeItemAt(int position) {
        items.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, items.size());
    }

    /**
     * Returns paging to its starting state (page 1, no items, no deleted ids, appending off) and
     * hides the keyboard; the adapter, once created, is shown an empty list.
     */
    public void resetPagination(){

        AppUtils2.hideKeyboard(activity);
        hasMorePages = true;
        hasLoadedOnce = false;
        pageNumber = 1;
        items = null;

        if(deletedItems != null && deletedItems.size() > 0){
            deletedItems.clear();
        }

        if(adapter != null){
            adapter.setItems(items);
        }
    }

    /**
     * items must be non-null and position at most its size, or add throws. The range change
     * rebinds the rows that moved down so their shading matches.
     */
    public void insertItemAt(NorlaVanHistoryInfo itemRemoved, int position) {
        items.add(position, itemRemoved);
        adapter.notifyItemInserted(position);
        adapter.notifyItemRangeChanged(position, items.size());
    }

    public void scrollToTop() {
        if(recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Returns 0 when the first row is already visible; otherwise starts a smooth scroll to the top
     * and returns 1. Relies on the LinearLayoutManager set in onViewCreated.
     */
    public int scrollToTopIfNeeded() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if(mLayoutManager.findFirstVisibleItemPosition() == 0){
            return 0;
        } else {
            recyclerView.smoothScrollToPosition(0);
            return 1;
        }
    }

    /**
     * implementation of interface method
     */
    @Override
    public void showLoading() {
        ((BaseCommunityActivity)activity).showNetworkBanner();
    }

    /**
     * implementation of interface method
     */
    @Override
    public void hideLoading() {
        ((BaseCommunityActivity)activity).hideNetworkBanner();
    }

    /**
     * implementation of interface method
     */
    @Override
    public void onClick(View view) {
        // Only the action text opens a menu; its single entry starts the history email intent and
        // logs an analytics event.
        if (view.getId() == ViewIds.actionText) {
            DialogUtils.showPopupMenu(activity, view, getResources().getString(StringRes.emailHistory), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.startVaccinationEmail(getHostActivity(), "", "", "fetushistory");
                    AnalyticsEvents.trackKidsHistoryEmailClick(getTrackingScreen());
                }
            });
        }
    }

    /**
     * Lifecycle method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stored before the view exists, since onViewCreated and every callback use this field.
        activity = getActivity();
        Logger.getInstance().logError(tag,"onCreateView");
        return inflater.inflate(LayoutRes.fetusTorriNixFragment, container, false);
    }

    /**
     * Lifecycle method
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter reports back through this fragment's FetusHistoryView methods.
        presenter = new FetusHistoryPresenter(this);

        swipeRefresh = view.findViewById(ViewIds.swipeRefreshLayout);
        emptyLayout = view.findViewById(ViewIds.emptyLayout);
        emptyText = view.findViewById(ViewIds.emptyText);
        progressBar = view.findViewById(ViewIds.progressBar);
        snackBar = (CustomNewSnackBarView) view.findViewById(ViewIds.snackBar);
        // The snackbar is set to show an undo action.
        snackBar.setActionType(CustomNewSnackBarView.ActionType.UNDO);

        actionText = (TextView) view.findViewById(ViewIds.actionText);
        actionText.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);

        // The same layout manager is handed to the pagination listener, which reads its counts.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FetusHistoryAdapter(activity);
        recyclerView.setAdapter(adapter);
        setPagination(recyclerView, layoutManager);

        swipeRefresh.setColorSchemeColors(
                androidx.core.content.ContextCompat.getColor(activity, ColorRes.swipeRefreshFirst),
                androidx.core.content.ContextCompat.getColor(activity, ColorRes.swipeRefreshSecond),
                androidx.core.content.ContextCompat.getColor(activity, ColorRes.swipeRefreshThird),
                androidx.core.content.ContextCompat.getColor(activity, ColorRes.swipeRefreshFourth));

        // A pull hides the list and sets the flag before refreshing, so requestHistory knows the
        // spinner is already showing.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.setVisibility(View.GONE);
                pulledToRefresh = true;
                refreshPage("pull to refresh");
            }
        });

        // A fresh empty list each time the view is created.
        deletedItems = new ArrayList();


        // A right swipe only remembers the row and sends the delete; the row leaves the list when
        // the server reports success in onDeleteResult.
        swipeHelper = new SwipeActionCallback(activity, new SwipeActionListener(){

            @Override
            public void onRightSwiped(int position) {

                selectedItem = (NorlaVanHistoryInfo) adapter.getItems().get(position);
                selectedId = selectedItem.getId();
                selectedPosition = position;
                requestDelete(selectedId, "1");
            }
        });

        // Lets the swipe callback receive swipe gestures on the list's rows.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(swipeHelper);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // On each draw pass the swipe helper paints its action visuals beneath the rows.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeHelper.drawSwipeActions(c);
            }
        });

    }

    /**
     * implementation of interface method
     */
    @Override
    public void onHistoryLoaded(ArrayList norlaVanHistoryModelList) {
        Logger.getInstance().logError(tag, "onGettingKidsHistorySuccess norlaVanHistoryModelList :" + norlaVanHistoryModelList);

        // Runs before pageNumber is advanced below, so it stops the indicator of the page that was
        // just requested.
        if (pageNumber == 1) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // After the first non-empty page, each result is appended to the shared list.
        if(hasLoadedOnce){
            items.addAll(norlaVanHistoryModelList);
        } else {
            // An empty first page shows the empty state and returns before the paging state
            // changes, so pageNumber stays 1 and hasLoadedOnce stays false.
            if (norlaVanHistoryModelList == null || norlaVanHistoryModelList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.GONE);
                return;
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                // A new list is built so the presenter's list is not the one the adapter holds.
                items = new ArrayList();
                items.addAll(norlaVanHistoryModelList);
            }
        }

        recyclerView.setVisibility(View.VISIBLE);
        // The adapter gets the same reference and redraws all rows.
        adapter.setItems(items);

        // Any non-empty page, even one shorter than 15, advances the page; the end is found only
        // when a request returns nothing. Example: after page 3 pageNumber is 4, and an empty page
        // 4 turns paging off with pageNumber still 4.
        if (norlaVanHistoryModelList != null && norlaVanHistoryModelList.size() > 0) {
            hasMorePages = true;
            pageNumber = pageNumber + 1;

        } else {
            hasMorePages = false;

        }
        hasLoadedOnce = true;
    }

    /**
     * implementation of interface method
     */
    @Override
    public void onHistoryError(String errorMessage, int errorCode) {
        // The list is left unchanged; the page's indicator stops, and paging may ask for the page again.
        Logger.getInstance().logError(tag, "onErrorGettingKidsHistory errorMessage :" + errorMessage + " Error Code :" + errorCode);

        // pageNumber is unchanged on error, so this stops the indicator of the failed page.
        if (pageNumber == 1) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Paging is switched back on, so the next downward scroll at the end asks for the same
        // page again.
        hasMorePages = true;
    }

    /**
     * implementation of interface method
     */
    @Override
    public void onDeleteError(String errorMessage, int errorCode, String undoStatus) {
        Logger.getInstance().logError(tag, "onErrorDeletingFetusHistory errorMessage :" + errorMessage + " deleteUndotatus :" + undoStatus);

        if (adapter != null) {
            // A failed delete ("1") needs nothing, since its row is removed only on success; a
            // failed undo ("0") puts the stored row back at its old position.
            if(undoStatus.equalsIgnoreCase("0")){
                insertItemAt(selectedItem, selectedPosition);
            }
        }
    }

    /**
     * implementation of interface method
     */
    @Override
    public void onDeleteResult(String message, String undoStatus) {

        // "1" means a delete succeeded; "0" means an undo succeeded.
        if (undoStatus.equalsIgnoreCase("1")) {

            AnalyticsEvents.trackKidsHistoryDelete(trackingScreen);
            removeItemAt(selectedPosition);
            // About 100 ms later the list scrolls by one pixel; the resulting onScrolled call with
            // dy of 1 lets the paging listener check again whether the end is visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollBy(0, 1);
                }
            }, 100);

            // Both paths leave the deleted id recorded, so later page requests carry it.
            if (deletedItems != null && deletedItems.size() > 0) {
                deletedItems.add(selectedId);
            } else {
                deletedItems = new ArrayList();
                deletedItems.add(selectedId);
            }

            // Removing the last row switches the screen to the empty state.
            if (items != null && items.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
            }

            ((BaseCommunityActivity)activity).showSnackBar(getString(StringRes.historyDeleted), "UNDO", new CustomNewSnackBarView.SnackBarActionListener() {
                @Override
                public void onUndo() {
                    // The flag blocks a second undo request from repeated taps; it is cleared here
                    // and set again 300 ms later.
                    if(isUndoEnabled()){
                        setUndoEnabled(false);
                        // The undo uses the id of the row selected at the moment of the tap.
                        requestDelete(selectedId, "0");
                        AnalyticsEvents.trackKidsHistoryUndo(getTrackingScreen());
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setUndoEnabled(true);
                        }
                    }, 300);

                }

                @Override
                public void onDismiss() {
                    // Dismissal turns undo back on for the next deletion.
                    setUndoEnabled(true);
                }
            });

        } else {

            // The row returns to its old position, and its id leaves deletedItems so later page
            // requests stop carrying it.
            insertItemAt(selectedItem, selectedPosition);
            deletedItems.remove(selectedId);
            recyclerView.smoothScrollToPosition(selectedPosition);


            if (items != null && items.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyText.setText(getString(StringRes.emptyHistory));
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * This helper and those below expose fields to the anonymous listeners above.
     */
    private Activity getHostActivity() {
        return activity;
    }

    private boolean isUndoEnabled() {
        return undoEnabled;
    }

    private void setUndoEnabled(boolean undoEnabled) {
        this.undoEnabled = undoEnabled;
    }

    private String getTrackingScreen() {
        return trackingScreen;
    }

}
