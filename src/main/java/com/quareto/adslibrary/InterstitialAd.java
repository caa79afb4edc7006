/*
 * Shows a full-screen interstitial ad activity. It reads the developer name and host package from
 * the launching intent, then runs AdLoadTask, which takes the JSON ad list from AdRequester, drops
 * ads for apps already installed and picks one at random. The chosen ad's image is loaded with
 * Glide behind an animated placeholder, and an impression hit sent through Volley stores its
 * numeric reply in adId. Tapping the image sends a click hit with that stored id and opens the ad
 * URL, or opens the developer's Play Store page when no ad was chosen; the close button or an
 * empty result ends the activity.
 */
package com.quareto.adslibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterstitialAd extends Activity {
    Button closeButton;
    ImageView adImageView;

    /**
     * adUrl and adPackageName are filled by AdLoadTask on its background thread, and adUrl staying
     * null is what routes an image tap to the developer page. devName and packageName come from
     * intent extras and are null when those extras are absent.
     */
    String adPackageName=null,adUrl=null,devName=null,packageName=null;
    /**
     * Server-issued number taken from the impression reply by setAdId; it stays 0 until such a
     * reply parses, and the click hit is only sent while it is above 0.
     */
    int adId=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView because a window feature cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.activity_interstitial);
        closeButton=(Button)findViewById(IdRes.close);
        adImageView=(ImageView)findViewById(IdRes.image);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // A missing extra leaves devName or packageName null rather than throwing; a null
        // packageName later suppresses the impression hit.
        try {
            devName=getIntent().getStringExtra("dev_name");
            packageName=getIntent().getStringExtra("package_name");

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        try {
            // execute runs onPreExecute synchronously on the UI thread, so the blocking progress
            // dialog is already showing before onCreate returns.
            AdLoadTask loadAds = new AdLoadTask();
            loadAds.execute();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adUrl==null)
                {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + devName));
                        startActivity(intent);
                        finish();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try {
                        // Click hit: sends the stored server id as Id with Ad_Id 0 and a
                        // single-space package, so it is skipped when the impression reply never
                        // arrived or did not parse.
                        if(adId>0)
                        {
                            recordAnalytics(getApplicationContext(),adId,0," ");
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // CATEGORY_BROWSABLE limits resolution to activities that accept browsable
                        // links, which fits a URL that comes from the server.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(adUrl));
                        startActivity(intent);
                        finish();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads and chooses the ad. Its own adId field shadows the activity's adId, so inside this
     * class a bare adId means the selected ad's id, not the server-issued one.
     */
    class AdLoadTask extends AsyncTask<String,String,Void>
    {
        /**
         * Built with the activity as context, so the task must be created while the activity is
         * alive; the dialog is dismissed in both onPostExecute and onCancelled.
         */
        private ProgressDialog progressDialog=new ProgressDialog(InterstitialAd.this);
        String responseJson=null;
        String debugLog="";
        String adImageUrl=null;
        int adId;
        @Override
        protected Void doInBackground(String... strings) {
            // responseJson is read in onPreExecute; when it is null the task cancels itself and
            // closes the activity, and onCancelled then dismisses the dialog.
            if(responseJson!=null)
            {
                try
                {
                    // parse the ad list, skipping apps that are already installed
                    JSONObject obj = new JSONObject(responseJson);
                    // optJSONArray gives null when "data" is absent; the resulting exception is
                    // caught below, adImageUrl stays null and onPostExecute closes the activity.
                    JSONArray adArray = obj.optJSONArray("data");
                    // Four parallel lists kept in step, one entry per eligible ad, so a single
                    // index selects the matching id, image, package and URL.
                    ArrayList<Integer> adIds=new ArrayList<Integer>();
                    ArrayList<String> adImages=new ArrayList<String>();
                    ArrayList<String> packageNames=new ArrayList<String>();
                    ArrayList<String> urls=new ArrayList<String>();
                    for(int i=0;i<adArray.length();i++)
                    {
                        JSONObject singleAd=adArray.getJSONObject(i);
                        if(!isPackageInstalled(singleAd.optString("Package_Name").toString()))
                        {
                            adIds.add(singleAd.optInt("Id"));
                            adImages.add(singleAd.optString("Ad_Image").toString());
                            packageNames.add(singleAd.optString("Package_Name").toString());
                            urls.add(singleAd.optString("URL").toString());
                        }
                    }
                    if(adImages.size()>0)
                    {
                        // nextInt(n) returns 0 to n-1; with three eligible ads it yields 0, 1 or
                        // 2, and that same index reads all four lists. If every listed app is
                        // installed the lists are empty and no ad is chosen.
                        int randomIndex=new Random().nextInt(adImages.size());
                        adId=adIds.get(randomIndex);
                        adImageUrl=adImages.get(randomIndex).toString();
                        // adPackageName and adUrl are written to the activity from the background
                        // thread; the click handler later reads adUrl.
                        adPackageName=packageNames.get(randomIndex).toString();
                        adUrl=urls.get(randomIndex).toString();
                        debugLog=debugLog+"From Ad "+randomIndex+" : \n Package_Name= "+adPackageName+" \n Ad_image= "+adImageUrl;
                        Log.e("Data",debugLog);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                this.cancel(true);
                finish();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task requests nothing itself; it only parses whatever getInterstitialResponse
            // returns at this moment.
            responseJson=AdRequester.getInterstitialResponse();
            progressDialog.setMessage(getResources().getString(StringRes.loadingads));
            // With setCancelable(false) the back key does not cancel the dialog, so the cancel
            // listener below fires only when cancel() is called on the dialog directly.
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    AdLoadTask.this.cancel(true);
                }
            });
        }

        @Override
        protected void onCancelled() {
            // A task that cancels itself never reaches onPostExecute, which dismisses the dialog.
            progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            Log.i("Data: ",debugLog);
            // A non-null image URL is the sign that an ad was chosen; otherwise the activity
            // closes.
            if (adImageUrl != null) {
                try {
                    if(packageName!=null)
                    {
                        // Impression hit: Id is the activity's server-issued id (0 on a first
                        // show) and Ad_Id is this task's selected ad id. Its numeric reply
                        // replaces the activity's adId for the later click hit.
                        recordAnalytics(getApplicationContext(),InterstitialAd.this.adId,this.adId,packageName);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    // Twelve 60 ms frames make a 720 ms loop that serves as the placeholder while
                    // the ad image downloads; setOneShot(false) keeps it repeating.
                    AnimationDrawable loadingAnimation = new AnimationDrawable();
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading1),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading2),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading3),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading4),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading5),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading6),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading7),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading8),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading9),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading10),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading11),60);
                    loadingAnimation.addFrame(getResources().getDrawable(DrawableRes.adloading12),60);
                    loadingAnimation.start();
                    loadingAnimation.setOneShot(false);
                    // Loading with the application context keeps the request from being tied to
                    // this activity's lifecycle; error_image1 is shown if the download fails.
                    Glide.with(getApplicationContext())
                            .load(adImageUrl)
                            .placeholder(loadingAnimation)
                            .crossFade()
                            .error(DrawableRes.error_image1)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // On failure the error drawable is stretched to fill the
                                    // parent; returning false lets Glide still place it in the
                                    // view.
                                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                                    adImageView.setLayoutParams(layoutParams);
                                    adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    if (e != null) {
                                        e.printStackTrace();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // The same stretch applies on success, and FIT_XY ignores the
                                    // aspect ratio; returning false leaves setting the drawable
                                    // and the crossfade to Glide.
                                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                                    adImageView.setLayoutParams(layoutParams);
                                    adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    return false;
                                }
                            })
                            .into(adImageView);
                }
                catch(Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch(NullPointerException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else {
                finish();
            }
        }
    }

    /**
     * Sends one analytics GET through the shared Volley queue. Callers pass (server id, ad id,
     * package) for an impression and (server id, 0, " ") for a click.
     */
    public void recordAnalytics(Context context,int id,int ad_id,String pkg)
    {
        RequestQueue requestQueue= AdRequester.getRequestQueue(context);
        String url="https://ads.example/webservices/InHouseAds/InterstitialAnalytics.php?Id="+id+"&Ad_Id="+ad_id+"&Package_Name="+pkg;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Response Received
                try {
                    // The reply body is expected to be a bare integer, for example "57\n" becomes
                    // 57 and is stored as adId; a non-numeric reply is logged and adId is left
                    // unchanged.
                    setAdId(Integer.parseInt(response.replaceAll("\n", "")));

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.e("Analytics Response", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Analytics Response", "Error While getting Analytics Response: " + error.toString());
                // Error in request
            }
        });

        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Called from the Volley reply; it overwrites the activity's adId, not the task's shadowing
     * field.
     */
    public void setAdId(int id)
    {
        adId=id;
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false; GET_ACTIVITIES only adds detail to the returned info, which is discarded.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            getApplicationContext().getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
