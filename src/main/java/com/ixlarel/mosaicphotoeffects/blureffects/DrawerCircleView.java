/*
 * Draws a stroked circle outline at a given centre and radius, either at once or growing from
 * zero. drawCircle stores the centre, radius and mode that onDraw reads. In animated mode, a
 * one-second ValueAnimator feeds animatedRadius on each frame and, when it ends, clears showCircle
 * and sets the view GONE. Touches are consumed and trigger redraws, and a pinch listener keeps a
 * clamped scaleFactor.
 */
package com.ixlarel.mosaicphotoeffects.blureffects;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class DrawerCircleView extends View {

    /**
     * Upper and lower bounds that onScale clamps scaleFactor to.
     */
    private static float maxScale = 5.0f;
    private static float minScale = 0.0f;

    /**
     * Radius drawn while animating, rewritten by the animator's update listener on each frame.
     */
    int animatedRadius;

    /**
     * Full target radius; drawn directly when not animating, and used as the animator's end value
     * otherwise.
     */
    int radius;

    Paint paint;

    /**
     * Gates all drawing in onDraw; set by drawCircle and cleared only when an animation ends.
     */
    boolean showCircle = false;
    float centerX;
    float centerY;

    /**
     * Picks which radius onDraw uses; it stays as set by the last drawCircle call.
     */
    boolean animateReveal;

    private float scaleFactor = 1.0f;

    public DrawerCircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Path();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(-14243586);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        // Outline only, 3dp wide after conversion by dpToPx.
        this.paint.setStrokeWidth(dpToPx(context, 3));
        new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        if (this.showCircle) {
            if (this.animateReveal) {
                canvas.drawCircle(this.centerX, this.centerY, this.animatedRadius, this.paint);
            } else {
                canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
            }
        }
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        invalidate();
        // Other actions are consumed without handling
        // because true is always returned.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                handleUp();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                invalidate();
                break;
        }
        // Returning true claims the whole gesture, so this view keeps receiving MOVE and UP events
        // after DOWN.
        return true;
    }

    /**
     * With animate false the circle is drawn at full radius and stays visible; with animate true it
     * grows over one second, then is hidden and the view set to GONE.
     */
    public void drawCircle(int radius, float centerX, float centerY, boolean animate) {
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
        this.animateReveal = animate;
        this.showCircle = true;
        // After an animated call the view is GONE, and nothing here sets it visible again, so the
        // caller must do so before a later circle can be seen.
        if (animate) {
            // Runs from 0 to radius over 1000ms; with radius 100, animatedRadius climbs through
            // integer values up to 100.
            ValueAnimator radiusAnimator = ValueAnimator.ofInt(0, radius);
            radiusAnimator.setDuration(1000L);
            radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    DrawerCircleView.this.animatedRadius = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    DrawerCircleView.this.invalidate();
                }
            });
            radiusAnimator.start();
            // Added after start(); the end callback still reaches it because the animation ends on
            // a later frame, not inside start().
            radiusAnimator.addListener(new Animator.AnimatorListener() {
                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    DrawerCircleView.this.showCircle = false;
                    DrawerCircleView.this.invalidate();
                    DrawerCircleView.this.setVisibility(View.GONE);
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                }
            });
        }
        // Requests the first redraw; in animated mode, later frames are redrawn from the update
        // listener.
        invalidate();
    }

    private void handleDown(float x, float y) {
    }

    private void handleMove(float x, float y) {
    }

    private void handleUp() {
    }

    public static int dpToPx(Context context, int dp) {
        context.getResources();
        // Multiplies by the system display density and truncates toward zero: 50dp at density 2.75
        // gives 137.5, returned as 137.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Returning true below makes each getScaleFactor relative to the previous event, so
            // multiplying accumulates the pinch: 2.0 then 1.5 gives 3.0.
            DrawerCircleView.this.scaleFactor *= scaleGestureDetector.getScaleFactor();
            // Clamped to the range from minScale to maxScale: 4.0 times 1.5 would be 6.0 and is
            // stored as 5.0.
            DrawerCircleView.this.scaleFactor = Math.max(DrawerCircleView.minScale, Math.min(DrawerCircleView.this.scaleFactor, DrawerCircleView.maxScale));
            DrawerCircleView.this.invalidate();
            return true;
        }
    }
}
