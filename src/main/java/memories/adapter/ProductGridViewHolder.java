/*
 * Holds the views of one memory row on the filter screen and turns taps on them into
 * ShopItemActionListener calls. The constructor looks up every view once, sets the shop list to
 * scroll sideways and makes this holder the click listener of fourteen views. onClick then picks
 * the callback by the tapped view's id and passes the row's position, read at tap time. Putting
 * data into the views is left to code outside the holder, which reaches the fields directly.
 */
package memories.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;

/**
 * Row holder for a memory on the filter screen. MemoriesFilterAdapter binds its views; taps go to
 * ShopItemActionListener with the row's adapter position.
 */
public class ProductGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Receives every tap that onClick dispatches. It is the same object for the holder's whole
     * life, so rebinding the row to other data does not change where taps go.
     */
    private final ShopItemActionListener listener;

    /**
     * These view fields have no access modifier, so binding code in the memories.adapter package
     * sets their text and visibility directly.
     */
    LinearLayout secondRowLayout, leftLayout, sideLayout, bottomLayout, extraLayout, tagLayout;
    LinearLayout firstRowLayout, buyLayout, secondaryLayout, footerLayout;
    RelativeLayout headerRelative, visibleRelative, overlayRelative, rightRelative, mainRelative;
    RelativeLayout leftRelative, footerRelative, sideRelative;
    CircleImageView avatarView;
    ImageView moreImage, iconImage, likeImage;
    TextView nameView, ratingView, descriptionView, ownerOptionsView, thirdTextView, tagTextView;
    TextView nameTextView, ageView, cityView, shareView, genderView, headlineView, subtitleView;
    TextView dateView, likeCountView, commentCountView, titleView, editView, countView, fourthIcon;
    TextView secondTextView, firstTextView, firstIcon, secondIcon, thirdIcon, shareIcon;
    View labelView, badgeView, divider;
    RippleView itemRipple;
    RecyclerView recyclerView;

    public ProductGridViewHolder(View v, ShopItemActionListener listener) {
        super(v);
        this.listener = listener;
        // The id on each line, not the field's name, tells which part of the memory row a field
        // holds; for example, buyLayout is the privacy layout and dateView is the post text
        // toggle.
        secondRowLayout = v.findViewById(R.id.memory_card);
        avatarView = v.findViewById(R.id.memory_author_image);
        nameView = v.findViewById(R.id.memory_author_name);
        ratingView = v.findViewById(R.id.memory_author_desc);
        descriptionView = v.findViewById(R.id.memory_post_date);
        labelView = v.findViewById(R.id.memory_other_label);
        itemRipple = v.findViewById(R.id.memory_owner_ripple);
        ownerOptionsView = v.findViewById(R.id.memory_owner_options);
        headerRelative = v.findViewById(R.id.memory_media_layout);
        moreImage = v.findViewById(R.id.memory_post_image);
        visibleRelative = v.findViewById(R.id.memory_video_holder);
        iconImage = v.findViewById(R.id.memory_play_icon);
        likeImage = v.findViewById(R.id.memory_like_heart);
        overlayRelative = v.findViewById(R.id.memory_contest_overlay);
        thirdTextView = v.findViewById(R.id.memory_contest_rank);
        tagLayout = v.findViewById(R.id.memory_tag_layout);
        tagTextView = v.findViewById(R.id.memory_tag_text);
        leftLayout = v.findViewById(R.id.memory_contest_layout);
        nameTextView = v.findViewById(R.id.memory_contest_name);
        ageView = v.findViewById(R.id.memory_contest_status);
        sideLayout = v.findViewById(R.id.memory_contest_side);
        cityView = v.findViewById(R.id.memory_contest_city);
        badgeView = v.findViewById(R.id.memory_contest_badge);
        shareView = v.findViewById(R.id.memory_contest_share);
        bottomLayout = v.findViewById(R.id.memory_contest_bottom);
        genderView = v.findViewById(R.id.memory_contest_label);
        extraLayout = v.findViewById(R.id.memory_contest_extra);
        headlineView = v.findViewById(R.id.memory_contest_prize);
        rightRelative = v.findViewById(R.id.memory_text_layout);
        subtitleView = v.findViewById(R.id.memory_post_text);
        dateView = v.findViewById(R.id.memory_post_text_toggle);
        firstRowLayout = v.findViewById(R.id.memory_shop_layout);
        recyclerView = v.findViewById(R.id.memory_shop_list);
        divider = v.findViewById(R.id.memory_divider);
        mainRelative = v.findViewById(R.id.memory_counts_layout);
        likeCountView = v.findViewById(R.id.memory_like_count);
        commentCountView = v.findViewById(R.id.memory_comment_count);
        leftRelative = v.findViewById(R.id.memory_comment_layout);
        titleView = v.findViewById(R.id.memory_comment_text);
        editView = v.findViewById(R.id.memory_comment_toggle);
        buyLayout = v.findViewById(R.id.memory_privacy_layout);
        countView = v.findViewById(R.id.memory_privacy_label);
        fourthIcon = v.findViewById(R.id.memory_privacy_hint);
        secondaryLayout = v.findViewById(R.id.memory_state_layout);
        secondTextView = v.findViewById(R.id.memory_state_text);
        firstTextView = v.findViewById(R.id.memory_policy_text);
        footerRelative = v.findViewById(R.id.memory_actions_cover);
        sideRelative = v.findViewById(R.id.memory_side_cover);
        footerLayout = v.findViewById(R.id.memory_actions_layout);
        firstIcon = v.findViewById(R.id.memory_like_action);
        secondIcon = v.findViewById(R.id.memory_comment_action);
        thirdIcon = v.findViewById(R.id.memory_report_action);
        shareIcon = v.findViewById(R.id.memory_share_action);

        // The shop list inside the row scrolls horizontally and is not reversed, so its first item
        // sits at the start edge of the layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Every view in this array must exist in the row layout, because findViewById gives null
        // for a missing id and setOnClickListener would then throw. Views not listed, such as the
        // heart image and the ripple, get no listener here.
        View[] clickable = {ownerOptionsView, buyLayout, likeCountView, commentCountView, nameTextView, shareView,
                avatarView, nameView, editView, dateView, firstIcon, secondIcon, thirdIcon, shareIcon};
        for (View view : clickable) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The position is read when the tap arrives, not stored at bind time, so a row moved by
        // inserts or removals reports its current index. It is passed on as is, so a listener may
        // get RecyclerView.NO_POSITION (-1) for a row that is being removed.
        int pos = getAdapterPosition();
        int id = view.getId();
        // Each branch maps one tapped id to one callback, and the callback names do not follow the
        // ids: the comment count calls onNameClicked, the contest name calls onTextClicked and the
        // post text toggle calls onEditClicked.
        if (id == R.id.memory_owner_options) {
            listener.onDoneClicked(pos);
        } else if (id == R.id.memory_privacy_layout) {
            listener.onBuyClicked(pos);
        } else if (id == R.id.memory_like_count) {
            listener.onCountClicked(pos);
        } else if (id == R.id.memory_comment_count) {
            listener.onNameClicked(pos);
        } else if (id == R.id.memory_contest_name) {
            listener.onTextClicked(pos);
        } else if (id == R.id.memory_contest_share) {
            listener.onShareClicked(pos);
        } else if (id == R.id.memory_author_image || id == R.id.memory_author_name) {
            listener.onAddToCartClicked(pos);
        } else if (id == R.id.memory_comment_toggle) {
            listener.onHeaderClicked(pos);
        } else if (id == R.id.memory_post_text_toggle) {
            listener.onEditClicked(pos);
        } else if (id == R.id.memory_like_action) {
            // The heart carries the row position, so the listener can tell a new row's heart apart.
            likeImage.setTag(pos);
            // Passes the heart ImageView rather than the like action that was tapped, so the
            // listener works on the heart image.
            listener.onImageAction(pos, likeImage);
        } else if (id == R.id.memory_comment_action) {
            listener.onPlayClicked(pos);
        } else if (id == R.id.memory_report_action) {
            // Like onImageAction, this call also hands over a view; here it is the tapped report
            // action itself.
            listener.onMoreOptionsClicked(pos, view);
        } else if (id == R.id.memory_share_action) {
            // The share action goes to onItemTapped, while the contest share view above goes to
            // onShareClicked.
            listener.onItemTapped(pos);
        }
    }
}
