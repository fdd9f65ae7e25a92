/*
 * Shows a full-screen, swipeable gallery of the images passed in the launching intent, with a
 * horizontal thumbnail strip and a page indicator. onCreate reads the extras, builds the views in
 * initViews and then wires adapters and listeners in setupImages, so that order must hold. Pager
 * swipes, thumbnail taps and thumbnail scrolling all keep the strip's selection in step with the
 * pager and slide the strip into view, while a handler-posted runnable slides it away after five
 * seconds. A tap on an image toggles the strip, and a share menu action, hidden when the isoos
 * extra is true, opens the share screen.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ZoomImageAdapter;
import ae.eltalia.shopping.parenting.R;
import app.common.DialogUtils;
import app.common.AppUtils2;
import eltalia.commonlibrary.ae.app.springviewpagerindicator.SpringIndicator;
import eltalia.commonlibrary.ae.app.utils.Share;
import app.config3.AppController2;
import app.log.Logger;
import app.model3.ShareModel;

import java.util.ArrayList;

public class ZoomViewNewActivity extends AppCompatActivity implements View.OnClickListener, ThumbnailAdapter.ThumbnailClickListener, ZoomImageAdapter.ZoomListener {
    private Button closeButton;
    private Context context;
    /**
     * Most recently posted hide task, kept so callers can cancel it with removeCallbacks before a
     * new one is posted.
     */
    Runnable hideRunnable;
    /**
     * Created at the end of onCreate and used to post and cancel the delayed hide of the thumbnail
     * strip.
     */
    private Handler handler;
    private TextView actionText;
    /**
     * Action view of the share menu item, taken in onCreateOptionsMenu; its click starts sharing.
     */
    View mShareActionView;
    private ShareModel mShareModel;
    private SpringIndicator pageIndicator;
    private RecyclerView thumbnailList;
    private ThumbnailAdapter thumbnailAdapter;
    private TextView titleText;
    private Toolbar toolbar;
    /**
     * Read from the isoos intent extra; when true the share menu item is hidden.
     */
    private boolean isOos;
    private ViewPager viewPager;
    private RelativeLayout indicatorContainer;
    /**
     * Passed to the zoom image adapter; it is not null after onCreate, which replaces a missing
     * extra with an empty string.
     */
    private String template;

    public ZoomViewNewActivity() {
        this.context = this;
        this.hideRunnable=null;
    }

    /**
     * Looks up the views by id and attaches this activity as click listener; onCreate calls it
     * before setupImages, which needs the pager, strip and indicator assigned here.
     */
    private void initViews() {
        this.viewPager = (ViewPager) findViewById(R.id.zoom_view_pager);
        this.titleText = (TextView) findViewById(R.id.txt_zoom_title);
        this.actionText = (TextView) findViewById(R.id.txt_zoom_action);
        this.closeButton = (Button) findViewById(R.id.btn_zoom_close);

        this.titleText.setOnClickListener(this);
        this.actionText.setOnClickListener(this);
        // The action text starts hidden and nothing in this class shows it again.
        this.actionText.setVisibility(View.GONE);
        this.closeButton.setOnClickListener(this);

        indicatorContainer = (RelativeLayout) findViewById(R.id.indicatorContainer);
        // The container is set to GONE and emptied before a fresh indicator layout is inflated
        // into it, so it holds one indicator at a time.
        indicatorContainer.setVisibility(View.GONE);
        if (indicatorContainer.getChildCount() > 0) {
            indicatorContainer.removeAllViews();

        }
        View view = LayoutInflater.from(this).inflate(R.layout.child_spring_indicator, null);
        indicatorContainer.addView(view);
        // The indicator is looked up inside the inflated child rather than the activity layout.
        pageIndicator = (SpringIndicator) view.findViewById(R.id.indicator);
        this.thumbnailList = (RecyclerView) findViewById(R.id.item_list);
    }

    /**
     * Binds the same image list to the pager and to the thumbnail strip, opens the pager at pos,
     * and attaches the listeners that keep pager and strip in step.
     */
    private void setupImages(ArrayList images, int pos) {

        ZoomImageAdapter adapter = new ZoomImageAdapter(context, images, template);
        this.viewPager.setAdapter(adapter);
        this.viewPager.setCurrentItem(pos);
        // The reverseLayout flag follows the cached right-to-left setting, so in an RTL layout the
        // first thumbnail sits at the right end of the strip.
        this.thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, AppController2.cacheHelper.isRtlLayout()));
        thumbnailAdapter = new ThumbnailAdapter(this, images);
        this.thumbnailList.setAdapter(thumbnailAdapter);
        // The indicator is bound only for more than one image: with 1 image it is hidden, with 3
        // it is shown and follows the pager.
        if (images.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(viewPager);
            pageIndicator.requestLayout();
        } else {
            pageIndicator.setVisibility(View.GONE);

        }
        this.viewPager.addOnPageChangeListener(pageChangeListener);

        thumbnailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) 
			{
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
                super.onScrolled(recyclerView, dx, dy);
                Logger.getInstance().logError("ZoomViewActivity","onScrolled");
                // Any scroll of the strip cancels the pending hide and shows the strip again,
                // which posts a fresh five-second hide.
                handler.removeCallbacks(hideRunnable);
                showThumbnails();
            }
        });

        this.viewPager.setOnClickListener(this);

    }

    /**
     * Called when a thumbnail is tapped: restarts the hide timer, marks that thumbnail selected,
     * redraws the strip and moves the pager to the same position. Any exception is printed and
     * swallowed.
     */
    @Override
    public void onItemClick(int position) {
        Logger.getInstance().logError("ZoomViewActivity","onItemClick");
        try {
            handler.removeCallbacks(hideRunnable);
            showThumbnails();
            thumbnailAdapter.selectedPosition = position;
            thumbnailAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Slides the strip down by its measured height over 300 ms; only its translation changes, the
     * view stays in the layout.
     */
    public void hideThumbnails() {
        thumbnailList.animate().setDuration(300)
                .translationY(thumbnailList.getMeasuredHeight());
    }

    /**
     * Slides the strip back to zero translation and posts a new hide task 5000 ms later. It does
     * not cancel the earlier task itself, so each caller removes hideRunnable first to leave one
     * pending hide.
     */
    public void showThumbnails() {
        thumbnailList.animate().setDuration(300)
                .translationY(0);
        // slide the thumbnail strip out again after five seconds
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideThumbnails();
            }
        };
        handler.postDelayed(hideRunnable, 5000);
    }


    /**
     * Lets the superclass handle back, then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only the close button is handled here, by finishing; clicks from the other views registered
     * with this listener do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            finish();
        }
    }

    /**
     * Sets the layout, fixes the orientation and installs the toolbar with an up arrow before
     * reading the extras and building the gallery.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_zoom);
        // Only on exactly API level 26 is the orientation left unspecified; every other level,
        // older or newer, is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.toolbar = (Toolbar) findViewById(R.id.pdpZoomToolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        Intent intent = getIntent();
        // Extras read here: the images list, the share model, the starting index pos (0 if
        // absent), isoos (false if absent) and template.
        ArrayList images = intent.getParcelableArrayListExtra("images");
        this.mShareModel = (ShareModel) intent.getSerializableExtra("share_model");
        int pos = intent.getIntExtra("pos", 0);
        this.isOos = intent.getBooleanExtra("isoos", false);
        this.template = intent.getStringExtra("template");

        if (template == null) {
            template = "";
        }
        setupImages(images, pos);


        // Created on the thread running onCreate, so posted hide tasks run on that thread's
        // looper.
        handler = new Handler();
    }


    /**
     * Inflates the menu and shows the share item only when isOos is false; returning true displays
     * the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.p_n_p_main_, menu);
        MenuItem mMenuItem = menu.findItem(R.id.share);
        mShareActionView = mMenuItem.getActionView();
        if (!isOos) {
            mMenuItem.setVisible(true);
        } else {
            mMenuItem.setVisible(false);

        }
        if (null != mShareActionView) {
            mShareActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean isNtwkAvail = AppUtils2
                                .isNetworkAvailable(ZoomViewNewActivity.this);

                        // Without a network a settings dialog is shown instead of the share
                        // screen; with one, the share model is handed to the Share activity under
                        // its key.
                        if (!isNtwkAvail) {
                            DialogUtils.showSettingsDialog(ZoomViewNewActivity.this);
                        } else {
                            Intent mShareIntent = new Intent(ZoomViewNewActivity.this,
                                    Share.class);
                            mShareIntent.putExtra(Share.SHARE_MODEL_KEY,
                                    mShareModel);
                            startActivity(mShareIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
        return true;

    }

    /**
     * Removes every pending callback and message from the handler, since a null token matches all,
     * so no hide animation runs after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ViewGroup viewGroup = findViewById(R.id.layout_pdp_zoom_main);
        System.gc();
    }

    /**
     * A match of the item id with the fixed value goes through the superclass back handling and
     * consumes the event; any other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * onPageScrolled fires repeatedly while the pager moves, and each call selects the leftmost
     * visible page in the strip, scrolls the strip to it and restarts the hide timer; the other
     * two callbacks do nothing.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            thumbnailAdapter.selectedPosition = position;
            thumbnailAdapter.notifyDataSetChanged();
            thumbnailList.scrollToPosition(position);
            handler.removeCallbacks(hideRunnable);
            showThumbnails();

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Called by the zoom adapter on an image tap: cancels the pending hide, then hides the strip
     * if its Y is 0 and shows it otherwise; getY adds the translation to the view's top, so Y is 0
     * only when the two sum to 0.
     */
    @Override
    public void onZoomRequested() {

        Logger.getInstance().logError("ZoomViewActivity","onZoomImageClicked=>"+thumbnailList.getY());
        handler.removeCallbacks(hideRunnable);
        if (thumbnailList.getY() == 0) {
            hideThumbnails();
        } else {
            showThumbnails();
        }
    }
}
