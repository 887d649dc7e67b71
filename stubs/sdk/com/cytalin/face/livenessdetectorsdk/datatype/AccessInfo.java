// Stand-in for the face SDK's access information, handed to the image-capture fragment; this stand-in
// of the SDK needs none, so it holds nothing.
package com.cytalin.face.livenessdetectorsdk.datatype;

public class AccessInfo {
    private static final AccessInfo sInstance = new AccessInfo();

    private AccessInfo() {
    }

    public static AccessInfo getInstance() {
        return sInstance;
    }
}
