/*
 * Covers jobs inside a member's account: adding and editing children in My Children, the pregnancy
 * guide week worked out from an edited due date, back handling on the order history web page, and
 * the return screen's expandable rows. signUp registers through the stub server's sign-up page
 * over HTTP and passes the JSON the page's script would hand the app to LoginController. children
 * waits for the My Children list to reach a row count and lays it out. A newly signed-up member
 * starts with two rows, and saves are checked by reopening the screen in a poll until the server
 * returns the change. Tests run under the plain RobolectricTestRunner, and each ends with the
 * profile cleared.
 */
package ae.eltalia.shopping.parenting.activity;

import static ae.eltalia.shopping.parenting.start.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import analytics.IntentUtils;
import app.common.AndroidJsBridge;
import app.config.UserProfile;
import app.googlelogin.LoginController;
import app.res.ViewIds;
import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;
import eltalia.parenting.app.TrackerSession;
import eltalia.parenting.app.pregnancy_guide.PregnancyGuideActivity;

import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The account's own jobs: a child added or edited in My Children (or on the child details page), the guide's week from her due date, back on the order history, the return screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * One stub server for the class, which keeps each sign-up and each saved child between steps.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void signOut() {
        // Clears the process-wide profile so no member carries over into the next test.
        UserProfile.getInstance().clearUserData();
    }

    /** Signs a new member up on the shop's sign-up page, and hands the app what the page's script hands it. */
    private static void signUp(String name, String email) throws Exception {
        // The caller passes the email already URL-encoded, with %40 for the at sign; the password
        // is the same for every sign-up.
        String page = new String(new URL(System.getProperty("app.server.url") + "/login/register?FirstName=" + name + "&Email=" + email + "&Password=rose-1")
                .openStream().readAllBytes());
        // Cuts out the argument of the page's callBackReorder call: the offset of 16 is the length
        // of "callBackReorder(", and the end is the last ")</script>".
        String handover = page.substring(page.indexOf("callBackReorder(") + 16, page.lastIndexOf(")</script>"));
        // The argument is a JSON string literal, so JSONTokener first unwraps it to a String,
        // which is then parsed as the login object.
        LoginController.getInstance().handleLoginCallback(new JSONObject((String) new JSONTokener(handover).nextValue()), "test", false, false);
    }

    /**
     * Waits until the adapter holds exactly rows items, then lays the list out at 720 by 4000 so
     * every row's view holder is bound. Callers that reopen the screen catch the AssertionError
     * and InterruptedException this can raise, so a poll that still sees the old count simply
     * tries again.
     */
    private static RecyclerView children(Activity screen, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    @Test
    public void aChildAddedInMyChildrenIsListedWhenTheScreenOpensAgain() throws Exception {
        signUp("Huda", "huda%40example.com");
        Activity screen = Robolectric.buildActivity(AddChildDetailsActivityNew.class).setup().get();
        // A new member's screen holds two rows.
        RecyclerView list = children(screen, 2);
        // The add button appends a third row, which opens for editing at position 2.
        screen.findViewById(R.id.fcBtnAddItem).performClick();
        list = children(screen, 3);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        ((TextView) row.findViewById(R.id.edit_child_name)).setText("Zaid");
        ((TextView) row.findViewById(R.id.edit_child_dob)).setText("05-Mar-2024");
        row.findViewById(R.id.tv_option_boy).performClick();
        // The list and the holder are fetched again after the gender tap, so Save is pressed on
        // the row as it is bound now.
        list = children(screen, 3);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_save).performClick();
        // A one-element array, because the lambda can assign only through an effectively final
        // variable.
        RecyclerView[] reopened = new RecyclerView[1];
        await(() -> {
            try {
                // Each poll builds a new screen, so the rows come freshly from the server rather
                // than from the open screen.
                reopened[0] = children(Robolectric.buildActivity(AddChildDetailsActivityNew.class).setup().get(), 3);
                return true;
            } catch (AssertionError | InterruptedException stillTwo) {
                return false;
            }
        });
        View added = reopened[0].findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Zaid", ((TextView) added.findViewById(R.id.tv_child_name)).getText().toString());
        assertEquals("boy", ((TextView) added.findViewById(R.id.tv_child_gender)).getText().toString());
        // A listed child shows her details; Save and Cancel belong to the row being edited.
        assertEquals(View.GONE, added.findViewById(R.id.ll_child_edit).getVisibility());
    }

    @Test
    public void aChildSavedBelowAnUnsavedRowKeepsHerNameWhenHerEditIsCancelled() throws Exception {
        signUp("Salma", "salma%40example.com");
        Activity screen = Robolectric.buildActivity(AddChildDetailsActivityNew.class).setup().get();
        children(screen, 2);
        screen.findViewById(R.id.fcBtnAddItem).performClick();
        View zaid = children(screen, 3).findViewHolderForAdapterPosition(2).itemView;
        ((TextView) zaid.findViewById(R.id.edit_child_name)).setText("Zaid");
        ((TextView) zaid.findViewById(R.id.edit_child_dob)).setText("05-Mar-2024");
        zaid.findViewById(R.id.tv_option_boy).performClick();
        // a second row while Zaid's is still unsaved; only hers is saved
        screen.findViewById(R.id.fcBtnAddItem).performClick();
        View lina = children(screen, 4).findViewHolderForAdapterPosition(3).itemView;
        ((TextView) lina.findViewById(R.id.edit_child_name)).setText("Lina");
        ((TextView) lina.findViewById(R.id.edit_child_dob)).setText("12-Jan-2025");
        lina.findViewById(R.id.tv_option_girl).performClick();
        // Only the fourth row, at position 3, is saved.
        children(screen, 4).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btn_save).performClick();
        // Waits until the saved row's edit area is gone.
        await(() -> {
            try {
                return children(screen, 4).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_child_edit).getVisibility() == View.GONE;
            } catch (InterruptedException notYet) {
                return false;
            }
        });
        // Opens the saved row for editing again, changes its name and cancels.
        children(screen, 4).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_edit).performClick();
        lina = children(screen, 4).findViewHolderForAdapterPosition(3).itemView;
        ((TextView) lina.findViewById(R.id.edit_child_name)).setText("Lina Noor");
        lina.findViewById(R.id.btn_cancel).performClick();
        // After the cancel, the row shows the saved name again, not the edited one.
        assertEquals("Lina", ((TextView) children(screen, 4).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_child_name)).getText().toString());
    }

    @Test
    public void aDueDateAndANameEditedInMyChildrenAreKeptWhenTheScreenOpensAgain() throws Exception {
        signUp("Noura", "noura%40example.com");
        // A due date six months ahead, in the day, short English month and year form the screen
        // shows.
        String due = LocalDate.now().plusMonths(6).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        Activity screen = Robolectric.buildActivity(AddChildDetailsActivityNew.class).setup().get();
        RecyclerView list = children(screen, 2);
        // Puts both the header row and the child row into edit mode before either is changed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_edit).performClick();
        list = children(screen, 2);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // her due date is set only through its picker, as a child's date is
        assertFalse(header.findViewById(R.id.edit_parent_dob).isFocusable());
        ((TextView) header.findViewById(R.id.edit_parent_dob)).setText(due);
        header.findViewById(R.id.btn_save).performClick();
        View noor = list.findViewHolderForAdapterPosition(1).itemView;
        ((TextView) noor.findViewById(R.id.edit_child_name)).setText("Noor Amal");
        // her date from its picker: a September, which the server reads only as "Sep"
        LocalDate september = LocalDate.now().withMonth(9).withDayOfMonth(10);
        // If September 10 of this year is still ahead, last year's is used, so the birth date is
        // never in the future.
        september = september.isAfter(LocalDate.now()) ? september.minusYears(1) : september;
        noor.findViewById(R.id.edit_child_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 8 is September.
        picker.updateDate(september.getYear(), 8, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the picker's result reaches the field before Save is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        noor.findViewById(R.id.btn_save).performClick();
        RecyclerView[] reopened = new RecyclerView[1];
        await(() -> {
            try {
                reopened[0] = children(Robolectric.buildActivity(AddChildDetailsActivityNew.class).setup().get(), 2);
                // The poll ends only once the reopened screen shows the edited name, so both saves
                // have reached the server.
                return ((TextView) reopened[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_child_name)).getText().toString().equals("Noor Amal");
            } catch (AssertionError | InterruptedException notYet) {
                return false;
            }
        });
        // The due date comes back in the same form it was typed.
        assertEquals(due, ((TextView) reopened[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_dob)).getText().toString());
        assertEquals(september.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)),
                ((TextView) reopened[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_child_dob)).getText().toString());
    }

    @Test
    public void aChildAddedOnTheChildDetailsPageIsHersAndHerEditIsKept() throws Exception {
        signUp("Lama", "lama%40example.com");
        // A request to the child details page adds a third child; the stream is opened only to
        // send the request, and is closed at once.
        new URL(System.getProperty("app.server.url") + "/childdetails?childname=Rami&childgender=1&childdateofbirth=2024-01-15").openStream().close();
        Activity screen = Robolectric.buildActivity(AddChildDetailsActivityNew.class).setup().get();
        // The new child appears as a third row at position 2.
        RecyclerView list = children(screen, 3);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_edit).performClick();
        View rami = children(screen, 3).findViewHolderForAdapterPosition(2).itemView;
        ((TextView) rami.findViewById(R.id.edit_child_name)).setText("Rami Ali");
        rami.findViewById(R.id.btn_save).performClick();
        await(() -> {
            try {
                return ((TextView) children(Robolectric.buildActivity(AddChildDetailsActivityNew.class).setup().get(), 3).findViewHolderForAdapterPosition(2).itemView
                        .findViewById(R.id.tv_child_name)).getText().toString().equals("Rami Ali");
            } catch (AssertionError | InterruptedException notYet) {
                return false;
            }
        });
        // another member's My Children holds her due date and Noor only
        signUp("Dana", "dana%40example.com");
        // A second member, signed up afterwards, sees only the two starting rows.
        assertEquals(2, children(Robolectric.buildActivity(AddChildDetailsActivityNew.class).setup().get(), 2).getAdapter().getItemCount());
    }

    @Test
    public void thePregnancyGuideOpensOnTheWeekOfHerEditedDueDate() throws Exception {
        signUp("Rana", "rana%40example.com");
        Activity screen = Robolectric.buildActivity(AddChildDetailsActivityNew.class).setup().get();
        children(screen, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit).performClick();
        View header = children(screen, 2).findViewHolderForAdapterPosition(0).itemView;
        // due in 10 weeks: her week 30
        String due = LocalDate.now().plusWeeks(10).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        ((TextView) header.findViewById(R.id.edit_parent_dob)).setText(due);
        header.findViewById(R.id.btn_save).performClick();
        // Polls until a reopened screen shows the new due date, meaning it is saved.
        await(() -> {
            try {
                return ((TextView) children(Robolectric.buildActivity(AddChildDetailsActivityNew.class).setup().get(), 2).findViewHolderForAdapterPosition(0).itemView
                        .findViewById(R.id.tv_dob)).getText().toString().equals(due);
            } catch (AssertionError | InterruptedException notYet) {
                return false;
            }
        });
        // The guide is started from the screen, and its activity is built from the intent the
        // application recorded.
        IntentUtils.startPregnancyGuide(screen);
        PregnancyGuideActivity guide = Robolectric.buildActivity(PregnancyGuideActivity.class, shadowOf(screen.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView dashboard = guide.findViewById(ViewIds.lstRecycler);
        // Waits until the dashboard has items and the text it shows starts with the card expected
        // for that week.
        await(() -> dashboard.getAdapter() != null && TrackerSession.shown(dashboard).startsWith("Your baby is the size of a cucumber|"));
        // the bar rings week 30 (position 29), not the week before it
        assertEquals("[29]", ringed(guide.findViewById(ViewIds.rvWeekBar)));
    }

    /**
     * Binds every position into a new holder of view type 0 and lists the positions whose
     * GradientDrawable background has a stroke, as text such as "[29]". Each chip's background is
     * assumed to be a GradientDrawable.
     */
    private static String ringed(RecyclerView weeks) {
        List<Integer> ringed = new ArrayList<>();
        for (int position = 0; position < weeks.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder chip = weeks.getAdapter().createViewHolder(weeks, 0);
            weeks.getAdapter().bindViewHolder(chip, position);
            if (shadowOf((GradientDrawable) chip.itemView.getBackground()).getStrokeWidth() > 0) {
                ringed.add(position);
            }
        }
        return ringed.toString();
    }

    @Test
    public void backOnTheOrderHistoryLeavesWhenItsPageAnswers() throws Exception {
        AccountPagesTest.signIn();
        Activity orders = AccountPagesTest.open("orderhistory");
        ShadowWebView[] web = new ShadowWebView[1];
        // Polls until the order history's WebView can be found, and keeps its shadow for the
        // bridge call.
        await(() -> (web[0] = AccountPagesTest.page(orders.getWindow().getDecorView())) != null);
        orders.onBackPressed();
        // Back alone does not close the order history while its page is open.
        assertFalse(orders.isFinishing());
        ((AndroidJsBridge) web[0].getJavascriptInterface("MobileBridge")).changeNavbarBackground(
                "{\"appurl\":[{\"pagetype\":\"onBackPressed\",\"isFinishWindow\":true}]}");
        assertTrue(orders.isFinishing());
    }

    @Test
    public void theReturnScreensRowsShowTheDetailThatTheirWordsOffer() throws Exception {
        AccountPagesTest.signIn();
        // A returnable line item, with one unit returnable, passed to the return screen as its
        // "ProductInfo" extra.
        OrderHistoryCallbackModel item = new OrderHistoryCallbackModel();
        item.setPoid("PO9");
        item.setProductId("P1004");
        item.setProductName("Pants Diapers");
        item.setSubCatId("101");
        item.setBrandId("14");
        item.setActualPrice("49.0");
        item.setMRP("59.0");
        item.setReturnableQty("1");
        item.setPinCode("0");
        item.setShippingWarehouseId("1");
        item.setCurrentStock("10");
        item.setColor("0");
        AccReversePickup pickup = Robolectric.buildActivity(AccReversePickup.class, new Intent().putExtra("ProductInfo", item)).setup().get();
        // Waits for the title to load before the rows are read.
        await(() -> ((TextView) pickup.findViewById(R.id.titleText)).length() > 0);
        TextView first = pickup.findViewById(R.id.labelOne);
        TextView second = pickup.findViewById(R.id.labelTwo);
        // The first row opens expanded and offers "Show less"; the second opens collapsed and
        // offers "Show more".
        assertEquals("Show less", first.getText().toString());
        assertEquals("Show more", second.getText().toString());
        assertEquals(View.GONE, pickup.findViewById(R.id.detailContainer2).getVisibility());
        // Tapping the second row expands its details and collapses the first, so the two labels
        // swap.
        pickup.findViewById(R.id.rowTwo).performClick();
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.detailContainer2).getVisibility());
        assertEquals("Show less", second.getText().toString());
        assertEquals("Show more", first.getText().toString());
    }
}
