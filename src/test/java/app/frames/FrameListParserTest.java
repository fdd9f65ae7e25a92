/*
 * Runs FrameListParser.parseFrames on small JSON pages and captures, in a three-slot array, either
 * the frames with the current week or the error text. It checks how weeks are formatted and what a
 * frame without a weekNumber gets. It also checks the outcomes for an answer without a result, a
 * frame entry that isn't an object, and a null object.
 */
package app.frames;

import static org.junit.Assert.assertEquals;

import app.ads.NativeAdHolder;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bumpie frames' weeks as the listing shows them, and a page that can't be read. */
@RunWith(RobolectricTestRunner.class)
public class FrameListParserTest {

    private static Object[] parse(String json) throws Exception {
        Object[] got = new Object[3];
        FrameListParser.parseFrames(json == null ? null : new JSONObject(json), new FrameListParser.FrameParseCallback() {
            @Override
            public void onFramesParsed(ArrayList<NativeAdHolder> frames, int currentWeek) {
                got[0] = frames;
                got[1] = currentWeek;
            }

            @Override
            public void onError(String error) {
                got[2] = error;
            }
        });
        return got;
    }

    @Test
    public void weeksArePaddedToTwoDigitsAndAFrameWithoutAWeekIsMarked() throws Exception {
        // Week 7 is padded to "07" and 12 stays as it is. The frame with no weekNumber gets week
        // "-1" and item count -1, and isBumpieLoaded 1 gives the first frame an item count of 1.
        Object[] page = parse("{\"result\":{\"currentWeek\":9,\"frameList\":[{\"weekNumber\":7,\"isBumpieLoaded\":1},{\"weekNumber\":12},{\"frameId\":\"x\"}]}}");
        @SuppressWarnings("unchecked")
        ArrayList<NativeAdHolder> frames = (ArrayList<NativeAdHolder>) page[0];
        assertEquals(9, page[1]);
        assertEquals("07", frames.get(0).getWeek());
        assertEquals(1, frames.get(0).getItemCount());
        assertEquals("12", frames.get(1).getWeek());
        assertEquals("-1", frames.get(2).getWeek());
        assertEquals(-1, frames.get(2).getItemCount());

        // A missing result is not an error: the frames callback gets an empty list.
        assertEquals(0, ((ArrayList<?>) parse("{\"msg\":\"1\"}")[0]).size());
        assertEquals("Error While parsing the response", parse("{\"result\":{\"frameList\":[1]}}")[2]);
        assertEquals("Response object is null", parse(null)[2]);
    }
}
