/*
 * Runs the startup splash screen: it checks for a network connection, asks for phone-state and
 * storage permissions, and verifies the app signature. It then sends server requests for the app
 * version, the data dictionary and, when the user is logged in, the overdue-bill flags. Each
 * response reaches CommRequestListener, which sets the shared flags dictionariesLoaded,
 * updateChecked and downloadInProgress and then calls proceedToNextScreen; that method moves on
 * only when all three flags allow it. When a new APK is offered, UpdateViewActivity is started for
 * a result, and onActivityResult decides whether to wait for a download or continue. The first
 * failed request shows an exit dialog.
 */
package com.altevia.jlh_app.main.launch;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Request;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.ApkInfoEntity;
import com.altevia.jlh_app.entities.AppEnumEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.global.InterfaceConfig;
import com.altevia.jlh_app.main.login.LoginActivity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;
import com.altevia.jlh_app.utils.CommonDataUtils;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.SharedPreUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.net.RequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 应用加载界面 在此页面在网络状况，联网判断
 **/
@RuntimePermissions
public class LaunchActivity extends BaseActivity {
    /**
     * Request codes passed to CommRequestListener so that one listener class can route each
     * response through its switch.
     */
    private static final int REQUEST_VERSION_INFO = 1001;
    private static final int REQUEST_DICTIONARIES = 1002;
    private static final int REQUEST_APP_VERSION = 1003;
    private static final int REQUEST_ASSETS_URL = 1004;
    // SharedPreferences偏好工具类
    SharedPreUtils prefs;
    /**
     * Set by the first failed request so that later failures do not stack more error dialogs.
     */
    private boolean errorShown = false;
    /**
     * Runs the delayed navigation posted by proceedToNextScreen; its pending callbacks are cleared
     * in onDestroy.
     */
    Handler handler = new Handler();
    /**
     * 网络不连接，提示窗是否打开，是否修改网络标记
     */
    private boolean networkError = false;
    /**
     * APK安装包checkUpdate
     */
    private boolean updateChecked = false;
    private int currentVersionCode, savedEnumVersion;
    private Intent intent;
    // 获取apk新版本信息
    private ApkInfoEntity apkInfo = null;
    private String apkDownloadUrl;// apk下载地址
    /**
     * Created and registered at most once, in onActivityResult, and unregistered in onDestroy.
     */
    private OnCompleteReceiver downloadReceiver = null;
    /**
     * True while a new APK is being downloaded; while it is true, proceedToNextScreen does
     * nothing.
     */
    private boolean downloadInProgress = false;
    /**
     * True when the APK for the offered version already exists on disk; it is passed to
     * UpdateViewActivity through apkInfo and checked again in onActivityResult.
     */
    private boolean apkDownloaded = false;
    /**
     * Millisecond clock values truncated to int; only their difference is used, and int
     * subtraction wraps, so the difference stays correct for any span under about 24 days.
     */
    private int startTime, endTime;
    /**
     * 加载延迟的时间毫秒
     */
    private final int splashDurationMs = 2 * 1000;
    private long serverTime;
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * 设置网络button点击
     */
    OnClickListener settingsClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the system wireless settings and then exits the app, so the user must relaunch
            // after fixing the connection.
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            networkError = false;
            App.getInstance().exitApp(LaunchActivity.this);
        }
    };
    /**
     * 退出app的点击
     */
    OnClickListener quitClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
            App.getInstance().exitApp(LaunchActivity.this);

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because later steps use intent and prefs.
        initFields();
        checkNetworkAndStart();
    }


    /**
     * 数据初始化
     */
    private void initFields() {
        intent = new Intent();
        prefs = SharedPreUtils.getInstance();
    }

    /**
     * 检查网络连接
     */
    private void checkNetworkAndStart() {
        // Both flags hold "0" unless requestOverdueStatus later succeeds and overwrites them.
        userInfo.setKeyOverdueBill("0");
        userInfo.setKeyNotice("0");

        // Start of the splash window that proceedToNextScreen measures against.
        startTime = (int) System.currentTimeMillis();
        // 查看网络状态是否连接wifi，手机
        if (!HttpUtil.isNetworkAvailable(App.getInstance().getApplicationContext())) {
            // Both buttons end the app; networkError keeps the permission step below from
            // starting.
            TooltipUtils.showDialog(this, null, getString(R.string.dialog_network_disconnected), settingsClickListener, quitClickListener, getString(R.string.dilaog_btn_setting), getString(R.string.dialog_title_quit_app), false, false);
            networkError = true;
        }
        if (!networkError && !updateChecked) {
            checkStoragePermissions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载一些其他信息
     */
    private void loadUserData() {
        // The overdue query runs only for a logged-in user and uses its own listener, so its
        // result never holds back navigation.
        if (userInfo.isUserLoginOk()) {
            /** 查询逾期,合同 */
            requestOverdueStatus();
        }
        //加载数据操作
        /**请求APP版本*/
        requestAppVersion();
        /** 请求数据字典 */
        requestDictionaries();
    }

    /**
     * 检测手机存储权限与存储权限，弹出提示框是否获取权限
     */
    private void checkStoragePermissions() {
        // The explanation dialog is skipped only when all three permissions are already granted;
        // if any is missing, the user sees it first, and OK hands over to the dispatcher, which
        // asks for them.
        if (!(CommonUtils.hasPermission(LaunchActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") && CommonUtils.hasPermission(LaunchActivity.this, "android.permission.READ_EXTERNAL_STORAGE") && CommonUtils.hasPermission(LaunchActivity.this, "android.permission.READ_PHONE_STATE"))) {
            TooltipUtils.showDialog(LaunchActivity.this, getString(R.string.dialog_info_title_hint), "为了软件能正常使用，需要获取存储和手机信息权限，否则软件无法使用", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LaunchActivityPermissionsDispatcher.startWithPermissionCheck(LaunchActivity.this);
                }
            }, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    App.getInstance().exitApp(LaunchActivity.this);
                }
            }, getString(R.string.dialog_btn_ok), getString(R.string.dialog_title_quit_app), false, false);
        } else {
            // Everything is already granted, so the dispatcher calls startWithPermissions
            // directly.
            LaunchActivityPermissionsDispatcher.startWithPermissionCheck(LaunchActivity.this);
        }
    }

    /**
     * 查询软件是否需要更新
     */
    private void requestVersionInfo() {
        Map<String, Object> params = new WeakHashMap<>();
        // The response is handled under REQUEST_VERSION_INFO by checkEnumVersion.
        mHttpUtil.postJson(HttpUtil.getFullUrl("/common/app/version"), params, new CommRequestListener(REQUEST_VERSION_INFO));
    }

    /**
     * 逾期
     */
    private void requestOverdueStatus() {
        // The token suffix is joined to the pattern before formatting, so the two %s slots take
        // the account id and serverTime.
        String url = String.format("/home/isNew/%s/%s" + userInfo.getAppendTokenQ(), userInfo.getUserAccountId(), serverTime);
        mHttpUtil.requestJson(Request.Method.POST, HttpUtil.getFullUrl(url), false, new JSONObject(), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                // On a successful response, the flags are copied from data.overdueBill and
                // data.notice; errors are only logged and show no dialog.
                if (UserInfoEntity.valideResSuccess(response)) {
                    String data = JsonUtils.getString(response, "data");
                    String overdueBill = JsonUtils.getString(data, "overdueBill");
                    String notice = JsonUtils.getString(data, "notice");
                    userInfo.setKeyOverdueBill(overdueBill);
                    userInfo.setKeyNotice(notice);
                    if (overdueBill.equals("1")) {
                        if (CommonUtils.getCurrentTime() < serverTime) {
                            userInfo.setKeyOverdueBill("1");
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                CommonUtils.log(getClass(), message);
            }
        });
    }

    /**
     * 请求数据字典
     */
    private void requestDictionaries() {
        // A logged-out user skips the dictionary request and is marked loaded at once, so
        // navigation then waits only on the version check.
        if (UserInfoEntity.INSTANCE.isUserLoginOk()) {// 查询是否登录
            Map<String, Object> params = new WeakHashMap<>();
            mHttpUtil.getJson(HttpUtil.getFullUrl("/common/dictionaries/all"), false, new CommRequestListener(REQUEST_DICTIONARIES));
        } else {
            dictionariesLoaded = true;
        }
    }

    /**
     * 查询APP版本信息
     */
    private void requestAppVersion() {
        Map<String, Object> params = new WeakHashMap<>();
        // The installed version code is sent in the path, and handleApkUpdate interprets the
        // response.
        mHttpUtil.requestJson(Request.Method.POST, HttpUtil.getFullUrl(String.format("/account/app/version/android/%s", CommonUtils.getVersionCode(this))), false, new JSONObject(), new CommRequestListener(REQUEST_APP_VERSION));
    }

    /**
     * 资产地址请求
     */
    private void requestAssetsUrl() {//暂时没地方使用  但是实现了功能
        // On success, InterfaceConfig.avatarImagesUrl is set from data.avatarBaseUrl when that
        // value is non-empty.
        mHttpUtil.requestJson(Request.Method.POST, HttpUtil.getFullUrl("/common/assets/url"), false,
                new JSONObject(), new CommRequestListener(REQUEST_ASSETS_URL));
    }

    /**
     * 检测是否有错误日志文件
     * 如果有上传到服务器
     */
    private void uploadLogFile() {
        // The upload happens only when external storage is mounted and a crash log file exists.
        if (CommonUtils.isSdCardMounted()) {
            if (CommonUtils.fileExists(CommonUtils.getCrashLogPath())) {// 如果有文件
                Map<String, Object> params = new WeakHashMap<String, Object>();
                try {
                    // The whole log is read into the "file" parameter; if reading fails, the
                    // exception is only printed and the post still goes out without it.
                    params.put("file", CommonUtils.readStream(new FileInputStream(CommonUtils.getCrashLogPath())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mHttpUtil.postCrashLog(1, HttpUtil.getFullUrl("/common/fileupload/android"),
                        params, new RequestListener() {
                            @Override
                            public void onSuccess(String response) {
                                // After a successful upload the log is deleted, with the same
                                // mount and existence checks, so it is not sent again; on error
                                // the file stays in place.
                                CommonUtils.log(LoginActivity.class, response);
                                // 删除日志文件
                                String path = CommonUtils.getCrashLogPath();
                                if (CommonUtils.isSdCardMounted()) {
                                    if (CommonUtils.fileExists(path)) {
                                        File file = new File(path);
                                        CommonUtils.deleteFile(file);

                                    }
                                }
                            }

                            @Override
                            public void onError(String message) {
                            }
                        });
            }
        }
    }

    /**
     * 程序运行起来自动判断是否需要跳转到引导页或者登录页
     **/
    private void proceedToNextScreen() {
        // Called after every CommRequestListener success and after the update screen returns; it
        // goes on only when the dictionary is loaded, the update check is done and no download is
        // running.
        if (dictionariesLoaded && updateChecked && !downloadInProgress) {
            endTime = (int) System.currentTimeMillis();
            int delay = 0;
            // Pads the splash to at least splashDurationMs: if 500 ms have passed, the delay is
            // 1500 ms; at 2000 ms or more, the delay stays 0.
            if (endTime - startTime < splashDurationMs) {
                delay = splashDurationMs - (endTime - startTime);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A user who has passed the guide goes to the employee page when a stored URL
                    // exists, and otherwise to navigation; any other user sees the introduction
                    // screen. The launch screen finishes in every case.
                    if (UserInfoEntity.INSTANCE.getUserGuidePassed()) {
                        String url = userInfo.getUrl();
                        if (!CommonUtils.isEmpty(url)) {
                            CommonUtils.openEmployeePage(LaunchActivity.this);
                        } else {
                            NavigationActivity.launch(LaunchActivity.this);
                        }
                    } else {
                        CommonUtils.startActivity(LaunchActivity.this, LaunchIntroduceActivity.class);// 第一次激活跳转到引导界面
                    }
                    finish();
                }
            }, delay);
        }
    }

    /**
     * Set by the dictionary response, or at once for a logged-out user.
     */
    private boolean dictionariesLoaded;

    /**
     * One instance is made per request, and the request code it holds picks the branch in
     * onSuccess.
     */
    class CommRequestListener implements RequestListener {
        private int requestCode;

        public CommRequestListener(int requestCode) {
            this.requestCode = requestCode;
            CommonUtils.log(LaunchActivity.class, this.requestCode);
        }

        @Override
        public void onSuccess(String response) {
            // Every success, whatever the request code, ends with an attempt at
            // proceedToNextScreen.
            switch (requestCode) {
                case LaunchActivity.REQUEST_DICTIONARIES:
                    saveAppEnums(response);
                    dictionariesLoaded = true;
                    break;
                case LaunchActivity.REQUEST_APP_VERSION:
                    // handleApkUpdate returns false when the update screen is opened or a download
                    // is running, which keeps navigation waiting until onActivityResult.
                    updateChecked = handleApkUpdate(response);
                    break;
                case LaunchActivity.REQUEST_VERSION_INFO:
                    checkEnumVersion(response);
                    break;
                case REQUEST_ASSETS_URL:
                    String code = JsonUtils.getString(response, "code");
                    if (UserInfoEntity.valideResSuccess(response)) {
                        String avatarBaseUrl = JsonUtils.getString(JsonUtils.getString(response, "data"), "avatarBaseUrl");
                        if (!CommonUtils.isEmpty(avatarBaseUrl)) {
                            InterfaceConfig.avatarImagesUrl = avatarBaseUrl;
                        }
                    }
                    break;
            }
            proceedToNextScreen();
        }

        @Override
        public void onError(String message) {
            // Only the first error shows the dialog; its OK button exits the app, and nothing is
            // retried.
            if (!errorShown) {
                errorShown = true;
                TooltipUtils.showDialog(LaunchActivity.this, getString(R.string.dialog_info_title_hint), "暂时无法提供服务,\r\n请稍后再试", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.getInstance().exitApp(LaunchActivity.this);
                    }
                }, null, getString(R.string.dialog_btn_ok), null, false, false);
            }
        }

    }

    private void saveAppEnums(String response) {
        // An empty response or empty data leaves the stored enums unchanged, while the caller
        // still sets dictionariesLoaded.
        if (!CommonUtils.isEmpty(response)) {
            String data = JsonUtils.getString(response, "data");
            if (!CommonUtils.isEmpty(data)) {
                CommonDataUtils.setAppEnumEntity(JsonUtils.fromJson(data, AppEnumEntity.class));
            }
        }
    }

    /**
     * 检测软件是否更新
     */
    private boolean handleApkUpdate(String response) {
        // Returns true when there is nothing to update: an empty response, unparsable data, or
        // updateMethodStatus 0.
        if (CommonUtils.isEmpty(response)) {
            return true;
        }
        String data = JsonUtils.getString(response, "data");
        apkInfo = JsonUtils.fromJson(data, ApkInfoEntity.class);
        if (apkInfo == null) {
            return true;
        }
        if (apkInfo.getUpdateMethodStatus() == 0) {
            return true;
        }
        apkDownloadUrl = apkInfo.getAppDownloadUrl();
        apkDownloaded = false;
        // Local file path for the offered version, built from the APK directory and the version
        // name.
        String pathDir = CommonUtils.getApkDir()
                + CommonUtils.getApkFileName(apkInfo.getAppVersionName());
        final File tar = new File(pathDir);
        // If the file exists and its URL matches a running download, a notice is shown and
        // navigation is held; an existing file that is not downloading becomes the install source
        // instead of the remote URL.
        if (tar.exists()) {
            if (isApkDownloading(apkInfo.getAppDownloadUrl())) {
                TooltipUtils.showDialog(this, null, getString(R.string.dialog_title_info_is_downloading_new_apk), null, null, null, null, false, false);
                downloadInProgress = true;
                return false;
            }
            apkDownloadUrl = pathDir;
            apkDownloaded = true;
        } else {
            CommonUtils.deleteFile(tar);
        }
        apkInfo.setAppIsDownloaded(apkDownloaded);
        // The update screen receives apkInfo with the downloaded flag and answers through
        // onActivityResult; the transition animation is turned off.
        Intent localIntent = new Intent(this, UpdateViewActivity.class);
        localIntent.putExtra("s_tag_intent", apkInfo);
        startActivityForResult(localIntent, 0);
        overridePendingTransition(0, 0);
        return false;
    }

    private boolean isApkDownloading(String apkDownloadUrl) {
        // Only the first running download is compared with the URL, and no running download gives
        // false; the cursor is closed on every path.
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterByStatus(DownloadManager.STATUS_RUNNING);
        Cursor cursor = downloadManager.query(query);
        try {
        if (cursor.moveToFirst()) {
            int uriIndex = cursor
                    .getColumnIndex(DownloadManager.COLUMN_URI);
            if (cursor.getString(uriIndex).equals(apkDownloadUrl)) {
                return true;
            }
        } else {
            return false;
        }
        return false;
        } finally {
            cursor.close();
        }
    }

    private void checkEnumVersion(String response) {
        currentVersionCode = CommonUtils.getVersionCode(this);
        // "-1" is used when nothing is stored; Integer.valueOf throws NumberFormatException if the
        // stored value is not an integer.
        savedEnumVersion = Integer.valueOf(prefs.getString("APP_ENUM_VERSION", "-1"));
        // A non-empty response starts the dictionary request.
        if (!TextUtils.isEmpty(response)) {
            requestDictionaries();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data continues; any other result leaves updateChecked unchanged, so
        // the screen stays.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                updateChecked = true;
                // A missing "isFinish" extra counts as true, so a download is then treated as
                // running.
                downloadInProgress = data.getBooleanExtra("isFinish", true);
                // When the APK was not already on disk and a download is running, the activity
                // listens once for the download-complete broadcast and shows a notice;
                // proceedToNextScreen below then does nothing.
                if (!apkDownloaded && downloadInProgress) {
                    if (downloadReceiver == null) {
                        downloadReceiver = new OnCompleteReceiver();
                        registerReceiver(downloadReceiver, new IntentFilter(
                                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                    TooltipUtils.showDialog(this, null, getString(R.string.dialog_title_info_is_downloading_new_apk), null, null, null, null, false, false);
                }
                proceedToNextScreen();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left to App.
        App.getInstance().handleBackPress(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and drops the pending navigation runnable so that it cannot
        // start a screen after destroy.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private class OnCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes on any download-complete broadcast, without checking which download ended.
            finish();
        }
    }


    /*******************************************库RuntimePermission权限适配6.0库*************************/
    /**
     * 取得手机信息与存储权限后，校验签名并加载数据
     */
    @NeedsPermission(value = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    public void startWithPermissions() {
        // SDKs are started and data is loaded only for a valid signature; otherwise the dialog's
        // only button exits the app.
        if (CommonUtils.isSignatureValid(this)) {//签名检测
            App.getInstance().initSdks();
            loadUserData();
        } else {
            TooltipUtils.showDialog(this, null, "您安装的软件存在非法签名,请从各大应用市场下载本软件!", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    App.getInstance().exitApp(LaunchActivity.this);
                }
            }, null, getString(R.string.dialog_btn_ok), null, false, false);
        }
    }

    /**
     * 开启权限调用方法
     * ，当用拒绝了权限后，提示对话框
     **/
    @OnShowRationale(value = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    void showPermissionRationale(final PermissionRequest request) {
        // Shown before the system prompt when a rationale is due: proceed asks again, and cancel
        // goes to onStoragePermissionDenied.
        TooltipUtils.showDialog(this, null, "我们需要存储，手机信息权限，给用户提供更好的服务", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }, "授权", getString(R.string.dialog_btn_cancel), false, false);
    }

    /**
     * 权限拒绝后，调用方法
     **/
    @OnPermissionDenied(value = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    void onStoragePermissionDenied() {
        TooltipUtils.showToast(this, "无法打开软件，请检查是否开启了存储，手机信息等相关权限");
        App.getInstance().exitApp(this);
    }

    /**
     * 权限被禁止后以后的重新申请
     * 提供跳转手机详情页
     **/
    @OnNeverAskAgain(value = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    void onPermissionNeverAskAgain() {
        // OK opens this app's settings page and still exits, so the user must relaunch after
        // granting.
        TooltipUtils.showDialog(this, null, "无法打开软件，请检查是否开启了存储，手机信息等相关权限。\r\n\r\n设置路径:点击确定-->权限-->存储空间，手机信息", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.openAppSettings(LaunchActivity.this);
                App.getInstance().exitApp(LaunchActivity.this);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.getInstance().exitApp(LaunchActivity.this);
            }
        }, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher turns the result into a call to startWithPermissions,
        // onStoragePermissionDenied or onPermissionNeverAskAgain.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        LaunchActivityPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }
}
