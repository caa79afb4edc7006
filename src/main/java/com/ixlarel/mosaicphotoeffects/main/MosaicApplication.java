/*
 * Builds the app-wide ads object once, in onCreate, and keeps it in a public field that other
 * components can read through the Application instance. Banner, interstitial, native and video
 * unit ids come from string resources.
 */
package com.ixlarel.mosaicphotoeffects.main;

import android.app.Application;

import com.ixlarel.mosaicphotoeffects.R;

import ads.AdsBuilder;
import ads.AdsListener;

public class MosaicApplication extends Application {

    public AdsBuilder ads;

    @Override
    public void onCreate() {
        super.onCreate();

        ads = AdsBuilder.create(this,
                isTestMode(),
                getPackageName())
                .setBannerId(getString(R.string.banner_ad_unit_id))
                .setInterstitialId(getString(R.string.interstitial_ad_unit_id))
                .setNativeId(getString(R.string.native_ad_unit_id))
                .setVideoId(getString(R.string.video_ad_unit_id))
                .setListener(new AdsListener())
                .build();
    }

    /**
     * Always returns false, so onCreate always passes false to AdsBuilder.create.
     */
    public boolean isTestMode(){
        return false;
    }
}
