/*
 * Loads the signed-in user's cash refunds and renders them. onCreate calls loadRefunds, which
 * shows progress indicators on the host and sends a request through
 * CashRefundDetailsRequestHelper. The helper answers through onRefundDetails on success or
 * onError8 on failure. The success path builds a summary from the first item's available amount,
 * binds a RefundAdapter, and enables the details button only when that amount is above zero. Every
 * call to the host casts context to AccCashNewRefundActivity, so any other host throws
 * ClassCastException.
 */
package ae.eltalia.shopping.parenting.fragment;

import app.common.AppUtils2;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccCashNewRefundActivity;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.log.Logger;
import app.order.request.CashRefundDetailsRequestHelper;
import app.orders.RefundAdapter;
import api.model.RefundItem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

public class CashRefundFragment extends Fragment implements View.OnClickListener, CashRefundDetailsRequestHelper.CashRefundDetailsListener {

    private View rootView;
    /**
     * Set in onAttach and refreshed in onCreate, onCreateView and onResume; the host calls and the
     * span colours depend on it.
     */
    private Context context;
    private boolean firstLoad = true;
    private RobotoTextView refundDetailsButton;
    private RecyclerView recyclerView;
    /**
     * Holds the first item's available amount from the last successful load and is passed on when
     * the details button is tapped; it stays null until a load succeeds.
     */
    private String refundAmount;
    private RobotoTextView messageText, amountText, policyText, showMoreLabel;
    private ImageView headerImage;
    private RobotoTextView showMoreButton;
    /**
     * Copied from AccCashNewRefundActivity.refundType on each load; it is passed to the adapter
     * and used to build the contact-us refund URL.
     */
    private String queryType;
    private RefundAdapter adapter;
    private LinearLayout contentLayout,summaryLayout;
    private RelativeLayout zeroRefundLayout;
    private CashRefundDetailsRequestHelper presenter;
    private TextView emptyText;
    private View separatorView;

    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.ll_content);
        messageText = view.findViewById(R.id.tv_refund_text);
        headerImage = view.findViewById(R.id.img_banner);

        recyclerView = view.findViewById(R.id.rv_refunds);

        showMoreLabel = view.findViewById(R.id.tv_show_more_label);
        showMoreLabel.setOnClickListener(this);
        amountText = view.findViewById(R.id.tv_refundable_amount);

        refundDetailsButton = view.findViewById(R.id.button_details_more);
        refundDetailsButton.setOnClickListener(this);

        zeroRefundLayout = view.findViewById(R.id.rl_no_refund);
        policyText = view.findViewById(R.id.tv_refund_policy);

        // Underlines the whole label, from index 0 to its length.
        showMoreLabel.setText(underlineText("Show More"));

        showMoreButton = view.findViewById(R.id.button_show_more);
        // The show-more button and the show-more label both open the same refund page for the
        // current queryType.
        showMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRefundPage(queryType);
            }
        });
        String text = String.format(getResources().getString(R.string.refund_policy_text));
        policyText.setText(Html.fromHtml(text));
        // The spannable version replaces the HTML text set on the line above. Only this version
        // carries the clickable policy link.
        policyText.setText(refundPolicySpan(text), TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what passes taps to the ClickableSpan; without it the link text
        // would not respond.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());

        emptyText = view.findViewById(R.id.tv_empty_message);
        separatorView = view.findViewById(R.id.rl_separator);
        summaryLayout = view.findViewById(R.id.ll_info_title);
    }

    private void openRefundPage(String qType) {
        Logger.getInstance().logError("AccCashRefundFragment", "qType:" + qType);
        // Builds the contact-us refund URL for the query type and opens it through IntentUtils.
        IntentUtils.openCarnivalPage(getActivity(), UrlConfig.getInstance().getContactUsRefundUrl(qType));
    }

    /**
     * Makes the text from the first "Shop Now" to the end clickable and orange, and opens the
     * host's terms page on tap. For example, in a 42-character text where "Shop Now" starts at 30,
     * both spans cover indices 30 to 42.
     */
    private SpannableStringBuilder shopNowSpan(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        String clickedString = "Shop Now";
        int startIndex = text.indexOf(clickedString);

        ClickableSpan termsAndConditionClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((AccCashNewRefundActivity) context).openTermsPage();

            }
        };
        ssb.setSpan(termsAndConditionClickableSpan, startIndex, text.length(), 0);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange_dark)), startIndex, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return ssb;
    }

    /**
     * Works like shopNowSpan but starts at "Refund Policy" and opens the host's return policy on
     * tap.
     */
    private SpannableStringBuilder refundPolicySpan(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        String clickedString = "Refund Policy";
        int startIndex = text.indexOf(clickedString);

        ClickableSpan termsAndConditionClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((AccCashNewRefundActivity) context).openReturnPolicy();

            }
        };
        ssb.setSpan(termsAndConditionClickableSpan, startIndex, text.length(), 0);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange_dark)), startIndex, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return ssb;
    }

    private SpannableString underlineText(String text) {
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return content;
    }

    @Override
    public void onRefundDetails(ArrayList<RefundItem> list) {
        // The screen is tracked on every successful response, including an empty one.
        AnalyticsTracker.trackScreenName("My Account|Cash in My Account|Cash Refund");
        ((AccCashNewRefundActivity) context).hideProgressDialog();
        ((AccCashNewRefundActivity) context).hideProgressBar();
        // For a null or empty list, the content, zero-refund and separator views are hidden and
        // only the padded empty message is shown. The summary is set INVISIBLE rather than GONE,
        // so it keeps its space.
        if (list == null || list.size() == 0) {
            contentLayout.setVisibility(View.GONE);
            zeroRefundLayout.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.INVISIBLE);
            emptyText.setPadding(50, 50, 50, 50);
            // getResources needs the fragment to be attached, and the response can arrive after it
            // has been removed.
            if (isAdded()) {
                emptyText.setText(getResources().getString(R.string.txt_show_more_no_refund));
            }
            return;
        }
        summaryLayout.setVisibility(View.VISIBLE);
        // With five or fewer refunds the show-more label is hidden; with six or more it keeps its
        // layout visibility.
        if (list.size()<=5)
            showMoreLabel.setVisibility(View.GONE);
        // The available refund is always read from the first list item, both for the summary text
        // and for the details fragment.
        refundAmount = list.get(0).getRefundAvail();
        String text = String.format(context.getResources().getString(R.string.txt_refund_available), AppUtils.formatNumberString(list.get(0).getRefundAvail()));
        messageText.setText(Html.fromHtml(text));
        messageText.setText(shopNowSpan(text), TextView.BufferType.SPANNABLE);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        amountText.setText(String.format(context.getResources().getString(R.string.txt_refund_amt_available), AppUtils.formatNumberString(list.get(0).getRefundAvail())));
        adapter = new RefundAdapter(context, list, false, queryType);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The amount string is parsed as a float. Text that is not a number or is null throws
        // here, and nothing catches it. For example, "0.00" shows the zero-refund block and a
        // disabled button, while "12.5" hides it and enables the button.
        if (Float.parseFloat(list.get(0).getRefundAvail()) <= 0) {
            zeroRefundLayout.setVisibility(View.VISIBLE);
            refundDetailsButton.setBackground(ContextCompat.getDrawable(context,R.drawable.btn_disable));
            // setClickable(false) comes after the listener was attached in bindViews, so taps on
            // the greyed button are ignored.
            refundDetailsButton.setClickable(false);
        } else {
            zeroRefundLayout.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            refundDetailsButton.setBackground(ContextCompat.getDrawable(context,R.drawable.orange_corner_filled_selctor));
            refundDetailsButton.setClickable(true);
        }
    }

    @Override
    public void onError8(String errorMsg, int errorCode) {
        ((AccCashNewRefundActivity) context).hideProgressDialog();
        ((AccCashNewRefundActivity) context).showRetryView();
        ((AccCashNewRefundActivity) context).hideProgressBar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_details_more:
                try {
                    // Falls back to the activity if no context has been stored yet, so the network
                    // check and the cast below have something to use.
                    if (context == null)
                        context = getActivity();
                    if (AppUtils2.isNetworkAvailable(context)) {
                        Fragment fragment = new AccCashRefundDetailsFragment();
                        Bundle bundle = new Bundle();
                        // The amount travels under "refund_cash", the same key
                        // CashRefundDetailsFragment reads from its arguments.
                        bundle.putString("refund_cash", refundAmount);
                        fragment.setArguments(bundle);
                        ((AccCashNewRefundActivity) context).addFragment(fragment, "AccCashRefundDetailsFragment");
                    } else {//check network connection
                        DialogUtils.showSettingsDialog(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_show_more_label:
                openRefundPage(queryType);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Loading starts in onCreate, so it runs once per fragment instance and before the view
        // exists, not again on each view recreation.
        loadRefunds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so bindViews and the listener setup run only on the first
        // onCreateView call for this instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cash_refund_new, null);
            context = getContext();
            bindViews(rootView);
            messageText.setFocusable(true);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        context = getContext();
    }

    public void loadRefunds() {
        queryType = AccCashNewRefundActivity.refundType;
        // Logged-out users get a sign-in dialog, and offline users get the network settings
        // dialog; no request is sent in either case.
        if (UserProfile.getInstance().isLoggedIn()) {
            if (AppUtils2.isNetworkAvailable(context)) {
                ((AccCashNewRefundActivity) context).setToolbarTitle(getString(R.string.title_cash_refund));
                ((AccCashNewRefundActivity) context).showProgressDialog();
                ((AccCashNewRefundActivity) context).showProgressBar();
                // A new helper is created on each load, with this fragment as the listener for its
                // callbacks.
                presenter = new CashRefundDetailsRequestHelper(this);
                presenter.submitRefundDetails(UserProfile.getInstance(context).getUserId(), UserProfile.getInstance(context).getAuth());
            } else {//check network connection
                DialogUtils.showSettingsDialog(context);
            }
        } else {
            // The fully qualified name picks this package's DialogUtils, not
            // app.common.DialogUtils imported above.
            ae.eltalia.shopping.parenting.utils.DialogUtils.showSignInDialog((Activity) context, getResources().getString(R.string.title_cash_refund));
        }
    }
}
