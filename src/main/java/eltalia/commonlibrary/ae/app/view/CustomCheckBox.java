package eltalia.commonlibrary.ae.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tick box whose state also shows as the view's selected state (isSelected). The screens
 * register their listeners through the static setters, each naming the box it is for; every
 * change, a tap or a call to check or uncheck, reaches the box's listener with the new state.
 */
public class CustomCheckBox extends CustomCheckBoxView {

    public interface CheckListener {
        void onCheckChanged(View view, boolean checked);
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(View view, boolean checked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    public interface CheckChangeListener {
        void onExpectingCheckChanged(View view, boolean checked);
    }

    public interface OnCheckBoxClickListener {
        void onCheckBoxClicked(View view, boolean checked);
    }

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void check() {
        setCheck(true);
    }

    public void uncheck() {
        setCheck(false);
    }

    public void setChecked() {
        setCheck(true);
    }

    public void setUnchecked() {
        setCheck(false);
    }

    public static void setOnCheckListener(CustomCheckBox box, final CheckListener listener) {
        box.setOnCheckListener(listener == null ? null : listener::onCheckChanged);
    }

    public static void setOnCheckChangedListener(CustomCheckBox box, final OnCheckChangedListener listener) {
        box.setOnCheckListener(listener == null ? null : listener::onCheckChanged);
    }

    public static void setOnCheckedChangeListener(CustomCheckBox box, final OnCheckedChangeListener listener) {
        box.setOnCheckListener(listener == null ? null : listener::onCheckedChanged);
    }

    public static void setOnCheckChangeListener(CustomCheckBox box, final CheckChangeListener listener) {
        box.setOnCheckListener(listener == null ? null : listener::onExpectingCheckChanged);
    }

    public static void setOnCheckBoxClickListener(CustomCheckBox box, final OnCheckBoxClickListener listener) {
        box.setOnCheckListener(listener == null ? null : listener::onCheckBoxClicked);
    }
}
