/*
 * Tap target tied to a view. The constructor rejects a null view. prepare waits until the view is
 * laid out, records its on-screen rectangle as bounds and, if no icon was set, snapshots the view
 * into a bitmap icon. It then runs the callback.
 */
package ae.eltalia.shopping.parenting.animation.toolbartaptarget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ViewTapTarget extends TapTarget {
    final View view;

    ViewTapTarget(View view, CharSequence title, CharSequence description) {
        super(title, description);
        if (view == null) {
            throw new IllegalArgumentException("Given null view to target");
        }
        this.view = view;
    }

    @Override
    public void prepare(final Runnable callback) {
        ViewUtils.whenLaidOut(view, new Runnable() {
            @Override
            public void run() {
                final int[] l = new int[2];
                view.getLocationOnScreen(l);
                // Screen coordinates; a view at (40, 100) that is 80 by 48 gives Rect(40, 100,
                // 120, 148).
                bounds = new Rect(l[0], l[1], l[0] + view.getWidth(),
                        l[1] + view.getHeight());
                // Bitmap.createBitmap rejects zero sizes, so the snapshot is taken only when both
                // sides are positive and no icon exists.
                if (icon == null
                        && view.getWidth() > 0 && view.getHeight() > 0) {
                    final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view
                            .getHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    view.draw(canvas);
                    icon = new BitmapDrawable(view.getContext().getResources(), bitmap);
                    // Bounds come from the drawable's intrinsic size, which BitmapDrawable derives
                    // from the bitmap and the resources' density.
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                }
                // The callback runs whether or not an icon was made.
                callback.run();
            }
        });
    }
}
