/*
 * Contract for region-based decoding. init takes a Context and a Uri and returns a Point.
 * decodeRegion returns a Bitmap for a Rect at a given sample size. isReady and recycle report and
 * end the decoder's lifecycle.
 */
package com.ixlarel.mosaicphotoeffects.scale;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

public interface ImageRegionDecoder {
    public abstract Bitmap decodeRegion(Rect rect, int sampleSize);

    public abstract Point init(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    public abstract boolean isReady();

    public abstract void recycle();
}
