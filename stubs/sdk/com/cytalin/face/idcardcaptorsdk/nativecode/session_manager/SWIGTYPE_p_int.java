// Stand-in for the face SDK's SWIG type wrapper of a native int pointer (here a handle to a pixel
// buffer kept by idcard_captor_android_wrapperJNI).
package com.cytalin.face.idcardcaptorsdk.nativecode.session_manager;

public class SWIGTYPE_p_int {
    private long swigCPtr;

    public SWIGTYPE_p_int(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    public static long getCPtr(SWIGTYPE_p_int obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
