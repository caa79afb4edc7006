package com.ixlarel.mosaicphotoeffects.main;

import android.app.Application;

import com.ixlarel.mosaicphotoeffects.R;

import p0.b_2;

public class MosaicApplication extends Application {

    public b_2 ads;

    @Override
    public void onCreate() {
        super.onCreate();

        // Built once per process in onCreate and kept in a public field, so other components reach
        // it through the Application instance.
        ads = b_2.u(this,
                isTestMode(),
                getPackageName())
                .l(getString(R.string.banner_ad_unit_id))
                .n(getString(R.string.interstitial_ad_unit_id))
                .o(getString(R.string.native_ad_unit_id))
                .p(getString(R.string.video_ad_unit_id))
                .m(new i0.a_2())
                .k();
    }

    /**
     * Always false here; its result is passed as the second argument of the builder call in
     * onCreate.
     */
    public boolean isTestMode(){
        return false;
    }
}
