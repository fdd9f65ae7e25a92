/*
 * Exercises the shop and community payload parsers through listeners that record each callback as
 * a string. The parse helper flattens a success into pagetype|prodId|productId|moid, or gives
 * "error <code>", so each case fits in one string comparison.
 */
package eltalia.commonlibrary.android.network.parser;

import static org.junit.Assert.assertEquals;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a push or deep link payload becomes a page type, and which payloads are refused. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessageParserTest {

    private static String parse(String payload) throws Exception {
        List<String> result = new ArrayList<>();
        new NotificationMessageParser().parse(new JSONObject(payload), new NotificationMessageParser.NotificationMessageListener() {
            @Override
            public void onSuccess(PageTypeModel model) {
                // A null getter prints as "null": a lowercase prodId of P1 gives
                // "productdetail|P1|null|".
                result.add(model.getPageTypeValue() + "|" + model.getProdId() + "|" + model.getProductId() + "|" + model.getMoid());
            }

            @Override
            public void onError(int errorCode) {
                result.add("error " + errorCode);
            }
        });
        return String.join(",", result);
    }

    @Test
    public void shopPayloadsAreReadFromTheFirstAppUrlEntry() throws Exception {
        // Only the first appurl entry is read; the cart entry after it is ignored.
        assertEquals("productdetail|P1|null|", parse("{\"appurl\":[{\"pagetype\":\"productdetail\",\"prodId\":\"P1\"},{\"pagetype\":\"cart\"}]}"));
        // The capitalised AppUrl key is read too.
        assertEquals("cart||null|", parse("{\"AppUrl\":[{\"pagetype\":\"cart\"}]}"));
        // When both keys are present, appurl is the one used.
        assertEquals("home||null|", parse("{\"appurl\":[{\"pagetype\":\"home\"}],\"AppUrl\":[{\"pagetype\":\"cart\"}]}"));
        // A capitalised ProdId fills both prodId and productId.
        assertEquals("productdetail|P2|P2|", parse("{\"appurl\":[{\"pagetype\":\"productdetail\",\"ProdId\":\"P2\"}]}"));
        // A Moid holding the text "null" comes out empty.
        assertEquals("topoffers||null|", parse("{\"appurl\":[{\"pagetype\":\"topoffers\",\"Moid\":\"null\"}]}"));
        // An empty array, or a payload that has only communityAppUrl, is refused with 20.
        assertEquals("error 20", parse("{\"appurl\":[]}"));
        assertEquals("error 20", parse("{\"communityAppUrl\":[{\"pagetype\":\"communitysearch\"}]}"));
    }

    @Test
    public void communityPayloadsNeedAnObjectInCommunityAppUrl() throws Exception {
        List<String> result = new ArrayList<>();
        CommunityNotificationParser.CommunityNotificationListener listener = new CommunityNotificationParser.CommunityNotificationListener() {
            @Override
            public void onSuccess(RequestParams params) {
                // The success callback receives RequestParams, and the cast reads the page type
                // from it.
                result.add(((PageTypeModel) params).getPageTypeValue() + "|" + params.getSearchTextCommunity());
            }

            @Override
            public void onError(int errorCode) {
                result.add("error " + errorCode);
            }
        };
        new CommunityNotificationParser().parse(new JSONObject("{\"communityAppUrl\":[{\"pagetype\":\"communitysearch\",\"searchText\":\"colic\"}]}"), listener);
        // A string where an object should be is refused with 20, and so is a shop-only payload.
        new CommunityNotificationParser().parse(new JSONObject("{\"communityAppUrl\":[\"communitysearch\"]}"), listener);
        new CommunityNotificationParser().parse(new JSONObject("{\"appurl\":[{\"pagetype\":\"home\"}]}"), listener);
        assertEquals("[communitysearch|colic, error 20, error 20]", result.toString());
    }
}
