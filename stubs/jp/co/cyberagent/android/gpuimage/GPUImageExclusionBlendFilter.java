/*
 * Stand-in for GPUImage's Exclusion blend filter (see GPUImage): holds its second image only.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExclusionBlendFilter extends GPUImageTwoInputFilter {
}
