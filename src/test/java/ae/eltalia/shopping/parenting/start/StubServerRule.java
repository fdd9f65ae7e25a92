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
 * pointing the app at it. One server serves every class of the test run: the app keeps the hosts it read
 * in static state, so a later class must find the same address. It stops when the run's JVM exits.
 */
public class StubServerRule extends ExternalResource {
    private static String root;

    @Override
    protected synchronized void before() throws Exception {
        if (root == null) {
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java", "0", "stubs/server/data")
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream()));
            root = log.readLine().substring("StubServer listening on ".length());
            // the server logs each request: its output is read on, or a full pipe would stop it
            Thread drain = new Thread(() -> log.lines().forEach(line -> { }));
            drain.setDaemon(true);
            drain.start();
        }
        System.setProperty("app.server.url", root);
    }

    /** Runs the main looper along with real time (the app's requests run on other threads) until the condition holds, at most 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
