/*
 * Sends GiftCertificateParser three answers and records the list or the error code that its
 * callback receives. No GList gives an empty list, a GList that isn't an array gives error 1002
 * and no list, and a null object gives error 100.
 */
package app.parser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.model7.GiftCertificateModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The gift certificates' answer: a missing list is an empty one, a malformed list or no answer is an error. */
@RunWith(RobolectricTestRunner.class)
public class GiftCertificateParserTest {
    private List<GiftCertificateModel> list;
    private int error;

    private final GiftCertificateParser.GiftCertificateCallback callback = new GiftCertificateParser.GiftCertificateCallback() {
        @Override
        public void onSuccess(List<GiftCertificateModel> giftCertificateModelList) {
            list = giftCertificateModelList;
        }

        @Override
        public void onError(String message, int code) {
            error = code;
        }
    };

    @Test
    public void missingMalformedAndAbsentAnswers() throws Exception {
        new GiftCertificateParser().parse(new JSONObject("{\"getgiftcertficatedataResult\":{}}"), callback);
        assertEquals(0, list.size());

        // Cleared so that the next assertion shows onSuccess was not called for the malformed
        // list.
        list = null;
        new GiftCertificateParser().parse(new JSONObject("{\"getgiftcertficatedataResult\":{\"GList\":\"none\"}}"), callback);
        assertNull(list);
        assertEquals(1002, error);

        // error is not reset, but it changes from 1002 to 100, which shows that this call reached
        // onError.
        new GiftCertificateParser().parse(null, callback);
        assertEquals(100, error);
    }
}
