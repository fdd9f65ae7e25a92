/*
 * Drives the confirm-return (reverse pickup) screen, using the platform Fragment class.
 * onCreateView binds the views from the host's ReturnProcessOrderDetail and immediately requests
 * refund amounts, which onAmtDetail shows as up to three rows. Tapping confirm notifies the host
 * listener, then submits the return through AddOsrRequestHelper, whose onSuccess swaps the options
 * and reason panels for a pending notice. The host must be an AccReversePickup that also
 * implements ReversePickupListener: onAttach casts it to the listener, and bindViews casts it to
 * read the pickup model.
 */
package ae.eltalia.shopping.parenting.fragment;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccManageReturnWebViewActivity;
import ae.eltalia.shopping.parenting.activity.AccReversePickup;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.config.UserProfile;
import app.log.Logger;
import app.order.request.AddOsrRequestHelper;
import app.order.request.GetAmtDetailRequestHelper;
import api.model.ReturnProcessOrderDetail;
import listeners.ReversePickupListener;

public class ReversePickupFragment extends Fragment implements GetAmtDetailRequestHelper.GetAmtDetailListener, AddOsrRequestHelper.AddOsrListener {

    /**
     * Set in onAttach from the host activity; all navigation and the screen title go through it.
     */
    ReversePickupListener listener;
    Activity activity;
    TextView quantityText, amountOneText, amountTwoText, amountThreeText;
    TextView confirmButton, showDetailsButton, showReasonButton, helpButton;
    TextView productTitleText, detailsText, policyText, pendingText;
    LinearLayout optionsLayout, reasonLayout,
            refundTwoLayout, refundThreeLayout, refundOneLayout;
    RelativeLayout pendingLayout;
    ReturnProcessOrderDetail orderDetail;
    /**
     * Used both as the screen name for analytics and as the label of the confirm-return event.
     */
    String trackingPath = "My Account|reverse-pickup|confirm-return";

