/*
 * Handles the result of an ID card capture screen. When a card image arrives, it stops scanning,
 * shrinks the image to JPEG, Base64-encodes it, shows a rotated preview and posts the encoded
 * image to a card-reading endpoint. A reply that passes both success checks is parsed into an
 * IdcardScanEntity and handed back through setResult before the screen closes. Every other
 * outcome, including an empty capture or a network error, ends in a dialog whose button closes the
 * screen. onIDCardCaptured fills msbIdcardFrontImageBase64 before scanIdcardInfoCmd reads it, so
 * the two must run in that order.
 */
package com.cytalin.liveness.sample.idcard_captor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import com.cytalin.face.idcardcaptorsdk.captor.CapturedIDCardImage;
import com.cytalin.liveness.sample.idcard_captor.view_controller.SampleIdcardCaptorMainActivity;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.entities.IdcardScanEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.utils.BitmapUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.EncryptUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

public class SampleIdcardCaptorActivity extends SampleIdcardCaptorMainActivity {

    /**
     * On success this is passed to setResult as the result code, not as a request code, so the
     * caller compares the result code with it and reads the entity under S_TAG_INTENT.
     */
    public static final int S_REQUEST_CODE_SCAN_IDCARD = 12332;
    public static final String S_TAG_INTENT = "s_tag_intent";
    private UserInfoEntity mUserInfoEntity = UserInfoEntity.INSTANCE;
    /**
     * Buffer for the Base64 text of the latest card image, cleared before each append so it only
     * ever holds one image.
     */
    private StringBuilder msbIdcardFrontImageBase64 = new StringBuilder();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFrameResult(int errCode) {
        super.onFrameResult(errCode);
    }

    @Override
    public void onIDCardCaptured(CapturedIDCardImage result) {
        super.onIDCardCaptured(result);
        // Scanning is paused first so no further frames arrive while this image is handled. A null
        // or empty image skips the upload and shows the default failure text.
        cameraScanPause();

        if (result == null || result.idcardImageData == null || result.idcardImageData.length == 0) {
            showFinishDialog(null);
            return;
        }
        byte[] frontIDCardImage = result.idcardImageData;

        Bitmap bmptemp = BitmapFactory.decodeByteArray(frontIDCardImage, 0, frontIDCardImage.length);

        CommonUtils.log(getClass(), "timeRecordA-->" + System.currentTimeMillis());
        // The photo is shrunk to about 100 KB, and Base64 then grows it by a third, so the request
        // field ends near 135 KB.
        byte[] frontIDCardImageCompress = compressBitmapToByte(bmptemp, 100);
        CommonUtils.log(getClass(), "timeRecordB-->" + System.currentTimeMillis());

        msbIdcardFrontImageBase64.setLength(0);
        msbIdcardFrontImageBase64.append(EncryptUtils.encodeBase64(frontIDCardImageCompress, Base64.NO_WRAP));


        ImageView idcardSkeletonImageView = (ImageView) findViewById(R.id.cytalin_face_idcardSkeletonImageView);
        idcardSkeletonImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The preview is the decoded bitmap turned 90 degrees and stretched with FIT_XY. The
        // uploaded bytes stay unrotated.
        Bitmap bmpRotate = BitmapUtils.rotateBitmap(bmptemp, 90);

        idcardSkeletonImageView.setImageBitmap(bmpRotate);

        scanIdcardInfoCmd();
        CommonUtils.log(getClass(), "timeRecordC-->" + System.currentTimeMillis());

    }

    /**
     * Size is measured in whole kilobytes rounded down, so with maxKB 100 an output of 102,500
     * bytes counts as 100 KB and is accepted. Quality 10 is returned even if it is still too
     * large, and a non-positive maxKB falls back to 100.
     */
    public static byte[] compressBitmapToByte(Bitmap image, int maxKB) {
        if (maxKB <= 0) {
            maxKB = 100;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        int options = 90;
        // lower the JPEG quality until the result fits into maxKB, not below quality 10
        while (baos.toByteArray().length / 1024 > maxKB && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }


    /**
     * 扫描身份证信息
     */
    public void scanIdcardInfoCmd() {
        Map<String, Object> bodyParams = new WeakHashMap<String, Object>();
        bodyParams.put("IdcardImageBase64", msbIdcardFrontImageBase64.toString());
        mHttpUtil.enabled = false;


        mHttpUtil.postJson(
                HttpUtil.getFullUrl("/common/scan/idcardImage")
                        + mUserInfoEntity.getAppendTokenQ(), bodyParams, new RequestListener() {

                    @Override
                    public void onSuccess(String str) {

                        String code = JsonUtils.getString(str, "code");
                        // Success needs both the envelope check and data.result equal to the
                        // string "0"; any other result takes the error branch.
                        if (UserInfoEntity.valideResSuccess(str)) {
                            String data = JsonUtils.getString(str, "data");
                            if ("0".equals(JsonUtils.getString(data, "result"))) {
                                IdcardScanEntity idcardScanEntity = JsonUtils.fromJson(
                                        JsonUtils.getString(data, "content"),
                                        IdcardScanEntity.class);
                                Intent i = new Intent();
                                i.putExtra(S_TAG_INTENT, idcardScanEntity);
                                // putExtra only accepts the entity if IdcardScanEntity is
                                // Serializable or Parcelable.
                                setResult(S_REQUEST_CODE_SCAN_IDCARD, i);
                                finish();
                            } else {
                                // The text falls back from data.description to data.message and
                                // then to a fixed text, so this dialog is never blank.
                                String message = JsonUtils.getString(data, "description");

                                if (CommonUtils.isEmpty(message)) {
                                    message = JsonUtils.getString(data, "message");
                                }
                                if (CommonUtils.isEmpty(message)) {
                                    message = "服务器报文有问题,没有找到错误提示信息";
                                }
                                showFinishDialog(message);
                            }
                        } else {
                            String message = JsonUtils.getString(str, "message");
                            showFinishDialog(message);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        showFinishDialog(errorMessage);
                    }
                });
    }

    /**
     * An empty or null message is replaced by the default manual-entry text. The button finishes
     * the activity without setting a result.
     */
    private void showFinishDialog(String message) {
        if (CommonUtils.isEmpty(message)) {
            message = "身份证解析失败,您可以选择手动输入";
        }
        TooltipUtils.showDialog(SampleIdcardCaptorActivity.this,
                null,
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null,
                getString(R.string.dialog_btn_good),
                null, false, false);
    }
}
