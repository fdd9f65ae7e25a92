/*
 * Binds memory posts into a recycler list, with an optional header row that shows one image above
 * the posts. While the header is on, a placeholder model sits at index 0 of the post list, so
 * adapter positions and list indices stay equal and getItemViewType only has to test position 0.
 * For each post row, onBindViewHolder sets the media, owner-only controls, the comment and caption
 * text with their tap targets, like and comment counts, colors for three icons, and the contest
 * and tag badges. Like counts, comment counts and the latest comment are read from profile
 * preferences keyed by post id and written back, so they survive rebinding. A row's icon starts
 * video playback through the hosting recycler view, and onViewRecycled stops it again.
 */
package memories.adapter;

import analytics.IntentUtils;

import app.birthday.ImageLoadUtils;
import app.common.ActivityLauncher;
import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.common.ViewSizeUtils;
import app.community4.CommunityHeaderPrefs;
import app.config.AppPrefsHelper;
import app.config.ProductListHolder;
import app.config.UserProfile;
import app.log.Logger;
import app.productlist.LogoViewHolder;
import app.productlist.ShopItemAdapter;
import app.memories.MemoriesModel;
import app.memories.MemoriesParentModel;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.StyleRes;
import app.widget.ClickableSpanTouchListener;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.customexoplayerview.ExoPlayerRecyclerView;
import eltalia.parenting.app.memories.memoriesfilter.MemoriesFilterActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Each row's look is rebuilt in onBindViewHolder from its model, from preferences and from static
 * id sets. A view that one branch changes must be set again in the other branches, or a recycled
 * holder keeps the state of the row it showed before.
 */
public class MemoriesFilterAdapter extends RecyclerView.Adapter {

    private final String TAG = "AdapterMemoriesFilter";
    /**
     * The activity is the context for resources, drawables, colors and launching screens.
     */
    MemoriesFilterActivity activity;
    /**
     * Holds whatever list memoriesList.getMemoriesArrayList() returned at the last setMemoriesList
     * call. setHeaderEnabled edits the list from that getter and then reassigns items from it.
     */
    ArrayList<MemoriesModel> items;
    MemoriesParentModel memoriesList;
    private String headerImageUrl;
    private boolean headerEnabled = false;
    private boolean showEmpty;
    /**
     * Set to the activity itself, which is handed to each item holder as its listener.
     */
    ShopItemActionListener eventListener;
    /**
     * Placeholder background colors read from a resource array. Binding indexes it with
     * random.nextInt(15), so the array needs at least 15 entries or colors[randomNum] throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] colors;
    Random random;
    /**
     * Overwritten on every bind and read only within that bind.
     */
    int randomNum;
    /**
     * Both the layout manager and the recycler view are handed to playVideo, and the recycler view
     * also to stopPlayback.
     */
    private LinearLayoutManager layoutManager;
    private ExoPlayerRecyclerView recyclerView;
    private boolean showTitle = false;

    /**
     * The activity serves as listener, context and color source. setMemoriesList runs first, so
     * items is set before the list asks for a count; a null list leaves items null, and
     * getItemCount then has nothing to size.
     */
    public MemoriesFilterAdapter(MemoriesFilterActivity memoriesFilterActivity, MemoriesParentModel memoriesList, LinearLayoutManager layoutManager, ExoPlayerRecyclerView recyclerView, boolean isShowTitle) {
        this.eventListener = memoriesFilterActivity;
        activity = memoriesFilterActivity;
        setMemoriesList(memoriesList);
        random = new Random();
        colors = memoriesFilterActivity.getResources().getIntArray(ArrayIds.colorArray);//Color code for memories
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.showTitle = isShowTitle;
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder header entry while the header is on, because that
        // entry is stored in items.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while headerEnabled is true. With the header
        // on and 10 posts, the count is 11: position 0 returns 55555 and positions 1 to 10 return
        // 33333. These codes must match the check in onCreateViewHolder.
        if (isHeaderEnabled()) {
            if (position == 0) {
                return 55555;
            } else {
                return 33333;
            }
        } else {
            return 33333;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 55555) {
            // The header is inflated with no parent, so the root's layout params from the XML are
            // not applied; explicit full-width, wrap-height params are set next.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.headerLayout, null);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                   ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            viewHolder = new LogoViewHolder(view);

        } else {

            // The item layout is also inflated without a parent and gets no explicit params here.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.itemLayout, null);

            // The holder receives the activity as its listener.
            viewHolder = new ProductGridViewHolder(view, eventListener);
        }

        return viewHolder;
    }

    /**
     * Returns the live list. A caller that edits it must also notify the adapter.
     */
    public ArrayList<MemoriesModel> getItems() {
        return items;
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    /**
     * Every true call inserts a new placeholder at index 0, and every false call removes whatever
     * is at index 0. Calls must therefore alternate, starting with true, to keep the flag and the
     * list in step. memoriesList must be non-null here.
     */
    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;

        if (headerEnabled) {
            memoriesList.getMemoriesArrayList().add(0, new MemoriesModel());
            setMemoriesList(memoriesList);
        } else {
            // On an empty list, remove(0) throws IndexOutOfBoundsException.
            memoriesList.getMemoriesArrayList().remove(0);
            setMemoriesList(memoriesList);
        }
    }

    /**
     * A null argument is stored in memoriesList but leaves items as it was. notifyDataSetChanged
     * fires in both cases, so every visible row rebinds.
     */
    public void setMemoriesList(MemoriesParentModel memoriesList) {
        this.memoriesList = memoriesList;
        if (memoriesList != null)
            this.items = memoriesList.getMemoriesArrayList();

        notifyDataSetChanged();
    }


