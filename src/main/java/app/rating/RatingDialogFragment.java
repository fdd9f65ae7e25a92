/*
 * Shows a bottom-sheet rating prompt whose layout changes with the chosen star value and whose
 * submit button branches on it. onCreateView reads the analytics category and screen name that
 * newInstance stored in the arguments, then binds the views and registers this fragment as
 * listener for the rating bar and four buttons. Ratings of 3 or less are saved through
 * SaveRatingHelper after an advertising id is fetched, and on success the form is swapped for a
 * thank-you view. Higher ratings open the store listing only when onRatingChanged marked them
 * store-eligible. Cancel, not now, low-rating submits and store clicks are logged through
 * AnalyticsTracker.
 */
package app.rating;

import app.birthday.SaveRatingHelper;

import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.config.DeviceUtils;

import app.config3.AppController2;

import eltalia.commonlibrary.ae.app.view.CustomRatingBar;

import app.resource.ViewIds;
import app.resource.LayoutRes;

public class RatingDialogFragment extends BottomSheetDialogFragment implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private EditText feedbackEditText;
    private TextView submitButton;
    private TextView cancelButton;
    private TextView notNowButton;
    private LinearLayout feedbackLayout;
    private View divider;
    private boolean isDefaultState = true;
    /**
     * Set by onRatingChanged: false for 1 and 2 stars and true for 3 to 5. onClick reads it only
     * for ratings above 3.
     */
    private boolean isPlayStoreEligible = false;
    /**
     * Holds the advertising id once it is fetched and is passed to SaveRatingHelper as the third
     * submit argument.
     */
    private String feedbackText = "";
    private CustomRatingBar ratingBar;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout thankYouLayout;
    private TextView closeButton;
    private LinearLayout ratingFormLayout;
    private String categoryName;
    private String screenName;

    public RatingDialogFragment() {
    }

    /**
     * These static accessors let the anonymous callbacks in submitRating reach private state
     * through the fragment reference.
     */
    static String getFeedbackText(RatingDialogFragment ratingDialogFragment) {
        return ratingDialogFragment.feedbackText;
    }

    static EditText getFeedbackEditText(RatingDialogFragment ratingDialogFragment) {
        return ratingDialogFragment.feedbackEditText;
    }

    static LinearLayout getRatingFormLayout(RatingDialogFragment ratingDialogFragment) {
        return ratingDialogFragment.ratingFormLayout;
    }

    static LinearLayout getThankYouLayout(RatingDialogFragment ratingDialogFragment) {
        return ratingDialogFragment.thankYouLayout;
    }

    static void setFeedbackText(RatingDialogFragment ratingDialogFragment, String s) {
        ratingDialogFragment.feedbackText = s;
    }

    /**
     * Category and screen name go into the argument Bundle, which the framework restores when it
     * re-creates the fragment.
     */
    public static RatingDialogFragment newInstance(String eventCategory, String screenName) {
        RatingDialogFragment fragment = new RatingDialogFragment();
        Bundle args = new Bundle();
        args.putString("gaEventCategory", eventCategory);
        args.putString("gaEventScreenName", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        ratingBar = view.findViewById(ViewIds.ratingBar);
        feedbackEditText = view.findViewById(ViewIds.feedbackEditText);
        submitButton = view.findViewById(ViewIds.submitButton);
        cancelButton = view.findViewById(ViewIds.cancelButton);
        notNowButton = view.findViewById(ViewIds.notNowButton);
        feedbackLayout = view.findViewById(ViewIds.feedbackLayout);
        divider = view.findViewById(ViewIds.divider);
        titleText = view.findViewById(ViewIds.titleText);
        subtitleText = view.findViewById(ViewIds.subtitleText);
        thankYouLayout = view.findViewById(ViewIds.thankYouLayout);
        closeButton = view.findViewById(ViewIds.closeButton);
        ratingFormLayout = view.findViewById(ViewIds.ratingFormLayout);

        // This fragment handles every callback itself; onClick tells the buttons apart by view id.
        ratingBar.setOnRatingBarChangeListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        notNowButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void trackEvent(String category, String action, String label) {
        // Every event carries the screen name read from the arguments in onCreateView.
        AnalyticsTracker.trackGaEvent(category, action, label, null, screenName);
    }

    private void submitRating(final float rating) {
        // The save waits for the advertising id. The request is built only inside this callback,
        // after the id is stored so getFeedbackText can pass it on.
        DeviceUtils.fetchAdvertisingId(new DeviceUtils.AdvertisingIdListener() {
            @Override
            public void onResult(String advertisingId) {

                setFeedbackText(RatingDialogFragment.this, advertisingId);

                // The cast to int drops any fraction of the star value. The typed feedback, the
                // advertising id and AppController2's getCnidValue result are sent with it.
                new SaveRatingHelper(getActivity(), new SaveRatingHelper.SaveRatingCallback() {
                    @Override
                    public void onError(String message, int code) {
                        // On error the sheet just closes without showing a message.
                        dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        // On success the form is hidden and the thank-you layout takes its place,
                        // and the sheet stays open.
                        getThankYouLayout(RatingDialogFragment.this).setVisibility(View.VISIBLE);
                        getRatingFormLayout(RatingDialogFragment.this).setVisibility(View.GONE);
                    }
                }).submitRating((int) rating, getFeedbackEditText(RatingDialogFragment.this).getText().toString(), getFeedbackText(RatingDialogFragment.this), AppController2.getInstance().getCnidValue());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.submitButton) {
            // A rating of exactly 3 takes the feedback path even though onRatingChanged marks 3 as
            // store-eligible, so the flag only affects 4 and 5 stars.
            float rating = ratingBar.getRating();
            // Low ratings are sent as feedback; higher ones may lead to the store page.
            if (rating <= 3.0) {
                submitRating(rating);
                // The label is the float as text, e.g. "3.0".
                trackEvent(categoryName, "submit", "" + rating);
            } else if (isPlayStoreEligible) {
                trackEvent(categoryName, "clicks on playstore link", "");
                // Opens the store page for this package id, then closes the sheet.
                ActivityLauncherUtils.openMarketApp(getActivity(), "com.example.shoppingapp");
                dismiss();
            } else {
                dismiss();
            }
        } else if (id == ViewIds.cancelButton) {
            trackEvent(categoryName, "cancel", "");
            dismiss();
        } else if (id == ViewIds.notNowButton) {
            trackEvent(categoryName, "not now", "");
            dismiss();
        } else
            dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.ratingDialog, null);

        // When there are no arguments, both values fall back to empty strings. When arguments
        // exist but lack a key, getString yields null instead.
        categoryName = getArguments() != null ? getArguments().getString("gaEventCategory") : "";
        screenName = getArguments() != null ? getArguments().getString("gaEventScreenName") : "";
        bindViews(view);
        return view;
    }


    @Override
    public void onRatingChanged(RatingBar ratingBarView, float rating, boolean fromUser) {

        // Matches on the float's string form, so only the whole values "1.0" to "5.0" change the
        // layout; zero or fractional ratings leave the previous state as it was.
        switch (String.valueOf(rating)) {
            case "1.0":
                isPlayStoreEligible = false;
                feedbackEditText.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                notNowButton.setVisibility(View.GONE);
                break;
            case "2.0":
                isPlayStoreEligible = false;
                feedbackEditText.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                notNowButton.setVisibility(View.GONE);
                break;
            // Three stars keeps the feedback box like 1 and 2 stars, but is flagged
            // store-eligible.
            case "3.0":
                isPlayStoreEligible = true;
                feedbackEditText.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                notNowButton.setVisibility(View.GONE);
                break;
            // Four and five stars hide the text box but keep its container visible.
            case "4.0":
                isPlayStoreEligible = true;
                feedbackEditText.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                notNowButton.setVisibility(View.GONE);
                break;
            case "5.0":
                isPlayStoreEligible = true;
                feedbackEditText.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                notNowButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
