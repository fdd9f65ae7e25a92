/*
 * Drives the diet plan screen against a stub server that every test in the class shares. Each test
 * starts the plan through IntentUtils, takes back the intent that call recorded on the
 * application, and builds the activity from it with Robolectric. The tests then wait for the
 * server's articles to bind and check the texts shown. They also check the share and like actions
 * of the row at adapter position 4, and the read-more path. That path touches the row, hands a
 * converted link to the page opener and reloads the plan to see the counted view.
 */
package eltalia.parenting.app.dietPlan.dietPlan;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.common.RedirectionUtils;
import app.model3.ShareModel;
import app.res.ColorRes;
import app.res.ViewIds;
import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.parenting.app.TrackerSession;
import eltalia.parenting.app.community.CommunityWebViewActivity;

import java.lang.reflect.Field;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DietPlanTest {
    /**
     * One stub server serves the whole class, so a like or view count changed by one test can
     * still be there for the next.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theChildsStageAndItsArticlesShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric the start call records its intent on the application instead of
        // launching; getNextStartedActivity takes it back so the activity can be built and driven
        // through setup and visible.
        IntentUtils.startDietPlan(TrackerSession.signIn(), "101", false, "", "communitydietplan");
        DietPlanActivity plan = Robolectric.buildActivity(DietPlanActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView articles = plan.findViewById(ViewIds.Ma);
        // Both parts are needed: the first alone passes as soon as an adapter is attached, even
        // while it still has no items.
        await(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() > 0);
        // Checked only after items exist, so the height reflects a laid-out list rather than an
        // empty one.
        assertTrue("the articles have no room on the screen", articles.getHeight() > 0);
        await(() -> TrackerSession.shown(articles).contains("Family meals for your toddler")); // the list scrolls to the child's stage
        await(() -> TrackerSession.shown(plan.findViewById(ViewIds.Z1)).contains("12 - 24 Months"));
    }

    @Test
    public void thePregnancyPlanIsTheMothersAtHerMonth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Compared with the first test, the id is empty and the last argument differs; the
        // expected texts below are the ones this start leads to.
        IntentUtils.startDietPlan(TrackerSession.signIn(), "", false, "", "communitydietplanpregnants");
        DietPlanActivity plan = Robolectric.buildActivity(DietPlanActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView articles = plan.findViewById(ViewIds.Ma);
        await(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() > 0);
        await(() -> TrackerSession.shown(articles).contains("Protein at every meal"));
        await(() -> TrackerSession.shown(plan.findViewById(ViewIds.Z1)).contains("5 Months"));
    }

    @Test
    public void anArticlesShareShowsItsWordAndSharesThatArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startDietPlan(TrackerSession.signIn(), "", false, "", "communitydietplanpregnants");
        DietPlanActivity plan = Robolectric.buildActivity(DietPlanActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView articles = plan.findViewById(ViewIds.Ma);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the wait checks the holder before the next line dereferences it.
        await(() -> articles.findViewHolderForAdapterPosition(4) != null && TrackerSession.shown(articles).contains("Protein at every meal"));
        View share = articles.findViewHolderForAdapterPosition(4).itemView.findViewById(ViewIds.articleShare);
        assertEquals("Share|", TrackerSession.texts(share));
        assertTrue("the Share has no room", share.getWidth() > 0 && share.getHeight() > 0);
        share.performClick();
        Intent sheet = shadowOf(plan).getNextStartedActivity();
        assertEquals(Share.class.getName(), sheet.getComponent().getClassName());
        // The share sheet receives the ShareModel as a serializable extra; its article URL must
        // end with the same article id, 605, that the read-more test follows.
        assertTrue(((ShareModel) sheet.getSerializableExtra(Share.SHARE_MODEL_KEY)).getArticleUrl().endsWith("/articles/605"));
    }

    @Test
    public void anArticlesLikeShowsItsWordAndLikesThatArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startDietPlan(TrackerSession.signIn(), "", false, "", "communitydietplanpregnants");
        DietPlanActivity plan = Robolectric.buildActivity(DietPlanActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView articles = plan.findViewById(ViewIds.Ma);
        await(() -> articles.findViewHolderForAdapterPosition(4) != null && TrackerSession.shown(articles).contains("Protein at every meal"));
        TextView like = articles.findViewHolderForAdapterPosition(4).itemView.findViewById(ViewIds.articleReadMore);
        assertEquals("Like", like.getText().toString());
        // plain before, in the accent once liked, as the app's other article likes
        assertEquals(ContextCompat.getColor(app, ColorRes.defaultTextColor), like.getCurrentTextColor());
        like.performClick();
        // The count is checked through the row at position 4 fetched again, since the row may be
        // rebound after the click.
        await(() -> TrackerSession.texts(articles.findViewHolderForAdapterPosition(4).itemView).contains("1 Like|"));
        assertEquals(ContextCompat.getColor(app, ColorRes.likedTextColor), ((TextView) articles.findViewHolderForAdapterPosition(4).itemView.findViewById(ViewIds.articleReadMore)).getCurrentTextColor());
    }

    @Test
    public void anArticlesReadMoreOpensThatArticleAndCountsHerView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startDietPlan(TrackerSession.signIn(), "", false, "", "communitydietplanpregnants");
        DietPlanActivity plan = Robolectric.buildActivity(DietPlanActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView articles = plan.findViewById(ViewIds.Ma);
        await(() -> articles.findViewHolderForAdapterPosition(4) != null && TrackerSession.shown(articles).contains("Protein at every meal"));
        // a finger on the underlined Read More
        View readMore = articles.findViewHolderForAdapterPosition(4).itemView.findViewById(ViewIds.articleBookmark), root = plan.getWindow().getDecorView();
        // Window position plus half the size gives the tap point: a view at (40, 300) that is 120
        // by 30 is touched at (100, 315).
        int[] at = new int[2];
        readMore.getLocationInWindow(at);
        // The down and up go through the decor view 50 ms apart, so the touch takes the window's
        // normal dispatch path to whatever view lies at that point, unlike performClick on a
        // chosen view.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + readMore.getWidth() / 2f, at[1] + readMore.getHeight() / 2f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + readMore.getWidth() / 2f, at[1] + readMore.getHeight() / 2f, 0));
        await(() -> TrackerSession.texts(articles.findViewHolderForAdapterPosition(4).itemView).contains("1 View|"));
        // the link converter is asked for the article's link, whose fields open its page
        RedirectionUtils converter = RedirectionUtils.getInstance(plan, "", null);
        // The converter's WebView is private, so reflection reads it to inspect the last
        // JavaScript it was asked to evaluate.
        Field page = RedirectionUtils.class.getDeclaredField("webView");
        page.setAccessible(true);
        // The expected text carries its slashes escaped as "\/", the form in which the article
        // link appears inside the evaluated script.
        assertTrue(shadowOf((WebView) page.get(converter)).getLastEvaluatedJavascript().contains("\\/articles\\/605?pagetype=communitywebview&communityWebViewUrl="));
        // The bridge is called directly with the JSON reply the page would send, built on the stub
        // server's base URL from the app.server.url property; its fields must lead the converter
        // to start CommunityWebViewActivity.
        converter.new JavascriptBridge().onConvertingJson("{\"appurl\":[{\"pagetype\":\"communitywebview\",\"communityWebViewUrl\":\"" + System.getProperty("app.server.url") + "/articles/605?amp\"}]}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("webView_url").endsWith("/articles/605?amp"));
        // her view is kept: the plan opened again counts it
        DietPlanActivity again = Robolectric.buildActivity(DietPlanActivity.class, plan.getIntent()).setup().visible().get();
        RecyclerView counted = again.findViewById(ViewIds.Ma);
        await(() -> counted.findViewHolderForAdapterPosition(4) != null && TrackerSession.texts(counted.findViewHolderForAdapterPosition(4).itemView).contains("Protein at every meal|Eggs, fish, chicken and pulses for the baby's growth.|Read More|1 View|"));
    }
}
