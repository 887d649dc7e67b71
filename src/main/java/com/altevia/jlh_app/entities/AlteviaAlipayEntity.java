/*
 * Enum singleton holding one process-wide session for a login and data-crawl flow: token,
 * verification-code image string, last raw response, flow code, a summary status int and three
 * balance and limit strings, next to string constants for keys and codes. Callers store server
 * results through the setters and read them back through getters that turn null or "none" into "".
 * Two helpers turn a crawl code into a boolean, and getErrorMsgBySCode turns a status code into a
 * message. resetAllState and clearAllData return the flow fields to their start values.
 */
package com.altevia.jlh_app.entities;

public enum AlteviaAlipayEntity {
    /**
     * The only constant, so every caller reads and writes the same fields for the life of the
     * process, and a change made on one screen is seen by all others.
     */
    INSTANCE;

    private String token;
    private String verCodeBase64;
    /** 最近一次请求的返回内容 **/
    private String resultResponse;
    /** 流程状态:nextProCode **/
    private String nextProCode = NPCODE_CUSTOM_INIT_NONE;

    /** 花呗数据汇总显示状态标记：有效 **/
    public static final int S_I_FLOWER_STATUS_SUMMARY_OK = 10;
    /** 花呗数据汇总显示状态标记：检查中 **/
    public static final int S_I_FLOWER_STATUS_SUMMARY_CHECKING = 11;
    /** 花呗数据汇总显示状态标记：未检查 **/
    public static final int S_I_FLOWER_STATUS_SUMMARY_UNCHECK = 12;
    /** 花呗数据汇总显示状态标记：服务器正在保存 **/
    public static final int S_I_FLOWER_STATUS_SERVER_SAVING = 20;
    /** 花呗数据汇总显示状态标记：服务器保存完毕 **/
    public static final int S_I_FLOWER_STATUS_SERVER_SAVED = 21;
    /** 花呗数据汇总显示状态标记：无 **/
    public static final int S_I_FLOWER_STATUS_INIT_NONE = 0;
    /**
     * Starts at SUMMARY_OK (10), not INIT_NONE (0). The getter below rewrites it to 0 once it sees
     * no token.
     */
    private int mFlowerSummaryStatus = S_I_FLOWER_STATUS_SUMMARY_OK;

    /**
     * The check writes into the field, so the 0 sticks. Starting at 10 with a null token, this
     * returns 0 and stores 0. After setToken("abc") it still returns 0 until
     * setFlowerSummaryStatus is called.
     */
    public int getFlowerSummaryStatus() {
        /** 没有token时，认为是无 **/
        if (getToken() == null || getToken().length() == 0) {
            mFlowerSummaryStatus = S_I_FLOWER_STATUS_INIT_NONE;
        }
        return mFlowerSummaryStatus;
    }

    public void setFlowerSummaryStatus(int status) {
        mFlowerSummaryStatus = status;
    }

    public String getVerCodeBase64() {
        return verCodeBase64;
    }

