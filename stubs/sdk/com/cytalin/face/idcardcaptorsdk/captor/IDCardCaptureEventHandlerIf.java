// Stand-in for the face SDK's ID-card captor listener; called on the Handler given to IDCardCaptor.init.
package com.cytalin.face.idcardcaptorsdk.captor;

public interface IDCardCaptureEventHandlerIf {
    /** A frame was scored; retStatus is an IDCardStatus code other than 0. */
    void onFrameResult(int retStatus);

    void onIDCardCaptured(CapturedIDCardImage retImages);
}
