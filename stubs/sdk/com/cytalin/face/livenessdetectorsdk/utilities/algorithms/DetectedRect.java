// Stand-in for the face SDK's detected-region rectangle: where a face was found in a picture, in pixels.
package com.cytalin.face.livenessdetectorsdk.utilities.algorithms;

public class DetectedRect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public DetectedRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
