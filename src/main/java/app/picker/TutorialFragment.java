/*
 * Drives a step-by-step tutorial over a layout area whose height is taken from the "width"
 * argument, showing and hiding instruction overlays and calling a TutorialListener as each step is
 * triggered. The frame and image radio taps set busy, which blocks every click until one of the
 * public show methods clears it. Those methods then reveal the next control: showActiveImageStep
 * brings up the image radio, showBackgroundStep the background button, and showApplyEffectStep the
 * effect button. The effect step finally reveals the next button. A radio's checked state is kept
 * in its view tag, and setListener must be called before any click, since every handled click
 * calls the listener without a null check.
 */
package app.picker;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;

import com.ixlarel.mosaicphotoeffects.R;

public class TutorialFragment extends Fragment implements View.OnClickListener {

    private TutorialListener listener;

    private TextView frameRadio;
    private TextView imageRadio;
    private TextView foregroundRadio;
    private TextView backgroundRadio;
    private TextView bothRadio;
    private ImageButton pipButton;
    private ImageButton backgroundButton;
    private ImageButton effectButton;
    private RelativeLayout instLayout;
    private RelativeLayout instLayout1;
    private RelativeLayout instLayout2;
    private LinearLayout instLayout3;

    private TextView topText;
    private TextView instText;
    private ImageView arrowImage;
    private TextView instText1;
    private ImageView arrowImage1;

    private ImageView nextButton;
    private RelativeLayout mainFrame;

    /**
     * Set by the frame and image radio taps and cleared only by showActiveImageStep,
     * showBackgroundStep and showApplyEffectStep; while true, onClick ignores all views.
     */
    private boolean busy = false;
    /**
     * Read from the arguments in onCreate and applied as the main frame's height in bindViews, for
     * example 800 pixels when the argument is absent.
     */
    private int width;

