/*
 * Builds the side-menu list for a RecyclerView: an optional header row at position 0, followed by
 * one row per FcAppMenuModel in items. Rows that carry a nested menu list embed a child
 * MenuAdapter in their own RecyclerView. The header uses the login state from UserProfile to pick
 * entry 1 or 0 of menuItems, or of topMenuItems when menuItems is null. It then sizes a banner and
 * inflates a strip of shortcut views. Row taps send analytics and then either toggle expansion,
 * collapsing siblings and calling notifyDataSetChanged, or pass the row's PageTypeModel to the
 * MenuClickListener. Scroll state is shared through the RecyclerView tag: the listener from
 * setHeaderAttached accumulates dy there, and expanded rows read it 200 ms later to smooth-scroll
 * their section toward a quarter of the screen height.
 */
package ae.eltalia.shopping.parenting;

import app.birthday.PageSource;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.InternalImageStorageUtils;
import app.common.ViewSizeUtils;

import app.birthday.ImageLoadUtils;

import ae.eltalia.shopping.parenting.application.AppController;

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

import app.config.AppPrefsHelper;
import app.config.UserProfile;

import app.config3.AppController2;

import app.log.Logger;

import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MixpanelTracker;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.model7.FcAppMenuModel;

public class MenuAdapter extends RecyclerView.Adapter {

    /**
     * Empty for the top-level adapter; child adapters receive the parent row's English name
     * through setParentTitle, which switches the row click handler to combined analytics labels.
     */
    private String parentTitle = "";
    private final MenuClickListener clickListener;

    /**
     * Passed as the tag to every Logger call, image load and preference read made by this adapter.
     */
    private final String logTag = "FcAppMenuAdapter";
    /**
     * Rows shown after the header, cast to FcAppMenuModel on every read; expansion flags and
     * cached row heights are written back into these same models, so state survives rebinds.
     */
    private final ArrayList items;
    /**
     * Header source for the main menu: entries 0 and 1 are picked by login state, and the names of
     * entries 0 and 2 label the guest login and register texts; null in child adapters.
     */
    private final ArrayList menuItems;
    /**
     * Shortcut entries drawn in the header strip; also the header source when menuItems is null.
     */
    private final ArrayList topMenuItems;
    /**
     * Holder most recently passed to bindItem; read again at the end of bindItem for the language
     * rows.
     */
    private ItemViewHolder lastItemHolder;
    String pendingTitle = "";
    /**
     * Name view of the most recently bound row whose English name is English or Arabic.
     */
    TextView activeTextView;
    //A reference of RecyclerView.
    private final RecyclerView recyclerView;
    //To check if it is header at position.
    private boolean scrollPending;
    //Height above this list, used for scrolling.
    private int scrollPosition;
    //A reference of the context.
    private final Context context;
    /**
     * A quarter of the display height in pixels, set in the constructor. It is subtracted from an
     * expanded row's offset so the row stops that far below the top of the list instead of at it.
     */
    private int scrollThreshold = 0;
    /**
     * Running sum of the vertical scroll deltas seen by the listener, mirrored into the
     * RecyclerView tag; it is reset whenever the tag reads 0.
     */
    private int scrollOffset = 0;
    /**
     * Weak reference to the image view most recently handed to a sized banner, menu image or
     * avatar load.
     */
    private WeakReference pendingImageRef;
    /**
     * Avatar URL last requested; bindHeader skips the reload when the profile photo URL equals it,
     * ignoring case.
     */
    private String lastImageUrl = "";
    /**
     * Gate for the delayed smooth scroll. setHeaderAttached(true, …) clears it, so the next
     * scheduled scroll is skipped and only re-arms the gate; expansions after that do scroll.
     */
    private boolean scrollReady = true;
    /**
     * Header holder captured on the first header bind and reused afterwards; while it is non-null
     * onBindViewHolder does not rebind it, so refreshHeader is the way to update the header.
     */
    private HeaderViewHolder headerHolder;
    private final Typeface regularTypeface;
    private final Typeface mediumTypeface;
    private final PageTypeModel placeholderModel;
    /**
     * A single timestamp shared by the row and header click handlers, so a tap on any of them
     * within 1000 ms of the last accepted tap is dropped.
     */
    private long lastClickTime = 0; // Variable to store the last click timestamp

    /**
     * Stores the lists as given, without copying. Child adapters created in bindItem pass null for
     * both header lists, which removes their header slot.
     */
    public MenuAdapter(Context context, RecyclerView recyclerView, ArrayList items, MenuClickListener listener, ArrayList topMenuItems, ArrayList menuItems) {
        this.items = items;
        this.topMenuItems = topMenuItems;
        this.context = context;
        this.menuItems = menuItems;
        this.clickListener = listener;
        this.recyclerView = recyclerView;

        // The typeface pair comes from AppController2.cacheHelper's RTL flag: one font family for
        // right-to-left, another otherwise, each with regular and medium weights.
        if (AppController2.cacheHelper.isRtl()) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Cairo-Regular.ttf");
            mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Cairo-Medium.ttf");
        } else {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }

