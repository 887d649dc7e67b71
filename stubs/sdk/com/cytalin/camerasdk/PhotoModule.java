// Stand-in for the camera SDK's PhotoModule, over android.hardware.Camera: it opens the camera the host
// names in its intent extras, shows the preview in the given SurfaceView and hands each NV21 preview
// frame to a CameraPreviewDataCallback on the given Handler.
package com.cytalin.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cytalin.camerasdk.utils.CameraUtil;

import java.io.IOException;
import java.util.List;

public class PhotoModule {
    private static final String TAG = PhotoModule.class.getSimpleName();
    /** The id of the camera to open (the host puts the id of the camera with the facing it wants). */
    private static final String EXTRA_CAMERA_ID = "android.intent.extras.CAMERA_FACING";
    private static final String EXTRA_MAX_PREVIEW_WIDTH = "max-preview-width";
    private static final String EXTRA_TARGET_PREVIEW_RATIO = "target-preview-ratio";

    private Activity mActivity;
    private View mPreviewView;
    private int mCameraId = -1;
    private int mMaxPreviewWidth = 1920;
    private float mTargetPreviewRatio = 16f / 9f;
    private Camera mCamera;
    private CameraManager.CameraProxy mCameraProxy;
    private CameraManager.CameraPreviewDataCallback mDataCallback;
    private Handler mDataHandler;
    private SurfaceHolder.Callback mSurfaceCallback;
    /** Set between the system's surfaceCreated and surfaceDestroyed. */
    private boolean mSurfaceReady;

    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            final CameraManager.CameraPreviewDataCallback callback = mDataCallback;
            final CameraManager.CameraProxy proxy = mCameraProxy;
            final int cameraId = mCameraId;
            if (data == null || callback == null || proxy == null || mDataHandler == null) {
                return;
            }
            mDataHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPreviewFrame(data, proxy, cameraId);
                }
            });
        }
    };

    public void init(Activity activity, View previewView) {
        mActivity = activity;
        mPreviewView = previewView;
        CameraUtil.sContext = activity;
        Intent intent = activity.getIntent();
        mCameraId = intent.getIntExtra(EXTRA_CAMERA_ID, -1);
        mMaxPreviewWidth = intent.getIntExtra(EXTRA_MAX_PREVIEW_WIDTH, mMaxPreviewWidth);
        mTargetPreviewRatio = intent.getFloatExtra(EXTRA_TARGET_PREVIEW_RATIO, mTargetPreviewRatio);
    }

    /** This stand-in shows the preview as the camera gives it; plane mode changes nothing. */
    public void setPlaneMode(boolean planeMode, boolean showPlane) {
    }

    /** Without an id from the host, the first back-facing camera is used. */
    public void onStart() {
        if (mCameraId >= 0) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mCameraId = i;
                return;
            }
        }
    }

    public void onResume() {
        if (mCamera != null) {
            return;
        }
        if (mCameraId < 0) {
            Log.w(TAG, "no camera to open");
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(getDisplayOrientation());
            mCameraProxy = new CameraManager.CameraProxy(mCamera);
            if (mDataCallback != null) {
                mCamera.setPreviewCallback(mPreviewCallback);
            }
            startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open camera " + mCameraId, e);
            releaseCamera();
        }
    }

    public void onPause() {
        releaseCamera();
    }

    public void onStop() {
        releaseCamera();
        if (mSurfaceCallback != null && mPreviewView instanceof SurfaceView) {
            ((SurfaceView) mPreviewView).getHolder().removeCallback(mSurfaceCallback);
            mSurfaceCallback = null;
        }
        mSurfaceReady = false;
        mDataCallback = null;
        mDataHandler = null;
        mActivity = null;
    }

    public void setPreviewDataCallback(CameraManager.CameraPreviewDataCallback callback, Handler handler) {
        mDataCallback = callback;
        mDataHandler = handler;
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback == null ? null : mPreviewCallback);
        }
    }

    /** Starts at once when the preview surface exists, else when the system has created it. */
    private void startPreview() {
        SurfaceHolder holder = mPreviewView instanceof SurfaceView ? ((SurfaceView) mPreviewView).getHolder() : null;
        if (holder != null && !mSurfaceReady && (holder.getSurface() == null || !holder.getSurface().isValid())) {
            if (mSurfaceCallback == null) {
                mSurfaceCallback = new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder h) {
                        mSurfaceReady = true;
                        if (mCamera != null) {
                            startPreview();
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder h) {
                        mSurfaceReady = false;
                    }
                };
                holder.addCallback(mSurfaceCallback);
            }
            return;
        }
        try {
            if (holder != null) {
                mCamera.setPreviewDisplay(holder);
            }
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start the preview", e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** The size no wider than the maximum whose ratio is closest to the target; the wider on a tie. */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            if (size.width > mMaxPreviewWidth || size.height <= 0) {
                continue;
            }
            if (best == null) {
                best = size;
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - mTargetPreviewRatio);
            float bestDiff = Math.abs((float) best.width / best.height - mTargetPreviewRatio);
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
            }
        }
        return best;
    }

    /** The documented recipe for Camera.setDisplayOrientation. */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int degrees = 90 * mActivity.getWindowManager().getDefaultDisplay().getRotation();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
