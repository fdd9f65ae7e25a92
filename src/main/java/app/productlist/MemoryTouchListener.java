/*
 * Touch listener for a memory row's image. It feeds every event to a GestureDetector backed by
 * DoubleTapDetector, which shares this listener's holder and action listener.
 */
package app.productlist;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class MemoryTouchListener implements View.OnTouchListener {
    final MemoryViewHolder holder;

    final MemoryActionListener actionListener;

    private GestureDetector gestureDetector;
    MemoryTouchListener(MemoryViewHolder holder, MemoryActionListener actionListener) {
        this.holder = holder;
        this.actionListener = actionListener;
        gestureDetector = new GestureDetector(this.holder.context, new DoubleTapDetector(this));
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        StringBuilder sb = new StringBuilder();
        sb.append("Raw event: ");
        sb.append(motionEvent.getAction());
        sb.append(", (");
        sb.append(motionEvent.getRawX());
        sb.append(", ");
        sb.append(motionEvent.getRawY());
        sb.append(')');
        gestureDetector.onTouchEvent(motionEvent);
        // Returning true claims each gesture from its first event, so the detector receives the
        // full sequence it needs to recognize a double tap.
        return true;
    }

}
