/*
 * Promotional screen for becoming a blogger: an image slider that advances on its own, a
 * proportionally sized header, an info list and a button that routes by login state. A logged-out
 * user is sent to the profile login flow, a logged-in user without a valid session to the profile
 * detail flow, and any other user straight to WriteYourBlogActivity. When a profile flow returns
 * with any code other than 23 and the session is now valid, the screen hands off to
 * IntentUtils.startBlogWriteOrBecomeBlogger and closes. A Timer drives the slider and is cancelled
 * in onDestroy.
 */
package eltalia.parenting.app.microbloging.becomeablogger;

import analytics.IntentUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.analytics5.AnalyticsEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.ViewSizeUtils;
import app.config.UserProfile;
import app.feeding.ui.InfoListAdapter;
import app.feeding.ui.TabPagerAdapter;
import app.log.Logger;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.parenting.app.community.BaseCommunityActivity;
import eltalia.parenting.app.community.MyProfileActivity;
import eltalia.parenting.app.microbloging.writeblog.WriteYourBlogActivity;

import java.util.Timer;
import java.util.TimerTask;

public class BecomeABloggerActivity extends BaseCommunityActivity {

    private String logTag = "BecomeABloggerActivity";
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private ImageView headerImage;
    private RecyclerView bloggerRecyclerView;
    private LinearLayout becomeBloggerButton;
    private String screenName = "my_blogs|Become_A_Blogger|Community";
    /**
     * Index of the next slide the timer shows; it climbs from 0 and stops at 7.
     */
    private int currentPage = 0;
    private Timer slideTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_become_a_blogger);
        hideBottomButton();
        showToolbarTitle(getString(StringRes.become_a_blogger), null);

        AnalyticsEvents.trackEvent(screenName);
        FirebaseAnalyticsHelper.trackWriteForUsTabUsed(this);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(ViewIds.vpImageSlider);
        String[] images = getResources().getStringArray(ArrayIds.become_blogger_image_list);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), images);
        viewPager.setAdapter(pagerAdapter);
        ViewSizeUtils.setProportionalSize(this, viewPager, 1f, 1.7f);
        headerImage = (ImageView) findViewById(ViewIds.ivHeader);
        ViewSizeUtils.setProportionalSize(this, headerImage, 2.2f, 5.6f);
        startAutoSlide();
        bloggerRecyclerView = (RecyclerView) findViewById(ViewIds.rvBloggers);
        becomeBloggerButton = (LinearLayout) findViewById(ViewIds.llBecomeABlogger);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bloggerRecyclerView.setLayoutManager(layoutManager);
        InfoListAdapter infoListAdapter = new InfoListAdapter(this);
        bloggerRecyclerView.setAdapter(infoListAdapter);
        bloggerRecyclerView.setNestedScrollingEnabled(false);

        // The tap is tracked before routing, so every tap is counted whatever path follows.
        becomeBloggerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.trackBlogCreateFirst(screenName);
                if (!UserProfile.getInstance().isLoggedIn()) {
                    IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.MENU_LOGIN, getString(StringRes.become_blogger_login_message), "", false);
                } else if (!UserProfile.getInstance().isUserSessionValid()) {
                    IntentUtils.startMyProfileForResult(context, MyProfileActivity.ProfileFlowType.PROFILE_DETAIL, getString(StringRes.become_blogger_login_message), "", false);
                } else {
                    Intent mIntent = new Intent(context, WriteYourBlogActivity.class);
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * The Timer runs on its own background thread, so each tick posts the runnable to a Handler
     * bound to the thread that called this method, and setCurrentItem therefore runs on that
     * thread. The first tick comes after 500 ms and later ticks come every 2500 ms, showing pages
     * 0, 1 and so on up to 7. Page 7 appears at about 500 + 7 × 2500 = 18000 ms, and the timer is
     * cancelled in that same run, so the slider stays on that page.
     */
    private void startAutoSlide() {

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                try {
                    viewPager.setCurrentItem(currentPage, true);
                    if (currentPage == 7) {
                        slideTimer.cancel();
                    } else {
                        currentPage++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        slideTimer = new Timer();
        slideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    handler.post(runnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500, 2500);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no further slide changes are posted after the screen is destroyed.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Left empty: this screen has nothing to reload.
     */
    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean isNewUser, int childrenCount) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().logDebug(logTag, "requestcode:"+requestCode+" resultCode:"+resultCode);

        // Any result except 23 leads to a session check, whatever the request code; if the session
        // is valid, this screen is replaced by the next blogging step.
        if (resultCode != 23) {
            if (UserProfile.getInstance().isUserSessionValid()) {
                IntentUtils.startBlogWriteOrBecomeBlogger(this, false);
                finish();
            }
        }
    }
}
