/*
 * Loads a newborn shopping checklist from the network and shows it as a header image, a title, a
 * description and a NewBornBabyView placed in a container. initViews binds the views and creates
 * the request helper and the redirection helper, so it must run before loadChecklist, which uses
 * the helper. A successful response goes to populateView. A failed request, or no network, shows
 * the error state, and onRetry starts the load again. Tags chosen in the checklist view are passed
 * as URLs to the redirection helper.
 */
package ae.eltalia.shopping.parenting.activity;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.common.AppUtils2;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.log.Logger;
import app.model7.NewBornModel;
import app.request2.NewBornChecklistRequestHelper;
import app.filter.NewBornBabyView;

public class NewBornChecklist extends BaseActivity{

    private ImageView headerImage;
    private LinearLayout checklistContainer;
    private TextView descriptionText;
    private TextView titleText;
    private RelativeLayout layoutRoot;
    private NestedScrollView scrollView;
    private RedirectionUtils adHelper;
    private NewBornChecklistRequestHelper checklistPresenter;

    String logTag = "NewBornChecklist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbornchecklist);


        initViews();
        loadChecklist();
    }

    @Override
    public void onRetry() {
        loadChecklist();
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    public void initViews()
    {
        setTitleText("New born shopping checklist");

        headerImage = findViewById(R.id.image);
        checklistContainer = findViewById(R.id.newbornInputView);
        descriptionText = findViewById(R.id.text_description);
        titleText = findViewById(R.id.text);
        scrollView = findViewById(R.id.scrollView);
        ViewSizeUtils.setProportionalSize(getApplicationContext(),headerImage,1.06f,1.59f);
        layoutRoot = findViewById(R.id.layoutRoot);

        // Both outcomes hide the loader and call reloadPage before the content or error state is
        // shown.
        checklistPresenter= new NewBornChecklistRequestHelper(new NewBornChecklistRequestHelper.Callback() {
            @Override
            public void onSuccess(NewBornModel model) {
                hideLoader();
                reloadPage();
                populateView(model);
            }

            @Override
            public void onError(String message, int event) {
                hideLoader();
                reloadPage();
                showError();
            }
        });

        // The load callbacks do nothing. The helper is used only to run loadJsFunction for tags
        // chosen in the checklist.
        adHelper = RedirectionUtils.getInstance(NewBornChecklist.this, logTag, new RedirectionUtils.RedirectionListener() {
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
     * Expects a non-null image URL on the model, because it is trimmed before loading.
     */
    private void populateView(NewBornModel model)
    {
        Logger.getInstance().logError(logTag,"populateView >> NewBornModel: "+model.toString());

        titleText.setText(model.getMainContainerName());
        descriptionText.setText(model.getSubContainerName());
        String strUrl=model.getImageUrl().trim();
        ImageLoadUtils.loadImage(getApplicationContext(),strUrl,headerImage,R.drawable.loder_image, PageSource.OTHER,logTag);

        // These heights may still be zero before layout. The total given to NewBornBabyView is
        // computed after the next layout pass instead.
        int headerHeight=headerImage.getHeight();
        int headderDescHeight=descriptionText.getHeight();
        int headderTextHeight=titleText.getHeight();
        float padding = getApplicationContext().getResources()
                .getDimension(R.dimen.padding_margin_4);

        NewBornBabyView newBornView=new NewBornBabyView(getApplicationContext(), model, scrollView, new NewBornBabyView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(String url) {
                adHelper.loadJsFunction(url);
            }
        });

        // Removes an earlier checklist view so a retry or a repeated success replaces the content
        // instead of adding a second copy.
        if (checklistContainer != null && checklistContainer.getChildCount() > 0) {
            checklistContainer.removeAllViews();
            checklistContainer.invalidate();
        }
        checklistContainer.addView(newBornView);
        layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {

                Logger.getInstance().logError(logTag,"onGlobalLayout");
                // Removed on the first call, so the height is set once per populateView, after the
                // header views have real sizes.
                layoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: header 300 px, description 60 px, title 40 px and a padding dimension
                // of 8 px give 408.
                int totalHeight = headerImage.getHeight() + descriptionText.getHeight() +
                        titleText.getHeight() + (int) getApplicationContext().getResources()
                        .getDimension(R.dimen.padding_margin_4);
                newBornView.setTotalHeight(totalHeight);
            }
        });

    }



    private void loadChecklist()
    {
        // Without a network the error state is shown and no request is made. Otherwise the session
        // is cleared and the loader shown before fetching.
        if (AppUtils2.isNetworkAvailable(this)) {
            clearSession();
            showLoader();
            checklistPresenter.fetchChecklist();
        }
        else
        {
            showError();
        }

    }

}
