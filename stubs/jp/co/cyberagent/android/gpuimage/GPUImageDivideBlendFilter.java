/*
 * Stand-in for GPUImage's Divide blend filter (see GPUImage): holds its second image only.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDivideBlendFilter extends GPUImageTwoInputFilter {
}
