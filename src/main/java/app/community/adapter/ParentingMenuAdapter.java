/*
 * Builds a navigation menu list in which an optional first row shows the user's login profile and
 * the other rows are menu entries that can expand into nested lists driven by further instances of
 * this adapter. The header row exists only when headerItems has entries. It is bound once, and its
 * measured height becomes the starting offset for scroll math. Tapping an expandable row collapses
 * its siblings, marks it expanded and rebinds the list. On rebind the expanded row posts a delayed
 * smooth scroll, worked out from cached row heights and a running offset that a scroll listener
 * keeps in the RecyclerView's tag. Leaf taps pass through a one-second guard to MenuClickListener
 * with the item's PageTypeModel, and refreshHeaderProfile rebinds the header when the login state
 * or profile data changes.
 */
package app.community.adapter;

import app.common.AppUtils2;
import app.common.InternalImageStorageUtils;
import app.common.ViewSizeUtils;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.config.UserProfile;
import app.config3.AppController2;
import app.log.Logger;
import app.model.menu.MenuItemModel;
import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.community.BaseCommunityActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Raw adapter with two view types. Type 11111 creates a HeaderViewHolder and every other type
 * creates an ItemViewHolder, so onBindViewHolder tells them apart by holder class.
 */
public class ParentingMenuAdapter extends RecyclerView.Adapter {
    /**
     * Used as the tag for log lines and passed to the image loaders as their label.
     */
    private final String logTag = "FcParentingAppMenuAdapter";
    /**
     * Static, so every instance and every new adapter shares it. It holds the login state as of
     * the first header bind or the last header rebind done by refreshHeaderProfile.
     */
    private static boolean wasLoggedIn;
    /**
     * Rows of this level. The adapter writes expanded flags and measured heights back into these
     * models, so the state outlives any single bind and is shared with whoever else holds the
     * list.
     */
    private ArrayList<MenuItemModel> items;
    /**
     * Entries read by index. Entry 0 supplies the logged-out title, entry 1 the page opened from
     * the logged-in profile area, and entry 2 the logged-out initialText label and its page. Null
     * or empty means no header row.
     */
    private ArrayList<MenuItemModel> headerItems;
    private Context context;
    private Typeface regularFont, mediumFont;
    /**
     * Passed unchanged to every nested adapter, so taps at any depth reach the same listener.
     */
    private MenuClickListener listener;
    /**
     * Set on the first header bind and reused by refreshHeaderProfile. Once it is non-null,
     * onBindViewHolder no longer rebinds the header.
     */
    private HeaderViewHolder headerView;
    private RecyclerView recyclerView;
    /**
     * A quarter of the screen height, in pixels. Expanding a row scrolls it to sit this far below
     * the top of the list.
     */
    private int scrollThreshold = 0;
    /**
     * Running sum of vertical scroll deltas. It is mirrored into the RecyclerView tag so deferred
     * scroll tasks can read it.
     */
    private int scrollOffset = 0;
    private String selectedName = "";
    /**
     * Name of the parent row for nested adapters, empty at the top level. It becomes the group
     * name in level3 analytics.
     */
    private String title = "";
    /**
     * Time of the last accepted tap. Each adapter instance keeps its own, so the guard applies per
     * menu level.
     */
    private long lastClickTime = 0;

    public ParentingMenuAdapter(Context ctx, RecyclerView recyclerView, ArrayList<MenuItemModel> list, ArrayList<MenuItemModel> headerList, MenuClickListener ml) {
        items = list;
        context = ctx;
        headerItems = headerList;
        listener = ml;
        this.recyclerView = recyclerView;
        // Both typefaces are loaded from assets for every instance, including each nested adapter
        // created during a bind.
        regularFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

        int screen_height = context.getResources().getDisplayMetrics().heightPixels;
        double value = 0.25;
        // Example: a 2000 px tall screen gives (int) (2000 * 0.25) = 500.
        scrollThreshold = (int) (screen_height * value);
    }

