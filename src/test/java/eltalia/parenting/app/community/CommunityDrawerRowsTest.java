/*
 * Checks that launching the drawer's question and discussion page types through
 * ActivityLauncherUtils opens the community landing with the matching select_tab extra. The tab
 * list is set in AppConfig first, and the expected indices 1 and 2 match the places of qna and
 * discussions in that list when home counts as 0.
 */
package eltalia.parenting.app.community;

import static eltalia.parenting.app.community.CommunityScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.common.ActivityLauncherUtils;
import app.config.AppConfig;
import eltalia.commonlibrary.api.network.model.AppConfigurationModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The community drawer's "Parenting questions" and "Discussions" rows, launched as the drawer launches its rows. */
@RunWith(StartDriver.Host.class)
public class CommunityDrawerRowsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void parentingQuestionsAndDiscussionsRowsOpenTheirTabs() throws Exception {
        signIn();
        AppConfigurationModel tabs = new AppConfigurationModel();
        // The tab string lists home, qna and discussions in that order, each key followed by its
        // label after '~'.
        tabs.setCommunityTabs("home~Home#qna~Questions#discussions~Discussions");
        AppConfig.getInstance().setCommunityTabsConfiguration(tabs);
        Activity drawer = Robolectric.setupActivity(Activity.class);
        // Each row pairs a page type value with the select_tab it should produce; the page type
        // doubles as the assertion message, so a failure names its row.
        String[][] rows = {{"communityparentingqueries", "1"}, {"communitydiscussionlanding_uae", "2"}};
        for (String[] row : rows) {
            PageTypeModel item = new PageTypeModel();
            item.setPageTypeValue(row[0]);
            ActivityLauncherUtils.launchPageType(drawer, item, "", "");
            // Each launch is read back straight away, so one row's intent cannot be taken for
            // another's.
            Intent opened = shadowOf(drawer).getNextStartedActivity();
            assertEquals(row[0], CommunityLandingActivity.class.getName(), opened.getComponent().getClassName());
            // select_tab defaults to -1 when missing, a value no row expects, so a launch without
            // the extra fails.
            assertEquals(row[0], Integer.parseInt(row[1]), opened.getIntExtra("select_tab", -1));
        }
    }
}
