// Stand-in for MPAndroidChart 3.0's Description: the chart's caption, which the app switches off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
