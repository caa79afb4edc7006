package com.msl.textmodule;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;
import com.msl.demo.view.ComponentView;

import app.image.blur.util.BitmapBlurHelper;
import app.touch.GestureBeginListener;
import app.touch.TransformTouchListener;

/**
 * A text on the canvas, drawn from its TextInfo, moved, scaled and rotated by touch like a sticker.
 * A touch brings it to the front and shows its border with an edit and a delete control.
 */
public class TextComponentView extends FrameLayout implements GestureBeginListener {

    public interface TextComponentListener {
        void onTouchDown(View v);

        void onTouchUp(View v);

        void onHideControls();

        void onEdit();
    }

    private final TextView textView;
    private final TextView editControl;
    private final TextView deleteControl;
    private TextComponentListener textComponentListener;
    /**
     * Set by setTextInfo, which must run before getTextInfo.
     */
    private TextInfo textInfo;

    public TextComponentView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.component_text_size));
        int padding = DrawerCircleView.dpToPx(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Edit sits top-left and delete top-right, both shown only with the border.
        editControl = ComponentView.createControl(this, R.string.component_edit, Gravity.TOP | Gravity.START);
        editControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callers edit the last child of the layer, so this view goes to the front first.
                bringToFront();
                textComponentListener.onEdit();
            }
        });
        deleteControl = ComponentView.createControl(this, R.string.component_delete, Gravity.TOP | Gravity.END);
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(TextComponentView.this);
                textComponentListener.onHideControls();
            }
        });

        TransformTouchListener touchListener = new TransformTouchListener(this);
        touchListener.setListener(new TransformTouchListener.TransformListener() {
            @Override
            public void onTransform(View v) {
            }

            @Override
            public void onRelease(View v) {
                textComponentListener.onTouchUp(TextComponentView.this);
            }
        });
        setOnTouchListener(touchListener);
        setBorderVisibility(false);
    }

    public void setTextInfo(TextInfo info) {
        textInfo = info;
        // Size, position and rotation are applied the same way as for a sticker.
        ComponentView.setSize(this, info.getWidth(), info.getHeight());
        setX(info.getXPos());
        setY(info.getYPos());
        setRotation(info.getRotation());

        textView.setText(info.getText());
        // An empty font name keeps the current typeface. The name must not be null.
        if (info.getFontName().length() > 0) {
            textView.setTypeface(BitmapBlurHelper.loadTypeface(getContext(), info.getFontName()));
        }
        // Text alpha is a percentage; the background's alpha bar (0..255) scales the colour's own alpha.
        int color = info.getTextColor();
        // For example, text alpha 50 gives 50 * 255 / 100 = 127.
        textView.setTextColor(Color.argb(info.getTextAlpha() * 255 / 100,
                Color.red(color), Color.green(color), Color.blue(color)));
        // The shadow radius is shadowProg px, offset by half of it right and down. 10 gives radius
        // 10 at (5, 5), and 0 gives no shadow.
        textView.setShadowLayer(info.getShadowProg(), info.getShadowProg() / 2f, info.getShadowProg() / 2f,
                info.getShadowColor());
        int bgColor = info.getBgColor();
        // A colour with alpha 128 and a bar at 128 gives 128 * 128 / 255 = 64. It is set on the
        // whole frame, so the padding is covered too.
        setBackgroundColor(Color.argb(Color.alpha(bgColor) * info.getBgAlpha() / 255,
                Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
    }

    /** The text's info with the position and rotation it has now been moved to. */
    public TextInfo getTextInfo() {
        // Writes the current position and rotation into the same TextInfo object, so anyone else
        // holding it sees them as well.
        textInfo.setXPos(getX());
        textInfo.setYPos(getY());
        textInfo.setRotation(getRotation());
        return textInfo;
    }

    public void setTextComponentListener(TextComponentListener listener) {
        textComponentListener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        ComponentView.setBorder(this, visible);
        editControl.setVisibility(visible ? VISIBLE : GONE);
        deleteControl.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The first finger down selects the text, as for a sticker. */
    @Override
    public void onGestureBegin(int id) {
        if (id == 1) {
            bringToFront();
            textComponentListener.onTouchDown(this);
            setBorderVisibility(true);
        }
    }
}
