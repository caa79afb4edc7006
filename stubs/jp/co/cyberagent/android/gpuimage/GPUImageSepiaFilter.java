/*
 * Stand-in for GPUImage's sepia filter (see GPUImage): it has no values and renders nothing.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
}
