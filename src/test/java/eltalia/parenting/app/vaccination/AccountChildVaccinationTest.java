package eltalia.parenting.app.vaccination;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static eltalia.parenting.app.community.CommunityScreens.binds;
import static eltalia.parenting.app.community.CommunityScreens.bound;
import static eltalia.parenting.app.community.CommunityScreens.open;
import static eltalia.parenting.app.vaccination.VaccinationScheduleTest.find;
import static eltalia.parenting.app.vaccination.VaccinationScheduleTest.openDose;
import static eltalia.parenting.app.vaccination.VaccinationScheduleTest.schedule;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StartDriver;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.birthday.DeleteChildHelper;
import app.callback.VolleyCallback;
import app.googlelogin.LoginController;
import app.res.ViewIds;
import eltalia.parenting.app.community.CommunityLandingActivity;
import eltalia.parenting.app.community.CommunityVaccinationFragment;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A child added in the account's My Children gets her own card on the vaccination tab, beside Noor's; a removed one has none. */
@RunWith(StartDriver.Host.class)
public class AccountChildVaccinationTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void aChildAddedInMyChildrenHasAVaccinationCard() throws Exception {
        addChild(signIn("/login/register?FirstName=Huda&Email=huda%40example.com&Password=rose-1"), "Zaid");
        // signing in again hands the app her children, Zaid among them
        signIn("/login/login?Email=huda%40example.com&Password=rose-1");

        RecyclerView cards = vaccinationCards();
        // Noor's card, Zaid's card and the footer
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3 && binds(cards, 1, "Zaid"));
        // born on 5 March 2024 with no dose given: each dose of her own schedule is overdue
        assertEquals("9", ((TextView) bound(cards, 1).findViewById(R.id.overdue_count_text_2)).getText().toString());
    }

    @Test
    public void aChildRemovedInMyChildrenHasNoVaccinationCard() throws Exception {
        String auth = signIn("/login/register?FirstName=Noura&Email=noura%40example.com&Password=rose-1");
        addChild(auth, "Omar");
        // My Children's Delete on Noor, as the app sends it
        List<JSONObject> removed = new ArrayList<>();
        new DeleteChildHelper("101", new VolleyCallback() {
            @Override public void onError(VolleyError error) { }
            @Override public void onResponse(JSONObject response) { removed.add(response); }
        }, auth, RuntimeEnvironment.getApplication());
        await(() -> !removed.isEmpty());
        signIn("/login/login?Email=noura%40example.com&Password=rose-1");

        RecyclerView cards = vaccinationCards();
        // Omar's card and the footer: none for Noor
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2 && binds(cards, 0, "Omar"));
    }

    /** A dose that one member marked given is hers: Noor's card of a member signed up after her counts it not given. */
    @Test
    public void aSecondMembersVaccinationSummaryHasNotTheFirstsMark() throws Exception {
        signIn("/login/register?FirstName=Maha&Email=maha%40example.com&Password=rose-1");
        find(openDose(schedule(Robolectric.setupActivity(Activity.class)), "Pneumococcal (3rd dose)"), "Mark as given").performClick();
        ActivityMarkVaccinationStatus markDone = Robolectric.buildActivity(ActivityMarkVaccinationStatus.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        markDone.findViewById(ViewIds.saveButton).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        signIn("/login/register?FirstName=Rana&Email=rana%40example.com&Password=rose-1");

        RecyclerView cards = vaccinationCards();
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2 && binds(cards, 0, "Noor"));
        assertEquals("6", ((TextView) bound(cards, 0).findViewById(R.id.given_count_text_2)).getText().toString());
    }

    /** The vaccination tab's list of cards, its tab opened on the community landing. */
    private static RecyclerView vaccinationCards() throws Exception {
        CommunityLandingActivity landing = open(c -> IntentUtils.openCommunityLanding(c, false, 4));
        await(() -> landing.getSupportFragmentManager().getFragments().stream().anyMatch(tab -> tab instanceof CommunityVaccinationFragment && tab.getView() != null));
        return landing.getSupportFragmentManager().getFragments().stream().filter(tab -> tab instanceof CommunityVaccinationFragment)
                .findFirst().get().getView().findViewById(R.id.rc_list);
    }

    /** Adds a child (born 5 March 2024, a boy) to the user of the auth, as My Children's Add does. */
    private static void addChild(String auth, String name) throws Exception {
        HttpURLConnection add = (HttpURLConnection) new URL(System.getProperty("app.server.url") + "/api/user/child/add").openConnection();
        add.setRequestMethod("POST");
        add.setDoOutput(true);
        add.setRequestProperty("Content-Type", "application/json");
        try (OutputStream body = add.getOutputStream()) {
            body.write(("{\"objUserChild\":{\"UE\":\"" + auth + "\",\"ChildName\":\"" + name + "\",\"DOB\":\"05-Mar-2024\",\"Gender\":\"Boy\",\"childPhoto\":\"\"}}").getBytes(StandardCharsets.UTF_8));
        }
        add.getInputStream().close();
    }

    /** The sign-in page's hand-over, as its script passes it to the app; answers the user's FC_AUTH. */
    private static String signIn(String path) throws Exception {
        String page = new String(new URL(System.getProperty("app.server.url") + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject handover = new JSONObject((String) new JSONTokener(page.substring(page.indexOf("callBackReorder(") + 16, page.lastIndexOf(")</script>"))).nextValue());
        LoginController.getInstance().handleLoginCallback(handover, "test", false, false);
        return handover.getJSONArray("appurl").getJSONObject(0).getJSONObject("AuthenticationData").getString("FC_AUTH");
    }
}
