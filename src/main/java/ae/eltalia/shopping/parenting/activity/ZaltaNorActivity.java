/*
 * Loads one page of offers for a page id taken from the launching intent, groups the returned rows
 * by row type and position, and shows them in a vertical RecyclerView. Data flows from onCreate
 * through loadOffersIfNetworkAvailable and loadOffers to the request callback, then
 * onOffersLoaded, buildRows and buildAdapter. buildRows fills the per-type lists and
 * rowTypesByPos, and buildAdapter walks rowTypesByPos in ascending position order to build
 * rowsByKey for the adapter. Once the adapter is set, two self-reposting runnables on mainHandler
 * broadcast a per-minute time tick and a seven-second auto-scroll action, and the lifecycle
 * methods stop or restart them. Reminders, shares, tab clicks and deep links come back through the
 * listener callbacks.
 */
package ae.eltalia.shopping.parenting.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.network.ProductInfoRequest;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;

import app.adapter.ZaltaNorAdapter;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.callbacks.OfferCallback;
import doseFilterType.OfferActionListener;
import doseFilterType.OfferEventListener;
import app.log.Logger;
import app.models.OfferDataClass;
import app.models.OfferPageDataModel;
import app.models.OfferRowModel;
import app.models.OfferRowTypePos;
import app.listing2.ProductServiceCallback;
import app.model3.ShareModel;