    public void setListener(TutorialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (busy) return;

        switch (v.getId()) {
            case R.id.radio_frame:
                if (!isChecked(frameRadio)) {
                    busy = true;
                    setChecked(frameRadio, true);
                    this.listener.onFrameStep();
                    topText.setText(getActivity().getResources().getString(R.string.try_to_drag_frame));
                    topText.setVisibility(View.VISIBLE);
                    instLayout.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.radio_image:
                if (!isChecked(imageRadio)) {
                    busy = true;
                    setChecked(imageRadio, true);
                    this.listener.onImageStep();
                    topText.setText(getActivity().getResources().getString(R.string.try_to_drag_image));
                    topText.setVisibility(View.VISIBLE);
                    instLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.radio_background:
                break;
            case R.id.radio_foreground:
                break;
            case R.id.radio_both:
                break;
            case R.id.btn_pip:
                break;
            case R.id.btn_bg:
                this.listener.onBackgroundStep();
                instLayout1.setVisibility(View.INVISIBLE);
                backgroundButton.setVisibility(View.INVISIBLE);
                instLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_effect:
                effectButton.setVisibility(View.INVISIBLE);
                instLayout1.setVisibility(View.INVISIBLE);
                this.listener.onEffectStep();
                instLayout3.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_nxt:
                this.listener.onNextStep();
                break;
        }
    }

    /**
     * Ends the image step: unchecks and hides the image radio, calls onImageStep again, clears
     * busy, and shows the background button with its instruction overlay.
     */
    public void showBackgroundStep() {
        setChecked(imageRadio, false);
        imageRadio.setVisibility(View.INVISIBLE);
        this.listener.onImageStep();
        instLayout.setVisibility(View.INVISIBLE);
        busy = false;
        topText.setVisibility(View.INVISIBLE);
        instLayout1.setVisibility(View.VISIBLE);
        backgroundButton.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the shared instruction to the apply-effect prompt and moves its arrow by a left
     * margin given in dp and converted for the screen density. It then clears busy, hides the
     * background-step overlay and shows the effect button.
     */
    public void showApplyEffectStep() {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) arrowImage1.getLayoutParams();
        params.setMargins(DrawerCircleView.dpToPx(getActivity(), 95), 0, 0, 0);
        arrowImage1.setLayoutParams(params);
        instText1.setText(getActivity().getResources().getString(R.string.click_to_apply_effect));
        RelativeLayout.LayoutParams params1 =
                (RelativeLayout.LayoutParams) arrowImage1.getLayoutParams();
        params1.setMargins(DrawerCircleView.dpToPx(getActivity(), 165), 0, 0, 0);
        arrowImage1.setLayoutParams(params1);
        busy = false;
        topText.setVisibility(View.INVISIBLE);
        instLayout1.setVisibility(View.VISIBLE);
        effectButton.setVisibility(View.VISIBLE);
        instLayout2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must return a bundle here, because the code reads it without checking; a
        // missing "width" key falls back to 800.
        width = bundle.getInt("width", 800);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before super.onViewCreated, so the frame radio is already visible and
        // every listener is attached when the view is handed on.
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Looks up every control, sets the main frame's height to width, registers this fragment as
     * the click handler, and applies one typeface loaded from the app assets to all tutorial
     * texts. It ends by showing the frame radio as the first step.
     */
    private void bindViews(View v) {
        this.frameRadio = (TextView) v.findViewById(R.id.radio_frame);
        this.imageRadio = (TextView) v.findViewById(R.id.radio_image);
        this.foregroundRadio = (TextView) v.findViewById(R.id.radio_foreground);
        this.backgroundRadio = (TextView) v.findViewById(R.id.radio_background);
        this.bothRadio = (TextView) v.findViewById(R.id.radio_both);
        this.pipButton = (ImageButton) v.findViewById(R.id.btn_pip);
        this.backgroundButton = (ImageButton) v.findViewById(R.id.btn_bg);
        this.effectButton = (ImageButton) v.findViewById(R.id.btn_effect);
        this.instLayout = (RelativeLayout) v.findViewById(R.id.lay_inst);
        this.instLayout1 = (RelativeLayout) v.findViewById(R.id.lay_inst1);
        this.instLayout2 = (RelativeLayout) v.findViewById(R.id.lay_inst2);
        this.instLayout3 = (LinearLayout) v.findViewById(R.id.lay_inst3);
        this.topText = (TextView) v.findViewById(R.id.txt_top);
        this.instText = (TextView) v.findViewById(R.id.txt_inst);
        this.arrowImage = (ImageView) v.findViewById(R.id.img_darrow);
        this.instText1 = (TextView) v.findViewById(R.id.txt_inst1);
        this.arrowImage1 = (ImageView) v.findViewById(R.id.img_darrow1);
        this.nextButton = (ImageView) v.findViewById(R.id.btn_nxt);
        this.mainFrame = (RelativeLayout) v.findViewById(R.id.main_frame);
        this.mainFrame.getLayoutParams().height = this.width;
        this.mainFrame.getLayoutParams().height = this.width;
        this.frameRadio.setOnClickListener(this);
        this.imageRadio.setOnClickListener(this);
        this.foregroundRadio.setOnClickListener(this);
        this.backgroundRadio.setOnClickListener(this);
        this.bothRadio.setOnClickListener(this);
        this.pipButton.setOnClickListener(this);
        this.backgroundButton.setOnClickListener(this);
        this.effectButton.setOnClickListener(this);
        v.findViewById(R.id.btn_nxt).setOnClickListener(this);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "lanenar.ttf");
        this.frameRadio.setTypeface(myTypeface);
        this.imageRadio.setTypeface(myTypeface);
        this.foregroundRadio.setTypeface(myTypeface);
        this.backgroundRadio.setTypeface(myTypeface);
        this.bothRadio.setTypeface(myTypeface);
        this.topText.setTypeface(myTypeface);
        this.instText.setTypeface(myTypeface);
        this.instText1.setTypeface(myTypeface);
        ((TextView) v.findViewById(R.id.txt_inst2)).setTypeface(myTypeface);
        ((TextView) v.findViewById(R.id.txt1)).setTypeface(myTypeface);
        ((TextView) v.findViewById(R.id.txt2)).setTypeface(myTypeface);
        ((TextView) v.findViewById(R.id.txt3)).setTypeface(myTypeface);
        ((TextView) v.findViewById(R.id.txt4)).setTypeface(myTypeface);
        showFrameRadio();
    }

    private void showFrameRadio() {
        this.frameRadio.setVisibility(View.VISIBLE);
    }

    /**
     * Calls toString on the tag, so each radio must carry a tag, set in the layout or by
     * setChecked, before its first tap.
     */
    private boolean isChecked(TextView radio) {
        if ("checked".equals(radio.getTag().toString())) {
            return true;
        }
        return false;
    }

    /**
     * The tag records the state for isChecked, and the background switches between the enable and
     * disable colors so the state is visible.
     */
    private void setChecked(TextView radio, boolean status) {
        if (status) {
            radio.setTag("checked");
            radio.setBackgroundColor(resolveColor(R.color.enable));
        } else {
            radio.setTag("unchecked");
            radio.setBackgroundColor(resolveColor(R.color.disable));
        }
    }

    /**
     * Context.getColor exists only from API 23, so older devices use the deprecated
     * Resources.getColor with the same color resource.
     */
    private int resolveColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getActivity().getColor(color);
        }
        return getResources().getColor(color);
    }

    /**
     * Ends the frame step: unchecks and hides the frame radio, calls onFrameStep again, and shows
     * the image radio with the activate-image instruction. The arrow's right margin is set in raw
     * pixels, because setMargins takes pixels, before busy is cleared.
     */
    public void showActiveImageStep() {
        setChecked(frameRadio, false);
        frameRadio.setVisibility(View.INVISIBLE);
        this.listener.onFrameStep();

        imageRadio.setVisibility(View.VISIBLE);
        instText.setText(getActivity().getResources().getString(R.string.click_to_active_image));
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();

        params.setMargins(0, 0, 20, 0);
        arrowImage.setLayoutParams(params);
        busy = false;
        topText.setVisibility(View.INVISIBLE);
        instLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks for the host. onFrameStep and onImageStep fire both when their radio is tapped and
     * again when that step is closed, onBackgroundStep and onEffectStep on their buttons, and
     * onNextStep on the next button.
     */
    public interface TutorialListener {
        void onFrameStep();

        void onImageStep();

        void onBackgroundStep();

        void onEffectStep();

        void onNextStep();
    }
}
