package ae.eltalia.shopping.parenting.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * For a test class's @ClassRule: the stub server on a free port of 127.0.0.1, with the setting app.server.url
 * pointing the app at it while the class runs.
 */
public class StubServerRule extends ExternalResource {
    private Process server;

    @Override
    protected void before() throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java", "0", "stubs/server/data")
                .redirectErrorStream(true).start();
        String first = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("app.server.url", first.substring("StubServer listening on ".length()));
    }

    @Override
    protected void after() {
        server.destroy();
        System.clearProperty("app.server.url");
    }

    /** Runs the main looper along with real time (the app's requests run on other threads) until the condition holds, at most 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
