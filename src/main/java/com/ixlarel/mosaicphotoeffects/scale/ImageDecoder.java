/*
 * Contract for decoding the image at a Uri into a whole Bitmap, using a Context, with failures
 * reported as checked exceptions.
 */
package com.ixlarel.mosaicphotoeffects.scale;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface ImageDecoder {
    public abstract Bitmap decode(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;
}
