/*
 * Exercises the shop's native sign-in, registration, password change and password reset screens
 * against the class-wide stub server. A fresh sign-in screen is built for each step with open, and
 * register fills the register tab with an email, a fixed mobile number and a password typed twice,
 * then submits. Tests wait on UserProfile.isLoggedIn or on an error view becoming visible to know
 * that a server round trip has finished. Clearing the profile signs out locally while the server
 * keeps the account, so a later step can sign in to it again. Each test registers its own email,
 * since a reused one is refused, as the last test shows.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.config.UserProfile;


import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The shop's own sign-in screen: register, a wrong password, then the right one, a password change and reset (its link's new password signs in); the stub server keeps the users. */
@RunWith(StartDriver.Host.class)
public class AccLoginRegisterTest {
    /**
     * One server for the class, so accounts registered in one test stay registered for the rest.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The profile is one object for the process: a member signed in here stays out of the next test. */
    @After
    public void signOut() {
        UserProfile.getInstance().clearUserData();
    }

    /**
     * Builds and fully sets up a new sign-in activity with no intent extras.
     */
    private static AccLoginRegister open() {
        return Robolectric.buildActivity(AccLoginRegister.class).setup().get();
    }

    /**
     * Typing is done with setText, so no key events or focus changes take place.
     */
    private static void type(AccLoginRegister screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void register(AccLoginRegister screen, String email, String password) {
        // Switches to the register tab before filling its fields.
        screen.findViewById(R.id.registerTabButton).performClick();
        type(screen, R.id.registerEmailEditText, email);
        type(screen, R.id.registerMobileEditText, "501234567");
        type(screen, R.id.registerPasswordEditText, password);
        // The retyped password matches, so only the server can refuse the registration.
        type(screen, R.id.registerRetypePasswordEditText, password);
        screen.findViewById(R.id.registerFormRegisterButton).performClick();
    }

    @Test
    public void registersSignsOutAndSignsInAgain() throws Exception {
        register(open(), "maha@example.com", "rose-1");
        await(() -> UserProfile.getInstance().isLoggedIn());
        // Kept so the later sign-in can be shown to reach the same account.
        String id = UserProfile.getInstance().getUserId();

        // Clears only the local profile; the account stays on the server.
        UserProfile.getInstance().clearUserData();

        AccLoginRegister screen = open();
        type(screen, R.id.et_userName, "maha@example.com");
        type(screen, R.id.et_password, "rose-2");
        screen.findViewById(R.id.tv_login).performClick();
        TextView error = screen.findViewById(R.id.tv_passwordError);
        // Waits for the error view to be visible and to hold text, meaning the server has answered
        // the wrong password.
        await(() -> error.getVisibility() == View.VISIBLE && error.length() > 0);
        assertEquals("Invalid email address or password", error.getText().toString());
        assertFalse(UserProfile.getInstance().isLoggedIn());

        type(screen, R.id.et_password, "rose-1");
        screen.findViewById(R.id.tv_login).performClick();
        await(() -> UserProfile.getInstance().isLoggedIn());
        // Signing in again yields the id that registration gave.
        assertEquals(id, UserProfile.getInstance().getUserId());
        assertEquals("maha@example.com", UserProfile.getInstance().getMail());
    }

    @Test
    public void changesThePasswordAndAsksAResetForAKnownEmailOnly() throws Exception {
        register(open(), "hessa@example.com", "lily-1");
        await(() -> UserProfile.getInstance().isLoggedIn());
        // only a digest of the password is kept in the profile's preferences
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userprofiledata", 0).getAll().containsValue("lily-1"));
        // Kept to build the reset link's pid further on.
        String id = UserProfile.getInstance().getUserId();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((TextView) change.findViewById(R.id.edittext_current_pa_change_password_input)).setText("lily-1");
        ((TextView) change.findViewById(R.id.edittext_new_password_change_password_input)).setText("lily-2");
        ((TextView) change.findViewById(R.id.edittext_confirm_change_password_input)).setText("lily-2");
        change.findViewById(R.id.textview_change_password_submit_button).performClick();
        // Polls until the profile accepts the new password, meaning the change went through.
        await(() -> UserProfile.getInstance().isPassword("lily-2"));

        UserProfile.getInstance().clearUserData();
        AccLoginRegister signIn = open();
        TextView forgot = signIn.findViewById(R.id.tv_forgotPassword);
        assertEquals("Forgot password?", forgot.getText().toString());
        forgot.performClick();
        // The reset screen is built from the intent the forgot-password link started.
        AccResetPassword reset = Robolectric.buildActivity(AccResetPassword.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        ((TextView) reset.findViewById(R.id.reset_pass_email_input)).setText("nobody@example.com");
        reset.findViewById(R.id.btn_submit_email).performClick();
        TextView error = reset.findViewById(R.id.error_reset_text);
        // An email with no account shows the reset error.
        await(() -> error.getVisibility() == View.VISIBLE);
        ((TextView) reset.findViewById(R.id.reset_pass_email_input)).setText("hessa@example.com");
        reset.findViewById(R.id.btn_submit_email).performClick();
        // A registered email shows the positive reset message instead.
        await(() -> reset.findViewById(R.id.positive_reset_text).getVisibility() == View.VISIBLE);

        // The mailed link's page type opens the new password screen with its pid.
        android.content.Intent link = new android.content.Intent().putExtra("pid", "gid-" + id);
        AccUpdateNewPassword update = Robolectric.buildActivity(AccUpdateNewPassword.class, link).setup().get();
        ((TextView) update.findViewById(R.id.npawdPasswordET)).setText("lily-3");
        ((TextView) update.findViewById(R.id.npawdReTypePasswordET)).setText("lily-4");
        update.findViewById(R.id.npawdChangePassRTV).performClick();
        // Passwords that do not match show the error at once, so no wait is needed before the
        // check.
        assertEquals(View.VISIBLE, update.findViewById(R.id.accinfoPasswordErrorTextView).getVisibility());
        ((TextView) update.findViewById(R.id.npawdReTypePasswordET)).setText("lily-3");
        update.findViewById(R.id.npawdChangePassRTV).performClick();
        TextView updated = update.findViewById(R.id.npawdCurrentPasswordTV);
        // Waits for the update screen to confirm the new password.
        await(() -> "Your new password has been updated".equals(updated.getText().toString()));

        AccLoginRegister again = open();
        type(again, R.id.et_userName, "hessa@example.com");
        type(again, R.id.et_password, "lily-3");
        again.findViewById(R.id.tv_login).performClick();
        // The password set through the reset screen signs in.
        await(() -> UserProfile.getInstance().isLoggedIn());
    }

    @Test
    public void aSecondAccountOfTheSameEmailIsRefused() throws Exception {
        register(open(), "noura@example.com", "tulip-1");
        await(() -> UserProfile.getInstance().isLoggedIn());
        UserProfile.getInstance().clearUserData();

        AccLoginRegister screen = open();
        // Registers the same email again with a different password on a fresh screen.
        register(screen, "noura@example.com", "tulip-2");
        TextView error = screen.findViewById(R.id.registerRetypePasswordError);
        await(() -> error.getVisibility() == View.VISIBLE && error.length() > 0);
        // The duplicate is refused with the server's message under the retype field, and no one is
        // signed in.
        assertEquals("An account already exists with the same email id.", error.getText().toString());
        assertFalse(UserProfile.getInstance().isLoggedIn());
        // The register button is enabled again after the refusal, so the form can be submitted
        // once more.
        assertTrue(screen.findViewById(R.id.registerFormRegisterButton).isEnabled());
    }
}
