package app.image.blur.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Blur, logo and save helpers of the editors. Saved pictures go to DCIM/Mosaic Photo Effects, the
 * folder the saved-history screen lists.
 */
public class BitmapBlurHelper {

    /**
     * A Gaussian-like blur: the bitmap is shrunk by scale, box-blurred three times in each direction
     * with the given radius and brought back to its own size.
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        // At least 1 px each way, so a tiny scale still gives a bitmap, e.g. 1000x800 at 0.25 is
        // 250x200.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        // This holds the image turned by a quarter between the two blurRows calls.
        int[] turned = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // With radius 0 or less the picture is only shrunk and enlarged again.
        if (radius > 0) {
            for (int pass = 0; pass < 3; pass++) {
                blurRows(pixels, turned, width, height, radius);
                // Width and height are swapped, so this blurs the columns and turns the image
                // back. After each pass, pixels holds it upright again.
                blurRows(turned, pixels, height, width, radius);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    // Averages each row over 2 * radius + 1 pixels and writes the result turned by a quarter, so
    // a second call blurs the columns.
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            // A, R, G, B sums of the window, in that order.
            long[] sum = new long[4];
            for (int i = -radius; i <= radius; i++) {
                // Pixels past the row's ends count as the end pixel. With radius 2 at x 0, pixel 0
                // counts three times, then pixels 1 and 2.
                add(sum, in[row + Math.min(Math.max(i, 0), width - 1)], 1);
            }
            for (int x = 0; x < width; x++) {
                // Written at the turned place, column x becomes row x.
                out[x * height + y] = (int) (sum[0] / size) << 24 | (int) (sum[1] / size) << 16
                        | (int) (sum[2] / size) << 8 | (int) (sum[3] / size);
                // The window slides by one: the next pixel on the right comes in and the leftmost
                // goes out, both clamped to the row.
                add(sum, in[row + Math.min(x + radius + 1, width - 1)], 1);
                add(sum, in[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void add(long[] sum, int color, int sign) {
        // The unsigned shift keeps alpha 0..255 rather than negative.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }

    /**
     * The picture with the logo drawn 10 px in from its bottom-right corner, the logo shrunk with
     * its aspect ratio kept when it does not fit.
     */
    public static Bitmap mergeLogo(Bitmap picture, Bitmap logo) {
        Bitmap merged = picture.copy(Bitmap.Config.ARGB_8888, true);
        // The scale is at most 1, so the logo is never enlarged. A 400 px wide logo on a 300 px
        // picture gets 0.75.
        float scale = Math.min(1f, Math.min((float) picture.getWidth() / logo.getWidth(),
                (float) picture.getHeight() / logo.getHeight()));
        float right = picture.getWidth() - 10, bottom = picture.getHeight() - 10;
        new Canvas(merged).drawBitmap(logo, null,
                new RectF(right - logo.getWidth() * scale, bottom - logo.getHeight() * scale, right, bottom), null);
        return merged;
    }

    /**
     * Writes the bitmap as a JPEG into DCIM/Mosaic Photo Effects, tells the media scanner and
     * returns the file's path.
     */
    public static String saveImage(Context context, Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Mosaic Photo Effects");
        // This creates the folder if it is missing.
        dir.mkdirs();
        // The file names differ by the millisecond of saving.
        File file = new File(dir, "Blur_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the JPEG encoder's highest.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Without the scan, the gallery may not list the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    public static Typeface loadTypeface(Context context, String assetName) {
        return Typeface.createFromAsset(context.getAssets(), assetName);
    }
}
