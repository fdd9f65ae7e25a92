/*
 * Dialog that confirms a product action, laid out according to a ProductDialogType read from its
 * arguments. newInstance keeps the host context and a DismissListener on fields and stores the
 * Bundle as arguments. onCreateView reads the type and product models, looks up the views and
 * dispatches to one bind method per type. Each bind method fills title, subtitle, prices, discount
 * and thumbnail, and gives the go-to-cart button a handler that dismisses and opens the next
 * screen through the stored context. The detail, listing, shortlist and reorder types first pass
 * through the add-to-cart analytics step.
 */
package ae.eltalia.shopping.parenting.fragment;

import app.models.ProductModel;

import app.common.AppUtils2;
import app.common.ActivityLauncher;

import app.model7.ListingProductModel;

import app.analytics5.FirebaseAnalyticsHelper;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.callback.DismissListener;
import app.config.AppConstants;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccNotifyMeActivity;
import ae.eltalia.shopping.parenting.activity.CartActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.ProductDialogType;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import androidx.fragment.app.DialogFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ProductCartDialogFragment extends DialogFragment {
    /**
     * Plain field set only by newInstance and not saved in the arguments. A fragment created any
     * other way has it null, and the notify-me and shortlist binds then leave the view unfilled.
     */
    private Context context;

    private RobotoTextView goToCartButton;
    private ProductModel productModel;
    private ListingProductModel listingProductModel;

    /**
     * Selects the bind method in onCreateView and also filters which types send analytics in
     * sendAddToCartEvent2.
     */
    private ProductDialogType displayType;
    public String TAG = "AppCompatDialogFragment";
    private RobotoTextView titleText;
    private RobotoTextView subtitleText;
    private RobotoTextView mrpText;
    private RobotoTextView priceText;
    private RobotoTextView discountText;

    private ImageView productImage;
    private RobotoTextView closeButton;

    private RobotoTextView actionText;
    private RobotoTextView reorderLabel;

    /**
     * Receives the dialog from onDismiss when set.
     */
    protected DismissListener dismissListener;


    /**
     * Context and listener go straight into fields while the bundle becomes the arguments.
     * onCreateView reads ENUM_TYPE, LISTING_PRODUCT_MODEL and PRODUCT_MODEL. It also reads ADDED
     * and REMOVED for SHORT_LIST, and GIFTAMOUNT and PRODUCTID for GIFT_CERTIFICATE.
     */
    public static ProductCartDialogFragment newInstance(Context context, DismissListener dismissListener, Bundle bundle) {
        ProductCartDialogFragment dialogFragment = new ProductCartDialogFragment();
        dialogFragment.context = context;
        dialogFragment.dismissListener = dismissListener;
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    /**
     * The base class finishes its own dismissal first; the listener, when set, is then handed the
     * dialog from getDialog().
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null)
            dismissListener.onDismiss(getDialog());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs
        // before anything adds views to it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.dialog_product_cart, container);

        getDialog().dismiss();
        Logger.getInstance().logError(TAG, "onCreateView" + getArguments().toString());
        // Any failure while binding, such as a NumberFormatException from a price string, is
        // logged, and the partly bound view is still returned.
        try {
            // Arguments without ENUM_TYPE give a null type. The switch on it then throws
            // NullPointerException, which the catch logs, and the view comes back unbound.
            displayType = (ProductDialogType) (this.getArguments() != null ? getArguments().getSerializable("ENUM_TYPE") : ProductDialogType.PRODUCT_DETAIL);
            listingProductModel = getArguments().getParcelable("LISTING_PRODUCT_MODEL");
            productModel = getArguments().getParcelable("PRODUCT_MODEL");


            goToCartButton = dialogView.findViewById(R.id.tvViewCart);

            titleText = dialogView.findViewById(R.id.tvProductName);
            subtitleText = dialogView.findViewById(R.id.tvSubCategoryValue);
            mrpText = dialogView.findViewById(R.id.tvMrpValue);
            priceText = dialogView.findViewById(R.id.tvPriceValue);
            discountText = dialogView.findViewById(R.id.tvDiscount);
            productImage = dialogView.findViewById(R.id.tvImage);
            closeButton = dialogView.findViewById(R.id.tvClose);
            actionText = dialogView.findViewById(R.id.tvProductAdded);
            reorderLabel = dialogView.findViewById(R.id.reorderLabel);
            // The subtitle is made visible before binding and hidden afterwards if it ended up
            // blank, so the bind methods only need to set its text.
            subtitleText.setVisibility(View.VISIBLE);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // PRODUCT_DETAIL, LISTING, SHORT_LIST and RE_ORDER run the analytics step before
            // binding. sendAddToCartEvent2 filters out SHORT_LIST, so only the other three send an
            // event, though SHORT_LIST still runs its price parsing.
            switch (displayType) {
                case PRODUCT_DETAIL:
                    sendAddToCartEvent2();
                    bindProductDetailView();
                    break;
                case LISTING:
                    sendAddToCartEvent2();
                    bindListingView();
                    break;
                case SHORT_LIST:
                    sendAddToCartEvent2();
                    Bundle args = getArguments();
                    // Missing flags read as false. With both false, the shortlist texts keep
                    // whatever the layout holds.
                    boolean added = args.getBoolean("ADDED");
                    boolean removed = args.getBoolean("REMOVED");
                    bindShortListView(added, removed);
                    break;
                case RE_ORDER:
                    sendAddToCartEvent2();
                    bindReOrderView();
                    break;
                case GIFT_CERTIFICATE:
                    Bundle giftCertificateBundle = getArguments();
                    String giftAmount = giftCertificateBundle.getString("GIFTAMOUNT");
                    String productid = giftCertificateBundle.getString("PRODUCTID");
                    bindGiftCertificateView(giftAmount, productid);
                    break;
                case NOTIFYME:
                    bindNotifyMeView();
                    break;
                default:
                    break;
            }
            // Trimming makes whitespace-only text count as blank. The single space that
            // bindListingView sets for combos, and the empty gift-certificate subtitle, both end
            // up hidden.
            if (subtitleText.getText().toString().trim().length() <= 0) {
                subtitleText.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Logger.getInstance().logError(TAG, "onCreateView failed: " + e);
        }

        return dialogView;
    }

    /**
     * Needs productModel non-null, since its toString is logged first. With a null context nothing
     * else is bound. MRP and discount are parsed from strings, with the discount treated as a
     * percentage, and the button opens AccNotifyMeActivity.
     */
    public void bindNotifyMeView() {

        Logger.getInstance().logError(TAG, "Dialog product model: " + productModel.toString());
        if (context != null) {
            String className = context.getClass().getSimpleName();

            // Matched by simple class name, so only a host class named CartActivity gets the
            // alternative button and action texts; renaming that activity drops this branch
            // without any error.
            if (className.equals("CartActivity")) {
                goToCartButton.setText(R.string.go_to_cart);
                actionText.setText(R.string.action_10);
            }

            double mrp = Double.parseDouble(productModel.getMrp());

            double dis = Double.parseDouble(productModel.getDiscount());

            Logger.getInstance().logError(TAG, "double mrp:" + mrp + "\nString mrp: " + productModel.getMrp());
            Logger.getInstance().logError(TAG, "double discount%:" + dis + "\nString dis %: " + productModel.getDiscount());

            if (dis > 0) {

                // Discount is a percentage of MRP: mrp 200 and dis 25 give 200 - 25 / 100 * 200 =
                // 150. The MRP goes through formatPriceSpan and the percentage is shown in
                // brackets.
                double price = mrp - dis / 100 * mrp;
                priceText.setText(AppUtils.formatPriceWithCurrency(price));
                discountText.setText(" (" + AppUtils.formatPercentAlways(dis) + ")");
                mrpText.setText(AppUtils.formatPriceSpan(mrp, true, true));

            } else {
                discountText.setText("");
                priceText.setText(AppUtils.formatPriceWithCurrency(mrp));
                mrpText.setText("");
            }
            titleText.setText(productModel.getProductName());

            // Combo products hide the subtitle instead of showing a description.
            if (productModel.isComboFlag()) {
                subtitleText.setVisibility(View.GONE);
            } else
                subtitleText.setText(productModel.getProductDescription());

            String url = "";
            // Combos use the combo thumbnail. Otherwise the isPromoCodeInRange check runs before
            // isPromoCode, so an id matching both takes the getThumbImagePath URL.
            if (productModel.isComboFlag()) {
                url = UrlConfig.getInstance().getThumbComboImageUrl(productModel.getProductId());
            } else {
                if (AppConstants.isPromoCodeInRange(productModel.getProductId())) {
                    url = UrlConfig.getInstance().getThumbImagePath(productModel.getProductId(), true);
                } else if (AppConstants.isPromoCode(productModel.getProductId())) {
                    url = UrlConfig.getInstance().getThumbImageWithSuffixUrl(productModel.getProductId());
                } else {
                    url = UrlConfig.getInstance().getThumbImageTrimUrl(productModel.getProductId());
                }
            }
            Logger.getInstance().logError(TAG, "Dialog Image URL: " + url);
            ImageLoadUtils.loadImage(context, url.trim(), productImage, R.drawable.product_image_placeholder, PageSource.CART, TAG);

            goToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent intent = new Intent(context, AccNotifyMeActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Reports only whether the given fragment currently holds a Dialog object, not whether that
     * dialog is on screen.
     */
    public boolean isDialogShowing(DialogFragment dialog) {
        if (dialog.getDialog() != null)
            return true;
        else
            return false;
    }

    /**
     * Messages depend on the host's simple class name. When added, every branch except
     * AccMyShortListActivity sets go_to_cart_2 and action_5. When removed, each branch sets its
     * own message and hides the button. The removed check runs second, so with both flags true its
     * message replaces the added one and the button ends hidden.
     */
    public void bindShortListView(boolean added, boolean removed) {
        Logger.getInstance().logError(TAG, "Dialog product model: " + productModel.toString());
        if (context != null) {
            String className = context.getClass().getSimpleName();

            if (className.equals("AccNotifyMeActivity")) {
                if (added) {
                    goToCartButton.setText(R.string.go_to_cart_2);
                    actionText.setText(R.string.action_5);
                }
                if (removed) {
                    actionText.setText(R.string.action_7);
                    goToCartButton.setVisibility(View.GONE);
                }
            } else if (className.equals("ProductDetailsActivity") || className.equals("ProductMainActivity") || className.equals("SearchListingActivity")
                    || className.equals("BrandListingActivity") || className.equals("BoutiqueListingActivity")) {
                if (added) {
                    goToCartButton.setText(R.string.go_to_cart_2);
                    actionText.setText(R.string.action_5);
                }
                if (removed) {
                    actionText.setText(R.string.action_9);
                    goToCartButton.setVisibility(View.GONE);
                }
            } else if (className.equals("AccMyShortListActivity")) {
                if (removed) {
                    actionText.setText(R.string.action_9);
                    goToCartButton.setVisibility(View.GONE);
                }
            } else if (className.equals("AccMyRecentlyViewedActivity")) {
                if (added) {
                    goToCartButton.setText(R.string.go_to_cart_2);
                    actionText.setText(R.string.action_5);
                }
                if (removed) {
                    actionText.setText(R.string.action_8);
                    goToCartButton.setVisibility(View.GONE);
                }
            }else if(className.equals("ActQuickReorder")){
                if (added) {
                    goToCartButton.setText(R.string.go_to_cart_2);
                    actionText.setText(R.string.action_5);
                }
                if (removed) {
                    actionText.setText(R.string.action_9);
                    goToCartButton.setVisibility(View.GONE);
                }
            } else if (className.equals("CartActivity")) {
                if (added) {
                    goToCartButton.setText(R.string.go_to_cart_2);
                    actionText.setText(R.string.action_5);
                }
                if (removed) {
                    actionText.setText(R.string.action_6);
                    goToCartButton.setVisibility(View.GONE);
                }
            } else {
                // Reached by any host not named above; it uses the same texts as the detail and
                // listing screens.
                if (added) {
                    goToCartButton.setText(R.string.go_to_cart_2);
                    actionText.setText(R.string.action_5);
                }
                if (removed) {
                    actionText.setText(R.string.action_9);
                    goToCartButton.setVisibility(View.GONE);
                }
            }
            // Same percentage pricing as the notify-me view. A non-numeric MRP or discount throws
            // NumberFormatException to onCreateView's catch after the texts above are already set.
            double mrp = Double.parseDouble(productModel.getMrp());

            double dis = Double.parseDouble(productModel.getDiscount());

            Logger.getInstance().logError(TAG, "double mrp:" + mrp + "\nString mrp: " + productModel.getMrp());
            Logger.getInstance().logError(TAG, "double discount%:" + dis + "\nString dis %: " + productModel.getDiscount());

            if (dis > 0) {
                discountText.setText(" (" + AppUtils.formatPercentAlways(dis) + ")");
                double price = mrp - dis / 100 * mrp;
                priceText.setText(AppUtils.formatPriceWithCurrency(price));
                mrpText.setText(AppUtils.formatPriceSpan(mrp, true, true));

            } else {
                discountText.setText("");
                priceText.setText(AppUtils.formatPriceWithCurrency(mrp));
                mrpText.setText("");
            }
            titleText.setText(productModel.getProductName());
            // Unlike the notify-me view, combos keep their description here.
            subtitleText.setText(productModel.getProductDescription());

            String url = "";

            if (productModel.isComboFlag()) {
                url = UrlConfig.getInstance().getThumbComboImageUrl(productModel.getProductId());
            } else {

                if (AppConstants.isPromoCodeInRange(productModel.getProductId())) {
                    url = UrlConfig.getInstance().getThumbImagePath(productModel.getProductId(), true);
                } else if (AppConstants.isPromoCode(productModel.getProductId())) {
                    url = UrlConfig.getInstance().getThumbImageWithSuffixUrl(productModel.getProductId());
                } else {
                    url = UrlConfig.getInstance().getThumbImageTrimUrl(productModel.getProductId());
                }
            }

            Logger.getInstance().logError(TAG, "Dialog Image URL: " + url);
            ImageLoadUtils.loadImage(context, url.trim(), productImage, R.drawable.product_image_placeholder, PageSource.CART, TAG);

            goToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The button opens the shortlist rather than the cart, through the context
                    // kept on the fragment.
                    ActivityLauncher.openShortList(contextOf(ProductCartDialogFragment.this), false, "");
                }
            });
        }
    }

    /**
     * Needs listingProductModel non-null and, unlike the notify-me and shortlist binds, runs
     * without a context check. Each number has its own try, so a bad MRP, price or discount falls
     * back to raw text instead of aborting the bind. The price is the model's discounted price as
     * given, not computed from the discount.
     */
    public void bindListingView() {
        titleText.setText(listingProductModel.getProductName());
        if (listingProductModel.isCombo()) {
            subtitleText.setVisibility(View.VISIBLE);
            // A single space keeps the subtitle blank for combos, and the trim check in
            // onCreateView then hides it.
            subtitleText.setText(" ");
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(listingProductModel.getProductDesc());
        }
        try {
            mrpText.setText(AppUtils.formatPriceSpan(Double.parseDouble(listingProductModel.getMrp()), true, true));
        } catch (Exception e) {
            // The fallback prefixes the raw MRP with AppUtils2.getCnid() and applies the
            // strike-through paint flag itself.
            mrpText.setText(AppUtils2.getCnid() + " " + listingProductModel.getMrp());
            mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        try {
            priceText.setText(AppUtils.formatPriceWithCurrency(Double.parseDouble(listingProductModel.getDiscPrice())));
        } catch (Exception e) {
            priceText.setText(AppUtils2.getCnid() + " " + listingProductModel.getDiscPrice());
        }
        String substring = listingProductModel.getDiscount();
        try {
            discountText.setText("(" + AppUtils.formatPercentAlways(Double.parseDouble(substring)) + ")");
        } catch (Exception e) {
            // Discount text that does not parse is shown as is with a "% OFF" suffix, so "abc"
            // becomes "(abc% OFF)".
            discountText.setText("(" + substring + "% OFF)");
        }
        listingProductModel.getInstallation();
        // Only the exact string "0" hides MRP and discount; "0.0" or "" leave them visible.
        // INVISIBLE keeps their space in the layout.
        if (substring.equals("0")) {
            mrpText.setVisibility(View.INVISIBLE);
            discountText.setVisibility(View.INVISIBLE);
        } else {
            mrpText.setVisibility(View.VISIBLE);
            discountText.setVisibility(View.VISIBLE);
        }
        String url;
        AppController2.getInstance().getRequestQueue();
        if (listingProductModel.isCombo()) {
            // String.replace removes every occurrence of "99999" from a combo id before building
            // its URL, so an id like 1999992 becomes 12.
            if (listingProductModel.getProductId().contains("99999")) {
                String r = listingProductModel.getProductId().replace("99999", "");
                url = UrlConfig.getInstance().getThumbComboImageUrl(r);

            } else {
                url = UrlConfig.getInstance().getThumbComboImageUrl(listingProductModel.getProductId());
            }

        } else {
            // Non-combo ids use the suffix URL only when they start with "9000009". This bind does
            // not use the AppConstants promo checks of the notify-me and shortlist binds.
            if (listingProductModel.getProductId().startsWith("9000009")) {
                url = UrlConfig.getInstance().getThumbImageWithSuffixUrl(listingProductModel.getProductId());
            } else {
                url = UrlConfig.getInstance().getThumbImageTrimUrl(listingProductModel.getProductId());
            }

        }
        ImageLoadUtils.loadImage(context, url.trim(), productImage, R.drawable.product_image_placeholder, PageSource.CART, TAG);

        goToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed even when the listing model is gone, and then nothing is
                // opened.
                if (listingModelOf(ProductCartDialogFragment.this) == null)
                    return;
                Intent intent = new Intent(contextOf(ProductCartDialogFragment.this), CartActivity.class);
                // The cart screen receives the product name under product_name.
                intent.putExtra("product_name", listingModelOf(ProductCartDialogFragment.this).getProductName());
                contextOf(ProductCartDialogFragment.this).startActivity(intent);
            }
        });

    }

    /**
     * Sends one add-to-cart analytics event with quantity 1, using productModel when present and
     * listingProductModel otherwise; with neither it only logs. The value is the discounted price
     * rounded to a whole number, or the MRP as is when there is no discount. For example, mrp 199
     * at 15% gives 199 - 29.85 = 169.15, sent as 169, while mrp 199 with no discount goes as
     * "199.0" and parses back to 199.
     */
    private void sendAddToCartEvent2() {
        if (productModel != null) {

            // These strings go through Double.parseDouble and can throw, whereas the listing
            // branch below uses parseDoubleSafe.
            double mrp = Double.parseDouble(productModel.getMrp());
            double disPer = Double.parseDouble(productModel.getDiscount());


            String disValue = "";
            //if product has any discount
            if (disPer > 0) {
                //discount value
                disValue = "" + Math.round(((mrp - ((disPer / 100) * mrp))));
            } else {
                //product price is mrp.
                disValue = mrp + "";
            }

            // Product_Type_GSO items and the SHORT_LIST, NOTIFYME and GIFT_CERTIFICATE types send
            // no event. The listing branch has no product-type check.
            if (!productModel.getProductType().equalsIgnoreCase("Product_Type_GSO")) {//not a gift item
                if (!(displayType == ProductDialogType.SHORT_LIST ||
                        displayType == ProductDialogType.NOTIFYME ||
                        displayType == ProductDialogType.GIFT_CERTIFICATE)) {

                    FirebaseAnalyticsHelper.trackAddToCart(
                            context,
                            productModel.getProductId(),
                            productModel.getProductName(),
                            productModel.getCatId() + "",
                            productModel.getSubCatId() + "",
                            productModel.getBrandId() + "",
                            "",
                            AppUtils2.parseDoubleSafe(disValue),
                            1L,
                            UrlConfig.buildThumbUrl(productModel.getProductId(), productModel.isComboFlag()),
                            productModel.getAgeFrom(),
                            productModel.getAgeTo(),
                            productModel.getGender(),
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            ""
                    );

                }
            }

        } else if (listingProductModel != null) {
            double mrp = AppUtils2.parseDoubleSafe(listingProductModel.getMrp());
            double disPer = AppUtils2.parseDoubleSafe(listingProductModel.getDiscount());

            String disValue = "";
            if (disPer > 0) {
                disValue = "" + Math.round((mrp - ((disPer / 100) * mrp)));
            } else {
                disValue = mrp + "";
            }

            if (!(displayType == ProductDialogType.SHORT_LIST ||
                    displayType == ProductDialogType.NOTIFYME ||
                    displayType == ProductDialogType.GIFT_CERTIFICATE)) {
                // The listing branch fills the rating, review and stock slots that the product
                // branch leaves empty, and leaves gender empty instead.
                FirebaseAnalyticsHelper.trackAddToCart(
                        context,
                        listingProductModel.getProductId(),
                        listingProductModel.getProductName(),
                        listingProductModel.getProductCatId(),
                        listingProductModel.getSubCatId(),
                        listingProductModel.getBrandId(),
                        "",
                        AppUtils2.parseDoubleSafe(disValue),
                        1L,
                        UrlConfig.buildThumbUrl(listingProductModel.getProductId(), listingProductModel.isCombo()),
                        listingProductModel.getAgeF(),
                        listingProductModel.getAgeT(),
                        "",
                        listingProductModel.getRating(),
                        listingProductModel.getReview(),
                        listingProductModel.getCurrentStock(),
                        "",
                        "",
                        "",
                        "");
            }

        }
        Logger.getInstance().logError(TAG, "sendAddToCartEvent() method ended");


    }

    /**
     * Binds PRODUCT_DETAIL with a percentage discount, as the notify-me view does. The formatted
     * MRP is built up front but shown only for non-GSO items.
     */
    private void bindProductDetailView() {
        double mrp = Double.parseDouble(productModel.getMrp());
        double dis = Double.parseDouble(productModel.getDiscount());
        if (dis > 0) {
            SpannableStringBuilder formatedMRPString = AppUtils.formatPriceSpan(mrp, true, true);

            discountText.setText("(" + AppUtils.formatPercentAlways(dis) + ")");

            double price = mrp - dis / 100 * mrp;
            priceText.setText(AppUtils.formatPriceWithCurrency(price));

            // For the "Product_Type_GSO" type, the computed price is replaced by getGsoYouPay as
            // given and the MRP is cleared. This applies only when the discount is above zero.
            if (productModel.getProductType().equalsIgnoreCase("Product_Type_GSO")) {
                mrpText.setText("");
                priceText.setText(productModel.getGsoYouPay());
            } else
                mrpText.setText(formatedMRPString);

        } else {
            discountText.setText("");
            priceText.setText(AppUtils.formatPriceWithCurrency(mrp));
            mrpText.setText("");
        }
        titleText.setText(productModel.getProductName());
        subtitleText.setText(productModel.getProductDescription());

        String url;
        AppController2.getInstance().getRequestQueue();
        // The image is the combo URL for combos, the suffix URL for ids starting with "9000009",
        // and the trimmed URL otherwise.
        if (productModel.isComboFlag()) {
            url = UrlConfig.getInstance().getThumbComboImageUrl(productModel.getProductId());
        } else {
            if (productModel.getProductId().startsWith("9000009")) {
                url = UrlConfig.getInstance().getThumbImageWithSuffixUrl(productModel.getProductId());
            } else {
                url = UrlConfig.getInstance().getThumbImageTrimUrl(productModel.getProductId());
            }
        }
        ImageLoadUtils.loadImage(context, url.trim(), productImage, R.drawable.product_image_placeholder, PageSource.CART, TAG);

        goToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(contextOf(ProductCartDialogFragment.this), CartActivity.class);
                // Passes the product name to the cart under product_name, read when the button is
                // clicked.
                intent.putExtra("product_name", productModelOf(ProductCartDialogFragment.this).getProductName());
                contextOf(ProductCartDialogFragment.this).startActivity(intent);
            }
        });
    }

    /**
     * Static accessors that the click listeners use to read this fragment's private fields at
     * click time, rather than values captured at bind time.
     */
    static Context contextOf(ProductCartDialogFragment fragment) {
        return fragment.context;
    }

    static ListingProductModel listingModelOf(ProductCartDialogFragment fragment) {
        return fragment.listingProductModel;
    }

    static ProductModel productModelOf(ProductCartDialogFragment fragment) {
        return fragment.productModel;
    }

    /**
     * The amount must parse as a number to get the formatted price; otherwise the raw amount
     * follows the country id with no space between them. The title is a fixed string and the
     * subtitle is emptied, so onCreateView hides it.
     */
    public void bindGiftCertificateView(String giftAmount, String productid) {
        try {
            priceText.setText(AppUtils.formatPriceWithCurrency(Double.parseDouble(giftAmount)));
        } catch (Exception e) {
            e.printStackTrace();
            priceText.setText(AppUtils2.getCnid() + giftAmount);
        }

        mrpText.setText("");
        discountText.setText("");

        titleText.setText("ShopCo Gift Certificate of ");
        subtitleText.setText("");

        String url = UrlConfig.getInstance().getGiftCertificateImageUrl();
        Logger.getInstance().logError(TAG, "giftcertificateproductimage:" + url);
        // Uses PageSource.OTHER, where the product binds use PageSource.CART.
        ImageLoadUtils.loadImage(context, url.trim(), productImage, R.drawable.product_image_placeholder, PageSource.OTHER, TAG);

        goToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(context, CartActivity.class);
                intent.putExtra("product_name", "Gift Certificate");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Here the discount field is an amount, not a percentage. For example, mrp 200 and discount 50
     * give a price of 150 and a shown percentage of 50 * 100 / 200 = 25. Only this bind shows the
     * reorder label, and its button opens the cart without a product_name extra.
     */
    public void bindReOrderView() {
        DecimalFormat twoDForm = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        double mrp = Double.parseDouble(productModel.getMrp());
        double dis = Double.parseDouble(productModel.getDiscount());
        if (dis > 0) {
            double price = (mrp) - dis;
            priceText.setText(AppUtils.formatPriceWithCurrency(price));
            mrpText.setText(AppUtils.formatPriceSpan(mrp, true, true));

            double discountPercentage = ((Double.parseDouble(productModel.getDiscount()) * 100) / (Double.parseDouble(productModel.getMrp())));
            discountText.setText("( " + AppUtils.formatPercentAlways(discountPercentage) + " )");
        } else {
            discountText.setText("");
            priceText.setText(AppUtils.formatPriceWithCurrency(mrp));
            mrpText.setText("");
        }
        titleText.setText(productModel.getProductName());
        reorderLabel.setVisibility(View.VISIBLE);

        subtitleText.setText(productModel.getProductDescription());
        String url;
        if (productModel.isComboFlag()) {
            url = UrlConfig.getInstance().getThumbComboImageUrl(productModel.getProductId());
        } else {
            // Only the isPromoCode check applies here; there is no isPromoCodeInRange branch.
            if (AppConstants.isPromoCode(productModel.getProductId())) {
                url = UrlConfig.getInstance().getThumbImageWithSuffixUrl(productModel.getProductId());
            } else {
                url = UrlConfig.getInstance().getThumbImageTrimUrl(productModel.getProductId());
            }
        }
        ImageLoadUtils.loadImage(context, url.trim(), productImage, R.drawable.product_image_placeholder, PageSource.CART, TAG);

        goToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(contextOf(ProductCartDialogFragment.this), CartActivity.class);
                contextOf(ProductCartDialogFragment.this).startActivity(intent);
            }
        });
    }

}
