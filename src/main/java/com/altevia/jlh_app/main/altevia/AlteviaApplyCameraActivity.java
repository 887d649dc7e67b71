/*
 * Runs a full-screen capture screen for identity card photos using the legacy
 * android.hardware.Camera API. The launch intent's IMGTYPE extra picks the guide overlay and the
 * starting camera. onResume and the switch button go through selectAndOpenCamera, which opens a
 * camera and hands it to configureCamera for picture size, rotation, focus and preview on the
 * SurfaceView's holder. captureState separates preview (0) from a taken picture (1): the shutter
 * button or camera key calls takePicture, MyPictureCallback stores the JPEG bytes in pictureBundle
 * and switches the buttons to review mode, cancel either retakes or closes, and enter crops,
 * re-encodes and returns the image to the caller. surfaceDestroyed and onDestroy release the
 * camera.
 */
package com.altevia.jlh_app.main.altevia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.utils.BitmapUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 拍照
 */
public class AlteviaApplyCameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Field bindings filled by ButterKnife.bind in onCreate; they are null until then.
     */
    @Bind(R.id.camera_surfaceView)
    SurfaceView surfaceView;
    @Bind(R.id.camera_txt_enter)
    TextView txtEnter;

    @Bind(R.id.camera_img_takepicture)
    ImageView imgTakepicture;

    @Bind(R.id.camera_txt_cancel)
    TextView txtCancel;

    @Bind(R.id.camera_img_style)
    ImageView imgStyle;

    @Bind(R.id.camera_img_cameraTrans)
    ImageView imgCameraTrans;

    /**
     * These values come in through the "IMGTYPE" extra. Only TYPE_FRONT_HOLD changes behaviour
     * beyond the overlay image: it picks the front camera first and its value, 20, is passed as a
     * flag to BitmapUtils.cropBitmapForScreen.
     */
    public static final int TYPE_FRONT = 10;//身份证正面图
    public static final int TYPE_FRONT_HOLD = 20;//身份证手持图
    public static final int TYPE_BACK = 30;//身份证反面图

    /**
     * Holder of surfaceView; surfaceDestroyed sets it to null and onResume fetches it again before
     * reopening a camera.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * The currently open camera, or null when none is open or opening failed; releaseCamera closes
     * it and clears the field.
     */
    private Camera camera;
    /**
     * 0 while previewing, 1 from the moment takePicture is requested until a retake or camera
     * switch; it gates the shutter, enter and cancel actions.
     */
    private int captureState = 0;   //标记是否完成了拍照
    private Camera.Parameters cameraParams = null;
    /**
     * Holds the last picture's bytes under key "bytes"; created on the first capture, then cleared
     * and refilled on later ones.
     */
    private Bundle pictureBundle = null;
    private Intent launchIntent;
    private int imgType = 0;    //拍照类型
    /**
     * Whether the open camera faces back. selectAndOpenCamera opens the camera facing opposite to
     * this flag, so the flag also steers which camera the next open picks.
     */
    private boolean isBackCamera = false;
    /**
     * Index passed to the last successful Camera.open; reset to 0 when opening fails.
     */
    private int cameraId = 0;
    private DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AlteviaApplyCameraActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_camera_activity);
        // Binding must come before initAll, which touches surfaceView, txtEnter and imgStyle.
        ButterKnife.bind(this);
        initAll();
    }

    private void initAll() {
        initHook();
        initSurface();
        bindListeners();
    }

    private void initHook() {
    }

    private void initSurface() {
        launchIntent = getIntent();
        surfaceHolder = surfaceView.getHolder();
        // SURFACE_TYPE_PUSH_BUFFERS is what camera preview surfaces needed on early platform
        // versions; later versions ignore this setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(this);
        // Reads IMGTYPE after the holder is set up; for TYPE_FRONT_HOLD this sets isBackCamera, so
        // the first open in onResume picks the front camera.
        readImgType(launchIntent);
        // Confirm stays hidden until a picture exists.
        txtEnter.setVisibility(View.INVISIBLE);
    }

    private void bindListeners() {
        txtEnter.setOnClickListener(this);
        imgTakepicture.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        imgCameraTrans.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens a camera only when none is held, so resuming with a camera already open keeps it.
        // After surfaceDestroyed the holder is null and its callback is removed, so both are
        // restored before opening.
        if (hasCameraFeature(this) && camera == null) {
            if (surfaceHolder == null) {
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceHolder.setKeepScreenOn(true);
                surfaceHolder.addCallback(this);
            }
            selectAndOpenCamera(surfaceHolder);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switch button: opens the camera facing the other way and resets any review state.
            case R.id.camera_img_cameraTrans:
                selectAndOpenCamera(surfaceHolder);
                break;
            case R.id.camera_txt_cancel:
                // Cancel doubles as retake. In state 1 it restarts the preview and re-applies
                // rotation and focus; in state 0 it closes the screen.
                imgStyle.setVisibility(View.VISIBLE);
                imgTakepicture.setVisibility(View.VISIBLE);
                txtEnter.setVisibility(View.INVISIBLE);
                if (captureState == 1) {
                    if (camera == null) {
                        // 表示出现异常情况，应该提示用户当前操作无效或者关闭页面
                    } else {
                        captureState = 0;
                        camera.startPreview();
                        camera.cancelAutoFocus();
                        cameraParams = camera.getParameters();
                        cameraParams.setRotation(getDisplayRotation(this));
                        if (isBackCamera && cameraParams.getSupportedFocusModes()
                                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        camera.setParameters(cameraParams);
                        txtCancel.setText("取消");
                        imgCameraTrans.setVisibility(View.VISIBLE);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.camera_img_takepicture:
                // captureState is set to 1 right after the request, before the callback arrives,
                // so a second tap cannot start another capture.
                if (captureState == 0) {
                    if (camera == null) {
                        // 表示出现异常情况，应该提示用户当前操作无效或者关闭页面
                    } else {
                        camera.takePicture(null, null, new MyPictureCallback());
                        captureState = 1;
                    }
                }
                break;
            case R.id.camera_txt_enter:
                // Enter acts only in review state; it returns the stored bytes through
                // returnImageData, which finishes the activity.
                if (captureState != 1)
                    break;
                if (pictureBundle == null)
                    Toast.makeText(getApplicationContext(), "bundle null", Toast.LENGTH_SHORT).show();
                else {
                    try {
                        returnImageData(pictureBundle.getByteArray("bytes"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 拍照
     */
    private final class MyPictureCallback implements Camera.PictureCallback {
        /**
         * Receives the JPEG data, since it is passed as the third takePicture argument. It reuses
         * one Bundle across captures so enter reads the latest picture, stops the preview to
         * freeze the view, and switches the controls to review mode.
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (pictureBundle == null) {
                pictureBundle = new Bundle();
            } else {
                pictureBundle.clear();
            }
            pictureBundle.putByteArray("bytes", data);
            imgTakepicture.setVisibility(View.INVISIBLE);
            txtCancel.setVisibility(View.VISIBLE);
            captureState = 1;
            // The parameter named camera shadows the field, hence the outer-class qualifier.
            AlteviaApplyCameraActivity.this.camera.stopPreview();
            imgStyle.setVisibility(View.GONE);
            txtCancel.setText("重拍");
            txtEnter.setVisibility(View.VISIBLE);
            imgCameraTrans.setVisibility(View.GONE);
        }
    }

    /**
     * Applies picture size, rotation and focus before attaching the preview surface and starting
     * preview. A null camera, or an IOException from setPreviewDisplay, shows a toast and finishes
     * the activity.
     */
    private void configureCamera(Camera camera, SurfaceHolder surfaceHolder) {
        try {
            if (camera != null) {
                cameraParams = camera.getParameters();
                cameraParams.setRotation(getDisplayRotation(this));
                // chooseBestSize picks the supported size closest to the screen dimensions.
                Camera.Size pictureSize = chooseBestSize(cameraParams.getSupportedPictureSizes());
                cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
                // Continuous-picture focus is requested only for the back camera and only if it is
                // listed as supported; setParameters throws on values the camera rejects.
                if (isBackCamera && cameraParams.getSupportedFocusModes()
                        .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(cameraParams);
                camera.setPreviewDisplay(surfaceHolder);
                camera.setDisplayOrientation(getDisplayRotation(this));
                camera.startPreview();
                camera.cancelAutoFocus();
            } else {
                TooltipUtils.showToast(this, "无法打开摄像头，请检查是否开启了拍照相关权限");
                finish();
            }
        } catch (IOException exception) {
            TooltipUtils.showToast(this, "无法打开摄像头，请检查是否开启了拍照相关权限");
            finish();
        }
    }

    private boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature
                (PackageManager.FEATURE_CAMERA);
    }

    // 设置拍照的快捷键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the camera key, so that key is consumed; other keys defer to the
        // superclass.
        boolean takeFlag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
                // getRepeatCount() == 0 ignores auto-repeat while the key is held, and the state
                // check prevents overlapping captures.
                if (captureState == 0 && camera != null && event.getRepeatCount() == 0) {
                    camera.takePicture(null, null, new MyPictureCallback());
                    captureState = 1;
                }
                takeFlag = true;
                break;
            case KeyEvent.KEYCODE_BACK://返回按键，
                // In review state, back behaves like the retake button: it makes the controls
                // visible, runs the cancel handler and returns false.
                if (captureState != 0) {
                    imgTakepicture.setVisibility(View.VISIBLE);
                    txtCancel.setVisibility(View.VISIBLE);
                    txtCancel.performClick();
                    break;
                }
                // In preview state the screen closes, then control continues into default, so the
                // superclass still sees the key.
                finish();
            default:
                takeFlag = super.onKeyDown(keyCode, event);
                break;
        }
        return takeFlag;
    }

    //检查是否可以保存到sdcard中
    public boolean hasStoragePermission() {
        // All three must hold: both storage permissions granted and the SD card mounted.
        return CommonUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                CommonUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                CommonUtils.isSdCardMounted();
    }

    /**
     * Steps: decode, apply BitmapUtils.cropBitmapForScreen, then WEBP at quality 90. The bitmap is
     * recycled only after compress has consumed it. The caller gets the bytes under "ImgData" with
     * result code 40002.
     */
    public void returnImageData(byte[] data) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The last flag is true only for the hand-held ID photo; isBackCamera tells the crop which
        // camera took the picture.
        bitmap = BitmapUtils.cropBitmapForScreen(bitmap, isBackCamera, TYPE_FRONT_HOLD == imgType);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // 将图片流以WEBP格式输出 压缩比例90%
        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, b);
        bitmap.recycle();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ImgData", b.toByteArray());
        setResult(40002, returnIntent);
        b.flush();
        b.close();
        finish();
    }

    public void saveImageFile(byte[] data) throws IOException {
        // Same decode and crop as returnImageData, but it writes the result to external storage
        // and returns the file path under "ImgPath" with the same result code 40002.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        bitmap = BitmapUtils.cropBitmapForScreen(bitmap, isBackCamera, TYPE_FRONT_HOLD == imgType);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        // The name has second resolution (14 digits from yyyyMMddHHmmss), so two saves in the same
        // second target the same file and the later write replaces it.
        String filename = sdf.format(date) + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory() + "/altevia/jlh/image");
        if (!file.exists()) {
            // mkdirs creates the whole directory chain; its result is not checked, so a failure
            // shows up when the file stream is opened.
            file.mkdirs();
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // 将图片流以WEBP格式输出 压缩比例90%
        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, b);
        File pictureFile = new File(file, filename);
        FileOutputStream fileStream = new FileOutputStream(pictureFile);
        // The finally block closes the file stream even if write or flush throws.
        try {
            fileStream.write(b.toByteArray());
            fileStream.flush();
        } finally {
            fileStream.close();
        }
        bitmap.recycle();

        // From KITKAT on, a scan-file broadcast is sent for the storage root; older versions get
        // the media-mounted broadcast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendBroadcastAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(Environment.getExternalStorageDirectory()));
        } else {
            sendBroadcastAction(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment
                    .getExternalStorageDirectory()));
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ImgPath", Environment.getExternalStorageDirectory() + "/altevia/jlh/image"
                + File.separator + filename);
        setResult(40002, returnIntent);
        finish();
    }

    public void sendBroadcastAction(String action, Uri uri) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int arg1, int arg2, int arg3) {
        // Keeps the latest holder, since surfaceDestroyed may have cleared the field.
        this.surfaceHolder = surfaceHolder;
        if (surfaceHolder.getSurface() != null) {
            try {
                // Preview is stopped before reconfiguring for the new surface. Any exception here,
                // including one caused by a null camera, shows a toast and finishes the activity.
                camera.stopPreview();
            } catch (Exception e) {
                TooltipUtils.showToast(this, "无法打开摄像头，请检查是否开启了拍照相关权限");
                finish();
            }
            configureCamera(camera, surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releases the camera because its preview surface is gone.
        releaseCamera();
        this.surfaceHolder.removeCallback(this);
        this.surfaceHolder = null;
        // Flips the flag because selectAndOpenCamera opens the camera opposite to it. Example:
        // with the back camera open the flag is true, destroy sets it to false, and the next
        // resume opens the back camera again.
        isBackCamera = !isBackCamera;
    }

    /**
     * Opens the camera at index and records it in cameraId. On any failure cameraId becomes 0, a
     * toast is shown, finish is requested and null is returned, so callers must check for null.
     */
    private Camera openCamera(int index) {
        Camera ca = null;
        try {
            ca = Camera.open(index);
            cameraId = index;
        } catch (Exception exception) {
            cameraId = 0;
            ca = null;
        } finally {
            if (ca == null) {
                TooltipUtils.showToast(this, "无法打开摄像头，请检查是否开启了拍照相关权限");
                finish();
            }
        }
        return ca;
    }

    private void selectAndOpenCamera(SurfaceHolder surfaceHolder) {
        // Every camera open resets the UI and captureState to preview, dropping any review state.
        imgStyle.setVisibility(View.VISIBLE);
        imgTakepicture.setVisibility(View.VISIBLE);
        txtEnter.setVisibility(View.INVISIBLE);
        txtCancel.setText("取消");
        imgCameraTrans.setVisibility(View.VISIBLE);
        captureState = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();

        // With a single camera, index 0 is opened and treated as the back camera, so the switch
        // button simply reopens it.
        if (numberOfCameras == 1) {
            //表示手机有一个摄像头
            releaseCamera();
            camera = openCamera(0);
            if (camera != null) {
                isBackCamera = true;
                configureCamera(camera, surfaceHolder);
            }
        } else {
            // With several cameras, the first camera whose facing is opposite to isBackCamera is
            // opened and the flag is flipped. Example: a false flag finds the first
            // CAMERA_FACING_BACK. If no camera matches, the current camera stays open untouched.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (isBackCamera) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // The previous camera is released first, so at most one camera is held.
                        releaseCamera();
                        camera = openCamera(i);
                        if (camera != null) {
                            isBackCamera = false;
                            configureCamera(camera, surfaceHolder);
                        }
                        break;
                    }
                } else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        releaseCamera();
                        camera = openCamera(i);
                        if (camera != null) {
                            isBackCamera = true;
                            configureCamera(camera, surfaceHolder);
                        }
                        break;
                    }
                }
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clears the preview callback before stopping and releasing, then nulls the field so
            // later null checks see no camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Maps display rotation to camera degrees, used both for the saved picture's rotation and for
     * the preview's display orientation. ROTATION_0 (portrait) gives 90, ROTATION_90 gives 0,
     * ROTATION_180 gives 270, ROTATION_270 gives 180, and any other value gives 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 90;
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
        }
        return 0;
    }

    /**
     * 根据当前手机屏幕的宽度，选择合适的拍照尺寸
     */
    private Camera.Size chooseBestSize(List<Camera.Size> sizes) {
        // Starts from the first listed size, so sizes must not be empty.
        Camera.Size best = sizes.get(0);

        // Swap the requested dimensions when the first size and the screen
        // differ in orientation
        int requestedWidth;
        int requestedHeight;
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        requestedWidth = size.x;
        requestedHeight = size.y;

        // Example: for a 1080x1920 portrait screen and a first size of 4000x3000 landscape, the
        // request becomes 1920x1080.
        if ((best.width > best.height) && (requestedWidth < requestedHeight) ||
                (best.width < best.height) && (requestedWidth > requestedHeight)) {
            requestedWidth = size.y;
            requestedHeight = size.x;
        }
        // Each ratio is the relative distance of one dimension from the request; 4000x3000 against
        // 1920x1080 gives about 1.083 and 1.778, a sum of 2.861.
        float bestRatioWidth = Math.abs(1 - (float) best.width / requestedWidth);
        float bestRatioHeight = Math.abs(1 - (float) best.height / requestedHeight);

        for (Camera.Size s : sizes) {
            // If we find the requested one, return it.
            if (requestedWidth == s.width && requestedHeight == s.height) {
                return s;
            }

            float ratioWidth = Math.abs(1 - (float) s.width / requestedWidth);
            float ratioHeight = Math.abs(1 - (float) s.height / requestedHeight);

            // A size replaces best only when its summed ratios are lower, which also means at
            // least one ratio improved. Example: 1600x1200 gives about 0.167 and 0.111, a sum of
            // 0.278 against 2.861, so it wins.
            if (!(ratioWidth < bestRatioWidth) && !(ratioHeight < bestRatioHeight) ||
                    !(ratioWidth + ratioHeight < bestRatioWidth + bestRatioHeight)) {
                continue;
            }

            best = s;
            bestRatioWidth = ratioWidth;
            bestRatioHeight = ratioHeight;
        }
        return best;
    }

    /**
     * 获取参数
     */
    private void readImgType(Intent data) {
        // A missing extra yields 0, which matches no type; that case only shows a toast with the
        // value and chooses no overlay image.
        imgType = data.getIntExtra("IMGTYPE", 0);
        if (TYPE_FRONT == imgType) {
            imgStyle.setImageResource(R.mipmap.photo_idcard_model_front);
        } else if (TYPE_FRONT_HOLD == imgType) {
            imgStyle.setImageResource(R.mipmap.photo_idcard_model_front_shouchi);
            // Setting the flag to true makes selectAndOpenCamera open the front camera first on
            // multi-camera devices.
            isBackCamera = true;
        } else if (TYPE_BACK == imgType) {
            imgStyle.setImageResource(R.mipmap.photo_idcard_model_back);
        } else {
            TooltipUtils.showToast(this, "参数有误,请检查." + imgType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera and detaches the surface callback in case surfaceDestroyed has not
        // run.
        releaseCamera();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }
    }
}
