/*
 * Shows a back-camera preview with a moving scan line, passes preview frames to an ID-card capture
 * engine and shows its hint text for each frame. onCreate sets the shared package name first, then
 * builds the views, camera, captor and title bar; those steps look views and layouts up by name in
 * mPackageName. Preview frames arrive on a separate handler thread, while the captor gets a
 * main-looper handler, so onFrameResult and onIDCardCaptured can update the hint view directly.
 * The first frame also fixes a process-wide verify-image configuration in FrameData, worked out
 * from the screen size and the card outline view's position. A static counter tracks instances
 * between onCreate and finalize.
 */
package com.cytalin.liveness.sample.idcard_captor.view_controller;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytalin.camerasdk.CameraManager;
import com.cytalin.camerasdk.PhotoModule;
import com.cytalin.camerasdk.utils.CameraUtil;
import com.cytalin.face.idcardcaptorsdk.captor.CapturedIDCardImage;
import com.cytalin.face.idcardcaptorsdk.captor.IDCardCaptor;
import com.cytalin.face.idcardcaptorsdk.captor.IDCardCaptureEventHandlerIf;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameData;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.IDCardStatus;
import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.ImageForVerifyConf;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;
import com.cytalin.face.livenessdetectionviewsdk.uicomponents.VerticalTextView;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.PackageNameManager;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.view.TitleBarBuilder;

import junit.framework.Assert;

