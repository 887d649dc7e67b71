// Stand-in for the face SDK's ID-card captor: init passes the native wrapper's licence check and then
// runs an IDCardCaptorWorker over a FrameBuffer; doDetection queues preview frames for it.
package com.cytalin.face.idcardcaptorsdk.captor;

import android.content.Context;
import android.os.Handler;

import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameBuffer;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameData;
import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.IDCardCaptorAndroidWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IDCardCaptor {
    /** The asset in which the host ships the captor licence it was issued. */
    private static final String LICENSE_ASSET = "cytalin_idcard_captor.lic";
    private static final int FRAME_BUFFER_CAPACITY = 10;

    private IDCardCaptorAndroidWrapper mCaptorSync;
    private Handler mHandler;
    private IDCardCaptureEventHandlerIf mEventHandler;
    private FrameBuffer mFrameBuffer;
    private IDCardCaptorWorker mWorker;
    private int mFrameId;

    /**
     * Throws IllegalStateException when the licence is refused; the captor then takes no frames.
     */
    public void init(Context context, Handler handler, IDCardCaptureEventHandlerIf eventHandler) {
        IDCardCaptorAndroidWrapper captorSync = new IDCardCaptorAndroidWrapper();
        int ret = captorSync.Init(readLicense(context));
        if (ret != 0) {
            captorSync.delete();
            throw new IllegalStateException("ID card captor licence refused, code " + ret);
        }
        captorSync.Reset();
        mCaptorSync = captorSync;
        mHandler = handler;
        mEventHandler = eventHandler;
        mFrameBuffer = new FrameBuffer(FRAME_BUFFER_CAPACITY);
        mWorker = new IDCardCaptorWorker(this);
        mWorker.start();
    }

    /** Queues one NV21 preview frame of width x height. */
    public void doDetection(byte[] data, int width, int height) {
        if (mFrameBuffer == null) {
            throw new IllegalStateException("IDCardCaptor is not initialised");
        }
        if (data == null || data.length < width * height * 3 / 2) {
            throw new IllegalArgumentException("not an NV21 frame of " + width + "x" + height);
        }
        mFrameBuffer.put(new FrameData(data, ++mFrameId, System.currentTimeMillis()));
    }

    public void uninit() {
        if (mWorker != null) {
            mWorker.interrupt();
            try {
                mWorker.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mWorker = null;
        }
        if (mFrameBuffer != null) {
            mFrameBuffer.clearBuffer();
            mFrameBuffer = null;
        }
        if (mCaptorSync != null) {
            mCaptorSync.delete();
            mCaptorSync = null;
        }
        mHandler = null;
        mEventHandler = null;
    }

    public IDCardCaptorAndroidWrapper getCaptorSync() {
        return mCaptorSync;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public IDCardCaptureEventHandlerIf getEventHandler() {
        return mEventHandler;
    }

    public FrameBuffer getFrameBuffer() {
        return mFrameBuffer;
    }

    /** The licence text, or null when the host ships none. */
    private static String readLicense(Context context) {
        try (InputStream in = context.getAssets().open(LICENSE_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            return null;
        }
    }
}
