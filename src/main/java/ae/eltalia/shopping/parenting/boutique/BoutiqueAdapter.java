/*
 * Renders each row of a boutique list: image, title and subtitle, a badge label, details texts, a
 * time-left or starts-on line, and an optional inline strip of similar boutiques. getView reuses
 * inflated rows through a view holder kept in the row's tag and fills it from the EventModel at
 * that position. Click and long-click handlers record the tapped position in expandedPosition and
 * fetch similar events into expandedItems; a later getView for that position shows them through a
 * SimilarBoutiquesAdapter. Neither the handlers nor collapse refresh the list, so the host must
 * redraw the rows for a change to appear.
 */
package ae.eltalia.shopping.parenting.boutique;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;

import app.widget.ListItemDecoration;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.ImageUtils;

import app.config.AppPrefsHelper;
import app.config.UrlConfig;

import app.log.Logger;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.constants.ShopSection;

import app.request.EventModel;

import app.listing2.BoutiqueViewMoreRequestHelper;

import app.config3.AppController2;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import java.util.ArrayList;
import java.util.Date;

/**
 * The same items list is handed to ArrayAdapter and kept here, and getCount reads its size, so
 * clearItems and addItems change the caller's list too.
 */
public class BoutiqueAdapter extends ArrayAdapter {


    /**
     * Chooses the image loader per row and the source label ("home" or "landing") handed to the
     * similar-items adapter.
     */
    private boolean fromHome = false;

    private Context context;
    private String tag = "BoutiqueFragmentAdapter";

    private ArrayList items;
    private ShopSection type;
    private LayoutInflater inflater = null;

    private String startsOnPrefix = "Boutique Starts on ";

    /**
     * Read from cart prefs with a default of 0; only their ratio is used, to size the row image.
     */
    private int imageWidth;
    private int imageHeight;

    private int labelWidth = 0;
    private BoutiqueActionListener listener;

    /**
     * Screen width minus 16dp on each side, e.g. 1080 px at density 3 gives 1080 - 96 = 984 px;
     * the title's maximum width is taken from this.
     */
    private int titleParentWidth = 0;

    /**
     * -1 means no row is expanded; a row shows its similar items only when this equals its
     * position and expandedItems is non-empty.
     */
    private int expandedPosition = -1;         // Index for inline similar items
    private ArrayList expandedItems;           //  Actual similar items for that position
    /**
     * One timestamp for the whole adapter, so two quick taps on different rows also count as a
     * double tap.
     */
    private long lastClickTime = 0;

