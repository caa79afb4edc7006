/*
 * Stand-in for GPUImage's Darken blend filter (see GPUImage): holds its second image only.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDarkenBlendFilter extends GPUImageTwoInputFilter {
}
