/*
 * Lets a signed-in user rate a product and write a review of it. onCreate sets up the views, reads
 * the product details from the launching intent, then calls submitReview, which checks login and
 * network and has loadExistingReview prefill the rating bar with the user's stored rating. A
 * rating change made by the user is saved through SaveRatingOnlyRequestHelper, while Submit
 * validates the fields and sends the review through SaveRatingReviewDataRequestHelper. Their
 * results come back to onRatingResult and onReviewResult for analytics. A successful review closes
 * the screen with RESULT_OK after its dialog is dismissed, a receiver closes it on logout, and an
 * action callback shares the product.
 */
package ae.eltalia.shopping.parenting.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.DialogUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;
import ae.eltalia.shopping.parenting.utils.ReviewAnalytics;

import app.navigation.BaseProductDetailsActivity;
import app.navigation.SimpleCallback;
import app.config.ReviewSource;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.common.AppUtils2;
import app.log.Logger;
import app.model7.CustomerReviewModel;
import app.analytics5.FirebaseAnalyticsHelper;
import app.request2.GetReviewDataHelper;
import app.request2.SaveRatingOnlyRequestHelper;
import app.request2.SaveRatingReviewDataRequestHelper;
import app.model3.ShareModel;
import app.analytics6.ProductDetailTracker;

import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.commonlibrary.ae.app.view.CustomRatingBar;

import java.util.ArrayList;

/**
 * Rating and review are saved separately. Every user change of the rating bar saves the rating alone, while
 * Submit sends title, text, contact number and rating together.
 */
public class ActivityWriteAReview extends BaseProductDetailsActivity implements View.OnClickListener, SaveRatingOnlyRequestHelper.SaveRatingOnlyListener, SaveRatingReviewDataRequestHelper.SaveRatingReviewDataListener {
    /**
     * Filled by readIntentExtras; any missing key keeps the default shown here.
     */
    private String productId = "";
    private double productPrice = 0.00;
    private String categoryId = "";
    private String subCategoryId = "";
    private String brandId = "";
    private String brandName = "";
    /**
     * The whole-star rating as text, or "" when below 1. It is set by validateAndSubmit and read
     * again by onReviewResult for analytics.
     */
    private String ratingValue = "";

    private CustomRatingBar ratingBar;
    private TextView tvCancel, tvSubmit, tvTipsForReview, tvTitle;
    private TextView error_rating, error_title, error_review, error_contactNo;
    private EditText etTitle, etReview, etContactNo;
    private LoginStateReceiver loginStateReceiver;
    private SaveRatingOnlyRequestHelper presenter;
    private SaveRatingReviewDataRequestHelper presenterReview;
    private ReviewSource fromScreen;
    /**
     * The first review returned by fetchReviewData; only its rating is used, to prefill the bar.
     */
    private CustomerReviewModel currentCustomerRatingForProductMap;
    private String reviewedTitle = "";
    private String reviewedText = "";
    /**
     * Checked for a length of at least 8 and passed to Firebase analytics.
     */
    private String contactNo = "";
    private String productName = "";
    /**
     * Set on every rating-only response, whether or not it succeeded.
     */
    private boolean ratingGivenForThisProduct = false;
    /**
     * Becomes true only when the success dialog of a review is dismissed; finishWithResult uses it
     * to choose RESULT_OK.
     */
    private boolean doneStatus = false;

    /**
     * Requires the intent to carry extras, because getExtras() is dereferenced directly.
     * from_screen_enum may be absent, in which case fromScreen is null and loadExistingReview
     * reports an empty screen name.
     */
    private void readIntentExtras(Intent intent) {
        productId = intent.getExtras().getString("ProductId", "");
        productPrice = intent.getExtras().getDouble("ProductActPrice", 0.00);
        categoryId = intent.getExtras().getString("cat_Id", "");
        subCategoryId = intent.getExtras().getString("sub_cat_id", "");
        brandId = intent.getExtras().getString("brand_id", "");
        brandName = intent.getExtras().getString("brand_name", "");
        productName = intent.getExtras().getString("ProductName", "");
        fromScreen = (ReviewSource) intent.getSerializableExtra("from_screen_enum");
        setToolbarTitle(productName);
    }

