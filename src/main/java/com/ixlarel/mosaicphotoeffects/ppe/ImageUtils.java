package com.ixlarel.mosaicphotoeffects.ppe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers shared by the editors: decoding a picked image at about the size it is shown,
 * fitting a bitmap into a box and cutting square thumbnails.
 */
public class ImageUtils {

    /**
     * Decodes the image behind uri, halving it while both sides stay at least the requested size.
     * A Uri without a scheme is a plain file path, as the gallery picker hands them over. Returns
     * null when the image cannot be read.
     */
    public static Bitmap decodeUriToBitmap(Context context, Uri uri, float reqWidth, float reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, and allocates no pixels.
            options.inJustDecodeBounds = true;
            // decode opens a fresh stream on every call, so the bounds pass does not use up the
            // stream of the real decode.
            decode(context, uri, options);
            options.inSampleSize = 1;
            // The sample size only doubles while both halved sides still reach the request. For
            // 4000 x 3000 asked at 1000 x 700 it goes 1, 2, 4 and stops before 500 x 375, giving
            // 1000 x 750.
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                    && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decode(context, uri, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A Uri with no scheme is opened as a file path. Every other Uri goes through the
     * ContentResolver.
     */
    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }

    /**
     * Scales the bitmap up or down, keeping its aspect ratio, until it just fits maxWidth x maxHeight.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // A scale below 1 shrinks and above 1 enlarges. max(1, ...) keeps a very thin side from
        // rounding to 0, which createScaledBitmap rejects.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * The centre of the bitmap, cut to the width / height ratio and scaled to exactly that size.
     */
    public static Bitmap createThumbnail(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }
}
