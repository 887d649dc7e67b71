/*
 * Puts two camera actions of the phone-verify fragment behind the CAMERA runtime permission. Each
 * entry method runs its action at once when the permission is already held. Otherwise it stores a
 * pending request in a static field, then either lets the fragment show its rationale or calls
 * requestPermissions with that action's request code. The fragment must pass its permission
 * results to onPermissionsResult, which matches the code, runs the pending request's grant on
 * success or reports the refusal, and then clears that field. Pending requests hold the fragment
 * weakly, so their callbacks do nothing once it is gone.
 */
package com.altevia.jlh_app.main.altevia_v4;

import android.content.Context;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher {
  private static final String[] takePicPermissions = new String[] {"android.permission.CAMERA"};
  /**
   * Request code 3 routes results to the take-picture case in onPermissionsResult, so it must
   * differ from showCameraRequestCode (4).
   */
  private static final int takePicRequestCode = 3;
  /**
   * Set just before asking and cleared after the result; a second call before the result
   * overwrites it, so only the latest picFlag is kept.
   */
  private static GrantableRequest pendingTakePicRequest;

  private static final String[] showCameraPermissions = new String[] {"android.permission.CAMERA"};
  private static final int showCameraRequestCode = 4;
  private static GrantableRequest pendingShowCameraRequest;

  private V4AlteviaApplyPhoneVerifyFragmentPermissionsDispatcher() {
  }

  /**
   * With CAMERA held, startCapture(picFlag) runs directly. Otherwise the rationale path hands the
   * request to the fragment: its proceed opens the system prompt and its cancel reports denial.
   */
  static void startTakePicWithPermission(V4AlteviaApplyPhoneVerifyFragment target,
      boolean picFlag) {
    if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), takePicPermissions)) {
      target.startCapture(picFlag);
    } else {
      // Stored before either branch so that both the rationale dialog and onPermissionsResult act
      // on the same request.
      pendingTakePicRequest = new StartIntentForTakePicPermissionRequest(target, picFlag);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), takePicPermissions)) {
        target.showCameraRationale(pendingTakePicRequest);
      } else {
        target.requestPermissions(takePicPermissions, takePicRequestCode);
      }
    }
  }

  /**
   * Remembers picFlag so that, after the grant, capture resumes with the argument of the original
   * call.
   */
  private static final class StartIntentForTakePicPermissionRequest implements GrantableRequest {
    private final WeakReference<V4AlteviaApplyPhoneVerifyFragment> weakTarget;

    private final boolean picFlag;

    private StartIntentForTakePicPermissionRequest(V4AlteviaApplyPhoneVerifyFragment target,
        boolean picFlag) {
      // A weak reference keeps the static pending field from holding the fragment in memory.
      this.weakTarget = new WeakReference<V4AlteviaApplyPhoneVerifyFragment>(target);
      this.picFlag = picFlag;
    }

    @Override
    public void proceed() {
      V4AlteviaApplyPhoneVerifyFragment target = weakTarget.get();
      // If the fragment has been collected, the callback is dropped without effect.
      if (target == null) return;
      target.requestPermissions(takePicPermissions, takePicRequestCode);
    }

    @Override
    public void cancel() {
      V4AlteviaApplyPhoneVerifyFragment target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }

    @Override
    public void grant() {
      V4AlteviaApplyPhoneVerifyFragment target = weakTarget.get();
      if (target == null) return;
      target.startCapture(picFlag);
    }
  }

  /**
   * Same flow as startTakePicWithPermission, but it resumes startCameraWithPermission(picWidth)
   * and uses request code 4.
   */
  static void showCameraWithPermission(V4AlteviaApplyPhoneVerifyFragment target, int picWidth) {
    if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), showCameraPermissions)) {
      target.startCameraWithPermission(picWidth);
    } else {
      pendingShowCameraRequest = new ShowCameraPermissionRequest(target, picWidth);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), showCameraPermissions)) {
        target.showCameraRationale(pendingShowCameraRequest);
      } else {
        target.requestPermissions(showCameraPermissions, showCameraRequestCode);
      }
    }
  }

  private static final class ShowCameraPermissionRequest implements GrantableRequest {
    private final WeakReference<V4AlteviaApplyPhoneVerifyFragment> weakTarget;

    private final int picWidth;

    private ShowCameraPermissionRequest(V4AlteviaApplyPhoneVerifyFragment target, int picWidth) {
      this.weakTarget = new WeakReference<V4AlteviaApplyPhoneVerifyFragment>(target);
      this.picWidth = picWidth;
    }

    @Override
    public void proceed() {
      V4AlteviaApplyPhoneVerifyFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(showCameraPermissions, showCameraRequestCode);
    }

    @Override
    public void cancel() {
      V4AlteviaApplyPhoneVerifyFragment target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }

    @Override
    public void grant() {
      V4AlteviaApplyPhoneVerifyFragment target = weakTarget.get();
      if (target == null) return;
      target.startCameraWithPermission(picWidth);
    }
  }

  /**
   * Takes the fragment's permission-result arguments; any request code other than 3 or 4 is
   * ignored.
   */
  static void onPermissionsResult(V4AlteviaApplyPhoneVerifyFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case takePicRequestCode:
      // Below target SDK 23 the grant array is not relied on, so the permission is checked
      // directly and a missing one is reported as denied.
      if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23) && !PermissionUtils.hasSelfPermissions((Context) target.getActivity(), takePicPermissions)) {
        target.onCameraDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (pendingTakePicRequest != null) {
          pendingTakePicRequest.grant();
        }
      } else {
        // No rationale after a refusal is read as "never ask again", which gets its own callback
        // instead of onCameraDenied.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), takePicPermissions)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      // Cleared after either outcome, so a later result cannot replay an old capture.
      pendingTakePicRequest = null;
      break;
      case showCameraRequestCode:
      if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23) && !PermissionUtils.hasSelfPermissions((Context) target.getActivity(), showCameraPermissions)) {
        target.onCameraDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (pendingShowCameraRequest != null) {
          pendingShowCameraRequest.grant();
        }
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), showCameraPermissions)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      pendingShowCameraRequest = null;
      break;
      default:
      break;
    }
  }
}
