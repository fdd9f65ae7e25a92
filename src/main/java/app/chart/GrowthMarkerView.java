/*
 * Chart marker that shows the highlighted entry's y value with a unit chosen by the chart type
 * given at construction: kg for 0, CM for 1 and 2.
 */
package app.chart;

import app.common.AppUtils2;

import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import eltalia.parenting.app.vaccination.GrowthChartActivity;

import app.res.ViewIds;

public class GrowthMarkerView extends MarkerView {

    private TextView  valueLabel;
    GrowthChartActivity activity;
    private int chartType;


    public GrowthMarkerView(GrowthChartActivity context, int layoutResource, int charttype) {
        super(context, layoutResource);
        // The base constructor inflates layoutResource, so that layout must contain
        // markerValueText or setTextSize fails on a null view.
        valueLabel = (TextView)findViewById(ViewIds.markerValueText);
        valueLabel.setTextSize(10);
        activity = context;
        chartType =  charttype;
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so it sits centred
        // above the touched point.
        return new MPPointF(-(getWidth()/2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        switch (chartType){
            case 0:
                valueLabel.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(e.getY()+""),2)+" kg");
                break;

            case 1:
                valueLabel.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(e.getY()+""),2)+" CM");
                break;
            case 2:
                valueLabel.setText(AppUtils2.formatDecimal(AppUtils2.parseDoubleSafe(e.getY()+""),2)+" CM");
                break;
        }
        // Other chart types keep the previous text. The base call comes after setText so the
        // marker is laid out with the new label.
        super.refreshContent(e, highlight);
    }
}