    @Override
    public int getItemCount() {
        // The header adds one row ahead of the items, so 5 items with a header give 6 rows.
        if (headerItems != null && headerItems.size() > 0) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 gets the header type whenever headerItems has entries. Nested adapters pass null,
        // so all of their rows are menu items.
        if (headerItems != null && headerItems.size() > 0) {
            if (position == 0) {
                return 11111;
            }
        }
        return 33333;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            // set your contents, bind your view holder
            holder.setIsRecyclable(false);

            ItemViewHolder vh = (ItemViewHolder) holder;
            // When a header row is present, adapter positions are one ahead of indexes into
            // items. Nested adapters have no header, so their positions map directly.
            if (headerItems != null && headerItems.size() > 0) {
                position = position - 1;
            }

            // Clamps a position past the end to the last index. Example: with 4 items, position 4
            // becomes 3.
            if (position >= items.size()) {
                position = items.size() - 1;
            }

            bindItemView(vh, position);
        } else {
            // init header
            boolean firstHeaderBind = headerView == null;

            try {
                // Only the first header holder is bound here. Later header binds keep the cached
                // holder as it is, and refreshHeaderProfile handles updates.
                if (headerView == null) {
                    Logger.getInstance().logError(logTag, "headerView==null");

                    headerView = (HeaderViewHolder) holder;
                    // Stores the login state that refreshHeaderProfile compares against to detect
                    // a login or logout.
                    wasLoggedIn = UserProfile.getInstance().isLoggedIn();

                    // The second argument is an index into headerItems: 1 when logged in, 0 when
                    // logged out. It picks the header image and the title and name tap target.
                    if (UserProfile.getInstance().isLoggedIn()) {
                        bindHeaderView(headerView, 1);
                    } else {
                        bindHeaderView(headerView, 0);
                    }

                    // The view was inflated without a parent, so explicit layout params are needed
                    // before it can be measured.
                    headerView.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    int msUnspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                    // Measured with an exact width of 0 and an unspecified height. Only the
                    // resulting height is used.
                    headerView.itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), msUnspecified);

                    // Becomes the base offset added to row heights when an expanded row is
                    // scrolled into view.
                    heightAboveParent = headerView.itemView.getMeasuredHeight();
                    Logger.getInstance().logError("FcParentingAppMenuAdapterheight", "heightAboveParent: " + heightAboveParent);

                } else {
                    Logger.getInstance().logError(logTag, "headerView!=null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs on the first header bind after the measurement above. It keeps the
            // measured heightAboveParent, holds back the next deferred scroll and installs the
            // scroll listener.
            if (firstHeaderBind) {
                setHeaderState(true, heightAboveParent);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // View type 11111 inflates the header layout. Any other type inflates a menu row. Both are
        // inflated with a null parent.
        if (viewType == 11111) {

            View v = inflater.inflate(LayoutRes.W3, null);
            return new HeaderViewHolder(v);
        }
        View v = inflater.inflate(LayoutRes.D2, null);
        return new ItemViewHolder(v);
    }

    /**
     * Header Holder
     **/
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView initialText;
        private TextView titleText;
        private RelativeLayout profileContainer;
        private ImageView headerImage;
        private TextView subtitleText;
        private IconFontFace iconFont;
        private CircleImageView avatarView;

        /**
         * Looks up the header views once per holder. bindHeaderView changes their text, visibility
         * and listeners.
         */
        public HeaderViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(ViewIds.Xi);
            initialText = (TextView) v.findViewById(ViewIds.mk);
            nameText = (TextView) v.findViewById(ViewIds.h2);
            profileContainer = (RelativeLayout) v.findViewById(ViewIds.ec);
            headerImage = (ImageView) v.findViewById(ViewIds.T4);
            subtitleText = (TextView) v.findViewById(ViewIds.e2);
            iconFont = (IconFontFace) v.findViewById(ViewIds.f2);
            avatarView = (CircleImageView) v.findViewById(ViewIds.N4);
        }
    }
    /**
     * MenuItem Holder
     **/
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView descriptionText;
        TextView nameText;
        TextView countText, arrowIcon;
        ImageView bigImage, smallImage, iconImage, thumbImage;
        TextView sectionTitle, countryName, selectedBadge, badgeText;
        View divider, separator;
        RecyclerView subList;
        ImageView flagImage;
        RelativeLayout clickArea;

