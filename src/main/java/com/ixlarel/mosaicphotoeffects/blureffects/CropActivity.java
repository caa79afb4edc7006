/*
 * Shows the image named by the intent's data URI in a crop view, scaled to fit the screen above a
 * 50dp strip. On Done, it stores the cropped bitmap in the static sourceBitmap, opens
 * AdjustEffectsActivityCenter and finishes. onCreate must call computeCropSize before decoding,
 * because the decode bounds come from it, and setupViews before the bitmap is handed to the crop
 * view. A banner ad is requested on create and hidden when no network is connected.
 */
package com.ixlarel.mosaicphotoeffects.blureffects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.crop.CropImageView;
import com.ixlarel.mosaicphotoeffects.ppe.ImageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CropActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so the bitmap stays reachable after this activity finishes; it holds the decoded
     * source until Done replaces it with the crop.
     */
    static Bitmap sourceBitmap;
    CropImageView cropImageView;
    Button doneButton;
    float screenWidth;
    RelativeLayout.LayoutParams imageLayoutParams;
    Button backButton = null;
    /**
     * Display height less 50dp; together with screenWidth it bounds both the decode and the
     * upscale in onCreate.
     */
    float screenHeight = 0.0f;

    private void setupViews() {
        RelativeLayout cropLayout = (RelativeLayout) findViewById(R.id.rel_crop);
        // Applied to the crop view only after its bitmap is set, filling and centring it in the
        // parent.
        this.imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.cropImageView = (CropImageView) findViewById(R.id.cropimage);
        this.doneButton = (Button) findViewById(R.id.done_crop);
        this.cropImageView.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.backButton = (Button) findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network means no connection at all, so both checks are needed.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void cropAndContinue() {
        try {
            // Catching Error as well keeps an out-of-memory failure while cropping from ending the
            // app; the user then stays on this screen.
            sourceBitmap = Bitmap.createBitmap(this.cropImageView.getCroppedImage());
            startActivity(new Intent(this, AdjustEffectsActivityCenter.class));
            finish();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void computeCropSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // For example, a 1920px display at density 3.0 loses 150px, leaving 1770.
        this.screenHeight = displayMetrics.heightPixels - DrawerCircleView.dpToPx(this, 50);
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        // Placed after super.onBackPressed, which finishes the activity, so the slide animation
        // applies to that exit.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.cropimage:
            // Taps on the crop image itself are ignored here.
            default:
                return;
            case R.id.done_crop:
                cropAndContinue();
                return;
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The ad is still requested offline; only its view is hidden.
        if (!isNetworkAvailable()) {
            adView.setVisibility(View.GONE);
        }
        computeCropSize();
        setupViews();
        ((TextView) findViewById(R.id.crop)).setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand_Regular.otf"));
        try {
            sourceBitmap = ImageUtils.decodeUriToBitmap(this, getIntent().getData(), this.screenWidth, this.screenHeight);
            if (sourceBitmap == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
                finish();
                // Without this return, the null bitmap would reach the size check below.
                return;
            }
            // Only an image smaller than the screen in both directions is enlarged: a 600x400
            // image on a 1080x1770 area is passed to resizeBitmap, while a 1200x400 one is kept as
            // decoded.
            if (sourceBitmap.getWidth() < this.screenWidth && sourceBitmap.getHeight() < this.screenHeight) {
                sourceBitmap = ImageUtils.resizeBitmap(sourceBitmap, (int) this.screenWidth, (int) this.screenHeight);
            }
            this.cropImageView.setImageBitmap(sourceBitmap);
            this.cropImageView.setLayoutParams(this.imageLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