public class SampleIdcardCaptorMainActivity extends BaseActivity
        implements CameraManager.CameraPreviewDataCallback, IDCardCaptureEventHandlerIf {
    public final static int REQUEST_CODE = 10001;
    private final static int MAX_PREVIEW_WIDTH = 1920;
    private final static float TARGET_PREVIEW_RATIO = 16f / 9f;  // 16:9
    public final static String TAG = SampleIdcardCaptorMainActivity.class.getSimpleName();
    /**
     * Instances created but not yet finalized; always changed under the class lock because
     * onCreate runs on the UI thread and finalize on the finalizer thread.
     */
    private static int classObjectCount = 0;
    // onCreate() 中初始化
    private HandlerThread mCameraHandlerThread;
    /**
     * Uses the looper of mCameraHandlerThread; registering it with the preview callback makes
     * onPreviewFrame run off the UI thread.
     */
    private Handler mCameraHandler;
    private PhotoModule mPhotoModule;
    private String mPackageName;
    private VerticalTextView mVerticalTextView;
    private TextView mFrameRateText;
    private IDCardCaptor mCaptor;
    /**
     * Counts preview frames for the life of the activity and is never reset, so the warm-up drop
     * in onPreviewFrame happens only once, not after each resume.
     */
    private int mCurrentFrameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detector's package name is set only if no earlier code set it; the camera SDK's copy
        // is then taken from it, so both resolve resources in the same package.
        if (!PackageNameManager.isPackageNameSet()) {
            PackageNameManager.setPackageName(getPackageName());
        }
        com.cytalin.camerasdk.utils.PackageNameManager.setPackageName(PackageNameManager
                .getPackageName());
        super.onCreate(savedInstanceState);
        increaseClassObjectCount();
        mPackageName = PackageNameManager.getPackageName();
        // initViews must come first: initCamera finds the preview view, and the later steps use
        // the inflated layout.
        initViews();
        initCamera();
        initCaptor();
        initTitleBar();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "[BEGIN] SampleIdcardCaptorMainActivity::onResume()");
        super.onResume();
        startScanLineAnim();
        if (mPhotoModule != null) {
            mPhotoModule.onResume();
            try {
                // The callback is registered again on every resume; a NullPointerException is
                // logged so the screen stays up with no frames instead of crashing.
                mPhotoModule.setPreviewDataCallback(this, mCameraHandler);
            } catch (NullPointerException e) { // when internal object not created on
                // previous step
                Log.e(TAG, "PhotoModule set callback failed", e);
            }
        }

        Log.i(TAG, "[END] SampleIdcardCaptorMainActivity::onResume()");
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "[BEGIN] SampleIdcardCaptorMainActivity::onPause()");
        super.onPause();
        stopScanLineAnim();
        if (mPhotoModule != null) {
            mPhotoModule.onPause();
        }
        Log.i(TAG, "[END] SampleIdcardCaptorMainActivity::onPause()");
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "[BEGIN] SampleIdcardCaptorMainActivity::onDestroy()");
        super.onDestroy();
        if (mPhotoModule != null) {
            // Pairs with the onStart call in initCamera.
            mPhotoModule.onStop();
        }
        // Clears the static context held by the camera utility so this destroyed activity is not
        // kept reachable through it.
        CameraUtil.sContext = null;
        mPhotoModule = null;
        if (mCameraHandlerThread != null) {
            // Stops the camera looper; preview callbacks still queued on it are not delivered.
            mCameraHandlerThread.quit();
            mCameraHandlerThread = null;
        }
        if (mCaptor != null) {
            // Releases the captor; nulling it keeps a second onDestroy from calling uninit again.
            mCaptor.uninit();
            mCaptor = null;
        }
        Log.i(TAG, "[END] SampleIdcardCaptorMainActivity::onDestroy()");
    }

    // pause the camera scan
    public void cameraScanPause() {
        // Does the same as onPause without the lifecycle call, so a caller can stop scanning while
        // the activity stays in the foreground.
        Log.i(TAG, "[BEGIN] SampleIdcardCaptorMainActivity::cameraScanPause()");
        stopScanLineAnim();
        if (mPhotoModule != null) {
            mPhotoModule.onPause();
        }
        Log.i(TAG, "[END] SampleIdcardCaptorMainActivity::cameraScanPause()");
    }

    // resume the camera scan
    public void cameraScanResume() {
        // Mirrors onResume, including registering the preview callback again.
        Log.i(TAG, "[BEGIN] SampleIdcardCaptorMainActivity::cameraScanResume()");
        startScanLineAnim();
        if (mPhotoModule != null) {
            mPhotoModule.onResume();
            try {
                mPhotoModule.setPreviewDataCallback(this, mCameraHandler);
            } catch (NullPointerException e) { // when internal object not created on
                // previous step
                Log.e(TAG, "PhotoModule set callback failed", e);
            }
        }
        Log.i(TAG, "[END] SampleIdcardCaptorMainActivity::cameraScanResume()");

    }

    private void initTitleBar() {
        // The title bar view is found by resource name in mPackageName; the left button just
        // finishes the activity.
        TitleBarBuilder tb = new TitleBarBuilder(this,
                getResources().getIdentifier("tb_sample_idcard_captor_titlebar", "id", mPackageName));
        tb.setTitle("扫描身份证")
                .setTitleBarColor(R.color.color_blue_0D88FF)
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    // 开始扫描线动画
    Animation mAnim_ScanLine_Translate = null;

    /**
     * Built once on the first call, which comes from onResume; later calls only restart it. The
     * line moves vertically from its on-screen Y to dp2px(Y + 400) over 2 s and repeats forever;
     * for example Y = 300 ends at dp2px(700).
     */
    private void startScanLineAnim() {
        // 动画初始化
        if (mAnim_ScanLine_Translate == null) {
            //cytalin_face_idcard_scan_line_ImageView
            ImageView img_ScanLine = (ImageView) findViewById(getResources().getIdentifier("cytalin_face_idcard_scan_line_ImageView", "id", mPackageName));
            int[] locationOnScreen = new int[2];
            img_ScanLine.getLocationOnScreen(locationOnScreen);
            mAnim_ScanLine_Translate = new TranslateAnimation(locationOnScreen[0], locationOnScreen[0], locationOnScreen[1], CommonUtils.dp2px(this, locationOnScreen[1]+400));
            mAnim_ScanLine_Translate.setDuration(2000);
            mAnim_ScanLine_Translate.setRepeatCount(Animation.INFINITE);
            mAnim_ScanLine_Translate.setRepeatMode(Animation.RESTART);
            img_ScanLine.setAnimation(mAnim_ScanLine_Translate);
        }
        // Rewinding before startNow makes each restart begin at the start position after cancel in
        // stopScanLineAnim.
        mAnim_ScanLine_Translate.reset();
        mAnim_ScanLine_Translate.startNow();
    }

    //停止扫描线动画
    private void stopScanLineAnim() {
        // The animation exists only after startScanLineAnim has run once.
        if (mAnim_ScanLine_Translate != null) {
            mAnim_ScanLine_Translate.cancel();
        }
    }

    // 初始化 UI 各个view
    private void initViews() {
        // 隐藏系统状态栏
        if (Build.VERSION.SDK_INT < 16) {
            // The fullscreen flag is set here only below API level 16.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 使用默认的layout
        setContentView(getResources().getIdentifier("cytalin_activity_sample_idcard_captor", "layout", mPackageName));

        // 识别引导文本
        mFrameRateText = (TextView) findViewById(getResources().getIdentifier("cytalin_frame_rate_text", "id", mPackageName));
        mVerticalTextView = (VerticalTextView) findViewById(getResources().getIdentifier("cytalin_face_hintTextView", "id", mPackageName));
    }

    // 初始化相机
    private void initCamera() {
        LogUtil.i(TAG, "[BEGIN] initCamera");

        // 指定前置后置
        // 前置的 defaultCameraNum = 1
        // 后置的 defaultCameraNum = 0
        int defaultCameraNum = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Every back-facing camera overwrites the facing extra, so the last back-facing id wins;
        // with no back camera, none of the three extras is put into this activity's Intent.
        int numberOfCameras = Camera.getNumberOfCameras();
        android.hardware.Camera.CameraInfo currentFacingCameraInfo = new android.hardware.Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            android.hardware.Camera.getCameraInfo(i, currentFacingCameraInfo);
            LogUtil.i(TAG, "camera id: " + i + ", facing: " + currentFacingCameraInfo.facing + ", expect facing: " + defaultCameraNum);
            if (currentFacingCameraInfo.facing == defaultCameraNum) {
                getIntent().putExtra("android.intent.extras.CAMERA_FACING", i);
                getIntent().putExtra("max-preview-width", MAX_PREVIEW_WIDTH);
                getIntent().putExtra("target-preview-ratio", TARGET_PREVIEW_RATIO);
            }
        }


        // PhotoModule is created only after the Intent extras above are set.
        mPhotoModule = new PhotoModule();
        mPhotoModule.init(this, findViewById(getResources().getIdentifier("cytalin_face_cameraPreviewView", "id", mPackageName)));
        mPhotoModule.setPlaneMode(false, false);
        mPhotoModule.onStart();


        // do not update UI in callback, so use a seperate callback thread
        mCameraHandlerThread = new HandlerThread("CameraHandlerThread");
        mCameraHandlerThread.start();
        mCameraHandler = new Handler(mCameraHandlerThread.getLooper());
        LogUtil.i(TAG, "[END] initCamera");
    }

    private void initCaptor() {
        mCaptor = new IDCardCaptor();
        try {
            // An init failure is only logged, leaving mCaptor non-null; exceptions from later
            // doDetection calls are caught and logged in onPreviewFrame.
            mCaptor.init(this, new Handler(getMainLooper()), this);
        } catch (Exception err) {
            Log.e(TAG, "无法初始化身份证翻拍照捕获模块", err);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] imageBytes,
                               final CameraManager.CameraProxy camera, final int cameraId) {
        mCurrentFrameId++;
        Log.d(TAG, "[BEGIN] onPreviewFrame, frameID: " + mCurrentFrameId);
        // The preview size is read on every frame, but prepareImageConfigForVerify does work only
        // until FrameData holds a configuration; orientation is always passed as 0.
        final Camera.Size previewSizeOnScreen = camera.getParameters()
                .getPreviewSize();
        prepareImageConfigForVerify(previewSizeOnScreen.width, previewSizeOnScreen.height, 0);

        // Frames 1 to 9 are dropped; after that only frame ids divisible by 5 (10, 15, 20, …) are
        // sent to detection, one frame in five.
        if (mCurrentFrameId < 10) {
            LogUtil.i(TAG, "onPreviewFrame, drop frame id: " + mCurrentFrameId);
            return;
        }

        LogUtil.i(TAG, "[BEGIN] onPreviewFrame, frame id: " + mCurrentFrameId);


        // NOTE: demonstrate the interface usage now. do not check return value for success
        if (mCurrentFrameId % 5 == 0) {
            try {
                mCaptor.doDetection(imageBytes, previewSizeOnScreen.width, previewSizeOnScreen
                        .height);
            } catch (Exception err) {
                Log.e(TAG, "doDetection failed with exception", err);
                // TODO: restore to initialized state
            }
        }
        // result is never set, so the closing log always reports false.
        boolean result = false;
        // 延迟算法是否处理成功

        LogUtil.i(TAG, "[END] onPreviewFrame, 当前帧处理是否处理成功: " + result);
    }

    /**
     * 首次调用时根据屏幕尺寸和身份证框位置计算用于校验的图像配置
     */
    private void prepareImageConfigForVerify(final int cameraPreviewWidth,
                                             final int cameraPreviewHeight, final int cameraPreviewOrientationRelatedToScreen) {
        // The configuration is static and is not cleared here, so later activities in the same
        // process reuse the first measurement.
        if (FrameData.sImageConfigForVerify != null) return;  // already initialized
        Display display = getWindowManager().getDefaultDisplay();
        Point curScreenSize = new Point();
        display.getSize(curScreenSize);
        // Unlike the other lookups, this view is found through R.id directly.
        ImageView skeletonImageView = (ImageView) findViewById(
                R.id.cytalin_face_idcardSkeletonImageView);

        int skeletonImageWidth = -1;
        int skeletonImageHeight = -1;
        int skeletonLocation[] = new int[2];
        skeletonImageView.getLocationOnScreen(skeletonLocation);
        skeletonImageWidth = skeletonImageView.getMeasuredWidth();
        skeletonImageHeight = skeletonImageView.getMeasuredHeight();

        Log.i(TAG, "location on screen: " + skeletonLocation[0] + "," +
                skeletonLocation[1] + "; skeleton size: " + skeletonImageWidth + "," +
                skeletonImageHeight + "; screen size: " + curScreenSize.x + "," +
                curScreenSize.y);
        // Height ratio = outline height / screen height × 1.2; left ratio = (outline x − 0.1 ×
        // outline width) / screen width. Example: screen 1080×1920, outline at x = 90 with size
        // 900×570 gives 570/1920 × 1.2 ≈ 0.356 and (90 − 90)/1080 = 0.
        FrameData.sImageConfigForVerify = new ImageForVerifyConf(
                cameraPreviewWidth,
                cameraPreviewHeight,
                760,
                480,
                skeletonImageHeight * 1.0f
                        / curScreenSize.y * 1.2f,
                (skeletonLocation[0] - skeletonImageWidth * 0.1f)
                        / curScreenSize.x,
                cameraPreviewOrientationRelatedToScreen,
                0, // rotate_angle
                false);
    }

    @Override
    public void onFrameResult(int retStatus) {
        // Runs on the main thread through the handler given to init, so the view can be updated
        // directly.
        mVerticalTextView.setText(IDCardStatus.getHintFromStatus(retStatus));
    }

    @Override
    public void onIDCardCaptured(CapturedIDCardImage retImages) {
        // TODO: 做一些图片后续处理...

        // 重置界面UI提示
        mVerticalTextView.setText(IDCardStatus.getHintFromStatus(0));
    }

    private void increaseClassObjectCount() {
        int count;
        // The incremented value is copied to a local so the log and check run outside the lock.
        synchronized (SampleIdcardCaptorMainActivity.class) {
            count = ++classObjectCount;
        }
        Log.i(TAG, "SampleIdcardCaptorMainActivity classObjectCount onCreate: " + count);
        // On reaching 10, a GC and finalization run gives stale instances a chance to decrement;
        // the count is read again, and the assertion throws if 10 or more instances are still
        // counted.
        if (count == 10) {
            System.gc();
            System.runFinalization();
            synchronized (SampleIdcardCaptorMainActivity.class) {
                count = classObjectCount;
            }
        }
        Assert.assertTrue(count < 10);
    }

    @Override
    public void finalize() {
        try {
            // A failure in super.finalize is logged and does not skip the decrement below.
            super.finalize();
        } catch (Throwable e) {
            LogUtil.e(TAG, "无法完成finalize...", e);
        }
        int count;
        synchronized (SampleIdcardCaptorMainActivity.class) {
            // Pairs with the increment in increaseClassObjectCount, under the same class lock.
            count = --classObjectCount;
        }
        Log.i(TAG, "SampleIdcardCaptorMainActivity classObjectCount finalize: "
                + count);
    }
}
