/*
 * Builds an axis label view by inflating an axis-detail layout into itself. It exposes setters for
 * the value text, the week text, two dotted guide lines and the background of the value text and
 * the container.
 */
package eltalia.parenting.app.pregnancy_inspection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.ViewIds;

import eltalia.parenting.app.view.DottedLine;

public class AxisValueView extends RelativeLayout {


    TextView axisValueText;
    TextView weekText;
    DottedLine guideLine;
    DottedLine topGuideLine;
    View rootView;
    LinearLayout axisLayout;

    /**
     * This is the only constructor, the two-argument form that layout inflation calls.
     */
    public AxisValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }



    private void initViews(Context context){
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below search them. Each id must exist in that layout, otherwise its field stays
        // null and the matching setter fails.
        rootView= View.inflate(context, LayoutRes.layout_axis_details,this);
        axisValueText=(TextView)findViewById(ViewIds.tv_axis_value);
        weekText=(TextView)findViewById(ViewIds.tvWeek);
        guideLine=(DottedLine)findViewById(ViewIds.guide_line);
        topGuideLine=(DottedLine)findViewById(ViewIds.top_guide_line);
        axisLayout = (LinearLayout)findViewById(ViewIds.ll_history_detail_item);
    }
    /**
     * Returns the value label's text, not the week label's.
     */
    public String getText(){
        return axisValueText.getText().toString();
    }

    public void setAxisValueColor(int axisValueColor){
        axisValueText.setTextColor(axisValueColor);

    }
    public void setTvWeekText(String axisWeek){
        weekText.setText(axisWeek);
    }
    public void setTvWeekColor(int axisValueColor){

        weekText.setTextColor(axisValueColor);
    }

    public void setText(String axisValue){
        axisValueText.setText(axisValue);
    }

    public void setBackgroundToTextView(Drawable drawable) {
        axisValueText.setBackground(drawable);
    }
    public void setBackgroundToAxisLayout(Drawable drawable) {
        axisLayout.setBackground(drawable);
    }
    public void setBackgroundColorToTextView(int color) {
        axisValueText.setBackgroundColor(color);
    }
    public void setGuideLineColor(int color) {
        // The color applies only to the lower guide line; setTopGuideLineColor sets the other one.
        guideLine.setLineColor(color);
    }

    public void setTopGuideLineColor(int color) {
        topGuideLine.setLineColor(color);
    }
}
