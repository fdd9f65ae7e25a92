/*
 * Opens React pages the way the menu does and returns the texts they draw, for this class and for
 * other tests that call open. open launches a page type from a bare activity and takes the started
 * intent. It then builds whichever activity class that intent names, waits until some text
 * contains "PAGE_TYPE" and returns every text in the window joined by newlines. The tests seed the
 * wish list and the recently viewed list, or set an offer id, and look for those values in the
 * returned text.
 */
package ae.eltalia.shopping.parenting.react;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.start.StubServerRule;
import ae.eltalia.shopping.parenting.utils.RecentlyViewedList;
import ae.eltalia.shopping.parenting.utils.WishListManager;
import app.common.ActivityLauncherUtils;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A guest's shortlist and recently viewed products reach their React pages (run up to the React stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ShortListReactActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Convenience overload for pages that need only a page type.
     */
    public static String open(String pageType) throws Exception {
        PageTypeModel page = new PageTypeModel();
        page.setPageTypeValue(pageType);
        return open(page);
    }

    /** Launches the menu's page type as the menu does and returns the texts of the React page it opens. */
    public static String open(PageTypeModel page) throws Exception {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncherUtils.launchPageType(menu, page, "", "");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The activity class is taken from the intent's component, so the test follows whatever
        // the launcher chose; asSubclass throws ClassCastException if that class is not an
        // Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Without this wait the texts could be read before the page has drawn its props.
        StubServerRule.await(() -> texts(screen.getWindow().getDecorView()).contains("PAGE_TYPE"));
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first and pre-order: each TextView's text is followed by a newline, other views add
     * nothing, and children are appended in order.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void guestListsReachTheirPages() throws Exception {
        Activity product = Robolectric.buildActivity(Activity.class).setup().get();
        new WishListManager(product).addItem("P1001");
        new RecentlyViewedList(product).addItem("P2001");

        String shortlist = open("myshortlist");
        // The quoted value is matched with no closing quote, so this passes for any list that
        // starts with P1001.
        assertTrue(shortlist, shortlist.contains("PAGE_TYPE: myshortlist") && shortlist.contains("\"savedList\":\"P1001"));
        String recent = open("myrecentlyviewed");
        assertTrue(recent, recent.contains("PAGE_TYPE: myrecentlyviewed") && recent.contains("\"savedList\":\"P2001"));
    }

    @Test
    public void featuredOffersPageGetsItsOfferId() throws Exception {
        PageTypeModel offers = new PageTypeModel();
        offers.setPageTypeValue("featuredoffernewreact");
        // The cpid set here is expected back as fc_cpid in the page's props.
        offers.setCpid("7001");
        String page = open(offers);
        assertTrue(page, page.contains("PAGE_TYPE: featuredoffernewreact") && page.contains("\"fc_cpid\":\"7001\""));
    }
}
