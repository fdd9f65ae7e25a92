package eltalia.parenting.app.probe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import analytics.IntentUtils;
import eltalia.parenting.app.TrackerSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    void probe(String name, Consumer<Activity> launch) throws Exception {
        System.out.println("=== PROBE " + name);
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = TrackerSession.signIn();
        launch.accept(caller);
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            for (int i = 0; i < 60; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
            System.out.println("=== TEXTS " + name + ": " + TrackerSession.texts(a.getWindow().getDecorView()));
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("=== NEXT " + name + ": " + next);
        } catch (Throwable t) {
            System.out.println("=== CRASH " + name + ": " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test public void teeth() throws Exception { System.setProperty("app.server.url", System.getenv("PROBE_URL")); probe("teeth", c -> IntentUtils.startBabyAllatorTracker(c, 0, false)); }
    @Test public void kick() throws Exception { System.setProperty("app.server.url", System.getenv("PROBE_URL")); probe("kick", c -> IntentUtils.startFetusMovementTracker(c, 0, false)); }
    @Test public void growth() throws Exception { System.setProperty("app.server.url", System.getenv("PROBE_URL")); probe("growth", c -> IntentUtils.startGrowthChart(c, "101", "", null, 0, false, "", "", false, "", false, "")); }
    @Test public void feed() throws Exception { System.setProperty("app.server.url", System.getenv("PROBE_URL")); probe("feed", c -> IntentUtils.startBreastFeedingLanding(c, false)); }
    @Test public void diet() throws Exception { System.setProperty("app.server.url", System.getenv("PROBE_URL")); probe("diet", c -> IntentUtils.startDietPlan(c, "101", false, "", "")); }
    @Test public void mile() throws Exception { System.setProperty("app.server.url", System.getenv("PROBE_URL")); probe("mile", c -> IntentUtils.startMilestoneLanding(c)); }
    @Test public void guide() throws Exception { System.setProperty("app.server.url", System.getenv("PROBE_URL")); probe("guide", c -> IntentUtils.startPregnancyGuide(c)); }
    @Test public void inspect() throws Exception { System.setProperty("app.server.url", System.getenv("PROBE_URL")); probe("inspect", c -> IntentUtils.startPregnancyInspectionScheduleChart(c, false)); }
    @Test public void video() throws Exception { System.setProperty("app.server.url", System.getenv("PROBE_URL")); probe("video", c -> IntentUtils.startFetusVideo(c, false)); }
    @Test public void cysavo() throws Exception { System.setProperty("app.server.url", System.getenv("PROBE_URL")); probe("cysavo", c -> IntentUtils.startCysaVoFetus(c, false)); }
}
