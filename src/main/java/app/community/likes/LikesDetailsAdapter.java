/*
 * Shows the users who liked something in a RecyclerView, one row per LikeItem. setLikes swaps in
 * the data and redraws the list. onCreateViewHolder inflates each row and gives its holder the
 * listener passed to the constructor. onBindViewHolder hands off to bindLike, which fills the
 * name, subtitle, avatar, badges and follow status from the item at that position. Taps are not
 * handled here: each holder reports them straight to the shared AdapterActionListener.
 */
package app.community.likes;

import app.birthday.ImageLoadUtils;
import app.common.AppUtils2;
import app.config.UserProfile;
import app.community.model.LikeItem;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class LikesDetailsAdapter extends RecyclerView.Adapter<LikesViewHolder> {

    private Context appContext;
    private UserProfile session;
    private AdapterActionListener listener;
    /**
     * Raw list whose elements bindLike casts to LikeItem; null until setLikes is called.
     */
    private ArrayList likes;
    private final String logTag = "AdapterLikesDetails";

    public LikesDetailsAdapter(Context context, AdapterActionListener adapterActionListener) {
        appContext = context;
        this.listener = adapterActionListener;
        session = UserProfile.getInstance(appContext);
    }

    /**
     * A null list and an empty list both yield 0, so the list can be shown before any data
     * arrives.
     */
    @Override
    public int getItemCount() {
        if (likes != null && likes.size() > 0)
            return likes.size();
        else
            return 0;
    }

    /**
     * Sets both branches of each visibility and style, so a recycled row keeps nothing from the
     * item it showed before.
     */
    public void bindLike(LikesViewHolder holder, int i) {
        holder.nameText.setText(((LikeItem) likes.get(i)).getUserName());
        holder.subtitleText.setText(((LikeItem) likes.get(i)).getUserDesc());
        // The gender match ignores case, so "Male" or "MALE" picks the male avatar. Any value
        // other than male or female gets the default avatar, which is passed to the loader with
        // the photo.
        int defaultImage =
                ((LikeItem) likes.get(i)).getUserGender().equalsIgnoreCase("male") ? DrawableIds.avatarMale :
                        (((LikeItem) likes.get(i)).getUserGender().equalsIgnoreCase("female") ? DrawableIds.avatarFemale : DrawableIds.avatarDefault);

        ImageLoadUtils.loadImageDirect(((LikeItem) likes.get(i)).getUserPhoto(), holder.profileImage, defaultImage, logTag);

        if (((LikeItem) likes.get(i)).getUserType() == MyProfileDetailPage.UserType.EXPERT) {
            holder.expertLabel.setVisibility(View.VISIBLE);
        } else
            holder.expertLabel.setVisibility(View.GONE);

        if (((LikeItem) likes.get(i)).getSpecialistAvailable() == 1) {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        } else
            holder.verifiedIcon.setVisibility(View.GONE);

        // Only a status of exactly 0 gets the off background, colour and label; any other value,
        // not just 1, gets the on styling.
        if (((LikeItem) likes.get(i)).getFollowStatus() == 0) {
            AppUtils2.setBackgroundFromRes(appContext, holder.statusText, DrawableIds.statusOffBackground);
            holder.statusText.setTextColor(ContextCompat.getColor(appContext, ColorRes.statusOffText));
            holder.statusText.setText(appContext.getResources().getString(StringRes.statusOffLabel));
        } else {
            AppUtils2.setBackgroundFromRes(appContext, holder.statusText, DrawableIds.statusOnBackground);
            holder.statusText.setTextColor(ContextCompat.getColor(appContext, ColorRes.statusOnText));
            holder.statusText.setText(appContext.getResources().getString(StringRes.statusOnLabel));
        }


        // The entry marked as the user themselves hides the action ripple, so no action can be
        // started on one's own row.
        if (((LikeItem) likes.get(i)).isMyself())
            holder.actionRipple.setVisibility(View.GONE);
        else
            holder.actionRipple.setVisibility(View.VISIBLE);
    }

    @Override
    public LikesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View v1 = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemLikesDetails, parent, false);
        return new LikesViewHolder(v1, listener);

    }

    @Override
    public void onBindViewHolder(LikesViewHolder holder, int position) {
        bindLike(holder, position);
    }

    /**
     * Keeps the caller's list by reference and redraws every row; later changes to that same list
     * show only after another notify call.
     */
    public void setLikes(ArrayList likes) {
        this.likes = likes;
        notifyDataSetChanged();
    }

    public ArrayList getLikes() {
        return likes;
    }
}
