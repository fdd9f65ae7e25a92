/*
 * Starts the app's background services and downloads under Robolectric against the stub server,
 * then checks what each leaves behind: preferences, the config tabs, the category landing table, a
 * downloaded file, a local broadcast, the user profile, and cleared alarms and notifications. Each
 * service is built with buildService and driven by a direct call to onHandleWork, startCommand or
 * onTaskRemoved, since no host starts it here. The work finishes later on other threads, so each
 * test hands await a condition before its assertions.
 */
package ae.eltalia.shopping.parenting.service;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ae.eltalia.shopping.parenting.HomeActivity;
import ae.eltalia.shopping.parenting.start.StubServerRule;

import app.config.AppPrefsHelper;
import app.config.NetworkUtils;
import app.config.UserProfile;
import app.config3.AppController2;
import app.core.AppManager;
import app.filter3.ListingTypeUrlBuilder;
import app.database2.CatLandingTable;
import app.splash.SplashVideoDownloader;
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.service.AppRemoveCallBackService;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The services and downloads that home and the shop's screens start, run as Android runs them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    /**
     * Static and a ClassRule, so one stub server serves every test of the class; tests reach it
     * through the app.server.url property.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void homeKeepsTheSplashVideoForTheNextStart() throws Exception {
        // setup() takes HomeActivity through create, start and resume; the test relies on that
        // start beginning the splash video download.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The completion flag is checked first, so the URL assertion reads the preference only
        // after the download has finished.
        await(() -> SplashVideoDownloader.getInstance().getBoolean("test", "isSplashVideoCompleted", false));
        assertTrue(AppPrefsHelper.getParentingPrefs().getString("test", "splash_video_file_url", "").endsWith("/images/splash/splashvideo.gif"));
    }

    @Test
    public void configServiceStoresTheCommunityTabsWithBabyNames() throws Exception {
        // onHandleWork is called directly on the test thread instead of through enqueueWork, so no
        // job scheduler is involved.
        ConfigIntentService service = Robolectric.buildService(ConfigIntentService.class).create().get();
        service.onHandleWork(new Intent());
        await(() -> ((List<?>) NetworkUtils.getConfigTabs().get("tabConstant")).contains("babynames"));
        // tabConstant and tabTitle are parallel lists: if "babynames" sits at index 3,
        // tabTitle.get(3) must be "Baby Names".
        int babyNames = ((List<?>) NetworkUtils.getConfigTabs().get("tabConstant")).indexOf("babynames");
        assertEquals("Baby Names", ((List<?>) NetworkUtils.getConfigTabs().get("tabTitle")).get(babyNames));
    }

    @Test
    public void configServiceKeepsTheTypeFiltersThatAListingSendsAPickedTypeUnder() throws Exception {
        Robolectric.buildService(ConfigIntentService.class).create().get().onHandleWork(new Intent());
        // ListingTypeUrlBuilder reads AppManager.appConfig, so it must be set by the config
        // service before the URL is built.
        await(() -> AppManager.appConfig != null);
        PageTypeModel diapers = new PageTypeModel();
        diapers.setSubCatId("101");
        diapers.setType1("2");
        String url = new ListingTypeUrlBuilder(20, 1505, AppManager.appConfig).buildUrlForType(diapers);
        // Percent-decoded, the expected part is filters[1][key]=style&filters[1][values][0]=2: the
        // picked type1 "2" sent under the style filter.
        assertTrue(url, url.contains("filters%5B1%5D%5Bkey%5D=style&filters%5B1%5D%5Bvalues%5D%5B0%5D=2"));
    }

    @Test
    public void categoryLandingServicesStoreEachHomeCategorysPages() throws Exception {
        // Flags 0 and start id 1. Both services are started before the wait, since record "2"
        // needs the pages in column 0 and the template in column 1.
        Robolectric.buildService(CatLandingIntentService.class, new Intent()).create().startCommand(0, 1);
        Robolectric.buildService(CatLandingTempelateIntentService.class, new Intent()).create().startCommand(0, 1);
        await(() -> CatLandingTable.getInstance().containsCategoryId("2") && String.valueOf(CatLandingTable.getInstance().getRecord("2")[0]).contains("Soft Toys")
                && String.valueOf(CatLandingTable.getInstance().getRecord("2")[1]).contains("Plush Elephant, 30 cm"));
        // Pages after the first are empty, so the template holds the first page's products once.
        String template = CatLandingTable.getInstance().getRecord("2")[1];
        // Equal first and last positions mean the id occurs no more than once, so the empty later
        // pages added no repeat of the first page's products.
        assertEquals(template.indexOf("\"product_id\":\"P2001\""), template.lastIndexOf("\"product_id\":\"P2001\""));
    }

    @Test
    public void downloadServiceKeepsTheFetchedFileForTheWebPage() throws Exception {
        String url = System.getProperty("app.server.url") + "/cdn/webview/pdp_index.html";
        Robolectric.buildService(DownloadService.class, new Intent("com.example.sampleuser.graph.action.DOWNLOAD")
                .putExtra("com.example.sampleuser.graph.extra.URL", url)).create().startCommand(0, 1);
        // The test fetches the same URL itself to learn the served bytes, decoded with the default
        // charset exactly as read() decodes the file.
        String served;
        try (InputStream answer = new URL(url).openStream()) {
            served = new String(answer.readAllBytes());
        }
        await(() -> read() != null && read().equals(served));
    }

    /**
     * Answers null while the file is not there yet or cannot be read, so the condition at 101 is
     * false instead of throwing.
     */
    private static String read() {
        try (InputStream file = DownloadService.readWebResFile("pdp_index.html", RuntimeEnvironment.getApplication())) {
            return file == null ? null : new String(file.readAllBytes());
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void notificationCountReachesTheReactScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the anonymous receiver may only capture an effectively
        // final local yet must hand the count back.
        String[] count = new String[1];
        // Registered before the service starts, so its broadcast cannot go out unheard.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count[0] = intent.getStringExtra("count");
            }
        }, new IntentFilter("ae.eltalia.shopping.parenting.notificationCountIntent"));
        // A member who has just signed up has one notification, her welcome.
        new java.net.URL(System.getProperty("app.server.url") + "/login/register?FirstName=Rana&Email=rana%40example.com&Password=rose-1").openStream().close();
        Robolectric.buildService(MergeNotificationCountService.class, new Intent()).create().startCommand(0, 1);
        await(() -> "1".equals(count[0]));
        // Besides broadcasting, the service keeps the count in the other preferences under
        // "keynotificationcount".
        assertEquals(1, AppPrefsHelper.getOtherPrefs().getInt("test", "keynotificationcount", 0));
    }

    @Test
    public void personalDetailsServiceKeepsTheSignedInUsersDetails() throws Exception {
        String server = System.getProperty("app.server.url");
        new URL(server + "/login/register?FirstName=Huda&Email=huda%40example.com&Password=lily-2").openStream().close();
        UserProfile profile = UserProfile.getInstance(RuntimeEnvironment.getApplication());
        // The login model holds no first name, so "Huda" can only come from the server's record of
        // the registration at 132.
        profile.saveLoginUser(new LoginModel("auth-5001", "huda@example.com", "5001"));
        Robolectric.buildService(PersonalDetailsService.class, new Intent()).create().startCommand(0, 1);
        await(() -> "Huda".equals(UserProfile.getInstance().getFirstName()));
    }

    @Test
    public void removingTheTaskClearsTheKickSessionsNotificationAndExitAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The alarm is scheduled here and asserted at 144, so that 149 proves onTaskRemoved
        // cancelled it.
        AppController2.getInstance().setupExitCheckAlarm();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.notify(12345, new Notification.Builder(app, "kick").setContentTitle("Kick counter").build());

        // The service is built from the next intent the app started, so it gets that start's
        // extras; onTaskRemoved gets a null root intent.
        Robolectric.buildService(AppRemoveCallBackService.class, shadowOf(app).getNextStartedService()).create().get().onTaskRemoved(null);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
