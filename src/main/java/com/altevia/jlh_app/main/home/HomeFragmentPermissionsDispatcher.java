/*
 * Gates location startup in a HomeFragment behind the coarse and fine location runtime
 * permissions. showBDLocationWithPermissionCheck starts location at once, hands the fragment a
 * rationale request, or asks the system for both permissions under request code 1. The fragment
 * must pass its permission result back through onShowBDLocationPermissionResult with that code,
 * which then starts location or reports a denial or a never-ask-again.
 */
package com.altevia.jlh_app.main.home;

import android.content.Context;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragmentPermissionsDispatcher {

    private static final int REQUEST_LOCATION_CODE = 1;
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private HomeFragmentPermissionsDispatcher() {
    }

    /**
     * Checks run in a fixed order: already granted starts location, a needed rationale lets the
     * fragment decide through the PermissionRequest, and otherwise the system dialog is shown
     * directly.
     */
    static void showBDLocationWithPermissionCheck(HomeFragment target) {
        if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), LOCATION_PERMISSIONS)) {
            target.startLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), LOCATION_PERMISSIONS)) {
            target.showLocationRationale(new HomeFragmentPermissionsDispatcher.ShowBDLocationPromissionPermissionRequest(target));
        } else {
            target.requestPermissions(LOCATION_PERMISSIONS, REQUEST_LOCATION_CODE);
        }

    }

    static void onShowBDLocationPermissionResult(HomeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_CODE:
                // For apps targeting below 23 the grant array is not consulted; the current
                // permission state decides, and any missing permission counts as a denial.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions((Context) target.getActivity(), LOCATION_PERMISSIONS)) {
                    target.onLocationPermissionDenied();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), LOCATION_PERMISSIONS)) {
                    target.onLocationPermissionNeverAskAgain();
                } else {
                    target.onLocationPermissionDenied();
                }
            default:
        }
    }

    /**
     * Holds the fragment weakly so a pending rationale dialog does not keep a destroyed fragment
     * alive; proceed and cancel do nothing once it has been collected.
     */
    private static final class ShowBDLocationPromissionPermissionRequest implements PermissionRequest {
        private final WeakReference<HomeFragment> fragmentRef;

        private ShowBDLocationPromissionPermissionRequest(HomeFragment target) {
            this.fragmentRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HomeFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(HomeFragmentPermissionsDispatcher.LOCATION_PERMISSIONS, REQUEST_LOCATION_CODE);
            }

        }

        @Override
        public void cancel() {
            HomeFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.onLocationPermissionDenied();
            }

        }
    }
}
