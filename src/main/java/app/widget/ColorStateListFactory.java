/*
 * Builds two ColorStateLists from one theme color, one for checkable controls and one for
 * pressable ones. Each stateList row pairs by index with the colorList entry at the same index.
 */
package app.widget;

import android.content.res.ColorStateList;

public abstract class ColorStateListFactory {
    // Colors are built by adding an alpha value to the given color.
    public static ColorStateList createCheckedStateList(int themeColor) {
        // ColorStateList uses the first row that matches, so disabled rows come first and pressed
        // rows come before the plain checked and unchecked fallbacks.
        int[][] stateList = {
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled},
            {android.R.attr.state_checked, android.R.attr.state_pressed},
            {-android.R.attr.state_checked, android.R.attr.state_pressed},
            {android.R.attr.state_checked},
            {-android.R.attr.state_checked}
        };
        int[] colorList = {
            themeColor + 520093696,
            268435456,
            themeColor + 805306368,
            536870912,
            themeColor + 805306368,
            536870912
        };
        return new ColorStateList(stateList, colorList);
    }

    public static ColorStateList createPressedStateList(int themeColor) {
        // The same order rule applies here: disabled first, then pressed in either checked state,
        // then the checked and unchecked fallbacks. Unlike the list above, the plain disabled and
        // unchecked colors here do not depend on themeColor.
        int[][] stateList = {
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled},
            {android.R.attr.state_pressed, -android.R.attr.state_checked},
            {android.R.attr.state_pressed, android.R.attr.state_checked},
            {android.R.attr.state_checked},
            {-android.R.attr.state_checked}
        };
        int[] colorList = {
            themeColor + 1442840576,
            -4539718,
            themeColor + 1728053248,
            themeColor + 1728053248,
            -16777216 | themeColor,
            -1118482
        };
        return new ColorStateList(stateList, colorList);
    }
}
