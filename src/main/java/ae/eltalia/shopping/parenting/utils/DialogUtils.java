/*
 * Collects helpers that build and show the app's dialogs: platform AlertDialogs, custom-layout
 * message dialogs, a plain subscription Dialog, material dialogs through app.common.DialogUtils,
 * and ProductCartDialogFragment instances. Every product-dialog helper uses the fragment tag
 * "AppCompatDialogFragment". Each looks up a fragment under that tag, dismisses it if showing,
 * then shows a new one configured by a Bundle of ENUM_TYPE, PRODUCT_MODEL and
 * LISTING_PRODUCT_MODEL, with the unused model slot null. Most helpers are static; the short-list
 * and product-detail helpers need an instance. Several cast the Context to an activity type and
 * throw ClassCastException for any other context.
 */
package ae.eltalia.shopping.parenting.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.fragment.ProductCartDialogFragment;
import app.callback.DialogActionListener;
import app.callback.DismissListener;
import app.common.AnalyticsTracker;
import app.log.Logger;
import app.model7.BrandModel;
import app.model7.ListingProductModel;
import app.models.ProductModel;
import app.theme.Sentiment;
import app.filter.MessageDialog2;

public class DialogUtils {
    private static String TAG = "Dialogs";
    private static MaterialDialog currentDialog;

