/*
 * Stand-in for GPUImage's pixelation filter (see GPUImage): holds the pixel size set on it only.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel = 1.0f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }
}
