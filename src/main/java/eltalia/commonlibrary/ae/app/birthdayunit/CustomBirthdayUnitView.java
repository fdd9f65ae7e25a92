/*
 * Shows a horizontal strip of child entries loaded from a JSON array kept in app preferences, with
 * its behaviour chosen by an integer type read from a styled attribute. getBirthdayMessages drives
 * the flow. It picks the preference key by type and parses the array through
 * BirthdayUnitJsonParser. For type 4 it may filter the result and then reverses it. It then hands
 * the list to BirthdayStripAdapter and sets margins. Item clicks and the scroll listener both end
 * in scrollToItem, which relies on the custom layout manager to center the chosen item, and the
 * listener also moves the adapter's selection. Visibility and margins act on the inner
 * RecyclerView only, never on this container.
 */
package eltalia.commonlibrary.ae.app.birthdayunit;

import app.common.AppUtils2;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.config.AppPrefsHelper;
import app.config.ProductListHolder;
import app.config.UserProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.resource.LayoutRes;
import app.resource.StyleableRes;
import app.resource.ViewIds;

import ui.decoration.ListDividerDecoration;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import eltalia.commonlibrary.android.network.parser.BirthdayUnitJsonParser;

import org.json.JSONArray;

public class CustomBirthdayUnitView extends LinearLayout {

    /**
     * Called only for type 4 clicks, and the click handler calls it directly, so it must be set
     * through setiActionItemClick before a type 4 item can be tapped.
     */
    ActionItemClickListener actionItemClick;

    public interface ActionItemClickListener {

        void onActionItemClick();

    }

    private BirthdayStripAdapter adapter;
    private CustomLayoutManagerHorizontalBirthdayUnit layoutManager;
    /**
     * Type read from the styled attribute, 0 when absent: 0 keeps the strip hidden, 4 selects its
     * own preference key, the date filter, the reversal and click-through navigation, and 1 to 4
     * choose margins.
     */
    private int type = 0;
    /**
     * This is the list the adapter was built with; setModels later swaps this reference, so the
     * adapter sees new data only through updateChildList.
     */
    private ArrayList<ChildDetails> birthdayUnitModels = new ArrayList<>();
    /**
     * Horizontal delta of the latest onScrolled call; its sign tells the idle handler which way
     * the user last moved, and 0 makes that handler do nothing.
     */
    private int scrollDx;
    /**
     * Position last marked as selected; starting at 0 means the first item counts as selected
     * before any scroll.
     */
    private int lastPosition = 0;
    Context context;
    private RecyclerView recyclerView;
    /**
     * Lets type 4 use a 10dp top and 7dp bottom margin instead of the default 8dp top; set through
     * setBottomMargineRequiredOnMemory.
     */
    private boolean bottomMarginRequired = false;

