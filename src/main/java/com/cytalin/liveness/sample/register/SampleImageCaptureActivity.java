/*
 * Captures a photo of one side of an identity card, compresses it to a Base64 JPEG, and posts it
 * to a server that parses the card. The result is returned to the caller. The "capture_mode" extra
 * selects the side, where 0 (the default) means front and any other value means back; it also
 * selects the endpoint and is echoed back in every result. Control runs from onCreate to the
 * attached CaptureImageFragment, which calls OnImageCaptured, then to compressBitmapWithBase64,
 * which fills the two buffer fields, and then to uploadholdCardCmd, which reads them. A parsed
 * card finishes with S_RESULT_CODE_TAKE_IDCARD_PHOTO, and every failure path finishes with
 * S_RESULT_CODE_TAKE_IDCARD_ERROR plus an optional message.
 */
package com.cytalin.liveness.sample.register;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.cytalin.face.livenessdetectionviewsdk.imagecapturer.CaptureImageFragment;
import com.cytalin.face.livenessdetectionviewsdk.imagecapturer.OnImageCapturedEventListener;
import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;
import com.cytalin.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.PackageNameManager;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.IdcardZhengEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.main.altevia_v4.V4AlteviaApplyPhoneVerifyFragment;
import com.altevia.jlh_app.utils.BitmapUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.EncryptUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.WeakHashMap;

import junit.framework.Assert;

