/*
 * Shows a hospital bag checklist screen. onCreate binds the views and builds a loader whose
 * listener leads either to the retry view or to fillChecklist, then loadChecklist starts the first
 * request. A loaded EmailDraft supplies the banner image, the three texts and an attachments list.
 * That list is rendered twice by HospitalBagChecklistView, once with 0 and once with 1 as the last
 * argument, into two LinearLayouts. A tap on an item in either list is passed to the
 * RedirectionUtils instance through loadJsFunction.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AppUtils2;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.filter.HospitalBagChecklistView;
import app.model7.EmailDraft;
import app.request2.HospitalBagsChecklistHelper;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public class HospitalBagsChecklist extends BaseActivity {

    /**
     * Set to the activity itself in onCreate before initViews runs, because initViews needs it for
     * banner sizing.
     */
    Context context;
    private final String logTag =  "HospitalBagsChecklist";
    ImageView bannerImage;
    TextView titleText;
    TextView subtitleText;
    TextView noteText;
    LinearLayout firstList;
    LinearLayout secondList;
    NestedScrollView scrollView;
    /**
     * Built in initViews; its listener is the only route from a checklist request back to the
     * screen.
     */
    private HospitalBagsChecklistHelper dataLoader;
    /**
     * Its load callbacks are left empty; the instance is used only to handle checklist item taps.
     */
    private RedirectionUtils helper;

    private void initViews(){
        scrollView=(NestedScrollView)findViewById(R.id.scrollView55);

        setToolbarTitle("Hospital bag checklist");

        bannerImage=(ImageView)findViewById(R.id.imgbanner55);
        ViewSizeUtils.setProportionalSize(context,bannerImage,1.60f,5.71f);
        titleText=(TextView)findViewById(R.id.tvTitle55);
        subtitleText=(TextView)findViewById(R.id.tvSubTitle55);
        noteText=(TextView)findViewById(R.id.tvNote55);
        firstList=(LinearLayout)findViewById(R.id.ll1List55);
        secondList=(LinearLayout)findViewById(R.id.ll2List55);
        // Both outcomes dismiss the progress dialog and refresh indicator. A failure leaves the
        // retry view showing, and its onRetry calls loadChecklist again.
        dataLoader=new HospitalBagsChecklistHelper(new HospitalBagsChecklistHelper.Listener(){
            @Override
            public void onError(String message, int err_code) {
                hideProgressDialog();
                hideRefreshIndicator();
                showRetryView();
            }

            @Override
            public void onChecklist(EmailDraft emailDraft) {
                hideProgressDialog();
                hideRefreshIndicator();
                fillChecklist(emailDraft);
            }
        });
        helper = RedirectionUtils.getInstance(this, "HospitalBagsChecklist", new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadComplete() {
            }

            @Override
            public void onLoadError() {
            }

        });
    }
    /**
     * initViews must run before loadChecklist because the request goes through the loader that
     * initViews builds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_bags_checklist);
        context=HospitalBagsChecklist.this;
        initViews();

        loadChecklist();
    }


    /**
     * Empty, so no reload happens on refresh, although the loader callbacks still hide the refresh
     * indicator.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onRetry() {

        loadChecklist();
    }

    /**
     * Without a connection no request is made and only the retry view shows. With one, the retry
     * view is hidden and the progress dialog stays until a loader callback hides it.
     */
    private void loadChecklist() {
        if(AppUtils2.isNetworkAvailable(this)){
            hideRetryView();
            showProgressDialog();
            dataLoader.requestChecklist();
        }else{
            showRetryView();
        }
    }

    /**
     * Clearing both lists first keeps a second successful load, for example after a retry, from
     * stacking new checklist views beside the old ones.
     */
    private void fillChecklist(EmailDraft emailDraft) {
        if(firstList!=null&&firstList.getChildCount()>0){
            firstList.removeAllViews();
            firstList.invalidate();}

        if(secondList!=null&&secondList.getChildCount()>0){
            secondList.removeAllViews();
            secondList.invalidate();}

        // The draft's recipient field, trimmed, serves as the banner image address, and the
        // placeholder drawable is shown until the image loads.
        ImageLoadUtils.loadImage(context, emailDraft.getRecipient().trim(), bannerImage, R.drawable.placeholder_810x146, PageSource.OTHER, logTag);

        titleText.setText(emailDraft.getSubject());
        subtitleText.setText(emailDraft.getSender());
        noteText.setText(emailDraft.getBody());
        // Both list views receive the same attachments list; only the trailing argument differs, 0
        // here and 1 for the second list.
        HospitalBagChecklistView firstView = new HospitalBagChecklistView(context, emailDraft.getAttachments(), new HospitalBagChecklistView.ChecklistItemListener() {
            @Override
            public void onItemSelected(String sid) {
                helper.loadJsFunction(sid);
            }
        },0);
        firstList.addView(firstView);

        HospitalBagChecklistView secondView = new HospitalBagChecklistView(context, emailDraft.getAttachments(), new HospitalBagChecklistView.ChecklistItemListener() {
            @Override
            public void onItemSelected(String sid) {
                helper.loadJsFunction(sid);
            }
        },1);
        secondList.addView(secondView);


    }

    /**
     * Login state changes are ignored on this screen.
     */
    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }
}
