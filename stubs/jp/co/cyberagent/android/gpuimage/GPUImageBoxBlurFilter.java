/*
 * Stand-in for GPUImage's box blur filter (see GPUImage): holds the blur size set on it only.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private float blurSize = 1.0f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
