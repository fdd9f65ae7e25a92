/*
 * Shows a gift-certificate form: a horizontal list of amounts, recipient and sender fields, and a
 * submit button. The list comes from GiftListPresenter through onListReceived, which preselects
 * the item matching the configured default and scrolls to it after a second using ScrollTask and
 * ScrollRunnable. Each text field has a FieldWatcher that shows or hides its error label as the
 * user types, and onDetailReceived shows labels for the validation errors reported back. Submit
 * builds a model from the sanitized fields and the selected gift and hands it to
 * GiftCertificatePresenter.validateForm. onEventTracked loads a cookie-maker page in an embedded
 * WebView and passes it the merged cookie string through JavaScript, with CookieBridge receiving
 * the result.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.adapter.GiftCertificateAdapter;
import app.cart.CartCookieManager;
import app.common.AppUtils;
import app.common.InputValidator;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.filter.HomeScreenListener;
import app.gift.GiftCertificatePresenter;
import app.gift.GiftListPresenter;
import app.gift.GiftValidationError;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.log.Logger;
import app.models.GiftCertificateModel;
import app.config3.AppController2;
import app.analytics5.MixpanelTracker;

public class Activity_GiftCertificate extends BaseActivity implements HomeScreenListener, View.OnClickListener, GiftCertificateAdapter.OnGiftSelectListener {

    private EditText recipientName, recipientEmail, senderName, giftMessage;
    private ImageView bannerImage;
    private TextView carnivalLink, nameError, emailError, messageError, toError, giftError;
    private Button submitButton, retryButton;
    private RecyclerView giftList;
    private GiftCertificatePresenter presenter;
    GiftCertificateAdapter giftAdapter;
    private WebView webView;
    private JSONObject cookieObject;
    private LinearLayout onlineLayout, carnivalBanner;
    private RelativeLayout offlineLayout;

    // To Store SelectedValue
    private String selectedValue = "", selectedAmount = "25";

    /**
     * Needs setContentView to have run first, because every view here comes from findViewById.
     */
    private void initViews() {
        setToolbarTitle(getResources().getString(R.string.txt_gift_certificate));

        recipientName = findViewById(R.id.edt_recipient_name);
        recipientEmail = findViewById(R.id.edt_recipient_email);
        senderName = findViewById(R.id.edt_sender_name);
        giftMessage = findViewById(R.id.edt_gift_message);

        bannerImage = findViewById(R.id.banner_image);
        nameError = findViewById(R.id.name_error);
        emailError = findViewById(R.id.email_error);
        messageError = findViewById(R.id.message_error);
        toError = findViewById(R.id.from_error);
        carnivalLink = findViewById(R.id.carnival_link);

        submitButton = findViewById(R.id.btn_book_now);
        giftError = findViewById(R.id.txt_gift_enter_value);
        giftList = findViewById(R.id.rv_gift_list);
        webView = findViewById(R.id.cf_gift_wrap);

        onlineLayout = findViewById(R.id.online_layout);
        offlineLayout = findViewById(R.id.offline_layout);
        retryButton = findViewById(R.id.btn_retry);
        carnivalBanner = findViewById(R.id.carnival_link_layout);

        // Applying the font for the current language
        senderName.setTypeface(getTypeface());
        recipientEmail.setTypeface(getTypeface());
        recipientName.setTypeface(getTypeface());
        senderName.setTypeface(getTypeface());
        giftMessage.setTypeface(getTypeface());
        submitButton.setTypeface(getTypeface());
        giftError.setTypeface(getTypeface());

        // For Arabic, reverseLayout is true, so the first gift sits at the right and the list
        // reads right to left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, AppController2.languageConfig.isArabic());
        giftList.setLayoutManager(layoutManager);

        submitButton.setOnClickListener(this);
        giftError.setOnClickListener(this);
        carnivalBanner.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        String imageUrl = UrlConfig.getInstance().getGiftCertificateUrl(this).trim();
        ImageLoadUtils.loadImage(this, imageUrl, bannerImage, R.drawable.default_category, PageSource.OTHER,
                "Activity_GiftCertificate");

        ViewSizeUtils.setProportionalSize(this, bannerImage, 1.081f, 1.85f);
        ViewSizeUtils.setProportionalSize(this, giftMessage, 1.13f, 2.74f);
        ViewSizeUtils.setProportionalSize(this, recipientName, 1.13f, 7.27f);
        ViewSizeUtils.setProportionalSize(this, recipientEmail, 1.13f, 7.27f);
        ViewSizeUtils.setProportionalSize(this, senderName, 1.13f, 7.27f);
        ViewSizeUtils.setProportionalSize(this, submitButton, 1.75f, 5.05f);

        presenter = new GiftCertificatePresenter(this, this);
        // Chooses the online or offline layout and starts the gift fetch only when online. The
        // btn_retry case repeats this logic, so both need to change together.
        boolean isNetWork = AppUtils2.isNetworkAvailable(this);
        if (isNetWork) {
            onlineLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);
            GiftListPresenter giftListPresenter = new GiftListPresenter(getApplicationContext(), this);
            giftListPresenter.fetchGifts();
        } else {
            offlineLayout.setVisibility(View.VISIBLE);
            onlineLayout.setVisibility(View.GONE);
        }

        // One watcher per field. Each recheck runs only after the text has changed, so an error
        // label appears only once the user has edited that field.
        recipientName.addTextChangedListener(new FieldWatcher(recipientName));
        senderName.addTextChangedListener(new FieldWatcher(senderName));
        giftMessage.addTextChangedListener(new FieldWatcher(giftMessage));
        recipientEmail.addTextChangedListener(new FieldWatcher(recipientEmail));

        //To align back button and text in RTL layout
        if (AppController2.languageConfig.isArabic()) {
            findViewById(R.id.ll_back_button).setRotationY(180f);
        }
    }

    /**
     * Each call loads the font from assets again: Cairo for Arabic, Roboto otherwise.
     */
    private Typeface getTypeface() {
        return AppController2.languageConfig.isArabic() ? Typeface.createFromAsset(getAssets(), "fonts/Cairo-Medium.ttf") :
                Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public void onGiftSelected(String id, String value) {
        Logger.getInstance().logError("Activity_GiftCertificate", "Gift Value Clicked:" + id + "Gift Values: " + selectedAmount);
        selectedValue = id;
        selectedAmount = value;
    }

    @Override
    public void scrollToGift(int position) {
        giftList.smoothScrollToPosition(position);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Builds the adapter and chooses which gift starts selected. That is the first item whose
     * product id equals the configured default, ignoring case, or index 0 if none matches. For
     * example, with ids [a, b, c] and a default of "B", selectedIndex is 1.
     */
    @Override
    public void onListReceived(List giftCertificateList) {
        int selectedIndex = 0;
        giftList.setVisibility(View.VISIBLE);
        giftAdapter = new GiftCertificateAdapter(giftCertificateList, this);
        giftList.setAdapter(giftAdapter);
        try {
            String defaultGiftPrice = AppConfig.getInstance().getDefaultGiftCertPrice();
            if (defaultGiftPrice != null && defaultGiftPrice.length() > 0) {
                for (int i = 0; i < giftCertificateList.size(); i++) {
                    // The list is raw, and items are cast to app.model7.GiftCertificateModel, not
                    // the imported app.models type. A failed cast lands in the catch below and
                    // leaves the earlier selection.
                    if (defaultGiftPrice.equalsIgnoreCase(((app.model7.GiftCertificateModel) giftCertificateList.get(i)).getProductId())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            giftAdapter.selectPosition(selectedIndex);
            // Selection and scrolling are skipped for an empty list, so get(selectedIndex) is
            // never called on it.
            if (giftCertificateList != null && giftCertificateList.size() > 0) {
                onGiftSelected(((app.model7.GiftCertificateModel) giftCertificateList.get(selectedIndex)).getProductId(),
                        ((app.model7.GiftCertificateModel) giftCertificateList.get(selectedIndex)).getProductMrp());

                // The scroll is delayed by 1000 ms and then run on the UI thread through
                // ScrollTask and ScrollRunnable, which skip negative positions.
                new Handler().postDelayed(new ScrollTask(this, selectedIndex), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Gives the scroll task access to the gift list*/
    static RecyclerView getGiftList(Activity_GiftCertificate activity) {
        return activity.giftList;
    }

    /**
     * Only shows labels. FieldWatcher hides them once the field becomes valid. Error values
     * without a case here change nothing.
     */
    @Override
    public void onDetailReceived(GiftValidationError err) {
        switch (err) {
            case INVALID_RECIPIENT_NAME:
                nameError.setVisibility(View.VISIBLE);
                break;
            case INVALID_RECEIPIENT_EMAIL:
                emailError.setVisibility(View.VISIBLE);
                break;
            case INVALID_MESSAGE:
                messageError.setVisibility(View.VISIBLE);
                break;
            case INVALID_RECEIPIENT_TO:
                toError.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets up the WebView, loads the cookie-maker URL and exposes CookieBridge to JavaScript as
     * "AddTransaction". It then builds cookieObject from the event pair plus the profile's
     * gift-wrap value under a fixed key.
     */
    @Override
    public void onEventTracked(String eventName, String eventValue) {
        Logger.getInstance().logError("Activity_GiftCertificate", "Hit to Webview:" + eventValue);
        AppUtils2.configureWebView(webView);
        AppUtils2.setUserAgent(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.loadUrl(UrlConfig.getInstance().getCookieMakerUrl());
        webView.addJavascriptInterface(new CookieBridge(), "AddTransaction");
        try {
            cookieObject = new JSONObject();
            cookieObject.put(eventName, eventValue);
            Logger.getInstance().logError("Activity_GiftCertificate", "Giftwrapcookie:" + UserProfile.getInstance().getGiftWrap());
            cookieObject.put("1234567890", UserProfile.getInstance().getGiftWrap());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the page finishes, the merged cookie string is placed inside single quotes in a
        // JavaScript call to CookieMaker. Its result is passed back to
        // AddTransaction.onSucccessCookieMaker.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.getInstance().logError("Activity_GiftCertificate", "URL hidden:" + url);
                Logger.getInstance().logError("Activity_GiftCertificate", "Giftwra[:" + CartCookieManager.getInstance().mergeCookies(cookieObject));
                webView.evaluateJavascript("javascript:AddTransaction.onSucccessCookieMaker(" + "CookieMaker('" + CartCookieManager.getInstance().mergeCookies(cookieObject) + "'))", null);
            }
        });
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    /**
     * Only hides the progress dialog. Nothing is fetched again here.
     */
    @Override
    public void onRetry() {
        Logger.getInstance().logError("Activity_GiftCertificate", "hideProgress completed");
        hideProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_book_now:
                GiftCertificateModel giftCertificateModel = new GiftCertificateModel();
                // Name, message and sender go through sanitizeText, while the email is only
                // trimmed.
                giftCertificateModel.setGiftReceipientname(sanitizeText(recipientName.getText().toString().trim()));
                giftCertificateModel.setGiftMessage(sanitizeText(giftMessage.getText().toString().trim()));
                giftCertificateModel.setGiftReceipientEmailAddress(recipientEmail.getText().toString().trim());
                giftCertificateModel.setGiftFrom(sanitizeText(senderName.getText().toString().trim()));
                giftCertificateModel.setGiftValue(selectedAmount);

                // With no gift chosen yet, the adapter is asked to select its first item before
                // selectedValue is read two lines below.
                if (selectedValue.isEmpty() && giftAdapter != null) {
                    giftAdapter.selectFirst();
                }

                giftCertificateModel.setProductId(selectedValue);
                Logger.getInstance().logError("Activity_GiftCertificate", "GiftCertificateModel:" + giftCertificateModel.toString());
                presenter.validateForm(giftCertificateModel);
                // The analytics event is sent after validateForm, whatever that validation found.
                MixpanelTracker.sendGiftNowClickEvent(giftCertificateModel.getGiftValue());
                break;

            // This label and the carnival banner below both open CarnivalPageActivity with the
            // gift-certificate terms URL under "carnival_url". Only the banner sends the analytics
            // event.
            case R.id.txt_gift_enter_value:
                Intent carnivalIntent = new Intent(this, CarnivalPageActivity.class);
                carnivalIntent.putExtra("carnival_url", UrlConfig.getInstance().getGcTermsUrl());
                startActivity(carnivalIntent);
                break;

            case R.id.btn_retry:
                boolean isNetwork = AppUtils2.isNetworkAvailable(this);
                if (isNetwork) {
                    onlineLayout.setVisibility(View.VISIBLE);
                    offlineLayout.setVisibility(View.GONE);
                    GiftListPresenter giftListPresenter = new GiftListPresenter(getApplicationContext(), this);
                    giftListPresenter.fetchGifts();
                } else {
                    offlineLayout.setVisibility(View.VISIBLE);
                    onlineLayout.setVisibility(View.GONE);
                }

                break;
            case R.id.carnival_link_layout:
                /*Event for Tracking T&C of GC*/
                MixpanelTracker.sendTermsAndConditionClickEvent();

                Intent carnivalIntent2 = new Intent(this, CarnivalPageActivity.class);
                carnivalIntent2.putExtra("carnival_url", UrlConfig.getInstance().getGcTermsUrl());
                startActivity(carnivalIntent2);
                break;
            default:
                break;
        }
    }


    /*Strips characters that would break the cookie string passed to the WebView*/
    private String sanitizeText(String text) {
        text = text.replaceAll("\\|", " ");
        text = text.replaceAll("(\\r|\\n|\\t)+", " ");
        text = text.replaceAll("'", "");
        text = text.replaceAll("\\$", " ");
        text = text.replaceAll("\\#", " ");
        text = text.trim();
        Logger.getInstance().logError("Activity_GiftCertificate", "Replaced String for GiftMessage while creating CookieObject that need to be pass to WebView:" + text);
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_certificate);
        initViews();
    }


    /**
     * Chooses its check from the id of the field it was attached to. A blank field shows that
     * field's error label, and any other value hides it.
     */
    private class FieldWatcher implements TextWatcher {
        private EditText editText;

        public FieldWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (editText.getId()) {
                case R.id.edt_recipient_name:
                    if (!AppUtils.isBlank(recipientName.getText().toString().trim())) {
                        nameError.setVisibility(View.GONE);
                    } else {
                        nameError.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.edt_recipient_email:
                    // The email must be non-blank and also pass InputValidator.isValidEmailStrict
                    // for its error to hide.
                    if (!AppUtils.isBlank(recipientEmail.getText().toString().trim()) && InputValidator.isValidEmailStrict(recipientEmail.getText().toString().trim())) {
                        emailError.setVisibility(View.GONE);
                    } else {
                        emailError.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.edt_gift_message:
                    if (!AppUtils.isBlank(giftMessage.getText().toString().trim())) {
                        messageError.setVisibility(View.GONE);
                    } else {
                        messageError.setVisibility(View.VISIBLE);
                    }
                    break;

                // The sender field controls toError, the view with id from_error.
                case R.id.edt_sender_name:
                    if (!AppUtils.isBlank(senderName.getText().toString().trim())) {
                        toError.setVisibility(View.GONE);
                    } else {
                        toError.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    public class CookieBridge {
        @JavascriptInterface
        public void onSucccessCookieMaker(String cookieStatus) {

            Logger.getInstance().logError("Activity_GiftCertificate", "Cookie Added Successfully:" + cookieStatus);
        }
    }
}
