package eltalia.parenting.app.dietPlan.dietPlan;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.model3.ShareModel;
import app.res.ViewIds;
import eltalia.commonlibrary.ae.app.utils.Share;
import eltalia.parenting.app.TrackerSession;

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
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void theChildsStageAndItsArticlesShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startDietPlan(TrackerSession.signIn(), "101", false, "", "communitydietplan");
        DietPlanActivity plan = Robolectric.buildActivity(DietPlanActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView articles = plan.findViewById(ViewIds.Ma);
        await(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() > 0);
        assertTrue("the articles have no room on the screen", articles.getHeight() > 0);
        await(() -> TrackerSession.shown(articles).contains("Family meals for your toddler")); // the list scrolls to the child's stage
        await(() -> TrackerSession.shown(plan.findViewById(ViewIds.Z1)).contains("12 - 24 Months"));
    }

    @Test
    public void thePregnancyPlanIsTheMothersAtHerMonth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        await(() -> articles.findViewHolderForAdapterPosition(4) != null && TrackerSession.shown(articles).contains("Protein at every meal"));
        View share = articles.findViewHolderForAdapterPosition(4).itemView.findViewById(ViewIds.articleShare);
        assertEquals("Share|", TrackerSession.texts(share));
        assertTrue("the Share has no room", share.getWidth() > 0 && share.getHeight() > 0);
        share.performClick();
        Intent sheet = shadowOf(plan).getNextStartedActivity();
        assertEquals(Share.class.getName(), sheet.getComponent().getClassName());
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
        int unliked = like.getCurrentTextColor();
        like.performClick();
        await(() -> TrackerSession.texts(articles.findViewHolderForAdapterPosition(4).itemView).contains("1 Like|"));
        assertNotEquals(unliked, ((TextView) articles.findViewHolderForAdapterPosition(4).itemView.findViewById(ViewIds.articleReadMore)).getCurrentTextColor());
    }
}
