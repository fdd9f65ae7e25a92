/*
 * Gathers array resource ids from the generated R class as int constants for code that reads the
 * arrays; it is abstract and holds only static fields.
 */
package app.res;

import ae.eltalia.shopping.parenting.R;

/**
 * Arrays that the code reads, given R's values.
 */
public abstract class ArrayIds {
    public static final int a = R.array.selected_month_name_2;
    public static final int b = R.array.labels_2;
    public static final int become_blogger_image_list = R.array.become_blogger_image_list;
    public static final int colorArray = R.array.color_array;
    public static final int cycle_colors = R.array.cycle_colors;
    public static final int f = R.array.colors_3;
    public static final int gradientColors = R.array.gradient_colors;
    public static final int groupColors = R.array.group_colors;
    public static final int image_placeholder_colors = R.array.image_placeholder_colors;
    public static final int monthNames = R.array.month_names;
    public static final int placeholder_colors = R.array.placeholder_colors;
    /**
     * Same id as placeholder_colors, while image_placeholder_colors names a different array.
     */
    public static final int placeholderColors = R.array.placeholder_colors;
    public static final int stageColors = R.array.stage_colors;
    public static final int toolColors = R.array.tool_colors;
    public static final int weekDayNames = R.array.week_day_names;
}
