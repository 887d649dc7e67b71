// Stand-in for the face SDK's SWIG proxy of the native image configuration: where the ID card lies in
// the camera preview and the size of the image the captor hands out.
package com.cytalin.face.idcardcaptorsdk.nativecode.session_manager;

import java.util.concurrent.atomic.AtomicLong;

public class ImageForVerifyConf {
    private static final AtomicLong sNextPtr = new AtomicLong(1);

    private final long swigCPtr = sNextPtr.getAndIncrement();
    final int previewWidth;
    final int previewHeight;
    final int outWidth;
    final int outHeight;
    /** Share of the preview width that the card box spans (the screen's vertical axis). */
    final float boxWidthRatio;
    /** Offset of the card box along the preview height, as a share of it (the screen's horizontal axis). */
    final float boxTopRatio;
    final int previewOrientation;
    final int rotateAngle;
    final boolean mirror;

    public ImageForVerifyConf(int previewWidth, int previewHeight, int outWidth, int outHeight,
                              float boxWidthRatio, float boxTopRatio, int previewOrientation,
                              int rotateAngle, boolean mirror) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.boxWidthRatio = boxWidthRatio;
        this.boxTopRatio = boxTopRatio;
        this.previewOrientation = previewOrientation;
        this.rotateAngle = rotateAngle;
        this.mirror = mirror;
    }

    public static long getCPtr(ImageForVerifyConf obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public int getPreRotationDegree() {
        return rotateAngle;
    }

    /**
     * The card box in preview pixels {left, top, right, bottom}: boxWidthRatio of the width, centred,
     * and the height less boxTopRatio at both sides (the guide frame is centred on a portrait screen
     * over a landscape preview).
     */
    int[] getCardBox() {
        int boxWidth = Math.max(1, Math.min(previewWidth, Math.round(boxWidthRatio * previewWidth)));
        int top = Math.max(0, Math.min((previewHeight - 1) / 2, Math.round(boxTopRatio * previewHeight)));
        int left = (previewWidth - boxWidth) / 2;
        return new int[]{left, top, left + boxWidth, previewHeight - top};
    }

    @Override
    public String toString() {
        return "ImageForVerifyConf{preview=" + previewWidth + "x" + previewHeight + ", out=" + outWidth
                + "x" + outHeight + ", boxWidthRatio=" + boxWidthRatio + ", boxTopRatio=" + boxTopRatio
                + ", orientation=" + previewOrientation + ", rotate=" + rotateAngle + ", mirror=" + mirror + "}";
    }
}
