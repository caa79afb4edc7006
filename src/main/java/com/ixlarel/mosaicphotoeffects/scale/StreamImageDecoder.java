package com.ixlarel.mosaicphotoeffects.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the whole picture with BitmapFactory from the stream the ContentResolver opens, so file
 * and content Uris both work. Returns null when the data is not a picture.
 */
public class StreamImageDecoder implements ImageDecoder {
    @Override
    public Bitmap decode(Context context, Uri uri) throws IOException {
        // The ContentResolver opens file, content and android.resource Uris alike.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // Closed in finally, so a failed decode does not leave the stream open.
            in.close();
        }
    }
}
