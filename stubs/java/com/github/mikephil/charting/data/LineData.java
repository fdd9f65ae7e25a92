// Stand-in for MPAndroidChart 3.0's LineData: the data sets of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;
    private float xMin, xMax, yMin, yMax;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** Sets the value labels on or off for every data set. */
    public void setDrawValues(boolean draw) {
        for (ILineDataSet set : dataSets) {
            ((LineDataSet) set).setDrawValues(draw);
        }
    }

    /** Recomputes the bounds of all entries; call it after changing the values of a data set. */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            for (Entry entry : ((LineDataSet) set).getValues()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
    }

    /** False while no data set holds an entry; the bounds below are meaningless then. */
    public boolean hasEntries() {
        return xMin <= xMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /** The entry of a highlight: the one at its x and y, else the first at its x, else null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        ILineDataSet set = getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null) {
            return null;
        }
        Entry atX = null;
        for (Entry entry : ((LineDataSet) set).getValues()) {
            if (entry.getX() == highlight.getX()) {
                if (entry.getY() == highlight.getY()) {
                    return entry;
                }
                if (atX == null) {
                    atX = entry;
                }
            }
        }
        return atX;
    }
}
