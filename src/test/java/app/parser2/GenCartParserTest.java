/*
 * Calls GenCartParser.parseGenCartWithoutContext with three inputs and keeps the last model and
 * error code its callback reports. A cart string comes back with its trailing "*" cut off. A
 * result of "Error" falls back to the string passed second, also cut, and a null object reports
 * code 20.
 */
package app.parser2;

import static org.junit.Assert.assertEquals;

import app.model7.GenCartModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's cart as the server generates it: entries end in "*", an "error" keeps the last good cart. */
@RunWith(RobolectricTestRunner.class)
public class GenCartParserTest {
    /**
     * Neither field is cleared between calls, so each assertion reads what the call just before it
     * set.
     */
    private GenCartModel model;
    private int error;

    private final GenCartParser.GenCartCallback callback = new GenCartParser.GenCartCallback() {
        @Override
        public void onSuccess(GenCartModel genCartModel) {
            model = genCartModel;
        }

        @Override
        public void onError(String message, int code) {
            error = code;
        }
    };

    @Test
    public void generatedCartAndItsErrorFallbacks() throws Exception {
        new GenCartParser().parseGenCartWithoutContext(new JSONObject("{\"GenCartDetailResult\":\"NO^P1001^2^*NO^GC100^1^*\"}"), "", callback);
        // Only the final "*" goes; the one between the two entries stays.
        assertEquals("NO^P1001^2^*NO^GC100^1^", model.getCookieString());

        new GenCartParser().parseGenCartWithoutContext(new JSONObject("{\"GenCartDetailResult\":\"Error\"}"), "NO^P1002^1^*", callback);
        assertEquals("NO^P1002^1^", model.getCookieString());

        new GenCartParser().parseGenCartWithoutContext(null, "", callback);
        assertEquals(20, error);
    }
}
