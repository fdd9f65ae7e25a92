/*
 * A RecyclerView adapter that shows the options of one filter group as checkable rows and reports
 * each user-made change to a listener together with the group's index. The constructor and
 * updateItems set allItems and displayedItems to the same list, and filterItems narrows
 * displayedItems to word-prefix matches from allItems. For each row, bindItemView wires click and
 * check handlers, hides every optional view, and shows the views the option's filter type needs:
 * stars for ratings, a swatch for colours, an icon for fulfilment, and a header for Super Saver.
 * applyItemState then sets the row's enabled and checked look. Super Saver rows also share the
 * state in firstDisabledIndex and headerShown.
 */
package app.filter2;

import ae.eltalia.shopping.parenting.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ImageLoadUtils;
import app.common.AppUtils2;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.filter3.FilterOption;
import app.log.Logger;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomCheckBoxView;

import java.util.ArrayList;

/**
 * Options are kept in raw lists and cast to FilterOption on each read. Row handlers store
 * positions into displayedItems, so every change to that list is followed by notifyDataSetChanged,
 * which rebinds the handlers with fresh positions.
 */
public class FilterArrayAdapter extends RecyclerView.Adapter {
    /**
     * Holds the rows now shown. It is either the same list as allItems or a new list of matches
     * built by filterItems. That new list holds the same FilterOption objects, so a check made
     * during a search also changes allItems.
     */
    ArrayList displayedItems = new ArrayList();
    ArrayList allItems;
    /**
     * The checked-option count is recorded when a list is set or cleared. getSelectedCount counts
     * again rather than reading this field.
     */
    int selectedCount;
    /**
     * Passed back with each onItemSelected call so the receiver knows which filter group changed.
     */
    private int groupIndex;

    Activity activity;
    FilterSelectListener listener;
    /**
     * Sixty percent of the screen width in pixels, truncated to an int; a 1080-pixel-wide screen
     * gives 648.
     */
    int itemWidth;
    /**
     * Set when row 0 of a Super Saver list shows its badge. It is only ever set to true here, and
     * the divider row needs it.
     */
    private boolean headerShown = false;
    /**
     * The position of the first rank-0 option in a Super Saver list, where the divider and offer
     * text appear. It stays 0 until updateFirstDisabledIndex finds such an option.
     */
    private int firstDisabledIndex = 0;
    private boolean showHeaders = true;

    /**
     * onItemSelected calls go through the listener field, which is filled only when the activity
     * itself implements FilterSelectListener. Both lists start as the same instance.
     */
    public FilterArrayAdapter(FragmentActivity activity, ArrayList<FilterOption> filterOptionsSet, int groupIndex, FilterSelectListener listener) {
        this.activity = activity;
        this.displayedItems = filterOptionsSet;
        allItems = filterOptionsSet;
        this.groupIndex = groupIndex;
        // The string argument only labels the log line written by countSelected.
        selectedCount = countSelected("previousCount");
        if (activity instanceof FilterSelectListener) {
            this.listener = (FilterSelectListener) activity;
        }
        // Runs after displayedItems is set because it reads the first item's type string.
        updateFirstDisabledIndex(displayedItems);

        float screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        float scaleFactor = activity.getResources().getDisplayMetrics().density;
        Logger.getInstance().logError("ABCD", "screenWidth==>" + screenWidth + " ");
        float mainWidth = screenWidth * 0.6f;
        Logger.getInstance().logError("ABCD", "screenWidth1==>" + mainWidth + " ");


        itemWidth = (int) (mainWidth);

    }

    /**
     * Builds a filled oval with the given intrinsic size in pixels. colorCode goes to
     * Color.parseColor, so it must be in #RRGGBB or #AARRGGBB form, as getColorHex produces.
     */
    public static ShapeDrawable createOvalDrawable(int width, int height, String colorCode) {

        ShapeDrawable circle_drawable = new ShapeDrawable(new OvalShape());
        circle_drawable.setIntrinsicHeight(height);
        circle_drawable.setIntrinsicWidth(width);
        circle_drawable.getPaint().setColor(Color.parseColor(colorCode));
        circle_drawable.getPaint().setStrokeWidth(2);
        return circle_drawable;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder always returns a FilterViewHolder.
        bindItemView((FilterViewHolder) holder, position);


    }

