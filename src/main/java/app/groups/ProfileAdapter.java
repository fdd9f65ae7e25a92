/*
 * Shows one row per ProfileDetailModel with an avatar, an expert label and a verified badge, and
 * reports the tapped row's model through ProfileClickListener. Binding picks a fallback avatar
 * from the model's photo value, sets the two indicators, then passes image loading to
 * ImageLoadUtils with that fallback and the adapter's tag. The profiles list is read directly when
 * counting, binding and clicking, so it must be non-null and match what the adapter was last
 * notified of.
 */
package app.groups;

import app.birthday.ImageLoadUtils;
import app.community5.ProfileDetailModel;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class ProfileAdapter extends RecyclerView.Adapter {

    /**
     * Passed with every image load.
     */
    private final String tag = "AdapterTopProfile";
    private Context context;
    private ArrayList<ProfileDetailModel> profiles;
    private ProfileAdapter.ProfileClickListener listener;

    public ProfileAdapter(Context context, ArrayList<ProfileDetailModel> profiles, ProfileAdapter.ProfileClickListener l) {
        this.context = context;
        this.profiles = profiles;
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        // No null check here, so a null list throws as soon as the RecyclerView asks for the
        // count.
        return profiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileViewHolder vh = (ProfileViewHolder) holder;

        // The fallback is chosen by comparing the photo value ignoring case: "Female" gives
        // avatarFemale, "MALE" gives avatarMale, anything else keeps avatarDefault. getPhotoUrl
        // must not return null, since equalsIgnoreCase is called on it.
        int errorRes = DrawableIds.avatarDefault;
        if (profiles.get(position).getPhotoUrl().equalsIgnoreCase("male")) {
            errorRes = DrawableIds.avatarMale;
        } else if (profiles.get(position).getPhotoUrl().equalsIgnoreCase("female")) {
            errorRes = DrawableIds.avatarFemale;
        }

        // Visibility is set in both branches so a recycled holder does not keep the previous
        // profile's label or badge.
        if (profiles.get(position).getUserType() == MyProfileDetailPage.UserType.EXPERT) {
            vh.expertLabel.setVisibility(View.VISIBLE);
        } else {
            vh.expertLabel.setVisibility(View.GONE);
        }
        if (profiles.get(position).isVerified()) {
            vh.verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            vh.verifiedBadge.setVisibility(View.GONE);
        }
        // Hands the model's getCity value, the avatar view, the fallback chosen above and the tag
        // to the loader.
        ImageLoadUtils.loadImageDirect(profiles.get(position).getCity(),vh.avatar,errorRes,tag);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemTopProfile, parent, false);
        return new ProfileViewHolder(view);
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        View verifiedBadge;
        TextView expertLabel;
        CircleImageView avatar;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            verifiedBadge = itemView.findViewById(ViewIds.verifiedBadge);
            expertLabel = (TextView) itemView.findViewById(ViewIds.expertLabel);
            avatar = (CircleImageView) itemView.findViewById(ViewIds.profileAvatar);

            // The listener is attached once per holder, and getAdapterPosition looks up the row at
            // tap time, so a recycled holder reports the profile it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProfileClicked(profiles.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Implemented by the owner to receive the model of a tapped row.
     */
    public interface ProfileClickListener {
        void onProfileClicked(ProfileDetailModel profileDetailModel);
    }
}
