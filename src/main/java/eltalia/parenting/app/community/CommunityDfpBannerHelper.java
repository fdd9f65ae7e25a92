/*
 * Attaches a paging adapter built from imageList to the given CommunityLoopViewPager, then
 * installs a touch interceptor that decides, gesture by gesture, whether the pager's parent may
 * take over the touch stream. The constructor stores its four arguments and calls setUp straight
 * away, so the pager is fully wired when construction returns. The same PlaybackCallback goes to
 * the adapter and to the interceptor. The interceptor calls onError on each press, onStart on each
 * move past the threshold along a dominant axis, and onStop on release or cancel.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.view.MotionEvent;

import callbacks2.PlaybackCallback;

import eltalia.parenting.app.viewPager.CommunityLoopViewPager;

import java.util.ArrayList;

import app.log.Logger;

public class CommunityDfpBannerHelper {

    private final String tag = "CommunityDfpBannerHelper";

    private Context context;
    private CommunityLoopViewPager viewPager;
    private ArrayList imageList;
    private PlaybackCallback listener;

    public CommunityDfpBannerHelper(Context context, CommunityLoopViewPager viewPager, ArrayList imageList, PlaybackCallback listener) {

        this.context = context;
        this.viewPager = viewPager;
        this.imageList = imageList;
        this.listener = listener;

        setUp();

    }

    /**
     * The adapter is set before the interceptor, and both read the fields the constructor has just
     * filled, so setUp must not run before those assignments.
     */
    private void setUp() {

        Logger.getInstance().logError(tag, "mBannerImageList:" + imageList.toString());

        viewPager.setAdapter(new CommunityDfpViewPagerAdapter(context, imageList, listener));

        viewPager.setOnInterceptTouchEvent(new CommunityLoopViewPager.InterceptTouchListener() {

            // The press position lives in the anonymous listener, so it survives across calls and
            // each later move is measured from the start of the current gesture in raw screen
            // coordinates.
            private int downX, downY;
            private int threshold = 30; // in pixels

            @Override
            public boolean onIntercept(MotionEvent event) {
                Logger.getInstance().logError("onTouch", "" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        Logger.getInstance().logError("onTouch", "ACTION_MOVE");
                        listener.onError();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();

                        int dX = Math.abs(moveX - downX);
                        int dY = Math.abs(moveY - downY);

                        // The dominant axis must also pass the threshold. For example, a press at
                        // (100,100) and a move to (150,110) give dX 50 and dY 10, so the parent is
                        // told not to intercept. A move with dX equal to dY, or one under 30
                        // pixels, takes neither branch and leaves the parent's state as it was.
                        if (dY > dX && dY > threshold) {
                            viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                            listener.onStart();
                        } else if (dX > dY && dX > threshold) { // gesture is horizontal... send disallow signal;
                            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
                            Logger.getInstance().logError("onTouch", "ACTION_MOVE");
                            listener.onStart();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Clearing the disallow request on up or cancel lets the parent intercept
                        // again before the next gesture starts.
                        viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                        listener.onStop();
                        Logger.getInstance().logError("onTouch", "ACTION_UP");
                        break;
                    default:
                        break;
                }
                // Returns false for every action, including the ones that changed the parent's
                // interception state above.
                return false;
            }

        });
    }

}
