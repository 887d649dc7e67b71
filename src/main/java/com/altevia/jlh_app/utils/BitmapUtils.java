/*
 * Static helpers that turn images between files, Base64 text, URLs and Bitmap objects, and that
 * resize, rotate, crop and join them. cropBitmapForScreen works out a centred capture box from the
 * top activity's screen size, scales it to a fixed 300 by 480 (or 480 by 300) output and rotates
 * it to match the bitmap's orientation; it relies on App for that activity and on dpToPx for the
 * box size. concatBase64Bitmaps chains decodeBase64Bitmap into concatBitmapsVertically. Most
 * loaders print failures and return null instead of throwing.
 */
package com.altevia.jlh_app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.WindowManager;

import com.altevia.jlh_app.global.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtils {

    /**
     * Decodes through the open file descriptor with a 12 KB scratch buffer; a missing file or a
     * decode error yields null, and the stream is closed in the finally block either way.
     */
    public static Bitmap loadBitmapFromFile(String filePathString){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inTempStorage = new byte[12 *1024];

        File file = new File(filePathString);
        FileInputStream fs = null;
        Bitmap bm = null;
        try {
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if(fs != null){
                bm = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            try {
                if(fs!=null){
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    /**
     * Returns null when the text is not valid Base64 or the bytes are not a decodable image,
     * because every exception is caught here.
     */
    public static Bitmap decodeBase64Bitmap(String base64ImageString) {
        Bitmap bitmap = null;
        try {
            byte[] imageByte = Base64.decode(base64ImageString, Base64.NO_WRAP);
            bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Always JPEG at quality 100, so alpha is dropped, and NO_WRAP keeps the result on one line to
     * match decodeBase64Bitmap.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

        byte[] imageBytes = output.toByteArray();

        return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }

    /**
     * Reads only the bounds first, then picks a power-of-two-style sample from the longer side;
     * for example 4000x3000 with reqWidth 1000 gives 4000/1000 = 4, so the decode is about
     * 1000x750.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        float scaledNum = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
        float scaledWidth = scaledNum / reqWidth;

        int reqHeight = (int) scaledWidth;
        // A ratio below 1, or the -1 bounds left by an unreadable file, truncates to 0 or less and
        // falls back to no subsampling.
        options.inSampleSize = reqHeight > 0 ? reqHeight : 1;

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);

    }

    public static int dpToPx(Context c, float dp) {
        float density = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest; with density 2.75, 10 dp gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(Context c, float px) {
        float density = c.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }



    /**
     * Crops a 392x248 dp box centred on the screen out of a camera bitmap and scales it to 300x480
     * (portrait) or 480x300 (landscape). The box is shifted by widthTopAdjuster dp, and a
     * face-side front capture is turned a further 180 degrees.
     */
    public static Bitmap cropBitmapForScreen(Bitmap sourceBitmap,
                                             boolean isIdCardFace, boolean isIdCardFront) {

        Activity activty = App.getInstance().getTopActivity();
        WindowManager wm = activty.getWindowManager();

        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int screenHeight = point.y;

        int screenWidth = point.x;
        // The names are crossed on purpose: scaleHeight starts with the width so that, after the
        // portrait branch, scaleHeight always holds the longer side and scaleWidth the shorter.
        int scaleHeight = sourceBitmap.getWidth();
        int scaleWidth = sourceBitmap.getHeight();

        boolean portraitBitmap = scaleHeight < scaleWidth ? true : false;

        if (portraitBitmap) {
            scaleHeight = sourceBitmap.getHeight();
            scaleWidth = sourceBitmap.getWidth();
        }

        Bitmap scaledBitmap = sourceBitmap;

        // The bitmap is squeezed to the screen size only when both sides are larger than the
        // screen's; otherwise the original is used as is.
        if ((scaleHeight > screenHeight) && (scaleWidth > screenWidth)) {
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, screenHeight, true);
        }

        int widthTopAdjuster = 30;
        if (isIdCardFront) {
            widthTopAdjuster = 1;
        }

        Bitmap pictureBitmap = null;
        Matrix matrix = new Matrix();

        int captureHeigt = dpToPx(activty, 392);
        int capureWidth = dpToPx(activty, 248);

        // The offsets are measured along the long screen axis for left and the short axis for top,
        // as for a landscape frame; the portrait branch swaps them back.
        int left = (screenHeight - (captureHeigt)) / 2
                - dpToPx(activty, widthTopAdjuster);
        int top = (screenWidth - (capureWidth)) / 2;

        int mWidth,mHeight;

        if (portraitBitmap) {
            mWidth = 300;
            mHeight = 480;
            // swap left and top
            int temp = left + top;
            top = temp - top;
            left = temp - left;

        } else {
            mWidth = 480;
            mHeight = 300;

            // In landscape the box's long side runs horizontally, so its width and height trade
            // places.
            int temp = capureWidth;
            capureWidth = captureHeigt;
            captureHeigt = temp;
        }

        // Scale factors that map the box onto the fixed output; at density 2 a portrait box is
        // 496x784 px, giving 300/496 ≈ 0.605 and 480/784 ≈ 0.612 before the 270 degree turn.
        float widthAdjuster = (mWidth)
                / (float) (capureWidth);
        float heightAdjuster = (mHeight)
                / (float) (captureHeigt);

        if (portraitBitmap) {
            matrix.postScale(widthAdjuster, heightAdjuster);
            matrix.postRotate(270);
        } else {
            matrix.postScale(widthAdjuster, heightAdjuster);
        }

        if (isIdCardFace && isIdCardFront) {
            matrix.postRotate(180);
        }

        // If the box would run past the bitmap edge, it is moved to the edge and shrunk to the
        // bitmap size, so createBitmap never receives an area outside the source.
        if ((capureWidth + left) > scaledBitmap.getWidth()) {
            left = 0;
            if (capureWidth > scaledBitmap.getWidth()) {
                capureWidth = scaledBitmap.getWidth();
            }
        }
        if ((captureHeigt + top) > scaledBitmap.getHeight()) {
            top = 0;
            if (captureHeigt > scaledBitmap.getHeight()) {
                captureHeigt = scaledBitmap.getHeight();
            }
        }

        pictureBitmap = Bitmap.createBitmap(scaledBitmap, left, top,
                capureWidth, captureHeigt, matrix, true);
        // The recycled bitmap is the caller's sourceBitmap itself when no scaling took place, so
        // callers must not reuse it after this call.
        scaledBitmap.recycle();


        return pictureBitmap;
    }


    /**
     * Stretches the bitmap to the given screen size, swapping the target sides for landscape
     * images and rotating portrait ones by 270 degrees; for example a 1080x1920 bitmap with a 1920
     * by 1080 screen scales by 1 on both axes and comes out 1920x1080.
     */
    public static Bitmap scaleBitmapToFit(Bitmap bitmap, int screenHeigth,
                                          int screenWidth) {

        int scaleHeight = bitmap.getWidth();
        int scaleWidth = bitmap.getHeight();
        boolean portraitBitmap = scaleHeight < scaleWidth ? true : false;
        Bitmap newBitmap;
        Matrix matrix = new Matrix();
        if (!portraitBitmap) {
            int tempWidth = screenHeigth;
            screenHeigth = screenWidth;
            screenWidth = tempWidth;
        }
        float widthAdjuster = screenWidth / (float) scaleHeight;
        float heightAdjuster = screenHeigth / (float) scaleWidth;

        matrix.postScale(widthAdjuster, heightAdjuster);

        if (portraitBitmap) {
            matrix.postRotate(270);
        }

        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, scaleHeight, scaleWidth,
                matrix, true);



        return newBitmap;
    }

    public static Bitmap rotate270(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(270);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return newBitmap;
    }

    /**
     * Rotating by a matrix lets createBitmap size the result to the turned bounds, so 90 or 270
     * degrees swap width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate){
        Matrix r = new Matrix();
        r.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), r, true);
    }
    /**
     * The result is as wide as the wider input and as tall as both together; a narrower bitmap
     * leaves the area to its right unpainted.
     */
    public static Bitmap concatBitmapsVertically(Bitmap top, Bitmap bottom) {

        Bitmap newBitmap = Bitmap.createBitmap(
                Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(top, 0f, 0f, null);
        canvas.drawBitmap(bottom, 0f, top.getHeight(), null);
        return newBitmap;
    }

    /**
     * Returns null if either string fails to decode, so no half-built image is produced.
     */
    public static Bitmap concatBase64Bitmaps(String topBase64, String bottomBase64) {

        Bitmap topBitmap = decodeBase64Bitmap(topBase64);
        Bitmap bottomBitmap = decodeBase64Bitmap(bottomBase64);
        if (topBitmap == null || bottomBitmap == null) {
            return null;
        }

        return concatBitmapsVertically(topBitmap, bottomBitmap);
    }

    /**
     * Returns null for a malformed URL, a failed connection or data that is not an image; errors
     * are printed, not rethrown.
     */
    public static Bitmap downloadBitmap(String imageUrl){
        URL url = null;
        try {
            url = new URL(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap=null;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes a timestamped JPEG into an aqrcode folder on external storage, registers it with
     * MediaStore and asks the media scanner to index it; false means any of these steps failed or
     * the bitmap was null.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap){
        boolean result = true;
        if (bitmap == null) {
            return false;
        }

        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "aqrcode");
        if (!appDir.exists()) {
            // mkdir creates only this one folder level; if it cannot, nothing is written.
            if(!appDir.mkdir()){
                return false;
            }
        }
        String fileName = "qrcode"+"."+System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        if(result){
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }else{
            return result;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return result;
    }


}
