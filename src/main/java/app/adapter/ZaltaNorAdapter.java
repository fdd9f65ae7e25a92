/*
 * Flattens a TreeMap of offer sections into a single list of OfferSectionModel rows and shows them
 * in a RecyclerView, with one view type per kind of row plus a footer at the end. buildRows walks
 * the sections in the map's key order and appends rows. It also records in titledPositions and
 * noTitlePositions the indices of rows that came from strip sections and from NoTitle sections.
 * The bind methods compare the current position with the first and last entries of those lists to
 * pick margins, padding and headers. Each row's count field is its view type, and bindRow
 * dispatches on it to a dedicated bind method. Taps are reported through the OfferActionListener
 * given to the constructor, and rebuild re-derives the rows and both position lists from the same
 * map.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.BannerHelper;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ZaltaNorActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.DateUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.filter.FourRowOfferView;
import app.log.Logger;
import app.models.OfferDataClass;
import app.models.OfferPageDataModel;
import app.models.OfferRowModel;
import app.models.OfferRowTypePos;
import app.models.OfferSectionModel;
import app.zaltanor.ZaltaNorHolder;
import callbacks2.PlaybackCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Extends the raw RecyclerView.Adapter, so every row lookup casts an Object to OfferSectionModel.
 * onBindViewHolder casts the holder to ZaltaNorHolder, which holds because onCreateViewHolder only
 * ever creates that type.
 */
