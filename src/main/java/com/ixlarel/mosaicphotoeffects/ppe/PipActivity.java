/*
 * Runs a picture-in-picture photo editor: the picked image is decoded, shown sharp inside a
 * masked, movable frame over a blurred copy of itself, and can be filtered, re-blurred and
 * decorated with stickers and text. Toolbar clicks go through onClick to showPanel, which swaps
 * the adapter in one shared horizontal list (or shows the blur slider) and highlights the matching
 * tab. Stickers and text views live as children of stickerContainer; touching one selects it and
 * binds the alpha and hue sliders to it. Saving draws mainFrame to a bitmap, stamps the logo
 * bottom-right, writes a JPEG to public DCIM and opens the share screen. A first-run tutorial,
 * remembered in shared preferences, blocks toolbar clicks and drives the same steps through its
 * own callbacks.
 */
package com.ixlarel.mosaicphotoeffects.ppe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.adapter.BitmapFilterAdapter;
import app.picker.adapter.ImageResourceAdapter;
import app.picker.adapter.ThumbnailIds;
import app.image.blur.util.BitmapBlurHelper;
import app.imaging.FilterUtils;
import app.touch.GestureBeginListener;
import app.touch.TransformTouchListener;
import app.picker.TutorialFragment;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;
import com.ixlarel.mosaicphotoeffects.main.ImageAdapter;
import com.ixlarel.mosaicphotoeffects.view.MaskableFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.msl.demo.view.ComponentInfo;
import com.msl.demo.view.ComponentView;
import com.msl.demo.view.TabHost;
import com.msl.textmodule.TextActivity;
import com.msl.textmodule.TextComponentView;
import com.msl.textmodule.TextInfo;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One activity acts as click, slider, gesture and component listener at once, so each callback
 * below tells sources apart by view id or by the selected view's type.
 */
public class PipActivity extends Activity implements View.OnClickListener, GestureBeginListener, SeekBar.OnSeekBarChangeListener, ComponentView.ComponentListener, TextComponentView.TextComponentListener {
	private ImageView bgImage, mainImage,frameImage,hintImage;
	private FrameLayout mainFrame,pipFrameLayout;
	private MaskableFrameLayout pipFrame;
	private RelativeLayout resLayout, stickerContainer,stickerBottom;
	private RecyclerView stickerRecycler, resRecycler;
	private ImageAdapter monsterAdapter,funAdapter,smileyAdapter,birthdayAdapter,loveAdapter,inviteAdapter;
	/**
	 * Holds the last captured composite before the logo is stamped on it; being static, it
	 * outlives this activity instance.
	 */
	static public Bitmap savedBitmap;
	private Animation slideUpAnim, rightInAnim;
	/**
	 * sourceBitmap is the decoded image and is never replaced after loading; workBitmap is what
	 * the background blur is computed from, so it is swapped for the filtered bitmap when a filter
	 * targets the background.
	 */
	private Bitmap sourceBitmap,workBitmap;

	private TabHost tabHost;
	private TextView frameRadio,imageRadio;
	private TextView foregroundRadio,backgroundRadio,bothRadio;
	private SeekBar sizeSeekBar;
	SeekBar alphaSeekBar,hueSeekBar;
	private ImageResourceAdapter pipStickerPicker;
	private BitmapFilterAdapter effectPicker;
	private TutorialFragment tutorialFragment;
	private LinearLayout pipPanel, effectPanel, bgPanel,seekbarContainer;
	/**
	 * Indexes 0 to 3 are the pip, effect, background and sticker tabs, the same numbering
	 * showPanel uses.
	 */
	private View[] layoutViews = new View[4];
	/**
	 * Marks which panel was last slid in, so tapping the tab that is already open does not replay
	 * the animation.
	 */
	private boolean[] panelShown = {false, false, false, false};
	/**
	 * Hint drawable shown in image mode; a frame choice replaces it with the third drawable of
	 * that frame's triple.
	 */
	private int currentHint = R.drawable.fs1;
	/**
	 * viewWidth and squareSize are set from the measured width of mainFrame after the first
	 * layout; maxWidth is the larger of the screen width and the scaled image width.
	 */
	int viewWidth, squareSize, maxWidth;
	/**
	 * editingText tells onActivityResult to update an existing text view instead of adding a new
	 * one; needTutorial is loaded from preferences in onCreate.
	 */
	private boolean editingText = false,needTutorial = true;
	private View selectedView;
	LinearLayout logoLayout;
	InterstitialAd interstitialAd;
	SharedPreferences prefs;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful result first hides the slider bar and sticker controls; only request
		// 9082, the text editor, is handled further.
		if (resultCode == Activity.RESULT_OK) {
			seekbarContainer.setVisibility(View.GONE);
			hideOverlays();


			if (requestCode == 9082) {
				// The keys match those written by openTextEditor and onEdit; the defaults apply
				// only when a key is absent from the result.
				Bundle bundle = data.getExtras();
				TextInfo info = new TextInfo();
				info.setXPos(bundle.getInt("X", 0));
				info.setYPos(bundle.getInt("Y", 0));
				info.setWidth(bundle.getInt("wi", DrawerCircleView.dpToPx(this, 200)));
				info.setHeight(bundle.getInt("he", DrawerCircleView.dpToPx(this, 200)));
				info.setText(bundle.getString("text", ""));
				info.setFontName(bundle.getString("fontName", ""));
				info.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
				info.setTextAlpha(bundle.getInt("tAlpha", 100));
				info.setShadowColor(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
				info.setShadowProg(bundle.getInt("shadowProg", 5));
				info.setBgColor(bundle.getInt("bgColor", 0));
				info.setBgDrawable(bundle.getString("bgDrawable", "0"));
				info.setBgAlpha(bundle.getInt("bgAlpha", 255));
				info.setRotation(bundle.getFloat("rotation", 0f));

				if (editingText) {
					// Editing assumes the text view being edited is the last child of
					// stickerContainer. onEdit reads the same last child, so the two must
					// agree.
					int last = stickerContainer.getChildCount() - 1;
					TextComponentView view = (TextComponentView) stickerContainer.getChildAt(last);
					view.setTextInfo(info);
					editingText = false;
				} else {
					hideOverlays();
					TextComponentView view = new TextComponentView(this);
					stickerContainer.addView(view);
					view.setTextInfo(info);
					view.setTextComponentListener(this);
				}
			}
		} else if(requestCode == 9082){
			editingText = false;
		}
	}

