// Stand-in for the face SDK's image-capture listener, called on the UI thread.
package com.cytalin.face.livenessdetectionviewsdk.imagecapturer;

import com.cytalin.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;

public interface OnImageCapturedEventListener {
    /** image is a JPEG; rect is the face found in it, or null. */
    void OnImageCaptured(byte[] image, DetectedRect rect);
}