import app.common.ActivityLauncher;
import app.common.AnalyticsTracker;
import app.common.DateUtils;
import app.common.DialogUtils;
import app.common.AppUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZaltaNorActivity extends BaseActivity implements View.OnClickListener, OfferActionListener, OfferEventListener {

    /**
     * Total milliseconds counted by the time-tick task, growing by 60000 per run; static, so it is
     * shared by every instance and is reset to zero in onDestroy.
     */
    public static long timeElapsed;
    private TimeTickTask timeTickTask;
    public AutoScrollTask autoScrollTask;
    /**
     * Footer items from the zone-items callback; they may arrive before or after the adapter
     * exists, so both buildAdapter and onZoneItemsUpdated hand them over.
     */
    ArrayList zoneItems;
    /**
     * Position id to row-type label; being a TreeMap, its ascending key order is the order
     * buildAdapter adds rows, and a later put for the same position replaces the earlier label.
     */
    TreeMap rowTypesByPos;
    /**
     * List of single-entry maps, each from one position id to that position's rotating banner
     * rows; created on the first rotating row and not cleared by buildRows.
     */
    ArrayList rotatingBanners;
    /**
     * List of single-entry maps keyed by row title, one per titled strip; list order is the tab
     * order, and scrollToTab reorders it in place.
     */
    private ArrayList<TreeMap> stripListViewRows;
    /**
     * Untitled two-, three- and four-row banners; untitled four-row rows are wrapped into one
     * model per position whose four-banner list collects them.
     */
    ArrayList noTitleBanners;
    private Timer scrollTimer;
    private Timer refreshTimer;
    private ArrayList freeHeightBanners;
    /**
     * Row-type/position keys mapped to the data each row needs; the adapter renders it and
     * scrollToTab searches it.
     */
    private TreeMap rowsByKey;
    /**
     * Stays empty unless the intent supplies a page id; loadOffersForPage fetches only for a
     * non-blank id.
     */
    private String pageId = "";
    private String refTag = "";
    ArrayList offerList;
    private RecyclerView offerRecyclerView;
    private ZaltaNorAdapter offerAdapter;
    private Context context;
    private String logTag = "ZaltaNorActivity";
    private Handler timeTickHandler;
    private Runnable timeTickRunnable;
    private Handler autoScrollHandler;
    private Runnable autoScrollRunnable;
    /**
     * Created at field initialisation, so it posts to the thread that builds the activity; both
     * tasks are posted and removed through this same handler.
     */
    public Handler mainHandler = new Handler();
    private AlertDialog dialog;
    ProductServiceCallback reminderHelper;
    SpannableString offerTitleText;
    /**
     * Offer id kept from onReminderClick so the reminder can be sent after the login screen
     * returns in onActivityResult.
     */
    String offerId = "0";
    LogoutReceiver logoutReceiver = new LogoutReceiver();

    /**
     * Registered for the logout action in onResume and unregistered in onDestroy; it refreshes the
     * one adapter item whose index equals the size of the adapter's rows list, and does nothing
     * before the adapter is built.
     */
    public class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getInstance().logDebug("Logout", "login reciever");

            if (offerAdapter == null) {
                return;
            }
            int pos = offerAdapter.getRows().size();
            offerAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Broadcasts the auto-scroll action and reposts itself, so it repeats every 7000 ms until
     * removed from mainHandler by scheduleAutoScroll, stopTimers or onDetachedFromWindow.
     */
    private class AutoScrollTask implements Runnable {
        long autoScrollDelay = 7000;

        public void run() {
            Intent intent = new Intent();
            intent.setAction("action.AUTO_SCROLL");
            context.sendBroadcast(intent);
            mainHandler.postDelayed(this, autoScrollDelay);
        }
    }

    /**
     * TimeTickTask getting called every minute
     */
    private class TimeTickTask implements Runnable {
        public TimeTickTask() {
        }

        public void run() {
            // The counter is raised before broadcasting, so the extra carries the total since the
            // first post: after three runs it is 180000.
            timeElapsed += 60000L;
            Intent intent = new Intent();
            intent.setAction("intent.action.TIME_TICK");
            intent.putExtra("timeElapsed", timeElapsed);
            sendBroadcast(intent);
            // Reposting itself keeps the tick going until the task is removed in
            // onDetachedFromWindow.
            mainHandler.postDelayed(this, 60000L);
        }
    }

    // finds banner based on position Id
    private OfferRowModel findFreeHeightBanner(Integer posId) {
        // Linear scan that returns the first free-height row with this position, or null;
        // buildAdapter only asks for positions tagged in buildRows, which also created the list.
        int i;
        for (i = 0; i < freeHeightBanners.size(); i++) {
            if (((OfferRowModel) freeHeightBanners.get(i)).getPositionId() == posId) {
                return (OfferRowModel) freeHeightBanners.get(i);
            }
        }
        return null;
    }

    // finds banners with no title based on positionId
    private ArrayList getNoTitleBanners(Integer posId) {
        // Collects every untitled row at this position; returns null rather than an empty list
        // when none match, and buildAdapter uses that null to skip the position.
        Logger.getInstance().logError(logTag, "arrayBannersNoTitle size : " + noTitleBanners.size());
        ArrayList bannersList = null;
        for (int i = 0; i < noTitleBanners.size(); i++) {
            if (((OfferRowModel) noTitleBanners.get(i)).getPositionId() == posId) {
                if (bannersList == null) {
                    bannersList = new ArrayList();
                }
                bannersList.add((OfferRowModel) noTitleBanners.get(i));
            }
        }
        return bannersList;
    }

    // Getting offersList and zone items
    private void loadOffers() {
        // The progress dialog shown here is hidden by the success and error callbacks but not by
        // the zone-items callback.
        showProgressDialog();

        // server hit to get the offers data
        new ProductInfoRequest(context, pageId, new OfferCallback() {
            @Override
            public void onSuccess(final ArrayList offers) {
                ZaltaNorActivity.this.hideProgressDialog();
                ZaltaNorActivity.this.hideLoadingView();
                // A null or empty offer list is handled like a failure: blank title, error view,
                // and no rows are built.
                if (offers != null && offers.size() > 0) {
                    onOffersLoaded(offers);
                } else {
                    showTitle("");
                    ZaltaNorActivity.this.showErrorView();
                }
            }

            @Override
            public void onZoneItems(final ArrayList items) {
                ZaltaNorActivity.this.hideLoadingView();
                // Empty zone items are ignored, so the title and footer keep whatever they showed
                // before.
                if (items != null && items.size() > 0) {
                    onZoneItemsUpdated(items);
                }
            }

            @Override
            public void onError(final VolleyError error) {
                ZaltaNorActivity.this.hideProgressDialog();
                ZaltaNorActivity.this.hideLoadingView();
                showTitle("");
                ZaltaNorActivity.this.showErrorView();
            }
        });
    }

    /**
     * Returns the row list of the first map that holds this position, or null when no rotating row
     * was ever seen or none matches; the found flag breaks the outer loop too.
     */
    private ArrayList getRotatingBanners(Integer positionId) {
        boolean found = false;
        ArrayList bannersList = null;
        if (rotatingBanners == null) {
            return bannersList;
        }
        for (TreeMap map : (ArrayList<TreeMap>) rotatingBanners) {
            for (Object obj : map.keySet()) {
                Integer key = (Integer) obj;
                if (key.equals(positionId)) {
                    bannersList = (ArrayList) map.get(key);
                    found = true;
                    break;
                }
            }
            if (found) break;
        }
        return bannersList;
    }

    /**
     * Takes only the first key of each strip map; since addStripRow puts one title per map, this
     * yields one tab title per strip in list order, e.g. maps for A then B give [A, B].
     */
    private ArrayList extractTabTitles(ArrayList offerListViewRows) {
        ArrayList titleArray = new ArrayList();
        for (int i = 0; i < offerListViewRows.size(); i++) {
            Iterator itr = ((TreeMap) offerListViewRows.get(i)).keySet().iterator();
            while (itr.hasNext()) {
                String title = (String) itr.next();
                Logger.getInstance().logError(logTag, "title key ------> " + title);
                titleArray.add(title);
                break;
            }
        }
        return titleArray;
    }

    /**
     * Must run before any load finishes, because buildAdapter sets its adapter on this view.
     */
    private void setupRecyclerView() {
        offerRecyclerView = findViewById(R.id.offerRecyclerView);
        offerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        showTitle("");
    }


    /**
     * This method computes the difference between current date on server and end date of the offer.
     */
    private void computeBannerTimeLeft(OfferRowModel offerRowModel) {

        if (offerRowModel != null) {
            String sysDate = offerRowModel.getCurrentSysDate();
            String endDate = offerRowModel.getEndDate();
            // A missing server or end date marks the row as having no valid end date and a zero
            // duration.
            if (sysDate.equals(null) || sysDate.equals("") || endDate.equals(null) || endDate.equals("")) {
                offerRowModel.setGsoValidForMonths(0);
                offerRowModel.setEndDateValid(false);
            } else {

                // used to parse the end date and the server date
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);

                Logger.getInstance().logError(logTag, "Endate" + endDate);
                try {
                    // Both strings use the same 12-hour pattern with English month and AM/PM
                    // parsing, so time left is measured against the server's clock, not the
                    // device's; an end two hours after the server time stores 7200000 ms.
                    Date serverDate = simpleDateFormat.parse(sysDate);
                    long diff = simpleDateFormat.parse(endDate).getTime() - serverDate.getTime();
                    if (diff >= 0) {
                        offerRowModel.setGsoValidForMonths(diff);
                        Logger.getInstance().logDebug("diff", "Difff plus" + diff);
                        Logger.getInstance().logDebug("Timer", "Timer" + DateUtils.formatDuration(diff) + "Server Date" + serverDate);

                    } else {
                        Logger.getInstance().logDebug("diff", "Difff negative" + diff);
                        offerRowModel.setOfferEndFlag(true);
                        offerRowModel.setGsoValidForMonths(0);
                    }
                } catch (Exception e) {
                    // A string the pattern cannot parse is reported and logged, leaving the row's
                    // duration and flags as they were.
                    AnalyticsTracker.trackException(e);
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Iterates the offer data and adds to the different arrays based on row type
     */
    private void buildRows() {
        OfferRowModel offerRowModel;
        int pos;
        String rowType;

        // These three collections are rebuilt on each call, while rotatingBanners and
        // freeHeightBanners are only created when null; rows whose type matches none of the labels
        // below are dropped.
        noTitleBanners = new ArrayList<>();
        rowTypesByPos = new TreeMap();
        stripListViewRows = new ArrayList<TreeMap>();
        for (int i = 0; i < offerList.size(); i++) {
            offerRowModel = (OfferRowModel) offerList.get(i);
            pos = offerRowModel.getPositionId();
            rowType = offerRowModel.getRowType();
            // Time left is only computed for rows already marked as having a valid end date.
            if (offerRowModel.isEndDateValid()) {
                computeBannerTimeLeft(offerRowModel);
            }
            if (offerRowModel.getRowType().equalsIgnoreCase("One Rotating Banners")) {
                if (rotatingBanners == null) {
                    rotatingBanners = new ArrayList();
                }
                addRotatingBanner(offerRowModel);
            } else if (offerRowModel.getRowType().equalsIgnoreCase("Two Row Banners")) {
                Logger.getInstance().logError(logTag, "Title : " + offerRowModel.getRowTitle());
                // Titled two-row banners become part of a titled strip; untitled ones take their
                // own position as a NoTitle row.
                if (!offerRowModel.getRowTitle().equalsIgnoreCase("")) {
                    addStripRow(offerRowModel);
                } else {
                    rowTypesByPos.put(pos, "NoTitle");
                    noTitleBanners.add(offerRowModel);
                }
            } else if (offerRowModel.getRowType().equalsIgnoreCase("Three Row Banners")) {
                if (!offerRowModel.getRowTitle().equalsIgnoreCase("")) {
                    addStripRow(offerRowModel);
                } else {
                    rowTypesByPos.put(pos, "NoTitle");
                    noTitleBanners.add(offerRowModel);
                }
            } else if (offerRowModel.getRowType().equalsIgnoreCase("Four Row Banners")) {
                // Untitled four-row banners sharing a position are grouped into one wrapper; e.g.
                // three such rows at position 5 give one wrapper with a three-item list and
                // position 5 tagged NoTitle.
                if (offerRowModel.getRowTitle().equalsIgnoreCase("")) {

                    boolean itemFound = false;
                    for (int index = 0; index < noTitleBanners.size(); index++) {
                        OfferRowModel model = (OfferRowModel) noTitleBanners.get(index);
                        if (model.getFourRotatingBannersList() != null && pos == model.getPositionId()) {
                            model.getFourRotatingBannersList().add(offerRowModel);
                            itemFound = true;
                            break;
                        }
                    }
                    if (!itemFound) {
                        rowTypesByPos.put(pos, "NoTitle");
                        OfferRowModel singleModel = new OfferRowModel();
                        singleModel.setPositionId(pos);
                        singleModel.setRowTitle(offerRowModel.getRowTitle());
                        ArrayList<OfferRowModel> arrayList = new ArrayList<>();
                        arrayList.add(offerRowModel);
                        singleModel.setFourRotatingBannersList(arrayList);
                        noTitleBanners.add(singleModel);
                    }
                } else {
                    addStripRow(offerRowModel);
                }
            } else if (offerRowModel.getRowType().equalsIgnoreCase("Free Height Banner")) {
                // Each free-height row tags its own position; if two share one,
                // findFreeHeightBanner returns the first.
                rowTypesByPos.put(pos, rowType);
                if (freeHeightBanners == null) {
                    freeHeightBanners = new ArrayList();
                }
                freeHeightBanners.add(offerRowModel);
            }

        }

        // The adapter is rebuilt at the end of every completed load, which also posts both tasks
        // again.
        buildAdapter();
    }

    private void loadOffersForPage() {
        // A null or blank page id skips the request silently, leaving the current view as it is.
        if (pageId != null && pageId.trim().length() > 0) {
            loadOffers();
        }
    }

    private String getPageIdFromIntent() {
        String pageId = "";
        // Missing extras throw and are caught, giving an empty id; a missing key gives null from
        // getString, which loadOffersForPage also rejects.
        try {
            pageId = getIntent().getExtras().getString("key_pageid");
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
        return pageId;
    }

    private void showTitle(String title) {
        setScreenTitle(title);
    }

    private String getRefTagFromIntent() {
        String refTag = "";
        try {
            // Same handling as the page id: missing extras leave the empty default.
            refTag = getIntent().getExtras().getString("ref_Tag");
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
        return refTag;
    }

    private AlertDialog buildMessageDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or blank message yields an empty dialog with no button and default cancel
        // behaviour; otherwise the dialog cannot be cancelled by back or outside touch and its
        // single positive button, labelled Cancel, is the only way to close it.
        if (message != null && message.trim().length() > 0) {
            builder.setMessage(message);
            builder.setCancelable(false);

            // Add the buttons
            builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }

        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        return dialog;
    }

    private void openCarnivalPage(String carnivalPageUrl) {
        // Without a network it shows the settings dialog instead of starting the page; the title
        // comes from resources and the URL goes under the activity's own key.
        if (AppUtils2.isNetworkAvailable(context)) {
            Intent carnivalIntent = new Intent(ZaltaNorActivity.this, CarnivalPageActivity.class);
            carnivalIntent.putExtra("carnival_title", getResources().getString(R.string.txtCarnival));
            carnivalIntent.putExtra(CarnivalPageActivity.WEB_VIEW_CURRENT_DATA_KEY, carnivalPageUrl);
            startActivity(carnivalIntent);
        } else {
            DialogUtils.showSettingsDialog(context);
        }
    }

    private void buildAdapter() {

        int posId;
        String rowType;
        OfferRowTypePos offerRowTypePos;

        Logger.getInstance().logError(logTag, "treeMapPositionIds.size() : " + rowTypesByPos.size());
        rowsByKey = new TreeMap();
        // Keys are boxed Integer position ids, so the cast unboxes; iteration is in ascending
        // position order.
        for (Object obj : rowTypesByPos.keySet()) {
            posId = (int) obj;
            rowType = (String) rowTypesByPos.get(posId);
            Logger.getInstance().logError(logTag, "posId = " + posId + ", rowType = " + rowType);
            if (rowType.equalsIgnoreCase("One Rotating Banners")) {
                offerRowTypePos = new OfferRowTypePos(posId, rowType);
                OfferDataClass offerDataClass = new OfferDataClass();
                offerDataClass.setOneRotatingBanner(getRotatingBanners(posId));
                rowsByKey.put(offerRowTypePos, offerDataClass);
            } else if (rowType.equalsIgnoreCase("StripListView Banners")) {
                offerRowTypePos = new OfferRowTypePos(posId, rowType);
                OfferDataClass offerDataClass = new OfferDataClass();
                // Every strip-typed position receives the whole strip list, not a single strip.
                offerDataClass.setArrayListTreeMapOfferData(stripListViewRows);
                Logger.getInstance().logError(logTag, "offerRowTypePos:" + offerRowTypePos + "offerDataClass:" + offerDataClass);
                rowsByKey.put(offerRowTypePos, offerDataClass);
            } else if (rowType.equalsIgnoreCase("Free Height Banner")) {
                offerRowTypePos = new OfferRowTypePos(posId, rowType);
                OfferDataClass offerDataClass = new OfferDataClass();
                offerDataClass.setFreeHeightBannerObj(findFreeHeightBanner(posId));
                rowsByKey.put(offerRowTypePos, offerDataClass);
            } else if (rowType.equalsIgnoreCase("NoTitle")) {
                offerRowTypePos = new OfferRowTypePos(posId, rowType);
                OfferDataClass offerDataClass = new OfferDataClass();
                ArrayList listNoTitleOfferArray = getNoTitleBanners(posId);
                // A NoTitle position with no matching rows is left out of the adapter data.
                if (listNoTitleOfferArray != null) {
                    offerDataClass.setNoTitleOfferArray(listNoTitleOfferArray);
                    rowsByKey.put(offerRowTypePos, offerDataClass);
                }
            }
            Logger.getInstance().logError(logTag, "treemap posId = " + posId + ", rowType = " + rowType);
        }

        // The activity serves as both listeners, and the tab titles come from the current strip
        // order.
        offerAdapter = new ZaltaNorAdapter(rowsByKey, extractTabTitles(stripListViewRows), this, this);
        offerRecyclerView.setAdapter(offerAdapter);
        // Zone items that arrived before the offers are applied here; later ones go through
        // onZoneItemsUpdated.
        if (zoneItems != null) {
            offerAdapter.setFooterList(zoneItems);
        }
        // Raises the recycled pool to ten holders for each of these view types, so more off-screen
        // rows of each type are reused instead of created again.
        offerRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        offerRecyclerView.getRecycledViewPool().setMaxRecycledViews(6, 10);
        offerRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 10);
        offerRecyclerView.getRecycledViewPool().setMaxRecycledViews(4, 10);
        offerRecyclerView.getRecycledViewPool().setMaxRecycledViews(3, 10);

        // The first tick fires after 60000 ms and the first auto-scroll after 7000 ms, after which
        // each task reposts itself.
        timeTickTask = new TimeTickTask();
        mainHandler.postDelayed(timeTickTask, 60000L);

        autoScrollTask = new AutoScrollTask();
        mainHandler.postDelayed(autoScrollTask, 7000);

        // Set last, so onResume only reschedules auto-scroll once rows and the task exist.
        rowsReady = true;
    }

    /**
     * False until the first adapter build; gates the auto-scroll restart in onResume.
     */
    private boolean rowsReady = false;

    /**
     * This adds strip rows a tree map of key title and value ArrayList of OfferRowModel
     */
    private void addStripRow(OfferRowModel offerRowModel) {
        TreeMap<String, ArrayList> treeMap;
        String title = offerRowModel.getRowTitle();
        ArrayList<OfferRowModel> offerRowModels;
        OfferRowModel tempRowModelFourBanners;
        // Existing titles are searched first; titles not yet seen get a new map appended at the
        // end, so tabs follow the order of first appearance, e.g. rows titled A, B, A give [{A:
        // [r1, r3]}, {B: [r2]}].
        if (stripListViewRows.size() != 0) {
            for (int i = 0; i < stripListViewRows.size(); i++) {
                if (stripListViewRows.get(i).containsKey(title)) {
                    offerRowModels = (ArrayList<OfferRowModel>) stripListViewRows.get(i).get(title);
                    // Within a title, four-row rows are grouped into one wrapper per position; any
                    // other type is appended as its own entry.
                    if(offerRowModel.getRowType().equalsIgnoreCase("Four Row Banners")){
                        boolean itemFound = false;
                        for (OfferRowModel rowModel : offerRowModels) {
                            if (rowModel.getFourRotatingBannersList() != null && rowModel.getPositionId() == offerRowModel.getPositionId()) {
                                rowModel.getFourRotatingBannersList().add(offerRowModel);
                                itemFound = true;
                                break;
                            }
                        }
                        if(!itemFound){
                            tempRowModelFourBanners = new OfferRowModel();
                            tempRowModelFourBanners.setRowTitle(offerRowModel.getRowTitle());
                            tempRowModelFourBanners.setPositionId(offerRowModel.getPositionId());
                            ArrayList<OfferRowModel> arrayList = new ArrayList();
                            arrayList.add(offerRowModel);
                            tempRowModelFourBanners.setFourRotatingBannersList(arrayList);
                            offerRowModels.add(tempRowModelFourBanners);
                        }
                    }else{
                        offerRowModels.add(offerRowModel);
                    }
                    // Returning here, and after appending a new title, means only the very first
                    // strip reaches the position tag below.
                    return;
                }
            }
            treeMap = new TreeMap<>();
            offerRowModels = new ArrayList<>();
            if(offerRowModel.getRowType().equalsIgnoreCase("Four Row Banners")){
                tempRowModelFourBanners = new OfferRowModel();
                tempRowModelFourBanners.setRowTitle(offerRowModel.getRowTitle());
                tempRowModelFourBanners.setPositionId(offerRowModel.getPositionId());
                ArrayList<OfferRowModel> arrayList = new ArrayList();
                arrayList.add(offerRowModel);
                tempRowModelFourBanners.setFourRotatingBannersList(arrayList);
                offerRowModels.add(tempRowModelFourBanners);
            }else{
                offerRowModels.add(offerRowModel);
            }
            treeMap.put(title, offerRowModels);
            stripListViewRows.add(treeMap);
            return;
        } else {
            treeMap = new TreeMap<>();
            offerRowModels = new ArrayList<>();
            if(offerRowModel.getRowType().equalsIgnoreCase("Four Row Banners")){
                tempRowModelFourBanners = new OfferRowModel();
                tempRowModelFourBanners.setRowTitle(offerRowModel.getRowTitle());
                tempRowModelFourBanners.setPositionId(offerRowModel.getPositionId());
                ArrayList<OfferRowModel> arrayList = new ArrayList();
                arrayList.add(offerRowModel);
                tempRowModelFourBanners.setFourRotatingBannersList(arrayList);
                offerRowModels.add(tempRowModelFourBanners);
            }else{
                offerRowModels.add(offerRowModel);
            }
            treeMap.put(title, offerRowModels);
            stripListViewRows.add(treeMap);
        }
        // only the first strip row claims a position; all titled strips share it
        rowTypesByPos.put(offerRowModel.getPositionId(), "StripListView Banners");
    }

    /**
     * Groups rotating banners by position id
     */
    private void addRotatingBanner(OfferRowModel offerRowModel) {
        // Expects rotatingBanners to exist, which buildRows ensures; a position is tagged in
        // rowTypesByPos only when first seen, and later rows for it are appended to its list.
        int pos = offerRowModel.getPositionId();
        for (TreeMap map : (ArrayList<TreeMap>) rotatingBanners) {
            if (map.containsKey(pos)) {
                ((ArrayList) map.get(pos)).add(offerRowModel);
                return;
            }
        }
        rowTypesByPos.put(pos, offerRowModel.getRowType());
        ArrayList bannersList = new ArrayList<>();
        bannersList.add(offerRowModel);
        TreeMap map = new TreeMap<>();
        map.put(pos, bannersList);
        rotatingBanners.add(map);
    }


    /**
     * Cancels the timer-based schedules only when their timer and handler are set, and always
     * removes the pending auto-scroll task; the time-tick task is removed in onDetachedFromWindow.
     */
    private void stopTimers() {
        if (scrollTimer != null) {
            if (scrollTimer != null && timeTickHandler != null) {
                scrollTimer.cancel();
                timeTickHandler.removeCallbacks(timeTickRunnable);
            }
        }

        if (refreshTimer != null) {
            if (refreshTimer != null && autoScrollHandler != null) {
                refreshTimer.cancel();
                autoScrollHandler.removeCallbacks(autoScrollRunnable);
            }
        }

        mainHandler.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onProductJsonUrl(String jsonUrl) {
        Logger.getInstance().logError(logTag, "productJsonUrl: " + jsonUrl);
        // The value is parsed as JSON and handed to the notification parser, which launches the
        // described page on success; parser errors are ignored and malformed JSON is reported.
        if (jsonUrl != null && jsonUrl.trim().length() > 0) {
            NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
            try {
                notificationMessageParser.parse(new JSONObject(jsonUrl), new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onSuccess(final PageTypeModel pageTypeModel) {
                        if (pageTypeModel != null) {
                            ParentingHelper.launchPageType(context, pageTypeModel, null, logTag);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
            } catch (JSONException e) {
                AnalyticsTracker.trackException(e);
                e.printStackTrace();
            }
        } else {
            Logger.getInstance().logError(logTag, "No App URL");
        }
    }

    @Override
    public void onItemChanged(int pos) {
        // Ignored until the adapter exists.
        if (offerAdapter != null) {
            offerAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onClose() {

    }

    /**
     * Also serves as the retry path; with no network only the error view is shown.
     */
    public void loadOffersIfNetworkAvailable() {
        if (AppUtils2.isNetworkAvailable(this)) {
            loadOffersForPage();
        } else {
            showErrorView();
        }
    }

    public void scheduleAutoScroll() {
        // Removing first keeps the task posted at most once and restarts the full 7000 ms delay.
        mainHandler.removeCallbacks(autoScrollTask);
        mainHandler.postDelayed(autoScrollTask, 7000);
    }

    protected void onOffersLoaded(final ArrayList offers) {
        // Stores the list that buildRows reads, then rebuilds all rows and the adapter.
        offerList = offers;
        buildRows();
    }
    protected void onZoneItemsUpdated(ArrayList items) {
        zoneItems = items;
        // Callers pass a non-empty list; the page title comes from its first item, and a null
        // first entry gives a blank title.
        if (zoneItems.get(0) != null) {
            showTitle(((OfferPageDataModel) zoneItems.get(0)).getPageTitle());
        } else {
            showTitle("");
        }
        if (offerAdapter != null)
            offerAdapter.setFooterList(zoneItems);
    }
    @Override
    public void onResult(int mCalledFrom, Object responseData) {

        // The response data is cast to a boolean, so it must be a Boolean; each of the two codes
        // picks its own pair of messages, true meaning newly registered and false already
        // registered.
        if (mCalledFrom == 151502) {
            boolean isRegistered = (boolean) responseData;
            if (isRegistered) {
                dialog = buildMessageDialog("Your email id has been successfully registered to receive offer communication emails from shop.example.");
            } else {
                dialog = buildMessageDialog("Your email id is already registered to receive offer communication emails from shop.example.");
            }
        } else if (mCalledFrom == 151501) {
            boolean isRegistered = (boolean) responseData;
            if (isRegistered) {
                // offerTitleText holds the title stored by the latest reminder click.
                dialog = buildMessageDialog("Your reminder for " + offerTitleText + " has been successfully added. We will inform you by email once the offer is about to expire.");
            } else {
                dialog = buildMessageDialog("Your reminder for " + offerTitleText + " is already added. We will inform you by email once the offer is about to expire.");
            }
        }
        // For any other code the dialog field is not reassigned, so the last dialog built is shown
        // again if it is not already on screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * searches the strip views data based on the tab title and moves the matching strip to the front
     */
    public void scrollToTab(String title) {


        // Does nothing before the adapter data exists or when no strip holds the title.
        if (rowsByKey == null) {
            return;
        }
        Iterator iterator = rowsByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            OfferRowTypePos offerRowTypePos = (OfferRowTypePos) pair.getKey();
            OfferDataClass offerDataClass = (OfferDataClass) pair.getValue();

            if (offerRowTypePos.getRowType().equalsIgnoreCase("StripListView Banners")) {
                ArrayList<TreeMap> arrayList = offerDataClass.getArrayListTreeMapOfferData();

                TreeMap map = null;
                boolean itemFound = false;
                int pos = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).containsKey(title)) {
                        pos = i;
                        map = arrayList.get(i);
                        itemFound = true;
                        break;
                    }
                }
                if (itemFound) {

                    if (map != null) {
                        // Inserting at index 0 shifts the original entry up one, hence removing at
                        // pos + 1; e.g. title at index 2 of [A, B, C] gives [C, A, B, C], then [C,
                        // A, B].
                        arrayList.add(0, map);
                        arrayList.remove(pos + 1);
                        // Because every strip position shares this list, one move reorders them
                        // all; the adapter rebuilds its layout and refreshes each titled row.
                        offerAdapter.rebuild();

                        for (int i = 0; i < offerAdapter.titledPositions.size(); i++) {
                            offerAdapter.notifyItemChanged(offerAdapter.titledPositions.get(i));
                        }
                    }
                    // Only the first strip entry containing the title is used.
                    return;
                }
            }

        }
    }

    @Override
    public void onRetry() {
        loadOffersIfNetworkAvailable();
    }

    @Override
    public void onMoidClick(int id) {
        // Opens the product screen for this id as a top-offers page, with 1503 as its request
        // code.
        PageTypeModel pageTypeModel = new PageTypeModel();
        pageTypeModel.setMoid(String.valueOf(id));
        pageTypeModel.setPageTypeValue("topoffers");
        ActivityLauncher.openProductMain(this, pageTypeModel, 1503, "", false);
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onShareClick(OfferRowModel offerRowModel) {
        Logger.getInstance().logError(logTag, "onShareClick offerRowModel :" + offerRowModel.toString());
        String shareText = "";
        // Share text prefers the coupon code, then the description, then the HTML-stripped coupon
        // text, each used only if non-blank and followed by a space and newline; with none of them
        // it stays empty.
        if (offerRowModel.getCouponCode() != null && offerRowModel.getCouponCode().trim().length() > 0) {
            shareText = "Use Coupon code: " + offerRowModel.getCouponCode().trim() + " \n";
        } else if (offerRowModel.getDescription() != null && offerRowModel.getDescription().trim().length() > 0) {
            shareText = offerRowModel.getDescription().trim() + " \n";
        } else if (offerRowModel.getCouponText() != null && offerRowModel.getCouponText().trim().length() > 0) {
            shareText = Html.fromHtml(offerRowModel.getCouponText().trim()).toString() + " \n";
        }
        // Page name, image URL and top header are trimmed directly, so they must be non-null; the
        // page name is used both in the constructor and as the article URL.
        ShareModel shareModel = new ShareModel(2,
                offerRowModel.getPageName().trim(), offerRowModel.getImagesUrl().trim());
        shareModel.setOfferTitle(Html.fromHtml(offerRowModel.getTopHeader().trim()).toString());
        shareModel.setShareText(shareText);
        shareModel.setArticleUrl(offerRowModel.getPageName().trim());

        Intent shareIntent = new Intent(ZaltaNorActivity.this, Share.class);
        shareIntent.putExtra(Share.SHARE_MODEL_KEY, shareModel);
        startActivity(shareIntent);
    }

    @Override
    public void onTabClick(String title) {
        Logger.getInstance().logError(logTag, "tabTitle click:" + title);
        // The tab click reorders the strips rather than scrolling the view.
        scrollToTab(title);
    }

    @Override
    public void onError() {
        // Shows one generic message for any error reported through the listener.
        dialog = buildMessageDialog("Error occured.");
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the login screen started by onReminderClick; after a successful login
        // the reminder is sent with the stored offer id and the now logged-in profile, and other
        // results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (reminderHelper == null) {
                reminderHelper = new ProductServiceCallback(ZaltaNorActivity.this);
            }
            String customerId, customerName, email, mobileNumber;

            customerId = getUserProfile().getUserId();
            customerName = getUserProfile().getFullName();
            email = getUserProfile().getMail();
            mobileNumber = getUserProfile().getMobile();

            reminderHelper.requestData(customerId, customerName, email, mobileNumber, offerId);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);

        // Orientation is left unspecified only on API level 26 and locked to portrait on every
        // other level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initToolbar();
        context = getActivityContext();
        // The recycler view must be set up before the load starts, because the load's callback
        // builds the adapter onto it.
        setupRecyclerView();

        pageId = getPageIdFromIntent();
        refTag = getRefTagFromIntent();
        Logger.getInstance().logError(logTag, "pageID: " + pageId);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("cpid", pageId);

        // Listing-view analytics are sent once with the page id, before the offers load.
        FirebaseAnalyticsHelper.trackListingViewed(context, "cpid", "", "", "",
                "", pageId, "", "", "",
                "", "", "");

        AppsFlyerEvents.logListingLoad("cpid");
        setupCommonViews();
        loadOffersIfNetworkAvailable();

    }

    @Override
    protected void onDestroy() {
        // Resets the shared counter so the next instance counts from zero, and broadcasts a
        // time-tick with the unRegistered flag so listeners can stop before the logout receiver is
        // unregistered.
        super.onDestroy();
        stopTimers();
        timeElapsed = 0L;
        System.gc();
        Intent timeTickIntent = new Intent();
        timeTickIntent.setAction("intent.action.TIME_TICK");
        timeTickIntent.putExtra("unRegistered", true);
        sendBroadcast(timeTickIntent);
        unregisterReceiver(logoutReceiver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both self-reposting tasks so neither keeps firing after the window goes away.
        mainHandler.removeCallbacks(timeTickTask);
        mainHandler.removeCallbacks(autoScrollTask);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only tells listeners to pause auto-scroll; the task itself stays posted until stopTimers
        // runs in onStop.
        Intent autoScrollIntent = new Intent();
        autoScrollIntent.setAction("action.AUTO_SCROLL");
        autoScrollIntent.putExtra("unRegistered", true);
        sendBroadcast(autoScrollIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logError(logTag, "onResume");

        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(logoutReceiver, new IntentFilter("action.LOGOUT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(logoutReceiver, new IntentFilter("action.LOGOUT"));
        }

        // The auto-scroll task is only rescheduled once rows have been built, and the whole
        // adapter is refreshed to pick up changes made while paused.
        if (autoScrollTask != null && rowsReady) {
            scheduleAutoScroll();
        }
        if (offerAdapter != null) {
            offerAdapter.notifyDataSetChanged();
        }

        Intent autoScrollIntent = new Intent();
        autoScrollIntent.setAction("action.AUTO_SCROLL");
        // Tells listeners that auto-scroll is active again.
        autoScrollIntent.putExtra("unRegistered", false);
        sendBroadcast(autoScrollIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the auto-scroll task when the screen is no longer visible; onResume posts it
        // again.
        stopTimers();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onReminderClick(String offerTitle, String id) {
        // Title and id are stored first so both the result dialog and a post-login retry can use
        // them.
        offerTitleText = new SpannableString(Html.fromHtml(offerTitle));
        offerId = id;
        // A logged-in user's reminder is sent at once; otherwise the login screen opens with
        // request code 1 and onActivityResult finishes the request.
        if (getUserProfile().isLoggedIn()) {
            if (reminderHelper == null) {
                reminderHelper = new ProductServiceCallback(ZaltaNorActivity.this);
            }
            String customerId, customerName, email, mobileNumber;

            customerId = getUserProfile().getUserId();
            customerName = getUserProfile().getFullName();
            email = getUserProfile().getMail();
            mobileNumber = getUserProfile().getMobile();

            reminderHelper.requestData(customerId, customerName, email, mobileNumber, String.valueOf(id));
        } else {
            Intent intent = new Intent(ZaltaNorActivity.this, AccLoginRegister.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRequestById(String email) {
        // A null or empty email is ignored; the service helper is created on first use and then
        // reused.
        if (email == null)
            return;
        if (email.equalsIgnoreCase(""))
            return;
        if (reminderHelper == null) {
            reminderHelper = new ProductServiceCallback(ZaltaNorActivity.this);
        }
        reminderHelper.requestById(email);
    }

    @Override
    public void onCarnivalClick(String carnivalUrl) {
        // Opens the carnival page, which checks the network first.
        openCarnivalPage(carnivalUrl);
    }
}
