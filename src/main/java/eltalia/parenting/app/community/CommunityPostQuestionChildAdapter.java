/*
 * Shows child profiles as cards, each with a name, an age and a checked or unchecked icon. setData
 * supplies the list and one shared click listener, then redraws everything, and getItemCount
 * reports zero until that happens. Each bind sets the card's margin and size and writes the
 * position into the name and age views' tags. It also attaches the shared listener to the name
 * view, so the caller can find the tapped child by tag. List elements are cast to ChildDetails
 * when bound.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.api.network.model.ChildDetails;
import app.log.Logger;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.common.ViewSizeUtils;
import app.common.AppUtils2;

import java.util.ArrayList;

public class CommunityPostQuestionChildAdapter extends RecyclerView.Adapter {
    private final String logTag = "CommunityPostQuestionChildAdapter";
    private Context context;
    private ArrayList childList;
    private View.OnClickListener clickListener;

    public CommunityPostQuestionChildAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list, as before the first setData, shows no items, so a bind never runs without
        // data.
        if (childList != null)
            return childList.size();
        else
            return 0;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout_ attributes on the item layout's root are not
        // applied.
        View adapterView = layoutInflater.inflate(LayoutRes.postQuestionChildItem, null);

        ChildViewHolder itemHolder = new ChildViewHolder(adapterView);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChildViewHolder childHolder = (ChildViewHolder) holder;
        bindItem(childHolder, position);
    }

    public void bindItem(final ChildViewHolder childHolder, final int position) {
        // The last card gets no right margin and every other card gets a 5 dp right margin. With
        // three children, positions 0 and 1 get 5 dp and position 2 gets 0. Both branches set
        // margins because a recycled holder keeps the params from its previous position.
        if (position == childList.size() - 1) {
            // The cast requires the card's parent in the item layout to be a LinearLayout, or a
            // ClassCastException is thrown.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childHolder.cardView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            childHolder.cardView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childHolder.cardView.getLayoutParams();
            layoutParams.setMargins(0, 0, Math.round(AppUtils2.dpToPx(context, 5)), 0);
            childHolder.cardView.setLayoutParams(layoutParams);
        }

        ViewSizeUtils.setProportionalSize(context, childHolder.cardView, 2.27f, 3.9f);

        final ChildDetails childDetails = (ChildDetails) childList.get(position);

        Logger.getInstance().info(logTag, "onBindViewHolder==>" + position + " >> ChildDetailsModel: " + childDetails);
        // Both tags hold the adapter position so the shared listener can map a tapped view back to
        // childList. Only the name view gets the listener here.
        childHolder.nameView.setTag(position);
        childHolder.ageView.setTag(position);
        childHolder.nameView.setOnClickListener(clickListener);


        Logger.getInstance().info(logTag, childDetails.getChildName() + " --- " + childDetails.getChildAge());
        // An expected child shows the fixed text "Expecting" and a blank age, whatever its name.
        // Otherwise a null or empty age gives a blank age view. The age view is written in every
        // branch, so a recycled holder never keeps a previous child's age.
        if (childDetails.isExpected()) {
            childHolder.nameView.setText("Expecting");
            childHolder.ageView.setText("");
        } else {
            if (childDetails.getChildAge() != null && childDetails.getChildAge().length() > 0) {
                childHolder.nameView.setText(childDetails.getChildName());
                childHolder.ageView.setText(childDetails.getChildAge());
            } else {
                childHolder.nameView.setText(childDetails.getChildName());
                childHolder.ageView.setText("");
            }
        }

        if (childDetails.isSelected()) {
            Drawable checkedDrawable = AppUtils2.getDrawableCompat(context, DrawableIds.checkedIcon);
            // The icon gets explicit 15 dp square bounds because setCompoundDrawables draws a
            // drawable at its current bounds, unlike the intrinsic-bounds variant.
            checkedDrawable.setBounds(0, 0, (int) AppUtils2.dpToPx(context, 15), (int) AppUtils2.dpToPx(context, 15));
            childHolder.nameView.setCompoundDrawables(checkedDrawable, null, null, null);
        } else {
            Drawable checkedDrawable = AppUtils2.getDrawableCompat(context, DrawableIds.uncheckedIcon);
            checkedDrawable.setBounds(0, 0, (int) AppUtils2.dpToPx(context, 15), (int) AppUtils2.dpToPx(context, 15));
            childHolder.nameView.setCompoundDrawables(checkedDrawable, null, null, null);
        }
    }

    /**
     * The list is kept by reference. notifyDataSetChanged rebinds every visible item against it
     * with the new listener.
     */
    public void setData(ArrayList childList, View.OnClickListener clickListener) {
        this.childList = childList;
        this.clickListener = clickListener;
        notifyDataSetChanged();
    }


    /**
     * Looks up the three views once per inflated item, so binds reuse them without searching the
     * view tree again.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, ageView;
        CardView cardView;

        public ChildViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(ViewIds.childName);
            ageView = (TextView) view.findViewById(ViewIds.childAge);
            cardView = (CardView) view.findViewById(ViewIds.childCard);
        }
    }


}
