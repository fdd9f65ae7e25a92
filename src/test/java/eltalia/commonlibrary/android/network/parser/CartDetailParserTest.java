/*
 * Feeds checkout callback payloads to CartDetailParser and captures whichever listener callback
 * fires in fields, then checks those fields. JUnit makes a new instance for each test, so model
 * and error start null every time.
 */
package eltalia.commonlibrary.android.network.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import eltalia.commonlibrary.api.network.model.OrderHistoryCallbackModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checkout web view's callback payload (cart cookie, return process) becomes its model. */
@RunWith(RobolectricTestRunner.class)
public class CartDetailParserTest {
    private OrderHistoryCallbackModel model;
    /**
     * Boxed so that null means onError never fired.
     */
    private Integer error;

    private final CartDetailParser.CartDetailListener listener = new CartDetailParser.CartDetailListener() {
        @Override
        public void onSuccess(OrderHistoryCallbackModel cartModel) {
            model = cartModel;
        }

        @Override
        public void onError(int code) {
            error = code;
        }
    };

    @Test
    public void returnProcessDataWinsOverTopLevelIds() throws Exception {
        // Top-level POID P1 and ProdId 10 give way to the nested POID P2 and ProductId 20; note
        // that the nested key is ProductId, not ProdId.
        new CartDetailParser().parse(new JSONObject("{\"EventType\":\"return\",\"GenCartDetailResult\":\"c1\","
                + "\"POID\":\"P1\",\"ProdId\":\"10\",\"GenReturnProcessData\":{\"POID\":\"P2\",\"ProductId\":\"20\","
                + "\"Pincode\":\"00971\"}}"), listener);
        assertNull(error);
        assertEquals("return", model.getEventType());
        assertEquals("c1", model.getCartCookie());
        assertEquals("P2", model.getPoid());
        assertEquals("20", model.getProductId());
        assertEquals("00971", model.getPinCode());
    }

    @Test
    public void aNullReturnProcessKeepsTheTopLevelIds() throws Exception {
        // A JSON null for the nested object leaves the top-level POID P1 in place.
        new CartDetailParser().parse(new JSONObject("{\"EventType\":\"reorder\",\"POID\":\"P1\",\"GenReturnProcessData\":null}"), listener);
        assertNull(error);
        assertEquals("P1", model.getPoid());
    }

    @Test
    public void nullPayloadIsAnError() {
        new CartDetailParser().parse(null, listener);
        // A null payload reports -1 and never calls onSuccess.
        assertEquals(Integer.valueOf(-1), error);
        assertNull(model);
    }
}
