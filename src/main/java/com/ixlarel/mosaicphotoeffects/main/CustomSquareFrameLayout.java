package com.ixlarel.mosaicphotoeffects.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomSquareFrameLayout extends FrameLayout {
    public CustomSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Use the width spec for both dimensions to keep the layout square.
    protected void onMeasure(int i, int i2) {
        // super.onMeasure measures the child views against the width spec too, so they fill the
        // square; the next line sets this view's own measured size.
        super.onMeasure(i, i);
        setMeasuredDimension(i, i);
    }

    // Report the width as the height as well, matching the square measurement.
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i, i3, i4);
    }
}
