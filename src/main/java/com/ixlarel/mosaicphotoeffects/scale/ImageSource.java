package com.ixlarel.mosaicphotoeffects.scale;

import android.net.Uri;

/**
 * The picture a SubsamplingScaleImageView shows: a Uri the view's decoder reads.
 */
public final class ImageSource {
    /**
     * Only classes of this package read the Uri, through the package-private getUri.
     */
    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }

    Uri getUri() {
        return uri;
    }
}
