/*
 * Stand-in for GPUImage's glass sphere filter (see GPUImage): holds the radius set on it only.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGlassSphereFilter extends GPUImageFilter {
    private float radius = 0.25f;

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
