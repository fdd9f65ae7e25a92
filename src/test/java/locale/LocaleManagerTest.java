/*
 * Checks the menu's language switch in both directions: the first change restarts the app at the
 * splash screen with its task cleared and turns the language to Arabic, where newly started
 * activities lay out right to left. A second change through the same page type returns the
 * language to English, and a fresh activity lays out left to right.
 */
package locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import ae.eltalia.shopping.parenting.activity.AccLandingMenuActivity;
import ae.eltalia.shopping.parenting.activity.AccNewSplashActivity;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import app.common.ActivityLauncherUtils;
import app.common.AppUtils;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu's language switch: the app restarts in Arabic, right to left, and the next switch brings English back. */
@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void changeLanguageRestartsTheAppInArabicThenBackInEnglish() {
        Application app = RuntimeEnvironment.getApplication();
        // The menu starts in English before any switch.
        Activity screen = Robolectric.setupActivity(AccLandingMenuActivity.class);
        assertEquals("en", AppUtils.getLanguageCode());
        PageTypeModel change = new PageTypeModel();
        // The "changeLanguage" page type is what the launcher treats as the language switch.
        change.setPageTypeValue("changeLanguage");
        ActivityLauncherUtils.launchPageType(screen, change, "", "");

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(AccNewSplashActivity.class.getName(), restart.getComponent().getClassName());
        // The clear-task flag means the restart replaces the existing activities rather than
        // stacking on them.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("ar", AppUtils.getLanguageCode());
        // A newly set-up activity is needed to see the new locale, since the menu created earlier
        // kept its configuration.
        Activity again = Robolectric.setupActivity(AccLandingMenuActivity.class);
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.getResources().getConfiguration().getLayoutDirection());

        // The same change object is reused, so the switch toggles from Arabic back to English.
        ActivityLauncherUtils.launchPageType(again, change, "", "");
        assertEquals("en", AppUtils.getLanguageCode());
        assertEquals(View.LAYOUT_DIRECTION_LTR, Robolectric.setupActivity(AccLandingMenuActivity.class).getResources().getConfiguration().getLayoutDirection());
    }
}
