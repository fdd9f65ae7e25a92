/*
 * Parses login responses into LoginModel through a listener whose callbacks fill fields, then
 * checks what the success or error path left behind.
 */
package eltalia.commonlibrary.android.network.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eltalia.commonlibrary.api.network.model.LoginModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginParserTest {
    private LoginModel model;
    private String error;
    private int code;

    private final LoginParser.LoginListener listener = new LoginParser.LoginListener() {
        @Override
        public void onSuccess(LoginModel loginModel) {
            model = loginModel;
        }

        @Override
        public void onError(String errorMsg, int errorCode) {
            error = errorMsg;
            code = errorCode;
        }
    };

    @Test
    public void serverLoginResultBecomesModel() throws Exception {
        // Fields sit under LoginUserResult: AUTH, EmailID and UserId map to auth, email and
        // userId.
        new LoginParser().parse(new JSONObject("{\"LoginUserResult\":{\"AUTH\":\"a1\",\"EmailID\":\"m@x.ae\","
                + "\"UserId\":\"42\",\"Expiry\":\"2027-01-01\",\"IsNewRegistration\":true}}"), listener);
        assertNull(error);
        assertEquals("a1", model.getAuth());
        assertEquals("m@x.ae", model.getEmail());
        assertEquals("42", model.getUserId());
        // With no error text in the payload, the model's error message is an empty string, not
        // null.
        assertEquals("", model.getErrorMsg());
        assertTrue(model.isNewRegistration());
    }

    @Test
    public void missingResultOrNullResponseReportsErrorCodes() throws Exception {
        // A response without LoginUserResult reports 101 and a null one reports 20; neither fills
        // the model.
        new LoginParser().parse(new JSONObject("{\"Other\":1}"), listener);
        assertEquals(101, code);
        new LoginParser().parse(null, listener);
        assertEquals(20, code);
        assertNull(model);
    }
}
