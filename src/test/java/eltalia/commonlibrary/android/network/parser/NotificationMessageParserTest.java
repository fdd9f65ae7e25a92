package eltalia.commonlibrary.android.network.parser;

import static org.junit.Assert.assertEquals;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a web page reports to the app: its first app url entry, or an error code. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessageParserTest {
    private PageTypeModel model;
    private int error;

    private final NotificationMessageParser.NotificationMessageListener listener = new NotificationMessageParser.NotificationMessageListener() {
        @Override
        public void onSuccess(PageTypeModel pageTypeModel) {
            model = pageTypeModel;
        }

        @Override
        public void onError(int errorCode) {
            error = errorCode;
        }
    };

    @Test
    public void pageReportsAndTheirErrors() throws Exception {
        new NotificationMessageParser().parse(new JSONObject("{\"AppUrl\":[{\"pagetype\":\"home\"}],"
                + "\"appurl\":[{\"pagetype\":\"cartCount\",\"cartCount\":\"3\"},{\"pagetype\":\"home\"}]}"), listener);
        assertEquals("cartCount", model.getPageTypeValue());
        assertEquals("3", model.getCartCount());

        new NotificationMessageParser().parse(new JSONObject("{\"other\":1}"), listener);
        assertEquals(20, error);
        error = 0;
        new NotificationMessageParser().parse(new JSONObject("{\"appurl\":[]}"), listener);
        assertEquals(20, error);
        new NotificationMessageParser().parse(null, listener);
        assertEquals(1002, error);
    }
}