    /**
     * Runs last in bindItemView, so it overrides the check state and text colours set earlier for
     * the row.
     */
    private void applyItemState(FilterViewHolder holder, FilterOption item) {
        
        holder.checkBox.setCheck(item.isChecked());
            holder.checkBox.setEnable(item.isEnabled());
            // Enabled rows get back full opacity and enabled flags, because a recycled holder may
            // have shown a disabled option before.
            if (item.isEnabled()) {
                holder.colorLabel.setEnabled(true);
                holder.container.setEnabled(true);
                holder.colorSwatch.setEnabled(true);
                holder.colorImage.setAlpha(1.0f);
                holder.colorImage.setEnabled(true);
                holder.fulfilmentIcon.setAlpha(1.0f);
                // Checked options get black text; unchecked ones get fk_txt_blk.
                if (item.isChecked()) {
                    holder.colorLabel.setTextColor(activity.getResources().getColor(R.color.black));
                    holder.titleText.setTextColor(activity.getResources().getColor(R.color.black));
                    holder.fulfilmentText.setTextColor(activity.getResources().getColor(R.color.black));
                } else {
                    holder.colorLabel.setTextColor(activity.getResources().getColor(R.color.fk_txt_blk));
                    holder.titleText.setTextColor(activity.getResources().getColor(R.color.fk_txt_blk));
                    holder.fulfilmentText.setTextColor(activity.getResources().getColor(R.color.fk_txt_blk));
                }
            } else {
                holder.colorLabel.setEnabled(false);
                holder.container.setEnabled(false);
                holder.colorSwatch.setEnabled(false);
                holder.colorImage.setAlpha(0.1f);
                holder.colorImage.setEnabled(false);
                // Disabled options are unchecked in the model as well as on screen. A selection
                // made before an option became unavailable is therefore dropped when its row is
                // bound.
                item.setChecked(false);
                holder.checkBox.setCheck(false);

                holder.titleText.setTextColor(activity.getResources().getColor(R.color.fk_rate_disable));
                holder.colorLabel.setTextColor(activity.getResources().getColor(R.color.fk_rate_disable));
                holder.fulfilmentText.setTextColor(activity.getResources().getColor(R.color.fk_rate_disable));
                holder.fulfilmentIcon.setAlpha(0.3f);
            }
    }

    /**
     * Counts checked options in displayedItems. The argument only tags the log line, along with
     * the first item's filter type.
     */
    private int countSelected(String text) {
        int selectedCount = 0;
        for (int i = 0; i < displayedItems.size(); i++)
            if (((FilterOption) displayedItems.get(i)).isChecked())
                selectedCount++;
        if (displayedItems != null && displayedItems.size() > 0)
            Logger.getInstance().logError("FilterArrayAdapter", ((FilterOption) displayedItems.get(0)).getTypeFilter() + " - " + text + ": " + selectedCount);
        return selectedCount;
    }

