// Stand-in for MPAndroidChart 3.0's LineDataProvider: the chart, as handed to a fill formatter.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;

public interface LineDataProvider {
    YAxis getAxis(YAxis.AxisDependency dependency);
}
