package com.ixlarel.mosaicphotoeffects.blureffects;

import android.graphics.Bitmap;

/**
 * The "line" blur: each pixel is smeared along the line towards a point, over a length that grows
 * with its distance from that point, so the picture streaks outwards and stays sharp at the point.
 */
public class CircleBlurHelper {
    /**
     * Samples i = 0 to 15. The first is the pixel itself, and the last is 15 * strength of the way
     * to the point.
     */
    private static final int SAMPLES = 16;

    /**
     * Returns a blurred copy of source. Each pixel averages SAMPLES pixels taken on the way to
     * (x, y), the i-th at i * strength of the distance; with strength 0.02 the streak covers 30 %
     * of the distance, e.g. 30 px for a pixel 100 px away and under 1 px within 3 px.
     */
    public static Bitmap blurAroundPoint(Bitmap source, float x, float y, float strength) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int py = 0; py < height; py++) {
            // A negative strength takes the samples away from the point instead.
            float stepY = (y - py) * strength;
            for (int px = 0; px < width; px++) {
                float stepX = (x - px) * strength;
                // Int sums are enough: at most 16 * 255 per channel.
                int a = 0, r = 0, g = 0, b = 0;
                for (int i = 0; i < SAMPLES; i++) {
                    // Adding 0.5 rounds to the nearest pixel; positions past the bitmap repeat its
                    // edge pixel.
                    int sx = Math.min(Math.max((int) (px + stepX * i + 0.5f), 0), width - 1);
                    int sy = Math.min(Math.max((int) (py + stepY * i + 0.5f), 0), height - 1);
                    int color = in[sy * width + sx];
                    a += color >>> 24;
                    r += color >> 16 & 0xff;
                    g += color >> 8 & 0xff;
                    b += color & 0xff;
                }
                out[py * width + px] = (a / SAMPLES) << 24 | (r / SAMPLES) << 16 | (g / SAMPLES) << 8
                        | (b / SAMPLES);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
