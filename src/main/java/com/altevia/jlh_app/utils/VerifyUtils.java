package com.altevia.jlh_app.utils;

/**
 * 功能：输入校验工具类
 */
public class VerifyUtils {

    private static final int[] IDCARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String IDCARD_CHECK_CODES = "10X98765432";

    /**
     * 11 digits starting with 1 and a second digit of 3-9
     */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 18-character resident ID: birth date in range and the ISO 7064 check character right.
     */
    public static boolean isIdcardNo(String idcard) {
        if (idcard == null || !idcard.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * IDCARD_WEIGHTS[i];
        }
        return IDCARD_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    /**
     * 12 to 19 digits (spaces and dashes ignored)
     */
    public static boolean isBankCardNo(String cardNo) {
        return cardNo != null && cardNo.replaceAll("[\\s-]", "").matches("\\d{12,19}");
    }

    public static boolean isNotEmpty(String s) {
        return !CommonUtils.isEmpty(s);
    }

    public static boolean isNumber(String s) {
        return s != null && s.matches("\\d+(\\.\\d+)?");
    }
}
