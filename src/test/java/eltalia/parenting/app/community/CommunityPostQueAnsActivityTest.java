package eltalia.parenting.app.community;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.config.ActivityType;
import app.config.AppSection;
import app.config.ScreenType;
import app.config.UserProfile;
import eltalia.commonlibrary.api.network.model.LoginModel;
import eltalia.commonlibrary.api.network.model.PersonalDetailsModel;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Asking a question, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityPostQueAnsActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private static CommunityPostQueAnsActivity openAskQuestion() throws Exception {
        return open(c -> IntentUtils.startCommunityQueAnsActivityForResult((Activity) c, ActivityType.QUESTION_ACTIVITY, "", "", "",
                AppSection.PARENTING, ScreenType.PARENTING_QUERIES, 0, "", ""));
    }

    @Test
    public void aSignedInParentPostsAQuestionAndTheScreenCloses() throws Exception {
        UserProfile profile = UserProfile.getInstance(RuntimeEnvironment.getApplication());
        LoginModel login = new LoginModel();
        login.setUserId("9001");
        login.setEmail("rania@example.com");
        login.setAuth("auth-9001");
        profile.saveLoginUser(login);
        JSONObject details = new JSONObject("{\"UserMaster\":{\"firstname\":\"Rania\",\"fcaccountid\":\"9001\",\"sex\":\"Female\"},"
                + "\"UserChildList\":[{\"childid\":\"101\",\"childname\":\"Lina\",\"childdateofbirth\":\"2026-06-01\",\"childgender\":\"Female\"}]}");
        PersonalDetailsModel personal = new PersonalDetailsModel();
        personal.setFirstName("Rania");
        profile.saveUserDetails(details.toString(), personal, false);

        CommunityPostQueAnsActivity screen = openAskQuestion();
        ((EditText) screen.findViewById(R.id.et_answer)).setText("When do babies start teething?");
        screen.findViewById(R.id.rl_submit).performClick();
        await(screen::isFinishing);
        assertEquals(4000, shadowOf(screen).getResultCode());
    }

    @Test
    public void anEmptyQuestionIsRefusedWithItsMessage() throws Exception {
        CommunityPostQueAnsActivity screen = openAskQuestion();
        ((EditText) screen.findViewById(R.id.et_answer)).setText("   ");
        screen.findViewById(R.id.rl_submit).performClick();
        assertEquals(screen.getString(app.res.StringRes.enterQuestionMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
