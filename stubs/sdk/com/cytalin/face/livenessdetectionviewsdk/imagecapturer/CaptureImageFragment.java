// Stand-in for the face SDK's image-capture fragment, over android.hardware.Camera: a back-camera
// preview and a "拍照" button, built in code. The picture (the camera's JPEG, or the last preview frame
// where the camera gives no JPEG data) goes to OnImageCaptured on the UI thread; for the ID card's front
// (mode 0) with the portrait it finds on the card (the largest skin-toned region, a plain stand-in of the
// SDK's face detector), else with null.
package com.cytalin.face.livenessdetectionviewsdk.imagecapturer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cytalin.camerasdk.utils.CameraUtil;
import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;
import com.cytalin.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.ImageUtil;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.PackageNameManager;

import java.io.IOException;

public class CaptureImageFragment extends Fragment {
    public static String TAG = CaptureImageFragment.class.getSimpleName();
    private static final String ARG_CAPTURE_MODE = "capture_mode";
    private static final int MODE_IDCARD_FRONT = 0;
    /** The id the capture button takes from the host's resources, when the host defines it. */
    private static final String CAPTURE_BUTTON_ID_NAME = "cytalin_capture_image_button";

    private Activity mActivity;
    private OnImageCapturedEventListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SurfaceView mPreviewView;
    private Button mCaptureButton;
    private SurfaceHolder.Callback mSurfaceCallback;
    private Camera mCamera;
    private int mDisplayOrientation;
    private volatile byte[] mLastFrame;
    private int mFrameWidth;
    private int mFrameHeight;
    private boolean mCapturing;

