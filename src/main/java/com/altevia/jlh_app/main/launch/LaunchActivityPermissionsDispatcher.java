/*
 * Requests the three permissions LaunchActivity needs at runtime and routes the outcome back to
 * its annotated methods, matching results by request code 2.
 */
package com.altevia.jlh_app.main.launch;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LaunchActivityPermissionsDispatcher {
    private static final int REQUEST_CODE=2;
    private static final String[] PERMISSIONS=new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private LaunchActivityPermissionsDispatcher(){}
    /**
     * If the permissions are granted, it goes straight to startWithPermissions; if a rationale is
     * due, the activity shows it with a request object; otherwise the system prompt is raised.
     */
    static void startWithPermissionCheck(LaunchActivity target){if(PermissionUtils.hasSelfPermissions((Context)target,PERMISSIONS)){target.startWithPermissions();}else if(PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSIONS)){target.showPermissionRationale(new SendGetBaseInfoCmdPermissionRequest(target));}else{ActivityCompat.requestPermissions(target,PERMISSIONS,REQUEST_CODE);}}
    /**
     * Other request codes are ignored. For a target SDK below 23 it rechecks the actual grants;
     * otherwise all granted starts the app, no rationale means never ask again, and anything else
     * is a denial.
     */
    static void handlePermissionResult(LaunchActivity target,int requestCode,int[] grantResults){switch(requestCode){case REQUEST_CODE:if(PermissionUtils.getTargetSdkVersion(target)<23&&!PermissionUtils.hasSelfPermissions((Context)target,PERMISSIONS)){target.onStoragePermissionDenied();}else if(PermissionUtils.verifyPermissions(grantResults)){target.startWithPermissions();}else if(!PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSIONS)){target.onPermissionNeverAskAgain();}else{target.onStoragePermissionDenied();}break;default:break;}}
    /**
     * Holds the activity weakly so that a pending dialog does not keep it alive; both actions do
     * nothing once the activity is gone.
     */
    private static final class SendGetBaseInfoCmdPermissionRequest implements PermissionRequest{private final WeakReference<LaunchActivity> activityRef;private SendGetBaseInfoCmdPermissionRequest(LaunchActivity target){this.activityRef=new WeakReference<>(target);}@Override public void proceed(){LaunchActivity activity=activityRef.get();if(activity==null)return;ActivityCompat.requestPermissions(activity,PERMISSIONS,REQUEST_CODE);}@Override public void cancel(){LaunchActivity activity=activityRef.get();if(activity==null)return;activity.onStoragePermissionDenied();}}
}
