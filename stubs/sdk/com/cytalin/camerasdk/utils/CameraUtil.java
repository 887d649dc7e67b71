// Stand-in for the camera SDK's CameraUtil: the context the SDK keeps (set by PhotoModule.init, cleared
// by the host), and the NV21-to-ARGB conversion the SDK stand-ins share.
package com.cytalin.camerasdk.utils;

import android.content.Context;

public class CameraUtil {

    public static Context sContext;

    /**
     * Converts the part [left, right) x [top, bottom) of an NV21 frame (width x height, even width)
     * into outWidth x outHeight ARGB pixels, row-major, by nearest-pixel sampling; mirror flips it
     * left to right. BT.601 YUV to RGB.
     */
    public static int[] nv21ToArgb(byte[] nv21, int width, int height, int left, int top, int right,
                                   int bottom, int outWidth, int outHeight, boolean mirror) {
        int[] argb = new int[outWidth * outHeight];
        int frameSize = width * height;
        int boxWidth = right - left;
        int boxHeight = bottom - top;
        for (int oy = 0; oy < outHeight; oy++) {
            int y = top + oy * boxHeight / outHeight;
            for (int ox = 0; ox < outWidth; ox++) {
                int x = left + (mirror ? outWidth - 1 - ox : ox) * boxWidth / outWidth;
                int lum = nv21[y * width + x] & 0xFF;
                int uv = frameSize + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                int r = clamp(lum + (int) (1.402f * v));
                int g = clamp(lum - (int) (0.344f * u + 0.714f * v));
                int b = clamp(lum + (int) (1.772f * u));
                argb[oy * outWidth + ox] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
