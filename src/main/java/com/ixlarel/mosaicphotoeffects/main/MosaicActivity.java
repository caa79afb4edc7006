/*
 * Builds a square photo mosaic from the images passed in the starting intent and lets the user
 * blend it with a base photo, add stickers and text, and export the result. At start the first
 * image becomes the base bitmap, while MosaicLoadTask turns every image into a thumbnail via
 * ImageUtils.createThumbnail and tiles them at random into a screen-wide square kept in the static
 * mosaicBitmap. Seekbars drive tile size, base opacity and the selected sticker's alpha and hue;
 * blend buttons go through selectBlend and applyBlend, which feed baseBitmap and mosaicBitmap into
 * a GPUImage two-input filter. Stickers and text are children of stickerLayer, and clearSelection
 * hides their borders before capture. saveImage snapshots the square layout, stamps the logo with
 * overlayBitmap, writes a PNG on a worker thread and passes the path to ShareImageActivity.
 */
package com.ixlarel.mosaicphotoeffects.main;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;
import com.ixlarel.mosaicphotoeffects.ppe.ImageUtils;
import com.ixlarel.mosaicphotoeffects.ppe.ShareImageActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.msl.demo.view.ComponentInfo;
import com.msl.demo.view.ComponentView;
import com.msl.demo.view.TabHost;
import com.msl.textmodule.TextActivity;
import com.msl.textmodule.TextComponentView;
import com.msl.textmodule.TextInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import common.base.app.util.AppUtils;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * The activity itself receives click, seekbar, sticker and text callbacks; the view id checked in
 * each switch decides which control a callback came from.
 */
