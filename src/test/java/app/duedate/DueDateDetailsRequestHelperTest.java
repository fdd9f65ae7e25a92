/*
 * Sends DueDateDetailsRequestHelper four answers in a row and flattens each callback into one
 * string, so a single list equality checks what every call produced and in what order. A success
 * becomes each item's index and date, each ending in ";", then the due flag and lmpDate. A failure
 * becomes the code and the message. All four calls share one helper instance.
 */
package app.duedate;

import static org.junit.Assert.assertEquals;

import app.duedate.model.DueDateItem;
import app.duedate.model.DueDateModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The due date answer: its dates in order, the saved entry, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class DueDateDetailsRequestHelperTest {
    private final List<String> results = new ArrayList<>();
    private final DueDateDetailsRequestHelper helper = new DueDateDetailsRequestHelper(new DueDateDetailsRequestHelper.DueDateCallback() {
        @Override
        public void onSuccess(ArrayList dueDateList, DueDateModel dueInfo) {
            // The list arrives untyped, so each element is cast to DueDateItem.
            StringBuilder dates = new StringBuilder();
            for (Object item : dueDateList) {
                dates.append(((DueDateItem) item).getIndex()).append(' ').append(((DueDateItem) item).getDate()).append(';');
            }
            // With no due info, nothing follows the dates.
            results.add(dates + (dueInfo == null ? "" : dueInfo.getDueFlag() + " " + dueInfo.getLmpDate()));
        }

        @Override
        public void onFailure(String errorData, int errorCode) {
            results.add(errorCode + " " + errorData);
        }
    });

    @Test
    public void answersAreReadInOrderAndRefusalsCarryTheServersMessage() throws Exception {
        // The second date is earlier than the first, yet the items keep their array order and are
        // not sorted.
        helper.handleResponse(new JSONObject("{\"msg\":\"1\",\"result\":[{\"index\":1,\"date\":\"08 Oct 2026\",\"article\":[]},"
                + "{\"index\":2,\"date\":\"15 Jan 2026\",\"article\":[{\"articleId\":\"7\"}]}],"
                + "\"dueObj\":{\"dueFlag\":\"1\",\"lmpDate\":\"01-Jan-2026\"}}"));
        helper.handleResponse(new JSONObject("{\"msg\":\"1\",\"result\":[{\"index\":1,\"date\":\"08 Oct 2026\",\"article\":[]},"
                + "{\"index\":2,\"date\":\"15 Jan 2026\"},{\"index\":3,\"date\":\"02 Apr 2026\",\"article\":[]}]}"));
        helper.handleResponse(new JSONObject("{\"msg\":\"0\",\"success\":\"err\",\"err\":\"Enter a date in the last ten months\"}"));
        // A null answer fails with code 20 and the fixed text "response null".
        helper.handleResponse(null);
        assertEquals(List.of("1 08 Oct 2026;2 15 Jan 2026;1 01-Jan-2026",
                "1 08 Oct 2026;1 01-Jan-2026", // an item without articles ends the reading; the last saved entry stays
                "101 Enter a date in the last ten months",
                "20 response null"), results);
    }
}
