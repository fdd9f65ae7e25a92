/*
 * Lists savings offers, each row with a title, optional rows for pay amount, minimum discount and
 * validity that are hidden when blank, and an action button. For each row it builds a ProductModel
 * of type "Product_Type_GSO" from the offer fields and a brand title read from shared preferences.
 * The debounced button tracks an analytics event and then adds the offer to the cart. Logged-in
 * users go through AppUtils.addToCart; guests get a local cart row, a product dialog and a cache
 * insert. The cache insert's count is passed to OnOfferUpdateListener. Without a network a
 * settings dialog is shown.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import app.cache2.CartDatabaseMethods;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.config.UserProfile;
import app.log.Logger;
import app.model7.OfferSubDetailsModel;
import app.models.CartDataDb;
import app.models.ProductModel;
import app.tasks.CachedResponseInsertTask;
import app.util.DebouncedClickListener;

/**
 * A Adapter class should be used for showing the Saving Offer on the screen.
 */
public class SavingOfferAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    ArrayList offers;


    /**
     * These view fields are shared and reassigned on each getView, so they refer only to the row
     * most recently bound.
     */
    Button actionButton;
    TextView titleView, descriptionView, subtitleView, valueView, priceView;
    LinearLayout row1, row2, row3, row4;
    private CartDatabaseMethods cart;
    private String type;
    private OnOfferUpdateListener callback;

    public SavingOfferAdapter(Activity activity, Context context, ArrayList offers, CartDatabaseMethods cart, OnOfferUpdateListener callback, String type) {
        this.context = context;
        this.offers = offers;
        this.cart = cart;
        this.activity = activity;
        this.callback = callback;
        this.type = type;
    }

    /**
     * An EventListener should implement to communicate with host activity.
     *
     */
    public interface OnOfferUpdateListener {
        /**
         * Receives the cart count produced by the cache insert after a guest adds an offer.
         */
        public void onCartCountUpdated(int count);
    }

    @Override
    public OfferSubDetailsModel getItem(int i) {
        return (OfferSubDetailsModel) offers.get(i);
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the offer's hashCode rather than its position.
        return ((OfferSubDetailsModel) offers.get(position)).hashCode();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gso_saving_offer, null);

        }

        final OfferSubDetailsModel offer = getItem(position);
        actionButton = (Button) convertView.findViewById(R.id.btn_action);
        titleView = (TextView) convertView.findViewById(R.id.tv_title);
        descriptionView = (TextView) convertView.findViewById(R.id.tv_value1);
        subtitleView = (TextView) convertView.findViewById(R.id.tv_key2);
        valueView = (TextView) convertView.findViewById(R.id.tv_value2);
        priceView = (TextView) convertView.findViewById(R.id.tv_value4);
        row1 = (LinearLayout) convertView.findViewById(R.id.rl_row1);
        row2 = (LinearLayout) convertView.findViewById(R.id.rl_row2);
        row3 = (LinearLayout) convertView.findViewById(R.id.rl_row3);
        row4 = (LinearLayout) convertView.findViewById(R.id.rl_row4);
        // The title is numbered from 1, so position 0 shows "Offer 1: " followed by the offer
        // text.
        titleView.setText("Offer " + (position + 1) + ": " + offer.getOffer());

        // Each optional row is shown only when its value has non-blank text, and otherwise
        // collapsed with GONE.
        if (offer.getPay() != null && offer.getPay().trim().length() > 0) {
            descriptionView.setText(offer.getPay());
            row1.setVisibility(View.VISIBLE);
        } else {
            row1.setVisibility(View.GONE);
        }

        if (offer.getMinDiscount() != null && offer.getMinDiscount().trim().length() > 0) {
            subtitleView.setText(offer.getMinDiscount());
            row2.setVisibility(View.VISIBLE);
        } else {
            row2.setVisibility(View.GONE);
        }


        if (offer.getValidFor() != null && offer.getValidFor().trim().length() > 0) {
            priceView.setText(offer.getValidFor());
            row4.setVisibility(View.VISIBLE);
        } else {
            row4.setVisibility(View.GONE);
        }

        // A missing brand title reads as empty, which gives a product name of " - " followed by
        // the offer.
        SharedPreferences preferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        String brandName = preferences.getString("brandTitle", "");

        String pid = offer.getPid();
        String productName = brandName + " - " + offer.getOffer();
        // getMinMrp must be non-null and at least three characters long after trimming. Commas are
        // removed and the first three characters dropped, so "XYZ 1,250" becomes " 1250"; the
        // later Double.parseDouble accepts the leading space.
        String mrp = offer.getMinMrp().replaceAll(",", "").trim().substring(3);
        // getPay must be non-null here. Commas and spaces are removed, so "1,000" becomes "1000".
        String discount = offer.getPay().replaceAll(",", "").replaceAll(" ", "").trim();
        // Only the leading digits of the minimum discount are kept. For example, "25% off"
        // becomes "25". An empty value is taken as 0.
        String leadingDigits = offer.getMinDiscount().trim().replaceFirst("(?s)^(\\d*).*$", "$1");
        String price = leadingDigits.length() > 0 ? leadingDigits : "0";
        final ProductModel product = new ProductModel(pid, productName, "", mrp, price, false, null, false, false);
        product.setProductType("Product_Type_GSO");
        product.setGsoValidForMonths(offer.getValidFor());
        product.setGsoYouPay(discount);

        Logger.getInstance().logError("GSavinOffrSubscribeDetailsAdapter", "ProductModel: " + product.toString());

        // The action sits in onDebouncedClick, so repeated taps are filtered by
        // DebouncedClickListener before it runs.
        final DebouncedClickListener clickListener = new DebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View view) {
                if (AppUtils2.isNetworkAvailable(context)) {
                    // Both values must parse as numbers. With an MRP of 200 and a discount of 25,
                    // the tracked price is the cnid, a space, and round(200 - 0.25 * 200) = 150.
                    double doubleMrp = Double.parseDouble(product.getMrp());
                    double doubleDocuntpercent = Double.parseDouble(product.getDiscount());
                    String price = AppUtils2.getCnid() + " " + Math.round(doubleMrp - (doubleDocuntpercent / 100) * doubleMrp);
                    AnalyticsTracker.trackGaEvent("gso_subscribe", offer.getPid() + "|Cat-|Scat-|Bd-", "price-" + price, null, type);


                    if (UserProfile.getInstance(context).isLoggedIn()) {
                        // The context must also be an Activity for the cast in this call.
                        AppUtils.addToCart(activity, product, UserProfile.getInstance(context).getMail(), UserProfile.getInstance(context).getAuth(), offer.getPid(), "add", 1, false, (Activity) context, cart);
                    } else {
                        // A guest cart row starts with quantity "1" and note "0".
                        CartDataDb item = new CartDataDb();
                        item.setProductId(offer.getPid());
                        item.setProductQuantity("1");
                        item.setNote("0");

                        /*adding the product to cart*/
                        if (cart.getCartProductIds().contains(offer.getPid())) {
                            String productQty = cart.getProductQuantity(offer.getPid());
                            // An existing product has its stored quantity incremented, so "2"
                            // becomes "3", and the row is updated rather than inserted again.
                            productQty = String.valueOf((Integer.parseInt(cart.getProductQuantity(offer.getPid())) + 1));
                            item.setProductQuantity(productQty);
                            cart.updateCartItem(item);
                        } else {
                            cart.insertCartItem(item);
                        }

                        /*show dialog*/
                        ae.eltalia.shopping.parenting.utils.DialogUtils dialog = new ae.eltalia.shopping.parenting.utils.DialogUtils();
                        dialog.showProductDetailDialog(activity, product, null);
                        // Only the guest path writes to the cache and so updates the cart count.
                        saveToCache(offer.getPid());
                    }
                } else {
                    // With no network, nothing is tracked or added.
                    DialogUtils.showSettingsDialog(context);
                }
            }
        };

        // A new listener is set on every bind because the recycled button may now belong to a
        // different offer.
        actionButton.setOnClickListener(clickListener);

        return convertView;
    }


    /**
     * Store the update data into Cache
     */
    private void saveToCache(String data) {

        Logger.getInstance().logError("GSavinOffrSubscribeDetailsAdapter", "Data inserted into Cache");
        // CachedResponseInsertTask takes a one-element array of lists. The list holds, in order:
        // an empty string, the cookie string of the current cart items, "0", "fromDbResponse" and
        // the product id.
        ArrayList[] list1 = new ArrayList[1];
        ArrayList<String> list0 = new ArrayList<String>();
        list1[0] = list0;

        list0.add("");
        list0.add(AppUtils.generateCookieString(cart.getCartItems()));
        list0.add("0");
        list0.add("fromDbResponse");
        list0.add(data);

        // The count produced by the task is passed on to the host through callback.
        CachedResponseInsertTask task = new CachedResponseInsertTask(new CachedResponseInsertTask.ProductCountListener() {
            @Override
            public void onCountUpdated(int count) {
                callback.onCartCountUpdated(count);
            }
        });
        task.executeWithParams(list1);
    }
}
