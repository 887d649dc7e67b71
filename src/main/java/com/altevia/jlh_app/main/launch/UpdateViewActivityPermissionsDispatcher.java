/*
 * Mediates the storage permission request for UpdateViewActivity.
 * performShowUpdateNewVersionDialogWithCheck calls the granted handler directly, shows a
 * rationale, or asks the system. onRequestPermissionsResult turns the system's answer into the
 * granted, denied or never-ask-again callback. The request object handed to the rationale holds
 * the activity weakly, so a pending dialog does not keep it alive.
 */
package com.altevia.jlh_app.main.launch;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class UpdateViewActivityPermissionsDispatcher {

    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * onRequestPermissionsResult ignores results carrying any other request code.
     */
    private static final int REQUEST_CODE_STORAGE = 2;

    private UpdateViewActivityPermissionsDispatcher() {
    }

    static void performShowUpdateNewVersionDialogWithCheck(UpdateViewActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, STORAGE_PERMISSIONS)) {
            target.onStoragePermissionGranted();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                target.showStorageRationale(new ShowUpdateNewVersionDialogPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
            }
        }
    }

    static void onRequestPermissionsResult(UpdateViewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                // Below API 23 the grant results are not reliable, so check the permissions directly
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions((Context) target, STORAGE_PERMISSIONS)) {
                    target.onStoragePermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionGranted();
                } else {
                    // A refusal for which no rationale is due is treated as never-ask-again,
                    // because the system will not prompt again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.onStoragePermissionNeverAskAgain();
                    } else {
                        target.onStoragePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    static final class ShowUpdateNewVersionDialogPermissionRequest implements PermissionRequest {
        /**
         * Held weakly, so proceed and cancel do nothing once the activity has been collected.
         */
        private final WeakReference<UpdateViewActivity> weakTarget;

        private ShowUpdateNewVersionDialogPermissionRequest(UpdateViewActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            UpdateViewActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            UpdateViewActivity target = weakTarget.get();
            if (target == null) return;
            target.onStoragePermissionDenied();
        }

    }
}