    public void setVerCodeBase64(String verCodeBase64) {
        /** 返回none表示空 **/
        this.verCodeBase64 = "none".equals(verCodeBase64) ? "" : verCodeBase64;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNextProCode() {
        return nextProCode;
    }

    public void setNextProCode(String nextProCode) {
        this.nextProCode = nextProCode;
    }

    public String getResultResponse() {
        return resultResponse;
    }

    public void setResultResponse(String resultResponse) {
        this.resultResponse = resultResponse;
    }

    /** ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 花呗余额以及额度信息 ↓↓↓↓ **/
    private String flowersBalance;
    private String commercelimitIn3Use;
    private String commercelimitIsoverdue;


    public String getFlowersBalance() {
        // Null is swapped for "" and stored, so callers never get null. The setter below applies
        // the same rule, and the two getters that follow do too.
        if (flowersBalance == null) {
            flowersBalance = "";
        }
        return flowersBalance;
    }

    public void setFlowersBalance(String flowersBalance) {
        this.flowersBalance = null == flowersBalance ? "" : flowersBalance;
    }

    public String getCommercelimitIn3Use() {
        if (commercelimitIn3Use == null) {
            commercelimitIn3Use = "";
        }
        return commercelimitIn3Use;
    }

    public void setCommercelimitIn3Use(String commercelimitIn3Use) {
        this.commercelimitIn3Use = null == commercelimitIn3Use ? "" : commercelimitIn3Use;
    }

    public String getCommercelimitIsoverdue() {
        if (commercelimitIsoverdue == null) {
            commercelimitIsoverdue = "";
        }
        return commercelimitIsoverdue;
    }

    public void setCommercelimitIsoverdue(String commercelimitIsoverdue) {
        this.commercelimitIsoverdue = null == commercelimitIsoverdue ? "" : commercelimitIsoverdue;
    }

    /** ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ 花呗余额以及额度信息 ↑↑↑↑ **/

    /***
     * 抓取状态是否为信息就绪
     * @see #SCODE_2002
     **/
    public boolean getIsGetCrawlerStateOk(String crawlerCode) {
        // Comparing constant-first means a null crawlerCode gives false instead of a
        // NullPointerException. Only "2002" gives true.
        return AlteviaAlipayEntity.SCODE_2002.equals(crawlerCode);
    }

    /***
     * 抓取状态是否为等待再次请求
     * @see #SCODE_2001
     **/
    public boolean getIsGetCrawlerStateWaiting(String crawlerCode) {
        return SCODE_2001.equals(crawlerCode);
    }

    /**
     * Resets only flow code, token, verification code and response. The summary status and the
     * three balance fields keep their values. The empty token makes getFlowerSummaryStatus report
     * 0 from then on.
     */
    public void resetAllState() {
        setNextProCode(NPCODE_CUSTOM_INIT_NONE);
        setToken("");
        setVerCodeBase64("");
        setResultResponse("");
    }

    /**
     * A String switch throws NullPointerException on null. Codes not listed, such as "2002", go to
     * default and give the fixed text with the code appended.
     */
    public String getErrorMsgBySCode(String nextProCode) {
        String result;
        switch (nextProCode) {
            case SCODE_EXTERNAL_INTERFACE_FAILED:
                result = "服务访问外部接口,请求失败";
                break;
            case SCODE_FAILED:
                result = "请求失败";
                break;
            case SCODE_SUCCESS:
                result = "请求成功";
                break;
            case SCODE_SYSTEM_ERROR:
                result = "系统异常";
                break;
            default:
                result = "其他错误-未找到-StatusCode-" + nextProCode;
                break;
        }
        return result;
    }

    /** ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 字段 ↓↓↓↓ **/
    public static final String SI_TOKEN = "token";
    public static final String SI_IdentityCard = "IdentityCard";
    public static final String SI_Name = "Name";
    public static final String SI_LoginType = "LoginType";
    public static final String SI_BusType = "BusType";
    /** 默认的LoginType类型 **/
    public static final String S_DEFAULT_VALUE_LOGIN_TYPE = "QCode";

    public static final String SO_TOKEN = "Token";
    public static final String SO_CODE = "Code";
    public static final String SO_NEXTPROCODE = "nextProCode";
    public static final String SO_CrawlStatus = "CrawlStatus";
    public static final String SO_IsRealName = "IsRealName";
    public static final String SO_Result = "Result";
    public static final String SO_VERCODEBASE64 = "VerCodeBase64";
    public static final String SO_E_commercelimit = "E_commercelimit";
    public static final String SO_FlowersBalance = "FlowersBalance";
    public static final String SO_E_commercelimit_In3_use = "E_commercelimit_In3_use";
    public static final String SO_E_commercelimit_Isoverdue = "E_commercelimit_Isoverdue";

    /** 返回码定义 */
    /** 成功 */
    public static final String SCODE_SUCCESS = "0";
    /** 失败 */
    public static final String SCODE_FAILED = "1";
    /** 需要跳转芝麻授权 */
    public static final String SCODE_GOTO_SESAME_AUTHORIZATION = "2";

    /** 返回码四位数定义 */
    public static final String SCODE_1000 = "1000";
    public static final String SCODE_1001 = "1001";
    public static final String SCODE_1002 = "1002";
    public static final String SCODE_1003 = "1003";
    public static final String SCODE_1004 = "1004";
    public static final String SCODE_1005 = "1005";
    public static final String SCODE_1006 = "1006";
    public static final String SCODE_1007 = "1007";
    public static final String SCODE_1008 = "1008";
    public static final String SCODE_2000 = "2000";
    public static final String SCODE_2001 = "2001"; //等待再次请求
    public static final String SCODE_2002 = "2002"; //信息就绪
    public static final String SCODE_2003 = "2003";

    /**
     * Matched in getErrorMsgBySCode. The same two values appear in AlteviaBankEntity.
     */
    public static final String SCODE_SYSTEM_ERROR = "110";
    public static final String SCODE_EXTERNAL_INTERFACE_FAILED = "500";

    /** 流程代码 **/
    public static final String NPCODE_SEND_SMS_1 = "1";
    public static final String NPCODE_LOGIN_0 = "0";
    public static final String NPCODE_LOGIN_OK_3 = "3";
    public static final String NPCODE_SCAN_QRCODE_5 = "5";
    public static final String NPCODE_VALIDE_QRCODE_6 = "6";
    /** 自定义流程代码 **/
    public static final String NPCODE_CHECKSMS_2 = "2";
    /**
     * Custom flow codes are words, so they can never equal the numeric server codes above.
     */
    public static final String NPCODE_CUSTOM_CRAWLER_STATUS_BEGINING = "crawler_begining";
    public static final String NPCODE_CUSTOM_INIT_NONE = "init_none"; //初始状态
    public static final String NPCODE_CUSTOM_BASIC_INFO_STATUS_WAITING = "basic_info_waiting";
    public static final String NPCODE_CUSTOM_BASIC_INFO_STATUS_FAILED = "basic_info_failed";
    public static final String NPCODE_CUSTOM_CRAWLER_STATUS_WAITING = "crawler_waiting";
    public static final String NPCODE_CUSTOM_CRAWLER_STATUS_FAILED = "crawler_failed";
    public static final String NPCODE_CUSTOM_BASIC_INFO_STATUS_OK = "basic_info_ok";

    public static final String DEFAULT_BUSTYPE = "JIELEHUA";
    public static final String DEFAULT_BUSID = "";
    public static final String DEFAULT_PLATFORM = "app";
    public static final String SO_STATUSCODE = "StatusCode";//流程状态代码
    public static final String SO_STATUSDESCRIPTION = "StatusDescription";//操作状态描述

    /* ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ 字段 ↑↑↑↑ */

    @Override
    public String toString() {
        // Prints only token, verification code and response, each ending in CRLF. A field that is
        // null prints as "null".
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("Token:" + token + "\r\n")
                .append("VerCodeBase64:" + verCodeBase64 + "\r\n")
                .append("ResultResponse:" + resultResponse + "\r\n");
        return strBuf.toString();
    }

    /** 清空所有状态 **/
    public void clearAllData() {
        resetAllState();
    }
}
