/*
 * Shows the guaranteed-savings offers for one brand and lets the user open help pages or add
 * offers that change the cart count. onCreate works out the brand, either from the first path
 * segment of a "gso_url" extra or from a "BrandName" extra, then setupBrandPage requests the
 * offers through GsoSavingOfferSubscribeDetailsHelper and sets the title and analytics label. The
 * helper calls back onSavingOfferDetails, which shows the banner, the logo and the list, or
 * onError. The adapter reports cart changes through onCartCountUpdated, which stores the count and
 * rebroadcasts it. The static appContext exists only between onCreate and onDestroy.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.SavingOfferAdapter;
import app.analytics5.MoengageAnalytics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cache2.CartDatabaseMethods;
import app.common.AnalyticsTracker;
import app.common.CartPrefs;
import app.common.DialogUtils;
import app.common.AppUtils2;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.request2.GsoSavingOfferSubscribeDetailsHelper;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class AccGSavinOffrSubscribeDetails extends BaseActivity implements SavingOfferAdapter.OnOfferUpdateListener, GsoSavingOfferSubscribeDetailsHelper.Listener {
    private BrandType brand;
    private Context context;
    /**
     * Set in onCreate and cleared in onDestroy; sizeBannerImage reads the display metrics through
     * it.
     */
    private static Context appContext;
    private final String logTag = "AcGSvgOfferSubscribeDetails";
    private String brandName;
    private TextView termsLink, faqLink, contactLink;
    private RelativeLayout contentLayout;
    private ImageView placeholderImage;

    private CartDatabaseMethods helper;
    private ProgressDialog progressDialog;
    private ListView offersList;
    private NetworkImageView bannerImage, logoImage;
    private ImageLoader imageLoader;
    /**
     * Set by trackPage during setupBrandPage and passed to the adapter when the offers arrive.
     */
    private String trackingLabel = "";


    private SavingOfferAdapter offerAdapter;
    /**
     * Candidate brand keys filled in onCreate. The order matters because the URL match keeps the
     * last key that matches.
     */
    private ArrayList brandKeys = new ArrayList();
    /**
     * Key derived from the URL path. It stays empty when nothing matches, and setupBrandPage then
     * fails to parse it and shows the no-data layout.
     */
    private String brandKey = "";

    private String brandUrl = "";
    private HashMap brandTitles = new HashMap();


    /**
     * Needs the subscription layout already set, because every view is looked up from it. It also
     * wires this activity as the click listener for the three footer links.
     */
    private void initViews() {
        helper = new CartDatabaseMethods();
        progressDialog = new ProgressDialog(this);
        offersList = (ListView) findViewById(R.id.lv_gso_offers_sub);
        termsLink = (TextView) findViewById(R.id.tv_terms_conditions_sub);
        faqLink = (TextView) findViewById(R.id.tv_faq_sub);
        contactLink = (TextView) findViewById(R.id.tv_contact_sub);
        termsLink.setOnClickListener(this);
        faqLink.setOnClickListener(this);
        contactLink.setOnClickListener(this);
        placeholderImage = (ImageView) findViewById(R.id.iv_progress_sub);
        bannerImage = (NetworkImageView) findViewById(R.id.niv_banner_sub);
        bannerImage.setBackgroundResource(R.drawable.bg_category_placeholder);
        logoImage = (NetworkImageView) findViewById(R.id.niv_logo_sub);
        imageLoader = AppController2.getInstance().getRequestQueue();
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content_sub);
        fillBrandTitles();
    }

    /**
     * With a URL, the request uses brandKey and brand is parsed from it afterwards. Without one,
     * brand was already set in onCreate and its enum name is sent. A key that is not a BrandType
     * name swaps the whole screen for the no-data layout and returns before any title is set.
     */
    private void setupBrandPage() {
        if (AppUtils2.isNetworkAvailable(getAppContextView())) {
            Logger.getInstance().logError(logTag, "Url for ACCGSO  : " + UrlConfig.getInstance().getGsoDetailsUrl(""+brand));
            GsoSavingOfferSubscribeDetailsHelper helper = new GsoSavingOfferSubscribeDetailsHelper(context,this);
            if (brandUrl != null && brandUrl.trim().length() > 0)
            {
                helper.requestSavingOfferDetails(brandKey);
                try {
                    brand= BrandType.valueOf(brandKey);
                }catch (Exception ex){
                    AnalyticsTracker.trackException(ex);
                    ex.printStackTrace();
                    resetScreen();
                    setContentView(R.layout.activity_front_no_data);
                    TextView tvMessage = findViewById(R.id.txtMessage);
                    tvMessage.setText("No Data Available");
                    tvMessage.setGravity(Gravity.CENTER);
                    return;
                }
            }
            else
                helper.requestSavingOfferDetails(""+brand);

            // Each brand gets its own toolbar title and analytics label; the label is kept in
            // trackingLabel for the adapter.
            switch (brand) {
                case huggies_gso:
                    setTitle(getResources().getString(R.string.gso_huggies));
                    trackPage("GSO Landing|Brand Name: Huggies|");

                    break;
                case pampers_gso:
                    setTitle(getResources().getString(R.string.gso_pampers));
                    trackPage("GSO Landing|Brand Name: Pampers|");
                    break;
                case mamypoko_gso:
                    setTitle(getResources().getString(R.string.gso_mamy_poko));
                    trackPage("GSO Landing|Brand Name: Mamy Poko|");
                    break;
                case libero_gso:
                    setTitle(getResources().getString(R.string.gso_libero));
                    trackPage("GSO Landing|Brand Name: Libero|");
                    break;
                case fcfashion_gso:
                    setTitle(getResources().getString(R.string.gso_fc_fashion));
                    trackPage("GSO Landing|Brand Name: Clothes & Shoes|");
                    break;
                case fc_gso:
                    setTitle(getResources().getString(R.string.gso_fc));
                    trackPage("GSO Landing|Brand Name: Shopnest|");
                    break;
                case johnsons_gso:
                    // This title is a literal string rather than a resource and is long, so the
                    // toolbar text is shrunk and padded for this brand alone.
                    toolbarTitle.setTextSize(14f);
                    toolbarTitle.setPadding(15, 8, 10, 15);
                    setTitle("Johnson & Johnson Guaranteed Savings Offer");
                    trackPage("GSO Landing|Brand Name: Johnson & Johnson|");
                    break;
                case babyhug_gso:
                    setTitle(getResources().getString(R.string.gso_babyhug));
                    trackPage("GSO Landing|Brand Name: Baby Hug|");
                    break;
                case chicco_gso:
                    setTitle(getResources().getString(R.string.gso_chicco));
                    trackPage("GSO Landing|Brand Name: Chicco|");
                    break;
                case meemee_gso:
                    setTitle(getResources().getString(R.string.gso_mee_mee));
                    trackPage("GSO Landing|Brand Name: Mee Mee|");
                    break;
                case palmers_gso:
                    setTitle(getResources().getString(R.string.gso_palmers));
                    trackPage("GSO Landing|Brand Name: Palmers|");
                    break;
                case softsens_gso:
                    setTitle(getResources().getString(R.string.gso_softsens));
                    trackPage("GSO Landing|Brand Name: Softsens|");
                    break;
            }
        } else {
            showNoNetwork();
        }

    }

    /**
     * Records the label, then reports it both as a screen name and as a cart event (type 3) to
     * MoEngage.
     */
    public void trackPage(String label) {
        trackingLabel = label;
        AnalyticsTracker.trackScreenName(label);
        MoengageAnalytics.trackCart(context, 3, label);
    }

    /**
     * Display names keyed by BrandType, one entry for each of the twelve constants.
     */
    private void fillBrandTitles() {

        brandTitles.put(BrandType.babyhug_gso, "Baby Hug");
        brandTitles.put(BrandType.chicco_gso, "Chicco");
        brandTitles.put(BrandType.fc_gso, "Shopnest");
        brandTitles.put(BrandType.fcfashion_gso, "Clothes & Shoes");
        brandTitles.put(BrandType.huggies_gso, "Huggies");
        brandTitles.put(BrandType.johnsons_gso, "Johnson & Johnson");
        brandTitles.put(BrandType.libero_gso, "Libero");
        brandTitles.put(BrandType.mamypoko_gso, "Mamy Poko");
        brandTitles.put(BrandType.meemee_gso, "Mee Mee");
        brandTitles.put(BrandType.palmers_gso, "Palmers");
        brandTitles.put(BrandType.pampers_gso, "Pampers");
        brandTitles.put(BrandType.softsens_gso, "Softsens");
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onSavingOfferDetails(ArrayList offerList, String bannerUrl, String brandLogoUrl, String brandTitle) {
        hideProgressDialog();
        bannerImage.setImageUrl(bannerUrl, imageLoader);
        logoImage.setImageUrl(brandLogoUrl, imageLoader);
        // The brand title is written to the "my_prefs" preferences with commit(), which writes
        // synchronously before the list is built.
        SharedPreferences appSharedPref = getSharedPreferences("my_prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = appSharedPref.edit();
        edit.putString("brandTitle", brandTitle);
        edit.commit();
        logoImage.setVisibility(View.VISIBLE);
        offersList.setVisibility(View.VISIBLE);
        placeholderImage.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        offerAdapter = new SavingOfferAdapter(this, this, offerList, helper, this, trackingLabel);
        offersList.setAdapter(offerAdapter);
        // Runs after setAdapter so that it works on the new rows.
        AppUtils.setListViewHeightBasedOnChildren(offersList);
    }

    @Override
    public void onError(String errorMessage, int responseCode) {
        hideProgressDialog();
    }

    private enum BrandType {
        huggies_gso, pampers_gso, mamypoko_gso, libero_gso, fcfashion_gso, fc_gso, johnsons_gso, babyhug_gso, chicco_gso, meemee_gso, palmers_gso, softsens_gso
    }

    @Override
    public void onClick(View v) {
        // Each link opens its page through IntentUtils.openCarnivalWithTitle, titled from a string
        // resource. Offline, the settings dialog is shown instead. The terms link uses the
        // how-it-works URL, the FAQ link the benefits URL, and the contact link the FAQ URL.
        switch (v.getId()) {
            case R.id.tv_terms_conditions_sub:
                if(AppUtils2.isNetworkAvailable(getAppContextView())) {
                    IntentUtils.openCarnivalWithTitle(this, UrlConfig.getInstance().getShowItWorkUrl(), getAppContextView().getResources().getString(R.string.mnu_how_it_works));
                }else{
                    DialogUtils.showSettingsDialog(getAppContextView());
                }
                break;
            case R.id.tv_faq_sub:
                if(AppUtils2.isNetworkAvailable(getAppContextView())) {
                    IntentUtils.openCarnivalWithTitle(this, UrlConfig.getInstance().getGsBenefitUrl(), getAppContextView().getResources().getString(R.string.gs_benefits));
                }else{
                    DialogUtils.showSettingsDialog(getAppContextView());
                }
                break;
            case R.id.tv_contact_sub:
                if(AppUtils2.isNetworkAvailable(getAppContextView())) {
                    IntentUtils.openCarnivalWithTitle(this, UrlConfig.getInstance().getFaqUrl(), getAppContextView().getResources().getString(R.string.mnu_faq));
                }else{
                    DialogUtils.showSettingsDialog(getAppContextView());
                }
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up its views, and before
        // sizeBannerImage, which reads the banner's layout params.
        setContentView(R.layout.activity_brand_savin_offr_details_subscription);
        initBase();
        // The list order differs from the enum order (chicco sits before babyhug), and the match
        // loop below keeps the last hit.
        brandKeys.add("huggies_gso");
        brandKeys.add("pampers_gso");
        brandKeys.add("mamypoko_gso");
        brandKeys.add("libero_gso");
        brandKeys.add("fcfashion_gso");
        brandKeys.add("fc_gso");
        brandKeys.add("johnsons_gso");
        brandKeys.add("chicco_gso");
        brandKeys.add("meemee_gso");
        brandKeys.add("palmers_gso");
        brandKeys.add("babyhug_gso");
        brandKeys.add("softsens_gso");

        context = this;
        appContext = this;
        initViews();

        sizeBannerImage();
        Intent i = getIntent();
        brandUrl = i.getStringExtra("gso_url");

        Logger.getInstance().logError(logTag, "brandURL:" + brandUrl);
        if (brandUrl != null && brandUrl.trim().length() > 0) {
            try {

                // Splitting on "/" puts the first path segment at index 3, after the scheme, the
                // empty piece between the slashes, and the host. Its text before the first "-" is
                // the stem: a segment "huggies-offer" gives "huggies", which matches
                // "huggies_gso". A URL with fewer segments throws, and the catch below finishes
                // the activity.
                String[] bUrlSplit = brandUrl.split("/");
                String b1 = bUrlSplit[3].split("-")[0];

                Logger.getInstance().logError(logTag, "modifiedBrandURL: " + b1);

                // Substring match where the last hit wins. The stem "fc" is contained in both
                // "fcfashion_gso" (index 4) and "fc_gso" (index 5), so it ends as "fc_gso". The
                // check that follows forces the fashion key for one specific URL.
                for (int j = 0; j < brandKeys.size(); j++) {
                    if (brandKeys.get(j).toString().contains(b1))
                        brandKey = brandKeys.get(j).toString();
                }
                if (brandUrl.equalsIgnoreCase("http://www.shop.example/fc-fashion-guaranteed-savings-offer.aspx"))
                    brandKey = "fcfashion_gso";

                Logger.getInstance().logError(logTag, "b1: " + brandKey);
            } catch (Exception ex) {
                ex.printStackTrace();
                AnalyticsTracker.trackException(ex);
                // The brand cannot be read from this URL, so the activity finishes.
                brandUrl = "";
                finish();
                return;
            }
        } else {
            // Without a URL the brand must be an exact enum name. A missing extra makes valueOf
            // throw, and the activity finishes.
            brandName = i.getStringExtra("BrandName");

            Logger.getInstance().logError(logTag, "brand value: " + brandName);
            try {
                brand = BrandType.valueOf(brandName);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
        }
        Logger.getInstance().logError(logTag, "brandName: " + brand);
        setupBrandPage();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext = null;
    }

    /**
     * Makes the banner full screen width with a fixed aspect ratio of 2.4615. For example, 1080 px
     * wide gives (int)(1080 / 2.4615) = 438 px high.
     */
    private void sizeBannerImage() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        int screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        params.width = screenWidth;
        params.height = (int) (screenWidth / (2.4615));
        bannerImage.setLayoutParams(params);
    }

    @Override
    public void onRetry() {
        // Repeats the whole setup, including the network check and the request.
        setupBrandPage();
    }


    @Override
    public void onCartCountUpdated(int productCount) {
        Logger.getInstance().logError(logTag, "ProductCount GSO Added:" + productCount);
        CartPrefs cartPrefs = new CartPrefs(this);
        cartPrefs.setCartProductCount(productCount + "");
        sendCartBroadcast("" + productCount);

    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process that registered for
     * this action see the "count" extra.
     */
    public void sendCartBroadcast(String msgTemp) {
        Intent intent = new Intent("ae.eltalia.shopping.parenting.cartIntent");
        intent.putExtra("count", "" + msgTemp);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