    private DisplayMetrics metrics;

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return items;
    }

    public int getExpandedIndex() {
        return expandedPosition;
    }

    /**
     * Clears expandedItems in place, which also empties any SimilarBoutiquesAdapter built on that
     * same list reference.
     */
    public void collapse() {
        expandedPosition = -1;
        if (expandedItems != null && expandedItems.size() > 0) {
            expandedItems.clear();
        }
    }

    public boolean hasExpandedItems() {
        return expandedItems != null && expandedItems.size() > 0;
    }


    /**
     * The context must be a BaseActivity, since the window manager is reached through that cast;
     * any other context type throws ClassCastException.
     */
    public BoutiqueAdapter(Context context, ArrayList items, ShopSection type, BoutiqueActionListener listener, boolean fromHome) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.context = context;
        this.items = items;
        this.type = type;

        imageWidth = AppPrefsHelper.getCartPrefs().getInt(tag, "boutiqueImageWidth", 0);
        imageHeight = AppPrefsHelper.getCartPrefs().getInt(tag, "boutiqueImageHeight", 0);
        this.listener = listener;
        this.fromHome = fromHome;
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        titleParentWidth = screenWidth - ((int) (this.context.getResources().getDisplayMetrics().density * 16 * 2));

        System.out.println("screenWidth : " + screenWidth + " eventTitleParentWidth :" + titleParentWidth);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        System.out.println("eventTitleParentWidth: " + titleParentWidth + " px");
        metrics = new DisplayMetrics();
        ((BaseActivity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BoutiqueViewHolder holder;
        // Everything in this branch runs once per inflated row, so settings here carry over when
        // the row is reused for another position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.boutique_list_item, null);
            holder = new BoutiqueViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.title = convertView.findViewById(R.id.title);
            holder.subtitle = convertView.findViewById(R.id.subtitle);
            holder.offerLabel = convertView.findViewById(R.id.offerLabel);
            holder.startsOnText = convertView.findViewById(R.id.startsOnText);
            holder.divider = convertView.findViewById(R.id.divider);

            holder.dateLabel = convertView.findViewById(R.id.tagline);
            holder.primaryText = convertView.findViewById(R.id.primaryText);
            holder.secondaryText = convertView.findViewById(R.id.secondaryText);
            holder.detailsContainer = convertView.findViewById(R.id.detailsContainer);
            holder.offerContainer = convertView.findViewById(R.id.offerContainer);
            holder.badgeText = convertView.findViewById(R.id.badge_text);


            // expanded container
            holder.expandedContainer = convertView.findViewById(R.id.expandedContainer);
            holder.similarList = convertView.findViewById(R.id.similarList);
            holder.rippleView = convertView.findViewById(R.id.rippleView);

            // Fixes the details container to a 6.4:1 width-to-height proportion.
            ViewSizeUtils.setProportionalSize(context, holder.detailsContainer, 6.4f, 1f);
            Rect rect = new Rect();
            holder.offerLabel.getPaint().getTextBounds(context.getString(R.string.label_new_today), 0, context.getString(R.string.label_new_today).length(), rect);
            labelWidth = rect.width();
            holder.offerLabel.getPaint().getTextBounds(context.getString(R.string.label_last_day), 0, context.getString(R.string.label_last_day).length(), rect);
            holder.priceText = convertView.findViewById(R.id.price_text);

            // Lays out similar items horizontally and reverses them when the app is right-to-left;
            // the decoration is added only here so reused rows do not stack extra spacing.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, AppController2.cacheHelper.isRtl());
            holder.similarList.setLayoutManager(layoutManager);
            ListItemDecoration itemDecor = new ListItemDecoration(context, 7, 0, true, false);
            holder.similarList.addItemDecoration(itemDecor);

            convertView.setTag(holder);
        } else {
            holder = (BoutiqueViewHolder) convertView.getTag();
        }

        // Items must be EventModel instances or this cast throws.
        final EventModel item = (EventModel) items.get(position);

        AppUtils2.getDensityDpi(context);

        holder.priceText.setText(AppUtils.formatTimeLeft(context, item.getTimeRemaining()));


        final String imageUrl = UrlConfig.getInstance().getEventListingUrl(item.getEventId());

        // Home rows go through the loader that also handles GIFs; other rows use the default-image
        // loader.
        if (fromHome) {
            ImageUtils.loadImageOrGif(context, holder.image, imageUrl, "dirTypeButiqueImages", tag);
        } else {
            ImageLoadUtils.loadImage(context, imageUrl, holder.image, R.drawable.defaultimage, PageSource.OTHER, tag);
        }


        // Without stored dimensions the image uses a 1.106:1 proportion; otherwise width / height,
        // e.g. 400 x 300 gives 1.333:1.
        if (imageWidth == 0 && imageHeight == 0) {
            Logger.getInstance().logError(tag, "default width ratio set");
            ViewSizeUtils.setProportionalSize(context, holder.image, 1.106f, 1.0f);
        } else {
            float homeWidthRatio = (float) imageWidth / (float) imageHeight;
            Logger.getInstance().logError(tag, "width ration set as per home width ratio:" + homeWidthRatio);
            ViewSizeUtils.setProportionalSize(context, holder.image, homeWidthRatio, 1.0f);
        }

        String label = "";

        // If either display text is empty the container is made INVISIBLE, which keeps its space
        // so row heights stay consistent.
        if (item.getDisplayText1().equalsIgnoreCase("") || item.getDisplayText2().equalsIgnoreCase("")) {
            holder.detailsContainer.setVisibility(View.INVISIBLE);

        } else {
            holder.detailsContainer.setVisibility(View.VISIBLE);
            holder.primaryText.setText(item.getDisplayText1());
            holder.secondaryText.setText(item.getDisplayText2());
        }


        // Upcoming rows get no badge. The LAST_DAY section prefers the last-day flag over the
        // new-day flag; all other sections check new-day first. Flags count only when equal to
        // "1", ignoring case.
        if (type == ShopSection.UPCOMMING) {
            holder.divider.setVisibility(View.GONE);
        } else if (type == ShopSection.LAST_DAY) {
            if (((EventModel) items.get(position)).getLastDay().equalsIgnoreCase("1")) {
                label = context.getResources().getString(R.string.last_day);
            } else if (((EventModel) items.get(position)).getNewDay().equalsIgnoreCase("1")) {
                label = context.getResources().getString(R.string.new_today);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            if (((EventModel) items.get(position)).getNewDay().equalsIgnoreCase("1")) {
                label = context.getResources().getString(R.string.new_today);
            } else if (((EventModel) items.get(position)).getLastDay().equalsIgnoreCase("1")) {
                label = context.getResources().getString(R.string.last_day);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }
        if (type == ShopSection.UPCOMMING) {
            holder.startsOnText.setVisibility(View.VISIBLE);

            // Start date is taken as epoch milliseconds and formatted with the "MMM" pattern after
            // the fixed prefix.
            String month = AppUtils.formatDateWithOrdinal(new Date(item.getStartDate()), "MMM");

            holder.startsOnText.setText(Html.fromHtml(startsOnPrefix + month));
        } else {
            holder.startsOnText.setVisibility(View.GONE);
        }
        // This unconditional call leaves the divider hidden on every row, whichever branch ran
        // above.
        holder.divider.setVisibility(View.GONE);
        holder.offerLabel.setText(" " + label);
        Rect rect = new Rect();
        holder.offerLabel.getPaint().getTextBounds(label, 0, label.length(), rect);
        // The label's text width plus 20 px is reserved beside the title, e.g. 984 - (100 + 20) =
        // 864 px; an empty label reserves only 20 px.
        labelWidth = rect.width() + 20;
        holder.title.setMaxWidth(titleParentWidth - labelWidth);

        holder.title.setText(item.getEventName().toUpperCase());
        holder.subtitle.setText(item.getShortDescription().toUpperCase());


        // hide the time left text in UPCOMMING type
        if (type == ShopSection.UPCOMMING) {
            holder.priceText.setVisibility(View.GONE);
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
        }


        Logger.getInstance().logError(tag, item.getEventId());


        Logger.getInstance().logError(tag, item.toString());
        // Replaced on every bind, so the handler always captures this position's item.
        holder.rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentClickTime = System.currentTimeMillis();
                // A second tap within 1000 ms is dropped and resets the timestamp to 0, so a third
                // tap goes through; e.g. taps at 5000, 5400 and 5600 ms: the second is ignored,
                // the third handled.
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = 0;
                } else {
                    lastClickTime = currentClickTime;

                    if (listener != null) {
                        listener.onBoutiqueClick(item, false);
                    }

                    // Set before the request so the responses below can tell whether this row is
                    // still the one last tapped.
                    expandedPosition = position;

                    new BoutiqueViewMoreRequestHelper(new BoutiqueViewMoreRequestHelper.ViewMoreListener() {
                        @Override
                        public void onEventsLoaded(ArrayList eventList) {
                            // A response arriving after another row was tapped is discarded, so a
                            // slow request cannot expand the wrong row.
                            if (expandedPosition == position) {
                                expandedItems = eventList;
                            }

                        }

                        @Override
                        public void onError() {
                            if (expandedPosition == position) {
                                expandedItems = null;
                            }
                        }
                    }).requestViewMore(item.getEventId());
                }
            }
        });

        // Stores the fetched list without checking the position and then calls onExpandRequested
        // so the host can redraw; the listener must be non-null for this success path.
        holder.rippleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                expandedPosition = position;
                Logger.getInstance().logError(tag, "expandPosition:" + expandedPosition);
                new BoutiqueViewMoreRequestHelper(new BoutiqueViewMoreRequestHelper.ViewMoreListener() {
                    @Override
                    public void onEventsLoaded(ArrayList eventList) {
                        expandedItems = eventList;
                        listener.onExpandRequested();
                    }

                    @Override
                    public void onError() {

                    }
                }).requestViewMore(item.getEventId());
                // Returning true consumes the long press, so the click handler does not also run.
                return true;
            }
        });


        // A new SimilarBoutiquesAdapter is built on each bind of the expanded row, holding the
        // expandedItems list itself rather than a copy.
        if (expandedPosition >= 0 && expandedPosition == position && expandedItems != null && expandedItems.size() > 0) {
            AnimationUtils.loadAnimation(context, ae.eltalia.shopping.parenting.R.anim.slide_down);
            holder.expandedContainer.setVisibility(View.VISIBLE);


            final SimilarBoutiquesAdapter similarAdapter;
            if (fromHome) {
                // The source string is appended to the analytics screen name when a similar item
                // is tapped.
                similarAdapter = new SimilarBoutiquesAdapter(context, expandedItems, this.type, this.listener, "home");
            } else {
                similarAdapter = new SimilarBoutiquesAdapter(context, expandedItems, this.type, this.listener, "landing");
            }

            holder.similarList.setAdapter(similarAdapter);


        } else {
            holder.expandedContainer.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * Appends to the shared items list and refreshes the rows.
     */
    public void addItems(ArrayList expandedEventList) {
        items.addAll(expandedEventList);
        notifyDataSetChanged();
    }


    /**
     * Caches the row's views so reused rows skip repeated findViewById lookups.
     */
    class BoutiqueViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;
        TextView dateLabel;
        TextView primaryText, secondaryText;
        TextView priceText;
        TextView offerLabel;
        TextView startsOnText;
        TextView badgeText;
        RelativeLayout offerContainer;
        LinearLayout detailsContainer;
        View divider;
        LinearLayout expandedContainer;
        RecyclerView similarList;
        RippleView rippleView;
    }

    /**
     * onBoutiqueClick gets isFromSimilar false from this adapter's rows and true from the
     * similar-items strip; onExpandRequested follows a successful long-press fetch.
     */
    public interface BoutiqueActionListener {
        void onBoutiqueClick(EventModel eventModel, boolean isFromSimilar);

        void onExpandRequested();
    }

}
