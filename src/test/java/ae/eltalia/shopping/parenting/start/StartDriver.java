package ae.eltalia.shopping.parenting.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README, "Start and use"). main starts the stub server (stubs/server/StubServer.java)
 * and points the app at it with the setting app.server.url, then runs this class under Robolectric,
 * which creates the Application of target/AndroidManifest.xml. The driver plays the host's part: it
 * launches the activity that the package manager names as launcher, then each activity that the app
 * starts, finishes or hands a result back from, and acts on the top screen by the steps given as
 * arguments, or read from stdin when there are none:
 * open ActivityClass|deep-link-URI, tap id-name|text, type id-name text, back, wait ms, launch (the
 * launcher again).
 * After the launch and each step it prints the screen's visible texts and writes target/screens/NN.png.
 * Not a test: surefire's includes don't name it.
 */
@RunWith(StartDriver.Host.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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

    /** An activity the driver started, with the intent and request code it was started by. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final IntentForResult start;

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
    private Toast lastToast;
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
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            System.out.println("no launcher activity in target/AndroidManifest.xml");
        } else {
            step("launch " + launcher.getComponent().getClassName());
        }
        String steps = System.getProperty("start.steps", "");
        boolean typed = steps.isEmpty();
        BufferedReader in = new BufferedReader(typed ? new InputStreamReader(System.in) : new StringReader(steps));
        for (String line; prompt(typed) && (line = in.readLine()) != null; ) {
            if (!line.isBlank() && !line.trim().startsWith("#")) {
                step(line.trim());
            }
        }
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
                case "back":
                    top().onBackPressed();
                    break;
                case "wait":
                    settle = Long.parseLong(rest.trim());
                    break;
                default:
                    System.out.println("! steps: open ActivityClass|URI, tap id|text, type id text, swipe up|down|left|right [id|text], key search|done|enter, back, wait ms, launch");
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

    /** Runs the main looper along with real time, so that the network's answers come in. */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The host's part: starts what the app started, in order, and ends what it finished. */
    private void follow() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            shadowOf(app).getNextStartedActivity();
            started.add(next);
        }
        Collections.reverse(started);
        for (IntentForResult next : started) {
            launch(next);
        }
        for (Screen screen : new ArrayList<>(stack)) {
            if (screen.activity().isFinishing()) {
                boolean wasTop = screen == stack.peek();
                if (wasTop) {
                    screen.controller.pause();
                }
                screen.controller.stop().destroy();
                stack.remove(screen);
                if (wasTop && !stack.isEmpty()) {
                    if (screen.start.requestCode >= 0) {
                        shadowOf(top()).receiveResult(screen.start.intent, shadowOf(screen.activity()).getResultCode(), shadowOf(screen.activity()).getResultIntent());
                    }
                    stack.peek().controller.restart().resume();
                }
            }
        }
    }

    private void launch(IntentForResult start) {
        Intent intent = start.intent;
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
            if (found == null) {
                System.out.println("  (no activity for " + intent + ")");
                return;
            }
            component = new ComponentName(found.activityInfo.packageName, found.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("  (activity not in the build: " + component.getClassName() + ")");
            return;
        }
        int flags = intent.getFlags();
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
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (previous != null) {
            previous.controller.stop();
        }
        stack.push(new Screen(controller, start));
        System.out.println("  started " + type.getSimpleName());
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

    /** The windows of the screen: the top activity's and those opened over it (dialogs, popups). */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (stack.isEmpty()) {
            return windows;
        }
        View decor = top().getWindow().getDecorView();
        windows.add(decor);
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        boolean over = false;
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (over && root.isShown()) {
                windows.add(root);
            }
            over |= root == decor;
        }
        return windows;
    }

    private View find(String key) {
        List<View> windows = windows();
        Collections.reverse(windows);
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        for (int pass = 0; pass < 3; pass++) {
            for (View window : windows) {
                View found = find(window, key, id, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new IllegalArgumentException("no view shown with the id or text '" + key + "'");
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
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key, id, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap: the view is scrolled into view by the lists and scroll views around it, then touched at its centre. */
    private void tap(View view) throws InterruptedException {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle(100);
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) {
            throw new IllegalStateException("the view '" + find(view) + "' is not on the screen");
        }
        drag(view.getRootView(), shown.exactCenterX(), shown.exactCenterY(), 0, 0);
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
                dx * shown.width() * 0.6f, dy * shown.height() * 0.6f);
    }

    /** Touches the window at x, y, moves the finger by dx, dy in ten steps (none for a tap), and lifts it. */
    private void drag(View window, float x, float y, float dx, float dy) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        int steps = dx == 0 && dy == 0 ? 0 : 10;
        for (int i = -1; i <= steps + 1; i++) {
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
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view instanceof TextView ? ((TextView) view).getText().toString() : view.toString();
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
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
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
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.isEmpty() && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
            if (!text.isEmpty()) {
                String id = "";
                if (view.getId() > 0) {
                    try {
                        id = "  [" + view.getResources().getResourceEntryName(view.getId()) + "]";
                    } catch (Exception ignored) {
                        // an id made in code has no name
                    }
                }
                System.out.println("  " + text.replace('\n', ' ') + id);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