    /**
     * Maps an English colour name, lower-cased and trimmed, to a hex string. Enabled options get
     * the solid #RRGGBB form; disabled ones get the same hue with a leading 26 alpha byte, giving
     * a translucent swatch. For example, "Blue " becomes "blue", which returns #3149c2 when
     * enabled and #263149c2 when disabled.
     */
    private String getColorHex(String color, boolean isEnabled) {

        String colorCode = "#ffd200";
        String bgcolorCode = "#26ffd200";
        switch (color.toLowerCase().trim()) {
            case "grey":
                colorCode = "#5c5c5c";
                bgcolorCode = "#265c5c5c";
                break;
            case "blue":
                colorCode = "#3149c2";
                bgcolorCode = "#263149c2";
                break;
            case "purple":
            case "purple/violet":
            case "violet":
                colorCode = "#4100ad";
                bgcolorCode = "#264100ad";
                break;
            case "pink":
                colorCode = "#ff3573";
                bgcolorCode = "#26ff3573";
                break;
            case "red":
                colorCode = "#ea0000";
                bgcolorCode = "#26ea0000";
                break;
            case "maroon":
                colorCode = "#bd012e";
                bgcolorCode = "#26bd012e";
                break;
            case "brown":
                colorCode = "#983900";
                bgcolorCode = "#26983900";
                break;
            case "offwhite/cream":
            case "offwhite":
            case "cream":
                colorCode = "#F8F8F8";
                bgcolorCode = "#26F8F8F8";
                break;
            case "green":
                colorCode = "#017e01";
                bgcolorCode = "#26017e01";
                break;
            case "yellow":
                colorCode = "#ffd200";
                bgcolorCode = "#26ffd200";
                break;
            // Java takes default for any name without its own case, wherever default is placed. So
            // "black" and unknown names both give black, while "orange" and the cases below still
            // match their own labels.
            case "black":
            default:
                colorCode = "#000000";
                bgcolorCode = "#26000000";
                break;
            case "orange":
                colorCode = "#ff6c00";
                bgcolorCode = "#26ff6c00";
                break;
            case "golden":
                colorCode = "#ffda11";
                bgcolorCode = "#26ffda11";
                break;
            case "silver":
                colorCode = "#c7c7c7";
                bgcolorCode = "#26c7c7c7";
                break;
            case "white":
                colorCode = "#ffffff";
                bgcolorCode = "#26ffffff";
                break;
            case "peach":
                colorCode = "#ffcc99";
                bgcolorCode = "#26ffcc99";
                break;
            case "beige":
                colorCode = "#ffe8c5";
                bgcolorCode = "#26ffe8c5";
                break;
            // "multicolor" keeps the yellow starting values, although bindItemView shows a rainbow
            // image for that name instead of calling this method.
            case "multicolor":
                break;
        }
        if (isEnabled) {
            return colorCode;
        } else {
            return bgcolorCode;
        }
    }

