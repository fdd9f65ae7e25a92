/*
 * Signs a member in through the login callback, then opens three React page types in turn and
 * checks the text each open call returns. The login has to come first, because every assertion
 * looks for the member's session token in what the screen was handed.
 */
package ae.eltalia.shopping.parenting.activity;

import static org.junit.Assert.assertTrue;

import ae.eltalia.shopping.parenting.loginweb.ActivityLoginCustomeWebviewTest;
import ae.eltalia.shopping.parenting.react.ShortListReactActivityTest;
import ae.eltalia.shopping.parenting.start.StubServerRule;
import app.googlelogin.LoginController;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notify-me and quick reorder (one React screen for either list) and the address book open for the member (run up to the React stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ActivityNotifyMeReactTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void notifyMeQuickReorderAndAddressBookOpenWithTheMembersSession() throws Exception {
        // The session set here is shared by all three screens opened after it, so this call must
        // come before them.
        LoginController.getInstance().handleLoginCallback(new JSONObject(ActivityLoginCustomeWebviewTest.LOGIN_SUCCESS), "test", false, false);
        String notifyMe = ShortListReactActivityTest.open("mynotifyme");
        // The message argument is the whole returned text, so a failure prints what the screen
        // got. The substring fixes the logged-in flag directly before the token, so a change in
        // how the props are serialized fails this check even when both values are present.
        assertTrue(notifyMe, notifyMe.contains("PAGE_TYPE: mynotifyme") && notifyMe.contains("\"isLoggedIn\":true,\"ftk\":\"auth-42\""));
        String reorder = ShortListReactActivityTest.open("quickreorder");
        assertTrue(reorder, reorder.contains("PAGE_TYPE: quickreorder") && reorder.contains("\"ftk\":\"auth-42\""));
        String addresses = ShortListReactActivityTest.open("addressbook");
        assertTrue(addresses, addresses.contains("PAGE_TYPE: addressbook") && addresses.contains("\"ftk\":\"auth-42\""));
    }
}