    /**
     * Builds the share link, thumbnail and event action. For pid 101, brand 7 and subcategory 22
     * the action is "page_type-productDetail|pid-101|bid-7|scat-22". It returns null on any
     * exception, and the caller then skips sharing.
     */
    private ShareModel buildShareModel() {
        try {
            String name = productName;
            String url;

            String productId = this.productId;
            String brandName = this.brandName;
            url = AppUtils.getProductShareUrl(false, productId, brandName, name);
            String imageUrl = UrlConfig.getInstance().getThumbImageTrimUrl(productId);
            ShareModel model = new ShareModel(3, url, imageUrl);
            model.setProdName(name);
            model.setBrandName(brandName);
            model.setProdId(productId);
            String eventAction = "page_type-productDetail|pid-" + productId + "|bid-" + this.brandId + "|scat-" + subCategoryId;
            model.setEventAction(eventAction);
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Acts as a gate that only loads the user's existing rating, and does not itself send a
     * review. A signed-out user gets the sign-in dialog, and an offline user gets the error
     * layout, both under the overlay.
     */
    private void submitReview() {
        UserProfile session = UserProfile.getInstance(this);
        if (session.isLoggedIn() == false) {
            showOverlay();
            DialogUtils.showSignInDialog(this, getString(R.string.review_and_ratings_write_a_review));
        } else {
            if (AppUtils2.isNetworkAvailable(this)) {
                loadExistingReview();
            } else {
                showOverlay();
                showErrorLayout();
            }
        }
    }

    /**
     * The rating is truncated to whole stars, so 3.5 becomes "3". All four fields are required,
     * and the contact number must be at least 8 characters after trimming. For example, a title
     * "Good", a text "Nice" and the contact "1234567" (7 characters) show only the contact error
     * and send nothing.
     */
    private void validateAndSubmit() {
        reviewedTitle = etTitle.getText().toString().trim();
        reviewedText = etReview.getText().toString().trim();
        contactNo = etContactNo.getText().toString().trim();

        int rating = (int) ratingBar.getRating();
        ratingValue = "";
        if (rating > 0) {
            ratingValue = "" + rating;
        }

        if (ratingValue.length() > 0 && reviewedTitle.length() > 0 && reviewedText.length() > 0 && contactNo.length() >= 8) {
            // INVISIBLE rather than GONE keeps each error's space, so the layout does not shift as
            // errors toggle.
            error_rating.setVisibility(View.INVISIBLE);
            error_title.setVisibility(View.INVISIBLE);
            error_review.setVisibility(View.INVISIBLE);
            error_contactNo.setVisibility(View.INVISIBLE);

            showProgress();

            presenterReview.sendReview(this, productId, UserProfile.getInstance(this).getUserId(), UserProfile.getInstance(this).getFirstName(), reviewedTitle, reviewedText, subCategoryId, ratingValue, UserProfile.getInstance(this).getMail(), UserProfile.getInstance(this).getAuth());
        } else {
            if (ratingValue.length() == 0) {
                error_rating.setVisibility(View.VISIBLE);
            } else {
                error_rating.setVisibility(View.INVISIBLE);
            }

            if (reviewedTitle.length() == 0) {
                error_title.setVisibility(View.VISIBLE);
            } else {
                error_title.setVisibility(View.INVISIBLE);
            }

            if (reviewedText.length() == 0) {
                error_review.setVisibility(View.VISIBLE);
            } else {
                error_review.setVisibility(View.INVISIBLE);
            }

            if (contactNo.length() < 8) {
                error_contactNo.setVisibility(View.VISIBLE);
            } else {
                error_contactNo.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.review_and_ratings_write_a_review);

        ratingBar = findViewById(R.id.ratingBar);
        etTitle = findViewById(R.id.etTitle);
        etReview = findViewById(R.id.etReview);
        etContactNo = findViewById(R.id.etContactNo);

        tvTipsForReview = findViewById(R.id.tvTipsForReview);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvCancel = findViewById(R.id.tvCancel);

        error_rating = findViewById(R.id.error_rating);
        error_title = findViewById(R.id.error_title);
        error_review = findViewById(R.id.error_review);
        error_contactNo = findViewById(R.id.error_contactNo);

        // Underlines the whole tips text so it reads as a link.
        SpannableString spannableString = new SpannableString(tvTipsForReview.getText().toString());
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        tvTipsForReview.setText(spannableString);

        tvTipsForReview.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Both helpers report back to this activity through the implemented listener interfaces.
        presenter = new SaveRatingOnlyRequestHelper(this);
        presenterReview = new SaveRatingReviewDataRequestHelper(this);
        // Only user changes are saved, so the setRating call in loadExistingReview does not send
        // the loaded rating. Offline, nothing is saved and the settings dialog opens. A rating below 1
        // is sent as "".
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (AppUtils2.isNetworkAvailable(ActivityWriteAReview.this)) {
                    error_rating.setVisibility(View.INVISIBLE);

                    // Half stars are dropped by the cast, so 2.5 is sent as "2".
                    int ratingValue = (int) rating;
                    String rating2 = "";

                    if (ratingValue > 0) {
                        rating2 = "" + ratingValue;
                    }

                    presenter.sendRating(ActivityWriteAReview.this, productId, UserProfile.getInstance(ActivityWriteAReview.this).getUserId(), rating2, UserProfile.getInstance(ActivityWriteAReview.this).getAuth());
                } else {
                    app.common.DialogUtils.showSettingsDialog(ActivityWriteAReview.this);
                }
            }
        });
        disableToolbarScroll();
    }

