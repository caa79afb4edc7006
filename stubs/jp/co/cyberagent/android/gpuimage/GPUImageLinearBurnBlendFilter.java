/*
 * Stand-in for GPUImage's LinearBurn blend filter (see GPUImage): holds its second image only.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLinearBurnBlendFilter extends GPUImageTwoInputFilter {
}
