// Stand-in for the face SDK's ID-card captor status codes and the hint each one shows.
package com.cytalin.face.idcardcaptorsdk.captor.datatype;

public class IDCardStatus {
    /** A best frame is ready; as a hint, the default guidance. */
    public static final int STATUS_OK = 0;
    public static final int STATUS_NO_CARD = 1;
    public static final int STATUS_TOO_DARK = 2;
    public static final int STATUS_TOO_BRIGHT = 3;
    public static final int STATUS_BLURRED = 4;
    /** The frame passed; more are being collected. */
    public static final int STATUS_HOLD_STILL = 5;
    /** Not a frame the captor can read (no captor, no config, or too few bytes). */
    public static final int STATUS_BAD_FRAME = -1;
    public static final int STATUS_LICENSE_REFUSED = -2;
    public static final int STATUS_SAVE_FAILED = -3;

    public static String getHintFromStatus(int status) {
        switch (status) {
            case STATUS_NO_CARD:
                return "未检测到身份证，请将身份证放入框内";
            case STATUS_TOO_DARK:
                return "光线太暗，请到明亮处扫描";
            case STATUS_TOO_BRIGHT:
                return "光线太强，请避免反光";
            case STATUS_BLURRED:
                return "图像模糊，请保持手机稳定";
            case STATUS_HOLD_STILL:
                return "已检测到身份证，请保持不动";
            default:
                return "请将身份证放入框内";
        }
    }
}
