package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.yalantis.ucrop.UCrop;

import app.config.UserProfile;
import eltalia.commonlibrary.ae.app.filePicker.FileTempActivity;
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;
import eltalia.parenting.app.react.LoginRegisterModule;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Consumer;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** For the community tests: a screen started as the app starts it, and the texts that it shows. */
public final class CommunityScreens {
    private CommunityScreens() {
    }

    /** Runs the app's own launcher call from a plain activity and starts the screen that it asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Consumer<Context> launcher) throws Exception {
        launcher.accept(Robolectric.buildActivity(Activity.class).setup().get());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the launcher started nothing", started);
        Class<T> screen = (Class<T>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Signs a member up through the community's sign-up pop-up (its React module), as the phone's next user. */
    public static void signUp(String email, String mobile, String password, String firstName) throws Exception {
        new LoginRegisterModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).onRegisterPress(email, mobile, password, args -> { }, args -> { });
        await(() -> firstName.equals(UserProfile.getInstance().getFirstName()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Signs a parent with one child in, as the login and profile screens store them. */
    public static void signIn() throws Exception {
        UserProfile profile = UserProfile.getInstance(RuntimeEnvironment.getApplication());
        LoginModel login = new LoginModel();
        login.setUserId("9001");
        login.setEmail("rania@example.com");
        login.setAuth("auth-9001");
        profile.saveLoginUser(login);
        PersonalDetailsModel personal = new PersonalDetailsModel();
        personal.setFirstName("Rania");
        profile.saveUserDetails(new JSONObject("{\"UserMaster\":{\"firstname\":\"Rania\",\"fcaccountid\":\"9001\",\"sex\":\"Female\"},"
                + "\"UserChildList\":[{\"childid\":\"101\",\"childname\":\"Lina\",\"childdateofbirth\":\"2026-06-01\",\"childgender\":\"Female\"}]}").toString(),
                personal, false);
    }

    /** Another member signs up (or, signed up already, in) on the stub server and takes her community token there: what the server keeps from then on is hers. */
    public static void member(String name) throws Exception {
        call("/login/register?FirstName=" + name + "&Email=" + name.toLowerCase() + "%40example.com&Password=rose-1", null);
        call("/login/login?Email=" + name.toLowerCase() + "%40example.com&Password=rose-1", null);
        call("/getAuthToken", "{\"uID\":\"" + name + "\"}");
    }

    /** The stub server's answer to a GET, or to a POST of the JSON body. */
    public static String call(String path, String body) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("app.server.url") + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The user allows the permissions that the screen (or else the file picker) asks for, the screen goes on to
     * the file picker, and the user picks the stub server's photo there; the crop screen saves it where it is asked to.
     */
    public static void pickPhoto(Activity screen) throws Exception {
        allow(screen);
        FileTempActivity picker = Robolectric.buildActivity(FileTempActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        allow(picker);
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(picker.getCacheDir(), "beach.jpg");
        Path image = Path.of("stubs/server/data/images/articles/2301.jpg");
        Files.copy(image, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        Files.copy(image, Path.of(UCrop.getOutput(crop).getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(crop));
        assertTrue(picker.isFinishing());
    }

    private static void allow(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
    }

    /** Whether a shown text view of the activity holds the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether the list's row at the position, bound by the list's own adapter, holds the text. */
    public static boolean binds(RecyclerView list, int position, String text) {
        View row = bound(list, position);
        return row != null && holds(row, text);
    }

    /** The list's row at the position, as the list's own adapter binds it; null past its end. */
    public static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.getItemCount() <= position) {
            return null;
        }
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The contrast ratio (1 for none, 21 for black on white) of the text's colour to the ground that it reads on: the screen's pixel at its middle, drawn without the text. */
    public static double contrast(TextView text) {
        View root = text.getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        ColorStateList colours = text.getTextColors();
        text.setTextColor(Color.TRANSPARENT);
        root.draw(new Canvas(screen));
        text.setTextColor(colours);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        double a = luminance(text.getCurrentTextColor());
        double b = luminance(screen.getPixel(at[0] + text.getWidth() / 2, at[1] + text.getHeight() / 2));
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int color) {
        double sum = 0;
        int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = channels[i] / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }
}
