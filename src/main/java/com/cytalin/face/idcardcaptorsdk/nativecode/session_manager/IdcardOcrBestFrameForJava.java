/*
 * Java handle for a native best-frame result with a width, a height and a pixel pointer. Its
 * accessors pass swigCPtr to JNI field getters and setters. getImage() returns the pixels as a
 * Java int array, and freePixels() releases them on the native side. The worker reads width,
 * height and getImage(), encodes them as JPEG, and only then calls freePixels(). As with the
 * wrapper, delete() frees the owned native struct once and zeroes the pointer.
 */
package com.cytalin.face.idcardcaptorsdk.nativecode.session_manager;

public class IdcardOcrBestFrameForJava {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    /**
     * Passing cMemoryOwn true, as GetBestFrame does, makes delete() free the native struct.
     */
    public IdcardOcrBestFrameForJava(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(IdcardOcrBestFrameForJava obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                idcard_captor_android_wrapperJNI.delete_IdcardOcrBestFrameForJava(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public void setWidth(int value) {
        idcard_captor_android_wrapperJNI.IdcardOcrBestFrameForJava_width_set(swigCPtr, this, value);
    }

    public int getWidth() {
        return idcard_captor_android_wrapperJNI.IdcardOcrBestFrameForJava_width_get(swigCPtr, this);
    }

    public void setHeight(int value) {
        idcard_captor_android_wrapperJNI.IdcardOcrBestFrameForJava_height_set(swigCPtr, this, value);
    }

    public int getHeight() {
        return idcard_captor_android_wrapperJNI.IdcardOcrBestFrameForJava_height_get(swigCPtr, this);
    }

    public void setPPixels(SWIGTYPE_p_int value) {
        idcard_captor_android_wrapperJNI.IdcardOcrBestFrameForJava_pPixels_set(swigCPtr, this, SWIGTYPE_p_int.getCPtr(value));
    }

    public SWIGTYPE_p_int getPPixels() {
        // Returns a non-owning handle, so dropping it never frees the pixels; returns null when
        // the native pointer is 0.
        long cPtr = idcard_captor_android_wrapperJNI.IdcardOcrBestFrameForJava_pPixels_get(swigCPtr, this);
        return (cPtr == 0) ? null : new SWIGTYPE_p_int(cPtr, false);
    }

    public int[] getImage() {
        return idcard_captor_android_wrapperJNI.IdcardOcrBestFrameForJava_getImage(swigCPtr, this);
    }

    public void freePixels() {
        idcard_captor_android_wrapperJNI.IdcardOcrBestFrameForJava_freePixels(swigCPtr, this);
    }

    public IdcardOcrBestFrameForJava() {
        this(idcard_captor_android_wrapperJNI.new_IdcardOcrBestFrameForJava(), true);
    }

}
