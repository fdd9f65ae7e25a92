// Stand-in for MPAndroidChart 3.0's ILineDataSet: the type of a line data set held by LineData.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    String getLabel();
}
