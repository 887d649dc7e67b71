/*
 * Runs a background thread that drains camera frames from the captor's FrameBuffer into the native
 * ID-card wrapper until the wrapper reports a usable frame. The constructor copies the wrapper,
 * Handler, listener and buffer from the IDCardCaptor once. run() then loops on take() and passes
 * each frame to doDetectionImpl. Results reach the listener only through Handler posts, so
 * callbacks run on the Handler's thread. Unless the buffer was null at construction, the loop ends
 * only on interruption.
 */
package com.cytalin.face.idcardcaptorsdk.captor;

import android.os.Handler;
import android.util.Log;

import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameBuffer;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameData;
import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.IDCardCaptorAndroidWrapper;
import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.IdcardOcrBestFrameForJava;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.ImageUtil;

/**
 * {@link IDCardCaptorWorker} is the background thread that actually.. works. It repeatedly acquire
 * {@link FrameData} from {@link FrameBuffer}, and deliver the acquired {@link FrameData}s to
 * {@link IDCardCaptorAndroidWrapper}.
 * <p>
 * Call {@link #start()} to start this worker thread.
 */
public class IDCardCaptorWorker extends Thread {
    public static final String TAG = IDCardCaptorWorker.class.getSimpleName();

    private IDCardCaptor mCaptor;
    private IDCardCaptorAndroidWrapper mCaptorSync;
    private Handler mEventListenerHandler;
    private IDCardCaptureEventHandlerIf mEventListener;
    private FrameBuffer mFrameBuffer;
    /**
     * Cleared on the first success. Frames taken afterwards are dropped unprocessed, so
     * onIDCardCaptured is posted at most once per worker.
     */
    private boolean mContinue;

    public IDCardCaptorWorker(IDCardCaptor captor) {
        setName(TAG);
        mCaptor = captor;
        mCaptorSync = captor.getCaptorSync();
        mEventListenerHandler = captor.getHandler();
        mEventListener = captor.getEventHandler();
        mFrameBuffer = captor.getFrameBuffer();
        mContinue = true;
    }

    @Override
    public void run() {
        while (mFrameBuffer != null) {
            if (isInterrupted()) {
                break;
            }
            try {
                FrameData data = null;
                try {
                    // take() returns null after a 200 ms wait with no frame, and that null is
                    // skipped below. An interrupt during the wait ends the loop here, because the
                    // exception clears the flag checked above.
                    data = mFrameBuffer.take();
                } catch (InterruptedException e) {
                    break;
                }
                // Frames are still taken while no verify configuration is set, so the buffer keeps
                // draining but nothing is appended.
                if (FrameData.sImageConfigForVerify != null) {
                    if (data != null) {
                        doDetectionImpl(data);
                    }
                }
            } catch (Exception e) {
                // Any other exception from one frame is logged, and the loop continues with the
                // next frame.
                Log.e(TAG, "Unexpected Exception at LivenessDetectorWorker::run", e);
            }
        }
        mCaptor = null;
        mEventListenerHandler = null;
        mEventListener = null;
        mFrameBuffer = null;
        mCaptorSync = null;
    }

    private void doDetectionImpl(FrameData data) {
        if (mContinue) {
            // 如果没有达到提帧图要求，继续传入数据
            int frameResult = mCaptorSync.AppendFrame(data.data, FrameData.sImageConfigForVerify,
                    data.frameId, data.capturedTime, 100, false);
            // Kept in a local because the Runnable runs later on the Handler's thread, possibly
            // after run() has nulled the field.
            final IDCardCaptureEventHandlerIf listener = mEventListener;
            // A 0 code is treated as success: the best frame is encoded as JPEG at quality 70, and
            // its native pixels are freed before the callback is posted.
            if (frameResult == 0) {
                mContinue = false;
                IdcardOcrBestFrameForJava bestFrame = mCaptorSync.GetBestFrame();
                int width = bestFrame.getWidth();
                int height = bestFrame.getHeight();
                byte[] jpegData = ImageUtil.
                        convertARGBDataToJpegByteArray(bestFrame.getImage(), width, height, 70);
                bestFrame.freePixels();
                CapturedIDCardImage capturedIDCardImage = new CapturedIDCardImage(jpegData);
                // CALL BACK SUCCESS!
                mEventListenerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onIDCardCaptured(capturedIDCardImage);
                    }
                });
            } else {
                // CALL BACK 返回frameResult错误码
                mEventListenerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFrameResult(frameResult);
                    }
                });
            }
        }
    }
}
