/*
 * Shows a coupon in a dialog fragment with its code, title, HTML terms in a WebView, and a copy
 * button. newInstance puts the CouponCode into the arguments and keeps the context and dismiss
 * listener in fields. onCreateView binds the views, reads the coupon back and fills them through
 * setDataToDialog. Links tapped in the terms go from CouponWebViewClient through overrideUrl and
 * handleUrl to the redirection helper instead of loading in the WebView. The stored context is
 * shared by clipboard copying, toasts, tracking and redirection.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import ae.eltalia.shopping.parenting.R;
import app.analytics6.ProductDetailTracker;
import app.callback.DismissListener;
import app.common.ActivityLauncher;
import app.common.RedirectionUtils;
import app.config.NetworkUtils;
import app.config3.AppController2;
import eltalia.commonlibrary.api.network.model.CouponCode;
import app.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;

public class CouponCodeDialog extends DialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView couponCodeValue;
    private TextView btnCopyCoupon;
    private WebView couponConditionsView;
    private DismissListener dismissListener;
    private TextView closeBtn;
    /**
     * Set only by newInstance; read directly by onClick and handleUrl, and by the redirection
     * listener through getHostContext.
     */
    private Context mContext;

    /**
     * Only the coupon travels in the arguments Bundle; onCreateView reads it back under the same
     * "couponCodeModel" key, so the two keys must match.
     */
    public static CouponCodeDialog newInstance(Context context, DismissListener listener, CouponCode couponCodeModel) {
        CouponCodeDialog couponCodeDialog = new CouponCodeDialog();
        couponCodeDialog.mContext = context;
        couponCodeDialog.dismissListener = listener;
        Bundle bundle = new Bundle();
        bundle.putSerializable("couponCodeModel", couponCodeModel);
        couponCodeDialog.setArguments(bundle);
        return couponCodeDialog;
    }

    /**
     * Must run after onCreateView has bound the views, since every view field used here is
     * assigned there.
     */
    private void setDataToDialog(CouponCode couponCodeModel) {
        Logger.getInstance().logError("CouponCodeDialog", "showCouponCodeDialog >> setDataToDialog >> couponCodeModel: " + couponCodeModel.toString());

        // The label is the localized prefix, " - ", then the code. onClick strips that same prefix
        // and separator to recover the raw code, so both must build identical text.
        couponCodeValue.setText(AppController2.cacheHelper.getString(R.string.coupon_code_value) + " - " + couponCodeModel.getCouponCode());
        titleView.setText(couponCodeModel.getCouponOfferTitle());
        // Null or whitespace-only terms fall back to this placeholder, so the WebView never loads
        // empty content.
        String terData="Not applicable";
        if (couponCodeModel.getCouponTermsConditions() != null && couponCodeModel.getCouponTermsConditions().trim().length() > 0) {
            terData = couponCodeModel.getCouponTermsConditions();

        }
        Logger.getInstance().logError("CouponCodeDialog", "TERMS TEXT:" + terData);

        // For RTL locales the terms are wrapped in a right-aligned rtl div tagged lang ar, so they
        // lay out right to left inside the WebView.
        if (AppController2.cacheHelper.isRtl()) {
            terData = "<div lang=\"ar\" style=\"text-align: right; direction: rtl;\">" +
                    terData + "</div>";
        }
        Logger.getInstance().logError("CouponCodeDialog", "TERMS TEXT:" + terData);

        couponConditionsView.loadData(terData, "text/html", "UTF-8");
        couponConditionsView.setBackgroundColor(Color.TRANSPARENT);
        couponConditionsView.setWebChromeClient(new WebChromeClient());
        // Without this client, links in the terms would navigate inside the WebView;
        // CouponWebViewClient hands them to overrideUrl instead.
        couponConditionsView.setWebViewClient(new CouponWebViewClient());
        couponConditionsView.getSettings().setLoadWithOverviewMode(true);

        // Copying is enabled only when both flags equal 1. Any 0 reaches the disabled branch: the
        // label changes and no click listener is set, so taps do nothing. Other values, e.g.
        // status 2 with active 1, reach the last branch, which only logs and leaves the button
        // with its layout text and no listener.
        if (couponCodeModel.getCouponCodeStatus() == 1 && couponCodeModel.getCouponActive() == 1) {
            Logger.getInstance().logError("CouponCodeDialog", "showCouponCodeDialog >> setDataToDialog >> Copy to clipboard");
            btnCopyCoupon.setOnClickListener(this);
        } else if (couponCodeModel.getCouponCodeStatus() == 0 || couponCodeModel.getCouponActive() == 0) {
            Logger.getInstance().logError("CouponCodeDialog", "showCouponCodeDialog >> setDataToDialog >> Disable Copy to clipboard");
            btnCopyCoupon.setText(AppController2.cacheHelper.getString(R.string.copy_coupon_2));
        } else {
            Logger.getInstance().logError("CouponCodeDialog", "showCouponCodeDialog >> setDataToDialog >> Copy to clipboard Condition Invalid");
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCopyCoupon) {
            // Recovers the raw code from the label: with prefix P, the text "P - SAVE10" becomes
            // "SAVE10".
            NetworkUtils.copyToClipboard(mContext,
                    couponCodeValue.getText().toString().replace(AppController2.cacheHelper.getString(R.string.coupon_code_value) + " - ", ""));

            btnCopyCoupon.setText(AppController2.cacheHelper.getString(R.string.copy_coupon));
            // Toast and tracking are wrapped separately, so a failure in one does not stop the
            // other, and neither undoes the copy.
            try {
                if (mContext != null)
                    Toast.makeText(mContext, "Coupon code saved to the clipboard", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ProductDetailTracker.getInstance(mContext).trackProductClick("Coupon Code Copy", "Coupon Code-" + couponCodeValue.getText().toString().replace("Code - ", ""), "", "CouponCodeDialog");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // inflation; the transparent background removes the default window fill behind the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final View view = layoutInflater.inflate(R.layout.dialog_coupon_code, container, false);
        setCancelable(true);
        couponCodeValue = view.findViewById(R.id.couponCodeValue);
        titleView = view.findViewById(R.id.titleView);
        btnCopyCoupon = view.findViewById(R.id.btnCopyCoupon);
        closeBtn = view.findViewById(R.id.closeBtn);
        couponConditionsView = view.findViewById(R.id.couponConditionsView);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CouponCodeDialog.this.dismiss();
            }
        });
        // A missing Bundle or a failure while filling the views is printed and swallowed, so the
        // dialog still shows its bare layout.
        try {
            CouponCode couponCodeModel = (CouponCode) getArguments().getSerializable("couponCodeModel");
            setDataToDialog(couponCodeModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller's listener runs before the fragment's own dismissal handling; a null listener
        // is skipped.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }


    private class CouponWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrl(view, url);
        }
    }

    /**
     * Always returns true, so the WebView never loads the URL itself, even when handleUrl drops
     * it.
     */
    public boolean overrideUrl(WebView view, String url) {
        handleUrl(view, url, "shouldOverrideUrlLoading");
        return true;
    }

    /**
     * Text that java.net.URL cannot parse, such as an unknown scheme, is logged and dropped. Any
     * other URL goes to RedirectionUtils.loadJsFunction with a listener that only reacts to
     * errors.
     */
    public void handleUrl(WebView view, String url, String from) {
        try {
            // Throws for a malformed URL before redirecting
            new URL(url).getHost();

            RedirectionUtils redirection = RedirectionUtils.getInstance(mContext, "CouponCodeDialog", new RedirectionUtils.RedirectionListener() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoadComplete() {

                }

                @Override
                public void onLoadError() {
                    Logger.getInstance().logError("CouponCodeDialog", "onPageTypeBadResponse");
                    // On a failed redirection the user is sent on through
                    // ActivityLauncher.openHomeOrQna, using the context captured at creation.
                    ActivityLauncher.openHomeOrQna(getHostContext(CouponCodeDialog.this), false, "");
                }
            });
            redirection.loadJsFunction(url);
            return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the anonymous redirection listener reach the dialog's stored context through an
     * explicit reference.
     */
    static Context getHostContext(CouponCodeDialog dialog) {
        return dialog.mContext;
    }
}