    /**
     * Without doneStatus no result is set, so the caller receives Android's default
     * RESULT_CANCELED.
     */
    public void finishWithResult() {
        if (doneStatus == true) {
            setResult(Activity.RESULT_OK);
        }

        finish();
    }

    /**
     * On success, the progress and overlay are hidden, the screen open is tracked with its source
     * (RATINGS_AND_REVIEW maps to "ratings_and_reviews", ORDER_DETAILS to "order_details" and
     * PRODUCT_DETAILS to "product_detail"), and the first returned review's rating is placed on
     * the bar.
     */
    public void loadExistingReview() {
        onRatingComplete();
        GetReviewDataHelper presenter = new GetReviewDataHelper();
        presenter.fetchReviewData(productId, UserProfile.getInstance(this).getUserId(), UserProfile.getInstance(this).getAuth(), new GetReviewDataHelper.Listener() {
            @Override
            public void onSuccess(ArrayList arrReviews) {
                hideProgress();
                hideOverlay();
                String Screen = "";
                if (fromScreen == ReviewSource.RATINGS_AND_REVIEW) {
                    Screen = "ratings_and_reviews";
                } else if (fromScreen == ReviewSource.ORDER_DETAILS) {
                    Screen = "order_details";
                } else if (fromScreen == ReviewSource.PRODUCT_DETAILS) {
                    Screen = "product_detail";
                }
                ReviewAnalytics.trackWriteReviewOpen(Screen, "ActivityWriteAReview");
                if (arrReviews.size() > 0) {
                    currentCustomerRatingForProductMap = (CustomerReviewModel) arrReviews.get(0);

                    // The rating goes through its string form and a safe parse, so any stored
                    // rating type becomes a float.
                    float rating = AppUtils2.parseFloatSafe("" + currentCustomerRatingForProductMap.getRating());

                    ratingBar.setRating(rating);
                }

            }

            @Override
            public void onError(String errorMessage) {
                // On failure the bar stays as it was and no error is shown.
                hideProgress();
                hideOverlay();
            }
        });
    }

