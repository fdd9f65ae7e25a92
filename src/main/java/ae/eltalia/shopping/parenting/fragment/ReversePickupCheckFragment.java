/*
 * Asks a request helper whether reverse pickup is available for the return item and the host's pin
 * code. It shows either the reverse-pickup result or the self-return result, then passes the
 * user's choice to the host activity. onCreateView binds the views, which also loads the pickup
 * model from the host, and then calls requestReturn. requestReturn starts
 * CheckReversePickupRequestHelper and shows a progress dialog, and the outcome comes back through
 * onResult or onError. onResult sets choice to "yes" or "no" and switches between the two
 * containers; the confirm and submit buttons both send that choice and navigate to screen 2. Three
 * tappable rows act as an accordion built on the expand and collapse height animations.
 */
package ae.eltalia.shopping.parenting.fragment;

import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.log.Logger;
import app.order.request.CheckReversePickupRequestHelper;
import api.model.ReturnProcessOrderDetail;
import listeners.ReversePickupListener;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccReversePickup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class ReversePickupCheckFragment extends Fragment implements CheckReversePickupRequestHelper.CheckReversePickupListener {

    /**
     * Host activity as ReversePickupListener, set in onAttach; receives the choice, navigation,
     * close and title calls.
     */
    ReversePickupListener listener;

    TextView confirmButton;
    TextView cancelButton;
    TextView countText;
    TextView titleText;
    private TextView statusText;
    LinearLayout yesContainer;
    LinearLayout noContainer;

    RelativeLayout rowOne;
    RelativeLayout rowTwo;
    RelativeLayout rowThree;

    TextView detailText1;
    LinearLayout detailContainer2;
    TextView selfReturnText;
    TextView detailText3;

    TextView label1;
    TextView label2;
    TextView label3;

    /**
     * Holds "yes" or "no" once onResult has run and is null before that; the confirm and submit
     * handlers pass whatever it holds to submitChoice.
     */
    private String choice;
    private String logTag = "AccReversePickupMainFragment";

    @Override
    public void onResult(String status) {

        Logger.getInstance().logError(logTag, "status2:  " + status);

        // Any exception from hiding the dialog is swallowed, so the views below are still updated.
        try {
            ((AccReversePickup) getActivity()).hideProgressDialog();
        } catch (Exception e) {

        }

        // Shows the pin code that requestReturn sent in the check.
        countText.setText("" + ((AccReversePickup) getActivity()).getPinCode2());

        // Only a case-insensitive "yes" selects reverse pickup. Any other string takes the
        // self-return branch, and that string is also shown as the self-return text.
        if (status.equalsIgnoreCase("yes")) {
            choice = "yes";
            AnalyticsTracker.trackScreenName("My Account|reverse-pickup");
            titleText.setText(R.string.account_label_you_can_give_reverse_pickup);
            statusText.setText(R.string.account_label_pincode_serviceable);
            statusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.account_green));
            yesContainer.setVisibility(View.VISIBLE);
            noContainer.setVisibility(View.GONE);


        } else {
            choice = "no";
            AnalyticsTracker.trackScreenName("My Account|self-return");
            titleText.setText(R.string.account_label_you_can_provide_self_return);
            statusText.setText(R.string.account_label_pincode_not_serviceable);
            statusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAlreadyHeaderBG));
            yesContainer.setVisibility(View.GONE);
            noContainer.setVisibility(View.VISIBLE);
            selfReturnText.setText(status);
        }
    }


    /**
     * Shrinks the view from its current measured height to 0 over 300 ms. For example, with a
     * start height of 200 and interpolatedTime 0.25, the height becomes 200 - 50 = 150.
     */
    public void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view becomes GONE instead of staying at height 0, because
                // the row handlers test for GONE to decide whether to expand.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }

    /**
     * Measures the view at its parent's exact width with no height limit to find its natural
     * height, then grows it from 0 over 300 ms. For example, with a target of 120 and
     * interpolatedTime 0.5, the height is 60.
     */
    public void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Height is zeroed before the view becomes VISIBLE, so it never flashes at full size on
        // the first frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT instead of the measured pixel value, so
                // the view can resize later when its content changes.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }

    /**
     * Loads pickupInfo from the host before anything else, because requestReturn, called right
     * after this in onCreateView, reads its order and item fields.
     */
    void bindViews(View v) {
        //Init All Views

        pickupInfo = ((AccReversePickup) getActivity()).getPickupModel();

        confirmButton = (TextView) v.findViewById(R.id.confirmButton);
        cancelButton = (TextView) v.findViewById(R.id.cancelButton);
        countText = (TextView) v.findViewById(R.id.countText);
        titleText = (TextView) v.findViewById(R.id.titleText);
        statusText = (TextView) v.findViewById(R.id.statusText2);

        yesContainer = (LinearLayout) v.findViewById(R.id.yesContainer);
        noContainer = (LinearLayout) v.findViewById(R.id.noContainer);

        rowOne = (RelativeLayout) v.findViewById(R.id.rowOne);
        rowTwo = (RelativeLayout) v.findViewById(R.id.rowTwo);
        rowThree = (RelativeLayout) v.findViewById(R.id.rowThree);

        detailText1 = (TextView) v.findViewById(R.id.detailText1);
        detailContainer2 = (LinearLayout) v.findViewById(R.id.detailContainer2);
        selfReturnText = (TextView) v.findViewById(R.id.selfReturnText);
        detailText3 = (TextView) v.findViewById(R.id.detailText3);

        label1 = (TextView) v.findViewById(R.id.labelOne);
        label2 = (TextView) v.findViewById(R.id.labelTwo);
        label3 = (TextView) v.findViewById(R.id.labelThree);

        label1.setText(R.string.order_label_show_more);
        label2.setText(R.string.order_label_show_less);
        label3.setText(R.string.order_label_show_less);

        submitButton = (TextView) v.findViewById(R.id.buttonSubmit);

        // A single listener instance serves all six clickables and tells them apart by view id.
        // This local variable hides the listener field inside this method only.
        ActionClickListener listener = new ActionClickListener();

        rowOne.setOnClickListener(listener);
        rowTwo.setOnClickListener(listener);
        rowThree.setOnClickListener(listener);

        confirmButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);
    }

    /**
     * When there is no network, only a toast appears and no dialog is shown. Otherwise the helper
     * gets the order id, the host's pin code, the item id and the stock type.
     */
    public void requestReturn() {
        if (!AppUtils2.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        CheckReversePickupRequestHelper checkReversePickupRequestHelper =
                new CheckReversePickupRequestHelper(this);
        checkReversePickupRequestHelper.checkReversePickup(pickupInfo.getPOID(),
                ((AccReversePickup) getActivity()).getPinCode2(), pickupInfo.getPoItemID(), pickupInfo.getStockType());

        ((AccReversePickup) getActivity()).showProgressDialog();
    }

    /**
     * Only hides the dialog. The views keep their initial state and choice stays null.
     */
    @Override
    public void onError(String errorMessage, int errorCode) {
        ((AccReversePickup) getActivity()).hideProgressDialog();
    }

    ReturnProcessOrderDetail pickupInfo;

    void init() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity has to implement ReversePickupListener. Any other host fails here
            // with a ClassCastException.
            listener = (ReversePickupListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Retaining the instance keeps fields across configuration changes. Each new view still
        // runs requestReturn, so every rebuilt view triggers a fresh check.
        setRetainInstance(true);
        View v = inflater.inflate(R.layout.fragment_reverse_pickup, container, false);
        bindViews(v);
        requestReturn();
        init();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is restored when this screen comes back to the front.
        listener.updateTitle(getString(R.string.order_label_reverse_pickup));

    }

    TextView submitButton;

    class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Confirm and submit do the same thing: they send the current choice and move on
                // to screen 2.
                case R.id.confirmButton: {
                    Logger.getInstance().logError(logTag, "status2" + choice);
                    listener.submitChoice(choice);
                    listener.navigateToScreen(2);
                    break;
                }
                case R.id.cancelButton:
                    listener.closeScreen();
                    break;

                case R.id.buttonSubmit: {
                    Logger.getInstance().logError(logTag, "status2" + choice);
                    listener.submitChoice(choice);
                    listener.navigateToScreen(2);
                    break;
                }


                // Toggles row one, then collapses the other two rows. Calling collapse on a row
                // that is already GONE only sets it to GONE again on its last frame.
                case R.id.rowOne:

                    // Visibility changes to GONE only at the end of collapse, so a tap during a
                    // running collapse still takes the collapse branch.
                    if (detailText1.getVisibility() == View.GONE) {
                        label1.setText(R.string.order_label_show_more);
                        expand(detailText1);

                    } else {
                        label1.setText(R.string.order_label_show_less);
                        collapse(detailText1);
                    }

                    label2.setText(R.string.order_label_show_less);
                    label3.setText(R.string.order_label_show_less);

                    collapse(detailContainer2);
                    collapse(detailText3);
                    break;

                // Same accordion rule as row one, for the second detail container.
                case R.id.rowTwo:
                    if (detailContainer2.getVisibility() == View.GONE) {
                        expand(detailContainer2);
                        label2.setText(R.string.order_label_show_more);
                    } else {
                        collapse(detailContainer2);
                        label2.setText(R.string.order_label_show_less);
                    }

                    label1.setText(R.string.order_label_show_less);
                    label3.setText(R.string.order_label_show_less);

                    collapse(detailText1);
                    collapse(detailText3);
                    break;

                // Same accordion rule as row one, for the third detail text.
                case R.id.rowThree:
                    if (detailText3.getVisibility() == View.GONE) {
                        expand(detailText3);
                        label3.setText(R.string.order_label_show_more);
                    } else {
                        collapse(detailText3);
                        label3.setText(R.string.order_label_show_less);
                    }
                    label1.setText(R.string.order_label_show_less);
                    label2.setText(R.string.order_label_show_less);

                    collapse(detailText1);
                    collapse(detailContainer2);
                    break;
            }
        }
    }
}
