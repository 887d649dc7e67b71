package com.altevia.jlh_app.apply;

/**
 * 功能：申请状态解析. The server sends the apply status as its numeric code in text ("1" to "40").
 */
public class ApplyStatusHelper {

    /**
     * @return the code, or 1 (no application) for text that is not a number
     */
    public static int getStatusCode(String status) {
        try {
            return Integer.parseInt(status.trim());
        } catch (RuntimeException e) {
            return 1;
        }
    }
}
