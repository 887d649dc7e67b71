// Stand-in for the camera SDK's CameraManager: the preview-frame callback type and the camera proxy
// that PhotoModule hands to it.
package com.cytalin.camerasdk;

import android.hardware.Camera;

public class CameraManager {

    /** Receives each NV21 preview frame, on the Handler given to PhotoModule.setPreviewDataCallback. */
    public interface CameraPreviewDataCallback {
        void onPreviewFrame(byte[] data, CameraProxy camera, int cameraId);
    }

    /**
     * The camera as a frame callback sees it. The parameters are a copy taken once the preview was
     * set up, so they can be read on any thread, also after the camera is released.
     */
    public static class CameraProxy {
        private final Camera.Parameters mParameters;

        public CameraProxy(Camera camera) {
            mParameters = camera.getParameters();
        }

        public Camera.Parameters getParameters() {
            return mParameters;
        }
    }
}
