package ae.eltalia.shopping.parenting.start;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The start (README, "Start and use"). main starts the stub server (stubs/server/StubServer.java)
 * and points the app at it with the setting app.server.url, then runs this class under Robolectric,
 * which creates the Application of target/AndroidManifest.xml after its content providers (Host).
 * The driver plays the host's part, no more: it launches the activity that the package manager names
 * as launcher, then each activity that the app starts, finishes or hands a result back from; answers
 * permission requests with Allow and the phone's own screens (pick, camera, share, store) as a user
 * would; gives the phone's position and its keyboard; stands in for the web views' renderer; and acts on the top screen
 * by the steps given as arguments, or read from stdin when there are none:
 * open ActivityClass|deep-link-URI, tap id-name|text, swipe up|down|left|right [id-name|text],
 * type id-name text, key search|done|enter, js name method [json args], link url, back, wait ms,
 * launch (the launcher again), react Module method [json args] (a React page's call of a native module),
 * reactview ViewManager {json props} (the page's JS places that native view).
 * After the launch and each step it prints the screen's visible texts and the calls sent to the React
 * pages' JS, and writes target/screens/NN.png.
 * Not a test: surefire's includes don't name it.
 */
@RunWith(StartDriver.Host.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartDriver.PlayServicesClient.class, StartDriver.PlayServicesLocation.class,
        StartDriver.PlayServicesAdvertisingId.class, StartDriver.PlayServicesPush.class, StartDriver.PlayServicesPushMetadata.class,
        StartDriver.Renderer.class, StartDriver.Keyboard.class, StartDriver.Installed.class, StartDriver.MediaImages.class},
        instrumentedPackages = {"com.google.android.gms.common.api.internal", "com.google.android.gms.internal.location",
                "com.google.android.gms.ads.identifier", "com.google.firebase.messaging"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    /**
     * Robolectric as Android starts a process: the content providers of target/AndroidManifest.xml
     * (Facebook SDK, Firebase, ML Kit, androidx.startup's WorkManager, ...) are created in their init order
     * after the Application is attached and before its onCreate. Tests that need them run with this runner.
     */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /** The sandboxes (processes) whose providers are installed: libraries keep them for the process, across tests. */
        private static final Set<Sandbox> STARTED = Collections.newSetFromMap(new WeakHashMap<>());

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            Method install = environment.getClass().getMethod("setInstallContentProviders", boolean.class);
            install.invoke(environment, STARTED.add(sandbox));
            try {
                super.beforeTest(sandbox, method, bootstrappedMethod);
            } finally {
                install.invoke(environment, false);
            }
            // Android names the app's process after its package (WorkManager runs its work only there).
            Object app = sandbox.bootstrappedClass(RuntimeEnvironment.class).getMethod("getApplication").invoke(null);
            Object info = app.getClass().getMethod("getApplicationInfo").invoke(app);
            Field process = info.getClass().getField("processName");
            if (process.get(info) == null) {
                process.set(info, app.getClass().getMethod("getPackageName").invoke(app));
            }
        }
    }

    /** The phone's position: -Dstart.location=lat,lng, by default in Dubai, near the stub server's stores. */
    static Location fix(String provider) {
        String[] at = System.getProperty("start.location", "25.2048,55.2708").split(",");
        Location fix = new Location(provider);
        fix.setLatitude(Double.parseDouble(at[0].trim()));
        fix.setLongitude(Double.parseDouble(at[1].trim()));
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** Google Play services as the phone has it, for its location API: a client of it connects at once. */
    @Implements(className = "com.google.android.gms.common.api.internal.zabe", isInAndroidSdk = false)
    public static class PlayServicesClient {
        @RealObject
        private Object client;
        private boolean connected;

        /** The client's own, for its other APIs. */
        @ForType(className = "com.google.android.gms.common.api.internal.zabe")
        interface Real {
            @Direct
            void connect();

            @Direct
            boolean isConnected();

            @Direct
            boolean isConnecting();

            @Direct
            void disconnect();
        }

        /** The values of the client's fields, and of the fields of its parts (the APIs it holds, its event manager). */
        private List<Object> parts() throws IllegalAccessException {
            List<Object> parts = new ArrayList<>();
            for (Field field : client.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object part = field.get(client);
                parts.add(part);
                for (Field inner : part != null && part.getClass().getName().startsWith("com.google.android.gms.common.internal.") ? part.getClass().getDeclaredFields() : new Field[0]) {
                    inner.setAccessible(true);
                    parts.add(inner.get(part));
                }
            }
            return parts;
        }

        private boolean location() throws IllegalAccessException {
            return parts().stream().anyMatch(part -> part instanceof Map && ((Map<?, ?>) part).containsKey(LocationServices.API));
        }

        @Implementation
        protected void connect() throws IllegalAccessException {
            if (!location()) {
                reflector(Real.class, client).connect();
                return;
            }
            connected = true;
            Set<GoogleApiClient.ConnectionCallbacks> callbacks = new LinkedHashSet<>();
            for (Object part : parts()) {
                for (Object each : part instanceof Collection ? (Collection<?>) part : List.of()) {
                    // the app's callbacks, not the library's own
                    if (each instanceof GoogleApiClient.ConnectionCallbacks && !each.getClass().getName().startsWith("com.google.android.gms.")) {
                        callbacks.add((GoogleApiClient.ConnectionCallbacks) each);
                    }
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> callbacks.forEach(callback -> callback.onConnected(null)));
        }

        @Implementation
        protected boolean isConnected() throws IllegalAccessException {
            return location() ? connected : reflector(Real.class, client).isConnected();
        }

        @Implementation
        protected boolean isConnecting() throws IllegalAccessException {
            return !location() && reflector(Real.class, client).isConnecting();
        }

        @Implementation
        protected void disconnect() throws IllegalAccessException {
            connected = false;
            if (!location()) {
                reflector(Real.class, client).disconnect();
            }
        }
    }

    /**
     * The app as installed: Android grants the manifest's normal (install-time) permissions, such as INTERNET, before
     * the process starts its providers; the platform's manifest gives each permission's protection level. Robolectric
     * attaches a first Application before it installs the app's package: nothing is installed then.
     */
    @Implements(Application.class)
    public static class Installed extends ShadowApplication {
        @Override
        public void callAttach(Context context) {
            super.callAttach(context);
            String android = "http://schemas.android.com/apk/res/android";
            try (XmlResourceParser platform = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml")) {
                Set<String> normal = new LinkedHashSet<>();
                for (int event = platform.next(); event != XmlResourceParser.END_DOCUMENT; event = platform.next()) {
                    if (event == XmlResourceParser.START_TAG && "permission".equals(platform.getName())
                            && (platform.getAttributeIntValue(android, "protectionLevel", 0) & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
                        normal.add(platform.getAttributeValue(android, "name"));
                    }
                }
                Set<String> requested = new LinkedHashSet<>();
                for (PackageInfo installed : context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
                    requested.addAll(Arrays.asList(installed.requestedPermissions == null ? new String[0] : installed.requestedPermissions));
                }
                normal.retainAll(requested);
                grantPermissions(normal.toArray(new String[0]));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Play services' fused location provider: its fix is the phone's position. */
    @Implements(className = "com.google.android.gms.internal.location.zzau", isInAndroidSdk = false)
    public static class PlayServicesLocation {
        @Implementation
        protected Location getLastLocation(GoogleApiClient client) {
            return fix("fused");
        }

        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(fix("fused")));
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }

    /**
     * The renderer runs the script of a web view that no window shows too (a page the app keeps to convert links):
     * each web view given a script interface is remembered, the one the app last asked to run a script last.
     */
    @Implements(WebView.class)
    public static class Renderer extends ShadowWebView {
        static final List<WebView> SCRIPTED = new ArrayList<>();
        /** Web views asked to load a page since the renderer last fetched theirs: a load of the same URL fetches it again. */
        static final Set<WebView> LOADS = Collections.newSetFromMap(new WeakHashMap<>());
        /** The title of the page each web view shows, as its <title> gives it. */
        static final Map<WebView, String> TITLES = new WeakHashMap<>();
        @RealObject
        private WebView view;

        @Implementation
        @Override
        protected String getTitle() {
            return TITLES.getOrDefault(view, super.getTitle());
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            LOADS.add(view);
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            LOADS.add(view);
            if (url.startsWith("javascript:") && view.isShown()) {
                // a script that the app runs in the shown page as a javascript: URL prints as evaluateJavascript's does
                String id = idName(view);
                System.out.println("  web view " + (id.isEmpty() ? "" : id + " ") + "runs " + url);
            }
        }

        @Implementation
        @Override
        protected void addJavascriptInterface(Object object, String name) {
            super.addJavascriptInterface(object, name);
            SCRIPTED.remove(view);
            SCRIPTED.add(view);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            if (!view.isShown() && SCRIPTED.remove(view)) {
                SCRIPTED.add(view);
                System.out.println("  a web view no window shows runs " + script);
            } else if (view.isShown()) {
                String id = idName(view);
                System.out.println("  web view " + (id.isEmpty() ? "" : id + " ") + "runs " + script);
            }
        }
    }

    /**
     * The phone's keyboard: while the app has it shown (InputMethodManager), it covers the bottom 300 dp
     * of the screen, which a window's visible display frame (the display's size less the keyboard) tells
     * the app; each window is laid out again when it comes up or goes down (see keyboard).
     */
    @Implements(Display.class)
    public static class Keyboard extends ShadowDisplay {
        @RealObject
        private Display display;

        /** The display's own. */
        @ForType(Display.class)
        interface Real {
            @Direct
            void getRectSize(Rect size);
        }

        @Implementation
        protected void getRectSize(Rect size) {
            reflector(Real.class, display).getRectSize(size);
            Application app = RuntimeEnvironment.getApplication();
            if (shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible()) {
                size.bottom -= Math.round(300 * app.getResources().getDisplayMetrics().density);
            }
        }
    }

    /** Lays the windows out again as the keyboard comes up or goes down (Keyboard), and prints it. */
    public static void keyboard(Application app) {
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setSoftInputVisibilityHandler(shown -> {
            System.out.println(shown ? "  keyboard shown" : "  keyboard hidden");
            WindowManagerGlobal global = WindowManagerGlobal.getInstance();
            for (String name : global.getViewRootNames()) {
                global.getRootView(name).requestLayout();
            }
        });
    }

    /** The phone's media store reads a picture from its content (Robolectric's answers a blank 100x100 bitmap for any). */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Play services' advertising id as the phone has it: one random id for the device, ad tracking not limited. */
    @Implements(value = AdvertisingIdClient.class, isInAndroidSdk = false)
    public static class PlayServicesAdvertisingId {
        private static final String ID = UUID.randomUUID().toString();

        @Implementation
        protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            return new AdvertisingIdClient.Info(ID, false);
        }
    }

    /** Play services' push registration: it gives this install of the app one token of its own, made when first asked. */
    @Implements(className = "com.google.firebase.messaging.GmsRpc", isInAndroidSdk = false)
    public static class PlayServicesPush {
        private static final String TOKEN = "push-" + UUID.randomUUID();

        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult(TOKEN);
        }
    }

    /** Firebase Messaging finds Play services on the phone. */
    @Implements(className = "com.google.firebase.messaging.Metadata", isInAndroidSdk = false)
    public static class PlayServicesPushMetadata {
        @Implementation
        protected boolean isGmscorePresent() {
            return true;
        }
    }

    /** An activity the driver started, with the intent and request code it was started by. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final IntentForResult start;
        /** Results of the screens it started that finished under another, handed over as it comes back. */
        final List<Runnable> results = new ArrayList<>();

        Screen(ActivityController<? extends Activity> controller, IntentForResult start) {
            this.controller = controller;
            this.start = start;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private static final long SETTLE_MS = Long.getLong("start.settle", 1500);
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final File screens = new File("target/screens");
    private Application app;
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private int serviceStarts;
    private int downloads;
    private int jsCalls;
    private Toast lastToast;
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());

    /** The page each web view shows: its URL and text. */
    private final Map<WebView, String[]> pages = new WeakHashMap<>();
    private int shot;

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.logging", System.getProperty("robolectric.logging", "target/start-log.txt"));
        String port = System.getProperty("stub.port", System.getenv().getOrDefault("STUB_PORT", "8765"));
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java", port, "stubs/server/data")
                .redirectErrorStream(true).start();
        BufferedReader serverOut = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String first = serverOut.readLine();
        if (first == null || !first.startsWith("StubServer listening on ")) {
            System.err.println("stub server did not start: " + first);
            server.destroy();
            System.exit(1);
        }
        System.out.println(first + " (its log: target/stub-server.log)");
        System.setProperty("app.server.url", first.substring("StubServer listening on ".length()));
        Thread log = new Thread(() -> {
            try (PrintWriter out = new PrintWriter(new FileWriter("target/stub-server.log"), true)) {
                for (String line; (line = serverOut.readLine()) != null; ) {
                    out.println(line);
                }
            } catch (Exception ignored) {
                // the server ended
            }
        });
        log.setDaemon(true);
        log.start();
        System.setProperty("start.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(StartDriver.class);
        server.destroy();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        System.out.println("Application " + app.getClass().getName() + ", server " + System.getProperty("app.server.url"));
        // the phone's media player plays a file that is there (as long as an mp3 of 128 kb/s of its size), no other source
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                File file = new File((String) path.get(source));
                return file.isFile() ? new ShadowMediaPlayer.MediaInfo((int) Math.max(1, file.length() * 8 / 128), 0) : null;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        });
        // the phone's messaging app, which takes what is shared (its share screen is printed and cancelled)
        PackageInfo messages = new PackageInfo();
        messages.packageName = "com.google.android.apps.messaging";
        messages.applicationInfo = new ApplicationInfo();
        messages.applicationInfo.packageName = messages.packageName;
        messages.applicationInfo.nonLocalizedLabel = "Messages";
        shadowOf(app.getPackageManager()).installPackage(messages);
        shadowOf(app.getPackageManager()).setApplicationIcon(messages.packageName, new ColorDrawable(Color.rgb(26, 115, 232)));
        ComponentName share = new ComponentName(messages.packageName, messages.packageName + ".ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter shared = new IntentFilter(Intent.ACTION_SEND);
        shared.addCategory(Intent.CATEGORY_DEFAULT);
        shared.addDataType("text/*");
        shared.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, shared);
        // the phone's YouTube app, which the shop's video links check for before they play in the app's own screen
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(app.getPackageManager()).installPackage(youtube);
        // the phone's camera app, which takes a photo for the app that asks (answered in phone(): the image, into the output given)
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.android.camera2";
        camera.applicationInfo = new ApplicationInfo();
        camera.applicationInfo.packageName = camera.packageName;
        camera.applicationInfo.nonLocalizedLabel = "Camera";
        shadowOf(app.getPackageManager()).installPackage(camera);
        ComponentName capture = new ComponentName(camera.packageName, camera.packageName + ".CaptureActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(capture);
        IntentFilter captures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(capture, captures);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(locations).simulateLocation(fix(provider));
        }
        camera(app);
        mediaStore();
        keyboard(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            System.out.println("no launcher activity in target/AndroidManifest.xml");
        } else {
            step("launch " + launcher.getComponent().getClassName());
        }
        String steps = System.getProperty("start.steps", "");
        boolean typed = steps.isEmpty();
        BufferedReader in = new BufferedReader(typed ? new InputStreamReader(System.in) : new StringReader(steps));
        for (String line; !taskRemoved && prompt(typed) && (line = in.readLine()) != null; ) {
            if (!line.isBlank() && !line.trim().startsWith("#")) {
                step(line.trim());
            }
        }
    }

    /**
     * The phone's media store: Robolectric's, except that, as Android's does, it takes a picture whose MIME type is a
     * wildcard (image/*) and names its file by the display name (Robolectric's refuses the wildcard). Tests that need
     * it call it.
     */
    public static void mediaStore() {
        MediaStoreProvider.store = org.robolectric.shadows.ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Hands each call to Robolectric's media store; an insert with a wildcard MIME type leaves the type to the name's extension. */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        static android.content.ContentProvider store;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return store.query(uri, projection, selection, args, order);
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, android.os.Bundle args, android.os.CancellationSignal cancel) {
            return store.query(uri, projection, args, cancel);
        }

        @Override
        public String getType(Uri uri) {
            return store.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            String type = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            if (type != null && type.endsWith("/*")) {
                values = new android.content.ContentValues(values);
                values.remove(MediaStore.MediaColumns.MIME_TYPE);
            }
            return store.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return store.delete(uri, selection, args);
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return store.update(uri, values, selection, args);
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return store.openFile(uri, mode);
        }
    }

    /** The phone's back camera as the camera service lists it (frames: none, there is no sensor). */
    private static void camera(Application app) {
        android.hardware.camera2.CameraCharacteristics back = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        org.robolectric.shadows.ShadowCameraCharacteristics shadow = Shadow.extract(back);
        shadow.set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadow.set(android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadow.set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(android.graphics.ImageFormat.YUV_420_888, new android.util.Size(640, 480))
                .addOutputSize(android.graphics.ImageFormat.PRIVATE, new android.util.Size(640, 480))
                .addOutputSize(0x21 /* the HAL format of JPEG */, new android.util.Size(640, 480)).build());
        shadowOf((android.hardware.camera2.CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
    }

    private static boolean prompt(boolean typed) {
        if (typed && System.console() != null) {
            System.out.print("step> ");
            System.out.flush();
        }
        return true;
    }

    private void step(String line) {
        System.out.println("> " + line);
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        long settle = SETTLE_MS;
        try {
            switch (words[0]) {
                case "launch":
                    launch(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
                    break;
                case "open":
                    open(rest);
                    break;
                case "tap":
                    tap(find(rest));
                    break;
                case "type":
                    String[] field = rest.split("\\s+", 2);
                    TextView typed = (TextView) find(field[0]);
                    typed.requestFocus();
                    typed.setText(field.length > 1 ? field[1] : "");
                    break;
                case "swipe":
                    String[] swipe = rest.split("\\s+", 2);
                    swipe(swipe[0], swipe.length > 1 ? find(swipe[1]) : windows().get(windows().size() - 1));
                    break;
                case "key":
                    key(rest.trim());
                    break;
                case "js":
                    String[] call = rest.split("\\s+", 3);
                    script(call[0], call[1], call.length > 2 ? call[2] : "");
                    break;
                case "link":
                    String[] link = rest.trim().split("\\s+", 2);
                    link(link.length > 1 ? (WebView) find(link[0]) : null, link[link.length - 1]);
                    break;
                case "back":
                    // the back key goes to the top window: a dialog's, else the activity's
                    View window = windows().get(windows().size() - 1);
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "wait":
                    settle = Long.parseLong(rest.trim());
                    break;
                case "react":
                    react(rest);
                    break;
                case "reactview":
                    String[] made = rest.trim().split("\\s+", 2);
                    reactView(made[0], new JSONObject(made.length > 1 ? made[1] : "{}"));
                    break;
                case "push":
                    push(new JSONObject(rest.isBlank() ? "{}" : rest));
                    break;
                case "alarm":
                    alarm();
                    break;
                case "notification":
                    notification(rest.trim());
                    break;
                case "removetask":
                    removeTask();
                    return;
                case "console":
                    console(rest.trim());
                    break;
                case "network":
                    network(rest.trim().equals("on"));
                    break;
                default:
                    System.out.println("! steps: open ActivityClass|URI, tap id|text, type id text, swipe up|down|left|right [id|text], key search|done|enter, js name method [json args], link url, back, wait ms, launch, react Module method [json args], reactview ViewManager {json props}, push {json data}, alarm, notification id|text, removetask, network on|off, console [id-name] message");
                    return;
            }
            settle(settle);
        } catch (Throwable e) {
            System.out.println("! " + e);
            Throwable cause = e;
            for (; cause.getCause() != null; cause = cause.getCause()) {
                System.out.println("!   caused by " + cause.getCause());
            }
            StackTraceElement[] frames = cause.getStackTrace();
            for (int i = 0; i < Math.min(4, frames.length) && !frames[0].getClassName().equals(StartDriver.class.getName()); i++) {
                System.out.println("!     at " + frames[i]);
            }
        }
        print();
    }

    private Activity top() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity is running");
        }
        return stack.peek().activity();
    }

    /**
     * Runs the main looper along with real time, so that the network's answers come in: its clock moves on as much as
     * real time did, the app's own work (a screen's start, a layout) included, as a phone's clock does.
     */
    private void settle(long ms) throws InterruptedException {
        long start = SystemClock.uptimeMillis();
        long end = System.currentTimeMillis() + ms;
        long last = System.currentTimeMillis();
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, now - last)));
            last = now;
            follow();
            pages();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() - start < ms);
    }

    /** The host's part: starts what the app started, in order, and ends what it finished. */
    private void follow() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            shadowOf(app).getNextStartedActivity();
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction()) && !stack.isEmpty()) {
                // the user taps Allow
                String[] asked = next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                int[] results = new int[asked.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                shadowOf(app).grantPermissions(asked);
                System.out.println("  allowed " + String.join(", ", asked));
                top().onRequestPermissionsResult(next.requestCode, asked, results);
            } else {
                started.add(next);
            }
        }
        Collections.reverse(started);
        for (IntentForResult next : started) {
            launch(next);
        }
        runServices();
        runJobs();
        runDownloads();
        online();
        List<Screen> running = new ArrayList<>(stack);
        for (Screen screen : running) {
            if (screen.activity().isFinishing()) {
                boolean wasTop = screen == stack.peek();
                // Finished under another screen: its result waits for the screen that started it, below it, to come back.
                int below = running.indexOf(screen) + 1;
                if (!wasTop && screen.start.requestCode >= 0 && below < running.size()) {
                    Screen caller = running.get(below);
                    int code = shadowOf(screen.activity()).getResultCode();
                    Intent data = shadowOf(screen.activity()).getResultIntent();
                    caller.results.add(() -> shadowOf(caller.activity()).receiveResult(screen.start.intent, code, parcelled(data)));
                }
                if (wasTop) {
                    screen.controller.pause();
                }
                screen.controller.stop().destroy();
                stack.remove(screen);
                if (wasTop && !stack.isEmpty()) {
                    appTask(top().getComponentName());
                    if (screen.start.requestCode >= 0) {
                        shadowOf(top()).receiveResult(screen.start.intent, shadowOf(screen.activity()).getResultCode(), parcelled(shadowOf(screen.activity()).getResultIntent()));
                    }
                    stack.peek().results.forEach(Runnable::run);
                    stack.peek().results.clear();
                    stack.peek().controller.restart().resume();
                }
            }
        }
    }

    /**
     * The page's script: "react Module method [json array]" calls the native module's method as the
     * page's JS would, with the JSON values for its arguments; callbacks and promises print what
     * they are given.
     */
    /** Play services hands the app a push message with these data fields, as its Firebase receiver passes it on. */
    private void push(JSONObject data) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "push-sender").putExtra("google.message_id", "push-" + UUID.randomUUID())
                .putExtra("google.sent_time", String.valueOf(System.currentTimeMillis()));
        for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            message.putExtra(key, data.optString(key));
        }
        new com.google.firebase.messaging.FcmBroadcastProcessor(app).process(message);
    }

    /** The system's alarm clock: the time comes for the next alarm that the app set, which fires. */
    private void alarm() {
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(app.getSystemService(android.app.AlarmManager.class));
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        if (next == null) {
            throw new IllegalStateException("the app set no alarm");
        }
        Intent fired = next.operation == null ? null : shadowOf(next.operation).getSavedIntent();
        System.out.println("  alarm " + (fired == null ? next.getTag() : fired.getComponent() != null ? fired.getComponent().getShortClassName() : fired.getAction()));
        alarms.fireAlarm(next);
    }

    /**
     * The user taps a posted notification: the view of its layout with that id name (a button), an action
     * with that title, else the notification whose title or text holds the words.
     */
    private void notification(String what) throws Exception {
        List<Notification> posted = new ArrayList<>(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications());
        Collections.reverse(posted);
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        for (Notification shown : posted) {
            for (android.widget.RemoteViews views : new android.widget.RemoteViews[] {shown.contentView, shown.bigContentView}) {
                for (Object action : views == null || id == 0 ? List.of() : (List<?>) field(views, "mActions")) {
                    if (action.getClass().getSimpleName().equals("SetOnClickResponse") && (int) field(action, "mViewId") == id) {
                        send((android.app.PendingIntent) field(field(action, "mResponse"), "mPendingIntent"));
                        return;
                    }
                }
            }
            for (Notification.Action action : shown.actions == null ? new Notification.Action[0] : shown.actions) {
                if (what.contentEquals(action.title)) {
                    send(action.actionIntent);
                    return;
                }
            }
        }
        for (Notification shown : posted) {
            if ((shown.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + shown.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(what)) {
                send(shown.contentIntent);
                return;
            }
        }
        throw new IllegalArgumentException("no notification shows " + what);
    }

    /** Sends what a notification holds; a broadcast to a named receiver reaches that receiver alone (a new one, as for a manifest receiver). */
    private void send(android.app.PendingIntent pending) throws Exception {
        Intent intent = shadowOf(pending).getSavedIntent();
        if (shadowOf(pending).isBroadcast() && intent.getComponent() != null) {
            ((android.content.BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance()).onReceive(app, new Intent(intent));
        } else {
            pending.send();
        }
    }

    private static Object field(Object of, String name) throws ReflectiveOperationException {
        for (Class<?> type = of.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(of);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** The phone's connection goes off or comes back: the connectivity manager says so, and the system broadcasts the change. */
    private void network(boolean on) {
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        if (connection == null) {
            connection = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(on ? connection : null);
        if (!on) {
            online.forEach(callback -> callback.onLost(org.robolectric.shadows.ShadowNetwork.newInstance(1)));
            online.clear();
        }
        // the broadcast names the network that changed and is sticky, as Android's is: a receiver registered later hears the state at once
        android.net.NetworkInfo changed = on ? connection : org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                connection.getType(), connection.getSubtype(), false, android.net.NetworkInfo.State.DISCONNECTED);
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, changed)
                .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
        System.out.println("  network " + (on ? "on" : "off"));
    }

    private android.net.NetworkInfo connection;

    /** Network callbacks that heard that the phone is online. */
    private final Set<android.net.ConnectivityManager.NetworkCallback> online = Collections.newSetFromMap(new IdentityHashMap<>());

    /** As Android does, a network callback that the app registers while the phone is online hears at once that its network is there. */
    private void online() {
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (connectivity.getActiveNetworkInfo() != null && online.add(callback)) {
                callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1));
            }
        }
    }

    /** The user swipes the app's task away in the recent apps: each running service hears it, and the screens end. */
    private void removeTask() {
        Intent root = stack.isEmpty() ? null : stack.peekLast().activity().getIntent();
        for (ServiceController<? extends Service> service : services.values()) {
            service.get().onTaskRemoved(root);
        }
        for (boolean top = true; !stack.isEmpty(); top = false) {
            (top ? stack.peek().controller.pause().stop() : stack.peek().controller).destroy();
            stack.pop();
        }
        // with no foreground service left, the system ends the task's process: what the status bar still shows, then the run ends
        taskRemoved = true;
        System.out.println("  task removed, process ended; notifications shown: " + shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    private boolean taskRemoved;

    private void react(String rest) throws Exception {
        String[] words = rest.split("\\s+", 3);
        JSONArray args = new JSONArray(words.length > 2 ? words[2] : "[]");
        NativeModule module = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getCatalystInstance().getNativeModule(words[0]);
        for (Class<?> type = module.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                long given = Arrays.stream(params).filter(p -> p != Callback.class && p != Promise.class).count();
                if (!method.getName().equals(words[1]) || !method.isAnnotationPresent(ReactMethod.class) || given != args.length()) {
                    continue;
                }
                Object[] values = new Object[params.length];
                for (int i = 0, j = 0; i < params.length; i++) {
                    values[i] = params[i] == Callback.class ? (Callback) result -> System.out.println("  callback " + Arrays.toString(result))
                            : params[i] == Promise.class ? promise() : value(params[i], args, j++);
                }
                method.setAccessible(true);
                method.invoke(module, values);
                return;
            }
        }
        throw new IllegalArgumentException("no React method " + words[1] + " with " + args.length() + " arguments in " + module.getName());
    }

    /** The shown React page's JS places the native view of that view manager with these props (the renderer's part). */
    private void reactView(String name, JSONObject props) {
        ReactRootView page = reactPage(top().getWindow().getDecorView());
        if (page == null) {
            throw new IllegalStateException("no React page shown");
        }
        System.out.println("  made " + name + " [" + page.mountNativeView(name, (ReadableMap) fromJson(props)).getId() + "]");
    }

    private static ReactRootView reactPage(View view) {
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ReactRootView found = reactPage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** JSON as JS hands it to native code: objects as maps, arrays as arrays. */
    private static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            WritableMap map = Arguments.createMap();
            for (String key : (Iterable<String>) ((JSONObject) json)::keys) {
                Object value = fromJson(((JSONObject) json).opt(key));
                if (value instanceof ReadableMap) {
                    map.putMap(key, (ReadableMap) value);
                } else if (value instanceof ReadableArray) {
                    map.putArray(key, (ReadableArray) value);
                } else if (value instanceof Number) {
                    map.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    map.putBoolean(key, (Boolean) value);
                } else if (value == JSONObject.NULL) {
                    map.putNull(key);
                } else {
                    map.putString(key, value.toString());
                }
            }
            return map;
        } else if (json instanceof JSONArray) {
            WritableNativeArray array = new WritableNativeArray();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                Object value = fromJson(((JSONArray) json).opt(i));
                if (value instanceof ReadableMap) {
                    array.pushMap((ReadableMap) value);
                } else if (value instanceof Number) {
                    array.pushDouble(((Number) value).doubleValue());
                } else {
                    array.pushString(value.toString());
                }
            }
            return array;
        }
        return json;
    }

    private static Object value(Class<?> type, JSONArray args, int i) throws Exception {
        if (args.isNull(i)) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            return args.getInt(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return args.getBoolean(i);
        } else if (type == double.class || type == Double.class) {
            return args.getDouble(i);
        } else if (type == JSONObject.class) {
            return args.getJSONObject(i);
        } else if (type == ReadableMap.class) {
            WritableMap map = Arguments.createMap();
            JSONObject json = args.getJSONObject(i);
            for (String key : (Iterable<String>) json::keys) {
                map.putString(key, json.getString(key));
            }
            return map;
        }
        return args.get(i).toString();
    }

    private static Promise promise() {
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class}, (proxy, method, result) -> {
            System.out.println("  promise " + method.getName() + " " + Arrays.toString(result));
            return null;
        });
    }

    /** The app's task as the system lists it, the screen being started (or, after back, the one below) on top. */
    private void appTask(ComponentName top) {
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = top;
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
    }

    /** The host's part for services: makes each service the app started once, and hands it every start. */
    private void runServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo found = intent.getComponent() == null ? app.getPackageManager().resolveService(intent, 0) : null;
            if (intent.getComponent() == null && found == null) {
                System.out.println("  (no service for " + intent + ")");
                continue;
            }
            try {
                Class<? extends Service> type = Class.forName(found != null ? found.serviceInfo.name : intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> service = services.get(type);
                if (service == null) {
                    services.put(type, service = Robolectric.buildService(type, intent).create());
                }
                service.withIntent(intent).startCommand(0, ++serviceStarts);
                System.out.println("  started service " + type.getSimpleName());
            } catch (Throwable e) {
                System.out.println("  (service " + intent.getComponent() + " not started: " + e + ")");
            }
        }
    }

    /**
     * The system's download manager: fetches each file that the app enqueued into its destination, then
     * broadcasts that the download is complete (successful, or failed when the fetch fails).
     */
    private void runDownloads() {
        ShadowDownloadManager manager = shadowOf(app.getSystemService(DownloadManager.class));
        for (; downloads < manager.getRequestCount(); downloads++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(downloads));
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Path file = Path.of(request.getDestination().getPath());
                Files.createDirectories(file.getParent());
                long size = Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
                request.setTotalSize(size);
                request.setBytesSoFar(size);
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                System.out.println("  downloaded " + request.getUri() + " to " + file.getFileName());
            } catch (Exception e) {
                request.setStatus(DownloadManager.STATUS_FAILED);
                System.out.println("  (download " + request.getUri() + " failed: " + e + ")");
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) downloads));
        }
    }

    /**
     * The system's part for jobs: runs the work of each job scheduled for a JobIntentService on a
     * worker thread. Robolectric's scheduler keeps no work item, so the work is an intent naming the service.
     */
    private final java.util.Set<Class<?>> startedJobs = new java.util.HashSet<>();

    private void runJobs() {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId());
            try {
                Class<? extends Service> type = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
                Service service = Robolectric.buildService(type).create().get();
                if (!(service instanceof JobIntentService)) {
                    // A platform JobService (Firebase Analytics' AppMeasurementJobService): the system calls onStartJob.
                    ((android.app.job.JobService) service).onStartJob(new android.app.job.JobParameters(null, job.getService().getPackageName(), job.getId(),
                            job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null));
                    if (startedJobs.add(type)) {
                        System.out.println("  started job " + type.getSimpleName());
                    }
                    continue;
                }
                Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                work.setAccessible(true);
                new Thread(() -> {
                    try {
                        work.invoke(service, new Intent().setComponent(job.getService()));
                    } catch (Exception e) {
                        System.out.println("  (job " + type.getSimpleName() + " failed: " + e.getCause() + ")");
                    }
                }).start();
                System.out.println("  ran job " + type.getSimpleName());
            } catch (Throwable e) {
                System.out.println("  (job " + job.getService() + " not run: " + e + ")");
            }
        }
    }

    /** An intent as it crosses to another activity on a phone: marshalled through a Parcel, so the receiver gets copies of its extras. */
    private Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(app.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private void launch(IntentForResult start) {
        Intent intent = parcelled(start.intent);
        ComponentName component = intent.getComponent();
        if (component != null && !component.getPackageName().equals(app.getPackageName())) {
            phone(start);
            return;
        }
        if (component == null) {
            ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
            if (found == null) {
                phone(start);
                return;
            }
            component = new ComponentName(found.activityInfo.packageName, found.activityInfo.name);
            if (!component.getPackageName().equals(app.getPackageName())) {
                phone(start);
                return;
            }
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("  (activity not in the build: " + component.getClassName() + ")");
            return;
        }
        int flags = intent.getFlags();
        try { // the manifest's launch mode, as Android reads it: singleTop, or singleTask clearing the screens above its own
            int mode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
            flags |= mode == ActivityInfo.LAUNCH_SINGLE_TOP ? Intent.FLAG_ACTIVITY_SINGLE_TOP
                    : mode == ActivityInfo.LAUNCH_SINGLE_TASK ? Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP : 0;
        } catch (PackageManager.NameNotFoundException e) {
            // not declared: the intent's flags alone
        }
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(s -> s.activity().getClass() == type);
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (singleTop && !clearTask && !stack.isEmpty() && top().getClass() == type) {
            stack.peek().controller.newIntent(intent);
            return;
        }
        for (Screen screen : clearTask || clearTop ? stack : new ArrayDeque<Screen>()) {
            if (clearTop && !clearTask && screen.activity().getClass() == type) {
                if (singleTop) {
                    screen.controller.newIntent(intent);
                    return;
                }
                screen.activity().finish();
                break;
            }
            screen.activity().finish();
        }
        Screen previous = stack.peek();
        if (previous != null) {
            previous.controller.pause();
        }
        appTask(component);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (previous != null) {
            previous.controller.stop();
        }
        stack.push(new Screen(controller, start));
        System.out.println("  started " + type.getSimpleName());
    }

    /**
     * A screen of the phone's, not the app's, answered as a user would: a gallery or file pick returns a copy of the
     * first image of stubs/server/data/images, the camera takes that image; anything else (share sheet, store page,
     * maps, browser) is printed and, when the app awaits a result, cancelled.
     */
    private void phone(IntentForResult start) {
        Intent intent = start.intent;
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        String action = String.valueOf(intent.getAction());
        boolean photo = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        boolean pick = List.of(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, MediaStore.ACTION_PICK_IMAGES).contains(action);
        int code = Activity.RESULT_CANCELED;
        Intent result = null;
        StringBuilder said = new StringBuilder("  phone: " + action + (intent.getData() == null ? "" : " " + intent.getData()) + (intent.getType() == null ? "" : " " + intent.getType()));
        for (String key : intent.getExtras() == null ? Set.<String>of() : intent.getExtras().keySet()) {
            said.append(", ").append(key.replace("android.intent.extra.", "")).append('=').append(intent.getExtras().get(key));
        }
        try (java.util.stream.Stream<Path> images = Files.walk(Path.of("stubs/server/data/images"))) {
            Path image = images.filter(Files::isRegularFile).sorted().findFirst().orElse(null);
            Uri output = photo ? intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
            if (image != null && photo && output != null) {
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    Files.copy(image, out);
                }
                result = new Intent();
            } else if (image != null && photo) {
                result = new Intent().putExtra("data", BitmapFactory.decodeFile(image.toString()));
            } else if (image != null && pick) {
                File copy = new File(app.getCacheDir(), image.getFileName().toString());
                Files.copy(image, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                result = new Intent().setData(Uri.fromFile(copy));
            }
            code = result == null ? code : Activity.RESULT_OK;
            said.append(result == null ? "" : " -> " + image);
        } catch (IOException e) {
            said.append(" -> ").append(e);
        }
        System.out.println(said.toString().replace('\n', ' ') + (start.requestCode < 0 ? "" : code == Activity.RESULT_OK ? " (ok)" : " (cancelled)"));
        if (start.requestCode >= 0 && !stack.isEmpty()) {
            shadowOf(top()).receiveResult(start.intent, code, result);
        }
    }

    private void open(String target) throws Exception {
        Intent intent;
        if (target.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(app.getPackageName());
        } else {
            String name = target.startsWith(".") ? app.getPackageName() + target : target;
            ActivityInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo activity : declared == null ? new ActivityInfo[0] : declared) {
                if (activity.name.equals(name) || activity.name.endsWith("." + name)) {
                    name = activity.name;
                }
            }
            intent = new Intent().setClassName(app, name);
        }
        launch(new IntentForResult(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1));
    }

    /** The shown web views, topmost window first. */
    private List<WebView> webViews() {
        List<WebView> found = new ArrayList<>();
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View window : windows) {
            webViews(window, found);
        }
        return found;
    }

    private static void webViews(View view, List<WebView> found) {
        if (view instanceof WebView && view.isShown()) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The renderer's part: each shown web view whose URL changed gets its page, with the client's calls around it. */
    private void pages() {
        for (WebView view : webViews()) {
            ShadowWebView shadow = shadowOf(view);
            String url = shadow.getLastLoadedUrl();
            String[] page = pages.get(view);
            if (url != null && !url.startsWith("javascript:") && (page == null || !url.equals(page[0]) || Renderer.LOADS.contains(view))) {
                Renderer.LOADS.remove(view);
                pages.put(view, load(view, url, shadow.getLastAdditionalHttpHeaders()));
            } else if (url == null && page == null && shadow.getLastLoadDataWithBaseURL() != null) {
                // HTML that the app hands the web view itself (loadDataWithBaseURL): its text.
                pages.put(view, new String[] {"(data)", strip(shadow.getLastLoadDataWithBaseURL().data)});
            } else if (url == null && shadow.getLastLoadData() != null && page == null) {
                // A page that the app hands over as text (loadData) shows that text, decoded when it came as base64.
                String data = shadow.getLastLoadData().data;
                data = "base64".equals(shadow.getLastLoadData().encoding) ? new String(java.util.Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8) : data;
                pages.put(view, new String[] {"data:" + shadow.getLastLoadData().mimeType, strip(data)});
            }
        }
    }

    /** Fetches the page with the app's headers and cookies (or the client's own answer), and answers {url, text}. */
    private String[] load(WebView view, String url, Map<String, String> headers) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        Map<String, String> sent = new HashMap<>(headers == null ? Map.of() : headers);
        sent.put("User-Agent", view.getSettings().getUserAgentString());
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            sent.put("Cookie", cookies);
        }
        WebResourceRequest request = request(url, sent);
        if (client != null) {
            client.onPageStarted(view, url, null);
        }
        String text = "";
        try {
            WebResourceResponse own = client == null ? null : client.shouldInterceptRequest(view, request);
            int code = 200;
            InputStream body;
            if (own != null) {
                body = own.getData();
            } else if (url.startsWith("file:///android_asset/")) {
                body = app.getAssets().open(Uri.parse(url).getPath().substring("/android_asset/".length()));
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // As a browser does, characters that a URL may not hold are sent escaped.
                HttpURLConnection connection = (HttpURLConnection) new URL(url.replace("|", "%7C").replace(" ", "%20")).openConnection();
                sent.forEach(connection::setRequestProperty);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                code = connection.getResponseCode();
                connection.getHeaderFields().forEach((name, values) -> {
                    if ("Set-Cookie".equalsIgnoreCase(name)) {
                        values.forEach(cookie -> CookieManager.getInstance().setCookie(url, cookie));
                    }
                });
                body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            } else {
                body = null;
            }
            String html = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
            java.util.regex.Matcher title = java.util.regex.Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
            Renderer.TITLES.put(view, title.find() ? strip(title.group(1)) : url);
            text = strip(html);
            System.out.println("  page " + url + " -> " + code);
            if (code >= 400 && client != null) {
                client.onReceivedHttpError(view, request, new WebResourceResponse("text/html", "utf-8", code, "error", Map.of(), new ByteArrayInputStream(new byte[0])));
            }
        } catch (IOException e) {
            System.out.println("  page " + url + " -> " + e);
            if (client != null) {
                client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
            }
        }
        if (shadowOf(view).getWebChromeClient() != null) {
            shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        }
        if (client != null) {
            client.onPageFinished(view, url);
        }
        return new String[] {url, text};
    }

    private static WebResourceRequest request(String url, Map<String, String> headers) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return headers;
            }
        };
    }

    /** The page's text, as it reads: no scripts, styles or tags. */
    private static String strip(String html) {
        return html.replaceAll("(?is)<(script|style)\\b.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
                .replaceAll("\\s+", " ").trim();
    }

    private HandlerThread javaBridge;

    /** The page's script calling the object that the app added with addJavascriptInterface(object, name), off the main thread as a web view does. */
    private void script(String name, String method, String args) throws Exception {
        Object bridge = null;
        List<WebView> views = webViews();
        for (int i = Renderer.SCRIPTED.size() - 1; i >= 0; i--) {
            views.add(Renderer.SCRIPTED.get(i));
        }
        for (WebView view : views) {
            bridge = bridge != null ? bridge : shadowOf(view).getJavascriptInterface(name);
        }
        if (bridge == null) {
            throw new IllegalArgumentException("no web view has a script interface '" + name + "'");
        }
        JSONArray values = new JSONArray(args.isBlank() ? "[]" : args.trim().startsWith("[") ? args : "[" + args + "]");
        for (Method candidate : bridge.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == values.length() && candidate.isAnnotationPresent(JavascriptInterface.class)) {
                Object[] passed = new Object[values.length()];
                for (int i = 0; i < passed.length; i++) {
                    passed[i] = value(candidate.getParameterTypes()[i], values, i);
                }
                Object target = bridge;
                Object[] result = new Object[1];
                // The web view's bridge thread has a looper, as the app's handlers made on it need.
                if (javaBridge == null) {
                    javaBridge = new HandlerThread("JavaBridge");
                    javaBridge.start();
                }
                CountDownLatch called = new CountDownLatch(1);
                new Handler(javaBridge.getLooper()).post(() -> {
                    try {
                        result[0] = candidate.invoke(target, passed);
                    } catch (Exception e) {
                        result[0] = e instanceof InvocationTargetException ? e.getCause() : e;
                    }
                    called.countDown();
                });
                while (!called.await(20, TimeUnit.MILLISECONDS)) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
                if (candidate.getReturnType() != void.class || result[0] != null) {
                    System.out.println("  " + name + "." + method + " -> " + result[0]);
                }
                return;
            }
        }
        throw new IllegalArgumentException(name + " has no script method " + method + " taking " + values.length());
    }

    /** A tap on a link in the shown page (of the given web view, else the first): the client may take it, else the web view loads it. */
    /** The shown page's script reports an error on the console: the web view's chrome client hears it. */
    private void console(String rest) {
        List<WebView> views = webViews();
        if (views.isEmpty()) {
            throw new IllegalStateException("no web view is shown");
        }
        String[] words = rest.split("\\s+", 2);
        int id = app.getResources().getIdentifier(words[0], "id", app.getPackageName());
        WebView view = views.get(0);
        String message = rest;
        for (WebView each : views) {
            if (id != 0 && words.length > 1 && each.getId() == id) {
                view = each;
                message = words[1];
            }
        }
        android.webkit.WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        String[] page = pages.get(view);
        if (chrome == null) {
            throw new IllegalStateException("no chrome client hears the page's console");
        }
        chrome.onConsoleMessage(new android.webkit.ConsoleMessage(message, page == null ? view.getUrl() : page[0], 1, android.webkit.ConsoleMessage.MessageLevel.ERROR));
    }

    private void link(WebView shown, String url) {
        List<WebView> views = webViews();
        if (views.isEmpty()) {
            throw new IllegalStateException("no web view is shown");
        }
        WebView view = shown != null ? shown : views.get(0);
        String[] page = pages.get(view);
        String target = page == null ? url : URI.create(page[0].replace("|", "%7C").replace(" ", "%20")).resolve(url).toString();
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(view, request(target, Map.of()))) {
            System.out.println("  the app took " + target);
        } else {
            view.loadUrl(target);
        }
    }

    /** The windows of the screen: the top activity's and those opened over it (dialogs, popups). */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (stack.isEmpty()) {
            return windows;
        }
        View decor = top().getWindow().getDecorView();
        windows.add(decor);
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            Context context = root.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != context) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // a dialog shown in onCreate is added before the activity's own window
            boolean activityWindow = stack.stream().anyMatch(screen -> screen.activity().getWindow().peekDecorView() == root);
            if (!activityWindow && root.isShown() && (context == top() || !(context instanceof Activity))) {
                windows.add(root);
            }
        }
        return windows;
    }

    /** The view shown with that id or text; one not there yet is looked for as a user would, scrolling the top window's lists down. */
    private View find(String key) throws InterruptedException {
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        id = id != 0 ? id : app.getResources().getIdentifier(key, "id", "android");
        if (id == 0 && key.matches("\\w+#\\d+")) {
            // "id#N": the Nth view shown with that id on the top window (rows of a list that each hold one)
            List<View> shown = new ArrayList<>();
            shownWith(windows().get(windows().size() - 1), app.getResources().getIdentifier(key.substring(0, key.indexOf('#')), "id", app.getPackageName()), shown);
            int nth = Integer.parseInt(key.substring(key.indexOf('#') + 1));
            if (nth >= 1 && shown.size() >= nth) {
                return shown.get(nth - 1);
            }
        }
        for (int scrolls = 0; scrolls <= 10; scrolls++) {
            List<View> windows = windows();
            Collections.reverse(windows);
            for (int pass = 0; pass < 3; pass++) {
                for (View window : windows) {
                    View found = find(window, key, id, pass);
                    if (found != null) {
                        return found;
                    }
                }
            }
            List<View> lists = new ArrayList<>();
            scrollable(windows.get(0), lists);
            for (View list : lists) {
                Rect shown = new Rect();
                list.getGlobalVisibleRect(shown);
                // a drag that stops before the finger lifts, so the list doesn't fling on
                drag(list.getRootView(), shown.exactCenterX(), shown.exactCenterY() + shown.height() * 0.3f, 0, -shown.height() * 0.6f, true);
            }
            settle(100);
            if (lists.isEmpty()) {
                break;
            }
        }
        throw new IllegalArgumentException("no view shown with the id or text '" + key + "'");
    }

    /** The shown views that can scroll further down. */
    private static void scrollable(View view, List<View> found) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view.canScrollVertically(1)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollable(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The views shown with the id under the view, in the order they are laid out. */
    private static void shownWith(View view, int id, List<View> found) {
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            if (view.getId() == id) {
                found.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shownWith(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Pass 0 matches the id, 1 the whole text or content description, 2 a part of it in any case. */
    private static View find(View view, String key, int id, int pass) {
        if (!view.isShown()) {
            return null;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        String shown = text == null ? "" : text.toString().trim();
        if (pass == 0 ? id != 0 && view.getId() == id : pass == 1 ? shown.equals(key) : shown.toLowerCase().contains(key.toLowerCase())) {
            return view;
        }
        // a match on the screen goes before one that is out of it (a pager's other pages) or under a
        // sibling drawn over it (an open drawer), as a finger hits what is on top
        View first = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key, id, pass);
                Rect place = new Rect();
                if (found != null && found.getGlobalVisibleRect(place) && !covered((ViewGroup) view, i, place)) {
                    return found;
                }
                first = first == null ? found : first;
            }
        }
        return first;
    }

    /** Whether a shown child after the index (drawn over it) holds the centre of that part of the screen. */
    private static boolean covered(ViewGroup group, int index, Rect shown) {
        for (int i = index + 1; i < group.getChildCount(); i++) {
            Rect over = new Rect();
            if (group.getChildAt(i).isShown() && group.getChildAt(i).getGlobalVisibleRect(over) && over.contains(shown.centerX(), shown.centerY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A finger's tap: the view is scrolled into view by the lists and scroll views around it (again when the scroll moved the
     * screen's views); once it rests where it shows and nothing lies over that spot (a bar that a scroll shows for a moment),
     * it is touched at the centre of what shows of it, through the top window that takes the touch there (a dialog over it).
     */
    private void tap(View view) throws InterruptedException {
        Rect shown = new Rect();
        Rect before = new Rect();
        view.getGlobalVisibleRect(before);
        for (int scrolls = 0; scrolls < 3 && (scrolls == 0 || !view.getGlobalVisibleRect(shown)); scrolls++) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            settle(100);
        }
        // as an eye does, for up to 2 s: the list has stopped moving it, and what a scroll showed over it has gone
        for (int waits = 0; waits < 20 && (!view.getGlobalVisibleRect(shown) || !shown.equals(before) || over(view, shown)); waits++) {
            before.set(shown);
            settle(100);
        }
        if (!view.getGlobalVisibleRect(shown)) {
            throw new IllegalStateException("the view '" + find(view) + "' is not on the screen");
        }
        // a finger touches the top window that takes it there: one over the spot, else a modal one (a dialog) over all
        List<View> windows = windows();
        View screen = windows.get(0);
        float x = shown.exactCenterX() + (screen.getWidth() - view.getRootView().getWidth()) / 2f;
        float y = shown.exactCenterY() + (screen.getHeight() - view.getRootView().getHeight()) / 2f;
        for (int i = windows.size() - 1; i > windows.indexOf(view.getRootView()); i--) {
            View window = windows.get(i);
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            float left = (screen.getWidth() - window.getWidth()) / 2f, top = (screen.getHeight() - window.getHeight()) / 2f;
            boolean inside = x >= left && x < left + window.getWidth() && y >= top && y < top + window.getHeight();
            int free = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (inside || (flags & free) == 0)) {
                System.out.println("  a window over it takes the tap");
                drag(window, x - left, y - top, 0, 0, false);
                return;
            }
        }
        drag(view.getRootView(), shown.exactCenterX(), shown.exactCenterY(), 0, 0, false);
    }

    /** Whether a shown view drawn after the view or one of its parents (over it) holds the centre of that part of the screen. */
    private static boolean over(View view, Rect shown) {
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup group = (ViewGroup) child.getParent();
            if (covered(group, group.indexOfChild(child), shown)) {
                return true;
            }
        }
        return false;
    }

    /** A finger's swipe over the view, in the direction the finger moves: across 3/5 of the view, in 150 ms. */
    private void swipe(String direction, View view) throws InterruptedException {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        int dx = direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0;
        int dy = direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0;
        if (dx == dy) {
            throw new IllegalArgumentException("swipe up, down, left or right");
        }
        drag(view.getRootView(), shown.exactCenterX() - dx * shown.width() * 0.3f, shown.exactCenterY() - dy * shown.height() * 0.3f,
                dx * shown.width() * 0.6f, dy * shown.height() * 0.6f, false);
    }

    /** Touches the window at x, y, moves the finger by dx, dy in ten steps (none for a tap), holds it there a moment or not, and lifts it. */
    private void drag(View window, float x, float y, float dx, float dy, boolean hold) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        int steps = dx == 0 && dy == 0 ? 0 : 10;
        for (int i = -1; i <= steps + 1; i++) {
            if (hold && i > steps) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            int action = i < 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float at = Math.max(0, Math.min(i, steps)) / (float) Math.max(steps, 1);
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * at, y + dy * at, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            window.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
    }

    /** The keyboard's key on the focused field: search and done are its action key, enter a key press. */
    private void key(String key) {
        View root = windows().get(windows().size() - 1);
        View focused = root.findFocus();
        if (focused == null) {
            throw new IllegalStateException("no field has the focus");
        }
        if (key.equals("enter")) {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else if (focused instanceof TextView && (key.equals("search") || key.equals("done"))) {
            ((TextView) focused).onEditorAction(key.equals("search") ? EditorInfo.IME_ACTION_SEARCH : EditorInfo.IME_ACTION_DONE);
        } else {
            throw new IllegalArgumentException("key search, done or enter (on a field)");
        }
    }

    /** How a view is named in the steps: its id's name, else its text. */
    private static String find(View view) {
        String id = idName(view);
        return !id.isEmpty() ? id : view instanceof TextView ? ((TextView) view).getText().toString() : view.toString();
    }

    /** A view's id's name, or "" for none (an id made in code has no name). */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private void print() {
        File png = new File(screens, String.format("%02d.png", shot++));
        List<View> windows = windows();
        if (!windows.isEmpty() && windows.get(0).getWidth() > 0) {
            draw(windows, png);
        }
        System.out.println("== " + (stack.isEmpty() ? "(no activity)" : top().getClass().getSimpleName()) + "  " + (png.exists() ? png : "(no picture)"));
        for (View window : windows) {
            texts(window);
        }
        ReactContext react = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        List<CatalystInstance.JsCall> calls = react == null ? Collections.emptyList() : react.getCatalystInstance().getJsCalls();
        for (CatalystInstance.JsCall call : calls.subList(Math.min(jsCalls, calls.size()), calls.size())) {
            System.out.println("  to JS: " + call);
        }
        jsCalls = calls.size();
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        // the phone's status bar: each notification the app posted since
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notified.add(posted)) {
                System.out.println("  notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    /** The top activity's window, then each window over it, centred, dimming what is behind where it asks to. */
    private static void draw(List<View> windows, File png) {
        View screen = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        for (View window : windows.subList(1, windows.size())) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("! " + png + ": " + e);
        }
    }

    private void texts(View view) {
        // Robolectric's web views have no size: a shown one prints its page.
        if (view instanceof WebView && view.isShown() && pages.containsKey(view)) {
            String text = pages.get(view)[1];
            System.out.println("  web page " + pages.get(view)[0] + ": " + (text.length() > 1500 ? text.substring(0, 1500) + " ..." : text));
        }
        // A group with no size is still looked into for its web views; its texts have no size either.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()) && !(view instanceof ViewGroup)) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.isEmpty() && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
            if (!text.isEmpty()) {
                String id = idName(view);
                System.out.println("  " + text.replace('\n', ' ') + (id.isEmpty() ? "" : "  [" + id + "]"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
