/*
 * Shows a savings-offer page. onCreate wires the views, sizes the banner, shows a progress dialog
 * and requests the offers through GsoSavingOfferSubscribeHelper, with this activity as listener.
 * onSavingOfferSubscribe hides the dialog, logs the screen to analytics, loads the banner URL and
 * fills a grid. Tapping a grid cell opens AccGSavinOffrSubscribeDetails with that offer's tag
 * name. Three text links open titled web pages when a network is present and a settings dialog
 * otherwise; without a network at load time showNoNetworkView is used, and onRetry repeats the
 * request.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ExpandableHeightGridView;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.OfferImageListAdapter;
import app.common.AnalyticsTracker;
import app.common.DialogUtils;
import app.common.AppUtils2;
import app.analytics5.MoengageAnalytics;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.model7.OfferTagModel;
import app.request2.GsoSavingOfferSubscribeHelper;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class AccGSavinOffrSubscribe extends BaseActivity implements GsoSavingOfferSubscribeHelper.Listener {

    OfferImageListAdapter offerAdapter;
    ImageLoader imageLoader;
    Context context;
    ProgressDialog progressDialog;
    ExpandableHeightGridView offersGrid;
    TextView firstLinkView;
    TextView secondLinkView;
    TextView thirdLinkView;
    NetworkImageView bannerImage;
    private ImageView placeholderImage;
    RelativeLayout contentLayout;

    public final String screenName = "AcGSvgOfferSubscribe";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsoffers_acc);
        this.context = this;
        // initViews must run before sizeBanner, which reads bannerImage's layout params.
        initViews();
        sizeBanner();
        showProgressDialog();
        loadOffers();
    }

    private void initViews() {

        progressDialog = new ProgressDialog(this);
        offersGrid = findViewById(R.id.act_offers_grid);
        bannerImage = findViewById(R.id.imageView_acc_gsavingoffer);
        // This drawable is shown while no banner URL has loaded.
        bannerImage.setDefaultImageResId(R.drawable.no_gsavingoffer);
        imageLoader = AppController2.getInstance().getRequestQueue();

        firstLinkView = findViewById(R.id.firstlink);
        secondLinkView = findViewById(R.id.secondlink);
        thirdLinkView = findViewById(R.id.thirdlink);
        // The activity itself receives the three link clicks in onClick.
        firstLinkView.setOnClickListener(this);
        secondLinkView.setOnClickListener(this);
        thirdLinkView.setOnClickListener(this);

        placeholderImage = findViewById(R.id.placeholderImageView);
        contentLayout = findViewById(R.id.screen_content_layout);

        snack(getResources().getString(R.string.gsavingoffers));
    }

    private void loadOffers() {
        if (AppUtils2.isNetworkAvailable(getActivityContext())) {
            GsoSavingOfferSubscribeHelper gsoSavingOfferSubscribeHelper = new GsoSavingOfferSubscribeHelper(context, this);
            gsoSavingOfferSubscribeHelper.requestSavingOfferSubscribe();
        } else
            showNoNetworkView();
    }

    private void sizeBanner() {
        // The cast requires the banner's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        int devicewidth = context.getResources().getDisplayMetrics().widthPixels;
        params.width = devicewidth;
        // Height follows width at a fixed 3.7426 ratio: a 1080-pixel-wide screen gives 1080 /
        // 3.7426 = 288.57, which is truncated to 288 pixels.
        params.height = (int) (devicewidth / 3.7426);
        bannerImage.setLayoutParams(params);
    }

    @Override
    public void onError(String message, int from) {
        // Only the dialog is hidden on error; the grid, content layout and placeholder keep their
        // current visibility.
        hideProgressDialog();
    }

    @Override
    public void onRetry() {
        loadOffers();
    }

    @Override
    public void onSavingOfferSubscribe(final ArrayList offers, String banner_url) {
        hideProgressDialog();
        AnalyticsTracker.trackScreenName("GSO Landing");
        MoengageAnalytics.trackCart(context, 3, "GSO Landing");
        bannerImage.setImageUrl(banner_url, imageLoader);
        offersGrid.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // Once data arrives, the placeholder is hidden and the grid and content are revealed.
        placeholderImage.setVisibility(View.GONE);
        offerAdapter = new OfferImageListAdapter(AccGSavinOffrSubscribe.this, offers);
        offersGrid.setExpanded(true);
        offersGrid.setAdapter(offerAdapter);

        offersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent offerIntent = new Intent(getActivityContext(), AccGSavinOffrSubscribeDetails.class);
                // position indexes the same list the adapter was built from, so the tapped cell
                // maps to offers.get(position).
                offerIntent.putExtra("BrandName", ((OfferTagModel) offers.get(position)).getTagName());
                startActivity(offerIntent);
            }
        });
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each link checks the network first and opens a UrlConfig URL titled from a string
        // resource; offline, a settings dialog opens instead.
        switch (id) {
            case R.id.firstlink:
                if (AppUtils2.isNetworkAvailable(getActivityContext()))
                    IntentUtils.openCarnivalWithTitle(this, UrlConfig.getInstance().getShowItWorkUrl(), getActivityContext().getResources().getString(R.string.show_how_it_works));
                else
                    DialogUtils.showSettingsDialog(getActivityContext());
                break;
            case R.id.secondlink:
                if (AppUtils2.isNetworkAvailable(getActivityContext()))
                    IntentUtils.openCarnivalWithTitle(this, UrlConfig.getInstance().getGsBenefitUrl(), getActivityContext().getResources().getString(R.string.terms_conditions));
                else
                    DialogUtils.showSettingsDialog(getActivityContext());
                break;

            case R.id.thirdlink:
                if (AppUtils2.isNetworkAvailable(getActivityContext()))
                    IntentUtils.openCarnivalWithTitle(this, UrlConfig.getInstance().getFaqUrl(), getActivityContext().getResources().getString(R.string.act_faq));
                else
                    DialogUtils.showSettingsDialog(getActivityContext());
                break;
        }
    }

    @Override
    public void onRefresh() {

    }
}
