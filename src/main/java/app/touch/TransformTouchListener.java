package app.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view: one finger drags it, two fingers scale it by the change of their distance
 * and rotate it by the change of the angle between them.
 */
public class TransformTouchListener implements View.OnTouchListener {

    public interface TransformListener {
        void onTransform(View v);

        void onRelease(View v);
    }

    private final GestureBeginListener gestureListener;
    private TransformListener listener;
    // The last finger position (one finger) or distance and angle (two fingers), in the parent's
    // coordinates, so they do not change when the view itself moves, scales or turns.
    private float lastX, lastY, lastSpan, lastAngle;

    public TransformTouchListener(GestureBeginListener listener) {
        this.gestureListener = listener;
    }

    public void setListener(TransformListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The masked action, so that the pointer index bits do not hide POINTER_DOWN and
        // POINTER_UP.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (gestureListener != null)
                    gestureListener.onGestureBegin(1);
                startDrag(v, event, 0);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (gestureListener != null)
                    gestureListener.onGestureBegin(2);
                // The pinch always uses pointers 0 and 1; a third finger resets it to those two.
                startPinch(v, event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The fingers that stay go on from where they are now, so the view does not jump.
                if (event.getPointerCount() > 2) {
                    startPinch(v, event);
                } else {
                    // The lifting pointer is still in this event. When index 0 lifts, the
                    // remaining finger is index 1.
                    startDrag(v, event, event.getActionIndex() == 0 ? 1 : 0);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // One finger drags by the change of its position in the parent.
                if (event.getPointerCount() == 1) {
                    float[] p = toParent(v, event, 0);
                    v.setX(v.getX() + p[0] - lastX);
                    v.setY(v.getY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                } else {
                    float[] p0 = toParent(v, event, 0);
                    float[] p1 = toParent(v, event, 1);
                    float span = span(p0, p1);
                    float angle = angle(p0, p1);
                    // Zero spans are skipped, so two fingers on one point do not divide by zero.
                    if (lastSpan > 0 && span > 0) {
                        v.setScaleX(v.getScaleX() * span / lastSpan);
                        v.setScaleY(v.getScaleY() * span / lastSpan);
                    }
                    // Degrees, the unit setRotation takes.
                    v.setRotation(v.getRotation() + angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                }
                if (listener != null)
                    listener.onTransform(v);
                break;

            case MotionEvent.ACTION_UP:
                if (listener != null)
                    listener.onRelease(v);
                break;
        }
        // Every event is consumed, so the view keeps getting the rest of the gesture.
        return true;
    }

    private void startDrag(View v, MotionEvent event, int index) {
        float[] p = toParent(v, event, index);
        lastX = p[0];
        lastY = p[1];
    }

    private void startPinch(View v, MotionEvent event) {
        float[] p0 = toParent(v, event, 0);
        float[] p1 = toParent(v, event, 1);
        lastSpan = span(p0, p1);
        lastAngle = angle(p0, p1);
    }

    // The event comes in the view's own coordinates; its matrix and position give the parent's.
    private static float[] toParent(View v, MotionEvent event, int index) {
        float[] p = {event.getX(index), event.getY(index)};
        // The view's matrix applies its scale, rotation and translation about the pivot. Adding
        // left and top then gives the point in the parent.
        v.getMatrix().mapPoints(p);
        p[0] += v.getLeft();
        p[1] += v.getTop();
        return p;
    }

    private static float span(float[] p0, float[] p1) {
        return (float) Math.hypot(p1[0] - p0[0], p1[1] - p0[1]);
    }

    private static float angle(float[] p0, float[] p1) {
        return (float) Math.toDegrees(Math.atan2(p1[1] - p0[1], p1[0] - p0[0]));
    }
}
