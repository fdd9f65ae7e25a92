/*
 * Renders the users who liked a memory as recycler rows and passes row taps to an
 * ItemActionListener through each view holder. For each row bindItem fills name, description and
 * avatar, shows the expert label and divider from the model's flags, sets the follow button to
 * "follow" or "following" depending on whether the creator id is in
 * ProductListHolder.productItems, and hides that button when the creator id matches the stored
 * token. setLikes swaps in a new list and redraws every row.
 */
package community.likes;

import app.common.AppUtils2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ImageLoadUtils;
import app.community4.CommunityHeaderPrefs;
import app.config.ProductListHolder;
import app.config.UserProfile;
import app.memories.MemoriesLikeModel;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class LikesDetailsAdapter extends RecyclerView.Adapter {

    private final String tag = "AdapterLikesDetails";
    private Context context;
    private UserProfile userManager;
    private ArrayList<MemoriesLikeModel> likes;
    private ItemActionListener listener;

    public LikesDetailsAdapter(Context context, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        // Looked up here, but not read by the binding code in this class.
        userManager = UserProfile.getInstance(context);
    }

    public ArrayList getLikes() {
        return likes;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so rows are only bound after setLikes has supplied a list.
        return (likes!= null && likes.size() > 0) ? likes.size() : 0;
    }

    public void bindItem(LikesDetailsViewHolder holder, final int position) {

        holder.nameText.setText(likes.get(position).getLikeByUserName());
        holder.subtitleText.setText(likes.get(position).getLikeByUserDesc());

        // Gender 0 and 1 pick their own placeholder avatars; any other value, for example 2, falls
        // back to the default one.
        int gender = 0;
        if (likes.get(position).getLikeByUserGender() == 0) {
            gender = DrawableIds.genderZeroAvatar;
        } else if (likes.get(position).getLikeByUserGender() == 1) {
            gender = DrawableIds.genderOneAvatar;
        } else  {
            gender = DrawableIds.defaultAvatar;
        }
        ImageLoadUtils.loadImageDirect(likes.get(position).getLikeByUserPic(), holder.avatar, gender, tag);

        // The expert label and the divider are driven by separate fields: profile type for the
        // label, expert flag for the divider.
        if (likes.get(position).getProfileType() == MyProfileDetailPage.UserType.EXPERT) {
            holder.expertText.setVisibility(View.VISIBLE);
        } else {
            holder.expertText.setVisibility(View.GONE);
        }


        if (likes.get(position).isExpertFlag()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Membership of the creator id in the shared productItems collection decides the button
        // style, colour and text together, so all three always match.
        if (!ProductListHolder.productItems.contains(likes.get(position).getLikeCreaterId())) {
            AppUtils2.setBackgroundFromRes(context,holder.followText,DrawableIds.followButtonBackground);
             holder.followText.setTextColor(ContextCompat.getColor(context, ColorRes.followTextColor));
            holder.followText.setText(context.getString(StringRes.follow));
        } else {
            AppUtils2.setBackgroundFromRes(context,holder.followText,DrawableIds.followingButtonBackground);
            holder.followText.setTextColor(ContextCompat.getColor(context, ColorRes.followingTextColor));
            holder.followText.setText(context.getString(StringRes.following));
        }

        // Compared case-insensitively with the refresh token from CommunityHeaderPrefs; a match
        // hides the whole follow control for that row.
        if (likes.get(position).getLikeCreaterId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
            holder.rippleView.setVisibility(View.GONE);
        } else {
            holder.rippleView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public LikesDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.likesDetailsItem, parent, false);
        LikesDetailsViewHolder itemHolder = new LikesDetailsViewHolder(view, listener);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final LikesDetailsViewHolder viewHolder = (LikesDetailsViewHolder) holder;
        bindItem(viewHolder, position);
    }

    /**
     * Takes the list by reference and refreshes every row instead of signalling individual
     * changes.
     */
    public void setLikes(ArrayList likes) {
        this.likes = likes;
        notifyDataSetChanged();
    }
}
