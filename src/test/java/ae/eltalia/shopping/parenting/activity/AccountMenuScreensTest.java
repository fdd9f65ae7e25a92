/*
 * Exercises the screens that account menu entries open, under Robolectric, against one stub server
 * shared by the whole class. Most tests build a small app-url JSON and pass it to the app's
 * launcher on a throwaway activity. They then build whatever activity the captured Intent names
 * and wait until the server's data reaches its views. The helpers find shown text by walking the
 * view tree, tap through the enclosing ripple, and register a member through the real sign-up
 * form. The user profile is a process-wide singleton, so every test that signs in or registers
 * relies on the teardown clearing it.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebviewTest;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.chatbot.adapter.ChatMessageAdapter;
import app.chatbot.model.ChatMessage;
import app.chatbot.model.ChatOption;
import app.common.ActivityLauncherUtils;
import app.config.UserProfile;
import app.googlelogin.LoginController;
import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens the account menus lead to: featured offers of a page id, a brand's guaranteed savings, the checklists, the policies, invites. */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuScreensTest {
    /**
     * As a class rule, one stub server is started for all tests here; the static await imported
     * from it is used to wait on each asynchronous condition.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        // Clears the singleton profile so a member signed in or registered by one test is not
        // still signed in during the next.
        UserProfile.getInstance().clearUserData();
    }

    @Test
    public void featuredOffersListTheRowsOfTheirPage() throws Exception {
        Activity offers = open("{\"pagetype\":\"featuredoffernew\",\"cpid\":\"701\"}");
        RecyclerView rows = offers.findViewById(R.id.offerRecyclerView);
        // the page's two offer rows and its row of four banners, then the footer
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
    }

    @Test
    public void aSavingsOfferOpensItsBrandsOffers() throws Exception {
        // Signs in with the canned sign-in response before opening the savings screen.
        AccountPagesTest.signIn();
        Activity subscribe = open("{\"pagetype\":\"mygssavingofferdetails\"}");
        GridView brands = subscribe.findViewById(R.id.act_offers_grid);
        await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 2);
        // Clicks the tile at position 1, the second of the two, with id 1; the grid's handler
        // starts the brand's details screen, and the next line builds that screen from the
        // captured Intent.
        brands.performItemClick(null, 1, 1);
        Activity details = Robolectric.buildActivity(AccGSavinOffrSubscribeDetails.class, shadowOf(subscribe).getNextStartedActivity()).setup().get();
        ListView offers = details.findViewById(R.id.lv_gso_offers_sub);
        await(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 1);
    }

    @Test
    public void aBrandTheAppHasNoPageForClosesItsOffers() throws Exception {
        // Builds the details screen directly with only a brand name the app has no page for; setup
        // alone is enough for it to finish itself.
        Activity details = Robolectric.buildActivity(AccGSavinOffrSubscribeDetails.class, new Intent().putExtra("BrandName", "newbrand_gso")).setup().get();
        assertTrue(details.isFinishing());
    }

    @Test
    public void theChecklistsShowTheServersSections() throws Exception {
        Activity bag = open("{\"pagetype\":\"mhbc\"}");
        // Waits until the hospital bag checklist's section list has exactly one child, showing
        // that the server's sections arrived.
        LinearLayout forBaby = bag.findViewById(R.id.ll2List55);
        await(() -> forBaby.getChildCount() == 1);
        assertEquals("Hospital bag checklist", ((TextView) bag.findViewById(R.id.tvTitle55)).getText().toString());

        Activity newborn = open("{\"pagetype\":\"nbsc\"}");
        TextView title = newborn.findViewById(R.id.text);
        await(() -> "Newborn shopping checklist".contentEquals(title.getText()));
        // Loaded once: the checklist shown stays (it had reloaded itself on each answer).
        LinearLayout checklist = newborn.findViewById(R.id.newbornInputView);
        // The first row of the newborn checklist is kept so the test can later check by identity
        // that it is the same view object.
        View shown = checklist.getChildAt(0);
        // Sleeps 1.5 s of real time and then drains the main looper so that any delayed reload
        // would have run; the assertSame that follows fails if the list was rebuilt.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, checklist.getChildAt(0));
        // A section opens its items.
        ((ViewGroup) shown).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, ((ViewGroup) shown).getChildAt(0).findViewById(R.id.ll_doseName).getVisibility());
    }

    @Test
    public void friendsAreInvitedOnlyByValidAddressesAndListed() throws Exception {
        // Registers a fresh member through the form, with password lily-1, so the invites screen
        // opens for a signed-in member.
        signUp("huda@example.com");
        Activity invites = open("{\"pagetype\":\"invitesandcredits\"}");
        assertEquals("Invites and credits", ((TextView) invites.findViewById(R.id.toolbar_title)).getText().toString());
        LinearLayout rows = invites.findViewById(R.id.llContainerInvites);
        await(() -> rows.getChildCount() == 1);
        TextView emails = invites.findViewById(R.id.etInvitationEmail);
        // The first address has no domain suffix, so sending must be refused; the alert's message
        // quotes the first invalid entry.
        emails.setText("sara@example, lina@example.com");
        invites.findViewById(R.id.btnInvSend).performClick();
        assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString().contains("\"sara@example\" is not valid"));

        emails.setText("sara@example.com, lina@example.com");
        // With both addresses valid, sending goes to the server and the friends list refills.
        invites.findViewById(R.id.btnInvSend).performClick();
        ListView friends = invites.findViewById(R.id.listView);
        await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        // Builds row 1, the second invitee, straight from the adapter, so the check does not
        // depend on the ListView having been laid out.
        View second = friends.getAdapter().getView(1, null, friends);
        assertEquals("lina@example.com", ((TextView) second.findViewById(R.id.raw_my_earning_list_customer_name)).getText().toString());
        // Invite opens the invite policy page over the screen, which stays to come back to.
        invites.findViewById(R.id.rlBtnInvite).performClick();
        assertEquals(CarnivalPageActivity.class.getName(), shadowOf(invites).getNextStartedActivity().getComponent().getClassName());
        org.junit.Assert.assertFalse(invites.isFinishing());
    }

    @Test
    public void aShipmentAndACategoryLandingOpenTheirPages() throws Exception {
        Activity shipment = open("{\"pagetype\":\"shippingid\",\"shippingid\":\"SPO1001\"}");
        // The shared page helper returns the first WebView that has loaded a URL; the shipment id
        // must reach it as the sid query parameter.
        assertTrue(AccountPagesTest.page(shipment.getWindow().getDecorView()).getLastLoadedUrl().endsWith("/account/shipment?sid=SPO1001"));
        // The landing URL is built on the stub server's base address, taken from a system
        // property, so the web view must load it unchanged.
        String landing = System.getProperty("app.server.url") + "/category/landing/toys";
        Activity toys = open("{\"pagetype\":\"dravomex\",\"catLandingUrl\":\"" + landing + "\"}");
        // The dravomex page type must open the dedicated web view activity rather than a general
        // page.
        assertEquals(DravoMexWebviewActivity.class, toys.getClass());
        assertEquals(landing, AccountPagesTest.page(toys.getWindow().getDecorView()).getLastLoadedUrl());
    }

    @Test
    public void policiesListTheServersPages() throws Exception {
        Activity policies = open("{\"pagetype\":\"policies\"}");
        RecyclerView pages = policies.findViewById(R.id.rvMenuSubItems);
        await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0);
        // its toolbar_title names the screen once: the bar's own title is empty, yet shown for a subtitle
        assertEquals("Policies", ((TextView) policies.findViewById(R.id.toolbar_title)).getText().toString());
        androidx.appcompat.widget.Toolbar bar = policies.findViewById(R.id.toolbar);
        assertEquals("", String.valueOf(bar.getTitle()));
        assertTrue((((androidx.appcompat.app.AppCompatActivity) policies).getSupportActionBar().getDisplayOptions()
                & androidx.appcompat.app.ActionBar.DISPLAY_SHOW_TITLE) != 0);
    }

    @Test
    public void aMemberChangesHerPasswordOnlyWithTheCurrentOne() throws Exception {
        signUp("noor@example.com");

        // Relies on signUp having set the current password to lily-1, so lily-0 is wrong.
        Activity change = open("{\"pagetype\":\"password\"}");
        assertEquals("Change password", ((TextView) change.findViewById(R.id.toolbar_title)).getText().toString());
        ((TextView) change.findViewById(R.id.edittext_current_pa_change_password_input)).setText("lily-0");
        ((TextView) change.findViewById(R.id.edittext_new_password_change_password_input)).setText("lily-2");
        ((TextView) change.findViewById(R.id.edittext_confirm_change_password_input)).setText("lily-2");
        // A wrong current password must be caught before any request: the error row shows the
        // app's own warning string.
        change.findViewById(R.id.textview_change_password_submit_button).performClick();
        TextView error = change.findViewById(R.id.textview_current_password_change_password_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(change.getString(R.string.account_current_password_warning), error.getText().toString());

        ((TextView) change.findViewById(R.id.edittext_current_pa_change_password_input)).setText("lily-1");
        // With the right current password the change goes through; the toast confirms it, and the
        // profile then checks true against the new password.
        change.findViewById(R.id.textview_change_password_submit_button).performClick();
        await(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserProfile.getInstance().isPassword("lily-2"));
    }

    @Test
    public void theChatBotsQuizListsTheToysThatFitThePicks() throws Exception {
        AccountPagesTest.signIn();
        Activity splash = open("{\"pagetype\":\"chatbot\"}");
        // A one-slot array lets the await lambda, which may only capture effectively final locals,
        // store the Intent it finds.
        Intent[] chat = new Intent[1];
        // The splash screen starts the chat on its own after a while, so the test waits until a
        // started Intent appears.
        await(() -> (chat[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Activity bot = Robolectric.buildActivity(ChatbotActivity.class, chat[0]).setup().get();
        // a member with no child is asked the age, then the brand; the products listed fit both picks
        await(() -> shown(bot.getWindow().getDecorView(), "Hi! I will pick products for every age. How old is the child?") != null && shown(bot.getWindow().getDecorView(), "3 years") != null);
        // Answer chips are tapped through their RippleView, because a plain performClick on the
        // text would not reach the ripple's handler.
        tap(shown(bot.getWindow().getDecorView(), "3 years"));
        await(() -> shown(bot.getWindow().getDecorView(), "Little Lab") != null);
        // her answer is drawn in her bubble, the agent's closing line (below) on the page
        assertTrue(shown(bot.getWindow().getDecorView(), "3 years").getBackground() != null);
        tap(shown(bot.getWindow().getDecorView(), "Little Lab"));
        await(() -> shown(bot.getWindow().getDecorView(), "No wait, show products") != null);
        tap(shown(bot.getWindow().getDecorView(), "No wait, show products"));
        await(() -> shown(bot.getWindow().getDecorView(), "Here are my picks. There are more in the shop.") != null);
        // searchFilters is a static map on the chat activity; after the age answer and the brand
        // pick it must hold exactly those two keys.
        assertEquals("{age=3, BrandId=72}", ChatbotActivity.searchFilters.toString());
        assertTrue(shown(bot.getWindow().getDecorView(), "Sensory Activity Cube") != null);
        // A product outside the chosen age or brand must not appear among the results.
        assertTrue(shown(bot.getWindow().getDecorView(), "Junior Science Kit") == null);
        assertTrue(shown(bot.getWindow().getDecorView(), "Here are my picks. There are more in the shop.").getBackground() == null);
        // the next chat starts with none of these picks
        Activity next = Robolectric.buildActivity(ChatbotActivity.class, chat[0]).setup().get();
        await(() -> shown(next.getWindow().getDecorView(), "3 years") != null);
        assertEquals("{}", ChatbotActivity.searchFilters.toString());
    }

    @Test
    public void aDetailsRowWithOneWordShowsNoButtons() {
        // The activity is created but not set up, so no lifecycle runs; it serves only as the
        // adapter's context.
        ChatbotActivity bot = Robolectric.buildActivity(ChatbotActivity.class).get();
        ChatOption option = new ChatOption();
        option.setLabel("Pick one");
        option.setSubtitle("");
        option.setDetails(new ArrayList<>(List.of("Go on")));
        ChatMessage row = new ChatMessage();
        row.setOptions(new ArrayList<>(List.of(option)));
        // The same row is used twice; the test binds position 1, using the view type the adapter
        // reports for that position.
        ChatMessageAdapter adapter = new ChatMessageAdapter(bot, new ArrayList<>(List.of(row, row)), null);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(bot), adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        // With a single detail word the row's button bar must be gone.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.btn_layout).getVisibility());
    }

    @Test
    public void aMemberWithOneChildAndADueDateIsOfferedToysForHerChildsAge() throws Exception {
        // the sign-in page hands over her child Noor, born 15 months ago, and her due date
        LoginController.getInstance().handleLoginCallback(new JSONObject(ActivityLoginCustomeWebviewTest.LOGIN_SUCCESS
                .replace("\"IsNewUser\":0}", "\"IsNewUser\":0,\"myrole\":\"EXPECTING\",\"expectingdate\":\"" + LocalDate.now().plusWeeks(20).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)) + "\"},"
                        + "\"UserChildList\":[{\"childid\":\"101\",\"childname\":\"Noor\",\"childdateofbirth\":\"" + LocalDate.now().minusMonths(15) + "\",\"childgender\":\"0\"}]")), "test", false, false);
        // The login callback above splices into the canned response an expecting role with a due
        // date 20 weeks ahead and one child born 15 months before today.
        Activity splash = open("{\"pagetype\":\"chatbot\"}");
        Intent[] chat = new Intent[1];
        await(() -> (chat[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Activity bot = Robolectric.buildActivity(ChatbotActivity.class, chat[0]).setup().get();
        await(() -> shown(bot.getWindow().getDecorView(), "Hi! I will pick products for your child's age. Which brand do you like?") != null);
        // Fifteen months is 1 in whole years, so the filter starts as age=1 and the bot goes
        // straight to the brand question instead of asking the age.
        assertEquals("{age=1}", ChatbotActivity.searchFilters.toString());
    }

    /** The last view shown whose text is that. */
    private static TextView shown(View view, String text) {
        // A view matches only if it is a TextView whose text equals the string exactly and isShown
        // is true, which requires it and all its ancestors to be visible.
        TextView found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown() ? (TextView) view : null;
        // Children are visited in order, and a later match replaces an earlier one, so the
        // deepest-last hit in depth-first order is returned; null means no shown view carries that
        // text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView inner = shown(((ViewGroup) view).getChildAt(i), text);
            found = inner != null ? inner : found;
        }
        return found;
    }

    /** A finger's tap on the ripple that holds the view. */
    private static void tap(View view) {
        // Climbs parents until it reaches a RippleView, so the view passed in must sit inside one.
        while (!(view instanceof RippleView)) {
            view = (View) view.getParent();
        }
        // Sends a down event at time 0 and an up event at 50 ms, both at (2, 2) inside the view,
        // so the ripple sees one short tap at a single point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    /** A new member registers on the app's own sign-up form (password lily-1). */
    private static void signUp(String email) throws Exception {
        // Sets up the Facebook SDK's init provider first, so the SDK is initialised before the
        // register screen is created.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        AccLoginRegister signUp = Robolectric.buildActivity(AccLoginRegister.class).setup().get();
        // The form opens on its sign-in tab; the register tab must be selected before its fields
        // are filled.
        signUp.findViewById(R.id.registerTabButton).performClick();
        ((TextView) signUp.findViewById(R.id.registerEmailEditText)).setText(email);
        ((TextView) signUp.findViewById(R.id.registerMobileEditText)).setText("501234567");
        ((TextView) signUp.findViewById(R.id.registerPasswordEditText)).setText("lily-1");
        ((TextView) signUp.findViewById(R.id.registerRetypePasswordEditText)).setText("lily-1");
        signUp.findViewById(R.id.registerFormRegisterButton).performClick();
        // Registration completes asynchronously; the helper returns only once the profile reports
        // a signed-in member.
        await(() -> UserProfile.getInstance().isLoggedIn());
    }

    /** Opens the screen that a menu entry of this page type opens. */
    private static Activity open(String appUrl) throws Exception {
        // A bare activity stands in for the menu; under Robolectric the launcher's startActivity
        // is only recorded, not carried out.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        // The parser turns the JSON into the page-type model the launcher expects; both extra
        // arguments are passed as empty strings.
        ActivityLauncherUtils.launchPageType(menu, new NotificationMessageParser().parsePageType(new JSONObject(appUrl)), "", "");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Loads the target class by the name in the captured Intent and builds that activity with
        // the same Intent, so it sees the extras the launcher set.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