    @Override
    public void onAmtDetail(double totalCash, double totalEGV, double priceCash, double priceEGV) {
        AnalyticsTracker.trackScreenName(trackingPath);
        // activity is first assigned in onAttach and refreshed here.
        activity = getActivity();

        if (totalCash > 0) {
            refundOneLayout.setVisibility(View.VISIBLE);
            amountOneText.setText(AppUtils.formatPriceWithCurrency(totalCash));
        } else {
            refundOneLayout.setVisibility(View.GONE);
        }

        if (priceCash > 0) {
            refundTwoLayout.setVisibility(View.VISIBLE);
            amountTwoText.setText(AppUtils.formatPriceWithCurrency(priceCash));
        } else {
            refundTwoLayout.setVisibility(View.GONE);
        }

        if (priceEGV > 0) {
            refundThreeLayout.setVisibility(View.VISIBLE);
            amountThreeText.setText(AppUtils.formatPriceWithCurrency(priceEGV));
        } else {
            refundThreeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        // An amount error is only logged; the three refund rows keep the visibility they have in
        // the layout.
        Logger.getInstance().logError("", "error: " + errorMsg);
    }

    @Override
    public void onSuccess(String message) {
        // The server message is ignored. Success hides both the options and the reason panels and
        // shows the pending block and text.
        optionsLayout.setVisibility(View.GONE);
        reasonLayout.setVisibility(View.GONE);
        pendingLayout.setVisibility(View.VISIBLE);
        pendingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddOsrError(String errorMessage, int errorCode) {
        Logger.getInstance().logError("", "error: " + errorMessage);
        // The toast is shown only while the fragment is attached, because the error can arrive
        // after it has been detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /*******************
     * Custom Member Functions*
     ********************/
    void bindViews(View view) {
        // The host's pickup model must be non-null, since its reason and quantity are read at the
        // end of this method and its IDs are used in the requests.
        orderDetail = ((AccReversePickup) getActivity()).getPickupModel();
        productTitleText = view.findViewById(R.id.tv_product_title);
        quantityText = view.findViewById(R.id.tv_product_quantity);
        amountOneText = view.findViewById(R.id.tv_refund_one);
        amountTwoText = view.findViewById(R.id.tv_refund_two);
        amountThreeText = view.findViewById(R.id.tv_refund_three);
        optionsLayout = view.findViewById(R.id.ll_options);
        reasonLayout = view.findViewById(R.id.ll_reason);
        refundOneLayout = view.findViewById(R.id.ll_refund_one);
        refundTwoLayout = view.findViewById(R.id.ll_refund_two);
        refundThreeLayout = view.findViewById(R.id.ll_refund_three);
        detailsText = view.findViewById(R.id.tv_details);
        policyText = view.findViewById(R.id.tv_policy);
        pendingText = view.findViewById(R.id.tv_pending_return);
        helpButton = view.findViewById(R.id.tv_help);
        showReasonButton = view.findViewById(R.id.tv_show_reason);
        confirmButton = view.findViewById(R.id.tv_confirm_return);
        showDetailsButton = view.findViewById(R.id.tv_show_details);
        pendingLayout = view.findViewById(R.id.rl_pending);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ClickableSpan termsAndConditionClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(),
                        AccManageReturnWebViewActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link style with a fixed blue colour and an underline.
                int color = Color.parseColor("#386fe3");
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };

        ssb.append(getString(R.string.returns_with_our_hands));
        // The link covers the 14 characters that end nine characters before the end of the
        // resource text. For a 60-character string that is indices 37 to 51, so the text must be
        // at least 23 characters long.
        ssb.setSpan(termsAndConditionClickableSpan, ssb.length() - 23,
                ssb.length() - 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpan receive taps.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setText(ssb);

        // Each view gets its own listener instance; the instances hold no state and dispatch on
        // the view ID.
        showDetailsButton.setOnClickListener(new ReturnActionClickListener());
        confirmButton.setOnClickListener(new ReturnActionClickListener());
        helpButton.setOnClickListener(new ReturnActionClickListener());
        showReasonButton.setOnClickListener(new ReturnActionClickListener());
        pendingText.setOnClickListener(new ReturnActionClickListener());

        productTitleText.setText(orderDetail.getReason());
        // Appending an empty string turns the quantity into text for setText.
        quantityText.setText(orderDetail.getIssueQty() + "");
    }

    /**
     * Requests only the refund amounts for this item; the answer comes back through onAmtDetail or
     * onError.
     */
    void submitReturn(String auth) {
        GetAmtDetailRequestHelper helper = new GetAmtDetailRequestHelper(this);
        helper.requestAmtDetail(orderDetail.getProductID(), orderDetail.getPOID(),
                orderDetail.getIssueQty(), orderDetail.getPoItemID(), orderDetail.getShippingReferenceNo(), auth);
    }

    void confirmReturn() {
        Logger.getInstance().logError("", "orderDetail :" + orderDetail.toString());
        // activity comes from onAttach or the latest onAmtDetail; when offline, the settings
        // dialog is shown and nothing is submitted.
        if (!AppUtils2.isNetworkAvailable(activity)) {
            DialogUtils.showSettingsDialog(activity);
            return;
        }
        // The event label has the form
        // "ProductSKUID-<id>|cat-|scatid-<subcategory>|brandid-<brand>".
        AnalyticsTracker.trackGaEvent("osr actions", "confirm return", "ProductSKUID-"
                + orderDetail.getProductID() + "|cat-|scatid-" + orderDetail.getSubCatId() + "|brandid-" +
                orderDetail.getBrndId(), null, trackingPath);
        AddOsrRequestHelper helper = new AddOsrRequestHelper(activity, this);
        helper.submitOsr(orderDetail);
    }

    // Event Listeners
    class ReturnActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.tv_confirm_return:
                    // The host is notified before confirmReturn runs, so it is told even when
                    // confirmReturn returns early because there is no network.
                    listener.enableReturnToOrderDetails();
                    confirmReturn();
                    break;

                // The reason button and the details button switch between the reason panel and the
                // details-plus-options panels.
                case R.id.tv_show_reason:
                    detailsText.setVisibility(View.GONE);
                    optionsLayout.setVisibility(View.GONE);
                    reasonLayout.setVisibility(View.VISIBLE);
                    break;

                case R.id.tv_help:
                    listener.openOrderDetails();
                    break;

                case R.id.tv_show_details:
                    detailsText.setVisibility(View.VISIBLE);
                    optionsLayout.setVisibility(View.VISIBLE);
                    reasonLayout.setVisibility(View.GONE);
                    break;

                // The pending notice and the help button both open the order details through the
                // listener.
                case R.id.tv_pending_return:
                    listener.openOrderDetails();
                    break;

            }
        }
    }

    /*****************************
     * Override Fragments Methods *
     *****************************/

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        try {
            listener = (ReversePickupListener) activity;
        } catch (ClassCastException e) {
            // Any host that does not implement ReversePickupListener fails here with a new
            // ClassCastException.
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The retained instance survives configuration changes, but onCreateView still runs each
        // time, so the views are rebound and the amounts are requested again.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_reverse_pickup,
                container, false);
        bindViews(view);
        submitReturn(UserProfile.getInstance(getActivity()).getAuth());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored after returning from another screen.
        listener.updateTitle(getString(R.string.text_confirm_return));
    }
}
