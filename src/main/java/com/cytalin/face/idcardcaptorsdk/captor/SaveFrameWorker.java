/*
 * Saves one camera frame to a file on a low-priority background thread. It passes the frame's
 * bytes, id and capture time, together with the shared FrameData.sImageConfigForVerify, to the
 * native wrapper's SaveFrame. All inputs are fixed at construction. run() does nothing when no
 * wrapper was given, and it logs instead of throwing when saving fails.
 */
package com.cytalin.face.idcardcaptorsdk.captor;

import android.util.Log;

import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameData;
import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.IDCardCaptorAndroidWrapper;

/**
 * {@link SaveFrameWorker} is a background thread that hands a single {@link FrameData} to
 * {@link IDCardCaptorAndroidWrapper} to be saved to the given path.
 * <p/>
 * Call {@link #start()} to start this worker thread.
 */
public class SaveFrameWorker extends Thread {

    private static final String TAG = SaveFrameWorker.class.getSimpleName();

    private FrameData mFrameData;
    private String mDataPath;
    private IDCardCaptorAndroidWrapper mCaptorSync;

    public SaveFrameWorker(IDCardCaptorAndroidWrapper captorSync, FrameData frameData,
                           String dataPath) {
        mCaptorSync = captorSync;
        mFrameData = frameData;
        mDataPath = dataPath;
    }

    @Override
    public void run() {
        if (mCaptorSync == null) {
            return;
        }
        // Set from inside run() on this thread, after the null check, so the native save competes
        // less with other threads.
        setPriority(Thread.MIN_PRIORITY);
        try {
            // The log reads the verify configuration's rotation, so a null configuration throws
            // here; the exception is caught below and the save is skipped.
            Log.d(TAG, "[SAVE FRAME]================> Call Native SaveFrame with " +
                    "frameId#" + mFrameData.frameId + " to path: " + mDataPath +
                    ", imageConfigForVerify: " + FrameData.sImageConfigForVerify +
                    ", pre rotate degree:" + FrameData.sImageConfigForVerify.getPreRotationDegree());
            mCaptorSync.SaveFrame(mFrameData.data, FrameData.sImageConfigForVerify,
                    mFrameData.frameId, mFrameData.capturedTime, mDataPath);
        } catch (Exception e) {
            Log.e(TAG, "failed to save frame, frame id: " + mFrameData.frameId, e);
        }
    }
}
