/*
 * Java handle for a native ID-card capture object: swigCPtr holds its address, and each method
 * forwards that address, with this, to a static JNI call. The no-argument constructor creates and
 * owns the native object. delete() frees it once when owned and zeroes the pointer, and finalize()
 * calls delete() as a fallback. The worker calls AppendFrame per frame until it returns 0, then
 * calls GetBestFrame.
 */
package com.cytalin.face.idcardcaptorsdk.nativecode.session_manager;

public class IDCardCaptorAndroidWrapper {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    /**
     * With cMemoryOwn false, delete() only forgets the pointer and leaves the native object alive.
     */
    public IDCardCaptorAndroidWrapper(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(IDCardCaptorAndroidWrapper obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    /**
     * Synchronized so that a delete() racing the finalizer frees the native object at most once.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                idcard_captor_android_wrapperJNI.delete_IDCardCaptorAndroidWrapper(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public IDCardCaptorAndroidWrapper() {
        this(idcard_captor_android_wrapperJNI.new_IDCardCaptorAndroidWrapper(), true);
    }

    public int Init(String license) {
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_Init(swigCPtr, this, license);
    }

    public int Reset() {
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_Reset(swigCPtr, this);
    }

    public int AppendFrame(byte[] data, ImageForVerifyConf conf, int frameId, long capturedTime, int preDetectTopFrameNum, boolean doDefenceDetect) {
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_AppendFrame(swigCPtr, this, data, ImageForVerifyConf.getCPtr(conf), conf, frameId, capturedTime, preDetectTopFrameNum, doDefenceDetect);
    }

    public int SaveFrame(byte[] data, ImageForVerifyConf conf, int frameId, long capturedTime, String filepath) {
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_SaveFrame(swigCPtr, this, data, ImageForVerifyConf.getCPtr(conf), conf, frameId, capturedTime, filepath);
    }

    public IdcardOcrBestFrameForJava GetBestFrame() {
        // Returns an owning handle, so that handle's own delete() or finalizer frees the native
        // result.
        return new IdcardOcrBestFrameForJava(idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_GetBestFrame(swigCPtr, this), true);
    }

}
