package eltalia.parenting.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.UserProfile;
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** For the trackers' tests: a mother signed in as the app's login leaves her (session and user details), with child 101. */
public final class TrackerSession {
    public static final String USER_DETAILS = "{\"UserMaster\":{\"firstname\":\"Sara\",\"emailid\":\"sara@example.com\",\"myrole\":\"MOTHER\"},"
            + "\"UserChildList\":[{\"childid\":\"101\",\"childname\":\"Noor\",\"childdateofbirth\":\"2025-09-29\",\"childgender\":\"0\"}]}";

    /** Signs her in and answers an activity of the app's to start screens from. */
    public static Activity signIn() {
        UserProfile profile = UserProfile.getInstance(RuntimeEnvironment.getApplication());
        profile.saveLoginUser(new LoginModel("auth", "sara@example.com", "7"));
        PersonalDetailsModel personal = new PersonalDetailsModel();
        personal.setFirstName("Sara");
        personal.setRoleId("MOTHER");
        profile.saveUserDetails(USER_DETAILS, personal, true);
        return Robolectric.setupActivity(Activity.class);
    }

    /** Signs a new member up on the stand-in as its sign-up page does (the trackers' data hers from then on); answers her sign-in's email and password. */
    public static String signUp() throws Exception {
        String login = "Email=sara" + System.nanoTime() + "%40example.com&Password=rose-1";
        eltalia.parenting.app.community.CommunityScreens.call("/login/register?FirstName=Sara&" + login, null);
        return login;
    }

    /** The visible texts under a view once it is laid out on a phone's screen. */
    public static String shown(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
        return texts(view);
    }

    /** The visible texts under a view, each followed by "|". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
