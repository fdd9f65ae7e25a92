/*
 * Drives the horizontal strip of similar boutiques shown inside an expanded BoutiqueAdapter row.
 * The constructor keeps the given list and the source label, and derives a maximum title width
 * from the screen. onCreateViewHolder inflates a row and binds its views once; onBindViewHolder
 * hands each position to bindItem. bindItem fills the image, texts and badge label by the same
 * rules as the parent row and installs a ripple handler. After a debounce, that handler records an
 * analytics screen name built from the source and forwards the item with isFromSimilar true.
 */
package ae.eltalia.shopping.parenting.boutique;

import app.common.AnalyticsTracker;
import app.common.ViewSizeUtils;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import app.config.UrlConfig;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.constants.ShopSection;

import app.adapter.ItemSelectionListener;

import app.request.EventModel;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import java.util.ArrayList;
import java.util.Date;

/**
 * The list is the parent's expandedItems reference, so clearing it there empties this strip too.
 */
public class SimilarBoutiquesAdapter extends RecyclerView.Adapter {


    private boolean fromHome = false;

    private Context context;
    private String tag = "SimilarBoutiquesAdapter";

    private ArrayList items;
    private ShopSection type;

    private String startsOnPrefix = "Boutique Starts on ";

    private int lastDayWidth = 0;
    private int labelWidth = 0;
    /**
     * Screen width minus 16dp on each side, e.g. 1080 px at density 3 gives 984 px.
     */
    private int titleMaxWidth = 0;
    private BoutiqueAdapter.BoutiqueActionListener listener;
    private ItemSelectionListener homeListener;
    /**
     * Belongs to one adapter instance; the parent builds a new instance on each bind, which starts
     * the debounce over.
     */
    private long lastClickTime = 0;
    private int selectedPosition = -1;
    /**
     * Either "home" or "landing" from the parent; the analytics call is skipped when it is null or
     * blank.
     */
    private String source;

    @Override
    public int getItemCount() {
        return items.size();
    }




    /**
     * Unlike the parent adapter, this one needs no Activity context; the context is used only for
     * resources, inflation, sizing and image loading.
     */
    public SimilarBoutiquesAdapter(Context context, ArrayList items, ShopSection type, BoutiqueAdapter.BoutiqueActionListener listener, String source) {

        this.context = context;
        this.items = items;
        this.type = type;
        this.listener = listener;
        this.source = source;
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        titleMaxWidth = screenWidth - ((int) (this.context.getResources().getDisplayMetrics().density * 16 * 2));

    }



