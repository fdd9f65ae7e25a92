/*
 * Draws one straight line between two other views, choosing its end points from a connector id and
 * a direction flag. onDraw checks the id against four fixed lists in order: downward, upward, left
 * side, right side. An id in none of them draws nothing. The end points come from fromView and
 * toView through getX, getY, getWidth and getHeight at draw time, so each redraw uses their
 * current positions. The side lists then branch on direction, and ids "7" and "8" get their own
 * inset end points.
 */
package app.community2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.res.ColorRes;

import java.util.Arrays;
import java.util.List;

public class BannerConnectorView extends View {
    private String connectorId;
    int direction;

    /**
     * Ids are matched with List.contains, so the match is an exact, case-sensitive string test; "
     * 4" or "04" would fall through every list and draw nothing.
     */
    List downwardIds = Arrays.asList("4", "1");
    List upwardIds = Arrays.asList("2", "3");
    List leftSideIds = Arrays.asList("5", "7", "10");
    List rightSideIds = Arrays.asList("6", "8", "9");
    View fromView, toView;
    Paint linePaint = new Paint();


    /**
     * The two views are kept and read only in onDraw. The paint colour comes from the app's
     * connector colour with a stroke width of 2.
     */
    public BannerConnectorView(Context context, View fromVIew, View toView, String bannerCategoryId, int direction) {
        super(context);
        linePaint.setColor(getResources().getColor(ColorRes.connectorLine));
        linePaint.setStrokeWidth(2);
        this.fromView = fromVIew;
        this.toView = toView;
        this.connectorId = bannerCategoryId;
        this.direction = direction;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Every redraw asks the parent not to intercept the current touch gesture. getParent() is
        // non-null only while this view is attached.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (downwardIds.contains(connectorId))
            canvas.drawLine(fromView.getX() + fromView.getWidth() / 2.0f, fromView.getY() + fromView.getHeight(), toView.getX() + toView.getWidth() / 2.0f, toView.getY(), linePaint);
        else if (upwardIds.contains(connectorId))
            canvas.drawLine(fromView.getX() + fromView.getWidth() / 2.0f, fromView.getY(), toView.getX() + toView.getWidth() / 2.0f,
                    toView.getY() + toView.getHeight() - toView.getWidth() / 5, linePaint);
        else if (leftSideIds.contains(connectorId)) {
            // A direction of 1 ends the line on toView's right edge; any other value ends it on
            // the left edge. For toView at x=100 with width 50, the end x is 150 for direction 1
            // and 100 otherwise.
            if (direction == 1) {
                // Id "7" ends inset by a fifth of toView's width and at height / 1.2. With width
                // 50 and height 60, direction 1 ends at x = 100 + 50 - 10 = 140, y = top + 50.
                // getWidth() / 5 is integer division, so width 52 also gives 10.
                if (connectorId.equalsIgnoreCase("7"))
                    canvas.drawLine(fromView.getX() + fromView.getWidth() / 2.0f, fromView.getY(), toView.getX() + toView.getWidth() - toView.getWidth() / 5,
                            toView.getY() + toView.getHeight() / 1.2f, linePaint);
                else
                    canvas.drawLine(fromView.getX() + fromView.getWidth() / 2.0f, fromView.getY(), toView.getX() + toView.getWidth(), toView.getY() + toView.getHeight() / 2.0f, linePaint);
            } else {
                if (connectorId.equalsIgnoreCase("7"))
                    canvas.drawLine(fromView.getX() + fromView.getWidth() / 2.0f, fromView.getY(), toView.getX() + toView.getWidth() / 5,
                            toView.getY() + toView.getHeight() / 1.2f, linePaint);
                else
                    canvas.drawLine(fromView.getX() + fromView.getWidth() / 2.0f, fromView.getY(), toView.getX(), toView.getY() + toView.getHeight() / 2.0f, linePaint);
            }
        } else if (rightSideIds.contains(connectorId)) {
            // Right-side ids start at fromView's bottom centre, not its top centre, and end a
            // third of the way down toView.
            if (direction == 1) {
                if (connectorId.equalsIgnoreCase("8"))
                    canvas.drawLine(fromView.getX() + fromView.getWidth() / 2.0f, fromView.getY() + fromView.getHeight(), toView.getX() + toView.getWidth() - toView.getWidth() / 5,
                            toView.getY() + toView.getHeight() / 3.0f, linePaint);
                else
                    canvas.drawLine(fromView.getX() + fromView.getWidth() / 2.0f, fromView.getY() + fromView.getHeight(), toView.getX() + toView.getWidth(), toView.getY() + toView.getHeight() / 3.0f, linePaint);
            } else {
                if (connectorId.equalsIgnoreCase("8"))
                    canvas.drawLine(fromView.getX() + fromView.getWidth() / 2.0f, fromView.getY() + fromView.getHeight(), toView.getX() + toView.getWidth() / 5,
                            toView.getY() + toView.getHeight() / 3.0f, linePaint);
                else
                    canvas.drawLine(fromView.getX() + fromView.getWidth() / 2.0f, fromView.getY() + fromView.getHeight(), toView.getX(), toView.getY() + toView.getHeight() / 3.0f, linePaint);
            }

        }
    }
}
