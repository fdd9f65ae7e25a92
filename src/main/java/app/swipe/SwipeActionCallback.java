/*
 * Turns a left swipe on a RecyclerView row into a revealed red action button instead of a
 * dismissal. onChildDraw tracks the swipe while a chain of View.OnTouchListeners on the
 * RecyclerView drives the state. On release, the swipe distance opens the button. The next
 * touch-down arms a release listener, and that release closes the button. If the release landed on
 * the button, it also calls the SwipeActionListener with the row's adapter position. swipeState,
 * touchEnded, pendingViewHolder and swipeRect are shared by these listeners and the drawing code.
 */
package app.swipe;

import app.common.FontCache;
import app.log.Logger;
import app.res.StringRes;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeActionCallback extends ItemTouchHelper.Callback {


    /**
     * Set when the finger lifts or the gesture is cancelled during a swipe. While true,
     * convertToAbsoluteDirection returns 0 instead of the base result.
     */
    private boolean touchEnded = false;


    private float buttonWidth = 0;
    private Activity activity;



    private SwipeState swipeState = SwipeState.GONE;
    private SwipeActionListener actionListener;

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // no drag, swipe to the left only
        return makeMovementFlags(0, 4);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolderd, int i) {

    }




    /**
     * Hit area checked by the release listener. It is non-null only after a draw in the
     * RIGHT_VISIBLE state.
     */
    private RectF swipeRect = null;

    public void drawSwipeActions(Canvas c) {

        // Callers pass the canvas to draw on. Nothing is drawn until onChildDraw has recorded a
        // row.
        if (pendingViewHolder != null) {
            drawButton(c, pendingViewHolder);
        }
    }

    private RecyclerView.ViewHolder pendingViewHolder = null;



    private void drawButton(Canvas canvas, final RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;


        Paint p = new Paint();


        // Full item height, buttonWidth wide and flush with the row's right edge. It uses the
        // RecyclerView's coordinates, which is what the release listener's touch points use.
        final RectF rightButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        p.setColor(Color.RED);
        canvas.drawRoundRect(rightButton, 2, 2, p);
        drawLabels(activity.getResources().getString(StringRes.swipeActionLabel), canvas, rightButton);

        // Recomputed on every draw, so a tap counts only while the button is drawn in the
        // RIGHT_VISIBLE state.
        swipeRect = null;
        if (swipeState == SwipeState.RIGHT_VISIBLE) {

            swipeRect = rightButton;

        }

    }


    private void drawLabels(String item, Canvas canvas, RectF rightButton) {
        Paint textcolorcode = new Paint();
        textcolorcode.setColor(Color.WHITE);
        textcolorcode.setAntiAlias(true);
        textcolorcode.setTextSize(30);
        Paint fontpaint = new Paint();
        fontpaint.setColor(Color.WHITE);
        fontpaint.setAntiAlias(true);
        fontpaint.setTextSize(40);
        fontpaint.setTypeface(FontCache.getInstance().getCommunityFontIcons(activity));
        // Both texts are centred horizontally on the button. The icon's baseline sits on the
        // centre line and the label's 35 px below it. Text sizes are in pixels.
        float width = textcolorcode.measureText(item);
        float trash_width = fontpaint.measureText(activity.getResources().getString(StringRes.swipeActionIcon));
        canvas.drawText(activity.getResources().getString(StringRes.swipeActionIcon), rightButton.centerX() - (trash_width / 2), rightButton.centerY(), fontpaint);
        canvas.drawText(item, rightButton.centerX() - (width / 2), rightButton.centerY() + 15 + 20, textcolorcode);

    }

    public SwipeActionCallback(Activity activity, SwipeActionListener worksheetItemSwipeListener) {
        actionListener = worksheetItemSwipeListener;
        this.activity = activity;
        // A little under a third of the screen: a 1080 px wide screen gives 1080 / 3.07 ≈ 351.8
        // px.
        buttonWidth = this.activity.getResources().getDisplayMetrics().widthPixels / 3.07f;

    }

    private void setChildrenClickable(RecyclerView recyclerView, boolean state) {
        // Only rows currently attached are changed; rows bound later keep their own clickability.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            final View child = recyclerView.getChildAt(i);
            child.setClickable(state);
        }
    }

    @Override
    public int convertToAbsoluteDirection(int actionState, int isCurrentlyActive) {



        // Returns 0 once after a release. touchEnded stays true only while a button is open, so a
        // release that opened nothing resets it here.
        if (touchEnded) {
            touchEnded = swipeState != SwipeState.GONE;
            return 0;
        } else {
            return super.convertToAbsoluteDirection(actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onChildDraw(final Canvas cs, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, final int actionState, final boolean isCurrentlyActive) {

        // item is being swiped
        if (actionState == 1) {

            // While no button is open, the swipe listener is reinstalled on every frame, so it
            // always holds the latest dX.
            if (swipeState == SwipeState.GONE) {
                attachSwipeListener(cs, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            } else {

                // The clamps keep the row shifted by at least buttonWidth. With a 350 px button in
                // RIGHT_VISIBLE, dX -100 becomes -350.
                if (swipeState == SwipeState.LEFT_VISIBLE) {
                    dX = Math.max(dX, buttonWidth);
                }

                if (swipeState == SwipeState.RIGHT_VISIBLE) {
                    dX = Math.min(dX, -buttonWidth);
                }

                super.onChildDraw(cs, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                actionListener.onSwipeMoved();

            }
        }

        // With no button open, the row follows the finger with the raw dX. With one open, only the
        // branch above draws it.
        if (swipeState == SwipeState.GONE) {
            super.onChildDraw(cs, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        // Remembered so that drawSwipeActions and the release listener act on the last drawn row.
        pendingViewHolder = viewHolder;
    }

    /**
     * Attach touch listener
     */

    private void attachTouchListener(final Canvas cs, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                     final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {


        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The touch-down after a button opened arms the release listener. Returning
                    // false leaves the event to the RecyclerView.
                    attachReleaseListener(cs, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            }
        });
    }

    private void attachSwipeListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                     final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {


        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchEnded = event.getAction()  == MotionEvent.ACTION_CANCEL || event.getAction()  == MotionEvent.ACTION_UP;
                if (!touchEnded) return false;

                if (touchEnded) {
                    Logger.getInstance().logError("WIDTH",""+buttonWidth);
                    // dX is the value captured on the last frame before release. -120 gives
                    // RIGHT_VISIBLE, 120 gives LEFT_VISIBLE, and anything within ±50 leaves the
                    // state GONE.
                    if (dX < -50) {
                        swipeState = SwipeState.RIGHT_VISIBLE;
                    } else if (dX > 50) {
                        swipeState = SwipeState.LEFT_VISIBLE;
                    }


                    if (swipeState != SwipeState.GONE) {

                        attachTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        // Row clicks are switched off while a button is open, so the closing tap
                        // is not taken as a row click.
                        setChildrenClickable(recyclerView, false);
                    }
                }
                return false;
            }
        });
    }


    private void attachReleaseListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                       final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Any release closes the button: the row is redrawn at dX 0 and the listener
                    // chain ends with one that passes every event through.
                    SwipeActionCallback.super.onChildDraw(c, recyclerView, viewHolder, 0, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    setChildrenClickable(recyclerView, true);
                    touchEnded = false;

                    if (actionListener != null) {
                        // The action fires only if the release point lies inside the drawn button.
                        // The position can be RecyclerView.NO_POSITION if the row is no longer
                        // bound.
                        if (swipeRect != null && swipeRect.contains(event.getX(), event.getY())) {
                            if (swipeState == SwipeState.LEFT_VISIBLE) {
                                actionListener.onLeftSwiped(viewHolder.getAdapterPosition() );
                            } else if (swipeState == SwipeState.RIGHT_VISIBLE) {
                                actionListener.onRightSwiped(viewHolder.getAdapterPosition()) ;
                            }
                        }
                    }


                    // Reset after the callback, so the next swipe starts from GONE with no
                    // remembered row.
                    clearView(recyclerView, pendingViewHolder);
                    swipeState = SwipeState.GONE;
                    pendingViewHolder = null;
                }


                return false;
            }
        });
    }


}
