/*
 * Stand-in for GPUImage's colour invert filter (see GPUImage): it has no values and renders nothing.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {
}
