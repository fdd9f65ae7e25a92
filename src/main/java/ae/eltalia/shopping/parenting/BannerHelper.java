/*
 * Sets up a looping banner pager and decides, per touch gesture, whether the pager or the outer
 * scroll view gets the drag. The constructor stores its arguments and then calls showBannerImages,
 * which builds the adapter and attaches a touch-intercept listener. The listener tracks where each
 * gesture started and, once a drag passes a fixed slop, asks the matching parent not to intercept.
 * It also reports gesture events to the PlaybackCallback: onError on press, onStart on a decided
 * drag and onStop on release or cancel.
 */
package ae.eltalia.shopping.parenting;

import ae.eltalia.shopping.parenting.viewPager.LoopViewPager;

import android.content.Context;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import app.adapter.BannerPagerAdapter;
import app.log.Logger;

import callbacks2.PlaybackCallback;

import java.util.ArrayList;

public class BannerHelper {

    public enum BannerType {
        HOME_BANNER,
        CAT_LANDING_BANNER,
        OFFER_ZONE_BANNER
    }

    private Context context;
    private LoopViewPager viewPager;
    private NestedScrollView scrollView;
    private ArrayList images;
    private boolean loopEnabled;
    private PlaybackCallback callback;
    private BannerType bannerType;
    private int startIndex;

    /**
     * Every field is assigned before showBannerImages runs, because the adapter and the listener
     * read them. viewPager and callback are used without null checks, but scrollView may be null.
     */
    public BannerHelper(Context context, NestedScrollView scrollView, LoopViewPager viewPager, ArrayList images, boolean loopEnabled, PlaybackCallback callback, BannerType bannerType, int startIndex) {
        this.context = context;
        this.viewPager = viewPager;
        this.loopEnabled = loopEnabled;
        this.images = images;
        this.callback = callback;
        this.bannerType = bannerType;
        this.startIndex = startIndex;
        // A null scrollView leaves the field null, and every later use checks it first.
        if (scrollView != null)
            this.scrollView = scrollView;
        showBannerImages();
    }


    private void showBannerImages() {
        Logger.getInstance().logError("BannerHelper", "showBannerImages:" + images);
        boolean showNavigationIcon = false;

        // Only HOME_BANNER shows the navigation icon. The other two types pass false to the
        // adapter.
        if (bannerType == BannerType.HOME_BANNER) {
            showNavigationIcon = true;
        }
        viewPager.setAdapter(new BannerPagerAdapter(context, loopEnabled, images, callback, showNavigationIcon, startIndex));
        viewPager.setOnInterceptTouchEvent(new LoopViewPager.OnInterceptTouchListener() {
            // The listener instance outlives single events, so downX and downY carry the raw
            // screen position of the last ACTION_DOWN into the later MOVE events. touchSlop is a
            // fixed 30 pixels, not scaled by density.
            int downX = 0, downY = 0;
            int touchSlop = 30;

            @Override
            public boolean onInterceptTouch(MotionEvent motionEvent) {
                Logger.getInstance().logError("onTouch", motionEvent.getAction() + "");
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) motionEvent.getRawX();
                        downY = (int) motionEvent.getRawY();
                        Logger.getInstance().logError("onTouch", "ACTION_MOVE");
                        callback.onError();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // With a press at (100,200), a move to (110,260) gives dx=10 and dy=60, so
                        // the vertical branch runs. A move to (150,210) gives dx=50 and dy=10, so
                        // the horizontal branch runs. If both distances are 30 or less, or they
                        // are equal, nothing changes.
                        int distanceX = Math.abs((int) motionEvent.getRawX() - downX);
                        int distanceY = Math.abs((int) motionEvent.getRawY() - downY);
                        if (distanceY > distanceX && distanceY > touchSlop) {
                            // Vertical drag: let the outer scroll view take over
                            viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                            if (scrollView != null)
                                scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                            callback.onStart();
                        } else if (distanceX > distanceY && distanceX > touchSlop) {
                            // Horizontal drag: keep the gesture in the pager
                            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
                            if (scrollView != null)
                                scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                            Logger.getInstance().logError("onTouch", "ACTION_MOVE");
                            callback.onStart();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // Release and cancel both hand interception back to both parents, so the next
                    // gesture starts undecided.
                    case MotionEvent.ACTION_UP:
                        if (scrollView != null)
                            scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                        viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                        callback.onStop();
                        Logger.getInstance().logError("onTouch", "ACTION_UP");
                        break;
                }
                // The listener always returns false and never claims the event itself. It only
                // steers the parents' interception.
                return false;
            }
        });
    }
}
