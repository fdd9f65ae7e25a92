/*
 * Drives the app's cold start under Robolectric against the stub server, whose class rule sets
 * app.server.url before the test method runs. The test checks that the package's launch intent
 * names the splash activity and runs it, then uses await to pump the main looper until the splash
 * records a start of HomeActivity. Home is built from that recorded intent. The test then waits
 * for the server's home page and menu to fill in, opens the drawer, and follows the guest's
 * Register link and the account button.
 */
package ae.eltalia.shopping.parenting.start;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.AccLandingMenuActivity;
import ae.eltalia.shopping.parenting.activity.AccNewSplashActivity;
import ae.eltalia.shopping.parenting.application.AppController;
import app.common.AuthMode;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start as Android runs it, against the stub server: Application, launcher, home, menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * Static, so the rule's before() runs once ahead of the test and the app reads the stub
     * server's address.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void launcherReachesHomeWithTheServersHomePageAndItsMenus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppController);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AccNewSplashActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(AccNewSplashActivity.class, launcher).setup();

        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent. getNextStartedActivity removes it
        // from the queue, so the intent must be caught on the poll that finds it.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        // Robolectric only records started activities, so Home is built from the recorded intent,
        // keeping its extras.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup().get();

        LinearLayout page = home.findViewById(R.id.home_container);
        await(() -> page.getChildCount() == 4);
        // The fourth component's ripple view carries its PageTypeModel as its tag. P2001 shows the
        // page came from the server's data.
        PageTypeModel last = (PageTypeModel) page.getChildAt(3).findViewById(R.id.free_height_ripple).getTag();
        assertEquals("P2001", last.getProdId());

        RecyclerView menu = home.findViewById(R.id.home_menu_list);
        // The adapter is set only after the menu loads, so it is checked for null before its
        // count.
        await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 16);
        home.findViewById(R.id.home_menu).performClick();
        DrawerLayout drawer = home.findViewById(R.id.home_drawer);
        await(() -> drawer.isDrawerOpen(menu));

        // A guest's drawer header offers Login and Register; Register opens the registration page.
        TextView register = menu.findViewById(R.id.tvRegister);
        assertEquals("Register", register.getText().toString());
        register.performClick();
        assertEquals(AuthMode.REGISTER, shadowOf(app).getNextStartedActivity().getSerializableExtra("SCREEN_TYPE"));

        home.findViewById(R.id.home_account).performClick();
        // The Register intent was already taken off the queue above, so the next one is the
        // account button's.
        Intent account = shadowOf(app).getNextStartedActivity();
        assertEquals(AccLandingMenuActivity.class.getName(), account.getComponent().getClassName());
    }
}