    public CustomBirthdayUnitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    public CustomBirthdayUnitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.birthdayUnitStyleable);

        this.context = context;
        // Read before setupViews so the adapter is built with the styled type; recycle releases
        // the TypedArray once this one value is copied out.
        type = a.getInt(StyleableRes.typeIndex, 0);   // Default type===>  0
        a.recycle();

        setupViews();
    }

    private void setupViews() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout attributes are not applied and addView
        // gives it this LinearLayout's default params.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(LayoutRes.birthdayUnitLayout, null);
        recyclerView = linearLayout.findViewById(ViewIds.rvBirthdayUnit);
        addView(linearLayout);

        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(context, LinearLayout.HORIZONTAL);
        // A transparent rectangle 8dp wide and 0 high used as the divider drawable, so the
        // decoration only inserts an 8dp gap between items.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setSize(Math.round(AppUtils2.dpToPxFloat(context, 8)), 0);

        gd.setColor(Color.TRANSPARENT);

        dividerItemDecoration.setDrawable(gd);

        recyclerView.addItemDecoration(dividerItemDecoration);


        // A click first recenters the tapped item; type 4 then notifies actionItemClick and opens
        // that model's page, while other types show a popup, which needs the context to be an
        // Activity.
        adapter = new BirthdayStripAdapter(birthdayUnitModels, context, type, new BirthdayStripAdapter.OnStripClickListener() {
            @Override
            public void onItemClick(int clickedPosition) {
                scrollToItem(clickedPosition);

                if (getDisplayType() == 4) {
                    actionItemClick.onActionItemClick();
                    // clickedPosition indexes getModels(), the list last passed to the adapter, so
                    // it follows the adapter's order, including the type 4 reversal.
                    ActivityLauncherUtils.launchPageType(context, getModels().get(clickedPosition).getPageTypeModel(), "", "");
                } else {
                    AppUtils2.showBirthdayPopup((Activity) context, getDisplayType(), "", false);
                }
            }
        });

        // scrollToPosition on this manager animates and centers, so every scrollToItem call is a
        // smooth centering scroll rather than a jump.
        layoutManager = new CustomLayoutManagerHorizontalBirthdayUnit(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener());

        // Hides only the RecyclerView through the override below; getBirthdayMessages shows it
        // once there is data.
        setVisibility(View.GONE);
    }


    /**
     * Snaps the strip after a drag or fling: when scrolling stops, it picks one item to center and
     * select, using the direction stored by onScrolled.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        private boolean initialScroll = true;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
            super.onScrollStateChanged(recyclerView, i);


            if (i == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemCount = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemCount = layoutManager.findLastVisibleItemPosition();



                // Skipped while a centering smooth scroll is still running, so the snap is not
                // recomputed mid-animation.
                if (!layoutManager.isSmoothScrolling()) {
                    int findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Positive dx means the content moved toward its end; the 111 and -111 passed
                    // to canScrollHorizontally matter only for their sign.
                    if (getScrollDx() > 0) {
                        //scrolling right to left
                        if (!recyclerView.canScrollHorizontally(111)) {

                            // At the end of the strip the first fully visible item is chosen, and
                            // nothing happens if it is already selected.
                            if (getLastPosition() != findFirstCompletelyVisibleItemPosition) {
                                setLastPosition(findFirstCompletelyVisibleItemPosition);

                                scrollToItem(findFirstCompletelyVisibleItemPosition);

                                if (adapter != null) {
                                    adapter.changeSelection(findFirstCompletelyVisibleItemPosition);
                                }
                            }

                        } else {
                            // Mid-strip, the first fully visible item wins and is recentered even
                            // when it is already selected.
                            if (findFirstCompletelyVisibleItemPosition != RecyclerView.NO_POSITION) {
                                if (getLastPosition() != findFirstCompletelyVisibleItemPosition) {
                                    setLastPosition(findFirstCompletelyVisibleItemPosition);

                                    scrollToItem(findFirstCompletelyVisibleItemPosition);

                                    if (adapter != null) {
                                        adapter.changeSelection(findFirstCompletelyVisibleItemPosition);
                                    }
                                } else {
                                    scrollToItem(findFirstCompletelyVisibleItemPosition);
                                }
                            } else {
                                // With no item fully visible, as with wide items, it falls back to
                                // the last partly visible item, the one the user was moving
                                // toward.
                                if (getLastPosition() != lastVisibleItemCount) {
                                    setLastPosition(lastVisibleItemCount);

                                    scrollToItem(lastVisibleItemCount);

                                    if (adapter != null) {
                                        adapter.changeSelection(lastVisibleItemCount);
                                    }
                                }
                            }
                        }
                    } else if (getScrollDx() < 0) {
                        //left to right
                        if (!recyclerView.canScrollHorizontally(-111)) {


                            // Mirrors the forward case for the start of the strip.
                            if (getLastPosition() != findFirstCompletelyVisibleItemPosition) {
                                setLastPosition(findFirstCompletelyVisibleItemPosition);

                                scrollToItem(findFirstCompletelyVisibleItemPosition);

                                if (adapter != null) {
                                    adapter.changeSelection(findFirstCompletelyVisibleItemPosition);
                                }
                            }

                        } else {
                            if (findFirstCompletelyVisibleItemPosition != RecyclerView.NO_POSITION) {
                                if (getLastPosition() != findFirstCompletelyVisibleItemPosition) {
                                    setLastPosition(findFirstCompletelyVisibleItemPosition);

                                    scrollToItem(findFirstCompletelyVisibleItemPosition);

                                    if (adapter != null) {
                                        adapter.changeSelection(findFirstCompletelyVisibleItemPosition);
                                    }
                                } else {
                                    scrollToItem(findFirstCompletelyVisibleItemPosition);
                                }
                            } else {
                                // Moving backward, the fallback is the first partly visible item
                                // instead.
                                if (getLastPosition() != firstVisibleItemCount) {
                                    setLastPosition(firstVisibleItemCount);

                                    scrollToItem(firstVisibleItemCount);


                                    if (adapter != null) {
                                        adapter.changeSelection(firstVisibleItemCount);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }


        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only the latest delta is kept, so the final onScrolled before idle decides the
            // direction.
            setScrollDx(dx);
        }


    }


    /**
     * Reloads the strip from preferences and runs again on every setType. The parse error,
     * empty-result and empty-array paths end with the list hidden and zero margins. Exceptions
     * reaching the outer catch are only printed, leaving the view as it was when they were thrown.
     */
    public void getBirthdayMessages() {
        Logger.getInstance().logError("CustomBirthdayUnitView", " in  getBirthdayMessages    type : " + type);
        try {


            // Type 0 or a logged-out user never shows the strip, whatever is stored.
            if (type == 0 || !UserProfile.getInstance().isLoggedIn()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(params);
                setVisibility(View.GONE);
                return;
            }

            JSONArray jsonArray = null;
            // Type 4 reads a separate stored array; a missing, empty or unparseable value becomes
            // an empty array, which hides the strip below.
            if (type == 4) {
                try {
                    String bdayString = AppPrefsHelper.getOtherPrefs().getString(CustomBirthdayUnitView.class.getSimpleName(), "birthdayUnitAfterBirthdayJson", "");
                    if (bdayString == null || bdayString.length() == 0) {
                        jsonArray = new JSONArray();
                    } else {
                        jsonArray = new JSONArray(bdayString);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    jsonArray = new JSONArray();
                }

                Logger.getInstance().logError("CustomBirthdayUnitView", " CommunityConstants.lastUploadedMemoryDate  :" + ProductListHolder.lastFilterJson + "   jsonArray  :  " + jsonArray.toString());

            } else {
                try {
                    String bdayString = AppPrefsHelper.getOtherPrefs().getString(CustomBirthdayUnitView.class.getSimpleName(), "birthdayUnitJson", "");
                    if (bdayString == null || bdayString.length() == 0) {
                        jsonArray = new JSONArray();
                    } else {
                        jsonArray = new JSONArray(bdayString);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    jsonArray = new JSONArray();
                }

                Logger.getInstance().logError("CustomBirthdayUnitView", "   jsonArray  :  " + jsonArray.toString());
                Logger.getInstance().logError("CustomBirthdayUnitView", " CommunityConstants.lastUploadedMemoryDate  :" + ProductListHolder.lastFilterJson + "  jsonArray  :  " + jsonArray.toString());

            }



            adapter.setLayoutManager((LinearLayoutManager) recyclerView.getLayoutManager());
            if (jsonArray.length() != 0) {
                BirthdayUnitJsonParser parser = new BirthdayUnitJsonParser();
                parser.parseBirthdayUnits(jsonArray, new BirthdayUnitJsonParser.BirthdayUnitListener() {
                    @Override
                    public void onError(String msg, int errorCode) {
                        // A parse error clears the adapter and hides the strip.
                        getAdapter().updateChildList(new ArrayList<>());
                        setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getRecyclerView().getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        getRecyclerView().setLayoutParams(params);

                        Logger.getInstance().logError("CustomBirthdayUnitView", "BDayUnitDisplay  getBirthdayMessages onParseError setting visibility false==>");

                    }

                    @Override
                    public void onSuccess(ArrayList<ChildDetails> childDetailsArrayList) {
                        if (childDetailsArrayList == null || childDetailsArrayList.size() == 0) {
                            Logger.getInstance().logError("CustomBirthdayUnitView", "BDayUnitDisplay  getBirthdayMessages onParseComplete setting visibility false==>");
                            // An empty parse result passes the previously held models to the
                            // adapter but hides the list.
                            getAdapter().updateChildList(getModels());
                            setVisibility(View.GONE);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getRecyclerView().getLayoutParams();
                            params.setMargins(0, 0, 0, 0);
                            getRecyclerView().setLayoutParams(params);


                        } else {
                            Logger.getInstance().logError("CustomBirthdayUnitView", "BDayUnitDisplay  getBirthdayMessages setting visibility true==>");
                            setVisibility(View.VISIBLE);

                            // Type 4 keeps only children whose birthday, in the filter date's
                            // year, falls after that date, unless the filter text is empty, and
                            // then shows them in reverse order.
                            if (getDisplayType() == 4) {
                                if (ProductListHolder.lastFilterJson.equalsIgnoreCase("")) {
                                    setModels(childDetailsArrayList);
                                } else {
                                    setModels(filterBirthdaysAfter(childDetailsArrayList, ProductListHolder.lastFilterJson, "yyyy-MM-dd"));
                                }

                                // Reverses in place, so with an empty filter the parser's own list
                                // is reordered.
                                Collections.reverse(getModels());

                            } else {
                                setModels(childDetailsArrayList);
                            }

                            getAdapter().updateChildList(getModels());
                            // Goes through the custom manager, so this animates to center the
                            // first item.
                            getRecyclerView().scrollToPosition(0);
                            // Margins depend on the list size, which is non-zero here.
                            refreshMargins();
                        }

                    }
                });

            } else {
                // An empty stored array skips the parser and clears and hides the strip.
                getAdapter().updateChildList(new ArrayList<>());
                setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps children that are not expected and whose birthday, moved into the filter date's year,
     * is strictly after the filter date. If the filter value does not parse with pattern,
     * filterDate stays null and the result is empty. With yyyy-MM-dd, the first four characters of
     * the birth date are replaced by the text before the first '-' of the filter value, so a
     * birthday on the filter's month and day is not kept.
     */
    public ArrayList filterBirthdaysAfter(ArrayList<ChildDetails> birthdayChildArrayList, String memoryUploadedDate, String pattern) {
        ArrayList<ChildDetails> childListWhichHadBirthdayAfterMemoryUploaded = new ArrayList<>();
        Date filterDate = null;
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            filterDate = sdf.parse(memoryUploadedDate);
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }

        if (birthdayChildArrayList != null && birthdayChildArrayList.size() > 0) {
            for (int i = 0; i < birthdayChildArrayList.size(); i++) {
                if (!birthdayChildArrayList.get(i).isExpected()) {

                    Date birthDate = null;
                    try {
                        // Birthday moved into the year of the uploaded memory
                        birthDate = sdf.parse(memoryUploadedDate.substring(0, memoryUploadedDate.indexOf("-")) + birthdayChildArrayList.get(i).getDateOfBirth().substring(4));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A failed parse of the moved birthday skips only that child instead of
                    // stopping the filter.
                    if (birthDate != null && filterDate != null && birthDate.after(filterDate)) {
                        childListWhichHadBirthdayAfterMemoryUploaded.add(birthdayChildArrayList.get(i));
                    }
                }
            }
        }

        Logger.getInstance().logError("CustomBirthdayUnitView", " memoryUploadedDate :  " + memoryUploadedDate + "  childListWhichHadBirthdayAfterMemoryUploaded  :  " + childListWhichHadBirthdayAfterMemoryUploaded.toString());
        return childListWhichHadBirthdayAfterMemoryUploaded;
    }

    /**
     * Delegates to the custom layout manager, which animates and centers the item rather than
     * jumping to it.
     */
    void scrollToItem(int position) {
        recyclerView.scrollToPosition(position);
    }


    private BirthdayStripAdapter getAdapter() {
        return adapter;
    }

    public int getType() {
        return type;
    }

    /**
     * Updates the adapter's layout type before reloading, so the new type's key, filtering and
     * margins apply to the data; setting 0 hides the strip.
     */
    public void setType(int type) {
        this.type = type;
        adapter.setLayoutType(type);
        getBirthdayMessages();
    }

    private ArrayList<ChildDetails> getModels() {
        return birthdayUnitModels;
    }

    /**
     * Returns the field itself, so a caller's changes affect the list that clicks index into.
     */
    public ArrayList<ChildDetails> getBirthdayUnitModels() {
        return birthdayUnitModels;
    }

    /**
     * Replaces the field without telling the adapter; the next successful non-empty load
     * overwrites it.
     */
    public void setBirthdayUnitModels(ArrayList<ChildDetails> birthdayUnitModels) {
        this.birthdayUnitModels = birthdayUnitModels;
    }

    private void setModels(ArrayList<ChildDetails> models) {
        this.birthdayUnitModels = models;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Acts on the inner RecyclerView only; the container keeps its own visibility, so callers
     * cannot hide it through this method.
     */
    @Override
    public void setVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }


    private int getScrollDx() {
        return scrollDx;
    }

    private void setScrollDx(int scrollDx) {
        this.scrollDx = scrollDx;
    }

    private int getLastPosition() {
        return lastPosition;
    }

    private void setLastPosition(int pos) {
        this.lastPosition = pos;
    }

    /**
     * Same value as type; used inside the click and parse callbacks.
     */
    private int getDisplayType() {
        return type;
    }

    private void refreshMargins() {
        applyMargins();
    }

    /**
     * With data, types 1 and 2 get 8dp top and 3dp bottom, type 4 with the flag gets 10dp and 7dp,
     * and type 3 gets 5dp top. The rest, including type 4 without the flag, get 8dp top. An empty
     * list gets zero margins.
     */
    private void applyMargins() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

        if (birthdayUnitModels.size() != 0) {

            if (type == 1) {
                params.setMargins(0, Math.round(AppUtils2.dpToPxFloat(context, 8)), 0, Math.round(AppUtils2.dpToPxFloat(context, 3)));

            } else if (type == 2) {
                params.setMargins(0, Math.round(AppUtils2.dpToPxFloat(context, 8)), 0, Math.round(AppUtils2.dpToPxFloat(context, 3)));

            } else if (type == 4 && bottomMarginRequired == true) {
                params.setMargins(0, Math.round(AppUtils2.dpToPxFloat(context, 10)), 0, Math.round(AppUtils2.dpToPxFloat(context, 7)));

            } else if (type == 3) {
                params.setMargins(0, Math.round(AppUtils2.dpToPxFloat(context, 5)), 0, 0);

            } else {
                params.setMargins(0, Math.round(AppUtils2.dpToPxFloat(context, 8)), 0, 0);

            }

        } else {
            params.setMargins(0, 0, 0, 0);

        }

        // The params are set back so the RecyclerView lays out again with the new margins.
        recyclerView.setLayoutParams(params);

    }


    /**
     * Applies at once, using the models currently held.
     */
    public void setBottomMargineRequiredOnMemory(boolean bottomMargineRequired) {
        this.bottomMarginRequired = bottomMargineRequired;
        applyMargins();
    }



    public void setiActionItemClick(ActionItemClickListener actionItemClick) {
        this.actionItemClick = actionItemClick;
    }

    public ActionItemClickListener getiActionItemClick() {
        return actionItemClick;
    }

}
