package app.imaging;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The effects of the effect picker, by index (ThumbnailIds.positionIndexes). Index 0 is the plain
 * filter, which leaves the picture as it is.
 */
public class FilterUtils {

    public static GPUImageFilter createFilter(Context context, int index) {
        // Every index other than 1 to 4, including 0, gets the plain filter.
        switch (index) {
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            case 4:
                // 2.0 is the contrast the filter is built with.
                return new GPUImageContrastFilter(2.0f);
            default:
                return new GPUImageFilter();
        }
    }
}
