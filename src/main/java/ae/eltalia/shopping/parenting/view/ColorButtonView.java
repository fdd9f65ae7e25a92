package ae.eltalia.shopping.parenting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.models.ColorPickerModel;

/**
 * One colour swatch of a product's colour palette: a filled circle in the colour, ringed when it
 * is the selected colour and faded when it is out of stock.
 */
public class ColorButtonView extends View {

    public interface OnColorClickListener {
        void onClick(View view);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorPickerModel model;

    public ColorButtonView(Context context) {
        super(context);
        int size = dp(32);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        setLayoutParams(params);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(2));
        ringPaint.setColor(Color.BLACK);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The colour is the model's name as hex without '#'; the whole palette out of stock fades every swatch. */
    public void setData(ColorPickerModel model, int position, boolean allUnavailable) {
        this.model = model;
        setTag(position);
        fillPaint.setColor(Color.parseColor("#" + model.getColorName()));
        setAlpha(model.isOos() || allUnavailable ? 0.4f : 1f);
        invalidate();
    }

    public void setOnClickButtonColorListener(final OnColorClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float inset = ringPaint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - 2 * inset, fillPaint);
        if (model != null && model.isSelected()) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - inset / 2, ringPaint);
        }
    }
}
