/*
 * Shows the images saved under DCIM/Mosaic Photo Effects as a grid, newest first, and opens
 * ShareImageActivity with a tapped image's path, showing an interstitial ad over it when one is
 * loaded. onCreate builds the screen, then a worker thread runs loadSavedImages and creates the
 * adapter behind a non-cancelable progress dialog, whose dismiss listener attaches the adapter to
 * the grid. The adapter reads imageCount, reversedBitmaps and reversedPaths, which loadSavedImages
 * fills in index-aligned order. Home finishes with RESULT_OK, while Back and the back button
 * finish without setting a result.
 */
package com.ixlarel.mosaicphotoeffects.blureffects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.blur.util.BitmapBlurHelper;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.ppe.ShareImageActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SavedHistoryActivity extends Activity {
    ImageAdapter adapter;
    TextView text;
    RelativeLayout textLayout;
    Context context = null;
    Bitmap bitmap = null;
    /**
     * Decoded thumbnails in oldest-first order, index-aligned with paths; the reversed lists hold
     * the same entries newest first and are what the grid shows.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    ArrayList<Bitmap> reversedBitmaps = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();
    ArrayList<String> reversedPaths = new ArrayList<>();
    InterstitialAd interstitialAd = null;
    /**
     * Last position handed to getView, overwritten on every row bind.
     */
    int currentPosition = 0;
    File[] files = null;
    /**
     * Number of files that decoded; it starts at the file count and drops by one per failure, so
     * it ends equal to reversedBitmaps.size() and serves as the adapter count.
     */
    int imageCount = 0;
    GridView gridView = null;
    String[] extensions = {"jpg", "jpeg", "JPG", "JPEG"};

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadInterstitialAd() {
        // Called once in onCreate and again whenever the ad is closed, so a fresh ad can be ready
        // for the next tap.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Finishes without setResult, so the caller gets RESULT_CANCELED, unlike the home button.
        finish();
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FEATURE_NO_TITLE is requested after super.onCreate but before
        // setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_saved_history);
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        if (!isNetworkAvailable()) {
            adView.setVisibility(View.GONE);
        }
        // Created before its first load; onAdClosed reloads it so each shown ad is replaced.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public void onAdClosed() {
                SavedHistoryActivity.this.loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        this.text = (TextView) findViewById(R.id.no_image);
        this.textLayout = (RelativeLayout) findViewById(R.id.rel_text);
        this.text.setTypeface(BitmapBlurHelper.loadTypeface(this, "Quicksand_Regular.otf"), Typeface.BOLD);
        ((TextView) findViewById(R.id.SavedPictures)).setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand_Regular.otf"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SavedHistoryActivity.this.finish();
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // RESULT_OK tells the caller to go on to its home screen.
                SavedHistoryActivity.this.setResult(RESULT_OK);
                SavedHistoryActivity.this.finish();
            }
        });
        // Non-cancelable, so the user waits until the worker thread dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.HistryAlertDialogStyle);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    // Decoding every saved file runs off the main thread; the grid lookup and
                    // adapter follow, so both exist before the dialog is dismissed.
                    SavedHistoryActivity.this.loadSavedImages();
                    SavedHistoryActivity.this.context = SavedHistoryActivity.this;
                    SavedHistoryActivity.this.gridView = (GridView) SavedHistoryActivity.this.findViewById(R.id.gridView);
                    SavedHistoryActivity.this.adapter = new ImageAdapter(SavedHistoryActivity.this.context);
                    // Keeps the dialog up at least one extra second after loading.
                    Thread.sleep(1000L);
                } catch (Exception e) {
                }
                // Outside the try, so the dialog is dismissed even when loading throws.
                progressDialog.dismiss();
            }
        }).start();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialogInterface) {
                // If loading failed before gridView was found, gridView is still null here and the
                // empty message stays.
                if (SavedHistoryActivity.this.gridView != null) {
                    SavedHistoryActivity.this.gridView.setAdapter(SavedHistoryActivity.this.adapter);
                }
            }
        });
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adapter over reversedBitmaps; position 0 is the newest image, and getCount comes from
     * imageCount.
     */
    class ImageAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        public ImageAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return SavedHistoryActivity.this.imageCount;
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            // The item is just its boxed position; rows look up their bitmap and path by position
            // directly.
            return Integer.valueOf(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            SavedHistoryActivity.this.currentPosition = position;
            // A new row is inflated only when no recycled view is given; the ViewHolder kept in
            // its tag saves the findViewById call on reuse.
            if (view == null) {
                viewHolder = SavedHistoryActivity.this.new ViewHolder();
                view = this.inflater.inflate(R.layout.grid_item22, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each row's image view takes its position as its id, so the id changes when a
            // recycled view is rebound.
            viewHolder.imageView.setId(position);
            Log.e("position =", position + "");
            // getView is only called for a non-empty grid, so this branch runs only once the count
            // is above zero and the empty text is then hidden.
            if (SavedHistoryActivity.this.imageCount == 0) {
                SavedHistoryActivity.this.textLayout.setVisibility(View.VISIBLE);
                Log.e("VISIBLE att ", position + "");
            } else {
                SavedHistoryActivity.this.textLayout.setVisibility(View.INVISIBLE);
                Log.e("INVISIBLE att ", position + "");
            }
            viewHolder.imageView.setImageBitmap(SavedHistoryActivity.this.reversedBitmaps.get(position));
            // The listener captures this position: with files A (oldest), B and C, reversedPaths
            // is [C, B, A], so tapping position 0 sends C's path.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    Intent intent = new Intent(SavedHistoryActivity.this, ShareImageActivity.class);
                    intent.putExtra("view", "histry");
                    intent.putExtra("uri", SavedHistoryActivity.this.reversedPaths.get(position));
                    SavedHistoryActivity.this.startActivity(intent);
                    // The share screen is started first and the interstitial, if loaded, is shown
                    // over it; an ad that has not loaded is skipped.
                    if (SavedHistoryActivity.this.interstitialAd.isLoaded()) {
                        SavedHistoryActivity.this.interstitialAd.show();
                    }
                }
            });
            return view;
        }
    }

    class ViewHolder {
        ImageView imageView;

        ViewHolder() {
        }
    }

    public void loadSavedImages() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Mosaic Photo Effects");
        // If the folder is missing or is not a directory, nothing is loaded and imageCount stays
        // 0, leaving the grid empty.
        if (file.isDirectory()) {
            this.files = file.listFiles();
            // listFiles gives no order: oldest first here, so the reversed lists start with the newest
            Arrays.sort(this.files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            this.imageCount = this.files.length;
            for (int i = 0; i < this.files.length; i++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at reduced size; the decoder rounds 5 down to a power of two, 4, so a
                // 4000x3000 photo loads as about 1000x750.
                options.inSampleSize = 5;
                // decodeFile returns null for files it cannot decode; those are left out.
                this.bitmap = BitmapFactory.decodeFile(this.files[i].getAbsolutePath(), options);
                if (this.bitmap == null) {
                    // For example, five entries of which one is a subfolder or an unreadable file
                    // leave imageCount at 4.
                    this.imageCount--;
                    continue;
                }
                this.bitmaps.add(this.bitmap);
                // The path is added only beside a decoded bitmap, keeping both lists
                // index-aligned.
                this.paths.add(this.files[i].getAbsolutePath());
            }
            // Newest files are shown first
            for (int i = this.bitmaps.size() - 1; i >= 0; i--) {
                this.reversedBitmaps.add(this.bitmaps.get(i));
                this.reversedPaths.add(this.paths.get(i));
            }
        }
    }
}