    /**
     * Review failures are shown to the user as a toast, while rating-only failures are just
     * logged.
     */
    @Override
    public void onReviewError(String errorMessage) {
        Logger.getInstance().logInfo(ActivityWriteAReview.class.getSimpleName(), errorMessage);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop2() {
        // Reruns the login and network gate, which reloads the stored rating.
        submitReview();
    }

    @Override
    public void onRatingError(String errorMessage) {
        Logger.getInstance().logInfo(ActivityWriteAReview.class.getSimpleName(), errorMessage);
    }

    @Override
    public void onRatingComplete() {

    }

    /**
     * Analytics read the bar's current value, not the string that was sent. A bar at 4.0 reports
     * "4" to ReviewAnalytics and "Stars-4.0" to the tracker, since String.valueOf keeps the float
     * form.
     */
    @Override
    public void onRatingResult(boolean success) {
        Logger.getInstance().logError("ActivityWriteAReview", "saveRatingOnlyRequestSuccess() called with: ratingSaved = [" + success + "]");
        ratingGivenForThisProduct = true;
        if (success == true) {
            int ratingValueGiven = (int) ratingBar.getRating();
            ReviewAnalytics.trackRatingSubmit(false, productId, this.categoryId, this.subCategoryId, this.brandId, "" + ratingValueGiven, "ActivityWriteAReview");
            FirebaseAnalyticsHelper.trackProductReviewSubmitted(this, productId, productName, this.categoryId, this.subCategoryId, this.brandId, ratingValueGiven, contactNo, UrlConfig.buildThumbUrl(productId, false), productPrice, true, ratingBar.getNumStars());

            try {
                ProductDetailTracker.getInstance(this).trackRatingClick("Post Ratings",
                        String.format("Stars-%s", String.valueOf(ratingBar.getRating())),
                        "", "ActivityWriteAReview");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReviewResult(boolean success) {
        Logger.getInstance().logError("ActivityWriteAReview", "saveRatingReviewDataRequestSuccess() called with: ratingSaved = [" + success + "]");
        if (success == true) {
            ReviewAnalytics.trackReviewSubmit(false, productId, categoryId, subCategoryId, brandId, ratingValue, "ActivityWriteAReview");
            // The rating string from validateAndSubmit is parsed to a long here, and "" goes
            // through parseLongSafe.
            FirebaseAnalyticsHelper.trackProductReviewSubmitted(this, productId, productName, categoryId, subCategoryId, brandId, AppUtils2.parseLongSafe(ratingValue), contactNo, UrlConfig.buildThumbUrl(productId, false), productPrice, false, ratingBar.getNumStars());
            // Only dismissing this dialog sets doneStatus, so the screen closes with RESULT_OK
            // only after a successful review.
            DialogUtils.showHighlightedDialog(ActivityWriteAReview.this, productName, UserProfile.getInstance(ActivityWriteAReview.this).getMail(), new DialogUtils.DialogDismissListener() {
                @Override
                public void onDismiss() {
                    doneStatus = true;
                    finishWithResult();
                }
            });

            try {
                ProductDetailTracker.getInstance(this).trackRatingClick("Submit Review",
                        "", "", "ActivityWriteAReview");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logError("ActivityWriteAReview", "onActivityResult >> requestCode: " + requestCode + " >> resultCode: " + resultCode + " >> data: " + data);
        // Request 1111 with RESULT_OK reruns the gate now that the user can be signed in, and
        // result 10001 closes the screen.
        switch (requestCode) {
            case 1111:
                if (resultCode == Activity.RESULT_OK) {
                    submitReview();
                } else if (resultCode == 10001) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTipsForReview:
                IntentUtils.openDefaultCarnival(this);
                try {
                    ProductDetailTracker.getInstance(this).trackRatingClick("Tips and Guidelines For Writing Reviews Click",
                            "", "", "ActivityWriteAReview");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                break;
            case R.id.tvSubmit:
                // When offline, the settings dialog opens and the fields are not validated.
                if (AppUtils2.isNetworkAvailable(this)) {
                    validateAndSubmit();
                } else {
                    app.common.DialogUtils.showSettingsDialog(this);
                }
                break;
            case R.id.tvCancel:
                Logger.getInstance().logError("ActivityWriteAReview", "tvCancel");
                // "YES" closes the screen through finishWithResult, and "NO" leaves everything as
                // it was.
                app.common.DialogUtils.showConfirmDialog(this, this.getString(R.string.are_you_sure_want_to_cancel_the_review), "NO", "YES", new app.common.DialogUtils.DialogCallback() {
                    @Override
                    public void onPositive() {
                        finishWithResult();
                    }

                    @Override
                    public void onNegative() {
                    }
                });

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_activity_write_a_review);
        // Only on API 26 exactly is the orientation left unspecified; every other level locks the
        // screen to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // initViews and readIntentExtras must both run before submitReview, because
        // loadExistingReview needs ratingBar and productId.
        initViews();
        readIntentExtras(getIntent());

        submitReview();

        loginStateReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.getString(R.string.broadcast_login_state));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(loginStateReceiver, filter);
        }

        // Share action for the product under review
        setActionCallback(new SimpleCallback() {
            @Override
            public void onComplete() {
                try {
                    // A null model means building the share data failed, so no share screen opens.
                    ShareModel model = buildShareModel();
                    if (model != null) {
                        Logger.getInstance().logError("ActivityWriteAReview", ":shareModel:" + model.toString());
                        Intent shareIntent = new Intent(ActivityWriteAReview.this, Share.class);
                        shareIntent.putExtra(Share.SHARE_MODEL_KEY, model);
                        startActivity(shareIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().logError("ActivityWriteAReview", "onDestroy");
        // Pairs with the registration in onCreate.
        unregisterReceiver(loginStateReceiver);
    }

    /**
     * Closes the screen when the login-state broadcast arrives and the user is no longer signed
     * in.
     */
    private class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserProfile mSession = UserProfile.getInstance(getApplicationContext());
            if (!mSession.isLoggedIn()) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume turns offline mode off and rebuilds the options menu.
        setOfflineMode(false);
        invalidateOptionsMenu();
    }

    @Override
    public void onRequestFinished() {
        // Hides the progress that validateAndSubmit shows before sending a review.
        hideProgress();
    }
}
