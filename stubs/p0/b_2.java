/*
 * Stand-in for the ads builder that MosaicApplication calls (an ad service that is not here): it
 * keeps the unit ids it is given and loads nothing.
 */
package p0;

import android.content.Context;

public class b_2 {
    private String bannerId, interstitialId, nativeId, videoId;
    private i0.a_2 listener;

    private b_2() {
    }

    public static b_2 u(Context context, boolean testMode, String packageName) {
        return new b_2();
    }

    public b_2 l(String bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    public b_2 n(String interstitialId) {
        this.interstitialId = interstitialId;
        return this;
    }

    public b_2 o(String nativeId) {
        this.nativeId = nativeId;
        return this;
    }

    public b_2 p(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public b_2 m(i0.a_2 listener) {
        this.listener = listener;
        return this;
    }

    public b_2 k() {
        return this;
    }
}
