package com.ixlarel.mosaicphotoeffects.blureffects;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Sets a filter's own strength from a percentage of its usual range: 0..100 covers the range,
 * larger values go beyond it (e.g. 200 doubles the box blur's size).
 */
public class FilterAdjuster {
    private final GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Filters of other types are left as they are.
     */
    public void adjust(int percent) {
        if (filter instanceof GPUImagePixelationFilter) {
            // Pixel size 1 (no effect) to 100.
            ((GPUImagePixelationFilter) filter).setPixel(range(percent, 1.0f, 100.0f));
        } else if (filter instanceof GPUImageGlassSphereFilter) {
            // Sphere radius as a fraction of the image, 0 to 1.
            ((GPUImageGlassSphereFilter) filter).setRadius(range(percent, 0.0f, 1.0f));
        } else if (filter instanceof GPUImageBoxBlurFilter) {
            // Blur size as a scale of the filter's standard blur, 0 to 1.
            ((GPUImageBoxBlurFilter) filter).setBlurSize(range(percent, 0.0f, 1.0f));
        }
    }

    private static float range(int percent, float start, float end) {
        // Linear: pixelation at 50 % is 99 * 0.5 + 1 = 50.5, and 0 % gives start.
        return (end - start) * percent / 100.0f + start;
    }
}