    /**
     * Rewrites a raw option value into display text according to the filter type. It then appends
     * countText and shrinks that tail to 80% size with a RelativeSizeSpan that starts where the
     * rewritten text ends.
     */
    private SpannableString buildLabel(String testString, String filterType, String countText) {
        Logger.getInstance().logError("FilterArrayAdapter", filterType + "---" + testString + "---");
        // Gender values become the localized girl, boy or unisex labels; any other value stays
        // lower-cased.
        if (filterType.equalsIgnoreCase("Shop For") || filterType.equalsIgnoreCase("Gender") || filterType.equalsIgnoreCase("ShopFor")) {

            testString = testString.toLowerCase();
            if (testString != null && !testString.equalsIgnoreCase("")) {
                switch (testString) {
                    case "female":
                        testString = activity.getString(R.string.girl);
                        break;
                    case "male":
                        testString = activity.getString(R.string.boy);
                        break;
                    case "unisex":
                        testString = activity.getString(R.string.unisex);
                        break;
                    case "both":
                        testString = activity.getString(R.string.unisex);
                        break;
                    default:
                        break;
                }
            }
        } else if (filterType.equalsIgnoreCase("Discount") || filterType.equalsIgnoreCase("Discounts")) {
            if (testString != null && !testString.equalsIgnoreCase("")) {
                // For example, "[10,20]" becomes "10,20%" and then "10%-20%".
                testString = testString.replaceAll("\\[", "").replaceAll("\\]", "%");
                testString = testString.replaceAll("\\,", "%-");
                // A range starting at 1 becomes a "below" label. In English, "1%-20%" keeps "20%";
                // in Arabic the sign moves to the front and the trailing one is dropped, giving
                // "%20" after the prefix.
                if (testString.startsWith("1%-")) {
                    if (AppController2.cacheHelper.getLanguage().equalsIgnoreCase("ar")) {
                        testString = AppController2.cacheHelper.getString(R.string.below_from_toast) + " %" + testString.substring(3, testString.length() - 1);
                    } else {
                        testString = AppController2.cacheHelper.getString(R.string.below_from_toast) + " " + testString.substring(3);
                    }
                } else if (testString.contains("%-100")) {
                    testString = testString.trim();
                    if (AppController2.cacheHelper.getLanguage().equalsIgnoreCase("ar")) {
                        testString = AppController2.cacheHelper.getString(R.string.above_to_toast) + " %" + testString.substring(0, testString.indexOf("%-100"));
                    } else {
                        testString = AppController2.cacheHelper.getString(R.string.above_to_toast) + " " + testString.substring(0, testString.indexOf("%-100") + 1);
                    }
                }
                if (AppController2.cacheHelper.getLanguage().equalsIgnoreCase("ar")) {
                    // For Arabic, every ASCII percent sign is then replaced with the Arabic
                    // percent sign.
                    testString = testString.replace("%", "٪");
                }
            }
        } else if (filterType.equalsIgnoreCase("Price") || filterType.equalsIgnoreCase("Prices")) {
            if (testString != null && !testString.equalsIgnoreCase("")) {
                testString = testString.replaceAll("\\[", "").replaceAll("\\]", "");
                // For example, "[100,200]" becomes "100 <to> 200" using the localized to_string
                // text. AppUtils2.getCnid() is then added in front, unless the text already
                // contains it.
                testString = testString.replaceAll("\\,", " " + activity.getString(R.string.to_string) + " ");
                if (!testString.contains(AppUtils2.getCnid())) {
                    testString = AppUtils2.getCnid() + " " + testString;
                }
            }
        } else if (filterType.equalsIgnoreCase("Ratings")) {
            if (testString != null && !testString.equalsIgnoreCase("")) {
                testString = testString.replaceAll("\\[", "").replaceAll("\\]", "");
                // Keeps only the lower bound: "[4,5]" becomes "4" followed by the localized up
                // text. A value without a comma keeps its full text, with nothing appended.
                int commaIndex = testString.indexOf(",");
                if (commaIndex != -1) {
                    testString = testString.substring(0, commaIndex) + activity.getString(R.string.up);
                }
            }
        } else if (filterType.equalsIgnoreCase("Super Saver") || filterType.equalsIgnoreCase("Super Saver".replace(" ", "").trim())) {
            if (testString != null && !testString.equalsIgnoreCase("")) {
                if (testString.equalsIgnoreCase("combooffer")) {
                    testString = AppController2.cacheHelper.getString(R.string.label_combo_offer);
                } else if (testString.equalsIgnoreCase("freeoffer")) {
                    testString = AppController2.cacheHelper.getString(R.string.label_free_offer);
                }
            }
        }

        int testLength = testString.length();
        SpannableString ss1 = new SpannableString(testString + countText);
        ss1.setSpan(new RelativeSizeSpan(.8f), testLength, ss1.length(), 0);
        return ss1;
    }

    @Override
    public int getItemCount() {
        if (displayedItems != null) {
            return displayedItems.size();
        } else {
            return 0;
        }

    }

    /**
     * Unchecks every displayed option, so while a search is active only the matching options are
     * cleared. Rows then rebind through notifyDataSetChanged.
     */
    public void clearSelection() {
        for (int i = 0; i < displayedItems.size(); i++) {
            (((FilterOption) displayedItems.get(i))).setChecked(false);
        }
        updateFirstDisabledIndex(displayedItems);
        selectedCount = countSelected("");
        notifyDataSetChanged();
    }

    /**
     * Searches by word prefix, ignoring case: "bl" matches "Navy Blue" because its second word
     * starts with "bl". The inner break adds each option at most once. Null or empty text restores
     * the full list.
     */
    public void filterItems(String text) {
        ArrayList filterOptionsSet = new ArrayList();

        if (text != null && !text.equals("")) {
            FilterOption item;
            int i;
            for (i = 0; i < allItems.size(); i++) {
                Logger.getInstance().logError("FilterArrayAdapter", "filterOptionsSet :  " + ((FilterOption) allItems.get(i)).getOptionName());
                String[] words = ((FilterOption) allItems.get(i)).getOptionName().split(" ");
                for (int word = 0; word < words.length; word++) {
                    if (words[word].toLowerCase().startsWith(text.toLowerCase())) {
                        item = (FilterOption) allItems.get(i);
                        filterOptionsSet.add(item);
                        break;
                    }
                }
            }
            displayedItems = filterOptionsSet;
        } else {
            displayedItems = allItems;
        }
        // Positions change with the match list, so the Super Saver divider index is recomputed
        // before rebinding.
        updateFirstDisabledIndex(displayedItems);
        notifyDataSetChanged();


    }


