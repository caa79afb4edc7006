package com.ixlarel.mosaicphotoeffects;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Image files, pixels and waiting for background work, for the tests. */
public final class TestImages {
    private TestImages() {
    }

    /** Writes a w x h picture of one colour as a JPEG (or PNG when the name ends in .png). */
    public static File writeImage(File file, int color, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 does not matter for PNG; JPEG stays lossy, so colours read back may
            // differ slightly.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Puts a file where the pictures' folder is, so that no picture can be saved there. */
    public static void blockSaveFolder() throws IOException {
        // The folder the saved-pictures tests read from.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Mosaic Photo Effects");
        // The folder must already exist: listFiles gives null otherwise.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // A directory can only be deleted once empty, hence the files first.
        folder.delete();
        // A plain file with the folder's name makes any write inside it fail.
        folder.createNewFile();
    }

    /** The bitmap an ImageView shows. */
    public static Bitmap bitmapOf(ImageView view) {
        // Fails with a ClassCastException unless the view shows a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Runs the main looper until done holds, giving background threads up to 10 s. */
    public static void waitFor(BooleanSupplier done) {
        // 200 rounds of 50 ms make the 10 s.
        for (int i = 0; i < 200; i++) {
            // Runs what background threads posted to the main thread before checking.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
