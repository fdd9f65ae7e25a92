/*
 * Binds ProfileDetailModel entries to rows listing who liked something, each with a follow button.
 * The list is null until setItems is called, and getItemCount treats null as empty. Each bind
 * picks an avatar placeholder, loads the image, toggles badge and divider, and styles the button
 * as Follow or Following. Following is chosen when the entry's getLastName value is in
 * ProductListHolder.productItems. The button is hidden when that value matches the stored refresh
 * token.
 */
package likes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ImageLoadUtils;

import app.common.AppUtils2;

import app.community4.CommunityHeaderPrefs;

import app.community5.ProfileDetailModel;

import app.config.ProductListHolder;
import app.config.UserProfile;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class LikesAdapter extends RecyclerView.Adapter {
    private final String tag = "AdapterLikesDetails";

    /**
     * Raw list cast to ProfileDetailModel on each bind. It is held by reference, so getItems
     * returns the list passed to setItems.
     */
    private ArrayList items;
    private LikesActionListener listener;
    private Context context;
    private UserProfile preferences;


    public LikesAdapter(Context context, LikesActionListener listener) {
        this.context = context;
        this.listener = listener;
        preferences = UserProfile.getInstance(context);
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        if (items.size() > 0)
            return items.size();
        return 0;
    }

    public void bindItem(LikesViewHolder holder, int position) {
        holder.nameText.setText(((ProfileDetailModel) items.get(position)).getFirstName());
        holder.detailText.setText(((ProfileDetailModel) items.get(position)).getBirthDate());
        //load image
        int placeholderId = 0;
        int placeholderId1 = 0;
        // The getPhotoUrl value is matched against "male" and "female" ignoring case, so it must
        // be non-null. Any other value gets the default placeholder.
        if ( ((ProfileDetailModel) items.get(position)).getPhotoUrl().equalsIgnoreCase("male")) {
            placeholderId1 = DrawableIds.placeholderMale;
        } else if ( ((ProfileDetailModel) items.get(position)).getPhotoUrl().equalsIgnoreCase("female")) {
            placeholderId1 = DrawableIds.placeholderFemale;
        } else {
            placeholderId1 = DrawableIds.placeholderDefault;
        }

        placeholderId = placeholderId1;


        // The getCity value is what is passed as the image source, with the placeholder chosen
        // above.
        ImageLoadUtils.loadImageDirect(
                ((ProfileDetailModel) items.get(position)).getCity(),
                holder.avatar,
                placeholderId, tag);

        // if expert
        if (((ProfileDetailModel) items.get(position)).getUserType() == MyProfileDetailPage.UserType.EXPERT) {
            holder.expertBadge.setVisibility(View.VISIBLE);
        } else {
            holder.expertBadge.setVisibility(View.GONE);
        }
        if (((ProfileDetailModel) items.get(position)).isVerified()) {

            holder.divider.setVisibility(View.VISIBLE);
        } else {

            holder.divider.setVisibility(View.GONE);
        }


        // Both branches set background, color and text, so a recycled holder never keeps the other
        // state.
        if (!ProductListHolder.productItems.contains(((ProfileDetailModel) items.get(position)).getLastName())){
            AppUtils2.setBackgroundFromRes(context, holder.followText, DrawableIds.followBackground);
            holder.followText.setTextColor(ContextCompat.getColor(context, ColorRes.followTextColor));
            holder.followText.setText("Follow");
        }else {
            AppUtils2.setBackgroundFromRes(context, holder.followText, DrawableIds.followingBackground);
            holder.followText.setTextColor(ContextCompat.getColor(context, ColorRes.followingTextColor));
            holder.followText.setText("Following");

        }

        // hide the follow button on the current user's own entry
        if (((ProfileDetailModel) items.get(position)).getLastName().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())){
            // This runs on every bind, so a recycled holder shows its button again for other
            // users; getLastName must be non-null here.
            holder.followRipple.setVisibility(View.GONE);
        }else {
            holder.followRipple.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public LikesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.itemLikeUser, parent, false);
        // Each holder gets the listener directly and reports taps itself.
        LikesViewHolder holder = new LikesViewHolder(v, listener);

        return holder;
    }


    /**
     * Replaces the list reference and redraws all rows; passing null empties the list view.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LikesViewHolder itemHolder = (LikesViewHolder) holder;
        bindItem(itemHolder, position);
    }


}