        // Example: a display 2000 px high gives a threshold of 500 px.
        scrollThreshold = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.25);
        placeholderModel = new PageTypeModel();
    }

    /**
     * Receives the PageTypeModel of a chosen leaf row, header link or shortcut; child adapters are
     * given the same listener instance, so taps at any depth reach one receiver.
     */
    interface MenuClickListener {
        void onItemSelected(PageTypeModel pageTypeModel);
    }

    /**
     * Holds the header layout's views; bindHeader fills them in and attaches their click handlers.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView headerTitle;
        private final TextView headerSubtitle;
        private final TextView headerBadge;
        private final RelativeLayout headerProfileLayout;
        private final ImageView headerBannerImage;
        private final RelativeLayout headerLoginLayout;
        private final TextView headerInitialText;
        private final IconFontFace headerIconFont;
        private final CircleImageView headerAvatar;
        private final TextView headerGreetingText;
        private final LinearLayout headerGuestLayout;
        private final TextView headerLoginText;
        private final TextView headerRegisterText;
        private final TextView headerWelcomeText;
        private final LinearLayout headerLoggedInLayout;
        private final TextView headerCountryText;
        private final TextView headerSignInText;
        private final LinearLayout headerMenuLayout;
        private final View headerDivider;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerTitle = (TextView) itemView.findViewById(R.id.tvHeaderTitle);
            headerSubtitle = (TextView) itemView.findViewById(R.id.tvHeaderSub);
            headerBadge = (TextView) itemView.findViewById(R.id.tvHeaderBadge);
            headerProfileLayout = (RelativeLayout) itemView.findViewById(R.id.rlProfileCon);
            headerBannerImage = (ImageView) itemView.findViewById(R.id.imgHeaderBanner);
            headerLoginLayout = (RelativeLayout) itemView.findViewById(R.id.rlSignInCon);
            headerInitialText = (TextView) itemView.findViewById(R.id.tvLetter);
            headerIconFont = (IconFontFace) itemView.findViewById(R.id.ifTxtUser);
            headerAvatar = (CircleImageView) itemView.findViewById(R.id.imgHeaderAvatar);
            headerGreetingText = (TextView) itemView.findViewById(R.id.tvHeaderHello);
            headerGuestLayout = (LinearLayout) itemView.findViewById(R.id.llGuestWrapper);
            headerLoginText = (TextView) itemView.findViewById(R.id.tvLogin);
            headerRegisterText = (TextView) itemView.findViewById(R.id.tvRegister);
            headerWelcomeText = (TextView) itemView.findViewById(R.id.tvWelcomeText);
            headerLoggedInLayout = (LinearLayout) itemView.findViewById(R.id.llLoggedInWrapper);
            headerCountryText = (TextView) itemView.findViewById(R.id.tvCountryText);
            headerSignInText = (TextView) itemView.findViewById(R.id.tvSignIn);
            headerMenuLayout = (LinearLayout) itemView.findViewById(R.id.llMenuCon);
            headerDivider = itemView.findViewById(R.id.vDivider);

        }
    }

    /**
     * Holds one menu row. subMenuList hosts a child adapter, and the flag and country views are
     * filled only for the row named Country.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rowContainer;
        RelativeLayout rowLayout;
        TextView iconText, nameText, countText, arrowText;
        ImageView iconImage, menuImage;
        TextView tagText;
        ImageView saleImage;
        View countBorder;
        View divider;
        RecyclerView subMenuList;

        ImageView flagIcon;
        TextView countryTitle;
        ImageView notifyImage;
        TextView checkedText, manageText;

        public ItemViewHolder(View view) {
            super(view);
            rowContainer = (LinearLayout) view.findViewById(R.id.llMenuRowCon);
            rowLayout = (RelativeLayout) view.findViewById(R.id.rlMenuRowCon);
            iconText = (TextView) view.findViewById(R.id.tvTopMenuTitle);
            nameText = (TextView) view.findViewById(R.id.tvTopMenuName);
            countText = (TextView) view.findViewById(R.id.tvCount1);
            arrowText = (TextView) view.findViewById(R.id.tvMenuArrow1);
            iconImage = (ImageView) view.findViewById(R.id.imgTopMenuIcon);
            menuImage = (ImageView) view.findViewById(R.id.imgIcon1);
            tagText = (TextView) view.findViewById(R.id.textContentSale);
            saleImage = (ImageView) view.findViewById(R.id.imgSale);
            countBorder = view.findViewById(R.id.lCountBorder);
            divider = view.findViewById(R.id.vDivider2);
            subMenuList = (RecyclerView) view.findViewById(R.id.submenuList);
            flagIcon = (ImageView) view.findViewById(R.id.flagIcon);
            countryTitle = (TextView) view.findViewById(R.id.tvCountryTitle);
            notifyImage = (ImageView) view.findViewById(R.id.notifyImg);
            checkedText = (TextView) view.findViewById(R.id.tvNoti);
            manageText = (TextView) view.findViewById(R.id.tvManage);

            // If the container view is missing or the drawable cannot be applied, the exception is
            // swallowed and the holder is still created.
            try {
                rowContainer.setBackgroundResource(R.drawable.selector_menu_bg2);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Adds one slot for the header when either header list is non-empty. Example: 6 items with
     * menuItems present give 7; child adapters have both lists null, so their count is
     * items.size().
     */
    @Override
    public int getItemCount() {

        if (menuItems != null && menuItems.size() > 0 || topMenuItems != null && topMenuItems.size() > 0) {

            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    /**
     * Position 0 is the header only when a header list is non-empty; the two codes returned here
     * are matched again in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        if ((menuItems != null && position == 0 && menuItems.size() > 0) || (topMenuItems != null && position == 0 && topMenuItems.size() > 0)) {

            return 11111;
        } else {

            return 33333;
        }
    }

    //region onBindViewHolder()

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //Check for the item view type
        //If it is Item bind the data with holder
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setIsRecyclable(false);
            // scrollPending is true once a header has been bound, so adapter positions shift down
            // by one: position 3 reads items[2]. Child adapters get false from setHeaderAttached
            // and read items directly. Item holders are marked non-recyclable, so each bind fills
            // a holder created for it.
            bindItem(((ItemViewHolder) holder), scrollPending ? position - 1 : position);//As the position 0 will be for header.
        }
        //If it is Header add the header and set its data
        else {
            // Set before the header work so that item binds which follow subtract one for the
            // header slot.
            scrollPending = true;
            try {
                // Only the first header bind does any work; later binds of position 0 just log, so
                // header changes must go through refreshHeader.
                if (headerHolder == null) {
                    Logger.getInstance().logError(logTag, "headerView==null");
                    headerHolder = (HeaderViewHolder) holder;

                    // A logged-in user gets list entry 1 as the header model and a guest gets
                    // entry 0.
                    if (UserProfile.getInstance().isLoggedIn()) {
                        bindHeader(headerHolder, 1);
                    } else {
                        bindHeader(headerHolder, 0);
                    }


                    //Measure the view, so that we have its height which is further used for scrolling.
                    headerHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Measured with an exact width of 0 and an unspecified height, only to read a
                    // height.
                    headerHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    headerHolder.headerSubtitle.setTypeface(regularTypeface);
                    headerHolder.headerTitle.setTypeface(regularTypeface);
                    headerHolder.headerInitialText.setTypeface(regularTypeface);
                    // The measured height is stored and logged; setHeaderAttached just below sets
                    // scrollPosition to 0 again.
                    scrollPosition = headerHolder.itemView.getMeasuredHeight();
                    Logger.getInstance().logError(logTag + "height", "heightAboveParent: " + scrollPosition);

                } else {
                    Logger.getInstance().logError(logTag, "headerView!=null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on every header bind: sets scrollPending, zeroes scrollPosition, clears
            // scrollReady and installs a new scroll listener on the RecyclerView.
            setHeaderAttached(true, 0);

        }
    }
    //endregion

    private void bindItem(final ItemViewHolder holder, final int position) {
        // Fills one row from its model in this order: style, icon, name or image, notification
        // badge, selection marks, tag, country, cached height, submenu and scroll, click handler,
        // padding, highlight, language help. position is already an index into items.
        lastItemHolder = holder;
        final FcAppMenuModel fcAppMenuModel = (FcAppMenuModel) items.get(position);
        applyItemStyle(holder, fcAppMenuModel);

        // An SVG icon URL takes precedence over the icon-font string; when neither is set, both
        // icon views are hidden.
        if (fcAppMenuModel.getIconUrl() != null && fcAppMenuModel.getIconUrl().trim().length() > 0) {
            Logger.getInstance().logError(logTag, "=== iconurl===>>" + fcAppMenuModel.getIconUrl());
            try {
                InternalImageStorageUtils.loadSvgIntoView(AppController2.getInstance().getContext(), fcAppMenuModel.getIconUrl().trim(), holder.iconImage, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.iconImage.setVisibility(View.VISIBLE);
            holder.iconText.setVisibility(View.GONE);

        } else {
            if (fcAppMenuModel.getIconFont() != null && fcAppMenuModel.getIconFont().trim().length() > 0) {
                // The icon-font value goes through Html.fromHtml, so HTML entities in it become
                // characters before display.
                holder.iconText.setText(Html.fromHtml(fcAppMenuModel.getIconFont().trim()));
                holder.iconImage.setVisibility(View.GONE);
                holder.iconText.setVisibility(View.VISIBLE);
            } else {
                holder.iconImage.setVisibility(View.GONE);
                holder.iconText.setVisibility(View.GONE);
            }
        }

        // The row shows either its text name or an image, never both. getName() must be non-null
        // when no image is set.
        if (fcAppMenuModel.getImage() == null || fcAppMenuModel.getImage().trim().length() <= 0) {

            holder.nameText.setText(fcAppMenuModel.getName().trim());

            holder.nameText.setVisibility(View.VISIBLE);
            holder.menuImage.setVisibility(View.GONE);
        } else {
            // A dynamic-resolution flag of 1 loads the image with a width ratio derived from
            // BaseActivity.deviceWidthFactor and a fixed height ratio; any other value uses a
            // plain load.
            if (fcAppMenuModel.getPageTypeModel().getIsImgResolutionDynamic() == 1) {
                float userSelectedDeviceScreenWidth = (float) (1.75d / BaseActivity.deviceWidthFactor);
                float userSelectedDeviceScreenHeight = 8.5f;
                pendingImageRef = new WeakReference<ImageView>(holder.menuImage);
                ImageLoadUtils.loadImageWithSize(context, fcAppMenuModel.getImage().trim(), holder.menuImage, R.drawable.plp_default_item, PageSource.OTHER, userSelectedDeviceScreenWidth, userSelectedDeviceScreenHeight, logTag);
            } else {
                ImageLoadUtils.loadImage(context, fcAppMenuModel.getImage().trim(), holder.menuImage, R.drawable.plp_default_item, PageSource.OTHER, logTag);
            }
            // The image is aligned to the reading-start edge: FIT_END in right-to-left, FIT_START
            // otherwise.
            if (AppController.appPreferences.isRtl()) {
                holder.menuImage.setScaleType(ImageView.ScaleType.FIT_END);
            } else {
                holder.menuImage.setScaleType(ImageView.ScaleType.FIT_START);
            }
            holder.nameText.setVisibility(View.GONE);
            holder.menuImage.setVisibility(View.VISIBLE);
        }

        // Only the row whose page type value is "notifications" shows a badge. The count comes
        // from the other-prefs store, and a count of 0 or a missing key hides the badge.
        // getPageTypeValue() must be non-null when a page model is present.
        if (fcAppMenuModel.getPageTypeModel() != null && fcAppMenuModel.getPageTypeModel().getPageTypeValue().equalsIgnoreCase("notifications")) {
            int notificationCount = AppPrefsHelper.getOtherPrefs().getInt(logTag, "keynotificationcount", 0);
            Logger.getInstance().logError(logTag, "setItemView getNotificationCount: " + notificationCount);
            if (notificationCount > 0) {
                holder.countText.setText(notificationCount + "");
                holder.countText.setVisibility(View.VISIBLE);
            } else {
                holder.countText.setVisibility(View.GONE);
            }
        } else {
            holder.countText.setVisibility(View.GONE);
        }



        // A selectable row shows the manage label. If its page model's cnid is non-empty and
        // equals the current cnid value, ignoring case, it shows the checked mark instead.
        if (fcAppMenuModel.isSelectable()) {
            holder.manageText.setVisibility(View.VISIBLE);

            if (fcAppMenuModel.getPageTypeModel() != null && fcAppMenuModel.getPageTypeModel().getCnid() != null && !fcAppMenuModel.getPageTypeModel().getCnid().equalsIgnoreCase("") && fcAppMenuModel.getPageTypeModel().getCnid().equalsIgnoreCase(AppController2.getInstance().getCnidValue())) {
                holder.checkedText.setVisibility(View.VISIBLE);
                holder.manageText.setVisibility(View.GONE);
            } else {
                holder.checkedText.setVisibility(View.GONE);
            }
        } else {
            holder.manageText.setVisibility(View.GONE);
            holder.checkedText.setVisibility(View.GONE);
        }

        // The sale tag image appears only when a non-blank tag URL is given.
        if (fcAppMenuModel.getTagUrl() == null || fcAppMenuModel.getTagUrl().trim().length() <= 0) {
            holder.saleImage.setVisibility(View.GONE);
        } else {
            ImageLoadUtils.loadImage(context, fcAppMenuModel.getTagUrl().trim(), holder.saleImage, R.drawable.plp_default_item, PageSource.OTHER, logTag);
            holder.saleImage.setVisibility(View.VISIBLE);
        }

        // Text tags take their background from getTagBgColor(), which Color.parseColor must
        // accept; an unparseable colour string throws IllegalArgumentException and stops the bind.
        if (fcAppMenuModel.getTagText() != null && fcAppMenuModel.getTagText().trim().length() > 0) {
            holder.tagText.setText(fcAppMenuModel.getTagText());
            holder.tagText.setBackgroundColor(Color.parseColor(fcAppMenuModel.getTagBgColor()));
            holder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fcAppMenuModel.getTagTextSize());
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        } else {
            // For the Country row, the nested entries are scanned for the one whose cnid matches
            // the current value; if several match, the last one's icon and country name win. The
            // flag and title are shown in either case, and exceptions from the SVG load are
            // caught.
            if (fcAppMenuModel.getNameEn() != null && fcAppMenuModel.getNameEn().equalsIgnoreCase("Country")) {
                String iconcode = "";
                String cnid = AppController2.getInstance().getCnidValue();
                if (fcAppMenuModel.getMenuList() != null && fcAppMenuModel.getMenuList().size() > 0) {
                    for (int k = 0; k < fcAppMenuModel.getMenuList().size(); k++) {
                        if (((FcAppMenuModel) fcAppMenuModel.getMenuList().get(k)).getPageTypeModel().getCnid().equalsIgnoreCase(cnid)) {
                            iconcode = ((FcAppMenuModel) fcAppMenuModel.getMenuList().get(k)).getIconUrl();
                            holder.countryTitle.setText(((FcAppMenuModel) fcAppMenuModel.getMenuList().get(k)).getPageTypeModel().getCountry());
                        }
                    }
                }
                try {
                    InternalImageStorageUtils.loadSvgIntoView(AppController2.getInstance().getContext(), iconcode, holder.flagIcon, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.flagIcon.setVisibility(View.VISIBLE);

                holder.countryTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
        }

        // A height of -1 means not yet measured. The first bind measures the row at zero exact
        // width and caches the result in the model. Later expansions sum these cached heights.
        if (fcAppMenuModel.getItemHeight() == -1) {
            final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.itemView.measure(widthMeasureSpec, heightMeasureSpec);
            fcAppMenuModel.setItemHeight(holder.itemView.getMeasuredHeight());

        }

        //When the item has a submenu
        if (fcAppMenuModel.getMenuList() != null && fcAppMenuModel.getMenuList().size() > 0) {
            // The offset starts from scrollPosition: 0 for the top-level list after
            // setHeaderAttached, or the parent row's offset for a child list.
            int positionOffset = scrollPosition;

            Logger.getInstance().logError(logTag, "isExpanded: " + fcAppMenuModel.isExpanded() + "    name: " + fcAppMenuModel.getName() + "    nameEn: " + fcAppMenuModel.getNameEn());
            if (fcAppMenuModel.isExpanded()) {
                // The expand indicator is an icon-font character chosen by expansion state and
                // getStyleIcExpandType(). The expanded Country row also hides its flag and country
                // title.
                if (fcAppMenuModel.getNameEn().equalsIgnoreCase("Country") && fcAppMenuModel.getStyleIcExpandType().equalsIgnoreCase(">")) {
                    holder.arrowText.setText("Z");
                    holder.countryTitle.setVisibility(View.GONE);
                    holder.flagIcon.setVisibility(View.GONE);
                } else {
                    if (fcAppMenuModel.getStyleIcExpandType().equalsIgnoreCase(">")) {
                        holder.arrowText.setText("j");
                    } else {
                        holder.arrowText.setPadding(0, 0, 4, 0);
                        holder.arrowText.setText("Z");

                    }
                }
                holder.subMenuList.setVisibility(View.VISIBLE);
                // Sums the cached heights of rows 0 through position inclusive, giving the bottom
                // edge of this row, where its submenu begins. Example: offset 0 and heights 120,
                // 120, 150 at position 2 give 390; with a threshold of 500 the target is -110.
                for (int i = 0; i <= position; i++) {
                    int viewHeight = ((FcAppMenuModel) items.get(i)).getItemHeight();
                    positionOffset += viewHeight;

                }

                final int target = positionOffset - scrollThreshold;
                // Runs 200 ms later on the UI thread and reads the accumulated scroll from the
                // tag. It then scrolls by the difference: a target of -110 with a tag of 300
                // scrolls by -410, so the row ends about a quarter of the screen from the top.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the list is at its top, the tag is forced to 0; the scroll listener
                        // then treats 0 as a reset of its running total.
                        if (recyclerView.computeVerticalScrollOffset() == 0) {
                            recyclerView.setTag(0);
                        }
                        int recyclerScroll = 0;
                        if (recyclerView.getTag() != null && recyclerView.getTag() instanceof Integer) {
                            recyclerScroll = ((Integer) recyclerView.getTag()).intValue();
                        }

                        // When scrollReady has been cleared by setHeaderAttached, this pass only
                        // re-arms the gate and does not scroll.
                        if (scrollReady) {
                            recyclerView.smoothScrollBy(0, target - recyclerScroll);
                        } else {
                            scrollReady = true;
                        }

                    }
                }, 200);


            } else {
                // Collapsed rows get the collapsed indicator character and hide their nested list.
                if (fcAppMenuModel.getStyleIcExpandType().equalsIgnoreCase(">")) {
                    holder.arrowText.setText("l");
                } else {
                    holder.arrowText.setPadding(0, 0, 4, 0);
                    holder.arrowText.setText("8");
                }

                holder.subMenuList.setVisibility(View.GONE);
            }

            // Each bind creates a new LinearLayoutManager and child adapter, even for collapsed
            // rows. The child shares the outer RecyclerView and the listener, and has no header
            // lists, so expansions inside it scroll the outer list.
            holder.subMenuList.setLayoutManager(new LinearLayoutManager(context));
            MenuAdapter adapter = new MenuAdapter(context, recyclerView, fcAppMenuModel.getMenuList(), clickListener, null, null);
            adapter.setParentTitle(fcAppMenuModel.getNameEn());
            // Passing false sets the child's scrollPending to false, so its positions are not
            // shifted, and gives it this row's offset as its starting scrollPosition; no scroll
            // listener is installed.
            adapter.setHeaderAttached(false, positionOffset);
            holder.subMenuList.setAdapter(adapter);
            holder.arrowText.setVisibility(View.VISIBLE);
            // The indicator is mirrored horizontally in right-to-left layouts.
            if (AppController2.cacheHelper.isRtl()) {
                holder.arrowText.setRotationY(180);
            }
        } else {
            holder.arrowText.setVisibility(View.GONE);
        }

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A tap within 1000 ms of the last accepted one is dropped and resets the stamp to
                // 0, so the next tap always passes. Example: taps at 0 ms and 700 ms are accepted,
                // and one at 500 ms is dropped.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 1000) {
                    lastClickTime = 0;
                    return;
                }
                lastClickTime = currentTime;


                // The last character of the style name, for example "2" from "level2", is sent
                // with the click event; empty when there is no style name.
                String lastChar="";
                if (fcAppMenuModel.getStyleName() != null && fcAppMenuModel.getStyleName().length() > 0) {
                    lastChar = fcAppMenuModel.getStyleName().substring(fcAppMenuModel.getStyleName().length() - 1);
                }

                // Taps on leaf rows or on collapsed parents are labelled with the row's own
                // English name at top level, with " - expand" added when the indicator is visible.
                // Nested rows use "parent # name", and "parent|name" for the shared tracker event.
                if (fcAppMenuModel.getMenuList() == null || fcAppMenuModel.getMenuList().size() <= 0 || !fcAppMenuModel.isExpanded()) {
                    String mixpanelEventTitle = "";
                    if (parentTitle.equalsIgnoreCase("")) {
                        mixpanelEventTitle = fcAppMenuModel.getNameEn();
                        if (holder.arrowText.getVisibility() == View.VISIBLE) {
                            FirebaseAnalyticsHelper.trackHamburgerOptionSelected(context, fcAppMenuModel.getNameEn() + " - expand");
                        } else {
                            FirebaseAnalyticsHelper.trackHamburgerOptionSelected(context, fcAppMenuModel.getNameEn());

                        }
                        MixpanelTracker.sendHamburgerMenuClickEvent(lastChar, fcAppMenuModel.getNameEn());
                    } else {
                        mixpanelEventTitle = parentTitle + "|" + fcAppMenuModel.getNameEn();
                        FirebaseAnalyticsHelper.trackHamburgerOptionSelected(context, parentTitle + " # " + fcAppMenuModel.getNameEn());
                        MixpanelTracker.sendHamburgerMenuClickEvent(lastChar, parentTitle + " # " + fcAppMenuModel.getNameEn());

                    }
                    AnalyticsTracker.trackGaEvent("Hamburger Menu Clicks", "click", mixpanelEventTitle, "", "");

                    // Both branches send the same event with the row's English name.
                    if (parentTitle.trim().equalsIgnoreCase("")) {
                        FirebaseAnalyticsHelper.trackDravoMex(context, fcAppMenuModel.getNameEn());
                    } else {
                        FirebaseAnalyticsHelper.trackDravoMex(context, fcAppMenuModel.getNameEn());
                    }
                } else {
                    // Tapping an expanded parent only sends a collapse event with the row's
                    // English name.
                    if (parentTitle.trim().equalsIgnoreCase("")) {
                        FirebaseAnalyticsHelper.trackHamburgerOptionSelected(context, "" + fcAppMenuModel.getNameEn() + " - collapse");
                    } else {
                        FirebaseAnalyticsHelper.trackHamburgerOptionSelected(context, "" + fcAppMenuModel.getNameEn() + " - collapse");

                    }
                }


                // A visible indicator means the row has a nested list, so the tap toggles it.
                // Expanding first collapses every row in this adapter's list, so afterwards only
                // the tapped row here is expanded. notifyDataSetChanged rebinds all rows, and that
                // rebind schedules the scroll for the opened row.
                if (holder.arrowText.getVisibility() == View.VISIBLE) {
                    if (fcAppMenuModel.isExpanded()) {
                        fcAppMenuModel.setExpanded(false);
                    } else {
                        for (int i = 0; i < items.size(); i++) {
                            ((FcAppMenuModel) items.get(i)).setExpanded(false);
                        }
                        fcAppMenuModel.setExpanded(true);
                        // getStyleName() is dereferenced here and on the leaf path, so a row with
                        // a null style name throws on tap.
                        if (placeholderModel != null && fcAppMenuModel.getStyleName().equalsIgnoreCase("level2")) {

                        }
                    }
                    notifyDataSetChanged();

                } else {
                    if (placeholderModel != null && fcAppMenuModel.getStyleName().equalsIgnoreCase("level2")) {

                    } else if (placeholderModel != null && fcAppMenuModel.getStyleName().equalsIgnoreCase("level3")) {

                    }
                    // Leaf rows hand their page model to the listener; no expansion state changes.
                    clickListener.onItemSelected(fcAppMenuModel.getPageTypeModel());


                }


            }

        });
        // The horizontal padding is always 10 dp. The vertical padding uses the style spacing when
        // it is positive, otherwise 10 dp: a spacing of 6 gives 6 dp top and bottom.
        int padding = (int) AppUtils2.dpToPxFloat(context, (float) 10.0);
        if (fcAppMenuModel.getStyleIcSpacing() > 0) {

            double dPaddingTopBottom = fcAppMenuModel.getStyleIcSpacing();
            int paddingTopBottom = (int) AppUtils2.dpToPxDouble(context, dPaddingTopBottom);
            int currentPaddingLeft = padding;
            int currentPaddingRight = padding;
            holder.rowLayout.setPadding(currentPaddingLeft, paddingTopBottom, currentPaddingRight, paddingTopBottom);

        } else {
            int paddingTopBottom = (int) AppUtils2.dpToPxFloat(context, (float) 10.0);
            holder.rowLayout.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);

        }

        // Rows that are expanded and flagged to show selection get the highlight background, a
        // grey divider and the medium name font; all other rows only get a white divider.
        if (fcAppMenuModel.isExpanded() && fcAppMenuModel.isStyleShowSelection()) {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.color_df0017));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_c2c2c2));
            holder.nameText.setTypeface(mediumTypeface);
        } else {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        }


        // Remembers the language row's name view. The language help target is shown on it only if:
        // the country is not yet selected, AppUtils2.isKsaOrUaeUser() is true, the help screen
        // flag is "false" and IsTarget is "true". context must be a BaseActivity for the cast.
        if (fcAppMenuModel.getNameEn().equalsIgnoreCase("English") || fcAppMenuModel.getNameEn().equalsIgnoreCase("Arabic")) {
            activeTextView = lastItemHolder.nameText;
            Logger.getInstance().logError("MENULOAD", "LOAD DATA -1");
            if (!AppPrefsHelper.getCartPrefs().getString2(logTag, "countryselect", "false").equalsIgnoreCase("true")) {
                if (AppUtils2.isKsaOrUaeUser()) {
                    if (AppPrefsHelper.getCartPrefs().getString2(logTag, "IsLangHelpScreenShow", "false").equalsIgnoreCase("false")) {
                        if (AppPrefsHelper.getCartPrefs().getString2(logTag, "IsTarget", "false").equalsIgnoreCase("true")) {
                            ((BaseActivity) context).showLanguageHelpTarget(lastItemHolder.nameText);
                            Logger.getInstance().logError("MENULOAD", "LOAD DATA-2");
                        }
                    }
                }
            }



        }
    }

    /**
     * Applies the model's typography: font type "r" selects the regular face and anything else the
     * medium face. The colour strings must be accepted by Color.parseColor, and text sizes are in
     * SP.
     */
    private void applyItemStyle(ItemViewHolder holder, FcAppMenuModel fcAppMenuModel) {
        if (fcAppMenuModel.getStyleTvFontType().equalsIgnoreCase("r")) {
            holder.nameText.setTypeface(regularTypeface);
        } else {
            holder.nameText.setTypeface(mediumTypeface);
        }
        holder.countryTitle.setTypeface(regularTypeface);
        holder.tagText.setTypeface(regularTypeface);

        holder.iconText.setTextColor(Color.parseColor(fcAppMenuModel.getStyleIcFontasticColor()));
        holder.arrowText.setTextColor(Color.parseColor(fcAppMenuModel.getStyleIcFontasticColor()));
        holder.nameText.setTextColor(Color.parseColor(fcAppMenuModel.getStyleTvColor()));

        holder.iconText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fcAppMenuModel.getStyleIcFontSize());
        holder.arrowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fcAppMenuModel.getStyleIcExpandSize());
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) fcAppMenuModel.getStyleTvSize());


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The style's left margin goes on the right edge in right-to-left layouts, so the indent
        // always sits on the reading-start side.
        if (AppController.appPreferences.isRtl()) {
            layoutParams.setMargins(0, 0, (int) AppUtils2.dpToPxDouble(context, fcAppMenuModel.getStyleMarginLeft()), 0);
        } else {
            layoutParams.setMargins((int) AppUtils2.dpToPxDouble(context, fcAppMenuModel.getStyleMarginLeft()), 0, 0, 0);
        }

        holder.rowContainer.setLayoutParams(layoutParams);

        // The divider flag controls the count border view.
        if (fcAppMenuModel.isStyleShowDivider()) {
            holder.countBorder.setVisibility(View.VISIBLE);
        } else {
            holder.countBorder.setVisibility(View.GONE);
        }
    }


    //region bindHeader()
    private void bindHeader(HeaderViewHolder headerView, int flagLogin) {

        // flagLogin is a list index: 1 for logged in, 0 for guest. menuItems is preferred;
        // topMenuItems is used only when menuItems is null. Either get() throws if the list is
        // shorter than flagLogin + 1.
        FcAppMenuModel fcAppMenuModel_header = null;

        if (menuItems != null && menuItems.size() > 0) {
            fcAppMenuModel_header = ((FcAppMenuModel) menuItems.get(flagLogin));
        } else if (topMenuItems != null && topMenuItems.size() > 0 && menuItems == null) {
            fcAppMenuModel_header = ((FcAppMenuModel) topMenuItems.get(flagLogin));
        }
        final FcAppMenuModel fcAppMenuModel = fcAppMenuModel_header;
        if (fcAppMenuModel != null) {

            // The sign-in block is shown only for the main menu, not for a header built from
            // topMenuItems alone.
            if (menuItems != null && menuItems.size() > 0) {
                headerView.headerLoginLayout.setVisibility(View.VISIBLE);
            } else {
                headerView.headerLoginLayout.setVisibility(View.GONE);
            }

            UserProfile userProfile = UserProfile.getInstance(context);
            String headerImgName = "";
            float imgWidth = 0;
            float imgHeigth = 0;
            // Size comes from the image file name: the last path segment up to its first '.', then
            // its last two '_' parts. "/x/banner_750_200.png" gives 750 by 200. A segment with no
            // '.' throws inside the try, and both sizes stay 0.
            try {
                if (fcAppMenuModel.getImage().contains("/")) {
                    String[] arrayHeader = fcAppMenuModel.getImage().split("/");
                    headerImgName = arrayHeader[arrayHeader.length - 1].substring(0, arrayHeader[arrayHeader.length - 1].indexOf('.'));
                    if (headerImgName.contains("_")) {
                        String[] nameParameter = headerImgName.split("_");
                        imgWidth = AppUtils2.parseIntSafe(nameParameter[nameParameter.length - 2]);
                        imgHeigth = AppUtils2.parseIntSafe(nameParameter[nameParameter.length - 1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                imgWidth = 0;
                imgHeigth = 0;
            }
            float userSelectedDeviceScreenHeight;
            // Width ratio taken from BaseActivity.deviceWidthFactor, the same factor the row
            // images use.
            float userSelectedDeviceScreenWidth = (float) (1.0d / BaseActivity.deviceWidthFactor);
            Logger.getInstance().logError(logTag, "setHeaderView: headerImgName  imgWidth  " + imgWidth + "    imgHeigth   " + imgHeigth + "   widthRatio:  " + userSelectedDeviceScreenWidth);
            // With a known size, the width-to-height ratio (3.75 for 750 by 200) is passed as the
            // height argument for both the banner and the profile block. Without one, the default
            // image and a fixed ratio are used.
            if (imgWidth > 0 && imgHeigth > 0) {
                userSelectedDeviceScreenHeight = (imgWidth / imgHeigth);
                pendingImageRef = new WeakReference<ImageView>(headerView.headerBannerImage);
                ImageLoadUtils.loadImage(context, fcAppMenuModel.getImage(), (ImageView) pendingImageRef.get(), R.drawable.img_rect_default, PageSource.OTHER, logTag);
                ViewSizeUtils.setProportionalSize(context, headerView.headerBannerImage, userSelectedDeviceScreenWidth, userSelectedDeviceScreenHeight);
                ViewSizeUtils.setProportionalSize(context, headerView.headerProfileLayout, userSelectedDeviceScreenWidth, userSelectedDeviceScreenHeight);
            } else {
                userSelectedDeviceScreenHeight = 3.7218542f;
                headerView.headerBannerImage.setImageResource(R.drawable.img_rect_default);
                ViewSizeUtils.setProportionalSize(context, headerView.headerBannerImage, userSelectedDeviceScreenWidth, userSelectedDeviceScreenHeight);
                ViewSizeUtils.setProportionalSize(context, headerView.headerProfileLayout, userSelectedDeviceScreenWidth, userSelectedDeviceScreenHeight);
            }

            // The banner and badge are mirrored in right-to-left layouts.
            if (AppController.appPreferences.isRtl()) {
                headerView.headerBannerImage.setRotationY(180);
                headerView.headerBadge.setRotationY(180);
            }

            Logger.getInstance().logError(logTag, " in setHeaderView:" + userProfile.isLoggedIn() + "-----" + userProfile.getFirstName());
            // Logged-in avatar order: the thumbnail URL if not blank, then the full photo if
            // longer than 5 characters, then the first initial. getFirstName() must be non-null
            // because it is trimmed first.
            if (userProfile.isLoggedIn()) {

                headerView.headerSubtitle.setVisibility(View.GONE);
                headerView.headerIconFont.setVisibility(View.GONE);
                headerView.headerWelcomeText.setVisibility(View.VISIBLE);

                headerView.headerLoggedInLayout.setVisibility(View.VISIBLE);
                final String finalName = userProfile.getFirstName().trim();
                final String imgNameTemp = userProfile.getUserPhotoThumb();
                if (imgNameTemp != null && imgNameTemp.trim().length() > 0) {
                    headerView.headerAvatar.setVisibility(View.VISIBLE);
                    headerView.headerInitialText.setVisibility(View.GONE);

                    if (!lastImageUrl.equalsIgnoreCase(imgNameTemp)) {
                        lastImageUrl = imgNameTemp;
                        ImageLoadUtils.loadImageCached(userProfile.getUserPhotoThumb(), headerView.headerAvatar, R.drawable.user, logTag, null);
                    }


                } else {
                    if (userProfile.getUserPhoto() != null && userProfile.getUserPhoto().trim().length() > 5) {
                        headerView.headerAvatar.setVisibility(View.VISIBLE);
                        headerView.headerInitialText.setVisibility(View.GONE);

                        if (!lastImageUrl.equalsIgnoreCase(userProfile.getUserPhoto())) {
                            lastImageUrl = userProfile.getUserPhoto();
                            pendingImageRef = new WeakReference<ImageView>(headerView.headerAvatar);
                            ImageLoadUtils.loadImageCached(userProfile.getUserPhoto(), (ImageView) pendingImageRef.get(), R.drawable.user, logTag, null);
                        }


                    } else {
                        if (finalName != null && finalName.length() > 0) {
                            headerView.headerInitialText.setVisibility(View.VISIBLE);
                            headerView.headerAvatar.setVisibility(View.GONE);
                            // The initial is the first character upper-cased, so "xyz" shows "X".
                            headerView.headerInitialText.setText(finalName.substring(0, 1).toUpperCase());
                        } else {
                            headerView.headerIconFont.setVisibility(View.GONE);
                        }
                    }
                }

                // The first character is title-cased for both title and greeting: "xyz" becomes
                // "Xyz" and the greeting reads the localized hi text, then " Xyz!".
                if (finalName != null && finalName.length() > 0) {
                    StringBuilder stringBuilder = new StringBuilder(finalName.trim());
                    stringBuilder.setCharAt(0, Character.toTitleCase(stringBuilder.charAt(0)));
                    headerView.headerTitle.setText(stringBuilder);
                    headerView.headerWelcomeText.setText(AppController.appPreferences.getLocalizedString(R.string.hi) + " " + stringBuilder + "!");
                } else {
                    headerView.headerWelcomeText.setText(AppController.appPreferences.getLocalizedString(R.string.hello));
                    headerView.headerTitle.setText(AppController.appPreferences.getLocalizedString(R.string.guest_user));
                }

            } else {

                headerView.headerAvatar.setVisibility(View.GONE);
                headerView.headerInitialText.setVisibility(View.GONE);
                headerView.headerSubtitle.setVisibility(View.GONE);
                headerView.headerIconFont.setVisibility(View.GONE);
                headerView.headerGreetingText.setVisibility(View.VISIBLE);
                headerView.headerGuestLayout.setVisibility(View.VISIBLE);

                // Guests with more than two main entries see entry 0's name as the login label
                // (with a trailing "/" in the title) and entry 2's as register; otherwise
                // localized prompts fill the title and subtitle.
                if (menuItems != null && 2 < menuItems.size()) {
                    headerView.headerTitle.setText(((FcAppMenuModel) menuItems.get(0)).getName() + "/");
                    headerView.headerSubtitle.setText(((FcAppMenuModel) menuItems.get(2)).getName());

                    headerView.headerLoginText.setText(((FcAppMenuModel) menuItems.get(0)).getName());
                    headerView.headerRegisterText.setText(((FcAppMenuModel) menuItems.get(2)).getName());

                } else {
                    headerView.headerTitle.setText(AppController.appPreferences.getLocalizedString(R.string.user_sign_in_register));
                    headerView.headerSubtitle.setText(AppController.appPreferences.getLocalizedString(R.string.access_account));
                }
            }

            // Each call replaces the click handlers on the views for the current state. Both
            // logged-in links tag the header model with "menu_header" through setRef2Param and
            // open its page.
            if (UserProfile.getInstance().isLoggedIn()) {
                headerView.headerSignInText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View travelCallLayout) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime < 1000) {
                            lastClickTime = 0;
                            return;
                        }
                        lastClickTime = currentTime;
                        fcAppMenuModel.getPageTypeModel().setRef2Param("menu_header");
                        clickListener.onItemSelected(fcAppMenuModel.getPageTypeModel());

                        AnalyticsTracker.trackGaEvent("Hamburger Menu Clicks", "click", "Profile Name Clicked", "", "");
                        FirebaseAnalyticsHelper.trackHamburgerOptionSelected(context, "Profile");
                        MixpanelTracker.sendHamburgerMenuClickEvent("", "Profile");


                    }
                });
                headerView.headerCountryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime < 1000) {
                            lastClickTime = 0;
                            return;
                        }
                        lastClickTime = currentTime;
                        fcAppMenuModel.getPageTypeModel().setRef2Param("menu_header");
                        clickListener.onItemSelected(fcAppMenuModel.getPageTypeModel());
                        Logger.getInstance().logError(logTag, " yyyyy " + fcAppMenuModel.getPageTypeModel());

                        AnalyticsTracker.trackGaEvent("Hamburger Menu Clicks", "click", "Profile Name Clicked", "", "");
                        FirebaseAnalyticsHelper.trackHamburgerOptionSelected(context, "Profile");
                        MixpanelTracker.sendHamburgerMenuClickEvent("", "Profile");

                    }
                });
            } else {
                // Register tags the header model but opens entry 2's page, and only when menuItems
                // has more than two entries; otherwise only analytics are sent.
                headerView.headerRegisterText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View travelCallLayout) {

                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime < 1000) {
                            lastClickTime = 0;
                            return;
                        }
                        lastClickTime = currentTime;
                        AnalyticsTracker.trackGaEvent("Hamburger Menu Clicks", "click", "Login/Register", "", "");
                        FirebaseAnalyticsHelper.trackHamburgerOptionSelected(context, "Login/Register");
                        MixpanelTracker.sendHamburgerMenuClickEvent("", "Register");
                        fcAppMenuModel.getPageTypeModel().setRef2Param("menu_header");

                        if (menuItems != null && menuItems.size() > 0) {
                            if (menuItems != null && 2 < menuItems.size()) {
                                clickListener.onItemSelected(((FcAppMenuModel) menuItems.get(2)).getPageTypeModel());
                            }
                        }

                    }
                });

                // Login opens the header model's own page, which for guests is entry 0.
                headerView.headerLoginText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime < 1000) {
                            lastClickTime = 0;
                            return;
                        }
                        lastClickTime = currentTime;
                        AnalyticsTracker.trackGaEvent("Hamburger Menu Clicks", "click", "Login/Register", "", "");
                        FirebaseAnalyticsHelper.trackHamburgerOptionSelected(context, "Login/Register");
                        MixpanelTracker.sendHamburgerMenuClickEvent("", "Login");
                        fcAppMenuModel.getPageTypeModel().setRef2Param("menu_header");
                        clickListener.onItemSelected(fcAppMenuModel.getPageTypeModel());

                    }
                });


            }

            // The strip is cleared before views are added, so rebinding does not duplicate
            // shortcuts. Each view gets weight 1/n, so four shortcuts take 0.25 each and share the
            // width equally.
            if (topMenuItems != null && topMenuItems.size() > 0) {
                headerView.headerMenuLayout.setVisibility(View.VISIBLE);
                headerView.headerDivider.setVisibility(View.VISIBLE);
                headerView.headerMenuLayout.removeAllViews();

                Logger.getInstance().logError(logTag, "top:   " + topMenuItems.size() + "   ");


                for (int t = 0; t < topMenuItems.size(); t++) {
                    LayoutInflater inflaterTop = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    final View topView = inflaterTop.inflate(R.layout.top_menu_item, null);

                    float widths = (float) 1.0 / topMenuItems.size();
                    topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, widths));

                    TextView itemTopTitle = (TextView) topView.findViewById(R.id.tvTopMenuTitle);
                    TextView itemTopName = (TextView) topView.findViewById(R.id.tvTopMenuName);
                    ImageView itemTopIcon = (ImageView) topView.findViewById(R.id.imgTopMenuIcon);
                    Logger.getInstance().logError(logTag, "top:   " + ((FcAppMenuModel) topMenuItems.get(t)).getName() + ", top en:" + ((FcAppMenuModel) topMenuItems.get(t)).getNameEn() + "   " + ((FcAppMenuModel) topMenuItems.get(t)).getIconUrl() + "    " + ((FcAppMenuModel) topMenuItems.get(t)).getIconFont());

                    // Same icon rule as rows: an SVG URL first, then an icon-font string, else no
                    // icon.
                    if (((FcAppMenuModel) topMenuItems.get(t)).getIconUrl() != null && ((FcAppMenuModel) topMenuItems.get(t)).getIconUrl().trim().length() > 0) {
                        try {
                            InternalImageStorageUtils.loadSvgIntoView(AppController2.getInstance().getContext(), ((FcAppMenuModel) topMenuItems.get(t)).getIconUrl().trim(), itemTopIcon, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        itemTopIcon.setVisibility(View.VISIBLE);
                        itemTopTitle.setVisibility(View.GONE);
                    } else if (((FcAppMenuModel) topMenuItems.get(t)).getIconFont() != null && ((FcAppMenuModel) topMenuItems.get(t)).getIconFont().trim().length() > 0) {
                        itemTopTitle.setText(Html.fromHtml(((FcAppMenuModel) topMenuItems.get(t)).getIconFont().trim()));
                        itemTopIcon.setVisibility(View.GONE);
                        itemTopTitle.setVisibility(View.VISIBLE);
                    } else {
                        itemTopIcon.setVisibility(View.GONE);
                        itemTopTitle.setVisibility(View.GONE);
                    }

                    itemTopName.setText(((FcAppMenuModel) topMenuItems.get(t)).getName());
                    final PageTypeModel pageType = ((((FcAppMenuModel) topMenuItems.get(t)).getPageTypeModel()));
                    // Shortcut taps have no debounce. Their analytics label comes from
                    // getPageTitle, which is empty for unmapped page types; getPageTypeValue()
                    // must be non-null.
                    topView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            clickListener.onItemSelected(pageType);

                            FirebaseAnalyticsHelper.trackHamburgerOptionSelected(context, getPageTitle(pageType.getPageTypeValue()));
                            MixpanelTracker.sendHamburgerMenuClickEvent("", getPageTitle(pageType.getPageTypeValue()));

                            Logger.getInstance().logError(logTag, "welcome----JORDAN-------");
                        }
                    });
                    headerView.headerMenuLayout.addView(topView);
                }
            } else {
                headerView.headerMenuLayout.setVisibility(View.GONE);
                headerView.headerDivider.setVisibility(View.GONE);
            }

        } else {
            // With no header model the profile block is hidden and no listeners are set.
            headerView.headerProfileLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Maps four page type values, ignoring case, to readable labels for shortcut analytics; any
     * other value gives "".
     */
    private String getPageTitle(String pageTitle) {

        if (pageTitle.equalsIgnoreCase("accountdetails")) {
            return "Account";
        } else if (pageTitle.equalsIgnoreCase("orderhistory")) {
            return "Order History";
        } else if (pageTitle.equalsIgnoreCase("trackorder")) {
            return "Track Order";
        } else if (pageTitle.equalsIgnoreCase("cashrefund")) {
            return "Cash Refund";
        }

        return "";
    }

    //endregion
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with a null parent, so their root layout params are not applied;
        // the header receives explicit params in onBindViewHolder.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == 11111) {
            View v = inflater.inflate(R.layout.row_header_widget_drawer, null);
            return new HeaderViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.item_side_menu_row, null);
            return new ItemViewHolder(v);
        }

    }

    //region setHeaderAttached()

    public void setHeaderAttached(boolean isAttached, int posData) {
        // Sets whether positions are shifted for a header and the starting pixel offset for
        // expansion scrolls; a true value also suppresses the next scheduled scroll.
        this.scrollPending = isAttached;
        scrollPosition = posData;


        if (isAttached) scrollReady = false;
        if (isAttached && recyclerView != null) {
            // setOnScrollListener keeps a single listener, so each header bind replaces the one
            // installed before.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // A tag of 0, written when the list sits at its top, resets the running total
                    // so that listener and tag agree.
                    if (MenuAdapter.this.recyclerView.getTag() != null && MenuAdapter.this.recyclerView.getTag() instanceof Integer
                            && (Integer) MenuAdapter.this.recyclerView.getTag() == 0) {
                        MenuAdapter.this.scrollOffset = (Integer) MenuAdapter.this.recyclerView.getTag();
                    }
                    // Example: after a reset to 0, deltas of 40 and 60 leave 100 in the tag, which
                    // the delayed scroll reads as the current offset.
                    MenuAdapter.this.scrollOffset += dy;

                    MenuAdapter.this.recyclerView.setTag(MenuAdapter.this.scrollOffset);

                }
            });
        }
    }

    /**
     * Called by the parent adapter right after creating a child, before the child is bound.
     */
    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    /**
     * Rebinds the captured header with the current login state; it does nothing until the header
     * has been bound once. The argument and wasLoggedIn only feed the log line.
     */
    public void refreshHeader(boolean isprofileChanged) {

        boolean wasLoggedIn = false;
        boolean isLoggedIn = UserProfile.getInstance().isLoggedIn();

        Logger.getInstance().logError(logTag, "fromMethod: setProfileDataInHeader isprofileChanged  :  " + isprofileChanged + "  wasLoggedIn: " + wasLoggedIn + "   isLoggedIn: " + isLoggedIn + " headerView: " + headerHolder+ " topMenu: " + topMenuItems);
        if (menuItems != null && menuItems.size() > 0 && headerHolder != null) {
            if (isLoggedIn) {
                bindHeader(headerHolder, 1);
            } else {
                bindHeader(headerHolder, 0);
            }
        } else if (topMenuItems != null && topMenuItems.size() > 0 && headerHolder != null) {
            // A header built from topMenuItems alone always uses entry 0, whatever the login
            // state.
            bindHeader(headerHolder, 0);
        }
    }

}
