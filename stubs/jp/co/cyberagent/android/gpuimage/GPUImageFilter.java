/*
 * Stand-in for GPUImage's filter base class: filters are only held, never rendered (see GPUImage).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