public class MosaicActivity extends Activity
        implements OnClickListener, OnSeekBarChangeListener, ComponentView.ComponentListener,
        TextComponentView.TextComponentListener {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; their values
     * only need to differ from one another.
     */
    private static final int CALL_TEXT = 9082;
    private static final int SELECT_PHOTO = 764;
    private static final int CAMERA_REQUEST = 872;
    /**
     * Display size in pixels, read in onCreate; the edit area, the mosaic and the base bitmap are
     * sized from screenWidth, which makes the canvas square.
     */
    float screenWidth;
    float screenHeight;
    SeekBar opacitySeekBar;
    SeekBar sizeSeekBar;
    SeekBar handleSeekBar;
    ImageView mainImage;
    ImageView mosaicView;
    /**
     * Latest mosaic produced by MosaicLoadTask; shown directly in Normal mode and used as the
     * second input of every blend filter. It stays null until a task returns a bitmap.
     */
    public static Bitmap mosaicBitmap;
    /**
     * Snapshot of the edit area without the logo, replaced on each save.
     */
    public static Bitmap exportBitmap;
    private Animation slideUpAnim;
    private Animation slideDownAnim;
    /**
     * Base photo that the mosaic is blended over; replaced when a new picture comes back from the
     * gallery or camera, and left null if the first image fails to decode.
     */
    Bitmap baseBitmap;
    ImageView blendView;
    private LinearLayout seekbarContainer;
    LinearLayout logoLayout;
    RelativeLayout mainLayout;
    RelativeLayout textPanel;
    RelativeLayout mosaicPanel;
    RelativeLayout stickerContainer;
    private TabHost tabHost;
    private RecyclerView stickerRecycler;
    /**
     * One adapter per sticker tab, in the same order as the tabs added in setupTabs.
     */
    private ImageAdapter monsterAdapter, funAdapter, smileyAdapter, birthdayAdapter, loveAdapter, invitationAdapter;

    /**
     * Name of the active blend mode; it must be one of the blendModes strings that applyBlend
     * compares against.
     */
    String currentBlend;
    RelativeLayout stickerLayer;
    RelativeLayout seekbarLayout;
    private SeekBar alphaSeekBar;
    private SeekBar hueSeekBar;
    /**
     * Sticker or text view touched last; the alpha and hue seekbars act on it only when it is a
     * ComponentView.
     */
    private View selectedView;
    /**
     * True while TextActivity edits an existing text view, so the returned result updates that
     * view instead of adding a new one; cleared on cancel and after the update.
     */
    private boolean pendingTextEdit = false;
    /**
     * Toolbar buttons in the order camera, opacity, size, sticker, text, walked by
     * highlightPanelButton and hideAllPanels.
     */
    private View[] panelButtons = new View[5];
    /**
     * Blend buttons; index i corresponds to blendModes[i], so img_blend2 sits at index 1 and
     * selects blendModes[1].
     */
    private TextView[] blendButtons = new TextView[17];
    /**
     * tileSize is computed as baseTileSize minus the size seekbar's progress, so progress 150
     * gives 50-pixel tiles; onCreate starts at 200 - 100 = 100.
     */
    int baseTileSize = 200;
    int tileSize = 10;
    /**
     * Set from the handle seekbar as progress / 10, so progress 5 gives 0.5.
     */
    float mosaicIntensity = 0.5f;
    /**
     * True once a blend mode other than Normal is chosen; a new photo or a rebuilt mosaic then
     * reapplies currentBlend.
     */
    boolean blendActive = false;
    int imageCount = 0;

    /**
     * Image URIs from the starting intent; each one that decodes supplies a tile, and the first
     * also supplies the base bitmap.
     */
    private ArrayList<Uri> imageUris;
    /**
     * Tile thumbnails filled once by MosaicLoadTask with "createList" and reused by every rebuild;
     * cleared when back leaves the activity.
     */
    ArrayList<Bitmap> tileBitmaps = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled text edit must clear pendingTextEdit, otherwise the next new text would
        // overwrite the last child of stickerLayer instead of being added.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == CALL_TEXT) {
                pendingTextEdit = false;
            }
            return;
        }

        // Camera pictures are read from temp.jpg rather than from the returned Intent, so camera
        // and text results are exempt from this check.
        if (data == null && requestCode != CAMERA_REQUEST && requestCode != CALL_TEXT) {
            showErrorDialog();
            return;
        }

        // Any successful result closes the sticker seekbars and drops selection borders before the
        // new content is handled.
        seekbarContainer.setVisibility(GONE);
        clearSelection();
        Uri imgUri;

        // Rebuilds a TextInfo from the keys TextActivity returns; the defaults apply only when a
        // key is absent, and onEdit and openTextEditor send the same keys.
        if (requestCode == CALL_TEXT) {
            Bundle bundle = data.getExtras();
            TextInfo textInfo = new TextInfo();
            textInfo.setXPos(bundle.getInt("X", 0));
            textInfo.setYPos(bundle.getInt("Y", 0));
            textInfo.setWidth(bundle.getInt("wi", DrawerCircleView.dpToPx(this, 200)));
            textInfo.setHeight(bundle.getInt("he", DrawerCircleView.dpToPx(this, 200)));
            textInfo.setText(bundle.getString("text", ""));
            textInfo.setFontName(bundle.getString("fontName", ""));
            textInfo.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
            textInfo.setTextAlpha(bundle.getInt("tAlpha", 100));
            textInfo.setShadowColor(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
            textInfo.setShadowProg(bundle.getInt("shadowProg", 5));
            textInfo.setBgColor(bundle.getInt("bgColor", 0));
            textInfo.setBgDrawable(bundle.getString("bgDrawable", "0"));
            textInfo.setBgAlpha(bundle.getInt("bgAlpha", 255));
            textInfo.setRotation(bundle.getFloat("rotation", 0));

            // An edit updates stickerLayer's last child, the same child onEdit read its TextInfo
            // from before launching TextActivity.
            if (pendingTextEdit) {
                ((TextComponentView) stickerLayer.getChildAt(stickerLayer.getChildCount() - 1))
                        .setTextInfo(textInfo);
                pendingTextEdit = false;
            } else {
                clearSelection();
                // A new text view goes on top of stickerLayer and gets this activity as listener,
                // so its touch and edit callbacks arrive here.
                TextComponentView textComponentView = new TextComponentView(this);
                stickerLayer.addView(textComponentView);
                textComponentView.setTextInfo(textInfo);
                textComponentView.setTextComponentListener(this);
            }
        }

        if (requestCode == SELECT_PHOTO) {
            imgUri = data.getData();
            if (imgUri != null) {
                try {
                    // The picture is decoded to fit the screen, then baseBitmap, the blend input,
                    // is resized to screenWidth on both sides, while the main view shows the
                    // decoded picture.
                    Bitmap picture = ImageUtils.decodeUriToBitmap(this, imgUri, screenWidth, screenHeight);
                    baseBitmap = ImageUtils.resizeBitmap(picture, (int) screenWidth, (int) screenWidth);
                    mainImage.setImageBitmap(picture);

                    // Keeps an active blend mode in step with the new base photo.
                    if (blendActive) {
                        applyBlend(currentBlend, handleSeekBar.getProgress());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showErrorDialog();
                }
            } else {
                showErrorDialog();
            }
        }

        if (requestCode == CAMERA_REQUEST) {
            try {
                // Same external-storage path that openCamera created and handed to the camera app;
                // a missing file means the capture produced nothing.
                tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                if (tempFile == null || !tempFile.exists()) {
                    showErrorDialog();
                    return;
                }
                imgUri = Uri.fromFile(tempFile);
                if (imgUri != null) {
                    Bitmap picture = ImageUtils.decodeUriToBitmap(this, imgUri, screenWidth, screenHeight);
                    baseBitmap = ImageUtils.resizeBitmap(picture, (int) screenWidth, (int) screenWidth);
                    mainImage.setImageBitmap(picture);
                    if (blendActive)
                        applyBlend(currentBlend, handleSeekBar.getProgress());
                } else {
                    showErrorDialog();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                showErrorDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sticker panel; only a second press clears the URI and tile
        // lists and leaves the activity.
        if (stickerContainer.getVisibility() == VISIBLE) {
            stickerContainer.setVisibility(GONE);
        } else {
            imageUris.clear();
            tileBitmaps.clear();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mosaic);
        Bundle bundle = getIntent().getExtras();
        // The caller must supply "imageUriArr"; imageCount is its size and gates loading the base
        // image.
        imageUris = bundle.getParcelableArrayList("imageUriArr");
        imageCount = imageUris.size();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Each time an interstitial closes, a new one is requested so one can be ready for the
        // next save.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        loadAd();
        mainImage = findViewById(R.id.img_main);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        mosaicView = findViewById(R.id.imgView);
        mainLayout = findViewById(R.id.rel_main);
        blendView = findViewById(R.id.imgBlend);
        logoLayout = findViewById(R.id.logo_ll);
        textPanel = findViewById(R.id.text_container);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // The edit area is forced to a screenWidth square so it matches the square mosaic built at
        // the same width.
        mainLayout.getLayoutParams().width = (int) screenWidth;
        mainLayout.getLayoutParams().height = (int) screenWidth;
        // Initial tile size of 100 pixels, as if the size seekbar were at 100.
        tileSize = baseTileSize - 100;

        try {
            if (imageCount > 0) {
                // Only the first URI becomes the base photo; the others serve only as mosaic
                // tiles.
                baseBitmap = ImageUtils.decodeUriToBitmap(MosaicActivity.this, imageUris.get(0), screenWidth, screenWidth);
                if (baseBitmap != null) {
                    // Resizes when either side exceeds the screen or both sides fall short of it.
                    // With a 1080x1920 screen, 1200x900 and 800x600 are resized to 1080x1920,
                    // while 1080x700 is kept as is.
                    if (baseBitmap.getWidth() > screenWidth || baseBitmap.getHeight() > screenHeight
                            || baseBitmap.getWidth() < screenWidth && baseBitmap.getHeight() < screenHeight) {
                        baseBitmap = ImageUtils.resizeBitmap(baseBitmap, (int) screenWidth, (int) screenHeight);
                    }
                }
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }

        // The base stays hidden until MosaicLoadTask finishes, whose onPostExecute makes mainImage
        // visible; a failed decode leaves the view without a bitmap.
        if (baseBitmap != null) {
            mainImage.setImageBitmap(baseBitmap);
            mainImage.setVisibility(GONE);
        }

        // Starting opacity of 180 out of 255, so the base image is partly see-through before the
        // opacity seekbar is moved.
        mainImage.setImageAlpha(180);
        RelativeLayout opacity = findViewById(R.id.rel_opcty);
        opacity.setOnClickListener(this);
        RelativeLayout size = findViewById(R.id.rel_size);
        size.setOnClickListener(this);
        RelativeLayout camera = findViewById(R.id.rel_camGarly);
        camera.setOnClickListener(this);
        RelativeLayout sticker = findViewById(R.id.rel_Sticker);
        sticker.setOnClickListener(this);
        RelativeLayout text = findViewById(R.id.rel_Text);
        text.setOnClickListener(this);
        seekbarLayout = findViewById(R.id.layout_seekbar);
        panelButtons[0] = findViewById(R.id.rel_camGarly);
        panelButtons[1] = findViewById(R.id.rel_opcty);
        panelButtons[2] = findViewById(R.id.rel_size);
        panelButtons[3] = findViewById(R.id.rel_Sticker);
        panelButtons[4] = findViewById(R.id.rel_Text);
        blendButtons[0] = findViewById(R.id.img_blend1);
        blendButtons[1] = findViewById(R.id.img_blend2);
        blendButtons[2] = findViewById(R.id.img_blend3);
        blendButtons[3] = findViewById(R.id.img_blend4);
        blendButtons[4] = findViewById(R.id.img_blend5);
        blendButtons[5] = findViewById(R.id.img_blend6);
        blendButtons[6] = findViewById(R.id.img_blend7);
        blendButtons[7] = findViewById(R.id.img_blend8);
        blendButtons[8] = findViewById(R.id.img_blend9);
        blendButtons[9] = findViewById(R.id.img_blend10);
        blendButtons[10] = findViewById(R.id.img_blend11);
        blendButtons[11] = findViewById(R.id.img_blend12);
        blendButtons[12] = findViewById(R.id.img_blend13);
        blendButtons[13] = findViewById(R.id.img_blend14);
        blendButtons[14] = findViewById(R.id.img_blend15);
        blendButtons[15] = findViewById(R.id.img_blend16);
        blendButtons[16] = findViewById(R.id.img_blend17);
        mosaicPanel = findViewById(R.id.seek_mosac);
        opacitySeekBar = findViewById(R.id.seekbar_Opacty);
        handleSeekBar = findViewById(R.id.seekbar_handle);
        sizeSeekBar = findViewById(R.id.seekbar_size);
        alphaSeekBar = findViewById(R.id.alpha_seekBar);
        hueSeekBar = findViewById(R.id.hue_seekBar);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        handleSeekBar.setOnSeekBarChangeListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        handleSeekBar.setProgress(0);
        stickerContainer = findViewById(R.id.sticker_container);
        seekbarContainer = findViewById(R.id.seekbar_container);
        stickerLayer = findViewById(R.id.txt_stkr_rel);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "Quicksand_Regular.otf");
        TextView tv = findViewById(R.id.txt);
        tv.setTypeface(typeFace);
        // "createList" makes the task decode every URI into tiles before building the first
        // mosaic; later rebuilds pass an empty string and reuse the list.
        new MosaicLoadTask().execute("createList");
        // Also opens the size panel and highlights its button as the starting state.
        setupTabs();

        mainLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A touch on the empty canvas deselects every sticker and closes every panel;
                // returning false leaves the event unconsumed for the layout's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clearSelection();
                    seekbarContainer.setVisibility(GONE);
                    hideAllPanels();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each toolbar branch hides the other panels and highlights its own button; the blend
        // branches map img_blendN to blendModes[N-1].
        switch (v.getId()) {
            case R.id.rel_camGarly:
                stickerContainer.setVisibility(GONE);
                mosaicPanel.setVisibility(GONE);
                textPanel.setVisibility(GONE);
                seekbarContainer.setVisibility(GONE);
                highlightPanelButton(R.id.rel_camGarly);
                // Offers camera or gallery; the chosen picture comes back through
                // onActivityResult.
                showPickDialog();
                break;
            case R.id.rel_Text:
                stickerContainer.setVisibility(GONE);
                mosaicPanel.setVisibility(GONE);
                textPanel.setVisibility(GONE);
                hideAllPanels();
                // Opens TextActivity for a new text; pendingTextEdit stays false, so the result
                // adds a view.
                openTextEditor();
                hideStickerPanel();
                break;
            case R.id.rel_Sticker:
                stickerContainer.setVisibility(GONE);
                mosaicPanel.setVisibility(GONE);
                textPanel.setVisibility(GONE);
                seekbarContainer.setVisibility(GONE);
                highlightPanelButton(R.id.rel_Sticker);

                if (stickerContainer.getVisibility() != VISIBLE) {
                    showStickerPanel();
                } else {
                    hideStickerPanel();
                }
                break;
            case R.id.rel_opcty:
                stickerContainer.setVisibility(GONE);
                // The opacity button shows textPanel, while the size button below shows
                // mosaicPanel.
                textPanel.setVisibility(VISIBLE);
                mosaicPanel.setVisibility(GONE);
                seekbarContainer.setVisibility(GONE);
                highlightPanelButton(R.id.rel_opcty);
                break;
            case R.id.rel_size:
                stickerContainer.setVisibility(GONE);
                textPanel.setVisibility(GONE);
                mosaicPanel.setVisibility(VISIBLE);
                seekbarContainer.setVisibility(GONE);
                highlightPanelButton(R.id.rel_size);
                break;
            case R.id.img_blend1:
                // Normal mode turns blending off: the mosaic and the base photo are shown in their
                // own views, the opacity seekbar replaces the intensity bar, and the blended view
                // is hidden.
                blendActive = false;
                seekbarLayout.setVisibility(VISIBLE);
                opacitySeekBar.setVisibility(VISIBLE);
                handleSeekBar.setVisibility(GONE);
                mosaicView.setImageBitmap(mosaicBitmap);
                mainImage.setImageBitmap(baseBitmap);
                blendView.setVisibility(GONE);
                mosaicView.setVisibility(VISIBLE);
                mainImage.setVisibility(VISIBLE);
                highlightBlendButton(R.id.img_blend1);
                break;
            case R.id.img_blend2:
                selectBlend(blendModes[1]);
                highlightBlendButton(R.id.img_blend2);
                break;
            case R.id.img_blend3:
                selectBlend(blendModes[2]);
                highlightBlendButton(R.id.img_blend3);
                break;
            case R.id.img_blend4:
                selectBlend(blendModes[3]);
                highlightBlendButton(R.id.img_blend4);
                break;
            case R.id.img_blend5:
                selectBlend(blendModes[4]);
                highlightBlendButton(R.id.img_blend5);
                break;
            case R.id.img_blend6:
                selectBlend(blendModes[5]);
                highlightBlendButton(R.id.img_blend6);
                break;
            case R.id.img_blend7:
                selectBlend(blendModes[6]);
                highlightBlendButton(R.id.img_blend7);
                break;
            case R.id.img_blend8:
                selectBlend(blendModes[7]);
                highlightBlendButton(R.id.img_blend8);
                break;
            case R.id.img_blend9:
                selectBlend(blendModes[8]);
                highlightBlendButton(R.id.img_blend9);
                break;
            case R.id.img_blend10:
                selectBlend(blendModes[9]);
                highlightBlendButton(R.id.img_blend10);
                break;
            case R.id.img_blend11:
                selectBlend(blendModes[10]);
                highlightBlendButton(R.id.img_blend11);
                break;
            case R.id.img_blend12:
                selectBlend(blendModes[11]);
                highlightBlendButton(R.id.img_blend12);
                break;
            case R.id.img_blend13:
                selectBlend(blendModes[12]);
                highlightBlendButton(R.id.img_blend13);
                break;
            case R.id.img_blend14:
                selectBlend(blendModes[13]);
                highlightBlendButton(R.id.img_blend14);
                break;
            case R.id.img_blend15:
                selectBlend(blendModes[14]);
                highlightBlendButton(R.id.img_blend15);
                break;
            case R.id.img_blend16:
                selectBlend(blendModes[15]);
                highlightBlendButton(R.id.img_blend16);
                break;
            case R.id.img_blend17:
                selectBlend(blendModes[16]);
                highlightBlendButton(R.id.img_blend17);
                break;
            case R.id.btn_done:
                // Captures and saves the current composition.
                saveImage();
                break;
            case R.id.btn_back:
                // Goes through onBackPressed so an open sticker panel is closed first.
                onBackPressed();
                break;
            default:
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Size and handle changes only update fields here; the heavier mosaic rebuild and blend
        // run in onStopTrackingTouch once the drag ends.
        switch (seekBar.getId()) {
            case R.id.seekbar_size:
                tileSize = baseTileSize - progress;
                break;
            case R.id.seekbar_handle:
                mosaicIntensity = progress / 10.0f;
                break;
            case R.id.seekbar_Opacty:
                // ImageView alpha runs from 0 for invisible to 255 for opaque.
                mainImage.setImageAlpha(progress);
                break;
            case R.id.alpha_seekBar:
                // Alpha and hue apply only to a selected ComponentView; with no such selection the
                // change is ignored.
                if (selectedView instanceof ComponentView) {
                    ((ComponentView) selectedView).setAlphaProg(progress);
                }
                break;
            case R.id.hue_seekBar:
                if (selectedView instanceof ComponentView) {
                    ((ComponentView) selectedView).setHueProg(progress);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbar_size:
                // Tiles below 10 pixels are clamped to 10 before rebuilding; progress 195 gives
                // 200 - 195 = 5, which becomes 10. The empty parameter makes the task reuse
                // tileBitmaps.
                if (tileSize >= 10) {
                    new MosaicLoadTask().execute("");
                } else {
                    tileSize = 10;
                    new MosaicLoadTask().execute("");
                }
                break;
            case R.id.seekbar_handle:
                Log.e("progress", "" + mosaicIntensity);
                // Switches from the separate mosaic and base views to the blended output, then
                // renders it again.
                blendView.setVisibility(VISIBLE);
                mosaicView.setVisibility(GONE);
                mainImage.setVisibility(GONE);
                applyBlend(currentBlend, mosaicIntensity);
                break;
        }
    }

    @Override
    public void onTouchDown(View v) {
        // Only a change of selection reloads the seekbars. selectedView is assigned first, so the
        // setProgress calls below reach the new view through onProgressChanged carrying its own
        // values.
        if (v != selectedView) {
            clearSelection();
            selectedView = v;
            if (selectedView instanceof ComponentView) {
                alphaSeekBar.setProgress(((ComponentView) selectedView).getAlphaProg());
                hueSeekBar.setProgress(((ComponentView) selectedView).getHueProg());
            } else {
                seekbarContainer.setVisibility(GONE);
            }
        }

        // The alpha and hue seekbars appear only for ComponentView selections and replace the
        // sticker picker.
        if (selectedView instanceof ComponentView) {
            seekbarContainer.setVisibility(VISIBLE);
            stickerContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onTouchUp(View v) {
    }

    @Override
    public void onHideControls() {
        // Called from a component view; closes every panel, the sticker seekbars included.
        hideAllPanels();
        seekbarContainer.setVisibility(GONE);
    }

    @Override
    public void onImageUri(View v, Uri fileUri) {
    }

    @Override
    public void onEdit() {
        // Marks the next CALL_TEXT result as an update of stickerLayer's last child, the view
        // whose info is sent below.
        pendingTextEdit = true;
        TextComponentView textV = (TextComponentView) stickerLayer.getChildAt(stickerLayer.getChildCount() - 1);
        TextInfo info = textV.getTextInfo();
        Intent intent = new Intent(MosaicActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        // Same keys that onActivityResult reads back; X and Y are cast to int, dropping any
        // fraction.
        bundle.putInt("X", (int) info.getXPos());
        bundle.putInt("Y", (int) info.getYPos());
        bundle.putInt("wi", info.getWidth());
        bundle.putInt("he", info.getHeight());
        bundle.putString("text", info.getText());
        bundle.putString("fontName", info.getFontName());
        bundle.putInt("tColor", info.getTextColor());
        bundle.putInt("tAlpha", info.getTextAlpha());
        bundle.putInt("shadowColor", info.getShadowColor());
        bundle.putInt("shadowProg", info.getShadowProg());
        bundle.putString("bgDrawable", info.getBgDrawable());
        bundle.putInt("bgColor", info.getBgColor());
        bundle.putInt("bgAlpha", info.getBgAlpha());
        bundle.putFloat("rotation", info.getRotation());
        bundle.putString("view", "mosaic");
        intent.putExtras(bundle);
        startActivityForResult(intent, CALL_TEXT);
    }

    /**
     * Builds the mosaic off the UI thread behind a progress dialog, then publishes it into
     * mosaicBitmap and mosaicView on the UI thread. It reads tileSize and screenWidth from the
     * activity when it runs.
     */
    private class MosaicLoadTask extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog progressDialog;
        /**
         * Stays null when there are no URIs or the build fails, and is then returned as is.
         */
        Bitmap mosaicResult = null;

        @Override
        protected Bitmap doInBackground(String... params) {

            // With no URIs nothing is built, so onPostExecute receives null and only dismisses the
            // dialog.
            if (MosaicActivity.this.imageUris.size() != 0) {
                if (params[0].equals("createList")) {
                    for (int i = 0; i < MosaicActivity.this.imageUris.size(); i++) {
                        // URIs are decoded as file paths from their string form; entries that fail
                        // to decode or to thumbnail are skipped, so tileBitmaps may hold fewer
                        // items than imageUris.
                        Bitmap bitmap = BitmapFactory.decodeFile((imageUris.get(i).toString()));
                        if (bitmap != null) {
                            bitmap = ImageUtils.createThumbnail(bitmap, 100, 100);
                            if (bitmap != null) {
                                tileBitmaps.add(bitmap);
                            }
                        }
                    }
                }
                // The mosaic is a screenWidth square, matching the edit area.
                mosaicResult = createMosaicBitmap(tileSize, (int) screenWidth);
            }
            return mosaicResult;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user waits for the mosaic; onPostExecute
            // dismisses it whether or not a bitmap came back.
            progressDialog = new ProgressDialog(MosaicActivity.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null result, such as from empty tiles or running out of memory, leaves the
            // previous mosaic and views unchanged.
            if (bitmap != null) {
                mainImage.setVisibility(VISIBLE);
                mosaicBitmap = bitmap;
                mosaicView.setImageBitmap(bitmap);
                // Renders the active blend again with the new mosaic as its second input.
                if (blendActive) {
                    applyBlend(currentBlend, handleSeekBar.getProgress());
                }
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Sticker drawable ids per tab; an adapter reports the id of a tapped item, which addSticker
     * places on the canvas.
     */
    private final int[] monsterIds = {
            R.drawable.monster_01,
            R.drawable.monster_03,
            R.drawable.monster_05,
            R.drawable.monster_09,
            R.drawable.monster_10,
            R.drawable.monster_11,
            R.drawable.monster_13,
            R.drawable.monster_14,
            R.drawable.monster_15,
            R.drawable.monster_16,
            R.drawable.monster_17,
            R.drawable.monster_19,
            R.drawable.monster_21,
            R.drawable.monster_22,
            R.drawable.monster_23,
            R.drawable.monster_24,
            R.drawable.monster_25
    };
    private final int[] funIds = {
            R.drawable.fun1, R.drawable.fun2, R.drawable.fun3,
            R.drawable.fun4, R.drawable.fun5, R.drawable.fun6,
            R.drawable.fun7, R.drawable.fun8, R.drawable.fun9,
            R.drawable.fun10, R.drawable.fun11, R.drawable.fun12,
            R.drawable.fun13, R.drawable.fun14, R.drawable.fun15,
            R.drawable.fun16, R.drawable.fun17, R.drawable.fun18
    };

    private final int[] smileyIds = {
            R.drawable.s1, R.drawable.s2, R.drawable.s3,
            R.drawable.s5, R.drawable.s7, R.drawable.s8,
            R.drawable.s10, R.drawable.s11, R.drawable.s12,
            R.drawable.s13, R.drawable.s14, R.drawable.s16,
            R.drawable.s17, R.drawable.s19, R.drawable.s20,
            R.drawable.s21, R.drawable.s22, R.drawable.s23,
            R.drawable.s24, R.drawable.s25, R.drawable.s26,
            R.drawable.s27
    };
    private final int[] invitationIds = {
            R.drawable.invit1, R.drawable.invit2,
            R.drawable.invit3, R.drawable.invit4, R.drawable.invit5,
            R.drawable.invit6, R.drawable.invit7, R.drawable.invit8,
            R.drawable.invit9, R.drawable.invit10, R.drawable.invit11,
            R.drawable.invit12, R.drawable.invit13
    };
    private final int[] loveIds = {
            R.drawable.love1, R.drawable.love2, R.drawable.love3,
            R.drawable.love4, R.drawable.love5, R.drawable.love6,
            R.drawable.love7, R.drawable.love8, R.drawable.love9,
            R.drawable.love10, R.drawable.love11, R.drawable.love12,
            R.drawable.love13, R.drawable.love14, R.drawable.love15,
            R.drawable.love16, R.drawable.love17, R.drawable.love18,
            R.drawable.love19, R.drawable.love20, R.drawable.love21,
            R.drawable.love22, R.drawable.love23, R.drawable.love24,
            R.drawable.love25, R.drawable.love26, R.drawable.love27,
            R.drawable.love28, R.drawable.love29
    };
    private final int[] birthdayIds = {
            R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4,
            R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8,
            R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12,
            R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16,
            R.drawable.b17, R.drawable.b18, R.drawable.b19, R.drawable.b20,
            R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24,
            R.drawable.b25, R.drawable.b26, R.drawable.b27, R.drawable.b28,
            R.drawable.b29, R.drawable.b30, R.drawable.b31, R.drawable.b32,
            R.drawable.b33, R.drawable.b34, R.drawable.b35, R.drawable.b36,
            R.drawable.b37, R.drawable.b38, R.drawable.b39
    };

    /**
     * Index i names the mode of blendButtons[i]. "Normal" has its own onClick branch; every other
     * string must match a name tested in applyBlend exactly, or no filter is set.
     */
    private final String[] blendModes = {"Normal", "Difference", "Color Burn", "Color Dodge", "Darken", "Exclusion",
            "Hard Light", "Lighten", "Add", "Divide", "Multiply", "Overlay", "Screen", "Luminosity", "Linear Burn",
            "Soft Light", "Subtract"};

    InterstitialAd interstitialAd;

    /**
     * Places a 140dp square sticker centred in the edit area: its top-left corner is the centre
     * minus 70dp on each axis. The view joins stickerLayer above earlier stickers and text.
     */
    private void addSticker(int id) {
        clearSelection();
        ComponentInfo info = new ComponentInfo();
        info.setPosX(mainLayout.getWidth() / 2 - DrawerCircleView.dpToPx(this, 70));
        info.setPosY(mainLayout.getHeight() / 2 - DrawerCircleView.dpToPx(this, 70));
        info.setWidth(DrawerCircleView.dpToPx(this, 140));
        info.setHeight(DrawerCircleView.dpToPx(this, 140));
        info.setRotation(0.0f);
        info.setResId(id);
        info.setType("STICKER");
        ComponentView componentView = new ComponentView(this);
        componentView.setComponentInfo(info);
        stickerLayer.addView(componentView);
        componentView.setComponentListener(this);
        // Runs again after the view is added, so the new sticker also starts with its border
        // hidden.
        clearSelection();
    }

    File tempFile;
    String savedPath;

    private void saveImage() {
        // Borders are hidden first so they do not appear in the captured picture.
        clearSelection();
        mainLayout.setDrawingCacheEnabled(true);
        // The drawing cache is copied before it is disabled, because disabling it releases the
        // cached bitmap.
        Bitmap bitmapMain = Bitmap.createBitmap(mainLayout.getDrawingCache());
        mainLayout.setDrawingCacheEnabled(false);
        // The logo layout is shown only long enough to capture it, then hidden again.
        logoLayout.setVisibility(View.VISIBLE);
        logoLayout.setDrawingCacheEnabled(true);
        Bitmap bitmapLogo = Bitmap.createBitmap(logoLayout.getDrawingCache());
        logoLayout.setDrawingCacheEnabled(false);
        logoLayout.setVisibility(View.GONE);
        exportBitmap = bitmapMain;
        // The saved picture is the canvas with the logo in its bottom-right corner; exportBitmap
        // keeps the version without the logo.
        final Bitmap finalBitmap = overlayBitmap(bitmapMain, bitmapLogo);

        final ProgressDialog myDialog = new ProgressDialog(MosaicActivity.this, R.style.AppCompatAlertDialogStyle);
        myDialog.setMessage("Saving image..");
        myDialog.setCancelable(false);
        myDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Files go to DCIM/Mosaic Photo Effects and are named Photo_ plus the current
                    // time in milliseconds with a .png suffix.
                    File path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM);
                    File dir = new File(path, "/Mosaic Photo Effects");
                    if (!dir.exists() && !dir.mkdirs()) {
                        // A toast must be shown from the UI thread; the dialog is dismissed here
                        // because the early return skips the dismiss below.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_LONG).show();
                            }
                        });
                        savedPath = null;
                        myDialog.dismiss();
                        return;
                    }

                    long dateTaken = System.currentTimeMillis();
                    String title = "Photo_" + dateTaken;
                    String filename = title + ".png";
                    // savedPath is read by the dismiss listener. It is cleared again if the
                    // file cannot be written.
                    savedPath = (dir.getPath() + File.separator + filename);

                    File file = new File(savedPath);

                    try {
                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        try (FileOutputStream ostream = new FileOutputStream(file)) {
                            // PNG is lossless, so the quality value of 100 does not change the
                            // output.
                            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                            ostream.flush();
                        }

                        // Announces the new file to the media scanner and also inserts it into
                        // MediaStore through scanMediaFile, so gallery apps can list it.
                        sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        scanMediaFile(new File(savedPath));
                    } catch (IOException e) {
                        // The picture was not written, so the dismiss listener reports an error.
                        e.printStackTrace();
                        savedPath = null;
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Keeps the progress dialog up for a second before the dismiss below.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                // Dismiss the progress dialog.
                myDialog.dismiss();
            }
        }).start();

        // Runs on the UI thread once the worker dismisses the dialog; savedPath tells success from
        // failure.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (savedPath == null) {
                    Toast.makeText(MosaicActivity.this.getApplicationContext(), getString(R.string.error_on_save), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(MosaicActivity.this.getApplicationContext(), getString(R.string.saved).toString() + " " + savedPath, Toast.LENGTH_SHORT).show();
                // On success the saved path goes to ShareImageActivity, and an interstitial is
                // shown only if one has finished loading.
                Intent intent = new Intent(MosaicActivity.this, ShareImageActivity.class);
                intent.putExtra("view", "mosaic");
                intent.putExtra("uri", savedPath);
                MosaicActivity.this.startActivity(intent);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    private void hideStickerPanel() {
        // The container is hidden when the slide-down ends rather than at once, so the animation
        // stays visible; each call replaces the listener on the shared animation.
        slideDownAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                stickerContainer.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // Nothing animates when the panel is already hidden.
        if (stickerContainer.getVisibility() == VISIBLE) {
            stickerContainer.startAnimation(slideDownAnim);
        }
    }

    private void setupTabs() {
        // Tab positions 0 to 5 follow the addTab order below and pick the adapter with the same
        // position.
        mosaicPanel.setVisibility(VISIBLE);
        highlightPanelButton(R.id.rel_size);
        tabHost = findViewById(R.id.tabhost);
        tabHost.addTab(getResources().getString(R.string.monster));
        tabHost.addTab(getResources().getString(R.string.fun));
        tabHost.addTab(getResources().getString(R.string.smily));
        tabHost.addTab(getResources().getString(R.string.birthday));
        tabHost.addTab(getResources().getString(R.string.love));
        tabHost.addTab(getResources().getString(R.string.invit));
        // This listener runs only on a tab click, by which time stickerRecycler has been assigned
        // further down.
        tabHost.setOnTabClickListener(new TabHost.TabClickListener() {
            @Override
            public void onTabClick(int position, String title) {
                tabHost.setTabSelected(position);
                if (position == 0)
                    stickerRecycler.setAdapter(monsterAdapter);
                if (position == 1)
                    stickerRecycler.setAdapter(funAdapter);
                if (position == 2)
                    stickerRecycler.setAdapter(smileyAdapter);
                if (position == 3)
                    stickerRecycler.setAdapter(birthdayAdapter);
                if (position == 4)
                    stickerRecycler.setAdapter(loveAdapter);
                if (position == 5)
                    stickerRecycler.setAdapter(invitationAdapter);
            }
        });
        stickerRecycler = findViewById(R.id.sticker_recyclerview);
        stickerRecycler.setHasFixedSize(true);
        LinearLayoutManager horizontalLayout = new LinearLayoutManager(MosaicActivity.this);
        horizontalLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(horizontalLayout);
        monsterAdapter = new ImageAdapter(MosaicActivity.this, monsterIds);
        funAdapter = new ImageAdapter(MosaicActivity.this, funIds);
        smileyAdapter = new ImageAdapter(MosaicActivity.this, smileyIds);
        birthdayAdapter = new ImageAdapter(MosaicActivity.this, birthdayIds);
        loveAdapter = new ImageAdapter(MosaicActivity.this, loveIds);
        invitationAdapter = new ImageAdapter(MosaicActivity.this, invitationIds);
        // Starts on the first tab with its adapter shown.
        tabHost.setTabSelected(0);
        stickerRecycler.setAdapter(monsterAdapter);
        // One listener serves every tab and adds the tapped drawable as a new sticker.
        ImageAdapter.OnItemClickListener listener = new ImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, int id) {
                addSticker(id);
            }
        };

        monsterAdapter.setListener(listener);
        funAdapter.setListener(listener);
        smileyAdapter.setListener(listener);
        birthdayAdapter.setListener(listener);
        loveAdapter.setListener(listener);
        invitationAdapter.setListener(listener);
        // The base image gets the same deselect-and-close behaviour as the layout behind it.
        mainImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clearSelection();
                    seekbarContainer.setVisibility(GONE);
                    hideAllPanels();
                }
                return false;
            }
        });
    }

    /**
     * Prepares an empty temp.jpg in external storage and asks a camera app to write into it
     * through a FileProvider URI; onActivityResult later decodes the same file.
     */
    private void openCamera() {

        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            // A stale picture is removed so an earlier capture cannot be read as the new one.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the file could not be created, the camera is not started and nothing is shown.
            if (tempFile != null && tempFile.exists()) {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", tempFile);
                List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);

                // Each activity that can handle the capture intent gets read and write access to
                // the URI, since the camera app runs under another package.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The chosen image's URI returns in data.getData() under SELECT_PHOTO.
     */
    private void openGallery() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture)),
                SELECT_PHOTO);
    }

    /**
     * Starts a new text with a 200dp box centred in the edit area, its top-left at the centre
     * minus 100dp, plus default styling; the result normally adds a new view.
     */
    private void openTextEditor() {
        Intent intent = new Intent(MosaicActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("X", mainLayout.getWidth() / 2 - DrawerCircleView.dpToPx(this, 100));
        bundle.putInt("Y", mainLayout.getHeight() / 2 - DrawerCircleView.dpToPx(this, 100));
        bundle.putInt("wi", DrawerCircleView.dpToPx(this, 200));
        bundle.putInt("he", DrawerCircleView.dpToPx(this, 200));
        bundle.putString("text", "");
        bundle.putString("fontName", "");
        bundle.putInt("tColor", Color.WHITE);
        bundle.putInt("tAlpha", 100);
        bundle.putInt("shadowColor", Color.BLACK);
        bundle.putInt("shadowProg", 5);
        bundle.putInt("bgDrawable", 0);
        bundle.putInt("bgColor", Color.BLACK);
        bundle.putInt("bgAlpha", 125);
        bundle.putFloat("rotation", 0f);
        bundle.putString("view", "mosaic");
        intent.putExtras(bundle);
        startActivityForResult(intent, CALL_TEXT);
    }

    /**
     * Closes all three panels and clears the highlight from every toolbar button.
     */
    private void hideAllPanels() {
        stickerContainer.setVisibility(GONE);
        mosaicPanel.setVisibility(GONE);
        textPanel.setVisibility(GONE);

        for (int v = 0; v < panelButtons.length; v++) {
            panelButtons[v].setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Requests a new interstitial; called at start and after each ad closes.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Each button starts its picker and then closes this dialog.
     */
    private void showPickDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camgal_dialog);
        Button cam = dialog.findViewById(R.id.cam);
        cam.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });
        Button gal = dialog.findViewById(R.id.gal);
        gal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                dialog.dismiss();
            }

        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    /**
     * Shown for a failed or unreadable picture result.
     */
    private void showErrorDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(AppUtils.getStyledText(this, Typeface.DEFAULT, R.string.picUpImg))
                .setPositiveButton(AppUtils.getStyledText(this, Typeface.DEFAULT, R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    private void showStickerPanel() {
        // The container is made visible before the slide-up starts so the animation can be seen;
        // the sticker seekbars close and selection borders are dropped.
        stickerContainer.setVisibility(VISIBLE);
        stickerContainer.startAnimation(slideUpAnim);
        seekbarContainer.setVisibility(GONE);
        clearSelection();
    }

    /**
     * Colours the button whose id equals ID and sets all others to white, so at most one stands
     * out.
     */
    public void highlightBlendButton(int ID) {
        for (int v = 0; v < blendButtons.length; v++) {
            if (blendButtons[v].getId() == ID) {
                blendButtons[v].setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                blendButtons[v].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Renders baseBitmap blended with mosaicBitmap through a GPUImage two-input filter chosen by
     * name and shows the result in blendView. Every listed mode takes the same steps, hiding the
     * intensity bar, setting the mosaic as the filter's second input and then the base bitmap as
     * the image; only the filter class differs.
     */
    private void applyBlend(String currentBlend, float val) {
        GPUImage filterHolder = new GPUImage(MosaicActivity.this);
        GPUImageTwoInputFilter gpuImageFilter = null;

        if (currentBlend.equals("Difference")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageDifferenceBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Color Burn")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageColorBurnBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Color Dodge")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageColorDodgeBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Darken")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageDarkenBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Exclusion")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageExclusionBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Hard Light")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageHardLightBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Lighten")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageLightenBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Add")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageAddBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Divide")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageDivideBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Multiply")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageMultiplyBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Overlay")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageOverlayBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Screen")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageScreenBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Luminosity")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageLuminosityBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Linear Burn")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageLinearBurnBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Soft Light")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageSoftLightBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        } else if (currentBlend.equals("Subtract")) {
            handleSeekBar.setVisibility(GONE);
            gpuImageFilter = new GPUImageSubtractBlendFilter();
            gpuImageFilter.setBitmap(mosaicBitmap);
            filterHolder.setFilter(gpuImageFilter);
            filterHolder.setImage(baseBitmap);
        }

        try {
            // Renders offscreen and returns the filtered bitmap; any exception or error, such as
            // running out of memory, leaves blendView showing its previous bitmap.
            filterHolder.requestRender();
            Bitmap bitmap = filterHolder.getBitmapWithFilterApplied();
            blendView.setImageBitmap(bitmap);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the border of every sticker and text view in stickerLayer; selectedView is left
     * unchanged.
     */
    public void clearSelection() {
        for (int i = 0; i < stickerLayer.getChildCount(); i++) {
            View v = stickerLayer.getChildAt(i);
            if (v instanceof TextComponentView) {
                TextComponentView tView = (TextComponentView) v;
                tView.setBorderVisibility(false);
            }
            if (v instanceof ComponentView) {
                ComponentView cView = (ComponentView) v;
                cView.setBorderVisibility(false);
            }
        }
    }

    // Fills a square bitmap with randomly chosen tiles of the given size.
    private Bitmap createMosaicBitmap(int tileSize, int imageSize) {
        // Tiles are picked at random from tileBitmaps and scaled to tileSize, so the same tile may
        // repeat.
        Bitmap mosaicBitmap = Bitmap.createBitmap(imageSize, imageSize, Config.ARGB_8888);
        if (mosaicBitmap == null) {
            return null;
        }
        try {
            int tilesPerRow = 0;
            int tilesPerColumn = 0;

            // Counts are rounded up so the last row and column reach the edge. For imageSize 1080
            // and tileSize 100, 1080 / 100 = 10 and 10 * 100 = 1000 < 1080, giving 11 tiles per
            // side with the last starting at 1000 and clipped at 1080; with tileSize 120 nine
            // tiles fit exactly.
            tilesPerRow = imageSize / tileSize;
            tilesPerColumn = imageSize / tileSize;

            if (tilesPerRow * tileSize < imageSize) {
                // Rows and columns stay equal because the bitmap is square.
                tilesPerRow++;
                tilesPerColumn++;
            }

            Random random = new Random();
            int tileIndex = 0;

            Canvas canvas = new Canvas(mosaicBitmap);

            for (int v = 0; v < tilesPerColumn; v++) {
                float vTileCoord = v * tileSize;
                for (int u = 0; u < tilesPerRow; u++) {
                    float hTileCoord = u * tileSize;
                    // An empty tileBitmaps makes nextInt throw IllegalArgumentException, which the
                    // RuntimeException catch turns into a null result.
                    tileIndex = random.nextInt(tileBitmaps.size());
                    Log.e("count is", tileIndex + " ," + tileSize);
                    Bitmap tile = Bitmap.createScaledBitmap(tileBitmaps.get(tileIndex), tileSize, tileSize, true);
                    canvas.drawBitmap(tile, hTileCoord, vTileCoord, null);
                }
            }

        } catch (OutOfMemoryError e) {
            // Running out of memory while scaling or drawing yields null, so onPostExecute keeps
            // the previous mosaic.
            return null;
        } catch (RuntimeException e) {
            return null;
        }
        return mosaicBitmap;
    }

    /**
     * Switches to blended display: the opacity controls hide, the intensity bar shows, and
     * blendView replaces the separate mosaic and base views. currentBlend is stored before
     * rendering so later rebuilds and new photos reapply the same mode.
     */
    private void selectBlend(String blendName) {
        seekbarLayout.setVisibility(GONE);
        blendActive = true;
        opacitySeekBar.setVisibility(GONE);
        handleSeekBar.setVisibility(VISIBLE);
        blendView.setVisibility(VISIBLE);
        mosaicView.setVisibility(GONE);
        mainImage.setVisibility(GONE);
        currentBlend = blendName;
        applyBlend(currentBlend, 0.5f);
    }

    /**
     * The matching button gets the dark primary colour; all others get the trans drawable.
     */
    public void highlightPanelButton(int ID) {
        for (int v = 0; v < panelButtons.length; v++) {
            if (panelButtons[v].getId() == ID) {
                panelButtons[v].setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                panelButtons[v].setBackgroundResource(R.drawable.trans);
            }
        }
    }

    /**
     * Adds a MediaStore row with the file path and PNG type so the saved image appears in gallery
     * queries.
     */
    private void scanMediaFile(File photo) {
        ContentValues mediaScanContentValues = new ContentValues();
        ContentResolver contentResolver = getContentResolver();
        mediaScanContentValues.put(MediaStore.Files.FileColumns.DATA, photo.getAbsolutePath());
        mediaScanContentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/png");
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaScanContentValues);
    }

    // Draws the logo in the bottom-right corner, scaled down if it is larger than the source.
    private Bitmap overlayBitmap(Bitmap source, Bitmap logo) {
        // The output has the source's size and config; the source is drawn first and the logo on
        // top.
        Bitmap bitmapOverlay = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());

        float srcWidth = source.getWidth();
        float srcHeight = source.getHeight();
        float logoWidth = logo.getWidth();
        float logoHeight = logo.getHeight();

        // Both ratios are kept so the logo can be scaled by whichever side is too large while
        // keeping its shape.
        float logoRatio = logoWidth / logoHeight;
        float heightLogoRatio = logoHeight / logoWidth;


        // Width is checked first. With a 1080x1080 source and a 1200x300 logo, the logo becomes
        // 1080x270 and is drawn at (1080 - 1080 - 10, 1080 - 270 - 10) = (-10, 800).
        if (logoWidth > srcWidth) {
            logoWidth = srcWidth;
            logoHeight = (logoWidth * heightLogoRatio);
            logo = Bitmap.createScaledBitmap(logo, (int) logoWidth,
                    (int) logoHeight, false);
        } else if (logoHeight > srcHeight) {
            logoHeight = srcHeight;
            logoWidth = (logoHeight * logoRatio);
            logo = Bitmap.createScaledBitmap(logo, (int) logoWidth,
                    (int) logoHeight, false);
        }
        Canvas canvas = new Canvas(bitmapOverlay);
        canvas.drawBitmap(source, 0, 0, null);
        // A logo that fits is drawn 10 pixels in from the right and bottom edges; a 200x100 logo
        // on a 1080x1080 source lands at (870, 970).
        canvas.drawBitmap(logo, source.getWidth() - logo.getWidth() - 10, source.getHeight() - logo.getHeight() - 10, null);

        return bitmapOverlay;
    }
}
