package com.ixlarel.mosaicphotoeffects.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;

/**
 * Shows a bitmap with a crop rectangle over it. The rectangle starts on the whole image; a drag
 * inside it moves it, a drag near an edge or corner moves that edge or corner. It never leaves
 * the image. getCroppedImage() returns the part of the bitmap under it.
 */
public class CropImageView extends ImageView {
    /**
     * The edges are bit flags, so a corner is two of them ORed together; MOVE is never combined
     * with them.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    // Both rectangles are in view coordinates.
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final float touchSlop;
    private final float minSize;
    private int dragMode;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Partly transparent black, so the image still shows through outside the rectangle.
        dimPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DrawerCircleView.dpToPx(context, 2));
        // How near an edge, in view pixels, a touch must be to grab it.
        touchSlop = DrawerCircleView.dpToPx(context, 24);
        minSize = DrawerCircleView.dpToPx(context, 32);
    }

    /** The bitmap's pixels under the crop rectangle. */
    public Bitmap getCroppedImage() {
        // The drawable must be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix inverse = new Matrix();
        // The inverse takes the rectangle from view coordinates back to bitmap pixels.
        getImageMatrix().invert(inverse);
        RectF rect = new RectF(cropRect);
        inverse.mapRect(rect);
        // The rounded edges are clamped so they never reach past the bitmap.
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(rect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(rect.bottom));
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The image matrix is set during layout; a new place of the image resets the rectangle to
        // the whole image.
        if (getDrawable() == null) {
            return;
        }
        // The drawable's full size, mapped to where it is shown in the view.
        RectF shown = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(shown);
        // A layout that leaves the image in place keeps the user's rectangle.
        if (!shown.equals(imageRect)) {
            imageRect.set(shown);
            cropRect.set(shown);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is empty until a layout with a drawable has set it.
        if (cropRect.isEmpty()) {
            return;
        }
        // Dim the image outside the rectangle, then frame the rectangle.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside the rectangle and its edges gives mode 0, and the moves after it
                // change nothing.
                dragMode = hitTest(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                break;
        }
        // Updated on every event, including DOWN, so the first MOVE's delta is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    // Edges within touchSlop of the point (a corner is two edges); otherwise MOVE when the point
    // is inside the rectangle, 0 when outside.
    private int hitTest(float x, float y) {
        int mode = 0;
        boolean withinX = x > cropRect.left - touchSlop && x < cropRect.right + touchSlop;
        boolean withinY = y > cropRect.top - touchSlop && y < cropRect.bottom + touchSlop;
        // Left is tested before right, and top before bottom. On a rectangle narrower than twice
        // touchSlop, a touch near both edges takes left or top.
        if (withinY && Math.abs(x - cropRect.left) < touchSlop) {
            mode |= LEFT;
        } else if (withinY && Math.abs(x - cropRect.right) < touchSlop) {
            mode |= RIGHT;
        }
        if (withinX && Math.abs(y - cropRect.top) < touchSlop) {
            mode |= TOP;
        } else if (withinX && Math.abs(y - cropRect.bottom) < touchSlop) {
            mode |= BOTTOM;
        }
        if (mode == 0 && cropRect.contains(x, y)) {
            mode = MOVE;
        }
        return mode;
    }

    private void drag(float dx, float dy) {
        if (dragMode == MOVE) {
            // The move is cut so the whole rectangle stays in the image. 10 px from the image's
            // left, a dx of -30 moves it by -10.
            dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
            cropRect.offset(dx, dy);
            return;
        }
        // Each dragged edge stays inside the image and at least minSize from the opposite edge
        // (or the whole image's side, when that is smaller).
        float minWidth = Math.min(minSize, imageRect.width());
        float minHeight = Math.min(minSize, imageRect.height());
        if ((dragMode & LEFT) != 0) {
            // Left stops at the image's left and at minWidth short of the right edge.
            cropRect.left = Math.max(imageRect.left, Math.min(cropRect.left + dx, cropRect.right - minWidth));
        }
        if ((dragMode & RIGHT) != 0) {
            cropRect.right = Math.min(imageRect.right, Math.max(cropRect.right + dx, cropRect.left + minWidth));
        }
        if ((dragMode & TOP) != 0) {
            cropRect.top = Math.max(imageRect.top, Math.min(cropRect.top + dy, cropRect.bottom - minHeight));
        }
        if ((dragMode & BOTTOM) != 0) {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.bottom + dy, cropRect.top + minHeight));
        }
    }
}
