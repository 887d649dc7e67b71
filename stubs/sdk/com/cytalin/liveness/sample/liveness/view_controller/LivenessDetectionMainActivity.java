// Stand-in for the face SDK's liveness detection screen; the SDK's liveness engine and its action checks
// are not here. It opens the front camera (android.hardware.Camera) in onCreate, and once verification
// starts it takes a few preview frames and packs them, as JPEG, into LivenessDetectionFrames. Every
// callback comes on the main thread.
package com.cytalin.liveness.sample.liveness.view_controller;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytalin.camerasdk.utils.CameraUtil;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LivenessDetectionMainActivity extends Activity {
    private static final String TAG = LivenessDetectionMainActivity.class.getSimpleName();
    private static final int FRAMES_NEEDED = 3;
    private static final long VERIFICATION_TIMEOUT_MS = 10000;
    /** onLivenessFail code: no preview frame came before the timeout. */
    private static final int ERROR_NO_FRAMES = 1;
    private static final int JPEG_QUALITY = 80;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<byte[]> mFrames = new ArrayList<>();
    private SurfaceView mPreviewView;
    private TextView mHintView;
    private Camera mCamera;
    private int mFrameWidth;
    private int mFrameHeight;
    private boolean mVerifying;
    /** Set between the system's surfaceCreated and surfaceDestroyed. */
    private boolean mSurfaceReady;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            finishVerification();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mPreviewView = new SurfaceView(this);
        mPreviewView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                mSurfaceReady = true;
                if (mCamera != null && mVerifying) {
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
        });
        root.addView(mPreviewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mHintView = new TextView(this);
        mHintView.setTextColor(Color.WHITE);
        mHintView.setBackgroundColor(0x99000000);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setText("正在打开摄像头");
        root.addView(mHintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        try {
            openFrontCamera();
        } catch (RuntimeException e) {
            releaseCamera();
            onInitializeFail(e);
            return;
        }
        onInitializeSucc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMainHandler.removeCallbacks(mTimeout);
        mVerifying = false;
        releaseCamera();
    }

    public void onInitializeSucc() {
        mHintView.setText("请正对屏幕");
    }

    public void onInitializeFail(Throwable t) {
        mHintView.setText("无法打开前置摄像头");
    }

    /** Takes FRAMES_NEEDED preview frames, or what comes before the timeout, then reports. */
    public void startVerification() {
        if (mVerifying) {
            return;
        }
        mVerifying = true;
        mFrames.clear();
        if (mCamera == null) {
            finishVerification();
            return;
        }
        mHintView.setText("请保持不动");
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFrame(data);
                    }
                });
            }
        });
        startPreview();
        mMainHandler.postDelayed(mTimeout, VERIFICATION_TIMEOUT_MS);
    }

    public void onLivenessSuccess(LivenessDetectionFrames livenessDetectionFrames) {
        mHintView.setText("验证完成");
    }

    public void onLivenessFail(int retCode, LivenessDetectionFrames livenessDetectionFrames) {
        mHintView.setText("验证失败");
    }

    private void openFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras() && cameraId < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }
        if (cameraId < 0) {
            throw new RuntimeException("no front camera");
        }
        mCamera = Camera.open(cameraId);
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        mCamera.setParameters(parameters);
        int degrees = 90 * getWindowManager().getDefaultDisplay().getRotation();
        mCamera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        mFrameWidth = size == null ? 0 : size.width;
        mFrameHeight = size == null ? 0 : size.height;
    }

    /** Starts at once when the preview surface exists, else when the system has created it. */
    private void startPreview() {
        SurfaceHolder holder = mPreviewView.getHolder();
        if (!mSurfaceReady && (holder.getSurface() == null || !holder.getSurface().isValid())) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start the preview", e);
        }
    }

    private void onFrame(byte[] data) {
        if (!mVerifying || data == null || data.length < mFrameWidth * mFrameHeight * 3 / 2) {
            return;
        }
        mFrames.add(data);
        if (mFrames.size() >= FRAMES_NEEDED) {
            finishVerification();
        }
    }

    private void finishVerification() {
        if (!mVerifying) {
            return;
        }
        mVerifying = false;
        mMainHandler.removeCallbacks(mTimeout);
        releaseCamera();
        LivenessDetectionFrames frames = new LivenessDetectionFrames();
        if (mFrames.isEmpty()) {
            onLivenessFail(ERROR_NO_FRAMES, frames);
            return;
        }
        frames.verificationPackageFull = pack(mFrames);
        mFrames.clear();
        onLivenessSuccess(frames);
    }

    /** The frames as JPEG: an int count, then per frame an int length and the bytes. */
    private byte[] pack(List<byte[]> nv21Frames) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(nv21Frames.size());
            for (byte[] nv21 : nv21Frames) {
                int[] argb = CameraUtil.nv21ToArgb(nv21, mFrameWidth, mFrameHeight, 0, 0, mFrameWidth,
                        mFrameHeight, mFrameWidth, mFrameHeight, false);
                byte[] jpeg = ImageUtil.convertARGBDataToJpegByteArray(argb, mFrameWidth, mFrameHeight, JPEG_QUALITY);
                out.writeInt(jpeg == null ? 0 : jpeg.length);
                if (jpeg != null) {
                    out.write(jpeg);
                }
            }
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "cannot pack the frames", e);
        }
        return bytes.toByteArray();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
