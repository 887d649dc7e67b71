/*
 * Turns camera frames, bitmaps and pixel arrays into one another: preview bytes become mirrored,
 * rotated Bitmaps, Bitmaps and ARGB arrays become JPEG bytes, and ARGB arrays become grey bytes.
 * The frame converters share one path. NV21 data is compressed to JPEG through YuvImage and
 * decoded back by BitmapFactory, while RGB_565 data is decoded directly. A single Matrix then
 * mirrors and turns the result in one createBitmap call. Every method is static and no state is
 * shared between calls.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * createBitmap moves the turned bounds back to (0,0), so a turn of 90 or 270 degrees swaps
     * width and height. Filtering is off.
     */
    public static Bitmap getRotateBitmap(Bitmap b, float rotateDegree) {

        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        Bitmap rotaBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                matrix, false);

        return rotaBitmap;
    }

    /**
     * 将相机摄像头采集到的ByteArray转换为缩放后的Bitmap对象
     *
     * @param data
     * @param camera
     * @return
     */
    public static Bitmap convertByteArrayToBitmap(byte[] data, Camera camera) {
        // Size and format come from the camera's current parameters, so data must be a frame taken
        // with those settings.
        Parameters parameters = camera.getParameters();

        int width = parameters.getPreviewSize().width;
        int height = parameters.getPreviewSize().height;

        Bitmap bitmap = null;

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.outWidth = width;
        newOpts.outHeight = height;
        newOpts.inPreferredConfig = Config.RGB_565;
        newOpts.inMutable = true;
        if (parameters.getPreviewFormat() == ImageFormat.NV21) {
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // BitmapFactory cannot read NV21, so the frame takes a lossy round trip through JPEG
            // at quality 75.
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 75, baos);
            byte[] jpegData = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, newOpts);
        } else if (parameters.getPreviewFormat() == ImageFormat.RGB_565) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
        }

        System.gc();
        Matrix matrix = new Matrix();

        // if the preview size bigger than 1080P, we will scale down it to 1080P

        if (Math.min(bitmap.getWidth(), bitmap.getHeight()) > 1080) {
            // The shorter side is capped at 1080 with an even factor: a 1920x1440 frame is scaled
            // by 1080/1440 = 0.75 to 1440x1080.
            matrix.setScale(1080 / (float) Math.min(bitmap.getWidth(), bitmap.getHeight()),
                    1080 / (float) Math.min(bitmap.getWidth(), bitmap.getHeight()));
        }
        matrix.postScale(-1, 1); // mirror the image horizontally
        // Each post call appends, so scaling runs first, then the mirror, then the turn. The turn
        // swaps sides, so the 1440x1080 example comes out 1080x1440.
        matrix.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);

        return bitmap;
    }

    /**
     * 将采集的身份证照片原始数据转换为Bitmap对象
     *
     * @param data     原始图像数据
     * @param camera   获得该原始图像数据的Camera引用
     * @param isInform 用于指示用于拍摄的Camera是否为前置摄像头，true - 前置摄像头，false - 后置摄像头
     * @return 转换后的Bitmap对象
     */
    public static Bitmap convertCapturedDataToBitmap(byte[] data, Camera camera, boolean isInform) {
        // Follows the same path as convertByteArrayToBitmap but with no 1080 cap, so the full
        // preview size is kept. isInform true turns by -90 instead of 90.
        Parameters parameters = camera.getParameters();

        int width = parameters.getPreviewSize().width;
        int height = parameters.getPreviewSize().height;

        Bitmap bitmap = null;
        Options options = new Options();
        options.inPreferredConfig = Config.RGB_565;
        options.inMutable = true;
        if (parameters.getPreviewFormat() == ImageFormat.NV21) {
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            Rect rect = new Rect(0, 0, width, height);
            // compressToJpeg signals failure by returning false rather than throwing, so the
            // failure is only logged and decoding goes on.
            if (!yuvImage.compressToJpeg(rect, 75, baos)) {
                LogUtil.e("ImageUtil", "failed to compress image to JPG, image size: " + width + 'x' + height + ", region to be compressed: "
                        + rect.width() + 'x' + rect.height() + ", JPG Quality = 75");
            }
            ;
            byte[] rawImage = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
        } else if (parameters.getPreviewFormat() == ImageFormat.RGB_565) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        System.gc();
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1); // mirror the image horizontally
        // 用于根据采集数据信息来对图像内容进行旋转
        matrix.postRotate((isInform) ? (-90) : (90));
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);

        return bitmap;
    }

    /**
     * 将采集的身份证照片原始数据转换为Bitmap对象
     *
     * @param data           原始图像数据
     * @param isFormCamera   用于指示用于拍摄的Camera是否为前置摄像头，true - 前置摄像头，false - 后置摄像头
     * @param previewWidth   采集图像的预览宽度
     * @param previewHeight  采集图像的预览高度
     * @param jpegQuality    转换JPEG图像的质量
     * @param previewFormat  采集图像的预览格式
     * @return 转换后的Bitmap对象
     */
    public static Bitmap convertCapturedDataToBitmap(byte[] data, boolean isFormCamera,
                                               int previewWidth, int previewHeight, int jpegQuality,
                                               int previewFormat) {

        // Size, format and JPEG quality come from the caller instead of a Camera. In the NV21 case
        // only a square crop of the frame is encoded.
        Bitmap bitmap = null;
        Options options = new Options();
        options.inPreferredConfig = Config.RGB_565;
        options.inMutable = true;
        options.inSampleSize = 1;
        if (previewFormat == ImageFormat.NV21) {
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // 根据所传宽高截取需要压缩的区域
            int cutedSmalllen = (previewHeight * 8 / 10);
            // The crop is a square whose side is 80% of the height, with its right edge at 80% of
            // the width, centred vertically, all in integer arithmetic. For 1280x720 the side is
            // 576 and the rect is left 448, top 72, right 1024, bottom 648.
            Rect rect = new Rect(previewWidth * 4 / 5 - cutedSmalllen,
                    (previewHeight - cutedSmalllen) / 2,
                    previewWidth * 4 / 5,
                    (cutedSmalllen + previewHeight) / 2);
            if (!yuvImage.compressToJpeg(rect, jpegQuality, baos)) {
                LogUtil.e("convertCapturedDataToBitmap", "failed to compress image to JPG, image size: "
                        + previewWidth + 'x' + previewHeight + ", region to be compressed: "
                        + rect.width() + 'x' + rect.height() + ", JPG Quality = " + jpegQuality);
            }
            ;
            byte[] rawImage = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
        } else if (previewFormat == ImageFormat.RGB_565) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1); // mirror the image horizontally
        // 用于根据采集数据信息来对图像内容进行旋转
        matrix.postRotate((isFormCamera) ? (0) : (90));
        // isFormCamera true applies only the mirror, while false adds a 90 degree turn after it.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);

        return bitmap;
    }

    /**
     * 将一个位图转换为JPEG格式的字节数组
     *
     * @param bitmap     被转换的位图数据
     * @param jpegQuality JPEG品质
     * @return 转换的字节数组
     */
    public static byte[] convertBitmapToJPEGByteArray(Bitmap bitmap, int jpegQuality) {

        // null comes back only when the catch branch runs, and the bitmap is not changed.
        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);
            result = baos.toByteArray();
            baos.flush();
            baos.close();
        } catch (IOException e) {
            LogUtil.e("ImageUtil", "convertBitmapToJPEGByteArray fail", e);
        }
        return result;
    }

    /**
     * 将ARGB像素数据转换为JPEG格式的字节数组
     *
     * @return 转换的字节数组，数据无效时为null
     */
    public static byte[] convertARGBDataToJpegByteArray(int[] data, int width, int height, int jpegQuality) {

        // data holds one ARGB int per pixel in rows of width values and needs at least
        // width*height entries. It is copied into a new ARGB_8888 bitmap and encoded by
        // convertBitmapToJPEGByteArray.
        byte[] mResult = null;

        // only convert when the ARGB data exists and the size is positive
        if (data != null && width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
            bitmap.setPixels(data, 0, width, 0, 0, width, height);
            mResult = convertBitmapToJPEGByteArray(bitmap, jpegQuality);

        }
        return mResult;
    }

    /**
     * 获得指定尺寸的Bitmap
     *
     * @param source         byte数组
     * @param realWidth      Bitmap的真实宽度
     * @param targetWidth    Bitmap缩放后的宽度
     * @param decodingOption Bitmap解码选项
     * @return 指定尺寸的Bitmap对象
     */
    public static Bitmap getScaledBitmap(byte[] source, int realWidth, int realHeight, int targetWidth,
                                         Options decodingOption) {
        // Picks the largest power-of-two sample size that keeps the decoded width at or above
        // targetWidth, then enlarges the decode if it is still narrower. For realWidth 4000 and
        // target 1000, 2000/1 and 2000/2 pass and 2000/4 = 500 fails, so the sample is 4 and the
        // decode is about 1000 wide. For 3000 the sample is 2 and the 1500-wide decode is returned
        // as is.
        int ace = 1;
        Options opts = new Options();
        opts.inSampleSize = ace;
        if (realWidth > targetWidth) {
            int realThreshold = realWidth / 2;
            while (realThreshold / opts.inSampleSize >= targetWidth) {
                opts.inSampleSize *= 2;
            }
        }
        // A caller's Options object is used when given, and its inSampleSize is overwritten with
        // the computed value.
        Options myOptions = decodingOption != null ? decodingOption : opts;
        myOptions.inSampleSize = opts.inSampleSize;

        Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length,
                myOptions);
        Matrix matrix = new Matrix();
        // Only enlarging happens here, and height takes the same factor so the aspect ratio holds.
        if (targetWidth > bitmap.getWidth()) {
            float scaleWidth = ((float) targetWidth) / bitmap.getWidth();
            float scaleHeight = scaleWidth;
            matrix.postScale(scaleWidth, scaleHeight);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 从一个位图中截取子位图，如果宽度和高度超出，则不再进行截断
     *
     * @param source 源位图
     * @param width  子位图的宽度
     * @param height 子位图的高度
     * @return 截取的子位图，如果宽度和高度超出，则不再进行截断
     */
    public static Bitmap getSubBitmap(Bitmap source, int width, int height) {
        // Crops from the top-left corner with each side clamped: asking 800x600 of a 640x480
        // bitmap returns all 640x480.
        return Bitmap.createBitmap(source, 0, 0, Math.min(source.getWidth(), width),
                Math.min(source.getHeight(), height));
    }

    /**
     * 获得源位图对应的像素点 ARGB 数据数组
     *
     * @param source 源位图
     * @return 源位图对应的像素点 ARGB 数据数组
     */
    public static int[] getPixels(Bitmap source) {
        // Pixels are laid out row by row with a stride equal to the width, so pixel (x, y) sits at
        // y*width + x. This is the layout toGreyScale and convertARGBDataToJpegByteArray read.
        int[] pixels = new int[source.getHeight() * source.getWidth()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(),
                source.getHeight());
        return pixels;
    }

    /**
     * Makes one luma byte per pixel from weights 0.299, 0.587 and 0.114, ignoring alpha; pixels
     * needs at least width*height entries. Pure red gives 0.299*255 = 76.2, truncated to 76.
     * Values above 127 keep their bit pattern but read as negative bytes.
     */
    public static byte[] toGreyScale(int[] pixels, int width, int height) {
        int len = width * height;
        byte[] yuv = new byte[width * height];
        float red 	= 0.299f;
        float green = 0.587f;
        float blue	= 0.114f;
        for (int i = 0; i < len; ++i) {
            int pixel = pixels[i];
            int gray  = (int) (red * Color.red(pixel) + green * Color.green(pixel) + blue * Color.blue(pixel));
            yuv[i] = (byte)gray;
        }
        return yuv;
    }
}
