/*
 * Stand-in for the ads builder that MosaicApplication calls (an ad service that is not here): it
 * keeps the unit ids it is given and loads nothing.
 */
package ads;

import android.content.Context;

public class AdsBuilder {
    private String bannerId, interstitialId, nativeId, videoId;
    private AdsListener listener;

    private AdsBuilder() {
    }

    public static AdsBuilder create(Context context, boolean testMode, String packageName) {
        return new AdsBuilder();
    }

    public AdsBuilder setBannerId(String bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    public AdsBuilder setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
        return this;
    }

    public AdsBuilder setNativeId(String nativeId) {
        this.nativeId = nativeId;
        return this;
    }

    public AdsBuilder setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public AdsBuilder setListener(AdsListener listener) {
        this.listener = listener;
        return this;
    }

    public AdsBuilder build() {
        return this;
    }
}