        /**
         * Looks up every row view once. Binding shows or hides them per model, so one layout
         * serves every row style.
         */
        public ItemViewHolder(View v) {
            super(v);
            rootLayout = (LinearLayout) v.findViewById(ViewIds.V8);
            clickArea = (RelativeLayout) v.findViewById(ViewIds.Pb);
            descriptionText = (TextView) v.findViewById(ViewIds.bi);
            nameText = (TextView) v.findViewById(ViewIds.Wi);
            countText = (TextView) v.findViewById(ViewIds.sj);
            arrowIcon = (TextView) v.findViewById(ViewIds.eh);
            bigImage = (ImageView) v.findViewById(ViewIds.n4);
            smallImage = (ImageView) v.findViewById(ViewIds.I4);
            sectionTitle = (TextView) v.findViewById(ViewIds.cl);
            iconImage = (ImageView) v.findViewById(ViewIds.l5);
            divider = v.findViewById(ViewIds.K0);
            separator = v.findViewById(ViewIds.ee);
            subList = (RecyclerView) v.findViewById(ViewIds.Qd);
            flagImage = (ImageView) v.findViewById(ViewIds.e4);
            countryName = (TextView) v.findViewById(ViewIds.vh);
            thumbImage = (ImageView) v.findViewById(ViewIds.A5);
            badgeText = (TextView) v.findViewById(ViewIds.g2);
            selectedBadge = (TextView) v.findViewById(ViewIds.Gh);
            // Any exception while setting the background is ignored, so construction still
            // completes.
            try {
                rootLayout.setBackgroundResource(DrawableIds.E0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills the header from UserProfile and headerItems. position indexes headerItems for the
     * header image and for the title and name tap target. The other entries are read at fixed
     * indexes 0, 1 and 2.
     */
    private void bindHeaderView(HeaderViewHolder holder, int position) {

        UserProfile userProfileObj = UserProfile.getInstance(context);

        if (headerItems != null && headerItems.size() > 0) {
            holder.profileContainer.setVisibility(View.VISIBLE);
            float imgWidth = 0;
            float imgHeght = 0;
            try {
                // the image file name ends with _<width>_<height>
                if (headerItems.get(position).getImage().contains("/")) {
                    String[] arrOfStr = headerItems.get(position).getImage().split("/");
                    String headerImgName = arrOfStr[arrOfStr.length - 1].substring(0, arrOfStr[arrOfStr.length - 1].indexOf('.'));
                    if (headerImgName.contains("_")) {
                        String[] arrOfStrTemp = headerImgName.split("_");
                        imgWidth = AppUtils2.parseIntSafe(arrOfStrTemp[arrOfStrTemp.length - 2]);
                        imgHeght = AppUtils2.parseIntSafe(arrOfStrTemp[arrOfStrTemp.length - 1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                imgWidth = 0;
                imgHeght = 0;
            }
            // Example: a drawerWidthRatio of 1.25 gives a widthRatio of 0.8.
            float widthRatio = (float) (1.0 / BaseCommunityActivity.drawerWidthRatio);
            Logger.getInstance().logError(logTag, "setHeaderView: headerImgName  imgWidth  "+imgWidth+"    imgHeigth   "+imgHeght+ "   widthRatio:  "+widthRatio);
            float imgProportion;
            // The remote image is loaded only when both dimensions were parsed. Otherwise the
            // placeholder drawable is shown and a fixed proportion is used for both views.
            if (imgWidth > 0 && imgHeght > 0) {
                // Example: 640 / 330 gives a proportion of about 1.939.
                imgProportion = imgWidth / imgHeght;
                imageRef = new WeakReference<>(holder.headerImage);
                ImageLoadUtils.loadImage(
                        context,
                        headerItems.get(position).getImage(),
                        (ImageView) imageRef.get(),
                        DrawableIds.s0, PageSource.OTHER,
                        logTag);

                ViewSizeUtils.setProportionalSize(context, holder.headerImage, widthRatio, imgProportion);
                ViewSizeUtils.setProportionalSize(context, holder.profileContainer, widthRatio, imgProportion);
            } else {
                holder.headerImage.setImageResource(DrawableIds.s0);
                ViewSizeUtils.setProportionalSize(context, holder.headerImage, widthRatio, 1.9433334F);
                ViewSizeUtils.setProportionalSize(context, holder.profileContainer, widthRatio, 1.9433334F);
            }

            AppController2.AppConfig.refresh();
            Logger.getInstance().logError(logTag, " in setHeaderView:" + userProfileObj.isLoggedIn() + "-----" + userProfileObj.getFirstName());
            // Logged-in avatar precedence: the thumbnail URL first, then the full photo if it is
            // longer than 5 characters, then the uppercased first letter of the first name, then
            // the icon font.
            if (userProfileObj.isLoggedIn()) {
                holder.initialText.setVisibility(View.GONE);
                holder.iconFont.setVisibility(View.GONE);
                String firstCharOfFName = userProfileObj.getFirstName();

                String thumphoto = userProfileObj.getUserPhotoThumb();

                if (thumphoto != null && thumphoto.length() > 0) {
                    holder.avatarView.setVisibility(View.VISIBLE);
                    holder.subtitleText.setVisibility(View.GONE);
                    // Skips reloading when the URL matches the last one loaded by this instance,
                    // ignoring case, so rebinding the header does not restart the image request.
                    if (!lastImageUrl.equalsIgnoreCase(thumphoto)) {
                        lastImageUrl = thumphoto;
                        int defaultImage = DrawableIds.t0;
                        ImageLoadUtils.loadImageCached(
                                userProfileObj.getUserPhotoThumb(), holder.avatarView,
                                defaultImage,
                                logTag, null);
                    }
                } else if (userProfileObj.getUserPhoto() != null && userProfileObj.getUserPhoto().length() > 5) {
                    holder.avatarView.setVisibility(View.VISIBLE);
                    holder.subtitleText.setVisibility(View.GONE);
                    if (!lastImageUrl.equalsIgnoreCase(userProfileObj.getUserPhoto())) {
                        lastImageUrl = userProfileObj.getUserPhoto();
                        int defaultImage1 = DrawableIds.t0;
                        imageRef = new WeakReference<>(holder.avatarView);
                        ImageLoadUtils.loadImageCached(
                                userProfileObj.getUserPhoto(), (ImageView) imageRef.get(),
                                defaultImage1,
                                logTag, null);
                    }
                } else if (firstCharOfFName != null && firstCharOfFName.length() > 0) {
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.avatarView.setVisibility(View.GONE);
                    // Only the first character of the first name is shown, uppercased.
                    holder.subtitleText.setText(firstCharOfFName.substring(0, 1).toUpperCase());
                } else {
                    holder.iconFont.setVisibility(View.VISIBLE);
                }
                // The title shows the trimmed first name with its first character title-cased.
                // Example: "  anna " becomes "Anna". A blank name falls back to a string resource.
                if (firstCharOfFName != null && firstCharOfFName.trim().length() > 0) {
                    StringBuilder fNameUpperFirst = new StringBuilder(firstCharOfFName.trim());
                    fNameUpperFirst.setCharAt(0, Character.toTitleCase(fNameUpperFirst.charAt(0)));
                    holder.titleText.setText(fNameUpperFirst);
                } else {
                    holder.titleText.setText(StringRes.F9);
                }
            } else {
                // Logged out: avatar and subtitle are hidden. When headerItems has more than 2
                // entries, the title shows entry 0's name followed by "/" and initialText shows
                // entry 2's name; otherwise both use string resources.
                holder.avatarView.setVisibility(View.GONE);
                holder.subtitleText.setVisibility(View.GONE);
                holder.initialText.setVisibility(View.VISIBLE);
                holder.iconFont.setVisibility(View.VISIBLE);
                if (headerItems != null && headerItems.size() > 2) {
                    holder.titleText.setText(headerItems.get(0).getName() + "/");
                    holder.initialText.setText(headerItems.get(2).getName());
                } else {
                    holder.titleText.setText(StringRes.fb);
                    holder.initialText.setText(StringRes.gb);
                }
            }
//          onclick on signup and login
            if (UserProfile.getInstance().isLoggedIn()) {
                // Logged in: tapping anywhere in the profile container opens entry 1's page, if
                // there is one. The login state is read again here rather than taken from
                // userProfileObj.
                holder.profileContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tap guard. A tap within 1000 ms of the last accepted one is dropped.
                        // Taps at 0, 400 and 600 ms run only the first.
                        long clickTime = System.currentTimeMillis();
                        if (clickTime - lastClickTime < 1000L) {
                            return;
                        }
                        lastClickTime = clickTime;
                        if (headerItems.size() > 1) {
                            listener.onItemClick(headerItems.get(1).getPageTypeModel());
                        }

                    }
                });
            } else {
                // Logged out: the container listener is cleared so that only the text views
                // respond. initialText opens entry 2's page, and title and name open the page at
                // the bound position.
                holder.profileContainer.setOnClickListener(null);
                holder.initialText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long clickTime = System.currentTimeMillis();
                        if (clickTime - lastClickTime < 1000L) {
                            return;
                        }
                        lastClickTime = clickTime;
                        if (headerItems != null && headerItems.size() > 0) {
                            if (headerItems != null && headerItems.size() > 2) {
                                listener.onItemClick(headerItems.get(2).getPageTypeModel());
                            }
                        }
                    }
                });

                holder.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long clickTime = System.currentTimeMillis();
                        if (clickTime - lastClickTime < 1000L) {
                            return;
                        }
                        lastClickTime = clickTime;
                        // position is the index captured when the header was bound, 0 in the
                        // logged-out case.
                        listener.onItemClick(headerItems.get(position).getPageTypeModel());
                    }
                });

                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long clickTime = System.currentTimeMillis();
                        if (clickTime - lastClickTime < 1000L) {
                            return;
                        }
                        lastClickTime = clickTime;
                        listener.onItemClick(headerItems.get(position).getPageTypeModel());
                    }
                });
            }
        } else {
            // An empty or null header list hides the whole profile area.
            holder.profileContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the target view only long enough to pass it to the image loader.
     */
    private WeakReference imageRef;
    /**
     * URL of the avatar last loaded into the header. It starts empty so the first non-empty URL
     * always loads.
     */
    private String lastImageUrl = "";

    /**
     * Binds one menu row in a fixed order: style, icon, label, badges, tag, cached height, nested
     * list, tap handler, padding, selection look. Later steps can override earlier ones, such as
     * the medium font set for a selected row.
     */
    private void bindItemView(ItemViewHolder vh, int position) {
        MenuItemModel mObj = items.get(position);

        applyItemStyle(vh, mObj);

        // An SVG icon URL wins over HTML icon-font text. With neither present, both icon views are
        // hidden.
        if (mObj.getIconUrl() != null && mObj.getIconUrl().trim().length() > 0) {
            InternalImageStorageUtils.loadSvgIntoView
                    (context, mObj.getIconUrl().trim(), vh.bigImage, "");
            vh.bigImage.setVisibility(View.VISIBLE);
            vh.descriptionText.setVisibility(View.GONE);
        } else if (mObj.getIconFont() != null && mObj.getIconFont().trim().length() > 0) {
            vh.descriptionText.setText(Html.fromHtml(mObj.getIconFont().trim()));
            vh.bigImage.setVisibility(View.GONE);
            vh.descriptionText.setVisibility(View.VISIBLE);
        } else {
            vh.bigImage.setVisibility(View.GONE);
            vh.descriptionText.setVisibility(View.GONE);
        }

        // An image replaces the text label. The label is shown only when there is no image.
        if (mObj.getImage() != null && mObj.getImage().trim().length() > 0) {
            ImageLoadUtils.loadImage(
                    context, mObj.getImage().trim(),
                    vh.smallImage, DrawableIds
                            .y0,
                    PageSource.OTHER,
                    logTag);
            vh.nameText.setVisibility(View.GONE);
            vh.smallImage.setVisibility(View.VISIBLE);
        } else {
            // Without an image the name is shown trimmed; getName must be non-null here.
            vh.nameText.setText(mObj.getName().trim());
            vh.nameText.setVisibility(View.VISIBLE);
            vh.smallImage.setVisibility(View.GONE);
        }

        // Rows with the arrow style show selectedBadge, except when the row's cnid matches the
        // current cnid (case-insensitive); then badgeText is shown instead.
        if (mObj.getStyleShowArrow()) {
            vh.selectedBadge.setVisibility(View.VISIBLE);
            if (mObj.getPageTypeModel() != null && mObj.getPageTypeModel().getCnid() != null && !mObj.getPageTypeModel().getCnid().equalsIgnoreCase("")) {

                if (mObj.getPageTypeModel().getCnid().equalsIgnoreCase(AppController2.getInstance().getCnidValue())) {
                    vh.badgeText.setVisibility(View.VISIBLE);
                    vh.selectedBadge.setVisibility(View.GONE);
                } else
                    vh.badgeText.setVisibility(View.GONE);
            } else {
                vh.badgeText.setVisibility(View.GONE);
            }
        } else {
            vh.selectedBadge.setVisibility(View.GONE);
            vh.badgeText.setVisibility(View.GONE);
        }

        if (mObj.getTagUrl() != null && mObj.getTagUrl().trim().length() > 0) {
            ImageLoadUtils.loadImage(context
                    , mObj.getTagUrl().trim(),
                    vh.iconImage, DrawableIds.y0,
                    PageSource.OTHER,
                    logTag);
            vh.iconImage.setVisibility(View.VISIBLE);
        } else {
            vh.iconImage.setVisibility(View.GONE);
        }

        // Tag text needs a color string that Color.parseColor accepts, or the bind throws.
        if (mObj.getTagText() != null && mObj.getTagText().trim().length() > 0) {
            vh.sectionTitle.setText(mObj.getTagText());
            vh.sectionTitle.setBackgroundColor(Color.parseColor(mObj.getTagBgColor()));
            vh.sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mObj.getTagTextSize());
            vh.sectionTitle.setVisibility(View.VISIBLE);
        } else {

            // A "Country" row with no tag text looks for the child whose cnid matches the current
            // one and shows that child's flag SVG and country name. If several match, the last one
            // wins. sectionTitle visibility is left unchanged in this branch.
            if (mObj.getName() != null && mObj.getName().equalsIgnoreCase("Country")) {

                String flagUrl = "";
                String currentCntryId = AppController2.getInstance().getCnidValue();
                if (mObj.getMenuList() != null && mObj.getMenuList().size() > 0) {
                    for (int countryItr = 0; countryItr < mObj.getMenuList().size(); countryItr++) {
                        if (((MenuItemModel) mObj.getMenuList().get(countryItr)).getPageTypeModel().getCnid().equalsIgnoreCase(currentCntryId)) {
                            flagUrl = ((MenuItemModel) mObj.getMenuList().get(countryItr)).getIconUrl();
                            vh.countryName.setText(((MenuItemModel) mObj.getMenuList().get(countryItr)).getPageTypeModel().getCountry());
                        }
                    }
                }
                InternalImageStorageUtils.loadSvgIntoView(context,
                        flagUrl, vh.flagImage, "");
                vh.flagImage.setVisibility(View.VISIBLE);
                vh.countryName.setVisibility(View.VISIBLE);

            } else {
                vh.sectionTitle.setVisibility(View.GONE);
            }
        }

        // A height of -1 means not yet measured. The row is measured once at the RecyclerView's
        // exact width, and the height is stored on the model for the scroll math below.
        if (mObj.getItemHeight() == -1) {
            int w = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            vh.itemView.measure(w, h);
            mObj.setItemHeight(vh.itemView.getMeasuredHeight());
        }

        if (mObj.getMenuList() != null && mObj.getMenuList().size() > 0) {
            // Starts from this adapter's base offset: the header height at the top level, or the
            // offset handed down by the parent row for a nested list.
            int tempHeightAboveParent = heightAboveParent;
            Logger.getInstance().logError(logTag, "isExpanded: " + mObj.isExpanded() + "    name: " + mObj.getName());
            if (mObj.isExpanded()) {
                // An expanded "Country" row with the "+" expand type hides its flag and country
                // name.
                if (mObj.getName().equalsIgnoreCase("Country") && mObj.getStyleIcExpandType().equalsIgnoreCase("+")) {
                    vh.arrowIcon.setText("Z");
                    vh.countryName.setVisibility(View.GONE);
                    vh.flagImage.setVisibility(View.GONE);
                }
                if (mObj.getStyleIcExpandType().equalsIgnoreCase(">")) {
                    vh.arrowIcon.setText("j");
                } else {
                    vh.arrowIcon.setPadding(0, 0, 4, 0);
                    vh.arrowIcon.setText("Z");
                }

                vh.subList.setVisibility(View.VISIBLE);

                // Adds the heights of rows 0 through the expanded row inclusive. Example: a base
                // of 300 with rows of 120, 120 and 150, expanded at position 2, gives 690; with a
                // threshold of 500, scrollY is 190.
                for (int i = 0; i <= position; i++) {
                    tempHeightAboveParent += items.get(i).getItemHeight();
                }

                final int scrollY = tempHeightAboveParent - scrollThreshold;
                // scroll the expanded item into view once the list has laid out
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An offset of 0 means the list is at the top, so the tag is reset to 0.
                        // The scroll listener then restarts its running sum from zero.
                        if (recyclerView.computeVerticalScrollOffset() == 0) {
                            recyclerView.setTag(0);
                        }
                        int currentScroll = recyclerView.getTag() != null && recyclerView.getTag() instanceof Integer ? (int) recyclerView.getTag() : 0;
                        // After the first header bind, the first deferred run only re-arms the
                        // flag. Later runs do the actual scroll.
                        if (isScrollReady) {
                            // Scrolls by the gap between the target and the tracked offset.
                            // Example: scrollY 190 with a tag of 40 scrolls by 150.
                            recyclerView.smoothScrollBy(0, (scrollY - currentScroll));
                        } else {
                            isScrollReady = true;
                        }
                    }
                }, 200);

            } else {
                // Collapsed rows get a different glyph and hide their nested list.
                if (mObj.getStyleIcExpandType().equalsIgnoreCase(">")) {
                    vh.arrowIcon.setText("l");
                } else {
                    vh.arrowIcon.setPadding(0, 0, 4, 0);
                    vh.arrowIcon.setText("8");
                }

                vh.subList.setVisibility(View.GONE);
            }

            // A new nested adapter is created on every bind. It has no header, carries this row's
            // name as its title, and gets this row's running offset. It shares the outer
            // RecyclerView, so its deferred scrolls move the outer list.
            vh.subList.setLayoutManager(new LinearLayoutManager(context));
            ParentingMenuAdapter adapterTemp = new ParentingMenuAdapter(context, recyclerView, mObj.getMenuList(), null, listener);
            adapterTemp.setTitle(mObj.getName());
            // Passing false keeps the nested adapter from replacing the outer scroll listener or
            // holding back its own scroll.
            adapterTemp.setHeaderState(false, tempHeightAboveParent);

            vh.subList.setAdapter(adapterTemp);
            vh.arrowIcon.setVisibility(View.VISIBLE);

        } else {
            vh.arrowIcon.setVisibility(View.GONE);
        }

        // Rows with a visible arrow toggle expansion. Expanding first collapses every row in this
        // level, so at most one row per level stays open, and notifyDataSetChanged rebinds the
        // rows, which triggers the scroll. Rows without an arrow send analytics and open their
        // page through the listener.
        vh.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long clickTime = System.currentTimeMillis();
                // Same one-second tap guard as the header. A tap 700 ms after an accepted one is
                // ignored.
                if (clickTime - lastClickTime < 1000L) {
                    return;
                }
                    lastClickTime = clickTime;
                if (vh.arrowIcon.getVisibility() == View.VISIBLE) {
                    if (mObj.isExpanded()) {
                        mObj.setExpanded(false);

                    } else {

                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setExpanded(false);
                        }

                        mObj.setExpanded(true);

                        // level2 rows report the row name as a menu click when they are expanded.
                        if (mObj.getStyleName().equalsIgnoreCase("level2")) {
                            String groupName = mObj.getName();
                            try {
                                String event = mObj.getName();
                                AnalyticsEvents.trackParentingHamburgerMenuClick(event, "", "Menu|Community");
                                FirebaseAnalyticsHelper.trackHamburgerMenuOptionClicked(context, event, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    notifyDataSetChanged();

                } else {
                    if (mObj.getStyleName().equalsIgnoreCase("level2")) {
                        String groupName = mObj.getName();
                        try {
                            String event = mObj.getName();
                            AnalyticsEvents.trackParentingHamburgerMenuClick(event, "", "Menu|Community");
                            FirebaseAnalyticsHelper.trackHamburgerMenuOptionClicked(context, event, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // level3 rows report the parent title as the group and the row name as the
                    // item.
                    if(mObj.getStyleName().equalsIgnoreCase("level3")) {
                        String groupName = title;
                        String item = mObj.getName();
                        try {
                            FirebaseAnalyticsHelper.trackHamburgerMenuOptionClicked(context, groupName, item);
                            AnalyticsEvents.trackParentingHamburgerMenuClick(groupName, item, "Menu|Community");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    listener.onItemClick(mObj.getPageTypeModel());
                }

                if (mObj.getMenuList() == null || mObj.getMenuList().size() <= 0 || mObj.isExpanded()) {
                    String eventName = "";
                    if (title.equalsIgnoreCase("")) {
                        eventName = mObj.getName();
                    } else {
                        eventName = title + "_" + mObj.getName();

                    }
                }
            }
        });

        // A positive top margin from the style is applied as both top and bottom padding, with 10
        // dp on each side. Otherwise 10 dp is used on all four sides.
        if (mObj.getStyleMarginTop() > 0) {
            int marginTop = (int) AppUtils2.dpToPxDouble(context, mObj.getStyleMarginTop());
            int sideMargin = (int) AppUtils2.dpToPxFloat(context, 10);
            vh.clickArea.setPadding(sideMargin, marginTop, sideMargin, marginTop);
        } else {
            int padding = (int) AppUtils2.dpToPxFloat(context, 10);
            vh.clickArea.setPadding(padding, padding, padding, padding);
        }

        // Only an expanded row with selection enabled gets the highlight colors and the medium
        // font. Other rows only reset the separator color.
        if (mObj.isExpanded() && mObj.getStyleShowSelection()) {
            vh.clickArea.setBackgroundColor(context.getResources().getColor(ColorRes.l));
            vh.separator.setBackgroundColor(context.getResources().getColor(ColorRes.y));
            vh.nameText.setTypeface(mediumFont);
        } else {
            vh.separator.setBackgroundColor(context.getResources().getColor(ColorRes.Q));
        }
    }

    /**
     * Applies the model's text style. Font type "r" selects the regular font and any other value
     * the medium font. All color strings go through Color.parseColor and must be valid.
     */
    private void applyItemStyle(ItemViewHolder holder, MenuItemModel item) {

        //apply style to text

        if (item.getStyleTvFontType().equalsIgnoreCase("r")) {
            holder.nameText.setTypeface(regularFont);
        } else {
            holder.nameText.setTypeface(mediumFont);
        }

        holder.descriptionText.setTextColor(Color.parseColor(item.getStyleIcFontasticColor()));
        holder.arrowIcon.setTextColor(Color.parseColor(item.getStyleIcFontasticColor()));
        holder.nameText.setTextColor(Color.parseColor(item.getStyleTvColor()));

        holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) item.getStyleIcFontSize());
        holder.arrowIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) item.getStyleIcExpandSize());
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) item.getStyleTvSize());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppController2.AppConfig.refresh();
        // Only the left margin comes from the model; it is converted from dp to pixels.
        params.setMargins((int) AppUtils2.dpToPxDouble(context, item.getStyleMarginLeft()), 0, 0, 0);

        holder.rootLayout.setLayoutParams(params);

        // The divider follows the style flag on every bind, because visibility can change between
        // binds.
        if (item.getStyleShowDivider()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * state true makes the next deferred scroll only re-arm, and
     * replaces the RecyclerView's single scroll listener with one that tracks the offset.
     */
    public void setHeaderState(boolean state, int heightAboveParent) {
        // Always stores the base offset used by bindItemView when it sums row heights.
        this.heightAboveParent = heightAboveParent;

        if (state) {
            isScrollReady = false;
        }

        if (state)
            if (recyclerView != null)
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        super.onScrolled(recyclerView, dx, dy);

                        // A tag of 0, set when a deferred task saw the list at the top, resets the
                        // running sum before dy is added. Example: tag 0 and dy 30 give an offset
                        // of 30.
                        if (recyclerView.getTag() != null && recyclerView.getTag() instanceof Integer && (int) recyclerView.getTag() == 0) {
                            scrollOffset = (int) recyclerView.getTag();
                        }
                        scrollOffset += dy;

                        recyclerView.setTag(scrollOffset);
                    }
                });
    }

    /**
     * Header height at the top level, or the parent's running offset in a nested adapter.
     */
    private int heightAboveParent;

    public void setTitle(String parentTitle) {
        title = parentTitle;
    }

    /**
     * Starts true, so nested adapters scroll on their first deferred run. The top-level adapter
     * sets it false on its first header bind.
     */
    private boolean isScrollReady = true;

    /**
     * Receives the PageTypeModel of the tapped header entry or menu row, which may be null if a
     * model has none.
     */
    public interface MenuClickListener {
        void onItemClick(PageTypeModel mObj);
    }

    /**
     * Rebinds the cached header only when a header exists and has been bound, and either the login
     * state differs from wasLoggedIn or the caller passes true. Example: wasLoggedIn false and now
     * logged in rebinds with index 1 and stores true.
     */
    public void refreshHeaderProfile(boolean isProfileDataChanged) {
        boolean isLoggedInProfile = UserProfile.getInstance().isLoggedIn();
        Logger.getInstance().logError(logTag, "fromMethod: setProfileDataInHeader isprofileChanged  :  "+isProfileDataChanged+"  wasLoggedIn: "+wasLoggedIn+"   isLoggedIn: "+isLoggedInProfile);
        if (headerItems != null && headerItems.size() > 0
                && headerView != null
                && ((isLoggedInProfile && !wasLoggedIn) || (wasLoggedIn && !isLoggedInProfile) || isProfileDataChanged)
        ) {
            // Updated before rebinding, so a second call with the same login state and false does
            // nothing.
            wasLoggedIn = isLoggedInProfile;
            if (isLoggedInProfile) {
                bindHeaderView(headerView, 1);
            } else {
                bindHeaderView(headerView, 0);
            }
        }
    }
}
