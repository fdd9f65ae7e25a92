/*
 * Drives a side-menu RecyclerView in which row 0 is a profile header and the later rows are
 * FcAppMenuModel entries. getItemCount adds one row for the header, and onBindViewHolder shifts
 * positions down by one. The header is rebuilt from UserProfile and the cart preferences on each
 * bind: it sizes a banner image, then shows login and register links, a first name, an avatar, an
 * initial or an arrow, depending on the session. Menu rows show a title with an icon font or an
 * icon image, or a logout button, and report taps to the MenuItemListener. Header taps also send
 * analytics events tagged with sourceName.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccLandingMenuActivity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.AppPrefsHelper;
import app.config.DeviceUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.ixvato.EventReporter;
import app.log.Logger;
import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import app.model7.FcAppMenuModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MenuRecyclerAdapter extends RecyclerView.Adapter implements ImageLoadUtils.ImageLoadCallback {
    /**
     * Used both as the log tag and as the tag passed to the preference and image-loading calls.
     */
    private String tag = "MenuRecyclerAdapter";
    /**
     * Analytics label sent with header click events. It stays empty unless the constructor's
     * context is an AccLandingMenuActivity, whose screenName is then copied here.
     */
    private String sourceName = "";
    Context context;
    private ArrayList items;
    private MenuItemListener listener;
    /**
     * Weak reference to the last image view handed to an image load; each header bind reassigns it
     * for the banner and again for the avatar.
     */
    private WeakReference headerImageRef;
    private Typeface italicFont;
    UserProfile session;

    /**
     * Position 0 always gets the header type and every other position gets the item type.
     */
    private final static int VIEW_TYPE_HEADER = 0;
    private final static int VIEW_TYPE_ITEM = 1;

    public MenuRecyclerAdapter(Context ctx,
                               MenuItemListener listener,
                               ArrayList headerList) {

        this.context = ctx;
        this.items = headerList;
        session = UserProfile.getInstance(context);
        this.listener = listener;
        italicFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf");
        if (context != null) {
            if (context instanceof AccLandingMenuActivity) {
                sourceName = ((AccLandingMenuActivity) context).screenName;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 menu items give 4 rows, with the header at position 0 and items[2] at
        // position 3.
        return items.size() + 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(R.layout.acc_landing_header, parent, false);
            vh = new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.app_menu_item, parent, false);
            vh = new ItemViewHolder(v);
        }
        return vh;
    }

    /**
     * Only replaces the list reference; the RecyclerView shows the new items once one of its
     * notify calls runs.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Because position 0 is the header, item rows read items[position - 1].
            bindItem((ItemViewHolder) holder, (FcAppMenuModel) items.get(position - 1));
        } else {
            setHeaderView((MenuRecyclerAdapter.HeaderViewHolder) holder);
        }

    }

    /**
     * Rebuilds the whole header, including its click listeners, from current session state on
     * every bind. A changed login, name or photo therefore shows once the header is rebound.
     */
    private void setHeaderView(HeaderViewHolder headerHolder) {
        UserProfile sessionn = UserProfile.getInstance(context);

        // Width and height start at 0, which selects the fallback banner below unless the URL
        // yields positive numbers.
        float widthRatio = 0;
        float height = 0;
        float headerImageRatio = 1;

        // Banner URL stored under KEY_ACC_LANDING_HEADER_IMG; the default is empty when nothing is
        // stored.
        String headerImageUrl = AppPrefsHelper.getCartPrefs().getString2(tag, "KEY_ACC_LANDING_HEADER_IMG", "");

        // Width and height are read from the URL's last path segment. Any exception while parsing,
        // such as an index past the end of an array, resets both to 0 so that the fallback branch
        // runs.
        try {
            if (headerImageUrl != null && headerImageUrl.trim().length() > 0) {
                String[] urlArray = headerImageUrl.split("/");
                String[] imgNameUrl = urlArray[urlArray.length - 1].split("");
                Logger.getInstance().logError(tag, "setHeaderView: imgName  " + imgNameUrl[0]);
                String[] arrStr = imgNameUrl[0].split("_");

                widthRatio = AppUtils2.parseIntSafe(arrStr[urlArray.length - 2]);
                height = AppUtils2.parseIntSafe(arrStr[urlArray.length - 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            widthRatio = 0;
            height = 0;
        }

        Logger.getInstance().logError(tag, "setHeaderView: headerImgName  imgWidth  " + widthRatio + "    imgHeigth   " + height + "   widthRatio:  " + headerImageRatio);

        // The remote banner is used only when both width and height are positive. The image and
        // its layout are then sized by the width-to-height ratio; for example, 600 and 200 give
        // 3.0.
        if (widthRatio > 0 && height > 0) {
            headerImageRatio = widthRatio / height;
            headerImageRef = new WeakReference<>(HeaderViewHolder.getHeaderImage(headerHolder));
            ImageLoadUtils.loadImage(context, headerImageUrl, (ImageView) headerImageRef.get(), R.drawable.app2_acc_header_bg, PageSource.OTHER, tag);
            ViewSizeUtils.setProportionalSize(context, HeaderViewHolder.getHeaderImage(headerHolder), 1.0f, headerImageRatio);
            ViewSizeUtils.setProportionalSize(context, HeaderViewHolder.getHeaderLayout(headerHolder), 1.0f, headerImageRatio);

        } else {
            // Without a usable size, the local banner drawable is shown and the URL is not loaded.
            HeaderViewHolder.getHeaderImage(headerHolder).setImageResource(R.drawable.app2_acc_header_bg);
            // default header aspect ratio when the image name carries no size
            ViewSizeUtils.setProportionalSize(context, HeaderViewHolder.getHeaderImage(headerHolder), 1.0f, 3.3632288f);
            ViewSizeUtils.setProportionalSize(context, HeaderViewHolder.getHeaderLayout(headerHolder), 1.0f, 3.3632288f);
        }


        Logger.getInstance().logError(tag, "notify" + sessionn.getFirstName());

        // Logged in: the register link is hidden, and the first word of the first name drives the
        // greeting, the avatar and the initial.
        if (sessionn.isLoggedIn()) {

            HeaderViewHolder.getRegisterView(headerHolder).setVisibility(View.GONE);
            // trim().split(" ") always yields at least one element, so nameArr[0] exists; an empty
            // first name gives "" here.
            String[] nameArr = sessionn.getFirstName().trim().split(" ");

            String userName = nameArr[0];
            // With no first name, the greeting is hidden and the name field with its edit icon is
            // shown instead.
            if (userName == null || userName.length() <= 0) {
                HeaderViewHolder.getLoginView(headerHolder).setVisibility(View.GONE);
                HeaderViewHolder.getNameField(headerHolder).setVisibility(View.VISIBLE);
                HeaderViewHolder.getEditIcon(headerHolder).setVisibility(View.VISIBLE);
            } else {
                HeaderViewHolder.getNameField(headerHolder).setVisibility(View.GONE);
                HeaderViewHolder.getEditIcon(headerHolder).setVisibility(View.GONE);
                HeaderViewHolder.getLoginView(headerHolder).setVisibility(View.VISIBLE);
                StringBuilder name = new StringBuilder(nameArr[0]);
                // Only the first character is title-cased, e.g. "abc def" shows "Abc".
                name.setCharAt(0, Character.toTitleCase(name.charAt(0)));
                HeaderViewHolder.getLoginView(headerHolder).setText(name);
            }

            String userImg = sessionn.getUserPhotoThumb();
            Logger.getInstance().logError(tag, "User Info:  " + nameArr[0] + "----" + userImg);

            // The avatar source is chosen in this order: the thumbnail photo, then the full photo,
            // then the initial of the name, and last the arrow icon when there is no name either.
            if (userImg != null && userImg.length() > 0) {

                HeaderViewHolder.getInitialView(headerHolder).setVisibility(View.GONE);
                HeaderViewHolder.getArrowIcon(headerHolder).setVisibility(View.GONE);
                HeaderViewHolder.getAvatarView(headerHolder).setVisibility(View.VISIBLE);
                headerImageRef = new WeakReference<>(HeaderViewHolder.getAvatarView(headerHolder));
                // This adapter is passed as the load callback; see onLoadSuccess and
                // onLoadFailure.
                ImageLoadUtils.loadImageCached(userImg, (ImageView) headerImageRef.get(),
                        R.drawable.ic_default_user, tag, this);
            } else {
                if (sessionn.getUserPhoto() != null && sessionn.getUserPhoto().length() > 0) {
                    HeaderViewHolder.getInitialView(headerHolder).setVisibility(View.GONE);
                    HeaderViewHolder.getArrowIcon(headerHolder).setVisibility(View.GONE);
                    HeaderViewHolder.getAvatarView(headerHolder).setVisibility(View.VISIBLE);
                    headerImageRef = new WeakReference<CircleImageView>(HeaderViewHolder.getAvatarView(headerHolder));
                    ImageLoadUtils.loadImageCached(sessionn.getUserPhoto(), (ImageView) headerImageRef.get(), R.drawable.ic_default_user, tag, this);
                } else {
                    if (nameArr[0] != null && nameArr[0].length() > 0) {
                        HeaderViewHolder.getArrowIcon(headerHolder).setVisibility(View.GONE);
                        HeaderViewHolder.getAvatarView(headerHolder).setVisibility(View.GONE);
                        HeaderViewHolder.getInitialView(headerHolder).setVisibility(View.VISIBLE);
                        Logger.getInstance().logError(tag, "initial: " + nameArr[0].substring(0, 1));
                        // The initial is upper-cased, e.g. "abc" shows "A".
                        HeaderViewHolder.getInitialView(headerHolder).setText(nameArr[0].substring(0, 1).toUpperCase());
                    } else {
                        HeaderViewHolder.getArrowIcon(headerHolder).setVisibility(View.VISIBLE);
                        HeaderViewHolder.getAvatarView(headerHolder).setVisibility(View.GONE);
                        HeaderViewHolder.getInitialView(headerHolder).setVisibility(View.GONE);
                    }
                }
            }
        } else {

            // Logged out: only the arrow and the two-part "Login /" and " Register" link stay
            // visible.
            HeaderViewHolder.getNameField(headerHolder).setVisibility(View.GONE);
            HeaderViewHolder.getEditIcon(headerHolder).setVisibility(View.GONE);
            HeaderViewHolder.getAvatarView(headerHolder).setVisibility(View.GONE);
            HeaderViewHolder.getInitialView(headerHolder).setVisibility(View.GONE);
            HeaderViewHolder.getArrowIcon(headerHolder).setVisibility(View.VISIBLE);
            HeaderViewHolder.getLoginView(headerHolder).setVisibility(View.VISIBLE);
            HeaderViewHolder.getRegisterView(headerHolder).setVisibility(View.VISIBLE);
            HeaderViewHolder.getLoginView(headerHolder).setText("Login /");
            HeaderViewHolder.getRegisterView(headerHolder).setText(" Register");
        }


        // Listeners are set again on every bind, replacing any set earlier on a recycled header.
        HeaderViewHolder.getLoginView(headerHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsTracker.trackGaEvent("Hamburger Menu Clicks", "click", "Login/Register", "", sourceName);

                // The same view shows the first name when logged in, so a tap requests the login
                // page only while no one is logged in.
                if (!UserProfile.getInstance().isLoggedIn()) {
                    PageTypeModel ptm = new PageTypeModel();
                    ptm.setPageTypeValue("login");
                    listener.onProfileRequested(ptm);
                }
            }
        });
        // A tap on the register link always requests the register page.
        HeaderViewHolder.getRegisterView(headerHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackGaEvent("Hamburger Menu Clicks", "click", "Login/Register", "", sourceName);
                PageTypeModel ptm = new PageTypeModel();
                ptm.setPageTypeValue("register");
                listener.onProfileRequested(ptm);
            }
        });
        // The name field and the edit icon both open the profile page, but only the name field tap
        // sends an analytics event.
        HeaderViewHolder.getNameField(headerHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageTypeModel ptm = new PageTypeModel();
                ptm.setPageTypeValue("profile");
                listener.onProfileRequested(ptm);
                AnalyticsTracker.trackGaEvent("user info clicks", "click", "enter your name", null, sourceName);

            }
        });

        HeaderViewHolder.getEditIcon(headerHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageTypeModel ptm = new PageTypeModel();
                ptm.setPageTypeValue("profile");
                listener.onProfileRequested(ptm);
            }
        });


    }


    /**
     * Binds one menu row. An item whose English name equals "logout", ignoring case, becomes a
     * logout button; any other item shows its title and at most one icon. Completing the ripple
     * reports the item to the listener.
     */
    private void bindItem(ItemViewHolder holder, FcAppMenuModel item) {

        if (item.getNameEn().equalsIgnoreCase("logout")) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.logoutButton.setVisibility(View.VISIBLE);
            holder.logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.getInstance().logError(tag, "itemClicked: Logout  " + item.getPageTypeModel().getPageTypeValue());
                    listener.onMenuItemSelected(item);
                    Random r = new Random();
                    // nextInt(Integer.MAX_VALUE) returns 0 to Integer.MAX_VALUE - 1, so adding 1
                    // gives an id from 1 to Integer.MAX_VALUE without overflow.
                    int tid = (r.nextInt(Integer.MAX_VALUE) + 1);
                    String transactionId = "" + tid;
                    String androidId = DeviceUtils.getAndroidId(AppController2.getInstance().getAppContext());

                    // Empty when no advertising id has been stored.
                    String advertisingId = AppPrefsHelper.getCartPrefs().getString2(tag, "advertising_id", "");

                    Map<String, Object> eventmap = new HashMap<>();
                    eventmap.put("logout", "yes");

                    // Both the error callback and the sent callback only write a log line.
                    EventReporter event = new EventReporter(new EventReporter.EventListener() {

                        @Override
                        public void onEventError(String s, int i) {
                            Logger.getInstance().logError(tag, "Success");
                        }

                        @Override
                        public void onEventSent(String s) {
                            Logger.getInstance().logError(tag, "Success");

                        }
                    });

                    event.trackEvent("logout", eventmap, UserProfile.getInstance(AppController2.getInstance().getAppContext()).getAuth(), transactionId, androidId, advertisingId);

                }
            });
        } else {
            holder.logoutButton.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getName());


            // A non-blank icon font, parsed as HTML, takes precedence over the icon URL; when
            // neither is set, both icon views are hidden.
            if (item.getIconFont() != null && item.getIconFont().trim().length() > 0) {
                holder.htmlText.setText(Html.fromHtml(item.getIconFont().trim()));
                holder.iconImage.setVisibility(View.GONE);
                holder.htmlText.setVisibility(View.VISIBLE);
            } else if (item.getIconUrl() != null && item.getIconUrl().trim().length() > 0) {
                ImageLoadUtils.loadImage(context, item.getIconUrl().trim(), holder.iconImage, R.drawable.ic_default_category, PageSource.OTHER, tag);
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.htmlText.setVisibility(View.GONE);
            } else {
                holder.iconImage.setVisibility(View.GONE);
                holder.htmlText.setVisibility(View.GONE);
            }

        }
        // Set on every bind, so a recycled row reports the item it currently shows.
        holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                listener.onMenuItemSelected(item);
            }
        });

        holder.logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.getInstance().logError(tag, "itemClicked:  " + item.getPageTypeModel().getPageTypeValue());
                listener.onMenuItemSelected(item);
            }
        });

    }

    /**
     * Callbacks from the avatar loads that pass this adapter as listener; both ignore the outcome.
     */
    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailure() {

    }


    /**
     * Holds the header views; setHeaderView reaches them only through the static accessors below.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView greetingView;
        private TextView registerView;
        private RelativeLayout headerLayout;
        private TextView initialView;
        private IconFontFace arrowIcon;
        private IconFontFace editIcon;
        private EditText nameField;
        private TextView placeholderView;
        private CircleImageView avatarView;
        private ImageView headerImage;

        public HeaderViewHolder(View v) {
            super(v);
            greetingView = (TextView) v.findViewById(R.id.tv_greeting_message);
            registerView = (TextView) v.findViewById(R.id.tv_register_message);
            placeholderView = (TextView) v.findViewById(R.id.placeholderText);
            // The placeholder is hidden once, when the holder is built, and this adapter never
            // shows it again.
            placeholderView.setVisibility(View.GONE);
            editIcon = (IconFontFace) v.findViewById(R.id.editText);
            headerLayout = (RelativeLayout) v.findViewById(R.id.header_layout);
            nameField = (EditText) v.findViewById(R.id.name_field);
            initialView = (TextView) v.findViewById(R.id.initialText);
            arrowIcon = (IconFontFace) v.findViewById(R.id.arrowText);
            avatarView = (CircleImageView) v.findViewById(R.id.imgAvatar);
            headerImage = (ImageView) v.findViewById(R.id.imageView1);
        }

        static RelativeLayout getHeaderLayout(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.headerLayout;
        }

        static EditText getNameField(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.nameField;
        }

        static TextView getInitialView(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.initialView;
        }

        static IconFontFace getArrowIcon(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.arrowIcon;
        }

        static IconFontFace getEditIcon(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.editIcon;
        }

        static CircleImageView getAvatarView(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.avatarView;
        }

        static ImageView getHeaderImage(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.headerImage;
        }

        static TextView getRegisterView(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.registerView;
        }

        /**
         * Returns greetingView, which shows "Login /" when logged out and the first name when
         * logged in.
         */
        static TextView getLoginView(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.greetingView;
        }
    }

    /**
     * Callbacks into the host: menu rows go to onMenuItemSelected, and header taps go to
     * onProfileRequested with page type "login", "register" or "profile".
     */
    public interface MenuItemListener {

        void onMenuItemSelected(FcAppMenuModel item);

        void onProfileRequested(PageTypeModel pageTypeModel);
    }

    /**
     * Inner, non-static class because its constructor reads the adapter's context to load the
     * Roboto-Medium font for the logout button. The font asset is loaded once for every holder
     * created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;
        TextView htmlText;
        TextView badgeView;
        RelativeLayout extraLayout;
        RelativeLayout contentLayout;
        TextView titleView;
        RippleView rippleView;
        Button logoutButton;


        public ItemViewHolder(View view) {
            super(view);
            rippleView = (RippleView) view.findViewById(R.id.content_ripple);
            contentLayout = (RelativeLayout) view.findViewById(R.id.menu_item_layout);
            extraLayout = (RelativeLayout) view.findViewById(R.id.lvExp);
            htmlText = (TextView) view.findViewById(R.id.tv_menu_html);
            titleView = (TextView) view.findViewById(R.id.tv_menu_title);
            logoutButton = (Button) view.findViewById(R.id.buttonLogout);
            Typeface fontNormal = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            logoutButton.setTypeface(fontNormal);
            badgeView = (TextView) view.findViewById(R.id.menu_badge);
            iconImage = (ImageView) view.findViewById(R.id.iv_image);

        }
    }


}