    /**
     * Counts checked options among the displayed rows at call time, so during a search it reflects
     * only the matching options.
     */
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < displayedItems.size(); i++) {
            if (((FilterOption) displayedItems.get(i)).isChecked()) count++;
        }
        return count;
    }


    /**
     * Handles clicks on row parts other than the checkbox. It toggles from the checked state
     * captured at bind time; this stays correct because each accepted click rebinds all rows,
     * creating new handlers.
     */
    class ItemClickListener implements View.OnClickListener {

        FilterViewHolder holder;
        int position;
        boolean checked;

        public ItemClickListener(int position, FilterViewHolder holder, boolean checked) {
            this.position = position;
            this.holder = holder;
            this.checked = checked;
        }

        @Override
        public void onClick(View v) {
            FilterOption filterOptionObj = ((FilterOption) displayedItems.get(position));
            if (!filterOptionObj.isEnabled()) return;
            filterOptionObj.setChecked(!checked);
            holder.checkBox.setCheck(filterOptionObj.isChecked());
            // A disabled option is ignored above, so it gets no flag change, no rebind and no
            // callback.
            if (filterOptionObj.isEnabled()) {
                // The rebind gives every handler the new state before the option is reported with
                // its group index.
                notifyDataSetChanged();
                listener.onItemSelected(groupIndex, filterOptionObj);
            }
        }
    }

    /**
     * Binds one row: it wires the handlers, hides every optional view, shows the subset that the
     * option's filter type needs, and finally applies applyItemState.
     */
    public void bindItemView(FilterViewHolder holder, int position) {

        FilterOption filterOptionObj = (FilterOption) displayedItems.get(position);

        // Each handler keeps the bind-time position, which is only valid until displayedItems next
        // changes.
        holder.checkBox.setOnCheckListener(new CheckChangeListener(position, holder));

        holder.fulfilmentIcon.setOnClickListener(new ItemClickListener(position, holder, filterOptionObj.isChecked()));
        holder.fulfilmentText.setOnClickListener(new ItemClickListener(position, holder, filterOptionObj.isChecked()));
        holder.container.setOnClickListener(new ItemClickListener(position, holder, filterOptionObj.isChecked()));
        holder.colorSwatch.setOnClickListener(new ItemClickListener(position, holder, filterOptionObj.isChecked()));
        holder.colorImage.setOnClickListener(new ItemClickListener(position, holder, filterOptionObj.isChecked()));
        holder.colorLabel.setOnClickListener(new ItemClickListener(position, holder, filterOptionObj.isChecked()));

        // Holders are reused across rows, so each optional view is hidden first. Otherwise a
        // swatch or rating bar from an earlier row could stay visible.
        holder.container.setVisibility(View.GONE);
        holder.colorSwatch.setVisibility(View.GONE);
        holder.colorLabel.setVisibility(View.GONE);
        holder.checkBox.setCheck(filterOptionObj.isChecked());
        holder.ratingBar.setVisibility(View.GONE);
        holder.titleText.setVisibility(View.GONE);
        holder.container.setVisibility(View.GONE);
        holder.colorImage.setVisibility(View.GONE);
        holder.fulfilmentLayout.setVisibility(View.GONE);
        holder.offerDivider.setVisibility(View.GONE);
        holder.offerText.setVisibility(View.GONE);
        holder.offerBadge.setVisibility(View.GONE);

        // For example, an option with count 12 gives " (12)", which is later drawn at reduced
        // size.
        String countText = " (" + ((FilterOption) displayedItems.get(position)).getCount() + ")";
        // This compares against "Rating", whereas buildLabel's branch checks "Ratings".
        if (filterOptionObj.getTypeFilter().equalsIgnoreCase("Rating")) {
            holder.checkBox.setText("");
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.VISIBLE);
            String testString = ((FilterOption) displayedItems.get(position)).getOptionName();
            if (testString != null && !testString.equalsIgnoreCase("")) {
                testString = testString.replaceAll("\\[", "").replaceAll("\\]", "");
                int commaIndex = testString.indexOf(",");
                if (commaIndex != -1) {
                    testString = testString.substring(0, commaIndex);
                }
                // The lower bound drives the stars: "[3,5]" sets three stars and the text "<up>
                // (n)".
                int rating = Integer.parseInt(testString);
                holder.ratingBar.setRating(rating);
                if (rating < 5) {
                    int testLength = activity.getString(R.string.up).length();

                    SpannableString ss1 = new SpannableString(activity.getString(R.string.up) + countText);
                    Logger.getInstance().logError("FilterArrayAdapter", "SpannableString:  " + testLength + "--" + ss1.length());
                    // The span starts one character past the up text, so the leading space of
                    // countText stays full size.
                    ss1.setSpan(new RelativeSizeSpan(.8f), testLength + 1, ss1.length(), 0);

                    holder.titleText.setText(ss1);
                } else {
                    SpannableString ss1 = new SpannableString(countText);
                    ss1.setSpan(new RelativeSizeSpan(.8f), 0, ss1.length(), 0);
                    holder.titleText.setText(ss1);
                }
            }
        } else if (filterOptionObj.getTypeFilter().equalsIgnoreCase("Color")) {
            holder.checkBox.setText("");
            holder.colorSwatch.setVisibility(View.VISIBLE);
            holder.colorLabel.setVisibility(View.VISIBLE);

            // White, off-white or cream, and multicolor options use fixed drawables. Any other
            // name gets an 18-pixel oval filled with getColorHex's colour.
            if (filterOptionObj.getOptionNameEn().equalsIgnoreCase("white")) {
                holder.colorSwatch.setBackgroundResource(R.drawable.oval_dash);
            } else if (filterOptionObj.getOptionNameEn().equalsIgnoreCase("Off White/Cream") || filterOptionObj.getOptionNameEn().trim().toLowerCase().equalsIgnoreCase("offwhite") ||
                    filterOptionObj.getOptionNameEn().toLowerCase().equalsIgnoreCase("cream")) {
                holder.colorSwatch.setBackgroundResource(R.drawable.oval_white);
            } else if (filterOptionObj.getOptionNameEn().equalsIgnoreCase("multicolor") || filterOptionObj.getOptionNameEn().equalsIgnoreCase("multi color")) {
                // INVISIBLE keeps the swatch's layout space while the rainbow bitmap shows in
                // colorImage.
                holder.colorSwatch.setVisibility(View.INVISIBLE);
                holder.colorImage.setVisibility(View.VISIBLE);
                Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.rainbow);
                holder.colorImage.setImageBitmap(bm);
            } else {
                holder.colorSwatch.setBackground(createOvalDrawable(18, 18, getColorHex(filterOptionObj.getOptionNameEn(), filterOptionObj.isEnabled())));
            }

            // The label uses the localized name, while the swatch colour comes from the English
            // name.
            holder.colorLabel.setText(buildLabel(filterOptionObj.getOptionName(), filterOptionObj.getTypeFilter(), countText));
        } else if (filterOptionObj.getTypeFilter().equalsIgnoreCase("Fulfilment")) {

            // Option ids 1 to 3 get an image loaded from UrlConfig plus a text label. Id 1 sizes
            // the icon 32 by 12 dp, ids 2 and 3 use 20 by 20 dp, and any other id falls back to
            // the checkbox label.
            if (filterOptionObj.getOptionId().equalsIgnoreCase("1")) {
                holder.checkBox.setText("");
                holder.fulfilmentLayout.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageDirect(UrlConfig.getInstance().getVrooomImageUrl(), holder.fulfilmentIcon, R.drawable.color_e7e7e7, "FilterArrayAdapter");
                LinearLayout.LayoutParams fulfilmentIconLP = (LinearLayout.LayoutParams) holder.fulfilmentIcon.getLayoutParams();
                fulfilmentIconLP.height = Math.round(AppUtils2.dpToPxFloat(activity, 12));
                fulfilmentIconLP.width = Math.round(AppUtils2.dpToPxFloat(activity, 32));
                holder.fulfilmentIcon.setLayoutParams(fulfilmentIconLP);
                // An empty filter type skips every rewrite in buildLabel, so only the count span
                // is added.
                holder.fulfilmentText.setText(buildLabel(filterOptionObj.getOptionName(), "", countText));
            } else if (filterOptionObj.getOptionId().equalsIgnoreCase("2")) {
                holder.checkBox.setText("");
                holder.fulfilmentLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams fulfilmentIconLP = (LinearLayout.LayoutParams) holder.fulfilmentIcon.getLayoutParams();
                fulfilmentIconLP.height = Math.round(AppUtils2.dpToPxFloat(activity, 20));
                fulfilmentIconLP.width = Math.round(AppUtils2.dpToPxFloat(activity, 20));
                holder.fulfilmentIcon.setLayoutParams(fulfilmentIconLP);

                ImageLoadUtils.loadImageDirect(UrlConfig.getInstance().getShippedGloballyImageUrl(), holder.fulfilmentIcon, R.drawable.color_e7e7e7, "FilterArrayAdapter");

                holder.fulfilmentText.setText(buildLabel(filterOptionObj.getOptionName(), "", countText));
            } else if (filterOptionObj.getOptionId().equalsIgnoreCase("3")) {
                holder.checkBox.setText("");
                holder.fulfilmentLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams fulfilmentIconLP = (LinearLayout.LayoutParams) holder.fulfilmentIcon.getLayoutParams();
                fulfilmentIconLP.height = Math.round(AppUtils2.dpToPxFloat(activity, 20));
                fulfilmentIconLP.width = Math.round(AppUtils2.dpToPxFloat(activity, 20));
                holder.fulfilmentIcon.setLayoutParams(fulfilmentIconLP);

                ImageLoadUtils.loadImageDirect(UrlConfig.getInstance().getShippedFromKsaImageUrl(), holder.fulfilmentIcon, R.drawable.color_e7e7e7, "FilterArrayAdapter");

                holder.fulfilmentText.setText(buildLabel(filterOptionObj.getOptionName(), "", countText));
            } else {
                holder.checkBox.setText(buildLabel(filterOptionObj.getOptionName(), filterOptionObj.getTypeFilter(), countText));
            }
        } else if (filterOptionObj.getTypeString().equalsIgnoreCase(AppController2.cacheHelper.getString(R.string.label_super_saver))) {
            // Row 0 shows the badge when its rank is non-zero. After that, the first rank-0 row,
            // at firstDisabledIndex, shows the divider and offer text. For example, ranks 2, 1, 0,
            // 0 put a badge on row 0 and the divider on row 2.
            if (showHeaders) {
                if (position == 0 && filterOptionObj.getRank() != 0) {
                    holder.offerBadge.setVisibility(View.VISIBLE);
                    headerShown = true;
                } else {
                    holder.offerBadge.setVisibility(View.GONE);
                }

                if (headerShown && position != 0 && position == firstDisabledIndex && filterOptionObj.getRank() == 0) {
                    holder.offerDivider.setVisibility(View.VISIBLE);
                    holder.offerText.setVisibility(View.VISIBLE);
                } else {
                    holder.offerDivider.setVisibility(View.GONE);
                    holder.offerText.setVisibility(View.GONE);
                }
            }
            SpannableString optionName = buildLabel(filterOptionObj.getOptionName(), filterOptionObj.getTypeString(), countText);
            holder.checkBox.setText(optionName);
        } else {
            SpannableString optionName = buildLabel(filterOptionObj.getOptionName(), filterOptionObj.getTypeFilter(), countText);
            holder.checkBox.setText(optionName);
        }
        applyItemState(holder, filterOptionObj);

    }

    /**
     * Every row uses filter_list_item, whatever the viewType.
     */
    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.filter_list_item, null);
        return new FilterViewHolder(itemView, parent.getContext());
    }

    /**
     * Points both lists at the new list, which ends any active search. It also records the new
     * group index and recomputes the checked count and divider index before rebinding.
     */
    public void updateItems(ArrayList filterOptionsSet, int groupIndex) {
        displayedItems = filterOptionsSet;
        allItems = filterOptionsSet;
        selectedCount = countSelected("previousCount");
        this.groupIndex = groupIndex;
        updateFirstDisabledIndex(filterOptionsSet);
        notifyDataSetChanged();
    }

    /**
     * Receives each user-made check change, with the group's index and the changed option.
     */
    public interface FilterSelectListener {
        public void onItemSelected(int groupIndex, FilterOption option);

    }

    /**
     * Handles taps on the checkbox itself; unlike ItemClickListener, it does not rebind rows.
     */
    class CheckChangeListener implements CustomCheckBoxView.OnCheckListener {
        int position;
        FilterViewHolder holder;

        public CheckChangeListener(int position, FilterViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onCheckChanged(View view, boolean checked) {
            FilterOption filterOptionObj = ((FilterOption) displayedItems.get(position));
            // Ignores notifications that match the stored state, so a repeated value sends no
            // second callback.
            if (filterOptionObj.isChecked() == checked) return;
            filterOptionObj.setChecked(checked);
            Logger.getInstance().logError("FilterArrayAdapter", "filterOptionObj tostring :" + filterOptionObj.toString());
            // A disabled option still has its flag updated, but the listener is not called.
            if (filterOptionObj.isEnabled()) {
                listener.onItemSelected(groupIndex, filterOptionObj);
            }
        }
    }


    /**
     * Holds every optional view of filter_list_item; bindItemView decides which ones are visible.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public RobotoTextView titleText;
        public RatingBar ratingBar;
        public RelativeLayout container, rowLayout;
        public CustomCheckBoxView checkBox;
        public ImageView colorSwatch;
        public ImageView colorImage;
        public TextView colorLabel;
        public TextView fulfilmentText;
        public ImageView fulfilmentIcon;
        public LinearLayout fulfilmentLayout;
        public TextView offerBadge, offerText;
        public View offerDivider;

        public FilterViewHolder(View convertView, Context context) {
            super(convertView);
            checkBox = (CustomCheckBoxView) convertView.findViewById(R.id.tick_checkbox);
            ratingBar = convertView.findViewById(R.id.stars_ratingbar);
            titleText = convertView.findViewById(R.id.title_name);
            container = convertView.findViewById(R.id.container_fok);
            colorSwatch = convertView.findViewById(R.id.color_swatch);
            colorImage = convertView.findViewById(R.id.color_image);
            colorLabel = convertView.findViewById(R.id.color_label);
            fulfilmentIcon = convertView.findViewById(R.id.fulfilment_icon);
            fulfilmentLayout = convertView.findViewById(R.id.fulfilment_layout);
            fulfilmentText = convertView.findViewById(R.id.fulfilment_text);
            rowLayout = convertView.findViewById(R.id.listLayout);

            // The Roboto asset is loaded for each new holder and applied only to titleText.
            Typeface boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            titleText.setTypeface(boldFont, Typeface.NORMAL);

            checkBox.setPadding(AppController2.getInstance().scaleDimension(4),
                    AppController2.getInstance().scaleDimension(4),
                    0, AppController2.getInstance().scaleDimension(3));

            offerBadge = convertView.findViewById(R.id.offer_badge);
            offerDivider = convertView.findViewById(R.id.offer_divider);
            offerText = convertView.findViewById(R.id.offer_text);
        }
    }

    /**
     * Acts only on Super Saver lists, judged by the first item's type string, and records the
     * index of the first rank-0 option. If the list is empty, is of another type, or has no rank-0
     * option, the earlier value stays.
     */
    public void updateFirstDisabledIndex(ArrayList displayedItems) {
        if (displayedItems != null && displayedItems.size() > 0) {
            String shopByType = ((FilterOption) displayedItems.get(0)).getTypeString();
            if (shopByType.equalsIgnoreCase(AppController2.cacheHelper.getString(R.string.label_super_saver))) {
                for (int i = 0; i < displayedItems.size(); i++) {
                    FilterOption option = (FilterOption) displayedItems.get(i);
                    if (option.getRank() == 0) {
                        firstDisabledIndex = i;
                        break;
                    }
                }
            }
        }
    }

}
