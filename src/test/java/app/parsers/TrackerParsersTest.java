/*
 * Feeds PeriodCalculatorParser and VaccinationDetailsParser hand-built JSON and inspects what
 * their callbacks receive. The period results go into one list in arrival order, so each index
 * ties a result to its call: two refusals, one cycle, then one more refusal. The vaccination test
 * captures the stage list and the stage numbers through array elements, since an anonymous class
 * can only use effectively final locals.
 */
package app.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.model2.VaccinationStagesModel;
import app.period.model.CycleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The period calculator's and the vaccination schedule's answers as their parsers read them. */
@RunWith(RobolectricTestRunner.class)
public class TrackerParsersTest {
    private final List<Object> results = new ArrayList<>();

    private final PeriodCalculatorParser.PeriodCalculatorCallback cycles = new PeriodCalculatorParser.PeriodCalculatorCallback() {
        @Override
        public void onSuccess(CycleInfo calendar) {
            results.add(calendar);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            results.add(errorCode);
        }
    };

    @Test
    public void aCycleAnswerIsRefusedUnlessItsMessageIsOneAndItsNotesFallOnTheirDays() throws Exception {
        // A msg other than "1" and a null object both end as error 20.
        new PeriodCalculatorParser().parse(new JSONObject("{\"msg\":\"0\"}"), cycles);
        new PeriodCalculatorParser().parse(null, cycles);
        assertEquals(List.of(20, 20), results);

        // Two notes fall on one day at different times. Notes are keyed by the date part alone, so
        // the later "better" replaces "cramps" and three notes leave two keys.
        new PeriodCalculatorParser().parse(new JSONObject("{\"msg\":\"1\",\"result\":{\"periodStartDate\":\"2026-12-01 00:00:00\",\"notes\":["
                + "{\"noteDate\":\"2026-12-03 08:15:00\",\"note\":\"cramps\"},{\"noteDate\":\"2026-12-03 21:40:00\",\"note\":\"better\"},"
                + "{\"noteDate\":\"2026-12-04 00:00:00\",\"note\":\"fine\"}]}}"), cycles);
        CycleInfo cycle = (CycleInfo) results.get(2);
        // periodStart1 gives back the periodStartDate text unchanged, time included.
        assertEquals("2026-12-01 00:00:00", cycle.periodStart1());
        assertEquals("better", cycle.getNotes().get("2026-12-03"));
        assertEquals(2, cycle.getNotes().size());

        // a note whose date doesn't parse drops the whole answer, reported as error 20
        new PeriodCalculatorParser().parse(new JSONObject("{\"msg\":\"1\",\"result\":{\"notes\":[{\"noteDate\":\"3 Dec\",\"note\":\"x\"}]}}"), cycles);
        assertEquals(20, results.get(3));
    }

    @Test
    public void theScheduleOpensOnTheStageThatTheServerNamesAndSkipsBrokenEntries() throws Exception {
        int[] at = new int[2];
        ArrayList[] stages = new ArrayList[1];
        // The stages array holds a null between two real stages, and realStage is "x", which isn't
        // a number.
        new VaccinationDetailsParser().parse(new JSONObject("{\"msg\":\"1\",\"currentStage\":\"3\",\"realStage\":\"x\",\"stages\":["
                + "{\"stageid\":\"1\",\"growthdetails\":{},\"vaccine\":[{\"vaccinetitle\":\"BCG\"}]},null,"
                + "{\"stageid\":\"3\",\"stagetitle\":\"14 Weeks\",\"growthdetails\":{\"wt\":6,\"htut\":1},\"vaccine\":[{\"vaccinetitle\":\"Rotavirus\",\"dosetype\":\"oral\"}]}]}"),
                new VaccinationDetailsParser.VaccinationDetailsCallback() {
                    @Override
                    public void onSuccess(ArrayList list, int currentStage, int realStage) {
                        stages[0] = list;
                        at[0] = currentStage;
                        at[1] = realStage;
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Any error fails the test at once with the parser's message.
                        throw new AssertionError(errorMessage);
                    }
                });
        // The null entry is dropped, so three array entries give two stages.
        assertEquals(2, stages[0].size());
        assertEquals(2, at[0]); // the position in the server's array, the null entry counted
        // The unparseable realStage becomes 0.
        assertEquals(0, at[1]);
        VaccinationStagesModel third = (VaccinationStagesModel) stages[0].get(1);
        // wt 6 reads as the string "6.0" and htut 1 as the unit "In"; dosetype "oral" makes the
        // vaccine not injectable.
        assertEquals("6.0", third.getGrowthDetailModel().getWeight());
        assertEquals("In", third.getGrowthDetailModel().getHeightUnit());
        assertFalse(third.getVaccineModelList().get(0).isInjectable());
        // An empty growthdetails object gives no growth model at all.
        assertNull(((VaccinationStagesModel) stages[0].get(0)).getGrowthDetailModel());
    }
}
