/*
 * Gates two camera actions on the fragment behind the Android CAMERA runtime permission, using the
 * PermissionsDispatcher helpers. Each WithPermissionCheck method runs its action at once when the
 * permission is held. Otherwise it either hands the fragment a request object for showing a
 * rationale or asks the system directly with its own request code. The fragment must forward its
 * permission results to onCameraPermissionResult, which routes by request code to the action or to
 * the denied or never-ask callbacks. Only the show-camera flow keeps state: its request, carrying
 * the image code, waits in a static field until the result arrives.
 */
package com.altevia.jlh_app.main.altevia_v4;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher {

    /**
     * Keeps the outstanding show-camera request so its image code survives until the result
     * callback. Being static, it is shared by all fragment instances, and a second request made
     * before a result replaces the first.
     */
    private static GrantableRequest pendingRequest;
    private static final String[] PERMISSIONS_SHOW_CAMERA = new String[]{"android.permission.CAMERA"};
    /**
     * Codes 5 and 6 are how onCameraPermissionResult tells the two flows apart, since both ask for
     * the same permission, so they must stay distinct.
     */
    private static final int REQUEST_CODE_SHOW_CAMERA = 5;

    private V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher() {
    }

    /**
     * Example: with the permission already held, imageCode 2 goes straight to
     * openCameraWithPermission(2) and nothing is stored. Otherwise the request is stored before
     * either branch, so the result handler can grant it later.
     */
    static void showCameraWithPermissionCheck(V4AlteviaApplyCreditVerifyJigoubanFragment target, int imageCode) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSIONS_SHOW_CAMERA)) {
            target.openCameraWithPermission(imageCode);
        } else {
            pendingRequest = new ShowCameraPermissionRequest(target, imageCode);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSIONS_SHOW_CAMERA)) {
                target.showCameraRationale(pendingRequest);
            } else {
                target.requestPermissions(PERMISSIONS_SHOW_CAMERA, REQUEST_CODE_SHOW_CAMERA);
            }
        }
    }

    /**
     * The fragment is held weakly so a waiting request does not keep a destroyed fragment alive,
     * and each callback does nothing once that fragment has been collected.
     */
    private static final class ShowCameraPermissionRequest implements GrantableRequest {
        private final WeakReference<V4AlteviaApplyCreditVerifyJigoubanFragment> fragmentRef;
        private final int imageCode;

        private ShowCameraPermissionRequest(V4AlteviaApplyCreditVerifyJigoubanFragment target, int image) {
            this.fragmentRef = new WeakReference<>(target);
            this.imageCode = image;
        }

        /**
         * Runs when the user accepts the rationale and asks again with the same code, so the
         * answer returns through the show-camera branch.
         */
        @Override
        public void proceed() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = this.fragmentRef.get();
            if (target != null) {
                target.requestPermissions(V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.PERMISSIONS_SHOW_CAMERA, REQUEST_CODE_SHOW_CAMERA);
            }

        }

        @Override
        public void cancel() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = this.fragmentRef.get();
            if (target != null) {
                target.onCameraPermissionDenied();
            }

        }

        /**
         * Runs the deferred action with the image code captured when the request was made.
         */
        @Override
        public void grant() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = this.fragmentRef.get();
            if (target != null) {
                target.openCameraWithPermission(this.imageCode);
            }

        }
    }


    private static final int REQUEST_CODE_START_CAMERA = 6;
    private static final String[] PERMISSIONS_START_CAMERA = new String[]{"android.permission.CAMERA"};

    /**
     * Nothing is stored in this flow, because the action takes no argument and the result handler
     * can call takePictureWithPermission itself.
     */
    static void startCameraWithPermissionCheck(V4AlteviaApplyCreditVerifyJigoubanFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSIONS_START_CAMERA)) {
            target.takePictureWithPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSIONS_START_CAMERA)) {
            target.showCameraRationale(new StartIntentForCameraPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSIONS_START_CAMERA, REQUEST_CODE_START_CAMERA);
        }

    }

    /**
     * Has no grant step, because the result handler performs the start-camera action directly.
     */
    private static final class StartIntentForCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<V4AlteviaApplyCreditVerifyJigoubanFragment> fragmentRef;

        private StartIntentForCameraPermissionRequest(V4AlteviaApplyCreditVerifyJigoubanFragment target) {
            this.fragmentRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = this.fragmentRef.get();
            if (target != null) {
                target.requestPermissions(V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.PERMISSIONS_START_CAMERA, REQUEST_CODE_START_CAMERA);
            }

        }

        @Override
        public void cancel() {
            V4AlteviaApplyCreditVerifyJigoubanFragment target = this.fragmentRef.get();
            if (target != null) {
                target.onCameraPermissionDenied();
            }

        }
    }


    /**
     * Takes the requestCode and grantResults forwarded from the fragment's permission-result
     * callback, and ignores any other code.
     */
    static void onCameraPermissionResult(V4AlteviaApplyCreditVerifyJigoubanFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SHOW_CAMERA:
                // On pre-M targets a denied permission is reported only through the permission check
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils
                        .hasSelfPermissions(target.getActivity(), PERMISSIONS_SHOW_CAMERA)) {
                    target.onCameraPermissionDenied();
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSIONS_SHOW_CAMERA)) {
                    target.onCameraPermissionNeverAsk();
                } else {
                    target.onCameraPermissionDenied();
                }

                // Cleared on every outcome except the pre-M denial above, which breaks out first
                // and leaves the request in place.
                pendingRequest = null;
                break;
            // Follows the same order of checks as the show-camera branch, but with no pending
            // state.
            case REQUEST_CODE_START_CAMERA:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils
                        .hasSelfPermissions(target.getActivity(), PERMISSIONS_START_CAMERA)) {
                    target.onCameraPermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePictureWithPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSIONS_START_CAMERA)) {
                    target.onCameraPermissionNeverAsk();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            default:
                break;
        }

    }
}
