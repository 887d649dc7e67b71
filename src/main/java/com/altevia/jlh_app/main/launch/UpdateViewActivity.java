/*
 * Runs the app-update prompt as a dialog-only screen, driven by an ApkInfoEntity passed in the
 * starting intent. loadIntentData reads that entity and fills empty release notes with a
 * placeholder. It then either offers to install an already-downloaded package or, once storage
 * permission is settled, offers to download. Permission requests go through
 * UpdateViewActivityPermissionsDispatcher, which calls back into the annotated methods here.
 * Download and cancel choices return RESULT_OK with an isFinish flag to the caller; installing,
 * refusing permission and some quit buttons exit the whole app instead.
 */
package com.altevia.jlh_app.main.launch;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.ApkInfoEntity;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;

public class UpdateViewActivity extends BaseActivity {

    /**
     * The caller must put a Serializable ApkInfoEntity under this key; loadIntentData uses it
     * without a null check.
     */
    public static final String EXTRA_APK_INFO = "s_tag_intent";

    private ApkInfoEntity apkInfo = null;
    /**
     * The starting intent is kept so finishWithResult2 can send it back as the result, with
     * isFinish added.
     */
    private Intent intent;

    /**
     * One listener handles both buttons of the download dialog, split by which. Positive starts a
     * download named after the version name and finishes with true; negative finishes with false.
     */
    private DialogInterface.OnClickListener updateClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:// 确定
                    CommonUtils.downloadApk(apkInfo.getAppDownloadUrl(), UpdateViewActivity.this,
                            CommonUtils.getApkFileName(apkInfo.getAppVersionName()), apkInfo.getAppApkSize());
                    finishWithResult2(true);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:// 取消
                    finishWithResult2(false);
                    break;
            }
        }
    };
    /**
     * Positive installs the file found at the APK directory plus the same versioned file name the
     * download used. It then exits the app rather than returning a result.
     */
    private DialogInterface.OnClickListener installClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:// 确定
                    CommonUtils.installApk(UpdateViewActivity.this,
                            String.format("%s%s", CommonUtils.getApkDir(),
                                    CommonUtils.getApkFileName(apkInfo.getAppVersionName())));

                    App.getInstance().exitApp(UpdateViewActivity.this);

                    break;
                case DialogInterface.BUTTON_NEGATIVE:// 取消
                    finishWithResult2(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_view_activity);

        loadIntentData();
    }

    protected void loadIntentData() {
        intent = getIntent();
        // A missing extra gives null here, and the next line fails on it.
        apkInfo = (ApkInfoEntity) intent.getSerializableExtra(UpdateViewActivity.EXTRA_APK_INFO);

        // Notes that CommonUtils.isEmpty reports as empty are replaced with a placeholder string,
        // which both dialogs then show.
        if (CommonUtils.isEmpty(apkInfo.getAppReleaseNotes())) {
            apkInfo.setAppReleaseNotes(getString(R.string.dialog_info_nothing));
        }

        // A package that is already downloaded skips the permission step entirely.
        if (apkInfo.getAppIsDownloaded()) {
            showInstallDialog();
        } else {
            checkStoragePermission();
        }

    }

    /**
     * If either storage permission is missing, an explanation dialog comes first: confirming hands
     * off to the dispatcher, and the other button exits the app. With both permissions held, the
     * dispatcher is called at once and finds them granted.
     */
    private void checkStoragePermission() {
        if (!(CommonUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && CommonUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            TooltipUtils.showDialog(UpdateViewActivity.this, getString(R.string.dialog_info_title_hint),
                    "我们需要存储权限,进行版本的在线更新操作.请点击确定按钮进行授权认证", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            UpdateViewActivityPermissionsDispatcher.performShowUpdateNewVersionDialogWithCheck(
                                    UpdateViewActivity.this);
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            App.getInstance().exitApp(UpdateViewActivity.this);
                        }
                    }, getString(R.string.dialog_btn_ok), getString(R.string.dialog_title_quit_app), false, false);

        } else {
            UpdateViewActivityPermissionsDispatcher.performShowUpdateNewVersionDialogWithCheck(this);
        }
    }

    public void showUpdateNewVersionDialog() {
        // The cancel label is null when the update is forced. The same listener handles both
        // buttons.
        TooltipUtils.showDialog(UpdateViewActivity.this, getString(R.string.dialog_title_update_newversion), getReleaseNotes(),
                updateClickListener, updateClickListener, getString(R.string.dialog_btn_ok_newversion),
                apkInfo.getIsAppForceUpdate() ? null : getString(R.string.dialog_btn_cancel_newversion), false, false);
    }

    private void showInstallDialog() {
        TooltipUtils.showDialog(UpdateViewActivity.this, getString(R.string.dialog_title_update_install), getReleaseNotes(),
                installClickListener, installClickListener, getString(R.string.dialog_btn_ok_install),
                apkInfo.getIsAppForceUpdate() ? null : getString(R.string.dialog_btn_cancel_install), false, false);
    }

    /**
     * Left empty so the back key does not finish this activity; the flow ends through the dialog
     * choices.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The result is set before finish() so the caller receives it. overridePendingTransition(0, 0)
     * after finish turns off the closing animation.
     */
    public void finishWithResult2(boolean isFinish) {
        intent.putExtra("isFinish", isFinish);
        setResult(RESULT_OK, intent);
        finish();

        overridePendingTransition(0, 0);
    }

    private String getReleaseNotes() {
        return apkInfo.getAppReleaseNotes();
    }

    /**
     * The dispatcher reaches this both when the permissions are already held and after a granted
     * request.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStoragePermissionGranted() {
        showUpdateNewVersionDialog();
    }

    /**
     * The dispatcher calls this when a rationale is due. proceed re-issues the system request, and
     * cancel leads to onStoragePermissionDenied, which exits the app.
     */
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showStorageRationale(final UpdateViewActivityPermissionsDispatcher.ShowUpdateNewVersionDialogPermissionRequest request) {

        TooltipUtils.showDialog(UpdateViewActivity.this, null, "我们需要存储权限,进行版本的在线升级操作", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();// 允许
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();// 取消
            }
        }, "授权", getString(R.string.dialog_btn_cancel), false, false);

    }

    /**
     * Shows a toast and then exits the app, so refusing permission ends the session instead of
     * returning to the caller.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
        TooltipUtils.showToast(this, "无法升级软件，请检查是否开启了存储等相关权限");
        App.getInstance().exitApp(UpdateViewActivity.this);
    }

    /**
     * The system will no longer prompt for these permissions. Confirming opens the app settings
     * and exits; cancelling just exits.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void onStoragePermissionNeverAskAgain() {

        TooltipUtils.showDialog(this, null, "无法升级软件，请检查是否开启了存储等相关权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                CommonUtils.openAppSettings(UpdateViewActivity.this);

                App.getInstance().exitApp(UpdateViewActivity.this);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.getInstance().exitApp(UpdateViewActivity.this);
            }
        }, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, false);
    }

    /**
     * Forwards the grant results so the dispatcher can match its request code and call one of the
     * annotated handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UpdateViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
