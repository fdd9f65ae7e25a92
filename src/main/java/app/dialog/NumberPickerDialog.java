/*
 * Shows a dialog holding a NumberPicker limited to a caller-given range and reports the chosen
 * number, or a cancel, through a Callback2 listener. The constructor only stores the range and
 * listener. onCreate inflates the layout, applies the range, restyles the wheel through reflection
 * on private NumberPicker fields, and wires two text views that each call the listener once and
 * dismiss. setValue writes straight into the picker, so it only works after onCreate has run.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ViewIds;

import java.lang.reflect.Field;

public class NumberPickerDialog extends Dialog {
    /**
     * Kept as an identifier for this class; nothing in the class reads it.
     */
    private final String tag = "NumberPickerDialog";
    /**
     * Held for colour lookups in onCreate, which runs after the constructor has returned.
     */
    Context context;
    NumberPicker picker;
    TextView confirmButton;
    TextView cancelButton;


    /**
     * Starts at -1 and changes only through setValue; the click handlers read the wheel itself,
     * not this field.
     */
    int value=-1;
    Callback2 listener;
    int minValue;
    int maxValue;

    /**
     * The range is only stored here and applied in onCreate, so a dialog that is never shown never
     * touches the picker.
     */
    public NumberPickerDialog(@NonNull Context context, int minValue,int maxValue,Callback2 listener) {
        super(context);
        this.context = context;
        this.listener=listener;
        this.minValue=minValue;
        this.maxValue=maxValue;
    }

    // Recolours the selection divider through reflection, as NumberPicker has no public setter for it
    private void setDividerColor(NumberPicker picker, int color) {
        // Scans the declared fields by name, so a platform build whose NumberPicker has no field
        // of that name leaves the divider untouched without any error.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                // The field is private, so it must be made accessible before set() can replace the
                // drawable.
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    // A failed write is only printed, and the picker keeps its default divider.
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first matching name, because only one field is replaced.
                break;
            }
        }
    }

    /**
     * Precondition: picker is assigned in onCreate, so calling this before the dialog has been
     * created dereferences a null picker.
     */
    public void setValue(int value) {
        this.value = value;
        picker.setValue(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.numberPickerDialog);
        picker=findViewById(ViewIds.numberPicker);
        confirmButton=findViewById(ViewIds.tvCancel);
        cancelButton=findViewById(ViewIds.tvConfirm);
        setDividerColor(picker, ContextCompat.getColor(context, ColorRes.pickerDivider));
        // The maximum is set before the minimum, and wrapping is then turned off so the wheel
        // stops at both ends instead of cycling from max back to min.
        picker.setMaxValue(maxValue);
        picker.setMinValue(minValue);
        picker.setWrapSelectorWheel(false);
        int pickerChildCount = picker.getChildCount();
        // Only the EditText child is restyled; the wheel paint is fetched once for each EditText
        // child found.
        for (int i1 = 0; i1 < pickerChildCount; i1++) {
            View view = picker.getChildAt(i1);
            if (view instanceof EditText) {
                try {
                    // The wheel draws its non-selected numbers with this private Paint, so its
                    // colour and size are changed directly. Size 45 goes to Paint.setTextSize in
                    // pixels, while the EditText's setTextSize(14) uses scaled pixels.
                    Field operationPaintSelectFi = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                    operationPaintSelectFi.setAccessible(true);
                    ((Paint) operationPaintSelectFi.get(picker)).setColor(context.getResources().getColor(ColorRes.pickerText));
                    ((Paint) operationPaintSelectFi.get(picker)).setTextSize(45);
                    ((EditText) view).setTextSize(14);
                    ((EditText) view).setSelection(0);
                    ((EditText) view).setFocusable(false);
                    ((EditText) view).setTextIsSelectable(false);
                    ((EditText) view).setCursorVisible(false);
                    ((EditText) view).setInputType(InputType.TYPE_NULL);
                    // Forces a redraw so the changed paint shows at once rather than on the next
                    // scroll.
                    picker.invalidate();
                } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {

                }
            }
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

            }
        });

        // Reports the wheel's current value, not the value field, and then dismisses. The view
        // clicked here is the one found under ViewIds.tvConfirm.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onValueConfirmed(picker.getValue());
                dismiss();
            }
        });
        // Reports a cancel and dismisses. The view clicked here is the one found under
        // ViewIds.tvCancel.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancelled();
                dismiss();
            }
        });

    }


    /**
     * Gets exactly one of the two calls for each button click: onValueConfirmed with the picker
     * value, or onCancelled.
     */
    public interface Callback2{
        public void onValueConfirmed(int value);
        public void onCancelled();
    }
}
