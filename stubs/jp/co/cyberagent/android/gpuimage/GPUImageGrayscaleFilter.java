/*
 * Stand-in for GPUImage's grayscale filter (see GPUImage): it has no values and renders nothing.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
