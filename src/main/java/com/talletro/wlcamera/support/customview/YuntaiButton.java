/*
 * Turns raw touches into one of five directions. The listener is called only when the direction
 * differs from the last one reported, which is kept in curDirection. During a press the direction
 * comes from the touch point's offset from the view's centre; a release or cancel resets it to
 * none.
 */
package com.talletro.wlcamera.support.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The PTZ pad: a touch reports the direction of the touch point from the centre, the larger of
 * the two offsets deciding, each time it changes; lifting or cancelling reports none.
 */
public class YuntaiButton extends View {

    public enum Direction {
        left, up, right, down, none
    }

    public interface OnDirectionLisenter {
        void directionLisenter(Direction direction);
    }

    private OnDirectionLisenter onDirectionLisenter;
    /**
     * Starts at none, and a press always yields a direction other than none, so the first touch
     * always reports.
     */
    private Direction curDirection = Direction.none;

    public YuntaiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDirectionLisenter(OnDirectionLisenter onDirectionLisenter) {
        this.onDirectionLisenter = onDirectionLisenter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Direction direction;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                // With width and height 200, a touch at (30, 120) gives dx -70 and dy 20, so left.
                // Equal offsets, including the exact centre, fall through to up or down.
                if (Math.abs(dx) > Math.abs(dy)) {
                    direction = dx < 0 ? Direction.left : Direction.right;
                } else {
                    direction = dy < 0 ? Direction.up : Direction.down;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                direction = Direction.none;
                break;
            // Other actions, such as extra pointers, are consumed without changing the direction.
            default:
                return true;
        }
        // Moves that stay within one direction report nothing, so the listener is not flooded
        // during a drag.
        if (direction != curDirection) {
            curDirection = direction;
            if (onDirectionLisenter != null) {
                onDirectionLisenter.directionLisenter(direction);
            }
        }
        // Returning true from ACTION_DOWN is what lets the view receive the MOVE and UP events
        // that follow.
        return true;
    }
}
