/*
 * Lets the user apply one of five effects to the image in CropActivity.sourceBitmap, keeping a
 * soft-edged circle of the plain image visible at a chosen point and radius, then saves the
 * result. onCreate fits the image to the screen, restores the selected mode from shared
 * preferences and starts LoadBlurTask. That task renders the selected effect in the background
 * and, on its first run, all five, so the thumbnails and mode buttons can switch straight away.
 * The effect sits in an overlay view above the plain image and is masked by drawBlurCircle, which
 * touches, both seek bars and mode clicks call again; the five preference flags, touchX/touchY and
 * blurRadius are the state they all read. The done button captures the layout, adds the logo,
 * saves on a worker thread and then opens the share screen.
 */
package com.ixlarel.mosaicphotoeffects.blureffects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.ppe.ShareImageActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.image.blur.util.BitmapBlurHelper;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class AdjustEffectsActivityCenter extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener{
	// Bitmaps for different effects
		Bitmap simpleBlurBitmap, lineBlurBitmap, glassBlurBitmap, boxBlurBitmap, pixelBlurBitmap;
		/**
		 * previewBitmap and blurSourceBitmap get the raw task result. overlayBitmap is that result
		 * or a chosen mode bitmap, scaled to cropBitmap's size. cropBitmap is the screen-fitted
		 * copy shown in imageView. sourceBitmap keeps the size CropActivity produced and is the
		 * input for every effect.
		 */
		Bitmap previewBitmap, overlayBitmap, cropBitmap, sourceBitmap,blurSourceBitmap;
		
		// Sizes, overlay alpha and last touch position
		int baseOpacityOffset = 1;
		/**
		 * Radius in pixels of the clear circle on the overlay; on first load onPostExecute
		 * replaces the 250 default with half the seek bar maximum.
		 */
		int blurRadius = 250;
		int radiusDivisor = 4;
		int cropWidth = 0;
		int cropHeight = 0;
		int overlayAlphaValue = 0;
		/**
		 * Set by computeInitialRadius in onCreate, then overwritten by drawBlurCircle with
		 * screenWidth/10, which is the value the mask blur actually uses.
		 */
		float scaledBlurRadius = 60;
		/**
		 * Last touch point in overlay view coordinates; it stays zero until the first load sets
		 * the image centre or a touch arrives, and the line-mode task treats zero as unset.
		 */
		float touchX = 0;
		float touchY = 0;
		Boolean touchedFlag = false;
		
		// --- UI Elements ---
		SeekBar opacitySeekBar; // Controls overlay opacity
		ImageView imageView, overlayImageView; // Main display views
		SeekBar radiusSeekBar; // Controls blur circle size
		DrawerCircleView drawerCircleView; // Custom view for drawing the blur circle
		Button backButton, doneButton; // Navigation buttons
		RelativeLayout footerLayout; // Contains the effect thumbnail buttons
		RelativeLayout completeImageLayout; // Holds base image + overlay
		LinearLayout logoLayout; // Branding logo overlay
		ImageView thumbnailView1, thumbnailView2, thumbnailView3, thumbnailView4, thumbnailView5; // Effect preview thumbnails
		
		// Mode selection buttons and their labels
		private View[] modeButtons  = new View[5];
		private TextView[] modeLabels = new TextView[5];
		
		// Screen dimensions in pixels
		float screenWidth, screenHeight;
		
		// --- Ad and Save State ---
		InterstitialAd interstitialAd;
		/**
		 * Static, so it outlives this instance; it receives the layout capture before the logo is
		 * merged.
		 */
		public static Bitmap sharedResultBitmap; // Last composed result image
		String savedImagePath;
		
		// --- Preferences (used to remember selected mode between sessions) ---
		SharedPreferences prefs; // Read saved preferences
		SharedPreferences.Editor prefsEditor; // Write preferences
		
		// --- Flag: when set, the activity finishes on resume ---
		Boolean finishOnResumeFlag = false;
		
		// Logic flags

		boolean firstLoad = true; // Controls one-time UI setup (seekbar range, thumbnails)
		String refreshFlag; // "1" = redraw circle too, "any other" = just re-render blurs
		boolean needsBlurTask = true;  // Guard: prevents starting a new LoadBlurTask while one is running
		boolean needsBitmapRebuild = true; // TRUE until the other blur bitmaps have been rendered once
		
		
		
		// GPUImage pixel/glass/box effects
		private Bitmap renderPixelEffect() {
			// Each call builds a new GPUImage, sets a pixelation filter, passes 10 to
			// FilterAdjuster and returns a new bitmap made from sourceBitmap; it is called from
			// LoadBlurTask's background thread.
			GPUImage gpuImage = new GPUImage(this);
			
			GPUImagePixelationFilter fx=new GPUImagePixelationFilter();
			gpuImage.setFilter(fx);
			
			new FilterAdjuster(fx).adjust(10);
			gpuImage.requestRender();
			return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
		}
		
		private Bitmap renderGlassEffect() {
			// Same steps as renderPixelEffect, with a glass sphere filter and an adjust value of
			// 100.
			GPUImage gpuImage = new GPUImage(this);
			
			GPUImageGlassSphereFilter fx=new GPUImageGlassSphereFilter();
			gpuImage.setFilter(fx);
			
			new FilterAdjuster(fx).adjust(100);
			gpuImage.requestRender();
			return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
		}
		
		private Bitmap renderBoxEffect() {
			// Same steps as renderPixelEffect, with a box blur filter and an adjust value of 200.
			GPUImage gpuImage = new GPUImage(this);
			
			GPUImageBoxBlurFilter fx=new GPUImageBoxBlurFilter();
			gpuImage.setFilter(fx);
			
			new FilterAdjuster(fx).adjust(200);
			gpuImage.requestRender();
			return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
		}
		
		private void loadInterstitialAd() { // Build an ad request
			AdRequest adRequest = new AdRequest.Builder().build(); // Start loading the ad in the background.
			// Called from onCreate and again from onAdClosed, so after each interstitial is closed
			// a new one starts loading.
			interstitialAd.loadAd(adRequest);
		}
		
		@Override
		public void onBackPressed() { // Handle back button
			// Leaves without saving, the same as the back button case in onClick.
			finish();
		}
		@Override
		public void onClick(View v) {
			
			
			 switch (v.getId()) {
			
			 case R.id.back:
			 finish();
			 break;
			 
			 case R.id.done:
			 // Capture the composed image
			 completeImageLayout.setDrawingCacheEnabled(true);
			 // The drawing cache holds the base image with the masked overlay on top, at the size
			 // onCreate gave completeImageLayout; createBitmap runs before the cache is disabled,
			 // since disabling it destroys the cache bitmap.
			 Bitmap capturedBitmap = Bitmap.createBitmap(completeImageLayout.getDrawingCache());
			 completeImageLayout.setDrawingCacheEnabled(false);
			 
			 // Capture the logo layout
			 logoLayout.setVisibility(View.VISIBLE);
			 // The logo layout is made visible only for this capture and hidden again within the
			 // same click handler.
			 logoLayout.setDrawingCacheEnabled(true);
	
			 Bitmap logoBitmap = Bitmap.createBitmap(logoLayout.getDrawingCache());
			 logoLayout.setDrawingCacheEnabled(false);
			 logoLayout.setVisibility(View.GONE);
			 
				sharedResultBitmap = capturedBitmap;
				
				
				 // Only this merged bitmap is saved; sharedResultBitmap keeps the capture without
				 // the logo.
				 final Bitmap mergedBitmap = BitmapBlurHelper.mergeLogo(capturedBitmap, logoBitmap);
				 
				 final ProgressDialog progressDialog = new ProgressDialog(this,R.style.BlurAlertDialogStyle);
				 progressDialog.setMessage("Saving image..");
				 progressDialog.setCancelable(false);
				 progressDialog.show();
				 // Cleared so that a path from an earlier save cannot make a failed save look
				 // successful.
				 savedImagePath = null;
				 // Saving runs on a plain thread so the UI thread keeps drawing the dialog. Any
				 // exception, including a failed save, is caught and ignored, and the thread still
				 // ends by dismissing the dialog, which triggers the listener below.
				 new Thread(new Runnable() {
				 @Override
				 	public void run() {
					 try {
					// Save the result in the background
					savedImagePath = BitmapBlurHelper
					.saveImage(AdjustEffectsActivityCenter.this,
					mergedBitmap);
					// Keeps the progress dialog up at least a second. If saving fails,
					// savedImagePath stays null and the listener below reports the error.
					Thread.sleep(1000);
					}
					catch (Exception e) {
					}
					progressDialog.dismiss();
				}
				}).start();
				 // The dismiss listener hands control back to the UI: it reads the savedImagePath
				 // that the save thread wrote, and only a non-null path leads on to the share
				 // screen and the ad.
				 progressDialog
				 .setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) { // Show path toast then navigate to share screen
					if (savedImagePath == null) {
						Toast.makeText(getApplicationContext(), getString(R.string.error_on_save), Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(
					getApplicationContext(),
					getString(R.string.saved).toString() + " "+ savedImagePath, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(AdjustEffectsActivityCenter.this,ShareImageActivity.class);
					intent.putExtra("view", "blur");
					intent.putExtra("uri", savedImagePath);
					startActivityForResult(intent, 3);
					if (interstitialAd.isLoaded()) { // Show ad if ready
					interstitialAd.show();
					}
					}
					});
				
				
				break;
			
			 case R.id.imag_blur_line:
				 // Each mode case follows the same order: highlight the button, store exactly one
				 // of the five flags as "yes", commit, then swap the overlay to that mode's
				 // bitmap. After the commit, later getString calls in onTouch and LoadBlurTask see
				 // the new mode. The swap relies on the first LoadBlurTask run having filled all
				 // five bitmaps.
				 highlightModeButton(R.id.imag_blur_line);
					prefsEditor.putString("simple", "no");
					prefsEditor.putString("line", "yes");
					prefsEditor.putString("glass", "no");
					prefsEditor.putString("box", "no");
					prefsEditor.putString("pixl", "no");
				
					prefsEditor.commit();
					
					
					setOverlayBitmap(lineBlurBitmap);
			break;
			
			case R.id.imag_blur_simple:
				// Same steps for the plain blur mode, which uses simpleBlurBitmap.
				highlightModeButton(R.id.imag_blur_simple);
			prefsEditor.putString("simple", "yes");
						prefsEditor.putString("line", "no");
						prefsEditor.putString("glass", "no");
						prefsEditor.putString("box", "no");
							prefsEditor.putString("pixl", "no");
					
						prefsEditor.commit();
			setOverlayBitmap(simpleBlurBitmap);
			
			break;
			
			case R.id.imag_blur_glassrine:
				highlightModeButton(R.id.imag_blur_glassrine);
			prefsEditor.putString("simple", "no");
				prefsEditor.putString("line", "no");
				prefsEditor.putString("glass", "yes");
				prefsEditor.putString("box", "no");
					prefsEditor.putString("pixl", "no");
			
				prefsEditor.commit();
			setOverlayBitmap(glassBlurBitmap);
			
			break;
			
			case R.id.imag_blur_box:
				highlightModeButton(R.id.imag_blur_box);
			prefsEditor.putString("simple", "no");
				prefsEditor.putString("line", "no");
				prefsEditor.putString("glass", "no");
				prefsEditor.putString("box", "yes");
					prefsEditor.putString("pixl", "no");
			
				prefsEditor.commit();
			setOverlayBitmap(boxBlurBitmap);
			
			break;
			
			case R.id.imag_blur_pixl:
				highlightModeButton(R.id.imag_blur_pixl);
			prefsEditor.putString("simple", "no");
				prefsEditor.putString("line", "no");
				prefsEditor.putString("glass", "no");
				prefsEditor.putString("box", "no");
					prefsEditor.putString("pixl", "yes");
			
				prefsEditor.commit();
			setOverlayBitmap(pixelBlurBitmap);
			
			break;
			 
			default: 
				// Do nothing;
				 
			
			 }
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				
				super.onCreate(savedInstanceState);
				// requestWindowFeature has to come before setContentView; Android throws if it is
				// called after content is added.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.activity_add_overlays);
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id)); 
				interstitialAd.setAdListener(new AdListener() { // Reload a new ad each time the current one is dismissed
					@Override
					public void onAdClosed() {
					loadInterstitialAd();
					}
				});
				loadInterstitialAd();
				
				Typeface face= Typeface.createFromAsset(getAssets(), "Quicksand_Regular.otf"); 
		  		TextView txtTap=(TextView) findViewById(R.id.tap_to_touch);
				txtTap.setTypeface(face);
				
				RelativeLayout rlBottomLayout=(RelativeLayout)findViewById(R.id.lay_bottom);
				backButton=(Button)findViewById(R.id.back);
				backButton.setOnClickListener(this);
				drawerCircleView = (DrawerCircleView) findViewById(R.id.drawView);
				// The circle indicator starts hidden; seek bar moves, touch release and mode
				// changes show it.
				drawerCircleView.setVisibility(View.GONE);
				imageView = (ImageView) findViewById(R.id.imageView);
				completeImageLayout = (RelativeLayout)findViewById(R.id.complete_image);
				overlayImageView = (ImageView) findViewById(R.id.overlay_image);
				radiusSeekBar = (SeekBar)findViewById(R.id.seekbar);
				radiusSeekBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
				logoLayout=(LinearLayout)findViewById(R.id.logo_ll);
				footerLayout = (RelativeLayout)findViewById(R.id.footer);
				thumbnailView1 = (ImageView) findViewById(R.id.img1);
				thumbnailView2 = (ImageView) findViewById(R.id.img2);
				thumbnailView3 = (ImageView) findViewById(R.id.img3);
				thumbnailView4 = (ImageView) findViewById(R.id.img4);
				thumbnailView5 = (ImageView) findViewById(R.id.img5);
				// highlightModeButton uses the same index for modeButtons and modeLabels, so label
				// i must belong to button i; index 0 is line mode with label txtx2, and index 1 is
				// plain mode with txtx1.
				modeButtons[0] = findViewById(R.id.imag_blur_line);
				modeButtons[1] = findViewById(R.id.imag_blur_simple);
				modeButtons[2] = findViewById(R.id.imag_blur_glassrine);
				modeButtons[3] = findViewById(R.id.imag_blur_box);
				modeButtons[4] = findViewById(R.id.imag_blur_pixl);
				
				modeLabels[0] = (TextView)findViewById(R.id. txtx2);
				modeLabels[1] = (TextView)findViewById(R.id. txtx1);
				modeLabels[2] = (TextView)findViewById(R.id. txtx3);
				modeLabels[3] = (TextView)findViewById(R.id. txtx4);
				modeLabels[4] = (TextView)findViewById(R.id. txtx5);
				modeButtons[0].setOnClickListener(this);
				modeButtons[1].setOnClickListener(this);
				modeButtons[2].setOnClickListener(this);
				modeButtons[3].setOnClickListener(this);
				modeButtons[4].setOnClickListener(this);
				// Screen size must be read before fitBitmapToScreen and drawBlurCircle use
				// screenWidth and screenHeight.
				readScreenMetrics();
				opacitySeekBar = (SeekBar)findViewById(R.id.overlay_transparency);
				opacitySeekBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
				// A maximum of 254 plus baseOpacityOffset gives an alpha range of 1 to 255; the
				// default of 170 matches the 171 set on the overlay below.
				opacitySeekBar.setMax(254);
				opacitySeekBar.setProgress(170);
				
				// Everything below needs the image that CropActivity left in its static field;
				// without it the user is told to pick an image and the activity closes.
				if(CropActivity.sourceBitmap !=null){
				
				cropBitmap=CropActivity.sourceBitmap;
				// With baseOpacityOffset at 1 this makes radiusDivisor 2, which
				// computeInitialRadius reads on the next line.
				radiusDivisor=baseOpacityOffset+1;

				// This runs before fitBitmapToScreen, so it measures the unscaled crop image.
				scaledBlurRadius = computeInitialRadius();
				opacitySeekBar.setOnSeekBarChangeListener(this);
				
				doneButton = (Button)findViewById(R.id.done);
				doneButton.setOnClickListener(this);
				overlayImageView.setAlpha(171);
				
				// From here on cropBitmap is the screen-fitted copy, and the layout is sized to it
				// so the base image and the overlay line up pixel for pixel.
				cropBitmap = fitBitmapToScreen(cropBitmap);
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) completeImageLayout.getLayoutParams();
					
					int w=cropBitmap.getWidth();
					int h = cropBitmap.getHeight();
					params.width = w;
					params.height = h;
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					completeImageLayout.setLayoutParams(params);
				// sourceBitmap keeps the full-size image that the effects render from; their
				// results are scaled down to cropBitmap's size when shown.
				sourceBitmap=CropActivity.sourceBitmap;
				prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
				prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE); 
				
				// Restores the highlighted button from the stored flags, checked in the order
				// line, plain, glass, box, with pixel as the fallback. A null line flag means
				// nothing has been stored yet, so line mode is selected and only that one key is
				// written.
				String line = prefs.getString("line", null);
				String simple = prefs.getString("simple", null);
				String glass = prefs.getString("glass", null);
				String box = prefs.getString("box", null);
				if (line != null) {
					if (line.equals("yes")) {
						highlightModeButton(R.id.imag_blur_line);
					} else {
						if (simple.equals("yes")) {
							highlightModeButton(R.id.imag_blur_simple);
						} else {
							if (glass.equals("yes")) {
								highlightModeButton(R.id.imag_blur_glassrine);
							} else {
								if (box.equals("yes")) {
									highlightModeButton(R.id.imag_blur_box);
								} else {
									highlightModeButton(R.id.imag_blur_pixl);
								}
							}
						}
					}
					
				} else {
					highlightModeButton(R.id.imag_blur_line);
					prefsEditor.putString("line", "yes");
					prefsEditor.commit();
	
				}
				// The first run passes "1" so its result also shows the circle indicator;
				// needsBlurTask stays false until onPostExecute sets it back.
				if (needsBlurTask) {
					new LoadBlurTask().execute("1");
					needsBlurTask = false;
				}
				overlayImageView.setOnTouchListener(this);
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
					finish();
				}
		}
		
		/**
		 * The selected button gets the crop_buttons background and every other id gets
		 * new_crop_btn; all labels are set white either way.
		 */
		public void highlightModeButton(int resId) {
			for (int i = 0; i < modeButtons.length; i++) {
				if (modeButtons[i].getId() != resId) {
					modeButtons[i].setBackgroundResource(R.drawable.new_crop_btn);
					modeLabels[i].setTextColor(getResources().getColor(R.color.white));
		        } else if (true){
		        	 modeButtons[i].setBackgroundResource(R.drawable.crop_buttons);
		        	modeLabels[i].setTextColor(getResources().getColor(R.color.white)); 
		         }
			}
			
		}
		
		/**
		 * Fits landscape and square images to the screen width, and portrait images to the screen
		 * height, narrowed to the screen width when still too wide. Example on a 1080x1920 screen:
		 * 2000x1000 becomes 1080x540, and 1000x2000 becomes 960x1920. 1500x1600 first gives
		 * 1800x1920, which is narrowed to 1080x1152.
		 */
		private Bitmap fitBitmapToScreen(Bitmap bitmap) {
		
		            float inWidth = bitmap.getWidth();
		            float inHeight = bitmap.getHeight();
		            float aspectRatio = inWidth / inHeight;
		         	float inv_aspectRatio = inHeight / inWidth;
		            float outWidth, outHeight;
		
		        if (inWidth > inHeight) {
		                    outWidth = screenWidth;
		                    outHeight = outWidth * inv_aspectRatio;
		            }
		            else if (inHeight > inWidth) {
		                    outHeight = screenHeight;
		                    outWidth = outHeight * aspectRatio;
		                    if(outWidth > screenWidth ){
		                    	  outWidth = screenWidth;
		      		            outHeight = outWidth * inv_aspectRatio;
		                    }
		            }
		            else {
		                    outWidth = screenWidth;
		                    outHeight = outWidth * inv_aspectRatio;
		            }
		
            Bitmap toScaleBMP = Bitmap.createBitmap((int)outWidth,(int)outHeight, Bitmap.Config.ARGB_8888);

            // The scale factors map the source onto the new size, and FILTER_BITMAP_FLAG smooths
            // the resampling; the int casts above drop any fraction of a pixel.
            float scaleX  = outWidth / bitmap.getWidth();
            float scaleY  = outHeight / bitmap.getHeight();
            Matrix lMatrix = new Matrix();
            lMatrix.setScale(scaleX, scaleY, 0,0);

            Canvas lDrawCanvas = new Canvas(toScaleBMP);
            lDrawCanvas.setMatrix(lMatrix);
            lDrawCanvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            // Besides returning the result, this also writes it to cropBitmap.
            cropBitmap = toScaleBMP;
            return cropBitmap;
}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.overlay_transparency:
				// Example: the starting progress of 170 gives an alpha of 171.
				overlayAlphaValue = baseOpacityOffset + progress; // Offset keeps the alpha above zero
				overlayImageView.setAlpha(overlayAlphaValue);
				break;
			case R.id.seekbar:
				// Moving the radius bar redraws both the indicator (last argument false) and the
				// mask around the last touch point. This listener is registered only after the
				// first LoadBlurTask run, so overlayBitmap is already set.
				blurRadius = progress;
				drawerCircleView.setVisibility(View.VISIBLE);
				drawerCircleView.drawCircle(blurRadius, touchX, touchY,false);
				drawBlurCircle(blurRadius, touchX, touchY);
				
				break;
			default:
				// Do nothing
			}
		}
	
		@Override
		protected void onResume() {
			super.onResume();
			// Finishes the activity on return when finishOnResumeFlag has been set.
			if(finishOnResumeFlag){
				finish();
				finishOnResumeFlag=false;
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
	
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Both seek bars share this callback, so releasing either one hides the indicator.
			drawerCircleView.setVisibility(View.GONE);
		}
	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The touch point is stored for every event type, before the mode is read.
			touchX=event.getX();touchY=event.getY();
			
			// A flag that was never stored reads as "No name defined", so it counts as not
			// selected. Only line mode re-renders the effect at the new point, through
			// LoadBlurTask and only when no task is running; every other mode keeps its bitmap and
			// just moves the clear circle.
			String simple =prefs.getString("simple", "No name defined");
			String line =prefs.getString("line", "No name defined");
			String glass =prefs.getString("glass", "No name defined");
			String box =prefs.getString("box", "No name defined");
			if (simple.equals("yes")) {
				drawBlurCircle(blurRadius, touchX, touchY);
			} else {
				if (line.equals("yes")) {
					if (needsBlurTask) {
						new LoadBlurTask().execute("");
						needsBlurTask = false;
					 }
				} else {
					if (glass.equals("yes")) {
						drawBlurCircle(blurRadius, touchX, touchY);
					} else {
						if (box.equals("yes")) {
							drawBlurCircle(blurRadius, touchX, touchY);
						} else {
							drawBlurCircle(blurRadius, touchX, touchY);
						}
					}
				}
			}
			touchedFlag = true;
			if (touchedFlag) {
				
			}
			int action=event.getAction();
	    	switch (action) {
		        case MotionEvent.ACTION_DOWN:
		            break;
		        case MotionEvent.ACTION_MOVE:
		            break;
		        case MotionEvent.ACTION_UP:
		        	// On release the indicator is drawn at the final point with last argument
		        	// true, the same value setOverlayBitmap and LoadBlurTask pass.
		        	drawerCircleView.setVisibility(View.VISIBLE);
					drawerCircleView.drawCircle(blurRadius, touchX, touchY,true);
					
		            break;
		        }
			
			// Returning true consumes ACTION_DOWN, so this view goes on to receive the move and up
			// events of the same gesture.
			return true;
		}
		/**
		 * Renders the effect for the stored mode off the UI thread behind a non-cancelable dialog,
		 * then installs it as the overlay. Callers check needsBlurTask and clear it before
		 * execute, and onPostExecute sets it back to true.
		 */
		private class LoadBlurTask extends AsyncTask<String, Void, Bitmap> {

			ProgressDialog progressDialog;
			Bitmap resultBitmap;
			
			
			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(AdjustEffectsActivityCenter.this,R.style.BlurAlertDialogStyle);
				progressDialog.setMessage(getResources().getString(R.string.plzwait));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			
			@Override
			protected Bitmap doInBackground(String... arg) {


				// refreshFlag is a field, so onPostExecute can read this argument again later.
				refreshFlag = arg[0];

				String simple =
						prefs.getString("simple", "No name defined");
				String line =
						prefs.getString("line", "No name defined");
				String glass =
						prefs.getString("glass", "No name defined");
				String box =
						prefs.getString("box", "No name defined");
				
				// The selected mode's bitmap is rendered on every run. On the first run
				// needsBitmapRebuild makes each branch also render the other four, so all five
				// bitmaps exist afterwards; in that step a line bitmap that is not selected is
				// always centred on the image.
				if (simple.equals("yes")) {
					simpleBlurBitmap =    BitmapBlurHelper.blur(sourceBitmap,1f,60);
					resultBitmap = simpleBlurBitmap;
					if(needsBitmapRebuild){ // Render the other modes once as well
						lineBlurBitmap = CircleBlurHelper.blurAroundPoint(sourceBitmap, sourceBitmap.getWidth()/2,
							 sourceBitmap.getHeight()/2, 0.02f);
						glassBlurBitmap = renderGlassEffect();
						boxBlurBitmap = renderBoxEffect();
						pixelBlurBitmap = renderPixelEffect();
						needsBitmapRebuild = false;	
					}
					
					
					
				} else {
					if (line.equals("yes")) {
						// A touch point of exactly 0 on either axis counts as no touch yet and
						// falls back to the image centre. touchX/touchY are view coordinates on
						// cropBitmap's size, so they are scaled to the unscaled sourceBitmap.
						if (touchX != 0 && touchY != 0) {
							// Example: touchX 540 on a 1080-pixel-wide cropBitmap, with a
							// 3000-pixel-wide sourceBitmap, maps to x 1500.
							lineBlurBitmap =
								CircleBlurHelper.blurAroundPoint(sourceBitmap, touchX * sourceBitmap.getWidth() / cropBitmap.getWidth(),
										touchY * sourceBitmap.getHeight() / cropBitmap.getHeight(),0.02f);
						} else {
							lineBlurBitmap =
								CircleBlurHelper.blurAroundPoint(sourceBitmap,sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2, 0.02f);
						}
					resultBitmap = lineBlurBitmap;
						if(needsBitmapRebuild){ // Deferred one-time render of all other blur modes
							simpleBlurBitmap =    BitmapBlurHelper.blur( sourceBitmap,1f,60);
							glassBlurBitmap = renderGlassEffect();
							boxBlurBitmap = renderBoxEffect();
							pixelBlurBitmap = renderPixelEffect();
							needsBitmapRebuild = false;	
						}
				
					} else {
						if (glass.equals("yes")) {
							glassBlurBitmap = renderGlassEffect();
							resultBitmap = glassBlurBitmap;
							if(needsBitmapRebuild){
								simpleBlurBitmap =    BitmapBlurHelper.blur(sourceBitmap,1f,60);
								lineBlurBitmap = CircleBlurHelper
										.blurAroundPoint(sourceBitmap, sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2,
												0.02f);
								boxBlurBitmap = renderBoxEffect();
								pixelBlurBitmap = renderPixelEffect();
								needsBitmapRebuild = false;	
							}
							
						} else {
							if (box.equals("yes")) {
								boxBlurBitmap = renderBoxEffect();
								resultBitmap = boxBlurBitmap;
								if(needsBitmapRebuild){
									simpleBlurBitmap =    BitmapBlurHelper.blur(sourceBitmap,1f,60);
									lineBlurBitmap = CircleBlurHelper
											.blurAroundPoint(sourceBitmap, sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2,
													0.02f);
									glassBlurBitmap = renderGlassEffect();
									pixelBlurBitmap = renderPixelEffect();
									needsBitmapRebuild = false;	
								}
								
								
							} else {
								// Pixel mode is the branch taken when none of the other four flags
								// is "yes".
								pixelBlurBitmap = renderPixelEffect();
								resultBitmap = pixelBlurBitmap;
								if(needsBitmapRebuild){
									simpleBlurBitmap =    BitmapBlurHelper.blur(sourceBitmap,1f,60);
									lineBlurBitmap = CircleBlurHelper
											.blurAroundPoint(sourceBitmap, sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2,
													0.02f);
									glassBlurBitmap = renderGlassEffect();
									boxBlurBitmap = renderBoxEffect();
									needsBitmapRebuild = false;	
								}
								
							}
						}
					}
				}
				
				
				return resultBitmap;
			}
			
			@Override
			protected void onPostExecute(Bitmap result) {
				progressDialog.dismiss();
				overlayBitmap = result;
				blurSourceBitmap = result;
				previewBitmap = result;
				// The result has sourceBitmap's size, so it is scaled to cropBitmap's size to
				// match the base image beneath it, without filtering.
				overlayBitmap = Bitmap.createScaledBitmap(result,
						cropBitmap.getWidth(), cropBitmap.getHeight(), false);
				overlayImageView.setImageBitmap(overlayBitmap);
				if (firstLoad) {
					imageView.setImageBitmap(cropBitmap);
					
					

					// Both sides of the comparison give half the overlay height, so that becomes
					// the seek bar maximum and half of it the start radius; example: a
					// 540-pixel-high overlay gives a maximum of 270 and a radius of 135.
					float maxBlurRadius = overlayBitmap.getHeight()/ 2 > overlayBitmap
							.getHeight() / 2 ? overlayBitmap.getHeight() / 2
							: overlayBitmap.getHeight() / 2;
					radiusSeekBar.setMax((int) (maxBlurRadius));
					blurRadius = (int) (maxBlurRadius / 2);
					radiusSeekBar.setProgress(blurRadius);
					radiusSeekBar
							.setOnSeekBarChangeListener(AdjustEffectsActivityCenter.this);
					// On first load the circle starts at the centre, and the thumbnails and footer
					// appear only now because all five bitmaps exist after this first run.
					touchX = overlayBitmap.getWidth() / 2;
					touchY = overlayBitmap.getHeight() / 2;
					drawBlurCircle(blurRadius, touchX, touchY);
					thumbnailView1.setImageBitmap(simpleBlurBitmap);
					thumbnailView2.setImageBitmap(lineBlurBitmap);
					thumbnailView3.setImageBitmap(glassBlurBitmap);
					thumbnailView4.setImageBitmap(boxBlurBitmap);
					thumbnailView5.setImageBitmap(pixelBlurBitmap);
					
					footerLayout.setVisibility(View.VISIBLE);
					firstLoad = false;
				} else {
					// Later runs redraw the mask at the last touch point with the current radius.
					drawBlurCircle(blurRadius, touchX, touchY);
				}
				if (refreshFlag.equals("1")) {
					drawerCircleView.setVisibility(View.VISIBLE);
					drawerCircleView.drawCircle(blurRadius, touchX, touchY,true);
				}
				// Opens the guard again so the next touch in line mode can start a new run.
				needsBlurTask = true;
			}
		}
		
		/**
		 * Divides the shorter side of cropBitmap by radiusDivisor using integer division; for
		 * example, 3000x2000 with a divisor of 2 gives 1000. With no cropBitmap it uses the stored
		 * cropHeight. Besides returning the value, it also writes cropWidth, cropHeight and
		 * scaledBlurRadius.
		 */
		private float computeInitialRadius() {
			
			if(cropBitmap != null){
				
				cropWidth = cropBitmap.getWidth();
				cropHeight = cropBitmap.getHeight();
			if (cropWidth > cropHeight)
					scaledBlurRadius = cropHeight
							/ radiusDivisor;
			else if (cropHeight > cropWidth)
					scaledBlurRadius = cropWidth
							/ radiusDivisor;
			else if (cropHeight == cropWidth)
				scaledBlurRadius = cropWidth
						/ radiusDivisor;
		} else {
				scaledBlurRadius = cropHeight
						/ radiusDivisor;
				Log.e("complet else  <200 " + ", w=" + cropWidth, "h=" + cropHeight);
			}
			
			return scaledBlurRadius;
		}
		public void readScreenMetrics() { // Read screen dimensions 

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		}
		/**
		 * Builds a new mask bitmap the size of overlayBitmap: a filled circle at the centre point,
		 * softened by a BlurMaskFilter of screenWidth/10 (108 on a 1080-pixel screen). It then
		 * draws overlayBitmap with SRC_OUT, so the effect stays only outside the circle, and shows
		 * the result on overlayImageView, letting the plain image underneath show through.
		 * overlayBitmap must already be set, and it is returned unchanged.
		 */
		private Bitmap drawBlurCircle(int radius, float centerX, float centerY) {
			blurRadius = radius;
			scaledBlurRadius = screenWidth/10;
			
			Paint radialPaint = new Paint();
			radialPaint.setStyle(Paint.Style.FILL);
			BlurMaskFilter bmf = new BlurMaskFilter(scaledBlurRadius,
					BlurMaskFilter.Blur.NORMAL);
			radialPaint.setMaskFilter(bmf);
			radialPaint.setAntiAlias(true);
			Bitmap canvasMask = Bitmap.createBitmap(overlayBitmap.getWidth(),
					overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas maskCanvas = new Canvas(canvasMask);
			Path path = new Path();
			path.addCircle(centerX, centerY, blurRadius, Path.Direction.CW);
			maskCanvas.drawPath(path, radialPaint);
			// Draw the blurred overlay only outside the soft-edged circle
			radialPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
			radialPaint.setMaskFilter(null);
			maskCanvas.drawBitmap(overlayBitmap, 0, 0, radialPaint);
			overlayImageView.setImageBitmap(canvasMask);
			return overlayBitmap;
			
		}
		/**
		 * The bitmap passed in must be non-null. It is scaled to cropBitmap's size and shown, then
		 * immediately replaced by the version masked around the current circle, and the indicator
		 * is redrawn.
		 */
		private void setOverlayBitmap(Bitmap bitmap) {
			overlayBitmap = bitmap;
			overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap,
					cropBitmap.getWidth(), cropBitmap.getHeight(), false);
			overlayImageView.setImageBitmap(overlayBitmap);
			drawBlurCircle(blurRadius, touchX, touchY);
			drawerCircleView.setVisibility(View.VISIBLE);
			drawerCircleView.drawCircle(blurRadius, touchX, touchY,true);
		}


}
