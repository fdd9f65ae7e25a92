/*
 * Formats axis labels as whole numbers with comma grouping, e.g. 1234567.6 becomes "1,234,568".
 * The zero tick is left unlabelled.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WholeNumberAxisFormatter implements IAxisValueFormatter
{
    private int mode;
    private DecimalFormat format;

    public WholeNumberAxisFormatter(int mode){
        this.mode = mode;
        // Locale.ENGLISH fixes the grouping separator to a comma whatever the device locale.
        format = new DecimalFormat( "###,###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis)
    {
        if(value==0){
            return "";
        }else{
            return ""+format.format(value);
        }
    }
}