    public static CaptureImageFragment newInstance(AccessInfo accessInfo, int captureMode) {
        CaptureImageFragment fragment = new CaptureImageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CAPTURE_MODE, captureMode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setArgs(Activity activity, OnImageCapturedEventListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        mPreviewView = new SurfaceView(context);
        root.addView(mPreviewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCaptureButton = new Button(context);
        mCaptureButton.setText("拍照");
        int id = PackageNameManager.isPackageNameSet() ? getResources().getIdentifier(CAPTURE_BUTTON_ID_NAME,
                "id", PackageNameManager.getPackageName()) : 0;
        mCaptureButton.setId(id != 0 ? id : View.generateViewId());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(mCaptureButton, lp);
        mCaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSurfaceCallback != null) {
            mPreviewView.getHolder().removeCallback(mSurfaceCallback);
            mSurfaceCallback = null;
        }
    }

    private void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras() && cameraId < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
            }
        }
        mCaptureButton.setEnabled(false);
        if (cameraId < 0) {
            Log.w(TAG, "no back camera");
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
            int degrees = 90 * getActivity().getWindowManager().getDefaultDisplay().getRotation();
            mDisplayOrientation = (info.orientation - degrees + 360) % 360;
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            // The JPEG comes upright, as the screen shows the preview.
            parameters.setRotation(mDisplayOrientation);
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(mDisplayOrientation);
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mFrameWidth = size == null ? 0 : size.width;
            mFrameHeight = size == null ? 0 : size.height;
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    mLastFrame = data;
                }
            });
            startPreview();
            mCaptureButton.setEnabled(true);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open camera " + cameraId, e);
            releaseCamera();
        }
    }

    /** Starts at once when the preview surface exists, else when it is created. */
    private void startPreview() {
        SurfaceHolder holder = mPreviewView.getHolder();
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            if (mSurfaceCallback == null) {
                mSurfaceCallback = new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder h) {
                        if (mCamera != null) {
                            startPreview();
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder h) {
                    }
                };
                holder.addCallback(mSurfaceCallback);
            }
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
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
        mCapturing = false;
    }

    private void capture() {
        if (mCamera == null || mCapturing) {
            return;
        }
        mCapturing = true;
        mCaptureButton.setEnabled(false);
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    onPicture(data);
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture failed", e);
            onPicture(null);
        }
    }

    private void onPicture(byte[] jpeg) {
        byte[] frame = mLastFrame;
        if ((jpeg == null || jpeg.length == 0) && frame != null) {
            jpeg = frameToJpeg(frame, mFrameWidth, mFrameHeight);
        }
        if (jpeg == null || jpeg.length == 0) {
            Context context = getActivity() != null ? getActivity() : mActivity;
            if (context != null) {
                Toast.makeText(context, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
            }
            mCapturing = false;
            if (mCamera != null) {
                startPreview();
                mCaptureButton.setEnabled(true);
            }
            return;
        }
        final byte[] picture = jpeg;
        final boolean findPortrait = getArguments() != null
                && getArguments().getInt(ARG_CAPTURE_MODE, MODE_IDCARD_FRONT) == MODE_IDCARD_FRONT;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DetectedRect rect = findPortrait ? findPortrait(picture) : null;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCapturing = false;
                        if (mListener != null) {
                            mListener.OnImageCaptured(picture, rect);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /** A preview frame (NV21) as a JPEG turned like the camera's own pictures; null if it is no frame. */
    private byte[] frameToJpeg(byte[] nv21, int width, int height) {
        if (width <= 0 || height <= 0 || width % 2 != 0 || height % 2 != 0 || nv21.length < width * height * 3 / 2) {
            return null;
        }
        int[] argb = CameraUtil.nv21ToArgb(nv21, width, height, 0, 0, width, height, width, height, false);
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        return ImageUtil.convertBitmapToJPEGByteArray(ImageUtil.getRotateBitmap(bitmap, mDisplayOrientation), 90);
    }

    /**
     * The portrait on the card: the largest connected skin-toned region (on a grid of 4-pixel
     * cells) that is face-sized (at least 2% of the picture) and taller than wide, or null. A
     * portrait picture is looked at turned by 270 degrees, as the host lays it flat
     * (BitmapUtils.scaleBitmapToFit), and the rect is in that picture.
     */
    private static DetectedRect findPortrait(byte[] jpeg) {
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (picture == null) {
            return null;
        }
        if (picture.getWidth() < picture.getHeight()) {
            picture = ImageUtil.getRotateBitmap(picture, 270);
        }
        int cell = 4;
        int cols = picture.getWidth() / cell;
        int rows = picture.getHeight() / cell;
        boolean[] skin = new boolean[cols * rows];
        for (int i = 0; i < skin.length; i++) {
            int c = picture.getPixel((i % cols) * cell + cell / 2, (i / cols) * cell + cell / 2);
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            skin[i] = r > 95 && g > 40 && b > 20 && r > g + 15 && r > b && r - Math.min(g, b) > 15;
        }
        int[] best = null;
        int[] stack = new int[skin.length];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) {
                continue;
            }
            // Flood fill: cells, then the region's bounds in cells.
            int[] region = {0, cols, rows, -1, -1};
            int top = 0;
            stack[top++] = start;
            skin[start] = false;
            while (top > 0) {
                int i = stack[--top];
                int x = i % cols, y = i / cols;
                region[0]++;
                region[1] = Math.min(region[1], x);
                region[2] = Math.min(region[2], y);
                region[3] = Math.max(region[3], x);
                region[4] = Math.max(region[4], y);
                int[] next = {x > 0 ? i - 1 : -1, x < cols - 1 ? i + 1 : -1, y > 0 ? i - cols : -1, y < rows - 1 ? i + cols : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n]) {
                        skin[n] = false;
                        stack[top++] = n;
                    }
                }
            }
            if (best == null || region[0] > best[0]) {
                best = region;
            }
        }
        if (best == null || best[0] * 50 < cols * rows || best[4] - best[2] <= best[3] - best[1]) {
            return null;
        }
        return new DetectedRect(best[1] * cell, best[2] * cell, (best[3] + 1) * cell, (best[4] + 1) * cell);
    }
}
