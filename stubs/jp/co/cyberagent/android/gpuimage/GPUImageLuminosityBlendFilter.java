/*
 * Stand-in for GPUImage's Luminosity blend filter (see GPUImage): holds its second image only.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLuminosityBlendFilter extends GPUImageTwoInputFilter {
}
