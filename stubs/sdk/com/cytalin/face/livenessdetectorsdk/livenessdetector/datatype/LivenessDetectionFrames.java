// Stand-in for the face SDK's liveness result: the package of frames sent for verification.
package com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    /**
     * The frames as one package: an int count, then per frame an int length and that many JPEG bytes
     * (big-endian, DataOutputStream); null when no frame was taken.
     */
    public byte[] verificationPackageFull;
}
