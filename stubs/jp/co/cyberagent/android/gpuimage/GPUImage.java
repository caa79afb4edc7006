/*
 * Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), which renders filters with OpenGL on a
 * GPU that is not here. It keeps the image and the filter it is given and hands the image back
 * unfiltered.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void requestRender() {
    }

    /**
     * Hands back the image unfiltered, unlike GPUImage, which renders the filter.
     */
    public Bitmap getBitmapWithFilterApplied() {
        return image;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap;
    }
}