	@Override
	public void onClick(View v) {
		// While the tutorial is pending, every button and radio click is ignored; the tutorial
		// callbacks in showTutorial perform the steps instead.
		if (needTutorial)
			return;

		switch (v.getId()) {


			case R.id.btn_back:
				finish();
				break;

			// Each panel button follows the same order: hide overlays, pick the panel index for
			// showPanel, show only the matching option row, then slide it in.
			case R.id.btn_bg:
				hideOverlays();
				showPanel(2);
				pipPanel.setVisibility(View.GONE);
				effectPanel.setVisibility(View.GONE);
				bgPanel.setVisibility(View.VISIBLE);
				bgPanel.startAnimation(rightInAnim);
				break;

			case R.id.btn_effect:
				hideOverlays();
				showPanel(1);
				pipPanel.setVisibility(View.GONE);
				effectPanel.setVisibility(View.VISIBLE);
				bgPanel.setVisibility(View.GONE);
				effectPanel.startAnimation(rightInAnim);
				break;

			case R.id.btn_pip:
				hideOverlays();
				showPanel(0);
				pipPanel.setVisibility(View.VISIBLE);
				effectPanel.setVisibility(View.GONE);
				bgPanel.setVisibility(View.GONE);
				pipPanel.startAnimation(rightInAnim);
				break;

			case R.id.btn_save:
				hideOverlays();
				saveComposite();
				break;

			case R.id.btn_smiley:
				hideOverlays();
				showPanel(3);
				pipPanel.setVisibility(View.GONE);
				effectPanel.setVisibility(View.GONE);
				bgPanel.setVisibility(View.GONE);
				// The sticker button toggles the sticker picker; when it appears, the alpha and
				// hue bar is hidden so only one bottom control is shown.
				if (stickerBottom.getVisibility() != View.VISIBLE) {
					stickerBottom.setVisibility(View.VISIBLE);
					seekbarContainer.setVisibility(View.GONE);
				} else {
					stickerBottom.setVisibility(View.GONE);
				}
				break;

			case R.id.btn_text:
				pipPanel.setVisibility(View.GONE);
				effectPanel.setVisibility(View.GONE);
				bgPanel.setVisibility(View.GONE);
				// Text has no panel of its own, so all four tab highlights are cleared before the
				// editor opens.
				for (int i = 0; i < layoutViews.length; i++) {
					layoutViews[i].setBackgroundColor(Color.TRANSPARENT);
				}
				hideOverlays();
				openTextEditor();
				break;

			// The three filter-target labels act as one radio group through their tags; tapping
			// the one already checked changes nothing, and the checked one decides which images
			// onFilterSelected changes.
			case R.id.radio_background:
				hideOverlays();
				if (!isChecked(backgroundRadio)) {
					setChecked(foregroundRadio, false);
					setChecked(backgroundRadio, true);
					setChecked(bothRadio, false);
				}
				break;

			case R.id.radio_both:
				hideOverlays();
				if (!isChecked(bothRadio)) {
					setChecked(foregroundRadio, false);
					setChecked(backgroundRadio, false);
					setChecked(bothRadio, true);
				}
				break;

			case R.id.radio_foreground:
				hideOverlays();
				if (!isChecked(foregroundRadio)) {
					setChecked(foregroundRadio, true);
					setChecked(backgroundRadio, false);
					setChecked(bothRadio, false);
				}
				break;

			// Frame and image mode exclude each other, but unlike the filter targets, tapping the
			// checked one switches it off (see toggleFrameMode).
			case R.id.radio_frame:
				hideOverlays();
				toggleFrameMode();
				break;

			case R.id.radio_image:
				hideOverlays();
				toggleImageMode();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle saved) {
		super.onCreate(saved);
		// The no-title feature has to be requested before setContentView, or the window has
		// already been built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pip);



		prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		// The flag is read before bindViews, which uses it to decide whether frame mode starts on
		// and whether the post-layout runnable opens the tutorial.
		needTutorial = prefs.getBoolean("needForTut", true);
		Typeface font = Typeface.createFromAsset(getAssets(), "lanenar.ttf");

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
		// After an ad is closed, another is requested, so one can be ready for the next save.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				loadAd();
			}
		});
		loadAd();
		// bindViews must run before loadSourceImage, which draws into bgImage, mainImage and
		// pipFrame and sets sizeSeekBar.
		bindViews();
		loadSourceImage();

		// layoutViews has to be filled before showPanel(0) below, because highlightLayout walks
		// all four entries.
		layoutViews[0] = findViewById(R.id.lay_pip);
		layoutViews[1] = findViewById(R.id.lay_effect);
		layoutViews[2] = findViewById(R.id.lay_bg);
		layoutViews[3] = findViewById(R.id.lay_smiley);

		slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		rightInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);

		showPanel(0);

		Typeface toolbarFont = Typeface.createFromAsset(getAssets(), "Quicksand_Regular.otf");
		((TextView) findViewById(R.id.txt_toolbar)).setTypeface(toolbarFont);

		frameRadio.setTypeface(font);
		imageRadio.setTypeface(font);

		foregroundRadio.setTypeface(font);
		backgroundRadio.setTypeface(font);
		bothRadio.setTypeface(font);

		logoLayout = (LinearLayout) findViewById(R.id.logo_ll);

		// Setting up the tabs builds the sticker adapters used by the sticker picker.
		setupTabs();

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Alpha and hue apply only when the selected view is a sticker ComponentView; text views
		// and other views leave these sliders without effect.
		switch (seekBar.getId()) {
			case R.id.alpha_seekBar:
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
	}

	@Override
	public void onTouchDown(View v) {
		// Only a change of selection resets controls; loading the sticker's stored values into the
		// sliders fires onProgressChanged, which writes the same values back.
		if (v != selectedView) {
			hideOverlays();
			selectedView = v;
			if (selectedView instanceof ComponentView) {
				alphaSeekBar.setProgress(((ComponentView) selectedView).getAlphaProg());
				hueSeekBar.setProgress(((ComponentView) selectedView).getHueProg());
			} else {
				seekbarContainer.setVisibility(View.GONE);
			}
		}
		// Touching a sticker, new or already selected, always shows its alpha and hue bar and
		// hides the sticker picker in its place.
		if (selectedView instanceof ComponentView) {

			seekbarContainer.setVisibility(View.VISIBLE);
			stickerBottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTouchUp(View v) {

	}

	/**
	 * The six tabs are added in the same order as the six adapters, so a tab index 0 to 5 maps to
	 * one adapter; any other index only changes the selected tab.
	 */
	private void setupTabs() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.addTab(getResources().getString(R.string.monster));

		tabHost.addTab(getResources().getString(R.string.fun));
		tabHost.addTab(getResources().getString(R.string.smily));


		tabHost.addTab(getResources().getString(R.string.birthday));
		tabHost.addTab(getResources().getString(R.string.love));
		tabHost.addTab(getResources().getString(R.string.invit));



		// The listener reads stickerRecycler only when a tab is clicked, which is after the field
		// is assigned below.
		tabHost.setOnTabClickListener(new TabHost.TabClickListener() {
			@Override
			public void onTabClick(int index, String title) {
				tabHost.setTabSelected(index);
				if(index == 0)
					stickerRecycler.setAdapter(monsterAdapter);
				if(index == 1)
					stickerRecycler.setAdapter(funAdapter);
				if(index == 2)
					stickerRecycler.setAdapter(smileyAdapter);
				if(index == 3)
					stickerRecycler.setAdapter(birthdayAdapter);
				if(index == 4)
					stickerRecycler.setAdapter(loveAdapter);
				if(index == 5)
					stickerRecycler.setAdapter(inviteAdapter);

			}
		});



		stickerRecycler = (RecyclerView) findViewById(R.id.sticker_recyclerview);
		stickerRecycler.setHasFixedSize(true);
		// The anonymous subclass sets horizontal orientation in its instance initializer.
		stickerRecycler.setLayoutManager(new LinearLayoutManager(this) {
			{
				setOrientation(HORIZONTAL);
			}
		});

		// The id arrays are instance fields, so their initializers have already run before
		// onCreate calls this method.
		monsterAdapter = new ImageAdapter(this, monsterIds);
		funAdapter = new ImageAdapter(this, funIds);
		smileyAdapter = new ImageAdapter(this, smileyIds);
		birthdayAdapter = new ImageAdapter(this, birthdayIds);
		loveAdapter = new ImageAdapter(this, loveIds);
		inviteAdapter = new ImageAdapter(this, inviteIds);





		// Tab 0 and the monster adapter are selected together, so the highlighted tab matches the
		// list on first show.
		tabHost.setTabSelected(0);
		stickerRecycler.setAdapter(monsterAdapter);

		// One listener serves all six adapters; only the drawable id is used, and the position is
		// ignored.
		ImageAdapter.OnItemClickListener listener = new ImageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, int resId) {
				addStickerAt(resId);
			}
		};

		monsterAdapter.setListener(listener);
		funAdapter.setListener(listener);
		smileyAdapter.setListener(listener);
		birthdayAdapter.setListener(listener);
		loveAdapter.setListener(listener);
		inviteAdapter.setListener(listener);
	}



	private void bindViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);

		alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
		hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);

		alphaSeekBar.setOnSeekBarChangeListener(this);
		hueSeekBar.setOnSeekBarChangeListener(this);

		// The blur slider is looked up here because showPanel and loadSourceImage both need it.
		setupSizeSeekBar();
		seekbarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
		stickerBottom = (RelativeLayout) findViewById(R.id.sticker_bottom);

		bgImage = (ImageView) findViewById(R.id.img_bg);
		mainImage = (ImageView) findViewById(R.id.img_main);
		frameImage = (ImageView) findViewById(R.id.frame_image);
		hintImage = (ImageView) findViewById(R.id.img_hint);
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		pipFrameLayout = (FrameLayout) findViewById(R.id.pip_frame_layout);
		stickerContainer = (RelativeLayout) findViewById(R.id.sticker_container);
		pipFrame = (MaskableFrameLayout) findViewById(R.id.pip_frame);

		// Touching the blurred background deselects everything: frame and image modes with their
		// drag listeners, the hint, tab highlights and sticker borders. Returning false leaves the
		// event unconsumed.
		bgImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (needTutorial)
					return false;
				setChecked(frameRadio, false);
				setChecked(imageRadio, false);
				hintImage.setBackgroundResource(0);
				pipFrameLayout.setOnTouchListener(null);
				mainImage.setOnTouchListener(null);
				for (int i = 0; i < layoutViews.length; i++) {
					layoutViews[i].setBackgroundColor(Color.TRANSPARENT);
				}
				hideOverlays();
				seekbarContainer.setVisibility(View.GONE);
				return false;
			}
		});

		// Resize main image frame to be square. Show tutorial after all these.
		mainFrame.post(new Runnable() {
			public void run() {
				// Posting defers this until after the first layout pass, when getWidth is
				// measured; setting height to width makes the frame square, for example 1080 wide
				// gives 1080 by 1080. The tutorial starts here so it receives that measured width.
				viewWidth = mainFrame.getWidth();
				squareSize = viewWidth;
				ViewGroup.LayoutParams params = mainFrame.getLayoutParams();
				params.height = squareSize;
				mainFrame.setLayoutParams(params);
				if (needTutorial)
					showTutorial();
			}
		});

		resLayout = (RelativeLayout) findViewById(R.id.res_layout);
		resRecycler = (RecyclerView) findViewById(R.id.res_vault);
		resRecycler.setHasFixedSize(true);
		resRecycler.setLayoutManager(new LinearLayoutManager(this) {
			{
				setOrientation(HORIZONTAL);
			}
		});

		frameRadio = (TextView) findViewById(R.id.radio_frame);
		imageRadio = (TextView) findViewById(R.id.radio_image);

		foregroundRadio = (TextView) findViewById(R.id.radio_foreground);
		backgroundRadio = (TextView) findViewById(R.id.radio_background);
		bothRadio = (TextView) findViewById(R.id.radio_both);

		frameRadio.setOnClickListener(this);
		imageRadio.setOnClickListener(this);

		foregroundRadio.setOnClickListener(this);
		backgroundRadio.setOnClickListener(this);
		bothRadio.setOnClickListener(this);

		pipPanel = (LinearLayout) findViewById(R.id.radio1);
		effectPanel = (LinearLayout) findViewById(R.id.radio2);
		bgPanel = (LinearLayout) findViewById(R.id.radio3);

		// performClick goes through onClick, which returns at once while the tutorial is pending,
		// so these clicks take effect only on later launches; the tutorial's last step clicks
		// foreground again itself.
		foregroundRadio.performClick();
		if (!needTutorial) {
			frameRadio.performClick();
		}
	}

	private void loadSourceImage() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen size bounds the decode, so the bitmap is no larger than needed for display.
		int height = metrics.heightPixels, width = metrics.widthPixels;
		try {
			sourceBitmap = ImageUtils.decodeUriToBitmap(this, getIntent().getData(), width, height);
			// workBitmap starts as an immutable copy of the source and is blurred with radius 50,
			// the same value the blur slider is set to at the end of this method.
			workBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), false);
			bgImage.setImageBitmap(BitmapBlurHelper.blur(workBitmap, 1f, 50));
			mainImage.setImageBitmap(sourceBitmap);
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
			finish();
		}catch (Error e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
			finish();
		}
		// The scaled bitmap is used here only for its width; a null result also ends the activity.
		Bitmap smallBitmap = BitmapScaler.scale(this, sourceBitmap);

		if (smallBitmap == null) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
			finish();
		} else {
			int imWidth = smallBitmap.getWidth(), imHeight = smallBitmap.getHeight();
			// maxWidth is at least the screen width: a 1080 screen with a 720-wide image gives
			// 1080, and with a 1600-wide image gives 1600.
			if (imWidth < width)
				maxWidth = width;
			else
				maxWidth = imWidth;
			// The first frame's mask and overlay are shown before the user picks any frame.
			pipFrame.setMask(R.drawable.ff1);
			frameImage.setBackgroundResource(R.drawable.f1);

			pipStickerPicker = new ImageResourceAdapter(this, ThumbnailIds.stickerIds, ThumbnailIds.effectIds);
			pipStickerPicker.setListener(new ImageResourceAdapter.OnResourceSelectedListener() {
				@Override
				public void onResourceSelected(int which, int resId) {
					if (needTutorial)
						return;
					// effectIds holds one triple per frame choice (overlay, mask, hint) and which
					// is 1-based, so which = 2 reads indices 3, 4 and 5.
					frameImage.setBackgroundResource(ThumbnailIds.effectIds[(which - 1) * 3]);
					pipFrame.setMask(ThumbnailIds.effectIds[(which - 1) * 3 + 1]);
					currentHint = ThumbnailIds.effectIds[(which - 1) * 3 + 2];

					if (isChecked(imageRadio))
						hintImage.setBackgroundResource(currentHint);

					// The frame's scale, rotation and offset are reset so a newly picked frame
					// starts unscaled and unrotated at its layout position.
					pipFrameLayout.setScaleX(1f);
					pipFrameLayout.setScaleY(1f);
					pipFrameLayout.setRotation(0f);
					pipFrameLayout.setX(0f);
					pipFrameLayout.setY(0f);
				}
			});

			effectPicker = new BitmapFilterAdapter(this, ThumbnailIds.borderIds, ThumbnailIds.positionIndexes, sourceBitmap);
			effectPicker.setListener(new BitmapFilterAdapter.OnFilterSelectedListener() {
				@Override
				public void onFilterSelected(int position, int filterIndex) {
					// Filter index 0 means no filter: checked targets get the original back, and
					// the assignment inside the call resets workBitmap so later blur changes use
					// the unfiltered image.
					if (filterIndex == 0) {
						if (isChecked(backgroundRadio) || isChecked(bothRadio))
							bgImage.setImageBitmap(BitmapBlurHelper.blur(workBitmap = sourceBitmap, 1f, sizeSeekBar.getProgress()));

						if (isChecked(foregroundRadio) || isChecked(bothRadio))
							mainImage.setImageBitmap(sourceBitmap);

					} else {
						// The filter is always applied to sourceBitmap, never to the last result,
						// so picking filters one after another does not stack them; the background
						// result is kept in workBitmap for the blur slider.
						GPUImage gpuImage;
						if (isChecked(backgroundRadio) || isChecked(bothRadio)) {
							gpuImage = new GPUImage(PipActivity.this);
							gpuImage.setFilter(FilterUtils.createFilter(PipActivity.this, filterIndex));
							gpuImage.requestRender();

							workBitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
							bgImage.setImageBitmap(BitmapBlurHelper.blur(workBitmap, 1f, sizeSeekBar.getProgress()));
						}
						if (isChecked(foregroundRadio) || isChecked(bothRadio)) {
							gpuImage = new GPUImage(PipActivity.this);
							gpuImage.setFilter(FilterUtils.createFilter(PipActivity.this, filterIndex));
							gpuImage.requestRender();

							mainImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(sourceBitmap));
						}
					}
				}
			});

			// 50 matches the blur radius used when the image was first shown, so the slider
			// reflects the current blur.
			sizeSeekBar.setProgress(50);
		}
	}

	/**
	 * Opens the text editor with a 200 dp box centred in the sticker area: X = container width / 2
	 * − 100 dp, so a 1080 px container at density 3 gives 540 − 300 = 240. The result comes back
	 * as request 9082.
	 */
	private void openTextEditor() {
		Intent intent = new Intent(this, TextActivity.class);
		Bundle bundle = new Bundle();
		// Editor launch position
		bundle.putInt("X", stickerContainer.getWidth() / 2 - DrawerCircleView.dpToPx(this, 100));
		bundle.putInt("Y", stickerContainer.getHeight() / 2 - DrawerCircleView.dpToPx(this, 100));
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

		bundle.putString("view", "pip");

		intent.putExtras(bundle);
		startActivityForResult(intent, 9082);

	}

	/**
	 * Called at start and after each closed ad, so at most one load is started per close.
	 */
	private void loadAd() {
		AdRequest ar = new AdRequest.Builder().build();
		interstitialAd.loadAd(ar);
	}

	private void saveComposite() {
		// Hints, modes and selection borders are cleared first so none of them is drawn into the
		// captured image.
		hideOverlays();
		hintImage.setBackgroundResource(0);
		setChecked(frameRadio, false);
		setChecked(imageRadio, false);
		Bitmap capture = captureLayout(mainFrame);

		// capture the logo layout
		logoLayout.setVisibility(View.VISIBLE);
		logoLayout.setDrawingCacheEnabled(true);
		Bitmap logo= Bitmap.createBitmap(logoLayout.getDrawingCache());
		logoLayout.setDrawingCacheEnabled(false);
		logoLayout.setVisibility(View.GONE);
		savedBitmap = capture;

		String imageLocation = saveToGallery(overlayBitmaps(capture, logo));
		// A failed write returns null, and then neither the share screen nor the ad is shown.
		if (imageLocation == null)
			return;


		Toast.makeText(getApplicationContext(),getString(R.string.saved).toString() + " " + imageLocation,
				Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(PipActivity.this, ShareImageActivity.class);
		intent.putExtra("view", "pip");
		intent.putExtra("uri", imageLocation);
		startActivityForResult(intent,977);


		// show interstitial ad if loaded
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}


	}

	private void showTutorial() {
		// The tutorial fragment calls back into these methods, which do what the blocked buttons
		// would do. Releasing a drag on the frame advances to the image step, releasing a drag on
		// the image advances to the background step, and stopping the blur slider advances to the
		// apply-effect step.
		needTutorial = true;
		tutorialFragment = new TutorialFragment();
		tutorialFragment.setListener(new TutorialFragment.TutorialListener() {
			@Override
			public void onFrameStep() {
				toggleFrameMode();
				if (isChecked(frameRadio)) {
					TransformTouchListener touchListener = new TransformTouchListener(PipActivity.this);
					touchListener.setListener(new TransformTouchListener.TransformListener() {
						@Override
						public void onTransform(View v) {
						}

						@Override
						public void onRelease(View v) {
							tutorialFragment.showActiveImageStep();
						}
					});
					pipFrameLayout.setOnTouchListener(touchListener);
				}
			}

			@Override
			public void onImageStep() {
				toggleImageMode();
				if (isChecked(imageRadio)) {
					TransformTouchListener touchListener = new TransformTouchListener(PipActivity.this);
					touchListener.setListener(new TransformTouchListener.TransformListener() {
						@Override
						public void onTransform(View v) {
						}

						@Override
						public void onRelease(View v) {
							tutorialFragment.showBackgroundStep();
						}
					});
					mainImage.setOnTouchListener(touchListener);
				}
			}

			@Override
			public void onBackgroundStep() {
				showPanel(2);
				pipPanel.setVisibility(View.GONE);
				effectPanel.setVisibility(View.GONE);
				bgPanel.setVisibility(View.VISIBLE);
				bgPanel.startAnimation(rightInAnim);
			}

			@Override
			public void onEffectStep() {
				showPanel(1);
				pipPanel.setVisibility(View.GONE);
				effectPanel.setVisibility(View.VISIBLE);
				bgPanel.setVisibility(View.GONE);
				effectPanel.startAnimation(rightInAnim);
			}

			@Override
			public void onNextStep() {
				// Finishing removes the fragment, saves the flag so the tutorial is not shown
				// again, and clicks foreground now that onClick no longer returns early.
				getFragmentManager().beginTransaction().remove(tutorialFragment).commit();
				needTutorial = false;

				SharedPreferences.Editor ed = prefs.edit();
				ed.putBoolean("needForTut", needTutorial);
				ed.commit();
				foregroundRadio.performClick();
			}
		});

		Bundle bundle = new Bundle();
		// The width is the measured square width, which is why showTutorial is started from the
		// post-layout runnable.
		bundle.putInt("width", viewWidth);
		tutorialFragment.setArguments(bundle);
		getFragmentManager().beginTransaction().replace(R.id.tutorial_container, tutorialFragment).commit();
	}

	public void toggleImageMode() {
		// The first call turns image mode on: the hint is shown with a 25 px margin, the frame's
		// drag listener is removed and the main image becomes draggable; the next call turns it
		// off and removes the drag listener.
		if (!isChecked(imageRadio)) {
			hideOverlays();
			FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			mlp.setMargins(25, 25, 25, 25);
			hintImage.setLayoutParams(mlp);
			hintImage.setBackgroundResource(currentHint);
			hintImage.setTag("sb");
			pipFrameLayout.setOnTouchListener(null);
			mainImage.setOnTouchListener(null);
			mainImage.setOnTouchListener(new TransformTouchListener(this));
			setChecked(imageRadio, true);
			setChecked(frameRadio, false);
		} else {
			setChecked(imageRadio, false);
			hintImage.setBackgroundResource(0);
			hintImage.setTag("0");
			mainImage.setOnTouchListener(null);
		}
	}

	public void setupSizeSeekBar() {
		sizeSeekBar = (SeekBar) findViewById(R.id.seekbar);
		sizeSeekBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
		// Blur is recomputed only when a drag stops, not on every progress step, and from
		// workBitmap so a filtered background stays filtered.
		sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				bgImage.setImageBitmap(BitmapBlurHelper.blur(workBitmap, 1f, sizeSeekBar.getProgress()));
				if (needTutorial)
					tutorialFragment.showApplyEffectStep();
			}
		});
	}

	/**
	 * Hides the sticker picker and slider bar and removes selection borders from every sticker and
	 * text view; selectedView itself is left unchanged.
	 */
	public void hideOverlays() {
		stickerBottom.setVisibility(View.GONE);
		seekbarContainer.setVisibility(View.GONE);
		for (int i = 0; i < stickerContainer.getChildCount(); i++) {
			View child = stickerContainer.getChildAt(i);
			if (child instanceof TextComponentView) {
				((TextComponentView) child).setBorderVisibility(false);
			}
			if (child instanceof ComponentView) {
				((ComponentView) child).setBorderVisibility(false);
			}
		}
	}

	private void addStickerAt(int id) {
		// This first call clears the borders of the previously selected view before the new
		// sticker is placed.
		hideOverlays();

		ComponentInfo info = new ComponentInfo();
		// The sticker is a 140 dp square centred in the container: with width 1080 at density 3, X
		// = 540 − 210 = 330 and the side is 420 px.
		info.setPosX(stickerContainer.getWidth() / 2 - DrawerCircleView.dpToPx(this, 70));
		info.setPosY(stickerContainer.getHeight() / 2 - DrawerCircleView.dpToPx(this, 70));
		info.setWidth(DrawerCircleView.dpToPx(this, 140));
		info.setHeight(DrawerCircleView.dpToPx(this, 140));
		info.setRotation(0f);
		info.setResId(id);
		info.setType("STICKER");

		ComponentView stickerComponent = new ComponentView(this);
		stickerComponent.setComponentInfo(info);
		stickerContainer.addView(stickerComponent);
		stickerComponent.setComponentListener(this);

		// hide only after adding sticker
		hideOverlays();
	}

	/**
	 * Exactly the tab whose id matches gets the highlight colour; an id not in layoutViews clears
	 * all four.
	 */
	public void highlightLayout(int id) {
		for (int i = 0; i < layoutViews.length; i++) {
			if (layoutViews[i].getId() == id) {
				layoutViews[i].setBackgroundColor(getResources().getColor(R.color.pip_color));
			} else {
				layoutViews[i].setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	private void showPanel(int n) {
		// The list is emptied first, so a panel without a list (blur or stickers) never shows the
		// previous adapter.
		resRecycler.setAdapter(null);
		resRecycler.setVisibility(View.VISIBLE);
		sizeSeekBar.setVisibility(View.GONE);
		// With the panel already open, the slide plays only when switching to a different index:
		// after pip, choosing effect gives {false, true, false, false} and animates, and choosing
		// effect again does not.
		if (resLayout.getVisibility() == View.VISIBLE) {
			if (!panelShown[n]) {
				panelShown = new boolean[]{false, false, false, false};
				panelShown[n] = true;
				resLayout.startAnimation(slideUpAnim);
			}
		} else {
			panelShown[n] = true;
			resLayout.setVisibility(View.VISIBLE);
			resLayout.startAnimation(slideUpAnim);
		}
		// Index 2 shows the blur slider instead of the list; index 3 leaves the list visible with
		// no adapter.
		if (n == 0) {
			resRecycler.setAdapter(pipStickerPicker);
			highlightLayout(R.id.lay_pip);
		} else if (n == 1) {
			resRecycler.setAdapter(effectPicker);
			highlightLayout(R.id.lay_effect);
		} else if (n == 2) {
			resRecycler.setVisibility(View.GONE);
			sizeSeekBar.setVisibility(View.VISIBLE);
			highlightLayout(R.id.lay_bg);
		} else if (n == 3) {
			highlightLayout(R.id.lay_smiley);
		}
	}

	@Override
	public void onEdit() {
		// The text view's current values go into the same keys openTextEditor uses, so the editor
		// starts from what is on screen; any exception is printed and no editor is opened.
		try {
			editingText = true;
			TextComponentView view = (TextComponentView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1);
			TextInfo info = view.getTextInfo();

			Intent intent = new Intent(this, TextActivity.class);
			Bundle bundle = new Bundle();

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

			bundle.putString("view", "pip");
			intent.putExtras(bundle);
			startActivityForResult(intent, 9082);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides only the alpha and hue bar; sticker borders and the selection are kept.
	 */
	@Override
	public void onHideControls() {
		seekbarContainer.setVisibility(View.GONE);
	}

	public void toggleFrameMode() {
		// Same on and off toggle as toggleImageMode, but the hint has no margin, always uses one
		// fixed drawable, and the drag listener goes on the frame.
		if (!isChecked(frameRadio)) {
			hideOverlays();
			FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			mlp.setMargins(0, 0, 0, 0);
			hintImage.setLayoutParams(mlp);
			hintImage.setBackgroundResource(R.drawable.h1);
			hintImage.setTag("h1");
			pipFrameLayout.setOnTouchListener(null);
			mainImage.setOnTouchListener(null);
			pipFrameLayout.setOnTouchListener(new TransformTouchListener(this));
			setChecked(frameRadio, true);
			setChecked(imageRadio, false);
		} else {
			setChecked(frameRadio, false);
			hintImage.setBackgroundResource(0);
			hintImage.setTag("0");
			pipFrameLayout.setOnTouchListener(null);
		}
	}

	private int resolveColor(int resId) {
		// API 23 and later take colours from Context.getColor; older versions use the Resources
		// overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return getColor(resId);
		} else {
			return getResources().getColor(resId);
		}
	}

	/**
	 * The checked state lives in the view's tag as a string, so the tag must be set, here or in
	 * the layout, before this is called; a null tag throws.
	 */
	private boolean isChecked(TextView tv) {
		return "checked".equals(tv.getTag().toString());
	}

	private void setChecked(TextView tv, boolean check) {
		if (check) {
			tv.setTag("checked");
			tv.setBackgroundColor(resolveColor(R.color.enable));
		} else {
			tv.setTag("unchecked");
			tv.setBackgroundColor(resolveColor(R.color.disable));
		}
	}

	/**
	 * Draws the layout at its current size into a new ARGB_8888 bitmap; the layout must already
	 * have a non-zero size, or createBitmap throws.
	 */
	private Bitmap captureLayout(FrameLayout layout) {
		try {
			Bitmap screenshot = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
					Bitmap.Config.ARGB_8888);

			layout.draw(new Canvas(screenshot));

			return screenshot;
		} finally {
			layout.destroyDrawingCache();
		}
	}

	private String saveToGallery(Bitmap mBitmap) {
		// The image goes into an app folder under public DCIM, which mkdirs creates if needed.
		File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File mediaStorageDir = new File(appDir, "/Mosaic Photo Effects");
		mediaStorageDir.mkdirs();

		// Names are stamped to the second, so two saves in the same second use one name and the
		// delete below lets the later one replace the earlier.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String mImageName = "Image-" + timeStamp + ".jpg";
		File file = new File(mediaStorageDir, mImageName);

		if (file.exists()) {
			file.delete();
		}
		// Try-with-resources closes the stream even if compress throws; JPEG quality 100 keeps as
		// much detail as the format allows.
		try (FileOutputStream outputStream = new FileOutputStream(file)) {
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
			Toast.makeText(this,
					getResources().getString(R.string.image_saved_to) + " " + file.getAbsolutePath(),
					Toast.LENGTH_LONG).show();
			// The media scanner broadcast makes the new file show up in gallery apps.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

		} catch (Exception e) {

			e.printStackTrace();
			Log.i("MAINACTIVITY", "Exception" + e.getMessage());
			Toast.makeText(this, getResources().getString(R.string.error_on_save), Toast.LENGTH_SHORT).show();
			return null;
		}

		// The path is returned only when writing succeeded; a failure gives null.
		return file.getAbsolutePath();

	}


	/**
	 * Returns a new bitmap of the base's size and config with the logo in the bottom-right corner,
	 * 10 px in from each edge.
	 */
	private Bitmap overlayBitmaps(Bitmap base, Bitmap logo) {
		Bitmap bmOverlay = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
		float baseWidth = base.getWidth();
		float baseHeight = base.getHeight();

		float wdt = logo.getWidth();
		float hgt = logo.getHeight();
		float ratio = wdt / hgt;
		float inversRatio = hgt / wdt;

		// Only one dimension is fitted: a logo wider than the base is scaled to the base width,
		// otherwise one taller is scaled to the base height, both keeping the aspect ratio. On a
		// 1080×1080 base, a 600×1500 logo becomes 432×1080.
		if (wdt > baseWidth) {

			int wdth = (int) baseWidth;
			int hight = (int) (inversRatio * baseWidth);

			logo = Bitmap.createScaledBitmap(logo, wdth, hight, false);

		} else if (hgt > baseHeight) {
			int wdth = (int) (ratio * baseHeight);
			int hight = (int) (baseHeight);

			logo = Bitmap.createScaledBitmap(logo, wdth, hight, false);

		}

		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(base, 0, 0, null);
		// For a 400×100 logo that needs no scaling on a 1080×1080 base, the corner lands at (670,
		// 970).
		canvas.drawBitmap(logo, base.getWidth() - logo.getWidth()-10, base.getHeight() - logo.getHeight()-10, null);
		return bmOverlay;
	}

	@Override
	public void onGestureBegin(int id) {
		// Only gesture id 2 hides the overlays; other ids are ignored.
		if (id == 2)
			hideOverlays();
	}

	@Override
	public void onImageUri(View v, Uri contentUri) {
	}

	/**
	 * Sticker drawables for each tab, in display order; the six arrays are passed in tab order in
	 * setupTabs.
	 */
	private final int[] monsterIds = new int[]{
			R.drawable.monster_01, R.drawable.monster_03,R.drawable.monster_05, R.drawable.monster_09,R.drawable.monster_10,R.drawable.monster_11, R.drawable.monster_13,
			R.drawable.monster_14,R.drawable.monster_15,R.drawable.monster_16, R.drawable.monster_17,R.drawable.monster_19,R.drawable.monster_21, R.drawable.monster_22, R.drawable.monster_23, R.drawable.monster_24, R.drawable.monster_25};
	private final int[] funIds = new int[]{
			R.drawable.fun1, R.drawable.fun2, R.drawable.fun3, R.drawable.fun4, R.drawable.fun5,R.drawable.fun6,R.drawable.fun7,R.drawable.fun8,R.drawable.fun9,R.drawable.fun10, R.drawable.fun11, R.drawable.fun12, R.drawable.fun13,
			R.drawable.fun14,R.drawable.fun15,R.drawable.fun16, R.drawable.fun17,R.drawable.fun18};
	private final int[] smileyIds = new int[]{
			R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s5, R.drawable.s7,R.drawable.s8,R.drawable.s10,R.drawable.s11,R.drawable.s12,R.drawable.s13,
			R.drawable.s14,R.drawable.s16,R.drawable.s17,R.drawable.s19,R.drawable.s20,R.drawable.s21,R.drawable.s22,R.drawable.s23,R.drawable.s24,R.drawable.s25, R.drawable.s26, R.drawable.s27};
	private final int[] inviteIds = new int[]{
			R.drawable.invit1, R.drawable.invit2, R.drawable.invit3, R.drawable.invit4, R.drawable.invit5,R.drawable.invit6,R.drawable.invit7,R.drawable.invit8,R.drawable.invit9,R.drawable.invit10, R.drawable.invit11, R.drawable.invit12, R.drawable.invit13};
	private final int[] loveIds = new int[]{
			R.drawable.love1, R.drawable.love2, R.drawable.love3, R.drawable.love4, R.drawable.love5,R.drawable.love6,R.drawable.love7,R.drawable.love8,R.drawable.love9,R.drawable.love10, R.drawable.love11, R.drawable.love12, R.drawable.love13,R.drawable.love14,
			R.drawable.love15, R.drawable.love16, R.drawable.love17, R.drawable.love18, R.drawable.love19, R.drawable.love20, R.drawable.love21, R.drawable.love22, R.drawable.love23,R.drawable.love24, R.drawable.love25, R.drawable.love26, R.drawable.love27, R.drawable.love28, R.drawable.love29};
	private final int[] birthdayIds = new int[]{
			R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5,R.drawable.b6,R.drawable.b7,R.drawable.b8,R.drawable.b9,R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13,R.drawable.b14,
			R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19, R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23,R.drawable.b24, R.drawable.b25, R.drawable.b26, R.drawable.b27, R.drawable.b28,
			R.drawable.b29, R.drawable.b30, R.drawable.b31, R.drawable.b32, R.drawable.b33, R.drawable.b34, R.drawable.b35, R.drawable.b36, R.drawable.b37,R.drawable.b38, R.drawable.b39};



}
