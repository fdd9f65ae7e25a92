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
        String payload = "{\"appurl\":[{\"pagetype\":\"productdetail\",\"prodId\":\"P2001\"}]}";
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("payload", payload).addData("title", "Big sale").addData("subtitle", "Prams half price")
                .addData("messageid", "m1").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Big sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(payload, tap.getStringExtra("payload"));
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("ae.eltalia.shopping.parenting.activity.ProductDetailsActivity", opened.getComponent().getClassName());
        assertEquals("P2001", opened.getStringExtra("ProductId"));
    }
}
