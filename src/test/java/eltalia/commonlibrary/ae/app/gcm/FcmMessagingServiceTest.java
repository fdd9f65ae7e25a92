/*
 * Drives the push service directly with built RemoteMessages and reads what the shadow
 * NotificationManager holds. It then replays a notification's saved tap intent into HomeActivity
 * to see which screen home starts from the payload. The stub server rule serves the whole class.
 * await polls until the expected state appears, since a notification may not be posted yet when
 * onMessageReceived returns.
 */
package eltalia.commonlibrary.ae.app.gcm;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message becomes a notification; its tap opens home, which opens the payload's page. */
@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void messageBecomesNotificationWhoseTapOpensThePayloadsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first entry of the appurl array names the page type and the product id; this exact
        // string must come back on the tap intent.
        String payload = "{\"appurl\":[{\"pagetype\":\"productdetail\",\"prodId\":\"P2001\"}]}";
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("payload", payload).addData("title", "Big sale").addData("subtitle", "Prams half price")
                .addData("messageid", "m1").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification rather than checking at once, which could run before
        // the service posts.
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Big sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The content PendingIntent's saved intent is what a tap would send, so it can be checked
        // and replayed without a real tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(payload, tap.getStringExtra("payload"));
        // Setting home up with the tap intent makes it read the payload and start the product
        // page; the shadow application records that start.
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("ae.eltalia.shopping.parenting.activity.ProductDetailsActivity", opened.getComponent().getClassName());
        // The payload's prodId P2001 reaches the product screen under the ProductId extra.
        assertEquals("P2001", opened.getStringExtra("ProductId"));
    }

    @Test
    public void homepagePushTapFallsOnTheHomeItOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built by hand without the service, because only home's routing of the homepage type is
        // under test.
        Intent tap = new Intent(app, HomeActivity.class).putExtra("payload", "{\"appurl\":[{\"pagetype\":\"homepage\"}]}");
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // the home page type starts home again: singleTop hands it to the home on top instead of a second one
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP,
                app.getPackageManager().getActivityInfo(opened.getComponent(), 0).launchMode);
    }

    /**
     * Puts the sent time in the google.sent_time data field, so tests can vary the message id and
     * the sent time separately; the subtitle is the same for every message.
     */
    private static RemoteMessage message(String id, long sentTime, String title, String payload) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("payload", payload).addData("title", title)
                .addData("subtitle", "Prams half price").addData("messageid", id).addData("google.sent_time", String.valueOf(sentTime)).build();
    }

    @Test
    public void repeatedShortOrUnroutableMessagesPostNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        String shop = "{\"appurl\":[{\"pagetype\":\"cart\"}]}";
        service.onMessageReceived(message("a1", 1001, "Big sale", shop));
        // Waiting for the first post means it is already recorded when the repeats arrive.
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        // a2 repeats a1's sent time, the second a1 repeats its id, a3 has a one-letter title and
        // a4's payload has no appurl array; none of these may post.
        service.onMessageReceived(message("a2", 1001, "Same sent time", shop));
        service.onMessageReceived(message("a1", 1002, "Same message id", shop));
        service.onMessageReceived(message("a3", 1003, "B", shop));
        service.onMessageReceived(message("a4", 1004, "No page", "{\"pagetype\":\"cart\"}"));
        // A community payload in communityAppUrl still posts, so the expected titles are this one
        // and the first message's.
        service.onMessageReceived(message("a5", 1005, "Community", "{\"communityAppUrl\":[{\"pagetype\":\"communitysearch\",\"searchText\":\"colic\"}]}"));
        List<String> titles = new ArrayList<>();
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            titles.add(posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
        // Sorting makes the check independent of the order in which the manager returns
        // notifications.
        Collections.sort(titles);
        assertEquals("[Big sale, Community]", titles.toString());
    }
}
