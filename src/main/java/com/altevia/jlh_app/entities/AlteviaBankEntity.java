/*
 * Enum singleton holding one process-wide session for a bank credit-report flow: two tokens, two
 * verification-code strings, an auth code, exponent and modulus strings, the last response, and
 * report id and serial number. Callers store server values through plain setters with no null
 * handling, and read them back unchanged. getIsNeedRelogin decides from a status code whether the
 * session is over, and it also shows a toast. getErrorMsgBySCode maps the same codes to text.
 * clearAllData blanks most fields between sessions, and the rest of the file is string constants
 * for keys and codes.
 */
package com.altevia.jlh_app.entities;

import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.utils.TooltipUtils;

public enum AlteviaBankEntity {
    /**
     * Every caller shares these fields. Values left by one flow are still there for the next until
     * clearAllData runs.
     */
    INSTANCE;

    private String token;
    private String verCodeBase64;
    private String resultExponent;
    private String resultModulus;
    /** 最近一次请求的返回内容 **/
    private String resultResponse;
    private String unionPayToken;
    private String unionPayVerCodebase64;
    private String unionPayAuthCode;
    /**
     * These two start as "" while the other fields start as null, so their getters never return
     * null unless a caller sets null.
     */
    private String reportId = "";
    private String reportSN = "";

    /** ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ getter setter ↓↓↓↓ **/

    public String getVerCodeBase64() {
        return verCodeBase64;
    }