    /**
     * Header rows get a margin and an image. Post rows go through a fixed sequence of steps, and
     * later steps read visibilities that earlier steps set, such as the divider check after the
     * row checks.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        // The item is fetched before the holder type is tested, so the header's placeholder model
        // is fetched too, but only post rows use it.
        final MemoriesModel memoriesModel = items.get(position);

        if (holder1 instanceof LogoViewHolder) {
            LogoViewHolder holder = (LogoViewHolder) holder1;
            // The header row at position 0 gets a 7dp top margin; at a density of 3 that rounds to
            // 21 px.
            if (position == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, Math.round(AppUtils2.dpToPxFloat(activity, 7)), 0, 0);
                holder.labelLayout.setLayoutParams(layoutParams);
            }

            // The header image always comes from headerImageUrl, never from the placeholder model
            // at index 0.
            ImageLoadUtils.loadImageDirect(headerImageUrl, holder.logoImage, DrawableIds.placeholderImage, TAG);

        } else if (holder1 instanceof ProductGridViewHolder) {
            final ProductGridViewHolder gridViewHolder = (ProductGridViewHolder) holder1;

            // Position 0 gets a 7dp top margin and every other position gets zero. The reset
            // matters because a holder used at position 0 can later be rebound further down.
            if (position == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, Math.round(AppUtils2.dpToPxFloat(activity, 7)), 0, 0);
                gridViewHolder.secondRowLayout.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                gridViewHolder.secondRowLayout.setLayoutParams(layoutParams);
            }

            // A video type of 0 hides the play icon; any other value shows it and installs the
            // click handler.
            if (items.get(position).getVideoType() == 0) {
                gridViewHolder.iconImage.setVisibility(View.GONE);

            } else {
                gridViewHolder.iconImage.setVisibility(View.VISIBLE);

                // matches() tests the whole string, so the .* on both sides lets the host text
                // appear anywhere in the URL. A null URL here throws.
                if (items.get(position).getVideoUrl().matches(".*(youtube|youtu.be).*")) {
                    gridViewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.youtubePlayIcon));
                } else {
                    gridViewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.playIcon));
                }

                // The listener is replaced on every bind. At click time it looks up the item by
                // the position captured when the row was bound.
                gridViewHolder.iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Passes this row's holder and views plus the shared layout manager;
                        // onViewRecycled later calls stopPlayback with the same holder.
                        recyclerView.playVideo(holder1,
                                               gridViewHolder.headerRelative,
                                               layoutManager,
                                               gridViewHolder.visibleRelative,
                                               items.get(position).getVideoUrl(), false, false, MemoriesFilterActivity.trackingSource, false);
                    }
                });
            }
            // The owner test compares the stored refresh token with the post owner id, ignoring
            // case. "" + id turns the id into text, so a null id becomes "null". The same test
            // also drives buyLayout and the contest branches further down. labelView is hidden on
            // the viewer's own posts.
            if (CommunityHeaderPrefs.getInstance().
                    getRefreshToken().
                    equalsIgnoreCase("" + memoriesModel.getPostGivenById())) {
                gridViewHolder.labelView.setVisibility(View.GONE);
            } else {
                gridViewHolder.labelView.setVisibility(View.VISIBLE);

            }

            // A null or empty shop list hides the first row and creates no adapter. Otherwise a
            // new ShopItemAdapter is created on every bind and given the row position.
            if (items.get(position).getShopItems() == null || items.get(position).getShopItems()
                    .size() == 0) {
                gridViewHolder.firstRowLayout.setVisibility(View.GONE);
            } else {
                gridViewHolder.firstRowLayout.setVisibility(View.VISIBLE);
                ShopItemAdapter shopItemAdapter = new ShopItemAdapter(activity, activity, items.get(position).getShopItems(), position);
                gridViewHolder.recyclerView.setAdapter(shopItemAdapter);
            }

            // The fallback avatar is chosen from the owner type, ignoring case. Any value other
            // than Male or Female gets the default avatar, and a null type throws.
            int defaultDrawable = 0;
            if (memoriesModel.getPostGivenByType().equalsIgnoreCase("Male"))
                defaultDrawable = DrawableIds.maleAvatar;
            else if (memoriesModel.getPostGivenByType().equalsIgnoreCase("Female"))
                defaultDrawable = DrawableIds.femaleAvatar;
            else
                defaultDrawable = DrawableIds.defaultAvatar;

            ImageLoadUtils.loadImageDirect(memoriesModel.getPostGivenByProfileImageUrl(),
                                           gridViewHolder.avatarView,
                                           defaultDrawable,
                                           TAG);


            float parts = 1;
            // The width is cast to float before dividing, so this is not integer division. For
            // width "1080" and height "720" the multiplier is 1.5f, where integer division would
            // give 1. A zero height gives Infinity or NaN instead of an exception.
            float multiplier = (float) AppUtils2.parseIntSafe(memoriesModel.getImageWidth()) / AppUtils2.parseIntSafe(memoriesModel.getImageHeight());
            ViewSizeUtils.setProportionalSize(activity,
                                              gridViewHolder.headerRelative,
                                              parts,
                                              multiplier);


            // Picks one of the first 15 colors as the placeholder background shown behind the post
            // image.
            randomNum = random.nextInt(15);
            Logger.getInstance().logError("####", "  randomNum  :   " + randomNum);
            ImageLoadUtils.loadImageWithDrawable(memoriesModel.getPostImageUrl(),
                                                 gridViewHolder.moreImage,
                                                 new ColorDrawable(colors[randomNum]),
                                                 TAG);
            // The link runs from the first "Content" up to, but not including, the first ".". For
            // "See Content Policy." that is indices 4 to 18, which covers "Content Policy". The
            // string must contain "Content" before its first period; otherwise indexOf gives -1 or
            // an end before the start, and setSpan throws.
            final String testString = activity.getString(StringRes.clickableMessage);
            Spannable sb = new SpannableString(testString);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.openTermsWebView(activity);
                }
            };
            // The same range also gets the memory text style.
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, StyleRes.memoryTextStyle);
            sb.setSpan(clickableSpan,
                       testString.indexOf("Content"),
                       testString.indexOf("."),
                       Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.setSpan(textAppearanceSpan,
                       testString.indexOf("Content"),
                       testString.indexOf("."),
                       Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            gridViewHolder.firstTextView.setText(sb);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            gridViewHolder.firstTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // userId is filled only for a logged-in viewer, from the same refresh token used by
            // the owner tests. Here it is compared with equals, which is case-sensitive, while the
            // tests at 207 and 308 ignore case.
            String userId = "";
            if (UserProfile.getInstance(activity).isLoggedIn()) {
                userId = CommunityHeaderPrefs.getInstance().getRefreshToken();
            }
            // Order matters. A postAbuse value of "1" shows the hidden message with
            // firstTextView visible. Only otherwise is isPostDeleted checked, for the deleted
            // message. Both apply only to the viewer's own posts. getPostAbuse must not be null.
            if (memoriesModel.getPostAbuse().equals("1") && memoriesModel.getPostGivenById().equals(userId)) {
                gridViewHolder.secondaryLayout.setVisibility(View.VISIBLE);
                gridViewHolder.firstTextView.setVisibility(View.VISIBLE);
                gridViewHolder.secondTextView.setText(activity.getString(StringRes.postHiddenMessage));
                gridViewHolder.footerRelative.setVisibility(View.VISIBLE);
                // For hidden and deleted posts, the footer and side views stay visible but
                // disabled.
                gridViewHolder.footerRelative.setEnabled(false);
                gridViewHolder.sideRelative.setVisibility(View.VISIBLE);
                gridViewHolder.sideRelative.setEnabled(false);
            } else if (memoriesModel.isPostDeleted() && memoriesModel.getPostGivenById().equals(userId)) {
                gridViewHolder.secondaryLayout.setVisibility(View.VISIBLE);
                gridViewHolder.secondTextView.setText(activity.getString(StringRes.postDeletedMessage));
                gridViewHolder.firstTextView.setVisibility(View.GONE);
                gridViewHolder.footerRelative.setVisibility(View.VISIBLE);
                gridViewHolder.footerRelative.setEnabled(false);
                gridViewHolder.sideRelative.setVisibility(View.VISIBLE);
                gridViewHolder.sideRelative.setEnabled(false);
            } else {
                // Resets the visibility and enabled state that the two branches above change, so a
                // recycled holder does not stay disabled.
                gridViewHolder.firstTextView.setVisibility(View.VISIBLE);
                gridViewHolder.secondaryLayout.setVisibility(View.GONE);
                gridViewHolder.footerRelative.setVisibility(View.GONE);
                gridViewHolder.footerRelative.setEnabled(true);
                gridViewHolder.sideRelative.setVisibility(View.GONE);
                gridViewHolder.sideRelative.setEnabled(true);
            }

            Logger.getInstance().logError(TAG, "memoriesModel.getPost_given_by_id().equals(userId)" + "  >>>" + memoriesModel.getPostGivenById().equals(userId));


            // The viewer's own posts show the buy layout, owner options and ripple; other posts
            // hide all three.
            if (CommunityHeaderPrefs.getInstance().
                    getRefreshToken().
                    equalsIgnoreCase("" + memoriesModel.getPostGivenById())) {
                gridViewHolder.buyLayout.setVisibility(View.VISIBLE);
                gridViewHolder.ownerOptionsView.setVisibility(View.VISIBLE);
                gridViewHolder.itemRipple.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.buyLayout.setVisibility(View.GONE);
                gridViewHolder.ownerOptionsView.setVisibility(View.GONE);
                gridViewHolder.itemRipple.setVisibility(View.GONE);
            }


            // The private flag picks which label and hint pair is shown.
            if (memoriesModel.isPostPrivate()) {
                gridViewHolder.countView.setText(activity.getString(StringRes.privatePostLabel));
                gridViewHolder.fourthIcon.setText(activity.getString(StringRes.privatePostHint));
            } else {
                gridViewHolder.countView.setText(activity.getString(StringRes.publicPostLabel));
                gridViewHolder.fourthIcon.setText(activity.getString(StringRes.publicPostHint));
            }

            gridViewHolder.nameView.setText(memoriesModel.getPostGivenByName());
            gridViewHolder.ratingView.setText(memoriesModel.getPostGivenByProfileDesc());
            gridViewHolder.descriptionView.setText(memoriesModel.getPostDateTime());

            String commentGivenByName = memoriesModel.getCommentGivenBy();
            String commentText = memoriesModel.getPostComment();


            String subTitleText = memoriesModel.getPostText();
            gridViewHolder.subtitleView.setText(subTitleText);
            // The key is "postLatestComment" plus the post id, and the value is trimmed. The
            // default "" means no comment has been saved for this post.
            String previousComment = AppPrefsHelper.getProfilePrefs().getComment(TAG, "postLatestComment" + memoriesModel.getPostId(), "").trim();

            // A locally saved newer comment replaces the one from the server
            if (!previousComment.equalsIgnoreCase("") && !commentText.equalsIgnoreCase(previousComment)) {
                commentText = previousComment;

                // The commenter's name, id, gender, description and image URL are read from the
                // same key. They are written into the model so that the name's tap target, and
                // later binds, use the saved commenter.
                commentGivenByName = AppPrefsHelper.getProfilePrefs().getCommentedUserName(TAG, "postLatestComment" + memoriesModel.getPostId(), "");

                memoriesModel.setCommentGivenByUid(AppPrefsHelper.getProfilePrefs().getCommentedUserId(TAG, "postLatestComment" + memoriesModel.getPostId(), ""));

                memoriesModel.setCommentGivenByType(AppPrefsHelper.getProfilePrefs().getCommentedUserGender(TAG, "postLatestComment" + memoriesModel.getPostId(), ""));

                memoriesModel.setCommentGivenByDesc(AppPrefsHelper.getProfilePrefs().getCommentedUserDescription(TAG, "postLatestComment" + memoriesModel.getPostId(), ""));

                memoriesModel.setCommentGivenByImageUrl(AppPrefsHelper.getProfilePrefs().getCommentedUserPicUrl(TAG, "postLatestComment" + memoriesModel.getPostId(), ""));

                memoriesModel.setCommentGivenBy(commentGivenByName);
                memoriesModel.setPostComment(commentText);
            }
            // Saves the current comment whether or not it changed, so the next bind compares
            // against what was last shown.
            AppPrefsHelper.getProfilePrefs().saveComment(TAG, "postLatestComment" + memoriesModel.getPostId(), commentText, commentGivenByName, memoriesModel.getCommentGivenByDesc(), memoriesModel.getCommentGivenByUid(),
                                                         memoriesModel.getCommentGivenByType(), memoriesModel.getCommentGivenByImageUrl());


            // Name and comment are joined by two spaces. For "Ann" and "Hi" the text is "Ann  Hi",
            // length 7. The name spans 0 to 3, and the comment spans 4 to 7, which includes the
            // second space. Index 3, the first space, belongs to neither range.
            String finalText = commentGivenByName + "  " + commentText;
            SpannableString finalContent = new SpannableString(finalText);

            StyleSpan authorStyle = new StyleSpan(Typeface.BOLD);
            StyleSpan dateStyle = new StyleSpan(Typeface.NORMAL);

            int nameColor = ContextCompat.getColor(activity, ColorRes.authorNameColor);
            int descColor = ContextCompat.getColor(activity, ColorRes.commentTextColor);

            ForegroundColorSpan spanName = new ForegroundColorSpan(nameColor);
            ForegroundColorSpan spanDate = new ForegroundColorSpan(descColor);


            // A tap on the commenter name opens a profile. It starts as AUTHOR and NORMAL. If the
            // commenter is the viewer, it becomes USER, and EXPERT when the stored community user
            // type is "2". Otherwise the user type comes from the model.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    MyProfileDetailPage.ProfileType authorRole = MyProfileDetailPage.ProfileType.AUTHOR;
                    MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
                    if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
                        if (memoriesModel.
                                getCommentGivenByUid().
                                equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                            authorRole = MyProfileDetailPage.ProfileType.USER;
                            // The value is read from cart preferences with "0" as the default;
                            // only "2" marks the viewer as an expert.
                            String communityUserType = AppPrefsHelper.getCartPrefs().getString2(TAG, "KEY_COMMUNITY_USER_TYPE", "0");
                            if (communityUserType.equals("2")) {
                                userType = MyProfileDetailPage.UserType.EXPERT;
                            }
                        } else {
                            userType = memoriesModel.
                                    getExpertType();
                        }
                    } else {
                        userType = memoriesModel.
                                getExpertType();
                    }
                    // Every profile field comes from the model's commenter fields, which may have
                    // just been replaced from preferences. "memories" is passed as the source tag.
                    IntentUtils.openMyProfileDetail(activity,
                                                    memoriesModel.getCommentGivenByUid(),
                                                    authorRole,
                                                    memoriesModel.getCommentGivenBy(),
                                                    memoriesModel.getCommentGivenByDescDetail(),
                                                    memoriesModel.getCommentGivenByImageUrl(),
                                                    memoriesModel.getCommentGivenByType(),
                                                    userType,
                                                    false,
                                                    "memories");
                }


                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };


            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {

                    // A tap on the comment body opens the comment detail for a result; the result
                    // returns to the activity with request code 2363.
                    IntentUtils.startMemoryCommentDetailForResult(activity, memoriesModel.getPostId(), 2363);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };


            // The clickable ranges match the color ranges set further down: name 0 to name length,
            // and comment from name length + 1 to the end.
            finalContent.setSpan(clickableSpan2,
                                 commentGivenByName.length() + 1,
                                 finalContent.length(),
                                 Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            finalContent.setSpan(clickableSpan1,
                                 0,
                                 commentGivenByName.length(),
                                 Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The typeface span covers the whole text, and the two color spans sit on top of it
            // for the name and comment ranges.
            finalContent.setSpan(new CustomTypefaceSpan(activity, "Roboto-Medium.ttf"),
                                 0,
                                 finalContent.length(),
                                 Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            finalContent.setSpan(spanName, 0, commentGivenByName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            finalContent.setSpan(spanDate, commentGivenByName.length() + 1, finalContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            gridViewHolder.titleView.setText(finalContent);
            // A ClickableSpanTouchListener is installed alongside LinkMovementMethod to handle
            // touches on the spans.
            gridViewHolder.titleView.setOnTouchListener(new ClickableSpanTouchListener());
            gridViewHolder.titleView.setMovementMethod(LinkMovementMethod.getInstance());

            // The server count is parsed, then replaced by the stored count whenever one exists,
            // since -1 means nothing is stored. Because the shown value is written back, the
            // server value is used only the first time a post id is bound. For example, with
            // server "5" and nothing stored, 5 is shown and stored; a later server value of 8
            // still shows 5 until the stored entry changes.
            int likeCount = AppUtils2.parseIntSafe(memoriesModel.getPostLikeCount());

            int prefLikeCount = AppPrefsHelper.getProfilePrefs().getInt(TAG, "postLikeCount" + memoriesModel.getPostId(), -1);
            if (prefLikeCount != -1 && likeCount != prefLikeCount) {
                likeCount = prefLikeCount;
            }

            AppPrefsHelper.getProfilePrefs().putInt(TAG, "postLikeCount" + memoriesModel.getPostId(), likeCount);

            // Zero or negative counts hide the view, 1 uses the singular text, and anything larger
            // uses the plural.
            if (likeCount <= 0) {
                gridViewHolder.likeCountView.setVisibility(View.GONE);
            } else if (likeCount == 1) {
                gridViewHolder.likeCountView.setVisibility(View.VISIBLE);
                gridViewHolder.likeCountView.setText(likeCount + " " + activity.getString(StringRes.singleLikeText));
            } else {
                gridViewHolder.likeCountView.setVisibility(View.VISIBLE);
                gridViewHolder.likeCountView.setText(likeCount + " " + activity.getString(StringRes.multipleLikesText));
            }

            // Comment counts follow the same stored-value rule and the same singular and plural
            // thresholds as likes.
            int commentCount = AppUtils2.parseIntSafe(memoriesModel.getPostCommentCount());

            int prefCommentCount = AppPrefsHelper.getProfilePrefs().getInt(TAG, "postCommentCount" + memoriesModel.getPostId(), -1);
            if (prefCommentCount != -1 && commentCount != prefCommentCount) {
                commentCount = prefCommentCount;
            }

            AppPrefsHelper.getProfilePrefs().putInt(TAG, "postCommentCount" + memoriesModel.getPostId(), commentCount);

            if (commentCount <= 0) {
                gridViewHolder.commentCountView.setVisibility(View.GONE);
            } else if (commentCount == 1) {
                gridViewHolder.commentCountView.setVisibility(View.VISIBLE);
                gridViewHolder.commentCountView.setText(commentCount + " " + activity.getString(StringRes.singleCommentText));
            } else {
                gridViewHolder.commentCountView.setVisibility(View.VISIBLE);
                gridViewHolder.commentCountView.setText(commentCount + " " + activity.getString(StringRes.multipleCommentsText));
            }


            // Three static sets of post ids decide the icon colors. An id found in a set gets the
            // selected color; otherwise the icon gets the unselected color.
            if (ProductListHolder.sliderItems.contains(memoriesModel.getPostId())) {
                gridViewHolder.firstIcon.setTextColor(ContextCompat.getColor(activity,
                                                                   ColorRes.selectedColor));
            } else {
                gridViewHolder.firstIcon.setTextColor(ContextCompat.getColor(activity,
                                                                   ColorRes.unselectedColor));
            }

            // The third icon is also shown as selected when the model's isAbuse is true.
            if (ProductListHolder.filterItems.contains(memoriesModel.getPostId()) || memoriesModel.isAbuse()) {
                gridViewHolder.thirdIcon.setTextColor(ContextCompat.getColor(activity,
                                                                   ColorRes.selectedColor));
            } else {
                gridViewHolder.thirdIcon.setTextColor(ContextCompat.getColor(activity,
                                                                   ColorRes.unselectedColor));
            }

            if (ProductListHolder.subCategoryItems.contains(memoriesModel.getPostId())) {
                gridViewHolder.secondIcon.setTextColor(ContextCompat.getColor(activity,
                                                                    ColorRes.selectedColor));
            } else {
                gridViewHolder.secondIcon.setTextColor(ContextCompat.getColor(activity,
                                                                    ColorRes.unselectedColor));
            }


            // Unlimited lines and a hidden toggle are restored before the delayed check, so the
            // line count it reads is for the full text and not one capped by an earlier row.
            gridViewHolder.titleView.setMaxLines(Integer.MAX_VALUE);
            gridViewHolder.editView.setVisibility(View.GONE);

            // Line count is only known after layout, so collapsing is checked a little later
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.getInstance().logError("#######", "  memoriesModel.isTextExpanded() " + memoriesModel.isCommentExpanded());
                    // Collapsed, a 5-line comment is cut to 2 lines and the toggle shows the
                    // show-more text; at 2 lines or fewer the toggle is hidden. When expanded, the
                    // full text shows with the show-less text.
                    if (!memoriesModel.isCommentExpanded()) {
                        if (gridViewHolder.titleView.getLineCount() > 2) {
                            gridViewHolder.titleView.setMaxLines(2);
                            gridViewHolder.editView.setVisibility(View.VISIBLE);
                            gridViewHolder.editView.setText(activity.getString(StringRes.showMoreText));
                        } else if (gridViewHolder.titleView.getLineCount() <= 2) {
                            gridViewHolder.editView.setVisibility(View.GONE);
                        }
                    } else {
                        gridViewHolder.titleView.setMaxLines(Integer.MAX_VALUE);
                        gridViewHolder.editView.setVisibility(View.VISIBLE);
                        gridViewHolder.editView.setText(activity.getString(StringRes.showLessText));
                    }
                }
            }, 100);

            // The caption goes through the same reset and delayed collapse as the comment, using
            // subtitleView, dateView and the model's title-expanded flag.
            gridViewHolder.subtitleView.setMaxLines(Integer.MAX_VALUE);
            gridViewHolder.dateView.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.getInstance().logError("#######", "  memoriesModel.isTitleExpanded() " + memoriesModel.isTitleExpanded());
                    if (!memoriesModel.isTitleExpanded()) {
                        if (gridViewHolder.subtitleView.getLineCount() > 2) {
                            gridViewHolder.subtitleView.setMaxLines(2);
                            gridViewHolder.dateView.setVisibility(View.VISIBLE);
                            gridViewHolder.dateView.setText(activity.getString(StringRes.showMoreText));
                        } else if (gridViewHolder.subtitleView.getLineCount() <= 2) {
                            gridViewHolder.dateView.setVisibility(View.GONE);
                        }
                    } else {
                        gridViewHolder.subtitleView.setMaxLines(Integer.MAX_VALUE);
                        gridViewHolder.dateView.setVisibility(View.VISIBLE);
                        gridViewHolder.dateView.setText(activity.getString(StringRes.showLessText));
                    }
                }
            }, 100);


            // The engagement row is hidden only when both counts are zero or below.
            if (commentCount <= 0 && likeCount <= 0) {
                gridViewHolder.mainRelative.setVisibility(View.GONE);
            } else {
                gridViewHolder.mainRelative.setVisibility(View.VISIBLE);
            }

            // The comment row needs text that is non-null, non-empty and not the literal "null" in
            // any case; the caption row below uses the same test.
            if (commentText != null && !commentText.equalsIgnoreCase("") && !commentText.equalsIgnoreCase("null")) {
                gridViewHolder.leftRelative.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.leftRelative.setVisibility(View.GONE);
            }

            if (subTitleText != null && !subTitleText.equalsIgnoreCase("") && !subTitleText.equalsIgnoreCase("null")) {
                gridViewHolder.rightRelative.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.rightRelative.setVisibility(View.GONE);
            }

            // This reads visibilities set above, so it must stay after them. The divider is hidden
            // only when the first row, the comment row and the engagement row are all gone.
            if (gridViewHolder.firstRowLayout.getVisibility() == View.GONE &&
                    gridViewHolder.leftRelative.getVisibility() == View.GONE &&
                    gridViewHolder.mainRelative.getVisibility() == View.GONE) {
                gridViewHolder.divider.setVisibility(View.GONE);
            } else {
                gridViewHolder.divider.setVisibility(View.VISIBLE);
            }
            // There are three cases: the viewer's own post with contests, someone else's post with
            // contests, or no contests. Only the first contest entry is read, and getRefreshToken
            // must be non-null for these tests.
            if (memoriesModel.getContestList() != null && memoriesModel.getContestList().size() > 0
                    && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + memoriesModel.getPostGivenById())) {
                Logger.getInstance().logDebug(TAG, " >> Orwin" + CommunityHeaderPrefs.getInstance().getRefreshToken());
                Logger.getInstance().logDebug(TAG, ">> given " + memoriesModel.getPostGivenById());
                gridViewHolder.leftLayout.setVisibility(View.VISIBLE);
                gridViewHolder.thirdTextView.setVisibility(View.VISIBLE);
                // Position 1 sizes the overlay with 4 and 2.6 and thirdTextView with 12 and 1, and
                // shows the getGender number followed by its ordinal suffix. Other positions clear
                // and hide that text and size the overlay with 5 and 2.
                if (memoriesModel.getContestList().get(0).getPosition() == 1) {
                    float division = 4f, multi = 2.6f;
                    ViewSizeUtils.setProportionalSize(activity, gridViewHolder.overlayRelative, division, multi);
                    ViewSizeUtils.setProportionalSize(activity, gridViewHolder.thirdTextView, 12, 1);
                    gridViewHolder.thirdTextView.setVisibility(View.VISIBLE);
                    gridViewHolder.cityView.setVisibility(View.VISIBLE);
                    gridViewHolder.sideLayout.setVisibility(View.VISIBLE);
                    gridViewHolder.shareView.setVisibility(View.VISIBLE);
                    gridViewHolder.thirdTextView.setText(memoriesModel.getContestList().get(0).getGender() + AppUtils2.getOrdinalSuffix(memoriesModel.getContestList().get(0).getGender()));
                } else {
                    gridViewHolder.thirdTextView.setText("");
                    gridViewHolder.thirdTextView.setVisibility(View.GONE);
                    gridViewHolder.cityView.setVisibility(View.GONE);
                    gridViewHolder.sideLayout.setVisibility(View.GONE);
                    gridViewHolder.shareView.setVisibility(View.GONE);
                    float division = 5f, multi = 2f;
                    ViewSizeUtils.setProportionalSize(activity, gridViewHolder.overlayRelative, division, multi);
                }
                // A like count of 0 with a reply count of 1 shows the milestone label. An abuse
                // status of 1 also shows the extra layout, the contest date and the overlay.
                if (memoriesModel.getContestList().get(0).getLikeCount() == 0 && memoriesModel.getContestList().get(0).getReplyCount() == 1) {

                    if (memoriesModel.getContestList().get(0).getAbuseStatus() == 1) {
                        gridViewHolder.extraLayout.setVisibility(View.VISIBLE);
                        gridViewHolder.bottomLayout.setVisibility(View.VISIBLE);

                        gridViewHolder.genderView.setText(activity.getString(StringRes.milestoneLabel));
                        gridViewHolder.headlineView.setText(memoriesModel.getContestList().get(0).getDate());
                        gridViewHolder.cityView.setVisibility(View.GONE);
                        gridViewHolder.badgeView.setVisibility(View.GONE);
                        gridViewHolder.overlayRelative.setVisibility(View.VISIBLE);

                    } else {
                        gridViewHolder.extraLayout.setVisibility(View.GONE);
                        gridViewHolder.bottomLayout.setVisibility(View.VISIBLE);

                        gridViewHolder.genderView.setText(activity.getString(StringRes.milestoneLabel));
                        gridViewHolder.cityView.setVisibility(View.GONE);
                        gridViewHolder.badgeView.setVisibility(View.GONE);
                        gridViewHolder.overlayRelative.setVisibility(View.GONE);

                    }

                } else {
                    gridViewHolder.extraLayout.setVisibility(View.GONE);
                    gridViewHolder.bottomLayout.setVisibility(View.VISIBLE);
                    gridViewHolder.genderView.setText(activity.getString(StringRes.milestoneTitleLabel));
                    gridViewHolder.cityView.setVisibility(View.VISIBLE);
                    gridViewHolder.badgeView.setVisibility(View.VISIBLE);
                    gridViewHolder.overlayRelative.setVisibility(View.GONE);

                    // This overrides the city and badge visibility set just above and at 603, so a
                    // getGender value of 0 always hides both.
                    if (memoriesModel.getContestList().get(0).getGender() == 0) {
                        gridViewHolder.cityView.setVisibility(View.GONE);
                        gridViewHolder.badgeView.setVisibility(View.GONE);
                    } else {
                        gridViewHolder.cityView.setVisibility(View.VISIBLE);
                        gridViewHolder.badgeView.setVisibility(View.VISIBLE);
                    }

                }


                Logger.getInstance().logDebug(TAG, " >> test orwin " + CommunityHeaderPrefs.getInstance().getRefreshToken());
                Logger.getInstance().logDebug(TAG, " >> test memod " + memoriesModel.getPostGivenById());
                // The tag set on ageView here is replaced by the next if/else, which sets the
                // color and the expert or user label from whether the like count equals 1.
                gridViewHolder.nameTextView.setText(memoriesModel.getContestList().get(0).getDesc());
                gridViewHolder.ageView.setText(memoriesModel.getContestList().get(0).getTag());
                // The ordinal suffix is wrapped in sup and small tags, so Html.fromHtml shows it
                // as a small raised suffix after the number.
                String cityData = memoriesModel.getContestList().get(0).getGender() + "<sup><small>" + AppUtils2.getOrdinalSuffix(memoriesModel.getContestList().get(0).getGender()) + "</small></sup>";
                gridViewHolder.cityView.setText(Html.fromHtml(cityData));

                if (memoriesModel.getContestList() != null && memoriesModel.getContestList().get(0).getLikeCount() == 1) {
                    gridViewHolder.ageView.setTextColor(activity.getColor(ColorRes.highlightColor));
                    gridViewHolder.ageView.setText(activity.getString(StringRes.expertBadgeLabel));
                } else {
                    gridViewHolder.ageView.setTextColor(activity.getColor(ColorRes.defaultTextColor));
                    gridViewHolder.ageView.setText(activity.getString(StringRes.userBadgeLabel));
                }
            } else if (memoriesModel.getContestList() != null && memoriesModel.getContestList().size() > 0
                    && !CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + memoriesModel.getPostGivenById())) {
                // For someone else's post, the same like and reply test picks the labels, and the
                // share view is hidden in the non-abuse case.
                if (memoriesModel.getContestList().get(0).getLikeCount() == 0 && memoriesModel.getContestList().get(0).getReplyCount() == 1) {
                    if (memoriesModel.getContestList().get(0).getAbuseStatus() == 1) {
                        gridViewHolder.extraLayout.setVisibility(View.VISIBLE);
                        gridViewHolder.bottomLayout.setVisibility(View.VISIBLE);
                        gridViewHolder.genderView.setText(activity.getString(StringRes.milestoneLabel));
                        gridViewHolder.headlineView.setText(memoriesModel.getContestList().get(0).getDate());
                        gridViewHolder.cityView.setVisibility(View.GONE);
                        gridViewHolder.badgeView.setVisibility(View.GONE);
                        gridViewHolder.overlayRelative.setVisibility(View.VISIBLE);
                    } else {
                        gridViewHolder.extraLayout.setVisibility(View.GONE);
                        gridViewHolder.bottomLayout.setVisibility(View.VISIBLE);
                        gridViewHolder.genderView.setText(activity.getString(StringRes.milestoneLabel));
                        gridViewHolder.cityView.setVisibility(View.GONE);
                        gridViewHolder.badgeView.setVisibility(View.GONE);
                        gridViewHolder.overlayRelative.setVisibility(View.GONE);
                        gridViewHolder.shareView.setVisibility(View.GONE);

                    }
                } else {
                    gridViewHolder.extraLayout.setVisibility(View.GONE);
                    gridViewHolder.bottomLayout.setVisibility(View.VISIBLE);
                    gridViewHolder.genderView.setText(activity.getString(StringRes.milestoneTitleLabel));
                    gridViewHolder.cityView.setVisibility(View.VISIBLE);
                    gridViewHolder.badgeView.setVisibility(View.VISIBLE);
                    gridViewHolder.overlayRelative.setVisibility(View.GONE);

                }

                // leftLayout is always hidden for others' posts.
                if (memoriesModel.getContestList().get(0).getLikeCount() == 0 && memoriesModel.getContestList().get(0).getReplyCount() == 1) {
                    gridViewHolder.leftLayout.setVisibility(View.GONE);
                    gridViewHolder.overlayRelative.setVisibility(View.VISIBLE);
                } else {
                    gridViewHolder.leftLayout.setVisibility(View.GONE);
                    gridViewHolder.overlayRelative.setVisibility(View.GONE);

                }

                if (memoriesModel.getContestList().get(0).getPosition() == 1) {
                    float division = 4f, multi = 2.6f;
                    ViewSizeUtils.setProportionalSize(activity, gridViewHolder.overlayRelative, division, multi);
                    ViewSizeUtils.setProportionalSize(activity, gridViewHolder.thirdTextView, 12, 1);
                    gridViewHolder.thirdTextView.setText(memoriesModel.getContestList().get(0).getGender() + AppUtils2.getOrdinalSuffix(memoriesModel.getContestList().get(0).getGender()));
                    gridViewHolder.thirdTextView.setVisibility(View.VISIBLE);

                } else {
                    gridViewHolder.thirdTextView.setText("");
                    gridViewHolder.thirdTextView.setVisibility(View.GONE);
                    float division = 5f, multi = 2f;
                    ViewSizeUtils.setProportionalSize(activity, gridViewHolder.overlayRelative, division, multi);
                }

                // This is the last write to overlayRelative in this branch, so the abuse status
                // alone decides its final visibility for others' posts.
                if (memoriesModel.getContestList().get(0).getAbuseStatus() == 1) {
                    gridViewHolder.overlayRelative.setVisibility(View.VISIBLE);

                } else {
                    gridViewHolder.overlayRelative.setVisibility(View.GONE);

                }
            } else {
                // Without contests, every contest view is hidden and the footer is asked to lay
                // out again.
                gridViewHolder.thirdTextView.setVisibility(View.GONE);
                gridViewHolder.overlayRelative.setVisibility(View.GONE);
                gridViewHolder.leftLayout.setVisibility(View.GONE);
                gridViewHolder.extraLayout.setVisibility(View.GONE);
                gridViewHolder.bottomLayout.setVisibility(View.GONE);
                gridViewHolder.cityView.setVisibility(View.GONE);
                gridViewHolder.badgeView.setVisibility(View.GONE);
                gridViewHolder.sideLayout.setVisibility(View.GONE);
                gridViewHolder.shareView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) gridViewHolder.footerLayout.getLayoutParams();
                gridViewHolder.footerLayout.requestLayout();
            }


            // A milestone title takes precedence over a bumpie date. If anything throws, the trace
            // is printed and tagLayout keeps whatever visibility it had before.
            try {
                if (memoriesModel.getMilestoneModel() != null) {

                    if (memoriesModel.getMilestoneModel().getTitle() != null) {
                        // Both tag cases size the tag layout with the same 4.3 and 2.748
                        // proportion.
                        float division = 4.3f, multi = 2.748f;
                        ViewSizeUtils.setProportionalSize(activity, gridViewHolder.tagLayout, division, multi);
                        gridViewHolder.tagLayout.setVisibility(View.VISIBLE);
                        gridViewHolder.tagTextView.setText(memoriesModel.getMilestoneModel().getTitle());
                    } else {
                        gridViewHolder.tagLayout.setVisibility(View.GONE);
                    }
                } else if (memoriesModel.getBumpieModel() != null) {

                    if (memoriesModel.getBumpieModel().getBumpieDate() != null) {
                        // The bumpie date is converted between the two patterns given, and the
                        // result is shown as the tag text.
                        String dateFinal = AppUtils2.formatDateWithInputPattern(memoriesModel.getBumpieModel().getBumpieDate(), "dd-MM-yyyy", "yyyy-MM-dd HH:mm:ss");
                        float division = 4.3f, multi = 2.748f;
                        ViewSizeUtils.setProportionalSize(activity, gridViewHolder.tagLayout, division, multi);
                        gridViewHolder.tagLayout.setVisibility(View.VISIBLE);
                        gridViewHolder.tagTextView.setText(dateFinal);
                    } else {
                        gridViewHolder.tagLayout.setVisibility(View.GONE);
                    }
                } else {
                    gridViewHolder.tagLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        recyclerView.stopPlayback(holder);
    }


    /**
     * Same setup as the first constructor, plus storing showEmpty; note that the flag is the third
     * parameter here.
     */
    public MemoriesFilterAdapter(MemoriesFilterActivity memoriesFragment, MemoriesParentModel memoriesList, boolean isShowEmpty, LinearLayoutManager layoutManager, ExoPlayerRecyclerView recyclerView, boolean isShowTitle) {
        this.eventListener = memoriesFragment;
        activity = memoriesFragment;
        setMemoriesList(memoriesList);
        random = new Random();
        colors = memoriesFragment.getResources().getIntArray(ArrayIds.colorArray);
        this.showEmpty = isShowEmpty;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.showTitle = isShowTitle;
    }
}
