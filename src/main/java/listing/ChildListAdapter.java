/*
 * Shows a list of ChildDetails rows in a RecyclerView, one ChildViewHolder per row. setChildList
 * stores the list and refreshes the view, and binding sets each row's name, age and selected or
 * unselected style. Clicks reach the ItemClickListener given to each holder. The Context used
 * while binding is captured in onCreateViewHolder, which RecyclerView calls before it binds that
 * holder.
 */
package listing;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils2;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.util.ArrayList;

public class ChildListAdapter extends RecyclerView.Adapter<ChildViewHolder> {


    /**
     * Raw list; each element must be a ChildDetails, since binding casts it without checking.
     */
    private ArrayList childList;
    private ItemClickListener listener;
    private Context context;
    public ChildListAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindChildItem(ChildViewHolder holder, int i) {
        ChildDetails child = (ChildDetails) childList.get(i);
        new StringBuilder().append("test").append(child.toString());
        // The Roboto Medium font is loaded from assets on every bind and applied only to the name.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        holder.nameText.setTypeface(tf);
        holder.ageText.setText(child.getChildAge());
        holder.nameText.setText(child.getChildName());
        // Selected rows show the badge in the selected colour on the selected background.
        if (child.isSelected()) {
            new StringBuilder().append("test").append(holder.container);
            holder.badgeText.setVisibility(View.VISIBLE);
            holder.badgeText.setTextColor(ContextCompat.getColor(context, ColorRes.selectedTextColor));
            holder.container.setBackgroundResource(DrawableIds.selectedChildBackground);
            // Both states use 5 dp of top and bottom padding, converted to pixels, and none at the
            // sides.
            holder.container.setPadding(0, (int) AppUtils2.dpToPxFloat(context, 5.0F), 0, (int) AppUtils2.dpToPxFloat(context, 5.0F));
        } else {
            // The badge is hidden here and given the unselected colour.
            holder.badgeText.setVisibility(View.GONE);
            holder.badgeText.setTextColor(ContextCompat.getColor(context, ColorRes.unselectedTextColor));
            holder.container.setBackgroundResource(DrawableIds.unselectedChildBackground);
            holder.container.setPadding(0, (int) AppUtils2.dpToPxFloat(context, 5.0F), 0, (int) AppUtils2.dpToPxFloat(context, 5.0F));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setChildList has been called.
        if (childList == null) return 0;
        else {
            return childList.size();
        }
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.childListItem, viewGroup, false);
        ChildViewHolder viewHolder = new ChildViewHolder(view, listener);
        return viewHolder;

    }

    /**
     * childList must be non-null, since its size is read first; the adapter keeps the caller's
     * list itself, so later changes to it need another refresh.
     */
    public void setChildList(ArrayList childList) {
        new StringBuilder().append("size:").append(childList.size());
        this.childList = childList;
        // notifyDataSetChanged makes every visible row bind again.
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(ChildViewHolder viewHolder, int i) {

        bindChildItem(viewHolder, i);
    }
}