    public void setVerCodeBase64(String verCodeBase64) {
        this.verCodeBase64 = verCodeBase64;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionPayToken() {
        return unionPayToken;
    }

    public void setUnionPayToken(String unionPayToken) {
        this.unionPayToken = unionPayToken;
    }

    public String getResultResponse() {
        return resultResponse;
    }

    public void setResultResponse(String resultResponse) {
        this.resultResponse = resultResponse;
    }

    public String getResultExponent() {
        return resultExponent;
    }

    public void setResultExponent(String resultExponent) {
        this.resultExponent = resultExponent;
    }

    public String getResultModulus() {
        return resultModulus;
    }

    public void setResultModulus(String resultModulus) {
        this.resultModulus = resultModulus;
    }

    public String getUnionPayVerCodebase64() {
        return unionPayVerCodebase64;
    }

    public void setUnionPayVerCodebase64(String unionPayVerCodebase64) {
        this.unionPayVerCodebase64 = unionPayVerCodebase64;
    }

    public String getUnionPayAuthCode() {
        return unionPayAuthCode;
    }

    public void setUnionPayAuthCode(String unionPayAuthCode) {
        this.unionPayAuthCode = unionPayAuthCode;
    }

    /** 获取sn参数 */
    public String getReportSN() {
        return reportSN;
    }

    public void setReportSN(String reportSN) {
        this.reportSN = reportSN;
    }

    /** 获取reportId参数 */
    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
    /** ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ getter setter ↑↑↑↑ **/

    public boolean getIsNeedRelogin(String sCode) {
        boolean result = false;
        switch (sCode) {
            case SCODE_FAILED: //请求失败
                result = true;
                break;
            case SCODE_ALTEVIA_EMPTY: //征信为空
                result = true;
                break;
            case SCODE_USER_EXISTS: //用户已存在
                result = true;
                break;
            case SCODE_EXTERNAL_INTERFACE_FAILED: //请求外部接口失败
                result = true;
                break;
            case SCODE_SYSTEM_ERROR: //系统错误
                result = true;
                break;
            // Falls through: success shares the empty body with need-auth-code, so both leave
            // result false.
            case SCODE_SUCCESS: //请求成功
            case SCODE_NEED_AUTH_CODE: //需要验证码
                break;
            default:
                result = true;
                break;
        }
        // The toast is a side effect of the check. Any call that returns true shows "login timed
        // out" once, even when the caller only wanted to test a code.
        if (result) {
            TooltipUtils.showToast(App.getInstance().getTopActivity(), "登录超时,请重新登录");
        }
        return result;
    }

    /**
     * Covers the same seven codes as getIsNeedRelogin. Any other code, such as "4", gives the
     * fixed text with the code appended, and null throws.
     */
    public String getErrorMsgBySCode(String sCode) {
        String result;
        switch (sCode) {
            case SCODE_FAILED: //请求失败
                result = "请求失败";
                break;
            case SCODE_ALTEVIA_EMPTY: //征信为空
                result = "央行征信空白";
                break;
            case SCODE_USER_EXISTS: //用户已存在
                result = "央行注册用户已经存在";
                break;
            case SCODE_EXTERNAL_INTERFACE_FAILED://请求外部接口失败
                result = "服务访问外部接口,请求失败";
                break;
            case SCODE_SYSTEM_ERROR: //系统错误
                result = "系统异常";
                break;
            case SCODE_NEED_AUTH_CODE: //需要验证码
                result = "需要验证码";
                break;
            case SCODE_SUCCESS: //请求成功
                result = "请求成功";
                break;
            default:
                result = "其他错误-未找到-StatusCode-" + sCode;
                break;
        }
        return result;
    }

    /** ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 字段 ↓↓↓↓ **/
    public static final String SCODE_FAILED = "1";
    public static final String SCODE_SUCCESS = "0";
    public static final String SCODE_ALTEVIA_EMPTY = "2";
    public static final String SCODE_USER_EXISTS = "3";
    public static final String SCODE_NEED_AUTH_CODE = "5";
    public static final String SCODE_SYSTEM_ERROR = "110";
    public static final String SCODE_EXTERNAL_INTERFACE_FAILED = "500";

    /**
     * Lower-camel key names. None of this enum's methods read them.
     */
    public static final String SI_USERNAME = "username";
    public static final String SI_PASSWORD = "password";
    public static final String SI_TOKEN = "token";
    public static final String SI_UNIONPAYCODE = "unionpaycode";
    public static final String SI_MOBILETEL = "mobileTel";
    public static final String SI_QUERYCODE = "querycode";
    public static final String SI_EXPIRE = "expire";
    public static final String SI_CVN2 = "cvn2";
    public static final String SI_CREDITCARDNO = "creditcardNo";
    public static final String SI_NAME = "name";
    public static final String SI_IDENTITYCARD = "identitycard";
    public static final String SI_KBAQUESTIONS = "kbaQuestions";
    public static final String SI_BUSTYPE = "busType";
    public static final String SI_LOCAL_RELAY_UNIONPAY = "unionpay";
    public static final String SI_BUSID = "busId";
    public static final String SI_EMAIL = "email";
    public static final String SI_CONFIRMPASSWORD = "confirmpassword";
    public static final String SI_CREDENTIALTYPE = "credentialType";
    public static final String SI_CREDENTIAL = "credential";
    public static final String SI_MOBILE = "mobile";
    public static final String SI_TYPE = "type";
    public static final String SI_VERCODE = "vercode";
    public static final String SI_SMSCODE = "smscode";
    public static final String SI_CERTTYPE = "certType";
    public static final String SI_CERTNO = "certNo";
    public static final String SI_UNIONHTML = "unionhtml";

    /**
     * Single-character card-type codes. SCARD_TYPE_UNIONPAY_IDCARD below is two characters ("01"),
     * so it cannot match any of these.
     */
    public static final String SCARD_TYPE_0 = "0";
    public static final String SCARD_TYPE_1 = "1";
    public static final String SCARD_TYPE_2 = "2";
    public static final String SCARD_TYPE_3 = "3";
    public static final String SCARD_TYPE_4 = "4";
    public static final String SCARD_TYPE_5 = "5";
    public static final String SCARD_TYPE_6 = "6";
    public static final String SCARD_TYPE_7 = "7";
    public static final String SCARD_TYPE_8 = "8";
    public static final String SCARD_TYPE_9 = "9";
    public static final String SCARD_TYPE_A = "A";
    public static final String SCARD_TYPE_B = "B";
    public static final String SCARD_TYPE_C = "C";
    public static final String SCARD_TYPE_X = "X";
    public static final String SO_RESULT = "Result";
    public static final String SO_TOKEN = "Token";
    public static final String SO_REPORT_ID = "Id";
    public static final String SO_REPORT_SN = "ReportSn";
    public static final String SO_VERCODEBASE64 = "VerCodeBase64";
    public static final String SO_VERCODE = "VerCode";
    public static final String SO_DISPLAYCARDINFO = "displayCardInfo";
    public static final String SO_EXPONENT = "exponent";
    public static final String SO_MODULUS = "modulus";
    public static final String SO_P = "p";
    /**
     * Plain word values. Nothing in this enum reads them.
     */
    public static final String SI_ALTEVIA_EMPTY_UNVERIFY = "unverify";
    public static final String SI_ALTEVIA_EMPTY_VERIFY = "verify";

    public static final String SCARD_TYPE_UNIONPAY_IDCARD = "01";//银联 - 身份证
    public static final String SO_STATUSCODE = "StatusCode";//流程状态代码
    public static final String SO_STATUSDESCRIPTION = "StatusDescription";//操作状态描述
    /* ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ 字段 ↑↑↑↑ */

    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("Token:" + token + "\r\n")
                .append("VerCodeBase64:" + verCodeBase64 + "\r\n")
                .append("ResultResponse:" + resultResponse + "\r\n");
        return strBuf.toString();
    }

    /** 清空所有缓存数据 **/
    public void clearAllData() {
        // Sets eight fields to "", not null. resultExponent and resultModulus are left as they
        // were.
        setReportSN("");
        setToken("");
        setReportId("");
        setUnionPayAuthCode("");
        setVerCodeBase64("");
        setResultResponse("");
        setUnionPayVerCodebase64("");
        setUnionPayToken("");
    }
}
