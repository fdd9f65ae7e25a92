/*
 * Applies an accent colour to form controls. Check boxes and radio buttons get a two-state list:
 * unchecked shows the theme's control colour and checked shows the accent. Edit texts get a
 * background tint list plus recoloured cursor drawables. The colours for inactive states come from
 * ColorResolver with ThemeColors.controlColor, resolved against the context of each view.
 */
package tinting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Field;

import app.theme.ThemeColors;
import colorutil.ColorResolver;

public abstract class TintHelper {

    /**
     * The first matching entry wins. A disabled field, or one that is neither pressed nor focused,
     * uses the control colour. The empty state set at the end matches everything else, so only an
     * enabled field that is pressed or focused shows the given colour.
     */
    private static ColorStateList createTintStateList(Context context, int colorControlNormal) {
        int[][] states = new int[3][];
        int[] colors = new int[3];
        states[0] = new int[] {-android.R.attr.state_enabled};
        colors[0] = ColorResolver.resolveColor(context, ThemeColors.controlColor);
        states[1] = new int[] {-android.R.attr.state_pressed, -android.R.attr.state_focused};
        colors[1] = ColorResolver.resolveColor(context, ThemeColors.controlColor);
        states[2] = new int[0];
        colors[2] = colorControlNormal;
        ColorStateList tintList = new ColorStateList(states, colors);
        return tintList;
    }

    // Replaces the editor's cursor drawables with tinted copies through reflection.
    private static void tintCursorDrawable(EditText editor, int color) {
        try {
            // Private TextView fields are read by name. If any of them is absent on the running
            // platform, the exception is printed and the cursor keeps its default look.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editor);

            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editorObject = field.get(editor);

            field = editorObject.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);

            // Two separate drawables are loaded from the same resource. Each gets an SRC_IN
            // filter, which keeps the cursor's shape and replaces its colour.
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editor.getContext().getResources().getDrawable(drawableResId);
            drawables[1] = editor.getContext().getResources().getDrawable(drawableResId);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            field.set(editorObject, drawables);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tintCheckBox(CheckBox checkBox, int colorAccent) {
        Context context = checkBox.getContext();
        // Entries are matched in order: unchecked maps to the control colour, checked maps to the
        // accent.
        ColorStateList colorStateList = new ColorStateList(new int[][]{{-android.R.attr.state_checked},
                {android.R.attr.state_checked}},
                new int[]{ColorResolver.resolveColor(context, ThemeColors.controlColor), colorAccent});
        checkBox.setButtonTintList(colorStateList);
    }

    public static void tintEditText(EditText editor, int colorAccent) {
        ColorStateList tintList = createTintStateList(editor.getContext(), colorAccent);
        // An AppCompatEditText takes the tint through its support setter, and other editors use
        // the platform setter.
        if (editor instanceof AppCompatEditText) {
            ((AppCompatEditText) editor).setSupportBackgroundTintList(tintList);
        } else {
            editor.setBackgroundTintList(tintList);
        }
        // The cursor gets the accent directly, whatever the field's state.
        tintCursorDrawable(editor, colorAccent);
    }

    public static void tintRadioButton(RadioButton radioButton, int colorAccent) {
        Context context = radioButton.getContext();
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{{-android.R.attr.state_checked},
                        {android.R.attr.state_checked}},
                new int[]{ColorResolver.resolveColor(context, ThemeColors.controlColor), colorAccent});
        radioButton.setButtonTintList(colorStateList);
    }
}