public class SampleImageCaptureActivity extends BaseActivity
        implements OnImageCapturedEventListener {

    public static final String TAG = SampleImageCaptureActivity.class.getSimpleName();

    /** 传递图像采集模式字段名称 */
    public static final String EXTRA_CAPTURE_MODE = "capture_mode";
    /** 传递错误信息字段名称 */
    public static final String EXTRA_ERROR_MSG = "s_tag_error_msg";

    /** 身份证采集结果的返回码 */
    public static final int S_RESULT_CODE_TAKE_IDCARD_ERROR = 0xA99E;
    public static final int S_RESULT_CODE_TAKE_IDCARD_PHOTO = 0xAD22;
    /**
     * Shared user singleton that supplies the current order id and the token query string appended
     * to the upload URL.
     */
    private UserInfoEntity mUserInfoEntity = UserInfoEntity.INSTANCE;
    /**
     * Recomputed from the launching Intent on every capture, not just once in onCreate.
     */
    private boolean mbIsIdcardFront = false;
    /**
     * Base64 of the last compressed image, written by compressBitmapWithBase64 and read by
     * uploadholdCardCmd, so compression must run before the upload.
     */
    private StringBuilder msbIdcardImageBase64 = null;
    /**
     * Raw JPEG bytes of the last compression, kept so a successful result can return the image
     * itself alongside the parsed entity.
     */
    private ByteArrayOutputStream mbaosIdcardImageByteArray = null;

    /** 执行图像采集的fragment */
    private CaptureImageFragment mCaptureImageFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detector SDK's package name is set only if unset and is then copied into the camera
        // SDK's own manager, so both hold the same value before the capture fragment is created.
        if (!PackageNameManager.isPackageNameSet()) {
            PackageNameManager.setPackageName(getPackageName());
        }
        com.cytalin.camerasdk.utils.PackageNameManager.setPackageName(
                PackageNameManager.getPackageName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_image_capture);

        // 启动图像采集流程
        attachUserImageRegistractionFragment();

        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both buffers are emptied and dropped here. Because close() on a ByteArrayOutputStream
        // has no effect, the null assignment in finally is what releases the stream.
        if (msbIdcardImageBase64 != null) {
            msbIdcardImageBase64.setLength(0);
            msbIdcardImageBase64 = null;
        }
        if (mbaosIdcardImageByteArray != null) {
            mbaosIdcardImageByteArray.reset();
            try {
                mbaosIdcardImageByteArray.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mbaosIdcardImageByteArray = null;
            }
        }

    }

    /**
     * attach图像采集fragment
     */
    private void attachUserImageRegistractionFragment() {
        CaptureImageFragment fragment;
        FragmentManager fmanager = getFragmentManager();
        // Looking the fragment up by tag lets a restored activity reuse the fragment the
        // FragmentManager kept, instead of adding a second one into the layout.
        fragment = (CaptureImageFragment) fmanager.findFragmentByTag(CaptureImageFragment.TAG);
        if (fragment == null) {
            // The launching Intent must carry extras, or getExtras() returns null here; the
            // capture mode goes to the fragment as its request code.
            int requestCode = getIntent().getExtras().getInt(EXTRA_CAPTURE_MODE, 0);    //正常情况走这步
            fragment = CaptureImageFragment.newInstance(AccessInfo.getInstance(), requestCode);
            FragmentTransaction ft = fmanager.beginTransaction();
            ft.add(R.id.imageCaptureMainLayout, fragment, CaptureImageFragment.TAG);   //正常情况走这步
            ft.commit();
        } else if (fragment.isAdded()) {      //fragment已attach,接下来只需指定其context
            Log.i(TAG, "user image register fragment already attached");
        }

        // 设置CaptureImageFragment参数
        fragment.setArgs(this, this);
        mCaptureImageFragment = fragment;
    }

    private void initTitleBar() {
        TitleBarBuilder titleBarBuilder =
                new TitleBarBuilder(SampleImageCaptureActivity.this, R.id.tb_activity_sample_image_capture_titlebar);
        titleBarBuilder.setTitle("校验身份证").setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF).build();
    }

    /** 图像采集完成回调函数 */
    @Override
    public void OnImageCaptured(final byte[] image, DetectedRect detectedRect) {
        // A null rectangle means no detection. Only the front side is rejected for that, with a
        // null message; a back-side capture is uploaded regardless.
        boolean isDetect = detectedRect != null;
        mbIsIdcardFront = getIntent().getExtras().getInt(EXTRA_CAPTURE_MODE, 0) == 0;
        CommonUtils.log(getClass(), "timeRecord0-->" + System.currentTimeMillis());
        if (mbIsIdcardFront && !isDetect) {
            showScanIdcardFrontErrorDialog(null);
        } else {
            Bitmap bm = BitmapFactory.decodeByteArray(image, 0, image.length);
            // The image is scaled to fit 320 by 200 dp in pixels before compression, and the
            // full-size decode is recycled right after.
            Bitmap bmNew = BitmapUtils.scaleBitmapToFit(bm, BitmapUtils.dpToPx(this, 320.0F), BitmapUtils.dpToPx(this, 200.0F));
            bm.recycle();
            compressBitmapWithBase64(bmNew, 100);
            uploadholdCardCmd();
        }

    }

    private void showScanIdcardFrontErrorDialog(String msg) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CAPTURE_MODE, mbIsIdcardFront ? 0 : 1);
        intent.putExtra(EXTRA_ERROR_MSG, msg);
        setResult(S_RESULT_CODE_TAKE_IDCARD_ERROR, intent);
        finish();
    }


    /**
     * Encodes as JPEG at quality 90, lowering the quality by 10 (not below 10) while the size in whole
     * KB exceeds compressSize. The bytes stay in mbaosIdcardImageByteArray for the result Intent, and their
     * Base64 goes into msbIdcardImageBase64.
     */
    private void compressBitmapWithBase64(Bitmap bmNew, int compressSize) {
        // Sizes are compared in whole KB by integer division, so with the limit at 100, 103423
        // bytes counts as 100 KB and passes. Qualities run 90, 80 and so on down to 10, which is
        // at most eight re-encodes, and the last one is kept even if still too large.
        int compressOption = 90;
        CommonUtils.log(getClass(), "timeRecordA-->" + System.currentTimeMillis());
        // A non-positive limit falls back to 100 KB.
        if (compressSize <= 0) {
            compressSize = 100;
        }
        if (mbaosIdcardImageByteArray == null) {
            mbaosIdcardImageByteArray = new ByteArrayOutputStream();
        }
        // The stream is reset before the first encode so that a second capture does not append to
        // the previous image's bytes.
        mbaosIdcardImageByteArray.reset();
        bmNew.compress(Bitmap.CompressFormat.JPEG, compressOption, mbaosIdcardImageByteArray);
        while (mbaosIdcardImageByteArray.toByteArray().length / 1024 > compressSize && compressOption > 10) {
            mbaosIdcardImageByteArray.reset();
            // 每次将压缩质量降低10，直到图片大小不超过compressSize(KB)
            compressOption -= 10;
            bmNew.compress(Bitmap.CompressFormat.JPEG, compressOption, mbaosIdcardImageByteArray);
        }
        // The scaled bitmap is recycled here, so callers must not use it after this method
        // returns.
        bmNew.recycle();
        CommonUtils.log(getClass(), "timeRecordB-->" + System.currentTimeMillis()
                + ", compressOption:" + compressOption);
        if (msbIdcardImageBase64 == null) {
            msbIdcardImageBase64 = new StringBuilder();
        }

        // The builder is cleared first so it holds only this image's Base64.
        msbIdcardImageBase64.setLength(0);
        msbIdcardImageBase64.append(
                EncryptUtils.encodeBase64(mbaosIdcardImageByteArray.toByteArray(), 0x02));
        CommonUtils.log(getClass(), "timeRecordC-->" + System.currentTimeMillis());
    }

    public void uploadholdCardCmd() {
        WeakHashMap<String, Object> data = new WeakHashMap<>();
        String baseURL = "/common/ios/commonVbs/idcard/parsing";
        // Both sides send the image under the same key and differ only in the endpoint path.
        if (mbIsIdcardFront) {
            data.put("IdcardImageBase64", msbIdcardImageBase64.toString());
            CommonUtils.log(getClass(), "IdcardImageBase64 length:" + msbIdcardImageBase64.length());
        } else {
            baseURL = "/common/ios/commonVbs/idcard/reverse/parsing";
            data.put("IdcardImageBase64", msbIdcardImageBase64.toString());
            CommonUtils.log(getClass(), "IdcardImageBase64 length:" + msbIdcardImageBase64.length());
        }
        baseURL = String.format(baseURL, mUserInfoEntity.getCurApplyOrderId());

        mHttpUtil.enabled = false;
        // The request goes to the full URL with the user's token query appended, and the JSON body
        // holds just the Base64 image.
        mHttpUtil.postJson(HttpUtil.getFullUrl(baseURL) + mUserInfoEntity.getAppendTokenQ(), data, new RequestListener() {
            @Override
            public void onSuccess(String sonString) {
                // Only a response that passes the success check is parsed; its "data" field
                // becomes the card entity.
                boolean result = UserInfoEntity.valideResSuccess(sonString);
                if (result) {
                    sonString = JsonUtils.getString(sonString, "data");
                    IdcardZhengEntity entity = JsonUtils.fromJson(sonString, IdcardZhengEntity.class);
                    // A null entity throws junit's AssertionFailedError instead of returning a
                    // result to the caller.
                    Assert.assertTrue("服务器解析身份证结果,不能为空!", entity != null);

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_CAPTURE_MODE, mbIsIdcardFront?0:1);
                    intent.putExtra("face_exists", true);
                    // The result carries the compressed JPEG bytes, not the Base64 text that was
                    // uploaded.
                    intent.putExtra("image_content", mbaosIdcardImageByteArray.toByteArray());
                    intent.putExtra("face_idcard_scan_entity", entity);
                    setResult(S_RESULT_CODE_TAKE_IDCARD_PHOTO, intent);

                    finish();
                } else {
                    // A rejected response passes the server's "message" to the caller as the error
                    // text.
                    String message = JsonUtils.getString(sonString, "message");
                    showScanIdcardFrontErrorDialog(message);
                }
            }

            @Override
            public void onError(String msg) {
                // Request errors use the same error result as a rejected scan, with the listener's
                // message.
                showScanIdcardFrontErrorDialog(msg);
            }
        });
    }

}
