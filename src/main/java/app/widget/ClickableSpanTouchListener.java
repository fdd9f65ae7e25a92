/*
 * Makes ClickableSpans in a TextView respond to taps. It maps the touch point to a character
 * offset and claims DOWN and UP events that land on a span. On UP it runs the first span's
 * onClick. Touches elsewhere return false, so the view handles them normally.
 */
package app.widget;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickableSpanTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view must be a TextView; any other view makes this cast throw.
        TextView widget = (TextView) v;
        Object text = widget.getText();
        if(text instanceof Spanned) {
            Spanned buffer = (Spanned) text;

            int action = event.getAction();

            if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Removing padding and adding scroll turns view coordinates into coordinates
                // within the text layout.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if(link.length != 0) {
                    if(action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
