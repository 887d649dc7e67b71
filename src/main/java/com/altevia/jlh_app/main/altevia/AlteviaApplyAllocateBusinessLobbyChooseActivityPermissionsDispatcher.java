/*
 * Runs the activity's location request through the runtime permission flow.
 * requestLocationWithPermissionCheck starts location when both permissions are held, shows the
 * rationale when the system says one is due, and otherwise asks the system with request code 0.
 * The system's answer comes back through the activity's onRequestPermissionsResult into
 * handleRequestPermissionsResult, which then starts location, reports never-ask-again or reports a
 * denial. The rationale dialog's choice comes back through
 * ShowBDLocationPromissionPermissionRequest.
 */
package com.altevia.jlh_app.main.altevia;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AlteviaApplyAllocateBusinessLobbyChooseActivityPermissionsDispatcher
{
  private static final int REQUEST_CODE_LOCATION = 0;
  private static final String[] LOCATION_PERMISSIONS = { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" };
  
  private AlteviaApplyAllocateBusinessLobbyChooseActivityPermissionsDispatcher()
  {
  }
  
  static void handleRequestPermissionsResult(AlteviaApplyAllocateBusinessLobbyChooseActivity activity, int requestCode, int[] grantResults)
  {
    switch (requestCode)
    {
    case 0:
      // Below target SDK 23 the grant array is not relied on, and missing permissions count as a
      // denial.
      if ((PermissionUtils.getTargetSdkVersion(activity) < 23) && (!PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)))
      {
        activity.onLocationPermissionDenied();
        return;
      }
      // Starts location only when every entry in grantResults is a grant.
      if (PermissionUtils.verifyPermissions(grantResults))
      {
        activity.startLocation();
        return;
      }
      // After a refusal, when no rationale is due, the user chose not to be asked again.
      if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS))
      {
        activity.onLocationPermissionNeverAskAgain();
        return;
      }
      activity.onLocationPermissionDenied();
      break;
    default:
      break;
    }
  }
  
  static void requestLocationWithPermissionCheck(AlteviaApplyAllocateBusinessLobbyChooseActivity activity)
  {
    if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
      activity.startLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
      activity.showLocationRationale(new ShowBDLocationPromissionPermissionRequest(activity));
    } else {
      ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 0);
    }
  }
  
  private static final class ShowBDLocationPromissionPermissionRequest
    implements PermissionRequest
  {
    /**
     * Held weakly so that an open dialog does not keep a destroyed activity alive; each callback
     * does nothing once the activity is gone.
     */
    private final WeakReference<AlteviaApplyAllocateBusinessLobbyChooseActivity> activityRef;
    
    private ShowBDLocationPromissionPermissionRequest(AlteviaApplyAllocateBusinessLobbyChooseActivity activity)
    {
      this.activityRef = new WeakReference<AlteviaApplyAllocateBusinessLobbyChooseActivity>(activity);
    }
    
    @Override
    public void cancel()
    {
      AlteviaApplyAllocateBusinessLobbyChooseActivity activity = this.activityRef.get();
      if (activity == null) {
        return;
      }
      activity.onLocationPermissionDenied();
    }
    
    @Override
    public void proceed()
    {
      AlteviaApplyAllocateBusinessLobbyChooseActivity activity = this.activityRef.get();
      if (activity == null) {
        return;
      }
      // Asks the system with code 0, the same code handleRequestPermissionsResult expects.
      ActivityCompat.requestPermissions(activity, AlteviaApplyAllocateBusinessLobbyChooseActivityPermissionsDispatcher.LOCATION_PERMISSIONS, 0);
    }
  }
}
