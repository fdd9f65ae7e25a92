/*
 * Renders a list of items whose look depends on a state code held in each item. setItems stores
 * the caller's list by reference, and updateKickStates (or the holder's animateKick) writes state
 * 7 into the selected item and states 1 to 3 and 4 to 6 into up to three neighbours on each side.
 * bindItem then turns each state into a width, margin, alignment and alpha for both of the
 * holder's views. The state writers do not notify the adapter, so callers must trigger a rebind
 * afterwards. The view holder is a non-static inner class that reads and writes the adapter's
 * items list and animatedIndex directly.
 */
package app.fetus.torrinix;

import app.common.AppUtils2;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TorriNixAdapter  extends RecyclerView.Adapter {
    private final String adapterTag = "DiscreteAdapterKidsTorriNix";
    private RecyclerView recyclerView;
    /**
     * Raw list of LayoutMetrics, cast on every access. It stays null until setItems and is the
     * caller's own list object, so the state writes below also show up in the caller's list.
     */
    private ArrayList items;
    private Context context;
    /**
     * Rebuilt on every bind. Within one bind the same params object is given to both countView and
     * imageView, so the two always share size, margins and rules.
     */
    private android.widget.RelativeLayout.LayoutParams layoutParams;

    public TorriNixAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both updateKickStates and animateKick reset this to 0.
     */
    private int animatedIndex;

    @Override
    public int getItemCount() {
        // A null or empty list reports 0, so nothing is bound before setItems supplies data.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * Reads the item at position and sets its icon, count text and colour filter. It then picks
     * layout and alpha from the item's getPadding state code.
     */
    public void bindItem(final TorriNixViewHolder holder, final int position) {
        // The colour is resolved through the holder's own view context, not the adapter's stored
        // context.
        final int mCurrentDotColor = androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), ColorRes.kickIconTint);
        LayoutMetrics obj = (LayoutMetrics) items.get(position);
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException on the first bind.
        AppUtils2.prepareActivity((Activity) context);
        // The item's getWidth value is used as a drawable resource id, and getHeight is shown as
        // the count text.
        holder.imageView.setImageResource(obj.getWidth());
        holder.imageView.setColorFilter(mCurrentDotColor);
        holder.countView.setText(String.valueOf(obj.getHeight()));
        holder.imageView.setImageResource(obj.getWidth());
        holder.imageView.setColorFilter(mCurrentDotColor);
        // This filter is applied last and replaces the tint set above, so the image is drawn with
        // the white filter.
        holder.imageView.setColorFilter(Color.WHITE);
        // State 7 is the selected item; states 1-3 and 4-6 shrink and fade with distance on either side of it.
        if (obj.getPadding() == 7) {
            // The selected state fills the parent in both directions, is centred vertically and is
            // fully opaque.
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.countView.setLayoutParams(layoutParams);
            holder.imageView.setLayoutParams(layoutParams);
            holder.imageView.setAlpha(1);
            holder.countView.setAlpha(1);
        } else if (obj.getPadding() < 4) {
            // Example: a state-3 item becomes a 25dp-wide box with no margin at alpha 0.1. It is
            // the smallest and faintest item on this side.
            if (obj.getPadding() == 3) {
                layoutParams = new RelativeLayout.LayoutParams(
                        (int) AppUtils2.dpToPx(25.0f, context),
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                holder.imageView.setAlpha(0.1f);
                holder.countView.setAlpha(0.1f);
            } else if (obj.getPadding() == 2) {
                layoutParams = new RelativeLayout.LayoutParams(
                        (int) AppUtils2.dpToPx(35.0f, context),
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                // State 2 is 35dp wide with a 10dp right margin at alpha 0.3.
                layoutParams.setMargins(0, 0, (int) AppUtils2.dpToPx(10.0f, context), 0);
                holder.imageView.setAlpha(0.3f);
                holder.countView.setAlpha(0.3f);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                // State 1 keeps full width but is inset 12dp from the right at alpha 0.5.
                layoutParams.setMargins(0, 0, (int) AppUtils2.dpToPx(12.0f, context), 0);
                holder.imageView.setAlpha(0.5f);
                holder.countView.setAlpha(0.5f);
            }
            // Every box in this group is pinned to the parent's right edge, so the narrower ones
            // shrink toward the right.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.countView.setLayoutParams(layoutParams);
            holder.imageView.setLayoutParams(layoutParams);

        } else {
            // This branch takes 4, 5, 6 and any other value except 7 or below 4. It mirrors the
            // right-hand group, using left margins instead of right ones.
            if (obj.getPadding() == 6) {
                layoutParams = new RelativeLayout.LayoutParams(
                        (int) AppUtils2.dpToPx(25.0f, context),
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                holder.imageView.setAlpha(0.1f);
                holder.countView.setAlpha(0.1f);
            } else if (obj.getPadding() == 5) {
                layoutParams = new RelativeLayout.LayoutParams(
                        (int) AppUtils2.dpToPx(35.0f, context),
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                layoutParams.setMargins((int) AppUtils2.dpToPx(10.0f, context), 0, 0, 0);
                holder.imageView.setAlpha(0.3f);
                holder.countView.setAlpha(0.3f);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                layoutParams.setMargins((int) AppUtils2.dpToPx(12.0f, context), 0, 0, 0);
                holder.imageView.setAlpha(0.5f);
                holder.countView.setAlpha(0.5f);
            }
            // No horizontal rule is set here, so RelativeLayout places the 25dp and 35dp boxes at
            // the parent's left edge. The vertical rule centres them.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.countView.setLayoutParams(layoutParams);
            holder.imageView.setLayoutParams(layoutParams);
        }
        // Centres the count text inside whatever box size the state chose.
        holder.countView.setGravity(Gravity.CENTER);
        // Forces a redraw of both views with the new params and alpha.
        holder.countView.invalidate();
        holder.imageView.invalidate();
    }

    @Override
    public TorriNixViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.itemTorriNix, viewGroup, false);
        return new TorriNixViewHolder(view);
    }

    /**
     * Keeps the given list by reference and rebinds every row, so each item's current state code
     * is redrawn.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Assigns state codes by index and does not redraw, so callers must notify afterwards.
     * selected must be non-negative. m1 to m3 are skipped only when negative, so any other value
     * must be below the list size. a1 to a3 are skipped only on exactly -1 or when not below the
     * size, so any other value must be non-negative. Writes run in order, so a shared index keeps
     * the last state written. Example with 9 items: selected=4, m1=3, m2=2, m3=1, a1=5, a2=6, a3=7
     * gives states 3→1, 2→2, 1→3, 4→7, 5→4, 6→5, 7→6.
     */
    public void updateKickStates(int selected, int m1, int m2, int m3, int a1, int a2, int a3) {
        animatedIndex = 0;
        if (items != null && items.size() > 0) {
            if (selected < items.size()) {
                ((LayoutMetrics) items.get(selected)).setColumns(-1);
                ((LayoutMetrics) items.get(selected)).setRows(200);
                ((LayoutMetrics) items.get(selected)).setPadding(7);
                // The nearest neighbour gets the largest factors (1 and 0.5). m2 and m3 step down
                // to 0.8/0.4 and 0.6/0.3.
                if (m1 >= 0) {
                    ((LayoutMetrics) items.get(m1)).setPadding(1);
                    ((LayoutMetrics) items.get(m1)).setMarginLeft(0.5f);
                    ((LayoutMetrics) items.get(m1)).setTextSize(1f);
                    ((LayoutMetrics) items.get(m1)).setMarginTop(1f);
                    ((LayoutMetrics) items.get(m1)).setColumns(-1);
                    ((LayoutMetrics) items.get(m1)).setRows(200);
                }
                if (m2 >= 0) {
                    ((LayoutMetrics) items.get(m2)).setPadding(2);
                    ((LayoutMetrics) items.get(m2)).setMarginLeft(0.4f);
                    ((LayoutMetrics) items.get(m2)).setTextSize(0.8f);
                    ((LayoutMetrics) items.get(m2)).setMarginTop(0.8f);
                    ((LayoutMetrics) items.get(m2)).setColumns(-1);
                    ((LayoutMetrics) items.get(m2)).setRows(200);
                }
                if (m3 >= 0) {
                    ((LayoutMetrics) items.get(m3)).setPadding(3);
                    ((LayoutMetrics) items.get(m3)).setMarginLeft(0.3f);
                    ((LayoutMetrics) items.get(m3)).setTextSize(0.6f);
                    ((LayoutMetrics) items.get(m3)).setMarginTop(0.6f);
                    ((LayoutMetrics) items.get(m3)).setColumns(-1);
                    ((LayoutMetrics) items.get(m3)).setRows(200);
                }

                // The a-side mirrors the m-side factors, with state codes 4 to 6 instead of 1 to
                // 3.
                if (a1 != -1) {
                    if (a1 < items.size()) {
                        ((LayoutMetrics) items.get(a1)).setPadding(4);
                        ((LayoutMetrics) items.get(a1)).setMarginLeft(0.5f);
                        ((LayoutMetrics) items.get(a1)).setTextSize(1f);
                        ((LayoutMetrics) items.get(a1)).setMarginTop(1f);
                        ((LayoutMetrics) items.get(a1)).setColumns(-1);
                        ((LayoutMetrics) items.get(a1)).setRows(200);
                    }
                }
                if (a2 != -1) {
                    if (a2 < items.size()) {
                        ((LayoutMetrics) items.get(a2)).setPadding(5);
                        ((LayoutMetrics) items.get(a2)).setMarginLeft(0.4f);
                        ((LayoutMetrics) items.get(a2)).setTextSize(0.8f);
                        ((LayoutMetrics) items.get(a2)).setMarginTop(0.8f);
                        ((LayoutMetrics) items.get(a2)).setColumns(-1);
                        ((LayoutMetrics) items.get(a2)).setRows(200);
                    }
                }
                if (a3 != -1) {
                    if (a3 < items.size()) {
                        ((LayoutMetrics) items.get(a3)).setPadding(6);
                        ((LayoutMetrics) items.get(a3)).setMarginLeft(0.3f);
                        ((LayoutMetrics) items.get(a3)).setTextSize(0.6f);
                        ((LayoutMetrics) items.get(a3)).setMarginTop(0.6f);
                        ((LayoutMetrics) items.get(a3)).setColumns(-1);
                        ((LayoutMetrics) items.get(a3)).setRows(200);
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the RecyclerView this adapter is attached to.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder.
        bindItem((TorriNixViewHolder) holder, position);
    }

    /**
     * Being an inner class, each holder works on the enclosing adapter's items and animatedIndex.
     */
    class TorriNixViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView countView;
        private RelativeLayout container;

        public TorriNixViewHolder(View itemView) {
            super(itemView);
            // Looks these ids up in the inflated item view; findViewById yields null for any id
            // the layout lacks.
            imageView = itemView.findViewById(ViewIds.kickImage);
            countView = itemView.findViewById(ViewIds.torriNix);
            container = itemView.findViewById(ViewIds.kickContainer);
        }

        /**
         * Assigns the same state codes and neighbour factors as updateKickStates, with the same
         * index rules. For the selected item it also stores pivot values and a ratio taken from
         * this holder's measured views.
         */
        public void animateKick(int selected, int m1, int m2, int m3, int a1, int a2, int a3) {
            animatedIndex = 0;
            if (items != null && items.size() > 0) {
                if (selected < items.size()) {
                    float containerHeight = ((View) imageView.getParent()).getHeight();
                    // This is the parent height over the image height. Example: 300px over 100px
                    // gives 3.0. Before layout the image height is 0, so float division yields
                    // Infinity, or NaN if both heights are 0.
                    float temp = containerHeight / imageView.getHeight();
                    ((LayoutMetrics) items.get(selected)).setScaleX(imageView.getWidth() * 0.5f);
                    ((LayoutMetrics) items.get(selected)).setScaleY(0f);
                    ((LayoutMetrics) items.get(selected)).setStrokeWidth(temp);
                    ((LayoutMetrics) items.get(selected)).setColumns(-1);
                    ((LayoutMetrics) items.get(selected)).setRows(200);
                    // The pivot is set at the horizontal centre and the top edge, so any scaling
                    // of the image grows downward from its top centre.
                    imageView.setPivotX(imageView.getWidth() * 0.5f);
                    imageView.setPivotY(0f);
                    ((LayoutMetrics) items.get(selected)).setPadding(7);
                    if (m1 >= 0) {
                        ((LayoutMetrics) items.get(m1)).setPadding(1);
                        ((LayoutMetrics) items.get(m1)).setMarginLeft(0.5f);
                        ((LayoutMetrics) items.get(m1)).setTextSize(1f);
                        ((LayoutMetrics) items.get(m1)).setMarginTop(1f);
                        ((LayoutMetrics) items.get(m1)).setColumns(-1);
                        ((LayoutMetrics) items.get(m1)).setRows(200);
                    }
                    if (m2 >= 0) {
                        ((LayoutMetrics) items.get(m2)).setPadding(2);
                        ((LayoutMetrics) items.get(m2)).setMarginLeft(0.4f);
                        ((LayoutMetrics) items.get(m2)).setTextSize(0.8f);
                        ((LayoutMetrics) items.get(m2)).setMarginTop(0.8f);
                        ((LayoutMetrics) items.get(m2)).setColumns(-1);
                        ((LayoutMetrics) items.get(m2)).setRows(200);
                    }
                    if (m3 >= 0) {
                        ((LayoutMetrics) items.get(m3)).setPadding(3);
                        ((LayoutMetrics) items.get(m3)).setMarginLeft(0.3f);
                        ((LayoutMetrics) items.get(m3)).setTextSize(0.6f);
                        ((LayoutMetrics) items.get(m3)).setMarginTop(0.6f);
                        ((LayoutMetrics) items.get(m3)).setColumns(-1);
                        ((LayoutMetrics) items.get(m3)).setRows(200);
                    }

                    if (a1 != -1) {
                        if (a1 < items.size()) {
                            ((LayoutMetrics) items.get(a1)).setPadding(4);
                            ((LayoutMetrics) items.get(a1)).setMarginLeft(0.5f);
                            ((LayoutMetrics) items.get(a1)).setTextSize(1f);
                            ((LayoutMetrics) items.get(a1)).setMarginTop(1f);
                            ((LayoutMetrics) items.get(a1)).setColumns(-1);
                            ((LayoutMetrics) items.get(a1)).setRows(200);
                        }
                    }
                    if (a2 != -1) {
                        if (a2 < items.size()) {
                            ((LayoutMetrics) items.get(a2)).setPadding(5);
                            ((LayoutMetrics) items.get(a2)).setMarginLeft(0.4f);
                            ((LayoutMetrics) items.get(a2)).setTextSize(0.8f);
                            ((LayoutMetrics) items.get(a2)).setMarginTop(0.8f);
                            ((LayoutMetrics) items.get(a2)).setColumns(-1);
                            ((LayoutMetrics) items.get(a2)).setRows(200);
                        }
                    }

                    if (a3 != -1) {
                        if (a3 < items.size()) {
                            ((LayoutMetrics) items.get(a3)).setPadding(6);
                            ((LayoutMetrics) items.get(a3)).setMarginLeft(0.3f);
                            ((LayoutMetrics) items.get(a3)).setTextSize(0.6f);
                            ((LayoutMetrics) items.get(a3)).setMarginTop(0.6f);
                            ((LayoutMetrics) items.get(a3)).setColumns(-1);
                            ((LayoutMetrics) items.get(a3)).setRows(200);
                        }
                    }
                }
            }
        }

        /**
         * Marks only the selected item as state 7. Neighbours are left unchanged and nothing is
         * redrawn. selected must be a valid index, because it is not checked.
         */
        public void prepareKick(int selected) {
            ((LayoutMetrics) items.get(selected)).setPadding(7);
            float containerHeight = ((View) imageView.getParent()).getHeight();
            float temp = containerHeight / imageView.getHeight();
        }
    }

}
