/*
 * Static helpers shared across the app: manifest meta-data lookup, debug logging, a fast-click
 * guard, date and money text formatting, a saved random device id, a signing-certificate check,
 * camera, settings and app launches, file paths under the app's own storage, APK download and
 * install, and Intent builders with one Serializable extra. Many helpers reach the application
 * through App.getInstance(), so the App must exist first. lastClickTime is the only mutable static
 * state, and every caller of isFastClick shares it. The signature check reads its expected
 * fingerprint through k, and getDeviceId keeps its id through SharedPreUtils.
 */
package com.altevia.jlh_app.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.main.employee_introduce.EmployeeHomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * 功能：通用工具类
 */
public class CommonUtils {

    /**
     * Request code of the camera picture taken by takePicture.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x1201;
    /**
     * Name of the setting that holds the SHA-256 fingerprint of the release signing certificate.
     */
    private static final String KEY_RELEASE_CERT_SHA256 = "RELEASE_CERT_SHA256";
    /**
     * Preference key under which getDeviceId keeps the generated id.
     */
    private static final String KEY_DEVICE_ID = "key_device_id";

    private static long lastClickTime = 0;

    /**
     * 读取配置(AndroidManifest application meta-data), never null
     */
    public static String k(String name) {
        try {
            Context context = App.getInstance();
            // metaData is null when the manifest declares none, and a missing key gives null; both
            // become "". Non-text values such as numbers come back through String.valueOf.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void log(Class<?> clz, Object msg) {
        Log.d(clz == null ? "jlh_app" : clz.getSimpleName(), String.valueOf(msg));
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty, so "  " is empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isFastClick() {
        return isFastClick(500);
    }

    /**
     * @return true when the previous click came less than ms ago
     */
    public static boolean isFastClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        // Example with 500 ms: calls at 1000, 1300 and 1900 give false, true and false, since 300
        // < 500 and 600 is not. Every call moves lastClickTime, so steady taps 400 ms apart are
        // all rejected after the first.
        boolean fast = now - lastClickTime < ms && now >= lastClickTime;
        lastClickTime = now;
        return fast;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private static String datePart(String date, int index) {
        if (isEmpty(date)) {
            return "";
        }
        // Splits on any run of non-digits, so '-', '/' or unit characters all separate parts;
        // "1-2-3" gives "1", "2", "3". A leading non-digit makes part 0 empty, and a missing part
        // gives "".
        String[] parts = date.trim().split("[^0-9]+");
        return parts.length > index ? parts[index] : "";
    }

    public static String getYear(String date) {
        return datePart(date, 0);
    }

    public static String getMonth(String date) {
        return datePart(date, 1);
    }

    public static String getDay(String date) {
        return datePart(date, 2);
    }

    /**
     * "12345.6" gives "12,345.60"; text that is not a number is returned as it is.
     */
    public static String formatMoney(String amount) {
        if (isEmpty(amount)) {
            return amount;
        }
        try {
            // BigDecimal keeps the exact decimal, and DecimalFormat rounds half-even to two
            // places, so "0.125" gives "0.12"; null or blank input is returned unchanged.
            return new DecimalFormat("#,##0.00").format(new BigDecimal(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * Shows only the last four digits of an account: "6222020012345678" gives "**** **** **** 5678".
     */
    public static String formatBankAccount(String account) {
        if (isEmpty(account)) {
            return "";
        }
        // Non-digits such as spaces are stripped first; four or fewer digits come back unmasked,
        // so "12 34" gives "1234".
        String digits = account.replaceAll("[^0-9]", "");
        return digits.length() <= 4 ? digits : "**** **** **** " + digits.substring(digits.length() - 4);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5
        // + 0.5, which becomes 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getDeviceId() {
        SharedPreUtils pre = SharedPreUtils.getInstance();
        // A random UUID is made once and saved, so it stays the same until the preferences are
        // cleared; SharedPreUtils.clear removes it too.
        String id = pre.getString(KEY_DEVICE_ID, "");
        if (isEmpty(id)) {
            id = UUID.randomUUID().toString();
            pre.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 签名检测: the installed package must be signed with the release certificate whose SHA-256
     * fingerprint the settings hold.
     */
    public static boolean isSignatureValid(Context context) {
        // Colons are removed so a fingerprint written as colon-separated pairs can equal the
        // bytesToHex text; the comparison ignores case.
        String expected = k(KEY_RELEASE_CERT_SHA256).replace(":", "");
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // An empty setting or a package with no signatures fails the check.
            if (isEmpty(expected) || info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            // Every signer must match; one certificate that differs fails the whole check.
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                if (!expected.equalsIgnoreCase(EncryptUtils.bytesToHex(digest))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception, such as a missing package or digest algorithm, counts as not valid.
            return false;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isCameraAvailable(Context context) {
        // Either the feature flag or a nonzero camera count is enough.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) || Camera.getNumberOfCameras() > 0;
    }

    public static void takePicture(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app can handle the intent, nothing starts and no result arrives for
        // REQUEST_CODE_TAKE_PICTURE.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        }
    }

    /**
     * Opens the Alipay app; false when it is not installed.
     */
    public static boolean startAlipay(Activity activity) {
        // null when the package is not installed or has no launch activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
        if (intent == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String getAppDir() {
        File dir = App.getInstance().getExternalFilesDir(null);
        // Falls back to internal storage when external storage is unavailable, so the paths built
        // below stay under the app's own directories.
        if (dir == null) {
            dir = App.getInstance().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getCrashLogPath() {
        return getAppDir() + "log" + File.separator + "crash.log";
    }

    public static boolean fileExists(String path) {
        return !isEmpty(path) && new File(path).exists();
    }

    public static void createDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            // mkdirs also creates missing parents; its result is not checked.
            file.mkdirs();
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed even when a read throws, so the caller must not use it
            // afterwards.
            in.close();
        }
        // Bytes are decoded only after the whole stream is read, so a multi-byte UTF-8 character
        // split across two 4096-byte reads stays intact.
        return out.toString("UTF-8");
    }

    public static String getApkDir() {
        return getAppDir() + "apk" + File.separator;
    }

    public static String getApkFileName(String versionName) {
        return "jlh_app_" + versionName + ".apk";
    }

    /**
     * Hands the APK to the system download manager, into getApkDir().
     */
    public static void downloadApk(String url, Activity activity, String fileName, int size) {
        // The apk folder must exist before the download manager writes the file into it.
        createDirectory(getApkDir());
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(new File(getApkDir(), fileName)));
        request.setTitle(fileName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // size is only logged; the download does not use it.
        log(CommonUtils.class, "downloadApk " + url + " size=" + size);
    }

    /**
     * From Android 7, path must lie under a directory that the FileProvider with authority
     * packageName + ".fileprovider" shares, otherwise getUriForFile throws
     * IllegalArgumentException.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file URI may not leave the app: the installer reads the APK through the FileProvider.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path))
                : Uri.fromFile(new File(path));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        // Starting an activity from a non-Activity context, such as the App, needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityWithExtra(Activity activity, String key, Object extra, Class<?> clz) {
        activity.startActivity(buildIntent(activity, key, extra, clz));
    }

    public static void launchActivityForResult(Activity activity, String key, Object extra, Class<?> clz, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, key, extra, clz), requestCode);
    }

    public static void finishWithResult(Activity activity, String key, Object extra, Class<?> clz, int resultCode) {
        activity.setResult(resultCode, buildIntent(activity, key, extra, clz));
        activity.finish();
    }

    private static Intent buildIntent(Context context, String key, Object extra, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        // With no key, no extra is added; with a key, extra must be Serializable or null,
        // otherwise the cast throws ClassCastException.
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, (Serializable) extra);
        }
        return intent;
    }

    /**
     * 打开员工页面(the page stored with the employee login)
     */
    public static void openEmployeePage(Activity activity) {
        startActivity(activity, EmployeeHomeActivity.class);
    }
}
