/*
 * Renders a RecyclerView list of ExpertPanelItem cards, one per element of items, using the
 * itemCommunityExpertPanel layout. bindItem sets card margins by position and shows or hides each
 * text block depending on whether its value is blank. It also picks an avatar placeholder from the
 * gender string and optionally loads a hospital photo over a placeholder colour picked at random.
 * The view holder looks up its views once. Taps on its clickable container open a profile page for
 * the expert at the holder's current adapter position, choosing the user or author profile type by
 * comparing ids with the stored uid.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.view.CircleImageView;

import app.birthday.ImageLoadUtils;

import java.util.ArrayList;
import java.util.Random;

import app.log.Logger;
import app.community5.ExpertPanelItem;
import analytics.IntentUtils;
import app.res.ArrayIds;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.community4.CommunityHeaderPrefs;
import app.common.ViewSizeUtils;
import app.common.AppUtils2;

public class CommunityExpertPanelAdapter extends RecyclerView.Adapter {

    private final String tag = "CommunityExpertPanelAdapter";
    /**
     * Held by reference and cast to ExpertPanelItem on each bind and click, so every element must
     * be of that type.
     */
    ArrayList items;
    Context context;
    Random random;
    /**
     * Loaded once from the placeholderColors resource array and indexed by colorIndex when a
     * hospital photo is shown.
     */
    int[] colors;
    /**
     * Shared by all binds and overwritten on each one that shows a photo, so it only holds the
     * most recent pick.
     */
    int colorIndex;

    public CommunityExpertPanelAdapter(Context context, ArrayList items) {

        this.context = context;
        this.items = items;

        // A single Random is reused for every bind instead of being created per row.
        random = new Random();
        colors = context.getResources().getIntArray(ArrayIds.placeholderColors);
    }

    /**
     * Swaps the list reference and redraws every row, so the caller's list becomes the adapter's
     * data without a copy.
     */
    public void updateItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ExpertPanelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemCommunityExpertPanel, parent, false);
        ExpertPanelViewHolder viewHolder = new ExpertPanelViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast relies on onCreateViewHolder returning only ExpertPanelViewHolder.
        bindItem((ExpertPanelViewHolder) holder, position);
    }

    /**
     * Public so it can be called with a holder directly. Every branch either sets or clears a
     * property, so a recycled holder never keeps state from its previous item.
     */
    public void bindItem(ExpertPanelViewHolder holder, int position) {

        ExpertPanelItem expertPanelModel = (ExpertPanelItem) items.get(position);

        Logger.getInstance().logError(tag, "expertPanelModel : " + expertPanelModel.toString());

        // Only the first card gets a top margin. Each later card sits under the previous card's 8
        // dp bottom margin, so every gap is 8 dp rather than 16. All margins are converted from dp
        // and rounded to whole pixels.
        if (position == 0) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(Math.round(AppUtils2.dpToPxFloat(context, 8)), Math.round(AppUtils2.dpToPxFloat(context, 8)), Math.round(AppUtils2.dpToPxFloat(context, 8)), Math.round(AppUtils2.dpToPxFloat(context, 8)));
            holder.cardView.setLayoutParams(params1);
        } else {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(Math.round(AppUtils2.dpToPxFloat(context, 8)), 0, Math.round(AppUtils2.dpToPxFloat(context, 8)), Math.round(AppUtils2.dpToPxFloat(context, 8)));
            holder.cardView.setLayoutParams(params1);
        }
        // getName, getAvailableOn, getEducation, getHospitalName, getExperience and
        // getHospitalImageUrl are trimmed without a null check, so they must return non-null
        // strings. A whitespace-only value counts as blank and hides its view with GONE.
        if (!expertPanelModel.getName().trim().equals("")) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(expertPanelModel.getName());
        } else
            holder.nameText.setVisibility(View.GONE);

        if (!expertPanelModel.getAvailableOn().trim().equals("")) {
            holder.roleText.setVisibility(View.VISIBLE);
            holder.roleText.setText(expertPanelModel.getAvailableOn());
        } else
            holder.roleText.setVisibility(View.GONE);

        if (!expertPanelModel.getEducation().trim().equals("")) {
            holder.specialtyText.setVisibility(View.VISIBLE);
            holder.specialtyText.setText(expertPanelModel.getEducation());
        } else
            holder.specialtyText.setVisibility(View.GONE);

        if (!expertPanelModel.getHospitalName().trim().equals("")) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(expertPanelModel.getHospitalName());
        } else
            holder.locationText.setVisibility(View.GONE);

        // Experience controls the whole bio container, not just its text view, so a blank value
        // removes the surrounding layout as well.
        if (!expertPanelModel.getExperience().trim().equals("")) {

            holder.bioContainer.setVisibility(View.VISIBLE);
            holder.bioText.setText(expertPanelModel.getExperience());
        }else
            holder.bioContainer.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
        // specialists and others.
        if (expertPanelModel.isSpecialistAvailable()) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }


        // Stays the default avatar when gender is null, blank or matches neither string resource.
        // The comparisons ignore case but not surrounding spaces.
        int resId = DrawableIds.defaultAvatar;

        if (expertPanelModel.getGender() != null && expertPanelModel.getGender().trim().length() != 0) {
            if (expertPanelModel.getGender().equalsIgnoreCase(context.getResources().getString(StringRes.avatarKeyPrimary))) {
                resId = DrawableIds.primaryAvatar;
            } else if (expertPanelModel.getGender().equalsIgnoreCase(context.getResources().getString(StringRes.avatarKeySecondary))) {
                resId = DrawableIds.secondaryAvatar;
            }
        }

        // The chosen resource id is passed as the fallback for the profile picture load.
        ImageLoadUtils.loadImageDirect(expertPanelModel.getProfilePic(), holder.avatarView, resId, tag);

        if (!expertPanelModel.getHospitalImageUrl().trim().equals("")) {

            holder.photoFrame.setVisibility(View.VISIBLE);

            holder.photoView.setVisibility(View.VISIBLE);
            // nextInt(15) yields an index from 0 to 14, so the colors array needs at least 15
            // entries to avoid an out-of-bounds exception.
            colorIndex = random.nextInt(15);
            // The container is resized before the image request, so the photo loads into its final
            // proportions.
            ViewSizeUtils.setProportionalSize(context, holder.photoContainer, 4.8f, 1.670f);
            ImageLoadUtils.loadImageWithDrawable(expertPanelModel.getHospitalImageUrl(), holder.photoView, new ColorDrawable(colors[colorIndex]), tag);
        } else {

            holder.photoView.setVisibility(View.GONE);
            holder.photoFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Implements OnClickListener itself and registers only clickableContainer, so onClick reacts
     * only to that view's id.
     */
    public class ExpertPanelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView roleText;
        TextView specialtyText;
        TextView locationText;
        TextView bioText;
        CircleImageView avatarView;
        ImageView photoView;
        View badgeView;
        RelativeLayout photoContainer;
        LinearLayout photoFrame, clickableContainer;
        LinearLayout bioContainer;
        CardView cardView;

        /**
         * All view lookups happen once per holder, and their casts must match the row layout's
         * view types.
         */
        public ExpertPanelViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(ViewIds.tvExpertName);
            roleText = (TextView) itemView.findViewById(ViewIds.tvExpertRole);
            specialtyText = (TextView) itemView.findViewById(ViewIds.tvExpertSpecialty);
            locationText = (TextView) itemView.findViewById(ViewIds.tvExpertLocation);
            bioText = (TextView) itemView.findViewById(ViewIds.tvExpertBio);
            photoView = (ImageView) itemView.findViewById(ViewIds.ivExpertPhoto);
            avatarView = (CircleImageView) itemView.findViewById(ViewIds.ivExpertAvatar);
            badgeView = itemView.findViewById(ViewIds.expertBadge);
            photoContainer = (RelativeLayout) itemView.findViewById(ViewIds.rlPhotoContainer);
            clickableContainer = (LinearLayout) itemView.findViewById(ViewIds.llExpertClickable);
            photoFrame = (LinearLayout) itemView.findViewById(ViewIds.llPhotoFrame);
            bioContainer = (LinearLayout) itemView.findViewById(ViewIds.llBioContainer);
            cardView = (CardView) itemView.findViewById(ViewIds.expertCardView);

            clickableContainer.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // The item is read at the current adapter position, so it reflects moves since
            // binding. getUserId is compared without a null check, so it must not be null.
            ExpertPanelItem expertPanelModel = (ExpertPanelItem) items.get(getAdapterPosition());

            // The profile opens as USER when the expert's id equals the stored uid (ignoring case)
            // and as AUTHOR otherwise, always with the EXPERT user type and the "expert panel"
            // source label.
            if (v.getId() == ViewIds.llExpertClickable) {
                IntentUtils.openMyProfileDetail(context, expertPanelModel.getUserId(), expertPanelModel.getUserId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getUid()) ? MyProfileDetailPage.ProfileType.USER : MyProfileDetailPage.ProfileType.AUTHOR,
                        expertPanelModel.getName(), expertPanelModel.getEducation(), expertPanelModel.getProfilePic(), expertPanelModel.getGender(), MyProfileDetailPage.UserType.EXPERT, false, "expert panel");

            }
        }

    }
}
