package com.ixlarel.mosaicphotoeffects.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where its mask drawable is opaque. The mask is scaled to
 * the whole view.
 */
public class MaskableFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint();
    private Drawable mask;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps what is already drawn only in proportion to the mask's alpha. The mask's
        // own colours never show.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(int drawableRes) {
        mask = getContext().getDrawable(drawableRes);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Without a mask the children draw straight onto the canvas, with no offscreen layers.
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The children are drawn on a layer of their own; the mask, drawn on a second layer, is
        // then laid over it with DST_IN, which keeps the children only where the mask is opaque.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // Restoring to the first save merges the mask layer into the children's layer, then that
        // result onto the canvas.
        canvas.restoreToCount(saved);
    }
}
