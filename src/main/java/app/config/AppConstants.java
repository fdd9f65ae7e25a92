package app.config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import config.Constants;

/**
 * Keys and shared values of the shopping screens. The pending* fields carry a value from the screen
 * that sets it to the one that uses it next: the social login's photo URL and first name, and a
 * coupon code picked before the cart opens.
 */
public abstract class AppConstants {

    public enum PostStatus {
        PENDING,
        POSTED
    }

    public static final String productResponseKey = "products";
    public static final String discountKey = Constants.KEY_DISCOUNT;
    public static final String filterJsonKey = Constants.KEY_FILTER_JSON;
    public static final String languageKey = "ln";
    public static final String screenTypeKey = "screen_type";
    public static final String pincodeDialogKey = "ae.eltalia.shopping.parenting.pincodeDialog";
    public static final long splashDelayMs = 3000L;
    public static final String[] ONE_LINK_CUSTOM_DOMAINS = {};

    /**
     * Whether downloaded splash and SVG images are kept in the app's storage and shown from there.
     */
    public static boolean isTrackingEnabled = true;

    /**
     * The shop's own hosts: links to them are not treated as outside links.
     */
    public static final String[] shoppingHosts = {AppEnvironment.serverUrl(ConfigType.Environment2.LIVE)};

    public static String pendingScreenTitle = "";
    public static String pendingScreenType = "";
    public static String pendingScreenUrl = "";
    public static String lastScreenName = "";

    /**
     * The community home tabs as "key~title" entries joined by '#': the server's communityTabs
     * where it sent them, else the home and Q&A tabs followed by the three getters below.
     */
    public static String getHomePageTabs() {
        String tabs = AppConfig.getInstance().getCommunityTabs();
        return tabs.length() > 0 ? tabs : "home~Home#qna~Q&A";
    }

    public static String getFeedHomepageCommunity() {
        return AppConfig.getInstance().getCommunityTabs().length() > 0 ? "" : "feed~Feed";
    }

    public static String getMemoriesHomepageCommunity() {
        return AppConfig.getInstance().getCommunityTabs().length() > 0 ? "" : "memories~Memories";
    }

    public static String getVaccinationHomepageCommunity() {
        return AppConfig.getInstance().getCommunityTabs().length() > 0 ? "" : "vaccination~Vaccination";
    }

    /**
     * Products whose id starts with 9000009 are promotion items.
     */
    public static boolean isPromoCode(String productId) {
        return productId != null && productId.startsWith("9000009");
    }

    /**
     * Gift card products: numeric ids from 900000091 to 900000915.
     */
    public static boolean isPromoCodeInRange(String productId) {
        try {
            long id = Long.parseLong(productId.trim());
            return id >= 900000091L && id <= 900000915L;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The engagement referrer in the query form that NetworkUtils.parseReferrer reads back; empty
     * parameters are left out, so all-empty input gives "".
     */
    public static String buildEngagementReferrer(String fromMethod, String source, String medium, String campaign, String content) {
        StringBuilder referrer = new StringBuilder();
        String[][] params = {{"utm_source", source}, {"utm_medium", medium}, {"utm_campaign", campaign}, {"utm_content", content}};
        for (String[] param : params) {
            if (param[1] != null && param[1].trim().length() > 0) {
                if (referrer.length() > 0) {
                    referrer.append("&");
                }
                referrer.append(param[0]).append("=").append(param[1].trim());
            }
        }
        return referrer.toString();
    }

    /**
     * Sizes a ListView inside a scrolling parent to the height of all its rows.
     */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
