package com.cytalin.face.idcardcaptorsdk.captor;

import android.os.Handler;
import android.os.Looper;

import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameBuffer;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameData;
import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.IDCardCaptorAndroidWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The captor's parts built behind its licence check (Init refuses every licence, and none is made):
 * the native captor, a frame buffer and the worker over them, as IDCardCaptor.init would run them.
 */
public class CaptorBehindLicence extends IDCardCaptor {
    private final IDCardCaptorAndroidWrapper captorSync = new IDCardCaptorAndroidWrapper();
    private final FrameBuffer buffer = new FrameBuffer(10);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IDCardCaptureEventHandlerIf listener;
    private final IDCardCaptorWorker worker;
    /** The ids of the frames queued, as doDetection numbers them. */
    public final List<Integer> queued = new ArrayList<>();

    public CaptorBehindLicence(IDCardCaptureEventHandlerIf listener) {
        this.listener = listener;
        worker = new IDCardCaptorWorker(this);
        worker.start();
    }

    @Override
    public void doDetection(byte[] data, int width, int height) {
        FrameData frame = new FrameData(data, queued.size() + 1, System.currentTimeMillis());
        queued.add(frame.frameId);
        buffer.put(frame);
    }

    @Override
    public void uninit() {
        worker.interrupt();
    }

    @Override
    public IDCardCaptorAndroidWrapper getCaptorSync() {
        return captorSync;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public IDCardCaptureEventHandlerIf getEventHandler() {
        return listener;
    }

    @Override
    public FrameBuffer getFrameBuffer() {
        return buffer;
    }
}