public class ZaltaNorAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Keys are OfferRowTypePos and values are OfferDataClass. The TreeMap's key order decides the
     * order in which sections appear on screen.
     */
    TreeMap sections;
    private final int offset = 0;
    public Handler handler = new Handler();
    /**
     * Holds one OfferSectionModel per adapter position except the last, footer position. buildRows
     * replaces the whole list, so a reference obtained earlier from getRows keeps the old rows
     * after a rebuild.
     */
    ArrayList rows;
    /**
     * Ascending adapter positions of rows added from NoTitle sections. The bind methods read its
     * first and last entries whenever the row being bound has an empty title.
     */
    ArrayList<Integer> noTitlePositions = new ArrayList<>();
    /**
     * Positions of every row added by addSectionRows, including four-row banners. The list is also
     * handed to each FourRowOfferView through setPosArray.
     */
    public ArrayList<Integer> titledPositions = new ArrayList<>();
    /**
     * Caches FourRowOfferView instances, each tagged with the adapter position it was built for.
     * This lets a four-row banner keep its view across holder recycling instead of being rebuilt
     * from scratch.
     */
    ArrayList fourRowHolders = new ArrayList();
    /**
     * Tab titles for strip rows. Every strip row added by addStripRow shares this same list
     * instance.
     */
    ArrayList stripItems;
    doseFilterType.OfferActionListener listener;
    /**
     * Set through setFooterList. Only its first entry is read, by bindFooter.
     */
    private ArrayList footerList;
    /**
     * footerId and footerUrl are filled from the first footer entry during bindFooter. The footer
     * click listeners read them at tap time, so a tap always uses the values from the latest bind.
     */
    private int footerId;
    private String footerUrl;

    /**
     * stripItems is assigned before buildRows runs, because addStripRow reads that field while the
     * rows are being built.
     */
    public ZaltaNorAdapter(TreeMap sections, ArrayList stripItems, Context ctx, doseFilterType.OfferActionListener listener) {
        this.context = ctx;
        this.sections = sections;
        this.stripItems = stripItems;
        this.listener = listener;
        buildRows();
    }

    /**
     * Each NoTitle row becomes a four-row banner (type 4) if it has a four-rotating-banner list,
     * and a plain offer item (type 1) otherwise. For example, if rows already holds 3 entries, two
     * NoTitle rows land at positions 3 and 4, and noTitlePositions gains [3, 4].
     */
    private void addNoTitleItems(ArrayList arrayNoTitle) {
        for (OfferRowModel offerRowModel : (ArrayList<OfferRowModel>) arrayNoTitle) {
            OfferSectionModel offerSectionModel = new OfferSectionModel();
            offerSectionModel.setOfferRow(offerRowModel);
            Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "NoTitle : " + offerRowModel.getRowTitle());
            if (offerRowModel.getFourRotatingBannersList() != null) {
                offerSectionModel.setCount(4);
            } else {
                offerSectionModel.setCount(1);
            }

            rows.add(offerSectionModel);

            // rows.size() - 1 is the index just taken by the add above, so noTitlePositions stays
            // in ascending order.
            noTitlePositions.add(rows.size() - 1);
        }
    }

    private void addRow(OfferSectionModel offerSectionModel) {
        rows.add(offerSectionModel);
    }

    /**
     * Each list element is a TreeMap whose entry values are lists of OfferRowModel. The entry keys
     * are never read, only the order of the entries. Every row is appended to rows and its index
     * is recorded in titledPositions.
     */
    private void addSectionRows(ArrayList listOfTreeMap) {
        for (TreeMap mapSection : (ArrayList<TreeMap>) listOfTreeMap) {
            Iterator iterator = mapSection.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Only the first row of each section shows the section title
                boolean firstRow = false;
                for (OfferRowModel offerRowModel : (ArrayList<OfferRowModel>) entry.getValue()) {
                    OfferSectionModel offerSectionModel = new OfferSectionModel();
                    offerSectionModel.setOfferRow(offerRowModel);
                    // Four-row banners are typed 4 and skip the first-row check. As a result, the
                    // section title goes to the first non-banner row of the entry.
                    if (offerRowModel.getFourRotatingBannersList() != null) {
                        offerSectionModel.setCount(4);
                    } else {

                        // firstRow resets for each map entry. In an entry with rows A, B and C,
                        // only A is enabled, and the next entry starts the count over.
                        if (firstRow == false) {
                            offerSectionModel.setEnabled(true);
                            firstRow = true;
                        } else {
                            offerSectionModel.setEnabled(false);
                        }
                        // A row with a non-blank video URL becomes type 6; any other row becomes
                        // type 1. Both types bind through bindOfferItem. getVideoUrl() is trimmed
                        // directly here, so it must return non-null for these rows.
                        if (offerSectionModel.getOfferRow().getVideoUrl().trim().length() > 0) {
                            offerSectionModel.setCount(6);
                        } else {
                            offerSectionModel.setCount(1);
                        }
                    }
                    // Rows are appended in entry order, so titledPositions grows in ascending
                    // order, just as noTitlePositions does.
                    rows.add(offerSectionModel);
                    titledPositions.add(rows.size() - 1);
                }

            }
        }
    }

    /**
     * Starts a fresh rows list and appends rows according to each section's row type, compared
     * ignoring case. A row type matching none of the four strings adds no row. The position lists
     * are only appended to here, which is why rebuild clears them first.
     */
    private void buildRows() {
        rows = new ArrayList();
        for (Map.Entry offerRowMap : (Set<Map.Entry>) sections.entrySet()) {
            OfferRowTypePos offerRowTypePos = (OfferRowTypePos) offerRowMap.getKey();
            OfferDataClass offerDataClass = (OfferDataClass) offerRowMap.getValue();
            if (offerRowTypePos.getRowType().equalsIgnoreCase("One Rotating Banners")) {
                ///One rotating banner section
                OfferSectionModel offerSectionModel = new OfferSectionModel();
                // Type 0: the whole rotating-banner list becomes one row. If
                // getOneRotatingBanner() returns null, the row list is left at the model's
                // default.
                offerSectionModel.setCount(0);
                ArrayList oneRotatingBanner = offerDataClass.getOneRotatingBanner();
                if (oneRotatingBanner != null)
                    offerSectionModel.setRowList(oneRotatingBanner);
                rows.add(offerSectionModel);


            } else if (offerRowTypePos.getRowType().equalsIgnoreCase("StripListView Banners")) {
                // A strip section first contributes the tab strip row (type 2) and then its titled
                // rows. Example: with one banner row already added, the strip row takes position 1
                // and its first titled row takes position 2.
                addStripRow();
                ArrayList listOfTreeMap = offerDataClass.getArrayListTreeMapOfferData();
                addSectionRows(listOfTreeMap);
                Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "arrayListTreeMap size : " + listOfTreeMap.size());
            } else if (offerRowTypePos.getRowType().equalsIgnoreCase("Free Height Banner")) {
                OfferSectionModel offerSectionModel = new OfferSectionModel();
                // Type 3: a single free-height banner row built from getFreeHeightBannerObj().
                offerSectionModel.setCount(3);
                offerSectionModel.setOfferRow(offerDataClass.getFreeHeightBannerObj());
                addRow(offerSectionModel);
            } else if (offerRowTypePos.getRowType().equalsIgnoreCase("NoTitle")) {
                ArrayList offerArray = offerDataClass.getNoTitleOfferArray();
                // NoTitle rows are appended after whatever earlier sections added, in the order
                // given by getNoTitleOfferArray().
                addNoTitleItems(offerArray);
            }

        }
    }

    /**
     * Fills the footer row. When footerList is null or empty, the holder's views are left
     * untouched.
     */
    private void bindFooter(final ZaltaNorHolder viewHolder) {
        if (footerList != null && footerList.size() != 0) {
            viewHolder.searchLayout.setVisibility(View.VISIBLE);
            // Logged-in users get no input field. Everyone else sees the field, cleared on every
            // bind.
            if (UserProfile.getInstance(context).isLoggedIn()) {
                viewHolder.searchInputLayout.setVisibility(View.GONE);
            } else {
                viewHolder.searchInputLayout.setVisibility(View.VISIBLE);
                viewHolder.searchInput.setText("");
            }

            // Only the first page data entry is used for the footer
            Iterator iterator = this.footerList.iterator();
            if (iterator.hasNext()) {
                OfferPageDataModel pageData = (OfferPageDataModel) iterator.next();
                this.footerUrl = pageData.getTermsAndConditions();
                this.footerId = (int) pageData.getMoid();
            }

            // These listeners read footerUrl and footerId at tap time rather than capturing copies
            // made during the bind.
            viewHolder.searchLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCarnivalClick(footerUrl);
                }
            });
            viewHolder.searchLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMoidClick(footerId);
                }
            });
            // The terms link is hidden only when the URL is non-null and blank after trimming. A
            // null URL leaves it visible.
            if (this.footerUrl != null && this.footerUrl.trim().length() == 0) {
                viewHolder.searchHintText.setVisibility(View.GONE);
                viewHolder.searchLayout2.setVisibility(View.GONE);
            } else {
                viewHolder.searchHintText.setVisibility(View.VISIBLE);
                viewHolder.searchLayout2.setVisibility(View.VISIBLE);
            }

            // The moid link and its text are hidden when the id, after the int cast, is 0.
            if (this.footerId == 0) {
                viewHolder.searchErrorText.setVisibility(View.GONE);
                viewHolder.searchLayout3.setVisibility(View.GONE);
            } else {
                viewHolder.searchErrorText.setVisibility(View.VISIBLE);
                viewHolder.searchLayout3.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Reuses or creates a FourRowOfferView for this position and hands it the offers and both
     * position lists. It then adjusts spacing according to where pos sits in its list.
     */
    private void bindFourRowBanner(final ZaltaNorHolder viewHolder, final int pos) {
        ArrayList fourRotatingBannersList = null;
        final OfferRowModel doseRightAlignModule;
        OfferSectionModel doseModuleCombined = (OfferSectionModel) this.rows.get(pos);
        doseRightAlignModule = doseModuleCombined.getOfferRow();
        fourRotatingBannersList = doseRightAlignModule.getFourRotatingBannersList();
        Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "fourRotatingBannersList.size() : " + fourRotatingBannersList.size());
        Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "arrayFourRowHolders = " + fourRowHolders.size() + ", pos = " + pos);
        boolean flg = false;
        // When the cache is empty, the carousel view the holder already carries is tagged with pos
        // and cached as it is, without creating a new view.
        if (fourRowHolders.size() != 0) {
            // Reuse the four-row view already created for this position
            for (Iterator holderIterator = this.fourRowHolders.iterator(); holderIterator.hasNext(); ) {
                FourRowOfferView fourRowHolder = (FourRowOfferView) holderIterator.next();
                Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "fourRowHolder.getTag()" + fourRowHolder.getTag() + "position:" + pos);
                // getTag() returns a boxed Integer, and pos is autoboxed for equals, so the match
                // is by numeric value.
                if (fourRowHolder.getTag().equals(pos)) {
                    flg = true;
                    Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "With Tag added");
                    viewHolder.carouselView = fourRowHolder;
                    viewHolder.carouselContainer.removeAllViews();
                    // A cached view may still sit in another holder's container, and
                    // ViewGroup.addView throws if the child already has a parent. It is therefore
                    // detached first; removeAllViews clears every child of that old parent, not
                    // only this view.
                    if (viewHolder.carouselView.getParent() != null) {
                        ((ViewGroup) viewHolder.carouselView.getParent()).removeAllViews();
                    }

                    viewHolder.carouselContainer.addView(viewHolder.carouselView);
                    break;
                }
            }

            // When no cached view carries this position, a new one is created, tagged with pos and
            // added to the cache.
            if (flg == false) {
                Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "Four Row added");
                viewHolder.carouselView = new FourRowOfferView(context, listener);
                viewHolder.carouselContainer.removeAllViews();
                viewHolder.carouselContainer.addView(viewHolder.carouselView);
                viewHolder.carouselView.setTag(pos);
                fourRowHolders.add(viewHolder.carouselView);
            }
        } else {
            Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "position tag:" + pos);
            viewHolder.carouselView.setTag(pos);
            fourRowHolders.add(viewHolder.carouselView);
        }
        // Both position lists are passed by reference, so the view sees any later changes to them,
        // such as rebuild clearing them.
        viewHolder.carouselView.setPosArray(titledPositions);
        viewHolder.carouselView.setPosArrayForNoTitleBanners(noTitlePositions);
        viewHolder.carouselView.setOffers(fourRotatingBannersList, pos);

        if (doseRightAlignModule.getRowTitle().equalsIgnoreCase("")) {
            Logger.getInstance().logDebug("RecyclerZaltanorMainAdapter", "********No Title*************");

            // Converts 10dp to pixels using the current display density; at density 2.0, for
            // example, this gives 20 px.
            int viewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.context.getResources().getDisplayMetrics());

            // The cast requires the container's layout params to be LinearLayout params, meaning
            // its parent is a LinearLayout.
            ViewGroup.MarginLayoutParams imageParams = (LinearLayout.LayoutParams) viewHolder.carouselContainer.getLayoutParams();

            // The first untitled banner gets side and top margins, and banners between the first
            // and last get side margins only. The last banner keeps whatever margins its params
            // already hold. The comparisons unbox the Integer entries, so they compare values
            // rather than references.
            if (pos == noTitlePositions.get(0)) {
                imageParams.setMargins(viewWidth, viewWidth, viewWidth, 0);

            } else if (pos != noTitlePositions.get(noTitlePositions.size() - 1)) {

                imageParams.setMargins(viewWidth, 0, viewWidth, 0);
            }
            viewHolder.carouselContainer.setLayoutParams(imageParams);
        } else {
            // Among titled rows, only the very last one gets 5dp of padding on all four sides.
            if (pos == titledPositions.get(titledPositions.size() - 1)) {
                Logger.getInstance().logDebug("postion", "position four view:" + pos + " Pos array size :" + (titledPositions.size() - 1));

                int viewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.context.getResources().getDisplayMetrics());
                viewHolder.carouselContainer.setPadding(viewWidth, viewWidth, viewWidth, viewWidth);
            }


        }
    }

    /**
     * Binds a type 3 row. Nothing is bound when the row has no OfferRowModel.
     */
    private void bindFreeHeightBanner(final ZaltaNorHolder viewHolder, final int pos) {
        final OfferRowModel rowModel;
        String imageUrl;
        OfferSectionModel offerSectionModel = (OfferSectionModel) rows.get(pos);
        rowModel = offerSectionModel.getOfferRow();
        Logger.getInstance().logDebug("OffeRowModel getCartCookieData", "setFreeHeightView possition" + pos + "Rowmodel:" + rowModel);
        if (rowModel != null) {
            Logger.getInstance().logError("OffeRowModel getCartCookieData not null", "viewHolder.objOfferRowModel =rowModel " + pos);
            // currentBanner records which model this holder is showing.
            viewHolder.currentBanner = rowModel;

            imageUrl = rowModel.getImagesUrl();
            // String.replace swaps every occurrence of "desktop" for "mobile", not just the first.
            if (rowModel.getImagesUrl().contains("desktop")) {
                imageUrl = rowModel.getImagesUrl().replace("desktop", "mobile");
                Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "FREE HEIGHT IMAGE_URL" + imageUrl);
            }
            viewHolder.freeHeightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product URL is read and trimmed only when the image is tapped.
                    listener.onProductJsonUrl(rowModel.getProductJsonUrl().trim());
                }
            });
            AppController2.getInstance().getRequestQueue();
            ImageLoadUtils.loadImage(context, imageUrl, viewHolder.freeHeightImage, R.color.load_image_2, PageSource.OTHER, "RecyclerZaltanorMainAdapter");
            // An offer already flagged as ended shows the ENDED text without checking the
            // remaining time.
            if (rowModel.isOfferEndFlag()) {
                viewHolder.freeHeightTimerText.setVisibility(View.VISIBLE);

                viewHolder.freeHeightTimerText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>"));
            } else if (rowModel.isEndDateValid()) {
                viewHolder.freeHeightTimerText.setVisibility(View.VISIBLE);
                // Remaining time is getGsoValidForMonths() minus ZaltaNorActivity.timeElapsed.
                // Example: 5000 - 2000 gives 3000, which DateUtils formats; 2000 - 2000 gives 0,
                // which shows ENDED.
                if (rowModel.getGsoValidForMonths()-ZaltaNorActivity.timeElapsed<=0)
                    viewHolder.freeHeightTimerText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>"));
                else
                    viewHolder.freeHeightTimerText.setText(DateUtils.formatDuration(rowModel.getGsoValidForMonths()-ZaltaNorActivity.timeElapsed));

            } else {
                // With no valid end date, both the timer text and its container are hidden.
                viewHolder.freeHeightTimerText.setVisibility(View.GONE);
                viewHolder.freeHeightTimerContainer.setVisibility(View.GONE);

            }


        }
    }

    /**
     * Binds the banner pager for a type 0 row, restores its saved page, and keeps the timer in
     * step with the page that is showing.
     */
    private void bindRotatingBanner(OfferSectionModel offerSectionModel, final ZaltaNorHolder viewHolder) {
        // Built in parallel with sectionRows, one entry per row, with an empty string for a
        // missing URL. This keeps page i matched to sectionRows.get(i).
        ArrayList productBannerList = new ArrayList();
        final ArrayList sectionRows = offerSectionModel.getRowList();

        for (int i = 0; i < sectionRows.size(); ++i) {
            // URLs are trimmed before the check, and every "desktop" in them becomes "mobile".
            if (((OfferRowModel) sectionRows.get(i)).getImagesUrl() != null && ((OfferRowModel) sectionRows.get(i)).getImagesUrl().trim().contains("desktop"))
                productBannerList.add(((OfferRowModel) sectionRows.get(i)).getImagesUrl().trim().replace("desktop", "mobile"));
            else if (((OfferRowModel) sectionRows.get(i)).getImagesUrl() != null) {
                productBannerList.add(((OfferRowModel) sectionRows.get(i)).getImagesUrl().trim());
            } else {
                productBannerList.add("");
            }
        }
        // A new BannerHelper is created for the holder's pager on every bind. Of the callbacks,
        // only onProgress acts: it treats its argument as a row index and opens that row's product
        // URL.
        new BannerHelper(context, null, viewHolder.bannerPager, productBannerList, true, new PlaybackCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onProgress(int i) {
                listener.onProductJsonUrl(((OfferRowModel) sectionRows.get(i)).getProductJsonUrl());


            }
        }, BannerHelper.BannerType.OFFER_ZONE_BANNER, 0);

        // Restores the page saved in the model's index, which onPageSelected keeps up to date.
        viewHolder.bannerPager.setCurrentItem(offerSectionModel.getIndex());

        // An index at or past the end of the list (for example, index 2 on a row with 2 banners)
        // hides the timer instead of reading out of range.
        if (sectionRows.size() <= offerSectionModel.getIndex()) {
            viewHolder.rotatingTimerLayout.setVisibility(View.GONE);
        } else if (((OfferRowModel) sectionRows.get(offerSectionModel.getIndex())).isOfferEndFlag()) {
            viewHolder.rotatingTimerLayout.setVisibility(View.VISIBLE);
            viewHolder.rotatingTimerText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>"));
        } else if (((OfferRowModel) sectionRows.get(offerSectionModel.getIndex())).isEndDateValid()) {
            // When time has run out, setOfferEndFlag(true) is written back to the model. Later
            // binds and page changes then take the ENDED branch directly.
            if (((OfferRowModel) sectionRows.get(offerSectionModel.getIndex())).getGsoValidForMonths()-ZaltaNorActivity.timeElapsed<=0) {
                viewHolder.rotatingTimerLayout.setVisibility(View.VISIBLE);
                viewHolder.rotatingTimerText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>"));
                ((OfferRowModel) sectionRows.get(offerSectionModel.getIndex())).setOfferEndFlag(true);
            } else {
                viewHolder.rotatingTimerLayout.setVisibility(View.VISIBLE);
                viewHolder.rotatingTimerText.setText(DateUtils.formatDuration(((OfferRowModel) sectionRows.get(offerSectionModel.getIndex())).getGsoValidForMonths()-ZaltaNorActivity.timeElapsed));
            }

        } else {
            viewHolder.rotatingTimerLayout.setVisibility(View.GONE);
        }


        // Created anew on each bind and attached through the page indicator.
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            // The context must be an ZaltaNorActivity or the cast throws. The current page is
            // saved back into the section model held by the holder.
            @Override
            public void onPageSelected(int i) {

                ((ZaltaNorActivity) context).scheduleAutoScroll();
                // bannerList is the OfferSectionModel of this same row (set in bindTopBanner), so
                // saving the current item here is what setCurrentItem reads back on the next bind.
                viewHolder.bannerList.setIndex(viewHolder.bannerPager.getCurrentItem());
                // The guard keeps i inside sectionRows. For an out-of-range page, the timer keeps
                // its previous state.
                if (sectionRows.size() > i) {
                    if (((OfferRowModel) sectionRows.get(i)).isOfferEndFlag()) {
                        viewHolder.rotatingTimerLayout.setVisibility(View.VISIBLE);
                        viewHolder.rotatingTimerText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>"));
                    } else if (((OfferRowModel) sectionRows.get(i)).isEndDateValid()) {
                        // Uses the same remaining-time rule as the initial bind, and also sets the
                        // end flag once time has run out.
                        if (((OfferRowModel) sectionRows.get(i)).getGsoValidForMonths()-ZaltaNorActivity.timeElapsed<=0) {
                            viewHolder.rotatingTimerLayout.setVisibility(View.VISIBLE);
                            viewHolder.rotatingTimerText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>"));
                            ((OfferRowModel) sectionRows.get(i)).setOfferEndFlag(true);
                        } else {
                            viewHolder.rotatingTimerLayout.setVisibility(View.VISIBLE);
                            viewHolder.rotatingTimerText.setText(DateUtils.formatDuration(((OfferRowModel) sectionRows.get(i)).getGsoValidForMonths()-ZaltaNorActivity.timeElapsed));
                        }

                    } else {
                        viewHolder.rotatingTimerLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };

        viewHolder.pageIndicator.setViewPager(viewHolder.bannerPager);
        // Sets the indicator only when the saved index refers to an existing banner.
        if (sectionRows.size() > offerSectionModel.getIndex())
            viewHolder.pageIndicator.setCurrentItem(offerSectionModel.getIndex());
        viewHolder.pageIndicator.setOnPageChangeListener(onPageChangeListener);
        // The indicator is shown only when the row has two or more banners.
        if (sectionRows.size() > 1) {
            viewHolder.pageIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a type 1 or type 6 row. It sets margins and the title header, wires the tap targets,
     * and then passes the offer body to bindOfferRow.
     */
    private void bindOfferItem(final ZaltaNorHolder viewHolder, final int pos) {
        OfferSectionModel offerSectionModel = (OfferSectionModel) this.rows.get(pos);
        final OfferRowModel offerRowModel = offerSectionModel.getOfferRow();
        if (offerRowModel != null) {
            viewHolder.currentBanner = offerRowModel;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // ten holds 8dp in pixels and five holds 4dp.
        int ten = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        int five = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        String title = offerRowModel.getRowTitle();

        // For untitled rows, the last entry in noTitlePositions gets 4dp on top and 8dp below.
        // Every other untitled row gets 4dp on both.
        if (title.equalsIgnoreCase("")) {
            if (pos == noTitlePositions.get(noTitlePositions.size() - 1)) {
                ViewGroup.MarginLayoutParams imageParams = (LinearLayout.LayoutParams) viewHolder.offerLayout.getLayoutParams();
                imageParams.setMargins(0, five, 0, ten);
                viewHolder.offerLayout.setLayoutParams(imageParams);
                Logger.getInstance().logDebug("postion", "position no title:" + pos + " Pos array size :" + (titledPositions.size() - 1));

            } else {

                ViewGroup.MarginLayoutParams imageParams = (LinearLayout.LayoutParams) viewHolder.offerLayout.getLayoutParams();
                imageParams.setMargins(0, five, 0, five);
                viewHolder.offerLayout.setLayoutParams(imageParams);
            }


        } else {
            // Titled rows get 4dp top and bottom margins in both branches; the branch for the last
            // titled row differs only by logging.
            if (pos == titledPositions.get(titledPositions.size() - 1)) {
                ViewGroup.MarginLayoutParams imageParams = (LinearLayout.LayoutParams) viewHolder.offerLayout.getLayoutParams();
                imageParams.setMargins(0, five, 0, five);
                viewHolder.offerLayout.setLayoutParams(imageParams);
                Logger.getInstance().logDebug("postion", "position:" + pos + " Pos array size :" + (titledPositions.size() - 1));

            } else {
                ViewGroup.MarginLayoutParams imageParams = (LinearLayout.LayoutParams) viewHolder.offerLayout.getLayoutParams();
                imageParams.setMargins(0, five, 0, five);
                viewHolder.offerLayout.setLayoutParams(imageParams);
            }

        }
        // The video URL is trimmed at tap time and opened through ParentingHelper.
        viewHolder.hiddenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ParentingHelper.openYoutubeVideo(context, offerRowModel.getVideoUrl().trim());

            }
        });
        // Share taps pass the whole OfferRowModel to the listener.
        viewHolder.textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick(offerRowModel);
            }
        });
        viewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onProductJsonUrl(offerRowModel.getProductJsonUrl().trim());

            }


        });
        // The title shows only when it is non-empty and the row is enabled, that is, the first
        // non-banner row of its strip entry.
        if (!title.equalsIgnoreCase("") && offerSectionModel.isEnabled()) {

            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(title);
            viewHolder.brandText.setVisibility(View.VISIBLE);
            Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "position : " + pos);
            // brandText is hidden on the first titled row and shown on later section heads.
            // Example: with titledPositions [2, 3, 7] and rows 2 and 7 enabled, row 2 shows only
            // the title, while row 7 shows the title plus brandText.
            if (pos == titledPositions.get(0)) {
                viewHolder.brandText.setVisibility(View.GONE);
            } else {
                viewHolder.brandText.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.titleText.setVisibility(View.GONE);
            viewHolder.brandText.setVisibility(View.GONE);
        }
        ViewGroup.MarginLayoutParams imageParams = (LinearLayout.LayoutParams) viewHolder.offerContainer.getLayoutParams();
        int Padd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        // Only untitled rows change the offerContainer margins: 10dp on top for the first, zero
        // for all others.
        if (title.equalsIgnoreCase("")) {
            if (pos == noTitlePositions.get(0)) {
                imageParams.setMargins(0, Padd, 0, 0);
            } else {
                imageParams.setMargins(0, 0, 0, 0);
            }

            viewHolder.offerContainer.setLayoutParams(imageParams);

        }
        // The top header is parsed as HTML, and its spans are kept by setting the text as
        // SPANNABLE.
        SpannableString spannableString = new SpannableString(Html.fromHtml(offerRowModel.getTopHeader()));
        viewHolder.offerText.setText(spannableString, TextView.BufferType.SPANNABLE);
        Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "******2 or 3 roatating banner");
        viewHolder.offerLayout.setVisibility(View.VISIBLE);
        bindOfferRow(offerRowModel, viewHolder, pos);

    }

    /**
     * Fills the offer body. Video rows show a thumbnail overlay. Image rows choose a status by
     * priority: sold out, then description, then ended, then the live timer with its price and
     * coupon parts.
     */
    private void bindOfferRow(final OfferRowModel offerRowModel, final ZaltaNorHolder viewHolder, final int pos) {

        Logger.getInstance().logError("LIST", "offerRowModel.getTopHeader() position: " + pos + " " + offerRowModel.getTopHeader() + " " + offerRowModel.getCpid());
        Logger.getInstance().logError("LIST", "offerRowModel.getVideoUrl() position: " + pos + " " + offerRowModel.getVideoUrl());
        if (offerRowModel.getVideoUrl().trim().length() > 0) {
            Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "******2 or 3 roatating banner if Video URL");

            viewHolder.textView1.setVisibility(View.GONE);
            viewHolder.layout1.setVisibility(View.INVISIBLE);

            // AppUtils derives the thumbnail URL from the video URL, and the thumbnail loads into
            // imageView2 rather than imageView1.
            ImageLoadUtils.loadImage(context, AppUtils.getYoutubeThumbnailUrl(offerRowModel.getVideoUrl()), viewHolder.imageView2, R.color.load_image, PageSource.OTHER, "RecyclerZaltanorMainAdapter");
            viewHolder.hiddenLayout.setVisibility(View.VISIBLE);

        } else {
            ImageLoadUtils.loadImage(context, offerRowModel.getImagesUrl(), viewHolder.imageView1, R.drawable.image_view1_placeholder, PageSource.OTHER, "RecyclerZaltanorMainAdapter");

            // topHeader and cpid become OfferClickListener's title and subtitle, in that order.
            viewHolder.priceText.setOnClickListener(new OfferClickListener(offerRowModel.getTopHeader(), offerRowModel.getCpid()));


            Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "----ZaltanorAdapter");
            if (offerRowModel.isOfferSold()) {
                Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "******2 or 3 roatating banner isOfferSold");
                viewHolder.layout2.setVisibility(View.INVISIBLE);
                viewHolder.subtitleText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer is </font> <font color=#f83333> SOLD OUT</font>"));
                viewHolder.subtitleText.setVisibility(View.VISIBLE);
                viewHolder.subtitleText.setGravity(Gravity.CENTER);
                // Sold-out offers also stop responding to taps on the image.
                viewHolder.imageView1.setClickable(false);
            } else if ((offerRowModel.getDescription().trim().length() > 0)) {
                Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "******2 or 3 roatating banner getDescription()>0");
                viewHolder.layout2.setVisibility(View.INVISIBLE);
                viewHolder.subtitleText.setText(offerRowModel.getDescription());
                viewHolder.subtitleText.setVisibility(View.VISIBLE);
                viewHolder.subtitleText.setGravity(Gravity.LEFT);
            } else {
                viewHolder.subtitleText.setVisibility(View.GONE);

                if (offerRowModel.isOfferEndFlag()) {
                    viewHolder.layout2.setVisibility(View.INVISIBLE);
                    viewHolder.subtitleText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>"));
                    viewHolder.subtitleText.setVisibility(View.VISIBLE);
                    viewHolder.subtitleText.setGravity(Gravity.CENTER);

                } else {
                    viewHolder.layout2.setVisibility(View.VISIBLE);
                    Logger.getInstance().logDebug("bannerTimeLeft","Timeleft :"+ DateUtils.formatDuration(offerRowModel.getGsoValidForMonths()));
                    if (offerRowModel.isEndDateValid()) {
                        // Uses the same remaining-time rule as the banners: ENDED when the result
                        // is zero or below. The flag set here also hides textView1 further down in
                        // this same bind.
                        if (offerRowModel.getGsoValidForMonths()-ZaltaNorActivity.timeElapsed<=0) {
                            viewHolder.layout2.setVisibility(View.INVISIBLE);
                            viewHolder.subtitleText.setText(Html.fromHtml("<font color=#8b8b8b>This Offer has </font> <font color=#f83333>ENDED</font>"));
                            viewHolder.subtitleText.setVisibility(View.VISIBLE);
                            viewHolder.subtitleText.setGravity(Gravity.CENTER);
                            offerRowModel.setOfferEndFlag(true);

                        } else {
                            viewHolder.layout2.setVisibility(View.VISIBLE);
                            viewHolder.subtitleText.setVisibility(View.GONE);
                            viewHolder.timerText.setText(DateUtils.formatDuration(offerRowModel.getGsoValidForMonths()-ZaltaNorActivity.timeElapsed));

                        }


                    }

                    // All detail parts are first made visible and then hidden one by one. This is
                    // needed because a recycled holder may still carry GONE states from another
                    // offer.
                    viewHolder.layout4.setVisibility(View.VISIBLE);
                    viewHolder.timerContainer.setVisibility(View.VISIBLE);
                    viewHolder.layout3.setVisibility(View.VISIBLE);
                    viewHolder.priceText.setVisibility(View.VISIBLE);
                    viewHolder.offerContainer.setVisibility(View.VISIBLE);
                    // A missing end date hides the timer parts, and a false isRemainder hides the
                    // price and reminder container. Both can apply to the same row.
                    if (!offerRowModel.isEndDateValid() || !offerRowModel.isRemainder()) {

                        Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "******2 or 3 roatating banner getEndDate().length=0");
                        if (!offerRowModel.isEndDateValid()) {
                            viewHolder.layout4.setVisibility(View.GONE);
                            viewHolder.timerContainer.setVisibility(View.GONE);
                        }
                        if (!offerRowModel.isRemainder()) {
                            viewHolder.layout3.setVisibility(View.GONE);
                            viewHolder.priceText.setVisibility(View.GONE);
                            viewHolder.offerContainer.setVisibility(View.GONE);
                        }
                    }
                    // A coupon code takes precedence over coupon text. With neither, the
                    // description and layout3 are hidden.
                    if (offerRowModel.getCouponCode().trim().length() > 0) {
                        Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "******2 or 3 roatating banner getCouponCode().trim().length()>0 getCouponCode= " + offerRowModel.getCouponCode());
                        viewHolder.descriptionText.setText(Html.fromHtml("<font color=#8b8b8b>Use Coupon: </font><font color=#333333>" + offerRowModel.getCouponCode() + "</font>"));
                        viewHolder.descriptionText.setVisibility(View.VISIBLE);
                        // The subtitle stays visible on an ended offer, so the coupon line never
                        // hides the ENDED notice.
                        if (!offerRowModel.isOfferEndFlag())
                            viewHolder.subtitleText.setVisibility(View.GONE);
                    } else if (offerRowModel.getCouponText().trim().length() > 0) {
                        Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "******2 or 3 roatating banner offerRowModel.getCouponText().trim().length()>0");
                        viewHolder.descriptionText.setText(Html.fromHtml(offerRowModel.getCouponText()));
                        viewHolder.descriptionText.setVisibility(View.VISIBLE);
                        if (!offerRowModel.isOfferEndFlag())
                            viewHolder.subtitleText.setVisibility(View.GONE);
                    } else {
                        Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "******2 or 3 else for no coupontext or couponcode ");

                        viewHolder.descriptionText.setVisibility(View.GONE);
                        viewHolder.layout3.setVisibility(View.GONE);

                    }
                    // layout4 collapses only when both the price and the description ended up
                    // GONE.
                    if ((viewHolder.priceText.getVisibility() == View.GONE) && viewHolder.descriptionText.getVisibility() == View.GONE) {
                        viewHolder.layout4.setVisibility(View.GONE);
                    }


                }
            }

            // textView1 appears only for a non-blank page name on an offer that is neither sold
            // out nor ended.
            if (!(offerRowModel.getPageName() == null || offerRowModel.getPageName().trim().length() == 0) && !offerRowModel.isOfferSold() && !offerRowModel.isOfferEndFlag()) {
                viewHolder.textView1.setVisibility(View.VISIBLE);

            } else {
                viewHolder.textView1.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Binds a type 2 row. An empty product list leaves the tab strip as the holder last had it.
     */
    private void bindTitleStrip(final ZaltaNorHolder viewHolder, final int pos) {
        OfferSectionModel offerSectionModel = (OfferSectionModel) this.rows.get(pos);
        ArrayList tabItems = offerSectionModel.getProductList();
        Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "title strip array size : " + tabItems.size());
        if (tabItems.size() > 0) {
            viewHolder.tabStrip.setTabTitles(tabItems);
            // Tab clicks go to the same listener the adapter reports to.
            viewHolder.tabStrip.setOnTabClickListener(this.listener);
            viewHolder.tabStrip.populateTabs();
        }
    }

    private void bindTopBanner(final ZaltaNorHolder viewHolder, final int pos) {

        // Every banner row except the one at position 0 gets a 10dp top margin.
        int five = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        if (pos > 0) {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) viewHolder.bannerPager.getLayoutParams();
            imageParams.setMargins(0, five, 0, 0);
            viewHolder.bannerPager.setLayoutParams(imageParams);
        } else {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) viewHolder.bannerPager.getLayoutParams();
            imageParams.setMargins(0, 0, 0, 0);
            viewHolder.bannerPager.setLayoutParams(imageParams);
        }

        OfferSectionModel sectionRows = (OfferSectionModel) this.rows.get(pos);

        if (sectionRows != null) {
            // bannerList points at this row's model, so onPageSelected saves the page index into
            // it.
            viewHolder.bannerList = sectionRows;
        }
        // Registers the auto-scroll receiver only when the holder's receiversRegistered flag is
        // false.
        if (!viewHolder.receiversRegistered) {
            viewHolder.registerAutoScrollReceiver();
        }
        bindRotatingBanner(sectionRows, viewHolder);
    }

    /**
     * Even with no rows this returns 1, so a footer position always exists.
     */
    @Override
    public int getItemCount() {
        // One extra row for the footer
        return this.rows.size() + 1;
    }

    /**
     * The last position maps to type 5, the footer. Every other position returns its row's count,
     * which buildRows sets to 0, 1, 2, 3, 4 or 6.
     */
    @Override
    public int getItemViewType(int pos) {
        if (pos == getItemCount() - 1) {
            Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "position = " + pos);
            return 5;
        } else {
            OfferSectionModel count = (OfferSectionModel) this.rows.get(pos);
            return count.getCount();
        }


    }

    /**
     * Appends a type 2 strip row that shares stripItems. A row added outside buildRows is dropped
     * by the next rebuild.
     */
    public void addStripRow() {
        OfferSectionModel offerSectionModel = new OfferSectionModel();
        offerSectionModel.setCount(2);
        offerSectionModel.setProductList(this.stripItems);
        rows.add(offerSectionModel);
    }

    /**
     * Returns the live list, not a copy; rebuild later swaps in a new list.
     */
    public ArrayList getRows() {
        return rows;
    }

    /**
     * blockPosition is set for every non-footer row before binding. Types 1 and 6 share
     * bindOfferItem, which tells them apart through the video URL in bindOfferRow. A count outside
     * the handled values binds nothing.
     */
    public void bindRow(final ZaltaNorHolder viewHolder, final int pos) {
        if (pos == getItemCount() - 1) {
            bindFooter(viewHolder);
        } else {
            int count = ((OfferSectionModel) this.rows.get(pos)).getCount();
            viewHolder.blockPosition = pos;
            Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "position : " + pos + ", viewtype = " + count);

            switch (count) {
                case 4:
                    bindFourRowBanner(viewHolder, pos);
                    break;
                case 6:
                case 1:
                    bindOfferItem(viewHolder, pos);
                    break;
                case 3:
                    bindFreeHeightBanner(viewHolder, pos);
                    break;
                case 2:
                    bindTitleStrip(viewHolder, pos);
                    break;
                case 0:
                    bindTopBanner(viewHolder, pos);
                    break;
            }
        }
    }




    /**
     * Every view type inflates the same item_zalta_nor layout, with viewType and the listener
     * passed on to ZaltaNorHolder. Because the layout is inflated with a null root, no parent is
     * used to resolve the layout params of the XML root.
     */
    @Override
    public ZaltaNorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.getInstance().logError("RecyclerZaltanorMainAdapter", "ViewType : " + viewType);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zalta_nor, null);
        return new ZaltaNorHolder(context, v, viewType, listener);
    }

    /**
     * Delegates to bindRow so the footer check and type dispatch live in one place.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        this.bindRow((ZaltaNorHolder) viewHolder, position);

    }

    /**
     * Clears both position lists before buildRows, because buildRows only appends to them; stale
     * indices would otherwise distort the first and last checks. fourRowHolders keeps its views,
     * still keyed by position.
     */
    public void rebuild() {
        titledPositions.clear();
        noTitlePositions.clear();
        buildRows();
    }

    /**
     * Takes effect the next time the footer row is bound.
     */
    public void setFooterList(ArrayList footerList) {
        this.footerList = footerList;
    }

    /**
     * Reports a reminder tap along with the two strings given at construction.
     */
    class OfferClickListener implements View.OnClickListener {
        String title, subtitle;

        public OfferClickListener(String title, String subtitle) {
            this.subtitle = subtitle;
            this.title = title;
        }

        @Override
        public void onClick(final View v) {
            listener.onReminderClick(title, subtitle);
            // Block repeated taps for a few seconds
            v.setEnabled(false);

            // The Handler is created on the thread handling the click, the UI thread, and
            // re-enables the view after 3000 ms. Taps during that window are dropped because the
            // view is disabled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 3000);
        }
    }
}
