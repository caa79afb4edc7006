/*
 * Displays an image produced by one of the app's editors, lets the user share it or rate the app,
 * and lets a rewarded video trigger rewriting the saved file. onCreate sets up the ads and views,
 * then setupToolbarAndImage reads two intent extras. The "view" extra picks the theme color and
 * which editor's static bitmap to hold, and the "uri" extra names the file that is displayed,
 * shared and later overwritten. When a rewarded video pays out, saveBitmapAndReload writes the
 * held bitmap over that file on a worker thread and reloads the view once its progress dialog
 * closes. The rating choice is stored in the "feedBack" preference, so later visits show the
 * more-apps panel instead of the rating panel.
 */
package com.ixlarel.mosaicphotoeffects.ppe;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.AdjustEffectsActivityCenter;
import com.ixlarel.mosaicphotoeffects.main.MainActivity;
import com.ixlarel.mosaicphotoeffects.main.MosaicActivity;
import com.ixlarel.mosaicphotoeffects.scale.ImageSource;
import com.ixlarel.mosaicphotoeffects.scale.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.quareto.adslibrary.AdRequester;
import com.quareto.adslibrary.MoreAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ShareImageActivity extends Activity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Parsed from the "uri" extra in setupToolbarAndImage. Only its path is used, as a plain file
     * path, by display, sharing and the rewrite in saveBitmapAndReload.
     */
    private Uri imageUri = null;
    /**
     * Copied from a static field of the editor named by the "view" extra. No other view type
     * assigns it, so it stays null for those.
     */
    private Bitmap bitmap;
    InterstitialAd interstitialAd;
    private SubsamplingScaleImageView imageView;
    /**
     * The "view" extra. "mosaic", "pip" and "blur" each select a theme color, and any other value
     * selects the history color and hides the watermark bar.
     */
    String viewType;
    AdView adView;
    LinearLayout helpFeedbackLayout;
    LinearLayout instructionsLayout;
    SharedPreferences preferences;
    Typeface customTypeface;
    TextView removeWatermarkView;
    /**
     * All three arrays use the same index order, 0 for bad, 1 for good and 2 for excellent, and
     * onCreate fills them from the layout.
     */
    View feedbackIcons[] = new View[3];
    RelativeLayout useLayouts[] = new RelativeLayout[3];
    TextView feedbackLabels[] = new TextView[3];
    private RewardedVideoAd rewardedVideoAd;


    /**
     * Preloads the interstitial so that shareImage can show it right away; the ad is only shown if
     * it has finished loading by then.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * When true at onResume, the remove-watermark dialog is shown once and the flag is cleared.
     */
    boolean pendingWatermarkRemoval = false;

    /**
     * Runs when a rewarded video pays out. It overwrites the displayed file with the held bitmap,
     * then shows that file again.
     */
    private void saveBitmapAndReload() {
        final ProgressDialog progress = ProgressDialog.show(ShareImageActivity.this, "",
                getString(R.string.plzwait), true);
        // Not cancelable, so the image view cannot be used while the file is being rewritten.
        progress.setCancelable(false);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // The file is rewritten in place at the same path, so the view, and any later
                    // share, reads the new content from the same location.
                    File file = new File(imageUri.getPath());
                    FileOutputStream out = null;
                    try {
                        if (!file.exists())
                            file.createNewFile();
                        out = new FileOutputStream(file);
                        // The bitmap is written as PNG, matching the format the file is then
                        // decoded from.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, out);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        // A write failure is only logged; the dialog still closes, and the view
                        // then reloads whatever the file now holds.
                        e.printStackTrace();
                    }

                    // Keeps the progress dialog on screen for at least one second after the write.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                // Runs on every path through the worker, so the dialog always closes even if the
                // write or the sleep throws. Dialog.dismiss may be called off the main thread
                // because the dialog posts the dismissal to its own thread.
                progress.dismiss();
            }
        });

        thread.start();
        // The reload is done in the dismiss listener, so the image view is touched on the main
        // thread and only after the worker has finished writing.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                try {
                    imageView.setImage(ImageSource.uri(Uri.fromFile(new File(imageUri.getPath()))));
                } catch (OutOfMemoryError w) {
                    w.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.picUpImg).toString(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Builds a mailto URI whose subject is the app name plus a version tag and whose body is a
     * preset message, with each part URI-encoded.
     */
    private void sendFeedbackEmail() {
        String appName = getResources().getString(R.string.app_name);
        String mailToURI = "mailto:support@mailhost.example"
                + "?cc=&subject=" + Uri.encode(appName + " V1.3 5") +
                "&body=" + Uri.encode(getResources().getString(R.string.email_msg));

        // ACTION_SENDTO with a mailto URI resolves only to apps that handle mailto links. If none
        // is installed, ActivityNotFoundException is caught below and shown as a toast.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setData(Uri.parse(mailToURI));
        try {
            // Request code 2299 is shared with the store-review intent, so returning from either
            // one goes through the same branch in onActivityResult.
            startActivityForResult(email, 2299);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ShareImageActivity.this, getResources().getString(R.string.email_error), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Shares the displayed file through a FileProvider content URI with text that promotes the
     * app, then tries to show an interstitial ad.
     */
    private void shareImage() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            File share_image = new File(imageUri.getPath());

            // Sets a generic image type, so the chooser lists every app that accepts images.
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareBody = getResources().getString(R.string.sharetext) + " ";
            shareBody += getResources().getString(R.string.app_name) + ". ";
            shareBody += getResources().getString(R.string.sharetext1) + "\n\n";
            shareBody += "https://play.google.com/store/apps/details?id=" + getPackageName();
            share.putExtra(Intent.EXTRA_TEXT, shareBody);

            // The authority is the package name plus ".provider" and must match the provider
            // declared in the manifest. getUriForFile throws for a file outside the provider's
            // configured paths, and the outer catch swallows that, so nothing is shared.
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName
                    () + ".provider", share_image);

            PackageManager pm = getPackageManager();
            // Permission is granted to every app that can take the send intent, because the
            // chooser target is not known in advance. Sharing only needs read access.
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(share, getString(R.string.share_via)
                    .toString()));

            // Ad fallback order: the platform interstitial if it is loaded; otherwise a cached
            // library interstitial; otherwise a library request, so that an ad is ready the next
            // time. This runs right after the chooser opens, so the ad appears over it.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                if (AdRequester.hasInterstitialResponse()) {
                    AdRequester.showInterstitial(getApplicationContext(),
                            this.getPackageName(), getResources().getString(R.string.dev_name));
                } else {
                    AdRequester adRequester = new AdRequester(getApplicationContext(),
                            this.getPackageName(), getResources().getString(R.string.dev_name));
                    adRequester.requestInterstitial();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from either the feedback email or the store page, the screen switches
        // from the rating panel to the more-apps panel. This gives the same state onCreate sets
        // when the "feedBack" preference is true, and the result code is not checked.
        if (requestCode == 2299) {
            helpFeedbackLayout.setVisibility(View.GONE);
            findViewById(R.id.moreAppAd_rel).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Handles every click listener set in onCreate and setupToolbarAndImage; ids without a
        // case fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_share:
                shareImage();
                break;
            case R.id.btn_more:
                Intent more = new Intent(Intent.ACTION_VIEW);
                more.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(more);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_home:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP brings back an existing main screen, removing
                // the screens above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            // Each rating pair, the visible one and the "_Hide" one, gives the same result. The
            // "_2" drawable marks the chosen icon, and the matching label and call-to-action panel
            // are selected; for example, good uses index 1, good_2 and lay_UseGood.
            case R.id.lay_good:
            case R.id.lay_good_Hide:
                instructionsLayout.setVisibility(View.GONE);
                feedbackIcons[0].setBackgroundResource(R.drawable.bad);
                feedbackIcons[1].setBackgroundResource(R.drawable.good_2);
                feedbackIcons[2].setBackgroundResource(R.drawable.excellent);
                selectFeedbackLabel(R.id.txt_g);
                selectUseLayout(R.id.lay_UseGood);
                break;

            case R.id.lay_bad:
            case R.id.lay_bad_Hide:
                instructionsLayout.setVisibility(View.GONE);
                feedbackIcons[0].setBackgroundResource(R.drawable.bad_2);
                feedbackIcons[1].setBackgroundResource(R.drawable.good);
                feedbackIcons[2].setBackgroundResource(R.drawable.excellent);
                selectFeedbackLabel(R.id.txt_b);
                selectUseLayout(R.id.lay_UseBad);
                break;

            case R.id.lay_excellent:
            case R.id.lay_excellent_Hide:
                instructionsLayout.setVisibility(View.GONE);
                feedbackIcons[0].setBackgroundResource(R.drawable.bad);
                feedbackIcons[1].setBackgroundResource(R.drawable.good);
                feedbackIcons[2].setBackgroundResource(R.drawable.excellent_2);
                selectFeedbackLabel(R.id.txt_e);
                selectUseLayout(R.id.lay_UseExcellent);
                break;
            case R.id.lay_TabGood: {
                // The flag is written with commit(), so it is saved synchronously before the email
                // app takes over. On the next visit onCreate then hides the rating panel.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("feedBack", true);
                editor.commit();
                sendFeedbackEmail();
            }
            break;

            case R.id.lay_TabBad: {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("feedBack", true);
                editor.commit();
                sendFeedbackEmail();
            }
            break;

            // The excellent choice opens the store page instead of the email. It uses the same
            // request code, so the panels also switch when the user comes back.
            case R.id.lay_TabExcelent: {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("feedBack", true);
                editor.commit();
                String packageName = getPackageName();
                Uri storeUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                Intent review = new Intent(Intent.ACTION_VIEW);
                review.setData(storeUri);
                startActivityForResult(review, 2299);
            }
            break;

            case R.id.removewatermark:
                showRemoveWatermarkDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_image);

        // The banner request is made before the network check; with no connection the banner is
        // only hidden, not left unloaded.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        if (!isNetworkAvailable()) {
            adView.setVisibility(View.GONE);
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        loadInterstitialAd();

        // This activity listens for the rewarded ad's events, and the first video is preloaded so
        // it can be shown from the watermark dialog.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // The toolbar title gets this face here, but setupToolbarAndImage, which runs next, sets
        // it again to the lanenar face, and that one is what ends up showing.
        customTypeface = Typeface.createFromAsset(getAssets(), "Quicksand_Regular.otf");
        TextView txtToolbar = (TextView) findViewById(R.id.txt_toolbar);
        txtToolbar.setTypeface(customTypeface);


        // Must run before anything that reads viewType, bitmap or imageUri: the watermark dialog,
        // the reward handler and sharing.
        setupToolbarAndImage();

        Typeface Custom = Typeface.createFromAsset(getAssets(), "lanenar.ttf");

        RelativeLayout good = (RelativeLayout) findViewById(R.id.lay_good);
        good.setOnClickListener(this);

        RelativeLayout bad = (RelativeLayout) findViewById(R.id.lay_bad);
        bad.setOnClickListener(this);

        RelativeLayout excellent = (RelativeLayout) findViewById(R.id.lay_excellent);
        excellent.setOnClickListener(this);

        RelativeLayout good1 = (RelativeLayout) findViewById(R.id.lay_good_Hide);
        good1.setOnClickListener(this);

        RelativeLayout bad1 = (RelativeLayout) findViewById(R.id.lay_bad_Hide);
        bad1.setOnClickListener(this);

        RelativeLayout excellent1 = (RelativeLayout) findViewById(R.id.lay_excellent_Hide);
        excellent1.setOnClickListener(this);

        // The array slots follow the bad, good, excellent order that onClick's drawable changes
        // and selectFeedbackLabel rely on.
        feedbackIcons[0] = findViewById(R.id.img_b);
        feedbackIcons[1] = findViewById(R.id.img_g);
        feedbackIcons[2] = findViewById(R.id.img_e);

        feedbackLabels[0] = (TextView) findViewById(R.id.txt_b);
        feedbackLabels[1] = (TextView) findViewById(R.id.txt_g);
        feedbackLabels[2] = (TextView) findViewById(R.id.txt_e);

        useLayouts[0] = (RelativeLayout) findViewById(R.id.lay_UseBad);
        useLayouts[1] = (RelativeLayout) findViewById(R.id.lay_UseGood);
        useLayouts[2] = (RelativeLayout) findViewById(R.id.lay_UseExcellent);

        // The names and handlers differ: the bad and good tabs both send feedback email, and the
        // excellent tab opens the store page.
        RelativeLayout toSendEmail = (RelativeLayout) findViewById(R.id.lay_TabBad);
        RelativeLayout toReview1 = (RelativeLayout) findViewById(R.id.lay_TabGood);
        RelativeLayout toReview = (RelativeLayout) findViewById(R.id.lay_TabExcelent);
        toSendEmail.setOnClickListener(this);
        toReview1.setOnClickListener(this);
        toReview.setOnClickListener(this);

        helpFeedbackLayout = (LinearLayout) findViewById(R.id.lay_helpFeedback);

        instructionsLayout = (LinearLayout) findViewById(R.id.lay_instructions);

        // Once the user has picked any rating tab, the rating panel is hidden from then on and the
        // more-apps panel takes its place.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (preferences.getBoolean("feedBack", false)) {
            helpFeedbackLayout.setVisibility(View.GONE);
            findViewById(R.id.moreAppAd_rel).setVisibility(View.VISIBLE);
        } else {
            helpFeedbackLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.moreAppAd_rel).setVisibility(View.GONE);
        }


        ((TextView) findViewById(R.id.txt_helpTitle)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt_g)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt_b)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt_e)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt_g_h)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt_b_h)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt_e_h)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt1)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt2)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt3)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt4)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt5)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt6)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt7)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt8)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt9)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txt11)).setTypeface(Custom);
        ((TextView) findViewById(R.id.txtshare)).setTypeface(Custom);
        ((TextView) findViewById(R.id.more)).setTypeface(Custom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rewarded ad's hold on this activity.
        rewardedVideoAd.destroy(this);
    }

    @Override
    public void onPause() {
        // Lifecycle calls are passed on to the rewarded ad so it can pause and resume along with
        // the screen.
        rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the dialog is shown, so it appears only once per setting.
        if (pendingWatermarkRemoval) {
            showRemoveWatermarkDialog();
            pendingWatermarkRemoval = false;
        }

        rewardedVideoAd.resume(this);
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Called by the rewarded ad once the user has earned the reward; this is the only shown
        // path into saveBitmapAndReload.
        saveBitmapAndReload();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts loading the next video once one closes, so another watch is possible without
        // waiting.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }


    /**
     * True only when there is an active network and it reports connected; no active network gives
     * null and thus false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Uses the video ad unit id from resources. Any load failure reaches the empty
     * onRewardedVideoAdFailedToLoad.
     */
    private void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd(getResources().getString(R.string.video_ad_unit_id),
                new AdRequest.Builder().build());
    }

    //initializes layout views
    public void setupToolbarAndImage() {
        // Uses a cached more-apps response if there is one; otherwise it requests a new one.
        MoreAppAd moreAppAd = (MoreAppAd) findViewById(R.id.moreAppAd);
        if (AdRequester.hasMoreAppsResponse()) {
            moreAppAd.fetchMoreApps(getResources().getString(R.string.dev_name));
        } else {
            moreAppAd.requestMoreApps(getPackageName(), getResources().getString(R.string.dev_name));
        }
        // otherAppsView is static on MoreAppAd, so these color settings go to the library's shared
        // view rather than to an instance found in this layout.
        MoreAppAd.otherAppsView.setTextColor(getResources().getColor(R.color.white));
        final RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar);
        final RelativeLayout sideLayout = (RelativeLayout) findViewById(R.id.side_layout);
        final RelativeLayout waterMarkLayout = (RelativeLayout) findViewById(R.id.water_mark_lay);

        // Picks the theme color, and for editor types the bitmap later written by
        // saveBitmapAndReload; for example, "pip" gives pip_color and PipActivity.savedBitmap.
        viewType = getIntent().getStringExtra("view");
        if (viewType.equals("mosaic")) {
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.mosaic_color));
            sideLayout.setBackgroundColor(getResources().getColor(R.color.mosaic_color));
            MoreAppAd.otherAppsView.setBackgroundColor(getResources().getColor(R.color.mosaic_color));
            MoreAppAd.settextcolor(getResources().getColor(R.color.mosaic_color));
            waterMarkLayout.setBackgroundColor(getResources().getColor(R.color.mosaic_color));
            bitmap = MosaicActivity.exportBitmap;
        } else if (viewType.equals("pip")) {
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.pip_color));
            sideLayout.setBackgroundColor(getResources().getColor(R.color.pip_color));
            MoreAppAd.otherAppsView.setBackgroundColor(getResources().getColor(R.color.pip_color));
            MoreAppAd.settextcolor(getResources().getColor(R.color.pip_color));
            waterMarkLayout.setBackgroundColor(getResources().getColor(R.color.pip_color));
            bitmap = PipActivity.savedBitmap;
        } else if (viewType.equals("blur")) {
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.blur_color));
            sideLayout.setBackgroundColor(getResources().getColor(R.color.blur_color));
            MoreAppAd.otherAppsView.setBackgroundColor(getResources().getColor(R.color.blur_color));
            MoreAppAd.settextcolor(getResources().getColor(R.color.blur_color));
            waterMarkLayout.setBackgroundColor(getResources().getColor(R.color.blur_color));
            bitmap = AdjustEffectsActivityCenter.sharedResultBitmap;
        } else {
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.histry_color));
            sideLayout.setBackgroundColor(getResources().getColor(R.color.histry_color));
            MoreAppAd.otherAppsView.setBackgroundColor(getResources().getColor(R.color.histry_color));
            MoreAppAd.settextcolor(getResources().getColor(R.color.histry_color));
            // The history case hides the watermark bar and leaves bitmap unassigned.
            waterMarkLayout.setVisibility(View.GONE);
        }

        imageView = (SubsamplingScaleImageView)
                findViewById(R.id.image);

        try {
            // The extra is parsed as a URI, and only its path is used, turned back into a file URI
            // for the subsampling view.
            imageUri = Uri.parse(getIntent().getStringExtra("uri"));
            imageView.setImage(ImageSource.uri(Uri.fromFile(new File(imageUri.getPath()))));
        } catch (OutOfMemoryError w) {
            w.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.picUpImg).toString(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        removeWatermarkView = (TextView) findViewById(R.id.removewatermark);
        removeWatermarkView.setOnClickListener(this);

        // Reassigns the toolbar title's face, replacing the one onCreate set just before this
        // call.
        Typeface custom = Typeface.createFromAsset(getAssets(), "lanenar.ttf");
        TextView txtToolbar = (TextView) findViewById(R.id.txt_toolbar);
        txtToolbar.setTypeface(custom);
    }


    /**
     * Compares label view ids with the given id: the match turns green and the rest turn black. An
     * id that matches no label leaves all three black.
     */
    public void selectFeedbackLabel(int id) {
        for (int i = 0; i < feedbackLabels.length; i++) {
            if (feedbackLabels[i].getId() == id) {
                feedbackLabels[i].setTextColor(ContextCompat.getColor(this, R.color.green1));
            } else {
                feedbackLabels[i].setTextColor(ContextCompat.getColor(this, R.color.black1));
            }
        }
    }

    /**
     * Builds a new dialog each time it is called, themed to match viewType. For the history type
     * the header and buttons keep their layout colors.
     */
    public void showRemoveWatermarkDialog() {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(R.layout.remove_watermark_dialog);

        RelativeLayout header = (RelativeLayout) dialog.findViewById(R.id.header);
        TextView headerTxt = (TextView) dialog.findViewById(R.id.headertext);
        headerTxt.setTypeface(customTypeface);
        TextView msgTxt = (TextView) dialog.findViewById(R.id.remove_watermark_msg);
        Button no = (Button) dialog.findViewById(R.id.no_thanks);
        Button watchVideo = (Button) dialog.findViewById(R.id.watch_ad);
        msgTxt.setTypeface(customTypeface);
        no.setTypeface(customTypeface);
        watchVideo.setTypeface(customTypeface);

        if (viewType.equals("mosaic")) {
            header.setBackgroundColor(getResources().getColor(R.color.mosaic_color));
            no.setBackgroundColor(getResources().getColor(R.color.mosaic_color));
            watchVideo.setBackgroundColor(getResources().getColor(R.color.mosaic_color));
        } else if (viewType.equals("pip")) {
            header.setBackgroundColor(getResources().getColor(R.color.pip_color));
            no.setBackgroundColor(getResources().getColor(R.color.pip_color));
            watchVideo.setBackgroundColor(getResources().getColor(R.color.pip_color));
        } else if (viewType.equals("blur")) {
            header.setBackgroundColor(getResources().getColor(R.color.blur_color));
            no.setBackgroundColor(getResources().getColor(R.color.blur_color));
            watchVideo.setBackgroundColor(getResources().getColor(R.color.blur_color));
        }

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        watchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first dialog is closed before the video or the notice is shown, so the two
                // are never on screen together.
                dialog.dismiss();
                // A loaded video is shown, and its reward later leads to onRewarded. Otherwise a
                // load is started and a no-internet notice is shown, so the user can try again
                // once the load finishes.
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                } else {
                    loadRewardedVideoAd();
                    final Dialog dialogP = new Dialog(ShareImageActivity.this,
                            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                    dialogP.setContentView(R.layout.exitalert_dialog);
                    dialogP.setCancelable(true);
                    TextView headertxt = (TextView) dialogP.findViewById(R.id.header_text);
                    headertxt.setTypeface(customTypeface);
                    TextView msgtxt = (TextView) dialogP.findViewById(R.id.msg);
                    msgtxt.setTypeface(customTypeface);
                    Button yesbtn = (Button) dialogP.findViewById(R.id.yes);
                    yesbtn.setTypeface(customTypeface);
                    Button nobtn = (Button) dialogP.findViewById(R.id.no);
                    nobtn.setTypeface(customTypeface);
                    Resources resources = getResources();
                    headertxt.setText(resources.getString(R.string.no_internet));
                    msgtxt.setText(getResources().getString(R.string.check_internet));
                    nobtn.setText(resources.getString(R.string.ok));

                    // The notice is informational, so only one button is kept, relabeled as OK,
                    // and it just closes the notice.
                    yesbtn.setVisibility(View.GONE);
                    RelativeLayout headerdialog = (RelativeLayout) dialogP.findViewById(R.id.header_rel);

                    if (viewType.equals("mosaic")) {
                        headerdialog.setBackgroundColor(getResources().getColor(R.color.mosaic_color));
                        nobtn.setBackgroundColor(getResources().getColor(R.color.mosaic_color));
                        yesbtn.setBackgroundColor(getResources().getColor(R.color.mosaic_color));

                    } else if (viewType.equals("pip")) {
                        headerdialog.setBackgroundColor(getResources().getColor(R.color.pip_color));
                        nobtn.setBackgroundColor(getResources().getColor(R.color.pip_color));
                        yesbtn.setBackgroundColor(getResources().getColor(R.color.pip_color));

                    } else if (viewType.equals("blur")) {
                        headerdialog.setBackgroundColor(getResources().getColor(R.color.blur_color));
                        nobtn.setBackgroundColor(getResources().getColor(R.color.blur_color));
                        yesbtn.setBackgroundColor(getResources().getColor(R.color.blur_color));

                    }

                    nobtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View v) {
                            dialogP.dismiss();
                        }
                    });
                    dialogP.show();
                }
            }
        });

        dialog.show();
    }


    /**
     * Shows the call-to-action panel whose id matches and hides the other two; for example,
     * lay_UseBad shows index 0 and hides indices 1 and 2.
     */
    public void selectUseLayout(int id) {
        for (int i = 0; i < useLayouts.length; i++) {
            if (useLayouts[i].getId() == id) {
                useLayouts[i].setVisibility(View.VISIBLE);
            } else {
                useLayouts[i].setVisibility(View.GONE);
            }
        }
    }


}
