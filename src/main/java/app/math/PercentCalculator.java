package app.math;

/**
 * Maps a position within a duration to a whole percentage and back, for seek bars whose maximum
 * is 100.
 */
public class PercentCalculator {

    /**
     * The share of total that part is, in whole percent (rounded down). An unknown or empty total
     * gives 0.
     */
    public int percentOf(long part, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) ((part * 100) / total);
    }

    /**
     * The position that percent of total stands for, in the unit of total.
     */
    public int scaleByPercent(int percent, int total) {
        return (int) (((long) percent * total) / 100);
    }
}
