// Stand-in for the face SDK's frame record that IDCardCaptor queues for its worker; the image
// configuration shared by all frames is static.
package com.cytalin.face.idcardcaptorsdk.captor.datatype;

import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.ImageForVerifyConf;

public class FrameData {
    public static ImageForVerifyConf sImageConfigForVerify;

    /** The NV21 preview frame. */
    public byte[] data;
    public int frameId;
    public long capturedTime;

    public FrameData(byte[] data, int frameId, long capturedTime) {
        this.data = data;
        this.frameId = frameId;
        this.capturedTime = capturedTime;
    }
}