    /**
     * Runs on every bind, so the size, visibility and text set here overwrite whatever a reused
     * holder showed before.
     */
    public void bindItem(SimilarViewHolder holder, final int position) {
        final EventModel item = (EventModel) items.get(position);
        String label = "";

        // A 7.4:1 proportion, slightly flatter than the parent row's 6.4:1 details container.
        ViewSizeUtils.setProportionalSize(context, holder.detailsContainer, 7.4f, 1f);
        Rect rect = new Rect();
        holder.offerLabel.getPaint().getTextBounds("| NEW TODAY", 0, "| NEW TODAY".length(), rect);
        labelWidth = rect.width();
        holder.offerLabel.getPaint().getTextBounds("| LAST DAY", 0, "| LAST DAY".length(), rect);
        lastDayWidth = rect.width();
        // The time-left text is hidden for every similar item, whatever the section type.
        holder.priceText.setVisibility(View.GONE);
        String imageUrl = UrlConfig.getInstance().getEventListingUrl(item.getEventId());
        ImageLoadUtils.loadImage(context, imageUrl, holder.image, R.drawable.defaultimage, PageSource.OTHER, tag);
        // A fixed 1.5:1 proportion, not the stored home image ratio the parent row uses.
        ViewSizeUtils.setProportionalSize(context, holder.image, 1.5f, 1.0f);

        if (type == ShopSection.UPCOMMING) {
            holder.startsOnText.setVisibility(View.VISIBLE);
            String month = AppUtils.formatDateWithOrdinal(new Date(item.getStartDate()), "MMM");
            holder.startsOnText.setText(Html.fromHtml(startsOnPrefix + month));
        } else {
            holder.startsOnText.setVisibility(View.GONE);
        }

        holder.divider.setVisibility(View.GONE);

        // Either text empty makes the details INVISIBLE, keeping its space so cards stay the same
        // height.
        if (item.getDisplayText1().equalsIgnoreCase("") || item.getDisplayText2().equalsIgnoreCase("")) {
            holder.detailsContainer.setVisibility(View.INVISIBLE);

        } else {
            holder.detailsContainer.setVisibility(View.VISIBLE);
            holder.primaryText.setText(item.getDisplayText1());
            holder.secondaryText.setText(item.getDisplayText2());
        }

        // Same badge precedence as the parent: LAST_DAY favours the last-day flag, other
        // non-upcoming sections favour new-day, and upcoming items get none.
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

        holder.divider.setVisibility(View.GONE);
        holder.offerLabel.setText(" " + label);
        Rect rect1 = new Rect();
        holder.offerLabel.getPaint().getTextBounds(label, 0, label.length(), rect1);
        // Reserves the badge width plus 20 px, e.g. 984 - (80 + 20) = 884 px for the title.
        labelWidth = rect1.width() + 20;
        holder.title.setMaxWidth(titleMaxWidth - labelWidth);

        holder.title.setText(item.getEventName().toUpperCase());
        holder.subtitle.setText(item.getShortDescription().toUpperCase());

        holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                long currentClickTime = System.currentTimeMillis();
                // A second trigger within 1000 ms is dropped and resets the timestamp to 0, so the
                // next one is handled.
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = 0;
                } else {
                    lastClickTime = currentClickTime;

                    if (fromHome) {
                        if(homeListener != null){
                            // The screen name keeps its leading space, e.g. " boutiques|similar
                            // boutiques|landing".
                            if (source != null && source.trim().length() > 0) {
                                AnalyticsTracker.trackScreenName(" boutiques|similar boutiques|" + source);
                            }
                            homeListener.onSelectionChanged(item, true);
                        }
                    } else {
                        if (SimilarBoutiquesAdapter.this.listener != null) {
                            if (source != null && source.trim().length() > 0) {
                                AnalyticsTracker.trackScreenName(" boutiques|similar boutiques|" + source);
                            }
                            // Tells the shared listener the tap came from the similar strip, not
                            // from a main row.
                            SimilarBoutiquesAdapter.this.listener.onBoutiqueClick(item, true);
                        }
                    }
                }
            }
        });
    }


    @Override
    public SimilarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the RecyclerView supply layout
        // params for the row.
        View v = LayoutInflater.from(context).inflate(R.layout.similar_boutique_list_item, parent, false);
        return new SimilarViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SimilarViewHolder.
        bindItem((SimilarViewHolder) holder, position);
    }


    /**
     * Looks each view up once when created; the tap target uses the similarRippleView id, not the
     * parent row's rippleView.
     */
    public class SimilarViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;
        TextView tagline;
        TextView primaryText, secondaryText;
        TextView priceText;
        TextView offerLabel;
        TextView startsOnText;
        RelativeLayout offerContainer;
        LinearLayout detailsContainer;
        View divider;
        RippleView rippleView;

        public SimilarViewHolder(View convertView) {
            super(convertView);
            image = convertView.findViewById(R.id.image);
            title = convertView.findViewById(R.id.title);
            subtitle = convertView.findViewById(R.id.subtitle);
            offerLabel = convertView.findViewById(R.id.offerLabel);
            startsOnText = convertView.findViewById(R.id.startsOnText);
            divider = convertView.findViewById(R.id.divider);

            tagline = convertView.findViewById(R.id.tagline);
            primaryText = convertView.findViewById(R.id.primaryText);
            secondaryText = convertView.findViewById(R.id.secondaryText);
            detailsContainer = convertView.findViewById(R.id.detailsContainer);
            offerContainer = convertView.findViewById(R.id.offerContainer);
            priceText = convertView.findViewById(R.id.price_text);
            rippleView = convertView.findViewById(R.id.similarRippleView);
        }
    }


}
