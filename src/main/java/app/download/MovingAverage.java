/*
 * Keeps a window of doubles in an array bounded by startIndex and endIndex, both -1 while empty,
 * and averages the newest values with linear weights. When capacity is positive, an add at that
 * count drops the oldest value by advancing startIndex. Reaching the array's last slot triggers
 * grow, which moves the live values to index 0 and doubles the array only when needed.
 */
package app.download;

public final class MovingAverage {
    private double[] values;
    private int startIndex;
    private int endIndex;
    /**
     * Maximum number of values kept. Zero or a negative value keeps every value.
     */
    private final int capacity;

    private final int initialCapacity;

    private final int sentinel;

    public MovingAverage(int size) {
        this.capacity = size;
        this.initialCapacity = 16;
        this.sentinel = -1;

        this.values = new double[initialCapacity];
        this.startIndex = sentinel;
        this.endIndex = sentinel;
    }

    // internal
    private final void grow() {
        // Example: capacity 8 with a 16-slot array keeps 16 slots and only compacts. Capacity 10
        // doubles the array to 32.
        int newCapacity = capacity > 0 && capacity * 2 <= values.length ? values.length : values.length * 2;

        double[] newArray = new double[newCapacity];

        int currentSize = size();

        System.arraycopy(values, startIndex, newArray, 0, currentSize);

        values = newArray;
        startIndex = 0;
        endIndex = currentSize - 1;
    }

    private final double triangularSum(int n) {
        double sum = 0.0;
        for (int i = 1; i <= n; i++) {
            sum += i;
        }
        return sum;
    }
    public final void add(double value) {
        if (capacity > 0 && size() == capacity) {
            startIndex++;
        }

        if (endIndex == values.length - 1) {
            grow();
        }

        endIndex++;
        // The first insert into an empty window moves startIndex from -1 to 0 together with
        // endIndex.
        if (endIndex == 0) {
            startIndex = endIndex;
        }
        values[endIndex] = value;
    }


    public final int size() {
        return endIndex == sentinel ? 0 : endIndex - startIndex + 1;
    }

    // Newer values get linearly larger weights; the weights sum to 1.
    public final double weightedAverage(int inclusionCount) {
        if (inclusionCount < 1)
            throw new IllegalArgumentException("inclusionCount cannot be less than 1.");

        if (inclusionCount > size())
            throw new IllegalArgumentException("inclusionCount cannot be greater than the inserted value count.");

        // Example: newest values 3, 2, 1 with n 3 give a total weight of 6, so 3·3/6 + 2·2/6 +
        // 1·1/6 ≈ 2.33.
        double totalWeight = triangularSum(inclusionCount);
        double result = 0.0;

        int weight = inclusionCount;
        for (int j = endIndex; j >= endIndex - (inclusionCount - 1); j--) {
            result += values[j] * (weight / totalWeight);
            weight--;
        }
        return result;
    }

    // Bit 0 of the mask selects the default inclusionCount (all inserted values).
    public static double weightedAverageWithDefault(MovingAverage instance, int inclusionCount, int inclusionCount$default, Object object) {
        int inclusionCount$scaffold;
        if ((inclusionCount$default & 1) != 0) {
            inclusionCount$scaffold = instance.size();
        } else {
            inclusionCount$scaffold = inclusionCount;
        }
        return instance.weightedAverage(inclusionCount$scaffold);
    }
}
