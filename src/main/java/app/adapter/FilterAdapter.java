/*
 * Binds a list of FilterOption rows into a RecyclerView of checkable filter choices, and draws
 * each row according to its filter type: ratings, availability, fulfilment, colors, brands, or a
 * plain labelled checkbox. The adapter keeps two lists. allItems is the full set, and items is the
 * shown subset that filter() narrows by keyword. Both hold the same FilterOption objects, so
 * checking a row changes the shared option. Taps and checkbox changes flip the option's checked
 * flag, restyle the row and report the change to a FilterSelectionListener. For brand lists,
 * firstUncheckedIndex and headerShown place a header, divider and footer around the ranked brands.
 */
package app.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;

import app.config.UrlConfig;
import app.filter3.FilterOption;

import doseFilterType.FilterSelectionListener;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CustomCheckBoxView;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {
    Activity activity;
    /**
     * Rows currently shown. After construction or setItems it is the same list object as allItems;
     * filter() swaps in a new list holding only the matching options.
     */
    ArrayList items;
    FilterSelectionListener listener;
    /**
     * Full option list that filter() searches and that clearSelections also resets, because items
     * may hold only part of it.
     */
    ArrayList allItems;
    /**
     * Number of checked options in items. It is recomputed on construction, clearSelections and
     * setItems, but not on single taps or in filter().
     */
    int checkedCount;

    /**
     * Set to true when a ranked brand is bound at position 0. Nothing here sets it back to false,
     * so later binds keep using it for the divider.
     */
    private boolean headerShown = false;
    /**
     * Index in items of the first option with rank 0, as set by updateFirstUnchecked. It keeps its
     * previous value when no such option exists or the list is not a brand list.
     */
    private int firstUncheckedIndex = 0;
    /**
     * True only with the three-argument constructor. It turns on the brand header, divider and
     * footer in bindItem.
     */
    private boolean brandHeaderEnabled = false;

    /**
     * Takes the listener from the activity when the activity implements FilterSelectionListener.
     * Otherwise listener stays null and no brand header is drawn.
     */
    public FilterAdapter(Activity context, ArrayList list) {
        this.activity = context;
        this.items = list;
        this.allItems = items;
        // countChecked and updateFirstUnchecked both read items, so the list must be assigned
        // before these calls.
        checkedCount = countChecked();
        updateFirstUnchecked(items);
        if (context instanceof FilterSelectionListener) {
            listener = (FilterSelectionListener) context;
        }
    }

    /**
     * Uses the listener passed in and turns on the brand header, divider and footer logic.
     */
    public FilterAdapter(Activity context, ArrayList list, FilterSelectionListener listener) {
        this.activity = context;
        this.items = list;
        this.allItems = items;
        checkedCount = countChecked();
        this.listener = listener;
        brandHeaderEnabled = true;
        updateFirstUnchecked(items);
    }

    /**
     * Builds an oval i wide and i2 high, filled with the parsed color. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse. bindItem calls this with 18 by 18 and
     * a hex string from getColorHex.
     */
    public static ShapeDrawable createDot(int i, int i2, String color) {
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.setIntrinsicHeight(i2);
        mDrawable.setIntrinsicWidth(i);
        mDrawable.getPaint().setColor(Color.parseColor(color));
        mDrawable.getPaint().setStrokeWidth(2.0f);
        return mDrawable;
    }

    /**
     * Brings a row's look into line with its option's enabled and checked flags. Enabled rows get
     * full alpha, and their text uses the theme-selected color when checked or dark grey when not.
     * Disabled rows fade the multicolor image to 0.1 and the icon to 0.3, and their text turns
     * light grey.
     */
    private void applyItemState(ItemViewHolder holder, FilterOption data) {
        holder.checkBox.setEnable(data.isEnabled());
        holder.checkBox.setCheck(data.isChecked());

        if (data.isEnabled()) {
            holder.nameText.setEnabled(true);
            holder.ratingLayout.setEnabled(true);
            holder.swatch.setEnabled(true);
            holder.multiColorImage.setBackgroundColor(activity.getResources().getColor(R.color.common_transparent));
            holder.multiColorImage.setEnabled(true);
            holder.multiColorImage.setAlpha(1.0f);
            holder.iconImage.setAlpha(1.0f);

            if (data.isChecked()) {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.common_default_theme_selected));
                holder.labelText.setTextColor(activity.getResources().getColor(R.color.common_default_theme_selected));
                holder.subText.setTextColor(activity.getResources().getColor(R.color.common_default_theme_selected));
            } else {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.common_grey_dark));
                holder.labelText.setTextColor(activity.getResources().getColor(R.color.common_grey_dark));
                holder.subText.setTextColor(activity.getResources().getColor(R.color.common_grey_dark));
            }
        } else {
            holder.nameText.setEnabled(false);
            holder.ratingLayout.setEnabled(false);
            holder.swatch.setEnabled(false);
            holder.multiColorImage.setBackgroundColor(activity.getResources().getColor(R.color.common_transparent));
            holder.multiColorImage.setAlpha(0.1f);
            holder.multiColorImage.setEnabled(false);
            // A disabled option cannot stay selected, so the checkbox and listener follow the cleared flag.
            // The listener is told after this bind, as it may refresh this list.
            if (data.isChecked()) {
                data.setChecked(false);
                holder.checkBox.setCheck(false);
                if (listener != null) {
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFilterSelectionChanged(data.getTypeFilter(), data.getOptionNameEn(), false);
                        }
                    });
                }
            }

            holder.nameText.setTextColor(activity.getResources().getColor(R.color.common_grey_light));
            holder.labelText.setTextColor(activity.getResources().getColor(R.color.common_grey_light));
            holder.subText.setTextColor(activity.getResources().getColor(R.color.common_grey_light));
            holder.iconImage.setAlpha(0.3f);
        }
    }

    /**
     * Maps an English color name, lower-cased and trimmed, to a hex string. The disabled variant
     * puts the alpha byte 26 hex in front (38 of 255, about 15% opacity). For example, "Red" with
     * isEnabled false gives "#26ea0000".
     */
    private String getColorHex(String name, boolean isEnabled) {
        String name2 = name.toLowerCase().trim();
        String defaultColor = "#ffd200";
        String lightColor = "#26ffd200";

        // multicolor and yellow keep the initial yellow values. Black and every unlisted name get
        // black, because the default label shares black's case.
        switch (name2) {
            case "multicolor":
            case "yellow":
                break;
            case "black":
            default:
                defaultColor = "#000000";
                lightColor = "#26000000";
                break;
            case "red":
                defaultColor = "#ea0000";
                lightColor = "#26ea0000";
                break;
            case "blue":
                defaultColor = "#3149c2";
                lightColor = "#263149c2";
                break;
            case "beige":
                defaultColor = "#ffe8c5";
                lightColor = "#26ffe8c5";
                break;
            case "white":
                defaultColor = "#ffffff";
                lightColor = "#26ffffff";
                break;
            case "offwhite/cream":
            case "offwhite":
            case "cream":
                defaultColor = "#F8F8F8";
                lightColor = "#26F8F8F8";
                break;
            case "maroon":
                defaultColor = "#bd012e";
                lightColor = "#26bd012e";
                break;
            case "green":
                defaultColor = "#017e01";
                lightColor = "#26017e01";
                break;
            case "pink":
                defaultColor = "#ff3573";
                lightColor = "#26ff3573";
                break;
            case "purple":
            case "violet":
            case "purple/violet":
                defaultColor = "#4100ad";
                lightColor = "#264100ad";
                break;
            case "peach":
                defaultColor = "#ffcc99";
                lightColor = "#26ffcc99";
                break;
            case "golden":
                defaultColor = "#ffda11";
                lightColor = "#26ffda11";
                break;
            case "brown":
                defaultColor = "#983900";
                lightColor = "#26983900";
                break;
            case "silver":
                defaultColor = "#c7c7c7";
                lightColor = "#26c7c7c7";
                break;
            case "orange":
                defaultColor = "#ff6c00";
                lightColor = "#26ff6c00";
                break;
            case "grey":
                defaultColor = "#5c5c5c";
                lightColor = "#265c5c5c";
                break;
        }

        if (isEnabled) {
            return defaultColor;
        } else {
            return lightColor;
        }
    }

    /**
     * Returns optionValue with suffix appended, and draws the suffix at 80% size. Known filter
     * types first swap the raw value for a localized or decorated label. For example, a Price
     * value "10 - 50" with suffix " (3)" becomes the getCnid() text, a space, then "10 - 50 (3)",
     * and the span covers only " (3)".
     */
    private SpannableString buildOptionLabel(String optionValue, String filterType, String suffix) {
        if (filterType.equalsIgnoreCase("Shop For") || filterType.equalsIgnoreCase("ShopFor") || filterType.equalsIgnoreCase("Gender")) {
            // The value is lower-cased before the switch so that "Female" and "female" map the
            // same way. Values outside the four cases stay lower-cased.
            optionValue = optionValue.toLowerCase();
            if (optionValue != null && !optionValue.equalsIgnoreCase("")) {
                switch (optionValue) {
                    case "female":
                        optionValue = activity.getString(R.string.filter_female);
                        break;
                    case "unisex":
                        optionValue = activity.getString(R.string.filter_both);
                        break;
                    case "male":
                        optionValue = activity.getString(R.string.filter_male);
                        break;
                    case "both":
                        optionValue = activity.getString(R.string.filter_both);
                        break;
                }
            }
        } else if (filterType.equalsIgnoreCase("Super Saver") || filterType.equalsIgnoreCase("Super Saver".replace(" ", "").trim())) {
            if (optionValue != null && !optionValue.equalsIgnoreCase("")) {
                if (optionValue.equalsIgnoreCase("combooffer")) {
                    optionValue = app.config3.AppController2.AppConfig.getLocalizedString(R.string.filter_combooffer);
                } else if (optionValue.equalsIgnoreCase("freeoffer")) {
                    optionValue = app.config3.AppController2.AppConfig.getLocalizedString(R.string.filter_freeoffer);
                }
            }
        } else if (filterType.equalsIgnoreCase("Personalize")) {
            optionValue = activity.getString(R.string.filterPFC);
        } else if (filterType.equalsIgnoreCase("Premium")) {
            optionValue = activity.getString(R.string.filterPremium);
        } else if (filterType.equalsIgnoreCase("Price") || filterType.equalsIgnoreCase("Prices")) {
            if (optionValue != null && !optionValue.equalsIgnoreCase("")) {
                // Adds the prefix only when the value does not already contain it, so a rebind
                // cannot add it twice.
                if (!optionValue.contains(app.common.AppUtils2.getCnid())) {
                    optionValue = app.common.AppUtils2.getCnid() + " " + optionValue;
                }
            }
        } else if (app.config3.AppController2.AppConfig.getLanguageCode().equalsIgnoreCase("ar") && (filterType.equalsIgnoreCase("Discount") || filterType.equalsIgnoreCase("Discounts"))) {
            optionValue = optionValue.replace("%", "٪");
        }

        // The span starts where the suffix begins, so only the count is shrunk. With an empty
        // suffix the span has zero length.
        int start = optionValue.length();
        String label = optionValue + suffix;
        SpannableString spannableString = new SpannableString(label);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), start, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * Unchecks every option in both lists, because items may be a filtered subset, then refreshes
     * the brand index and the checked count. The listener is not notified.
     */
    public void clearSelections() {
        for (int i = 0; i < allItems.size(); i++) {
            ((FilterOption) allItems.get(i)).setChecked(false);
        }
        for (int i = 0; i < items.size(); i++) {
            ((FilterOption) items.get(i)).setChecked(false);
        }
        updateFirstUnchecked(items);
        checkedCount = countChecked();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Narrows items to options whose name, or any space-separated word of it, starts with the
     * keyword, ignoring case. A null or empty keyword restores the full list. For example, "ba"
     * matches "Baby Care" and "Little Bath" but not "Kebab". checkedCount is not recomputed here.
     */
    public void filter(String keyword) {
        ArrayList list = new ArrayList();
        if (keyword == null || keyword.equals("")) {
            items = allItems;
        } else {
            for (int i = 0; i < allItems.size(); i++) {
                String itemName = ((FilterOption) allItems.get(i)).getOptionName();
                int j = 0;
                // The whole-name prefix is checked first, and the word loop runs only when it
                // fails. The loop's break stops at the first matching word, so each option is
                // added at most once.
                if (!itemName.toLowerCase().startsWith(keyword.toLowerCase())) {
                    String[] str = itemName.split(" ");
                    while (j < str.length) {
                        if (str[j].toLowerCase().startsWith(keyword.toLowerCase())) {
                            list.add(allItems.get(i));
                            break;
                        }
                        j++;
                    }
                } else {
                    list.add(allItems.get(i));
                }
            }
            items = list;
        }
        updateFirstUnchecked(items);
        notifyDataSetChanged();
    }

    /**
     * Counts checked options in items only, so after filter() the result covers just the shown
     * subset.
     */
    public int countChecked() {
        int c = 0;
        for (int i = 0; i < items.size(); i++) {
            if (((FilterOption) items.get(i)).isChecked()) {
                c++;
            }
        }
        return c;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Hides every optional view first, then shows only the views the option's type needs, because
     * a recycled holder keeps the previous row's visibility. Listeners are rebuilt on each bind
     * with the current position. applyItemState runs last, so a disabled option can still clear
     * its checked flag and restyle the text after the labels are set.
     */
    public void bindItem(final ItemViewHolder viewHolder, final int i) {
        Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        FilterOption filterOption = (FilterOption) items.get(i);
        boolean isChecked = filterOption.isChecked();
        // Captures the position and the checked flag at bind time. onClick rereads the flag from
        // the option, so only the position has to stay valid.
        ItemClickListener clickListener = new ItemClickListener(i, viewHolder, isChecked);
        android.widget.LinearLayout.LayoutParams iconParams;
        iconParams = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

        viewHolder.checkBox.setOnCheckListener(new CheckChangeListener(i, viewHolder));
        viewHolder.iconImage.setOnClickListener(clickListener);
        viewHolder.subText.setOnClickListener(clickListener);
        viewHolder.ratingLayout.setOnClickListener(clickListener);
        viewHolder.swatch.setOnClickListener(clickListener);
        viewHolder.multiColorImage.setOnClickListener(clickListener);
        viewHolder.nameText.setOnClickListener(clickListener);

        viewHolder.ratingLayout.setVisibility(View.GONE);
        viewHolder.swatch.setVisibility(View.GONE);
        viewHolder.nameText.setVisibility(View.GONE);
        viewHolder.fulfilmentLayout.setVisibility(View.GONE);
        viewHolder.dividerView.setVisibility(View.GONE);
        viewHolder.footerText.setVisibility(View.GONE);
        viewHolder.headerText.setVisibility(View.GONE);
        String countStr;

        // Count suffix such as " (12)", added to most labels and shrunk by buildOptionLabel.
        countStr = " (" + ((FilterOption) items.get(i)).getCount() + ")";

        viewHolder.multiColorImage.setVisibility(View.GONE);

        // Ratings rows show a star bar and a label inside ratingLayout instead of checkbox text.
        if (filterOption.getTypeFilter().equalsIgnoreCase("Ratings")) {
            viewHolder.checkBox.setText("");
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
            viewHolder.labelText.setVisibility(View.VISIBLE);
            viewHolder.ratingLayout.setVisibility(View.VISIBLE);
            String rating = filterOption.getOptionName();

            if (rating != null && !rating.equalsIgnoreCase("")) {
                int ratingValue = 0;
                // A non-numeric rating prints its stack trace and leaves ratingValue at 0.
                try {
                    ratingValue = Integer.parseInt(rating);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.ratingBar.setRating(ratingValue);
                // Below 5, the label is the star_up string plus the count. The span starts one
                // character past that string, so the count's leading space keeps full size. A
                // rating of 5 shows only the count.
                if (ratingValue < 5) {
                    int startIndex = activity.getString(R.string.star_up).length();
                    String ratingLabel = activity.getString(R.string.star_up) + countStr;
                    SpannableString spannableString = new SpannableString(ratingLabel);
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), startIndex + 1, spannableString.length(), 0);
                    viewHolder.labelText.setText(spannableString);
                } else {
                    SpannableString spannableString = new SpannableString(countStr);
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, spannableString.length(), 0);
                    viewHolder.labelText.setText(spannableString);
                }
            }

        } else if (filterOption.getTypeFilter().equalsIgnoreCase("Availability")) {
            // Availability labels get no count suffix.
            SpannableString buildedLabel = buildOptionLabel(filterOption.getOptionName(), filterOption.getTypeString(), "");
            viewHolder.checkBox.setText(buildedLabel);

        } else if (filterOption.getTypeFilter().equalsIgnoreCase("Fulfilment")) {
            // Option ids 1, 2 and 3 each get their own icon and sub-label in fulfilmentLayout. The
            // first icon is 32 by 12 dp and the others are 20 by 20 dp. Passing an empty filter
            // type to buildOptionLabel skips all its type-specific rewrites.
            if (filterOption.getOptionId().equalsIgnoreCase("1")) {
                viewHolder.checkBox.setText("");
                viewHolder.fulfilmentLayout.setVisibility(View.VISIBLE);
                app.birthday.ImageLoadUtils.loadImageDirect(UrlConfig.getInstance().getVrooomImageUrl(), viewHolder.iconImage, R.drawable.wall_default_image, "FilterArrayAdapter");
                // Reuses the icon's existing params and casts them to LinearLayout.LayoutParams.
                // The cast throws ClassCastException if the icon's parent gives it another kind of
                // params.
                iconParams = (android.widget.LinearLayout.LayoutParams) viewHolder.iconImage.getLayoutParams();
                iconParams.height = Math.round(app.common.AppUtils2.dpToPxFloat(activity, 12.0f));
                iconParams.width = Math.round(app.common.AppUtils2.dpToPxFloat(activity, 32.0f));
                viewHolder.iconImage.setLayoutParams(iconParams);
                SpannableString buildedLabel = buildOptionLabel(filterOption.getOptionName(), "", countStr);
                viewHolder.subText.setText(buildedLabel);

            } else if (filterOption.getOptionId().equalsIgnoreCase("2")) {
                viewHolder.checkBox.setText("");
                viewHolder.fulfilmentLayout.setVisibility(View.VISIBLE);
                iconParams = (android.widget.LinearLayout.LayoutParams) viewHolder.iconImage.getLayoutParams();
                iconParams.height = Math.round(app.common.AppUtils2.dpToPxFloat(activity, 20.0f));
                iconParams.width = Math.round(app.common.AppUtils2.dpToPxFloat(activity, 20.0f));
                viewHolder.iconImage.setLayoutParams(iconParams);
                app.birthday.ImageLoadUtils.loadImageDirect(UrlConfig.getInstance().getShippedGloballyImageUrl(), viewHolder.iconImage, R.drawable.wall_default_image, "FilterArrayAdapter");
                SpannableString buildedLabel = buildOptionLabel(filterOption.getOptionName(), "", countStr);
                viewHolder.subText.setText(buildedLabel);

            } else if (filterOption.getOptionId().equalsIgnoreCase("3")) {
                viewHolder.checkBox.setText("");
                viewHolder.fulfilmentLayout.setVisibility(View.VISIBLE);
                iconParams = (android.widget.LinearLayout.LayoutParams) viewHolder.iconImage.getLayoutParams();
                iconParams.height = Math.round(app.common.AppUtils2.dpToPxFloat(activity, 20.0f));
                iconParams.width = Math.round(app.common.AppUtils2.dpToPxFloat(activity, 20.0f));
                viewHolder.iconImage.setLayoutParams(iconParams);
                app.birthday.ImageLoadUtils.loadImageDirect(UrlConfig.getInstance().getShippedFromKsaImageUrl(), viewHolder.iconImage, R.drawable.wall_default_image, "FilterArrayAdapter");
                SpannableString buildedLabel = buildOptionLabel(filterOption.getOptionName(), "", countStr);
                viewHolder.subText.setText(buildedLabel);
            } else {
                SpannableString buildedLabel = buildOptionLabel(filterOption.getOptionName(), filterOption.getTypeString(), countStr);
                viewHolder.checkBox.setText(buildedLabel);
            }
        } else if (filterOption.getTypeFilter().equalsIgnoreCase("Colors")) {
            // Color rows show a swatch and nameText instead of checkbox text. White, off-white or
            // cream, and multi color use drawables; every other name gets a dot from getColorHex.
            viewHolder.checkBox.setText("");
            viewHolder.swatch.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            app.log.Logger.getInstance().logError("FilterArrayAdapter", "getOptionName ---- " + filterOption.getOptionName());
            app.log.Logger.getInstance().logError("FilterArrayAdapter", "getOptionNameEn ---- " + filterOption.getOptionNameEn());
            if (filterOption.getOptionNameEn().equalsIgnoreCase("white")) {
                viewHolder.swatch.setBackgroundResource(R.drawable.circle_grey_selection);
            } else if (filterOption.getOptionNameEn().trim().toLowerCase().contains("offwhite") || filterOption.getOptionNameEn().toLowerCase().contains("cream") || filterOption.getOptionNameEn().replace(" ", "").equalsIgnoreCase("OffWhite/Cream")) {
                viewHolder.swatch.setBackgroundResource(R.drawable.wall_default_color);

            } else if (filterOption.getOptionNameEn().equalsIgnoreCase("multi color")) {
                viewHolder.multiColorImage.setVisibility(View.VISIBLE);
                Bitmap bImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.wall_multicolor_image);
                // INVISIBLE rather than GONE, so the swatch keeps its space in the row.
                viewHolder.swatch.setVisibility(View.INVISIBLE);
                viewHolder.multiColorImage.setImageBitmap(bImage);
            } else {
                // An 18 by 18 dot whose color switches to the faded variant when the option is
                // disabled.
                viewHolder.swatch.setBackground(createDot(18, 18, getColorHex(filterOption.getOptionNameEn(), filterOption.isEnabled())));
            }
            // The type passed here is "Colors", which matches no rewrite in buildOptionLabel, so
            // only the count is added.
            SpannableString buildedLabel = buildOptionLabel(filterOption.getOptionName(), filterOption.getTypeFilter(), countStr);
            viewHolder.nameText.setText(buildedLabel);
        } else if (filterOption.getTypeFilter().equalsIgnoreCase("Brands")) {
            // The header shows only at position 0, and only when that brand is ranked. headerShown
            // then stays true so that later binds can place the divider.
            if (brandHeaderEnabled) {
                if (i == 0 && filterOption.getRank() != 0) {
                    viewHolder.headerText.setVisibility(View.VISIBLE);
                    headerShown = true;
                } else {
                    viewHolder.headerText.setVisibility(View.GONE);
                }

                // Divider and footer mark where the ranked brands end
                if (headerShown && i != 0 && i == firstUncheckedIndex && filterOption.getRank() == 0) {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                    viewHolder.footerText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dividerView.setVisibility(View.GONE);
                    viewHolder.footerText.setVisibility(View.GONE);
                }
            }
            // Brands pass getTypeString to the label rewrite, where the default branch passes
            // getTypeFilter.
            SpannableString buildedLabel = buildOptionLabel(filterOption.getOptionName(), filterOption.getTypeString(), countStr);
            viewHolder.checkBox.setText(buildedLabel);
        } else {
            SpannableString buildedLabel = buildOptionLabel(filterOption.getOptionName(), filterOption.getTypeFilter(), countStr);
            viewHolder.checkBox.setText(buildedLabel);
        }

        viewHolder.checkBox.setCheck(filterOption.isChecked());
        applyItemState(viewHolder, filterOption);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((ItemViewHolder) holder, i);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup i, int paramInt) {
        // Inflated with no parent, so the XML root's layout params are dropped and the
        // RecyclerView supplies its defaults.
        View view = ((LayoutInflater) i.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_listing_item_list, null);
        return new ItemViewHolder(view, i.getContext());
    }

    /**
     * Points both lists at the same new list, which drops any keyword filter, then recomputes the
     * count and the brand index before redrawing.
     */
    public void setItems(ArrayList list) {
        this.items = list;
        this.allItems = list;
        checkedCount = countChecked();
        updateFirstUnchecked(list);
        notifyDataSetChanged();
    }

    /**
     * Holds every view a row might use; bindItem decides which ones are visible for each filter
     * type.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public RobotoTextView labelText;
        public TextView headerText;
        public CustomCheckBoxView checkBox;
        public RatingBar ratingBar;
        public RelativeLayout ratingLayout;
        public ImageView swatch;
        public ImageView multiColorImage;
        public LinearLayout fulfilmentLayout;
        public ImageView iconImage;
        public TextView subText;
        public View dividerView;
        public TextView footerText;

        public ItemViewHolder(View row, Context context) {
            super(row);
            checkBox = row.findViewById(R.id.checkView);
            ratingBar = row.findViewById(R.id.ratingBar);
            labelText = row.findViewById(R.id.label);
            ratingLayout = row.findViewById(R.id.ratingLayout);
            swatch = row.findViewById(R.id.swatch);
            multiColorImage = row.findViewById(R.id.multiColorImage);
            nameText = row.findViewById(R.id.colorName);
            iconImage = row.findViewById(R.id.iconImage);
            subText = row.findViewById(R.id.subTxt);
            fulfilmentLayout = row.findViewById(R.id.fulfilmentLayout);
            headerText = row.findViewById(R.id.headerText);
            dividerView = row.findViewById(R.id.divider);
            footerText = row.findViewById(R.id.footerText);
        }
    }

    // For brand lists, remembers the index of the first option without a rank
    public void updateFirstUnchecked(ArrayList list) {
        // Runs only when the first option's type string equals the localized brand text. For
        // example, ranks 5, 2, 0, 0 set the index to 2. With no rank-0 option, the previous index
        // is kept.
        if (list != null && list.size() > 0) {
            FilterOption firstOption = (FilterOption) list.get(0);
            if (firstOption.getTypeString().equalsIgnoreCase(app.config3.AppController2.AppConfig.getLocalizedString(R.string.txt_brand))) {
                for (int i = 0; i < list.size(); i++) {
                    if (((FilterOption) list.get(i)).getRank() == 0) {
                        firstUncheckedIndex = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Handles taps on the row's texts, images and rating area. If the option is enabled, it
     * toggles the flag, restyles the text and reports the new state. checked holds the state from
     * before the toggle.
     */
    class ItemClickListener implements View.OnClickListener {
        int position;
        ItemViewHolder holder;
        boolean checked;

        public ItemClickListener(int position, ItemViewHolder holder, boolean checked) {
            this.position = position;
            this.holder = holder;
            this.checked = checked;
        }

        @Override
        public void onClick(View view) {
            FilterOption filterOption = (FilterOption) items.get(position);
            if (filterOption.isEnabled()) {
                checked = filterOption.isChecked();
                filterOption.setChecked(!checked);
                holder.checkBox.setCheck(filterOption.isChecked());
                if (checked) {
                    holder.nameText.setTextColor(activity.getResources().getColor(R.color.common_black));
                    holder.labelText.setTextColor(activity.getResources().getColor(R.color.common_black));
                } else {
                    holder.nameText.setTextColor(activity.getResources().getColor(R.color.common_grey_dark));
                    holder.labelText.setTextColor(activity.getResources().getColor(R.color.common_grey_dark));
                }
                listener.onFilterSelectionChanged(filterOption.getTypeFilter(), filterOption.getOptionNameEn(), filterOption.isChecked());
            }
        }
    }

    /**
     * Reacts to the checkbox itself. It ignores a reported state that already matches the option,
     * so a repeated report does not reach the listener a second time.
     */
    class CheckChangeListener implements CustomCheckBoxView.OnCheckListener {
        int position;
        ItemViewHolder holder;

        public CheckChangeListener(int position, ItemViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onCheckChanged(View view, boolean checked) {
            FilterOption filterOption = (FilterOption) items.get(position);
            if (filterOption.isChecked() != checked) {
                filterOption.setChecked(checked);
                holder.checkBox.setCheck(filterOption.isChecked());
                if (filterOption.isChecked()) {
                    holder.nameText.setTextColor(activity.getResources().getColor(R.color.common_black));
                    holder.labelText.setTextColor(activity.getResources().getColor(R.color.common_black));
                    holder.subText.setTextColor(activity.getResources().getColor(R.color.common_black));
                } else {
                    holder.nameText.setTextColor(activity.getResources().getColor(R.color.common_grey_dark));
                    holder.labelText.setTextColor(activity.getResources().getColor(R.color.common_grey_dark));
                    holder.subText.setTextColor(activity.getResources().getColor(R.color.common_grey_dark));
                }
                listener.onFilterSelectionChanged(filterOption.getTypeFilter(), filterOption.getOptionNameEn(), filterOption.isChecked());
            }
        }
    }
}
