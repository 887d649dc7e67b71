// Stand-in for the face SDK's captured ID-card image: the JPEG of the best frame.
package com.cytalin.face.idcardcaptorsdk.captor;

public class CapturedIDCardImage {
    public byte[] idcardImageData;

    public CapturedIDCardImage(byte[] idcardImageData) {
        this.idcardImageData = idcardImageData;
    }
}