    /**
     * Does nothing when no dialog is held or the held one is no longer showing.
     */
    public static void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

    }

    /**
     * The listener fires only from the positive button, after the dismiss, and receives that
     * dialog; it must not be null. Cancelling with back does not reach it.
     */
    public static void showAlert(Context context, String title, String message, final DismissListener listener) {
        (new AlertDialog.Builder(context)).setTitle(title).setMessage(message).setPositiveButton(17039370, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onDismiss(dialog);
            }
        }).show();
    }

    /**
     * Builds a non-dismissible message dialog from custom_view with its footer hidden, leaving the
     * custom OK button, which calls dismiss, as the close action wired here. Uses the app.widget
     * MessageDialog2, not the app.filter one imported for showMessageDialog.
     */
    public static void showBrandInfo(Context context, BrandModel brandModel) {
        Logger.getInstance().logError(TAG, "showBrandInfo brandModel : " + brandModel.toString());
        View _customView = LayoutInflater.from(context).inflate(R.layout.custom_view, (ViewGroup)null);
        final app.widget.MessageDialog2 _dialog = new app.widget.MessageDialog2(context);
        _dialog.setCustomView(_customView);
        _dialog.setFooterVisible(Boolean.valueOf(false));
        _dialog.setDismissible(false);
        TextView txt_brand_name = (TextView)_customView.findViewById(R.id.txt_title);
        TextView txt_brand_info = (TextView)_customView.findViewById(R.id.txt_info);
        TextView btn_brand_ok = (TextView)_customView.findViewById(R.id.btn_ok);
        btn_brand_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialog.dismiss();
            }
        });
        txt_brand_name.setText(brandModel.getBrandName());
        // fromHtml turns the description markup into plain text; when that text is empty the
        // fallback message shows instead.
        String dstext = Html.fromHtml(brandModel.getBrandDescription()).toString();
        if (!dstext.equalsIgnoreCase("")) {
            txt_brand_info.setText(dstext);
        } else {
            txt_brand_info.setText("No information available");
        }

        // Lets long descriptions scroll inside the text view rather than stretching the dialog.
        txt_brand_info.setMovementMethod(new ScrollingMovementMethod());
        txt_brand_info.setVerticalScrollBarEnabled(true);
        _dialog.show();
    }

    /**
     * The context must be a BaseActivity. A product dialog already showing under the shared tag is
     * dismissed first. The new one gets a no-op dismiss listener, so callers learn nothing when it
     * closes.
     */
    public static void showListingProductDialog(Context context, ListingProductModel listingProductModel, ProductDialogType productDialogType) {
        FragmentManager _fragmentManager = ((BaseActivity)context).getSupportFragmentManager();
        ProductCartDialogFragment _appCompatDialogFragment = (ProductCartDialogFragment)_fragmentManager.findFragmentByTag("AppCompatDialogFragment");
        if (_appCompatDialogFragment != null && _appCompatDialogFragment.isDialogShowing(_appCompatDialogFragment)) {
            _appCompatDialogFragment.dismiss();
        }

        Bundle _bundle = new Bundle();
        _bundle.putSerializable("ENUM_TYPE", productDialogType);
        // Listing dialogs carry only the listing model; the product slot is explicitly null.
        _bundle.putParcelable("PRODUCT_MODEL", null);
        _bundle.putParcelable("LISTING_PRODUCT_MODEL", listingProductModel);
        ProductCartDialogFragment.newInstance(context, new DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }

            }, _bundle).show(_fragmentManager, "AppCompatDialogFragment");
    }

    /**
     * Same flow as showListingProductDialog, except the caller's dismiss listener is passed to the
     * fragment.
     */
    public static void showListingProductDialogWithListener(Context context, ListingProductModel listingProductModel, ProductDialogType productDialogType, DismissListener dismissListener) {
        FragmentManager _fragmentManager = ((BaseActivity)context).getSupportFragmentManager();
        ProductCartDialogFragment _appCompatDialogFragment = (ProductCartDialogFragment)_fragmentManager.findFragmentByTag("AppCompatDialogFragment");
        if (_appCompatDialogFragment != null && _appCompatDialogFragment.isDialogShowing(_appCompatDialogFragment)) {
            _appCompatDialogFragment.dismiss();
        }

        Bundle _bundle = new Bundle();
        _bundle.putSerializable("ENUM_TYPE", productDialogType);
        _bundle.putParcelable("PRODUCT_MODEL", null);
        _bundle.putParcelable("LISTING_PRODUCT_MODEL", listingProductModel);
        ProductCartDialogFragment.newInstance(context, dismissListener, _bundle).show(_fragmentManager, "AppCompatDialogFragment");
    }

    /**
     * Does nothing if the activity is finishing, since showing a window then can fail; the context
     * must be an Activity. dismissListener runs on every dismissal, whether by back, outside tap
     * or code, and must not be null.
     */
    public static void showHighlightedDialog(Context context, String subscribeName, String termsOfUse, final DialogDismissListener dismissListener) {
        if (!((Activity)context).isFinishing()) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout subscribeLayout = (LinearLayout)inflater.inflate(R.layout.subscribe_layout, (ViewGroup)null);
            RobotoTextView subscribeTv = (RobotoTextView)subscribeLayout.findViewById(R.id.tv_already_subscribe);
            RobotoTextView termsOfUseTv = (RobotoTextView)subscribeLayout.findViewById(R.id.tv_terms_use);
            subscribeTv.setText(String.format(context.getResources().getString(R.string.subscribe), subscribeName));
            String termsFormat = String.format(context.getResources().getString(R.string.terms_format), termsOfUse);
            // Underlines the first occurrence of termsOfUse in the formatted text: for "Read Terms
            // here" and "Terms", start is 5 and the span covers 5 to 10. termsOfUse must occur in
            // that text, since indexOf returns -1 otherwise and setSpan rejects a negative start.
            int start = termsFormat.indexOf(termsOfUse);
            SpannableString text = new SpannableString(termsFormat);
            text.setSpan(new UnderlineSpan(), start, termsOfUse.length() + start, 0);
            termsOfUseTv.setText(text, TextView.BufferType.SPANNABLE);
            dialog.setContentView(subscribeLayout);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissListener.onDismiss();
                }
            });
            dialog.show();
        }
    }

    public static void showMessageDialog(Context context, String message, String title) {
        MessageDialog2 _messageDialog = new MessageDialog2(context);
        _messageDialog.setMessage(message);
        _messageDialog.setTitle(title);
        _messageDialog.show();
    }

    /**
     * TextUtils.htmlEncode escapes the email before it goes into the markup, so characters such as
     * < or & show literally instead of being parsed as tags. Any exception while building or
     * showing is reported to AnalyticsTracker and swallowed.
     */
    public static void showInvalidEmailDialog(Context context, String title, String email) {
        try {

            (new AlertDialog.Builder(context)).setTitle(title).setMessage(Html.fromHtml("Entered Email Id :<br>\"<u>" + "<font color=#2489ce>" + TextUtils.htmlEncode(email) + "</font></u>" + "\" is not valid")).setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }

    }

    /**
     * The positive action finishes the activity; the negative one leaves it open.
     */
    public static void showFinishActivityDialog(final Activity activity, String message) {
        app.common.DialogUtils.showMaterialDialog(activity, null, activity.getResources().getString(R.string.material_dialog_3), activity.getResources().getString(R.string.material_dialog_6), null, false, new DialogActionListener() {
            @Override
            public void onPositive(MaterialDialog dialog, Sentiment sentiment) {
                activity.finish();
            }

            @Override
            public void onNegative(MaterialDialog dialog, Sentiment sentiment) {
            }
        });
    }

    /**
     * The message joins one string, a space, the lower-cased callFeature, a space and another
     * string; callFeature must not be null. Positive opens the login web view for a result on this
     * activity; negative finishes the activity, so declining leaves the screen.
     */
    public static void showSignInDialog(final Activity activity, String callFeature) {
        app.common.DialogUtils.showMaterialDialog(activity, activity.getResources().getString(R.string.material_dialog_5), activity.getResources().getString(R.string.material_dialog) + " " + callFeature.toLowerCase() + " " + activity.getResources().getString(R.string.material_dialog_7), activity.getResources().getString(R.string.material_dialog_4), activity.getResources().getString(R.string.material_dialog_2), false, new DialogActionListener() {
            @Override
            public void onPositive(MaterialDialog dialog, Sentiment sentiment) {
                IntentUtils.openLoginWebviewForResult(activity);
            }

            @Override
            public void onNegative(MaterialDialog dialog, Sentiment sentiment) {
                activity.finish();
            }
        });
    }

    /**
     * Requires an AppCompatActivity context. Passes the product model with the ADDED and REMOVED
     * flags under SHORT_LIST; the listing slot is null.
     */
    public void showShortListDialog(Context context, ProductModel productModel, boolean addedInList, boolean removed) {
        FragmentManager _fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
        ProductCartDialogFragment _appCompatDialogFragment = (ProductCartDialogFragment)_fragmentManager.findFragmentByTag("AppCompatDialogFragment");
        if (_appCompatDialogFragment != null && _appCompatDialogFragment.isDialogShowing(_appCompatDialogFragment)) {
            _appCompatDialogFragment.dismiss();
        }

        Bundle _bundle = new Bundle();
        _bundle.putSerializable("ENUM_TYPE", ProductDialogType.SHORT_LIST);
        _bundle.putParcelable("PRODUCT_MODEL", productModel);
        _bundle.putParcelable("LISTING_PRODUCT_MODEL", null);
        _bundle.putBoolean("ADDED", addedInList);
        _bundle.putBoolean("REMOVED", removed);
        DialogFragment dialogFragment = ProductCartDialogFragment.newInstance(context, new DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        }, _bundle);

        // Unlike the other product helpers, a failing show, such as one after the activity saved
        // its state, is printed and skipped instead of thrown.
        try {
            dialogFragment.show(_fragmentManager, "AppCompatDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same replace-then-show flow as the short-list helper, for PRODUCT_DETAIL, with the caller's
     * listener and no guard around show.
     */
    public void showProductDetailDialog(Context context, ProductModel productModel, final DismissListener dismissListener) {
        FragmentManager _fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
        ProductCartDialogFragment _appCompatDialogFragment = (ProductCartDialogFragment)_fragmentManager.findFragmentByTag("AppCompatDialogFragment");
        if (_appCompatDialogFragment != null && _appCompatDialogFragment.isDialogShowing(_appCompatDialogFragment)) {
            _appCompatDialogFragment.dismiss();
        }

        Bundle _bundle = new Bundle();
        _bundle.putSerializable("ENUM_TYPE", ProductDialogType.PRODUCT_DETAIL);
        _bundle.putParcelable("PRODUCT_MODEL", productModel);
        _bundle.putParcelable("LISTING_PRODUCT_MODEL", null);
        ProductCartDialogFragment.newInstance(context, dismissListener, _bundle).show(_fragmentManager, "AppCompatDialogFragment");
    }

    /**
     * Argument-free callback that showHighlightedDialog invokes when its dialog closes.
     */
    public interface DialogDismissListener {
        void onDismiss();
    }
}
