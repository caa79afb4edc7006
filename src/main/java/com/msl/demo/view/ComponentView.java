package com.msl.demo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;

import app.touch.GestureBeginListener;
import app.touch.TransformTouchListener;

/**
 * A sticker on the canvas: the drawable of its ComponentInfo, placed and sized from it, moved,
 * scaled and rotated by touch. A touch brings it to the front and shows its border with a delete
 * control. The alpha bar (0..255) sets its opacity, the hue bar (0..360) rotates the hue of its
 * colours by that many degrees.
 */
public class ComponentView extends FrameLayout implements GestureBeginListener {

    /**
     * This must be set before the view is touched or its delete control clicked, since those
     * handlers call it directly.
     */
    public interface ComponentListener {
        void onTouchDown(View v);

        void onTouchUp(View v);

        void onHideControls();

        void onImageUri(View v, Uri fileUri);
    }

    private final ImageView imageView;
    private final TextView deleteControl;
    private ComponentListener componentListener;
    /**
     * The defaults mean fully opaque with no hue shift, matching an untouched picture.
     */
    private int alphaProg = 255;
    private int hueProg = 0;

    public ComponentView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The 8 dp padding keeps the picture clear of the 2 dp border stroke drawn over the view's
        // edges.
        int padding = DrawerCircleView.dpToPx(context, 8);
        imageView.setPadding(padding, padding, padding, padding);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after the image, so the FrameLayout draws the control on top of it.
        deleteControl = createControl(this, R.string.component_delete, Gravity.TOP | Gravity.END);
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ComponentView.this);
                componentListener.onHideControls();
            }
        });

        TransformTouchListener touchListener = new TransformTouchListener(this);
        touchListener.setListener(new TransformTouchListener.TransformListener() {
            @Override
            public void onTransform(View v) {
            }

            @Override
            public void onRelease(View v) {
                componentListener.onTouchUp(ComponentView.this);
            }
        });
        setOnTouchListener(touchListener);
        // A new sticker starts unselected, with no border and the delete control hidden.
        setBorderVisibility(false);
    }

    public void setComponentInfo(ComponentInfo info) {
        // Only size, position, rotation and drawable come from the info. Alpha and hue keep their
        // current values.
        setSize(this, info.getWidth(), info.getHeight());
        setX(info.getPosX());
        setY(info.getPosY());
        setRotation(info.getRotation());
        imageView.setImageResource(info.getResId());
    }

    public void setComponentListener(ComponentListener listener) {
        componentListener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        setBorder(this, visible);
        deleteControl.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
        // setImageAlpha takes 0..255 like the bar, so the value goes through unchanged. For
        // example, 128 is about half transparent.
        imageView.setImageAlpha(alphaProg);
    }

    public int getHueProg() {
        return hueProg;
    }

    public void setHueProg(int hueProg) {
        this.hueProg = hueProg;
        // Each call replaces the filter, so the hue is absolute, not added to the last one. At 0
        // the matrix is the identity.
        imageView.setColorFilter(new ColorMatrixColorFilter(hueRotation(hueProg)));
    }

    /**
     * The first finger down selects the sticker: it comes to the front (so it is the last child of
     * its parent), the listener hears of it, and then its border shows (the listener clears the
     * borders of the others).
     */
    @Override
    public void onGestureBegin(int id) {
        // Only the first finger selects. Further fingers of the same gesture do not repeat the
        // selection.
        if (id == 1) {
            bringToFront();
            componentListener.onTouchDown(this);
            setBorderVisibility(true);
        }
    }

    /** The hue rotation matrix of the SVG/CSS hueRotate filter (luminance kept). */
    private static float[] hueRotation(float degrees) {
        // Degrees go in. 360 gives the same matrix as 0.
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // This is a 4 x 5 row-major ColorMatrix. Every RGB row sums to 1 at any angle, so greys
        // stay grey, and the alpha row is untouched. At 0 degrees (cos 1, sin 0) the first row is
        // 1, 0, 0.
        return new float[]{
                0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
                0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
                0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
                0, 0, 0, 1, 0
        };
    }

    /** A small labelled control in a corner of a sticker or text view, shown with the border. */
    public static TextView createControl(FrameLayout parent, int textRes, int gravity) {
        Context context = parent.getContext();
        TextView control = new TextView(context);
        control.setText(textRes);
        control.setTextColor(Color.WHITE);
        // getDimension already returns px, so the size is set in px to avoid scaling it a second
        // time.
        control.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.component_control_text_size));
        int padding = DrawerCircleView.dpToPx(context, 4);
        control.setPadding(padding, padding, padding, padding);
        control.setBackgroundColor(context.getResources().getColor(R.color.component_control_bg));
        // The gravity in the params puts the control in that corner, over the content added before
        // it.
        parent.addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return control;
    }

    /**
     * Sizes a sticker or text view, before it is added (the parent then converts the plain params)
     * or once it is in its layer (its layer's own params are kept).
     */
    public static void setSize(View view, int width, int height) {
        // The view's existing params are kept, so the layer's own params keep their extra fields.
        // Plain params are made only when the view has none yet.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** The selection border of a sticker or text view: a thin frame around it, or none. */
    public static void setBorder(FrameLayout view, boolean visible) {
        if (visible) {
            GradientDrawable border = new GradientDrawable();
            // The transparent fill makes only the stroke show over the content.
            border.setColor(Color.TRANSPARENT);
            border.setStroke(DrawerCircleView.dpToPx(view.getContext(), 2),
                    view.getResources().getColor(R.color.component_border));
            // The foreground is drawn after the children, so the border lies over the picture.
            view.setForeground(border);
        } else {
            view.setForeground(null);
        }
    }
}
