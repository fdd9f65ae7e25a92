package eltalia.parenting.app.microbloging;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.community.CommunityScreens.shows;
import static eltalia.parenting.app.community.CommunityScreens.signIn;

import android.app.Activity;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A signed-in parent's blogs and the blog editor, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityMyBlogTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void myBlogsListTheServersBlogsByStatus() throws Exception {
        signIn();
        Activity screen = open(c -> IntentUtils.startMyBlog(c, false, ""));
        await(() -> shows(screen, "PUBLISHED") && shows(screen, "DRAFT") && shows(screen, "Rania") && shows(screen, "2026-12-10"));
    }

    @Test
    public void theBlogEditorOpensWithItsMarkedLabels() throws Exception {
        signIn();
        Activity screen = open(c -> IntentUtils.startWriteBlog(c, "", false));
        await(() -> shows(screen, "Blog title*") && shows(screen, "Write your blog*"));
    }
}
