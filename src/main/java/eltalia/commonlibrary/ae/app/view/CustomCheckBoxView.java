/*
 * Draws a tick box into the start padding of a text view and keeps its state in the public checked
 * field. The constructor reserves that padding and installs a click listener that calls setCheck
 * with the opposite state. setCheck updates checked, the selected state, the redraw and the
 * listener, and onDraw reads checked to choose between a filled box and an outline. The setPadding
 * override keeps the reserved room when padding is changed later.
 */
package eltalia.commonlibrary.ae.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A label with a square tick box at its start. A tap flips the box and tells the listener the
 * new state; setCheck changes it from code and tells the listener too. A disabled box is greyed
 * and ignores taps.
 */
public class CustomCheckBoxView extends AppCompatTextView {

    public interface OnCheckListener {
        void onCheckChanged(View view, boolean checked);
    }

    /**
     * Fill colour of a checked box; an unchecked box is drawn as a grey outline.
     */
    private static final int ACCENT = Color.parseColor("#c3519d");

    /**
     * Read by onDraw and flipped by the click listener; writing it directly skips the selected
     * state, the redraw and the listener.
     */
    public boolean checked;
    private OnCheckListener listener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float boxSize;
    private int boxRoom;

    public CustomCheckBoxView(Context context) {
        this(context, null);
    }

    public CustomCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled to pixels: at density 2 the box is 36 px, boxRoom rounds 36 + 16
        // to 52 px and the minimum height rounds 36 + 8 to 44 px.
        boxSize = 18 * density;
        boxPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2 * density);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        boxRoom = Math.round(boxSize + 8 * density);
        // Only the start padding is replaced, leaving top, end and bottom as the layout set them.
        setPaddingRelative(boxRoom, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        setMinHeight(Math.round(boxSize + 4 * density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(!checked);
            }
        });
    }

    /** The box is drawn in the start padding, so a padding set later keeps room for it before the label. */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // While the super constructor runs, boxRoom is still 0, so padding set then passes through
        // unchanged; afterwards the side that holds the box, right in right-to-left layouts and
        // left otherwise, is raised to at least boxRoom.
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        super.setPadding(rtl ? left : Math.max(left, boxRoom), top, rtl ? Math.max(right, boxRoom) : right, bottom);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public void setCheck(boolean check) {
        // The listener is called on every call, even when the state does not change, so calling
        // setCheck(true) twice reports true twice.
        checked = check;
        setSelected(check);
        invalidate();
        if (listener != null) {
            listener.onCheckChanged(this, check);
        }
    }

    public void setEnable(boolean enable) {
        setEnabled(enable);
        // Alpha 0.4 greys the whole view, box and label together; 1 restores it.
        setAlpha(enable ? 1f : 0.4f);
    }

    /** 1 sets the label bold, any other value regular. */
    public void settypeFace(int style) {
        setTypeface(Typeface.create(getTypeface(), style == 1 ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // Inset by the full stroke width so the outline, which straddles the rectangle's edge, is
        // not clipped at the view's border.
        float inset = boxPaint.getStrokeWidth();
        float left = rtl ? getWidth() - boxSize - inset : inset;
        // Centres the box vertically; the minimum height set in the constructor leaves room for
        // it.
        float top = (getHeight() - boxSize) / 2f;
        boxPaint.setColor(checked ? ACCENT : Color.GRAY);
        boxPaint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(left, top, left + boxSize, top + boxSize, boxPaint);
        if (checked) {
            // The tick is two strokes whose points are fractions of the box size from its corner:
            // from (0.2, 0.5) down to (0.42, 0.72), then up to (0.8, 0.28).
            canvas.drawLine(left + boxSize * 0.2f, top + boxSize * 0.5f, left + boxSize * 0.42f, top + boxSize * 0.72f, tickPaint);
            canvas.drawLine(left + boxSize * 0.42f, top + boxSize * 0.72f, left + boxSize * 0.8f, top + boxSize * 0.28f, tickPaint);
        }
    }
}
