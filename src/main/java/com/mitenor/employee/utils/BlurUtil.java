package com.mitenor.employee.utils;

import android.graphics.Bitmap;

/**
 * Blur for the profile header background, in plain Java so it can run on any thread without a
 * Context. The picture is first shrunk, since only a soft background is wanted.
 */
public class BlurUtil {
    private static final int MAX_SIZE = 200;
    private static final int RADIUS = 6;

    /** 高斯模糊(三次方框模糊近似)，返回新的图片，原图不变 */
    public static Bitmap convertToBlur(Bitmap src) {
        // Shrinks so the longer side is at most 200 and never enlarges: 1000×600 gives 0.2 and
        // 200×120.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(src.getWidth(), src.getHeight()));
        // At least 1 px each way, so a thin picture never gives a zero size.
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        // Each pass reads one buffer and writes the other, transposed.
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three box blurs approximate a Gaussian; each pair of calls brings the data back to w×h
        // order in pixels.
        for (int i = 0; i < 3; i++) {
            blurRows(pixels, tmp, w, h);
            // The data is transposed here, so width and height swap.
            blurRows(tmp, pixels, h, w);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with its RADIUS neighbours on either side along its row (edges repeat)
     * and writes the result transposed, so calling it twice blurs both ways.
     */
    private static void blurRows(int[] in, int[] out, int w, int h) {
        int div = 2 * RADIUS + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                // The first window repeats the edge pixel for positions left of 0, and the last
                // one for rows shorter than the window.
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                // >>> keeps alpha from taking the sign bit; a 13-pixel sum is at most 3315.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // A sliding sum: the pixel entering on the right is added and the one leaving on
                // the left taken off, so the cost per pixel does not grow with RADIUS.
                int pIn = in[row + Math.min(x + RADIUS + 1, w - 1)];
                int pOut = in[row + Math.max(x - RADIUS, 0)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
