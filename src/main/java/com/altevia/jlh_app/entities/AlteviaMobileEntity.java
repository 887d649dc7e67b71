/*
 * Holds the state of a multi-step mobile verification flow in one enum instance, along with the
 * string constants that name its steps, status codes and request/response fields. Callers read and
 * write the mutable fields on INSTANCE, so every caller sees the same step code, token, website,
 * captcha image and result. The status helpers sort a status code into finished, waiting or
 * either. getErrorMsgBySCode turns a code into a message, and resetAllState puts the flow back at
 * its Init step.
 */
package com.altevia.jlh_app.entities;

public enum AlteviaMobileEntity {
    //枚举单例
    INSTANCE;

    //"Init","CheckSMS","SendSMS","Login"
    public static final String NPCODE_INIT = "Init";
    public static final String NPCODE_CHECKSMS = "CheckSMS";
    public static final String NPCODE_SENDSMS = "SendSMS";
    public static final String NPCODE_SENDSMSANDVERCODE = "SendSMSAndVercode";
    public static final String NPCODE_FINISH="Finish";
    public static final String NPCODE_LOGIN = "Login";
    public static final String NPCODE_LOGIN_WITH_SMS = "LoginWithSMS";
    public static final String NPCODE_CHECKQUERYCODE="CheckQueryCode";
    public static final String NPCODE_QUERY="Query";
    public static final String NPCODE_FINISH_WITHOUT_AUTH="FinishWithoutAuth";
    public static final String NPCODE_SERVICEPASSWORD="ServicePassword";
    //start:sconstant
    public static final String SCODE_SUCCESS="0";
    public static final String SCODE_FAILED="1";
    /**
     * This shares the value "2" with SCODE_ALTEVIA_EMPTY below, so an equals test or switch on "2"
     * cannot tell them apart, and getErrorMsgBySCode returns the credit-empty message for it.
     */
    public static final String SCODE_GOTO_SESAME_AUTHORIZATION="2";
    public static final String SCODE_USER_EXISTS="3";
    public static final String SCODE_NEED_AUTH_CODE="5";

    public static final String SCODE_EXTERNAL_INTERFACE_FAILED="500";//externalinteface请求失败
    public static final String SCODE_SYSTEM_ERROR="110";//系统异常
    public static final String SCODE_ALTEVIA_EMPTY="2";//征信结果为空

    public static final String SCODE_100="100";
    public static final String SCODE_101="101";
    public static final String SCODE_102="102";
    public static final String SCODE_200="200";
    public static final String SCODE_201="201";
    public static final String SCODE_202="202";

    public static final String SCODE_20101="20101";
    public static final String SCODE_20102="20102";
    public static final String SCODE_20103="20103";

    public static final String SCODE_11001="11001";
    public static final String SCODE_11002="11002";
    public static final String SCODE_11003="11003";
    public static final String SCODE_11004="11004";
    public static final String SCODE_11005="11005";
    public static final String SCODE_11006="11006";
    public static final String SCODE_11007="11007";
    public static final String SCODE_12001="12001";
    public static final String SCODE_12002="12002";
    public static final String SCODE_10001="10001";
    public static final String SCODE_13000="13000";

    public static final String SCODE_13001="13001";
    public static final String SCODE_13101="13101";
    public static final String SCODE_13102="13102";
    public static final String SCODE_13103="13103";
    public static final String SCODE_13100="13100";
    //end:sconstant


    //start:extinterface
    public static final String SI_MOBILE="mobile";
    public static final String SI_PASSWORD="password";
    public static final String SI_VERCODE="vercode";
    public static final String SI_TOKEN="token";
    public static final String SI_BUSID="busid";
    public static final String SI_BUSTYPE="bustype";

    public static final String SI_WEBSITE="Website";
    public static final String SI_IDENTITYCARD="IdentityCard";
    public static final String SI_NAME="name";
    public static final String SI_QUERYCODE="QueryCode";
    public static final String SI_SMSCODE="smscode";
    public static final String SI_ID="id";
    //end:extinterface

    //返回字段footprint
    public static final String SO_MOBILESERVERERRORMSGPREFIX="mobileServerErrorMsgPrefix";
    public static final String SO_MOBILESERVERERRORMSG="mobileServerErrorMsg";
    public static final String SO_STATUSCODE="StatusCode";
    public static final String SO_STATUSDESCRIPTION="StatusDescription";
    public static final String SO_WEBSITE="Website";
    public static final String SO_VERCODEBASE64="VerCodeBase64";
    public static final String SO_RESULT="Result";
    public static final String SO_NEXTPROCODE="nextProCode";
    public static final String SO_TOKEN = "Token";
    public static final String SO_ISAUTH ="IsAuth";
    public static final String SO_ISREALNAMEAUTH = "IsRealNameAuth";
    public static final String SO_CODE = "Code";
    public static final String SO_ID = "Id";
    //end:footprint

    //手机认证相关
    public static final String MOBILE_AUTH_CODE_SUCCESS="1";
    public static final String MOBILE_AUTH_CODE_FAILED="0";
    public static final String DEFAULT_BUSTYPE="JIELEHUA";
    public static final String DEFAULT_BUSID="";
    public static final String DEFAULT_IGNORE_MOBILE_TOKEN="ignore_mobile_token";

    //基本参数
    private String nextProCode = NPCODE_INIT;
    private String token;
    private String webSite;
    private String resultResponse;
    private String verCodeBase64;
    private String userLoginId;
    private String userMobileNum;
    /**
     * Only changed through its setter and resetAllState, which puts it back to false.
     */
    private boolean isNeedVerifyMobileAuth=false;
    /**
     * These two start as empty strings, not null, and resetAllState leaves them untouched, so an
     * error message from an earlier run survives a reset.
     */
    private String mobileServerErrorMsg="";
    private String mobileServerErrorMsgPrefix="";

    //get set
    public String getVerCodeBase64() {
        return verCodeBase64;
    }

    public void setVerCodeBase64(String verCodeBase64) {
        // The text "none" is stored as an empty string, so callers can test for a missing image by
        // emptiness alone; a null argument stays null, since "none".equals(null) is false.
        if("none".equals(verCodeBase64))
        {
            verCodeBase64="";
        }
        this.verCodeBase64 = verCodeBase64;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {

        this.token = token;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {

        this.webSite = webSite;
    }

    public String getNextProCode() {
        return nextProCode;
    }

    public void setNextProCode(String proCode) {

        this.nextProCode = proCode;
    }


    public String getResultResponse() {
        return resultResponse;
    }

    public void setResultResponse(String resultResponse) {

        this.resultResponse = resultResponse;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {

        this.userLoginId = userLoginId;
    }

    public String getUserMobileNum() {
        return userMobileNum;
    }

    public void setUserMobileNum(String userMobileNum) {

        this.userMobileNum = userMobileNum;
    }

    public boolean getIsNeedVerifyMobileAuth() {
        return isNeedVerifyMobileAuth;
    }

    public void setIsNeedVerifyMobileAuth(boolean isNeedVerifyMobileAuth) {
        this.isNeedVerifyMobileAuth = isNeedVerifyMobileAuth;
    }

    public String getMobileServerErrorMsg() {
        return mobileServerErrorMsg;
    }

    public void setMobileServerErrorMsg(String mobileServerErrorMsg) {
        this.mobileServerErrorMsg = mobileServerErrorMsg;
    }

    public String getMobileServerErrorMsgPrefix() {
        return mobileServerErrorMsgPrefix;
    }

    public void setMobileServerErrorMsgPrefix(String mobileServerErrorMsgPrefix) {
        this.mobileServerErrorMsgPrefix = mobileServerErrorMsgPrefix;
    }

    //方法
    public boolean getIsQuerySummaryFromTokenOK(String status_code)
    {
        // True for every code counted as finished or waiting, that is, the union of the codes
        // accepted by getIsGetCrawlerStateOk and getIsGetCrawlerStateWaiting. For example, "200"
        // is true here and in the waiting check, and "201" is true here and in the finished check.
        // "102" or "202" is false in all three, and a null code gives false because equals is
        // called on the constant.
        return
                SCODE_100.equals(status_code)
                        || SCODE_101.equals(status_code)
                        || SCODE_200.equals(status_code)
                        || SCODE_201.equals(status_code)
                        || SCODE_20101.equals(status_code)
                        || SCODE_20102.equals(status_code)
                        || SCODE_20103.equals(status_code)
                ;
    }

    /**
     * Codes meaning the crawl has finished: 201 and 20101 to 20103.
     */
    public boolean getIsGetCrawlerStateOk(String status_code)
    {
        return (
                SCODE_201.equals(status_code)
                        || SCODE_20101.equals(status_code)
                        || SCODE_20102.equals(status_code)
                        || SCODE_20103.equals(status_code)
        );
    }

    /**
     * Codes meaning the crawl is still in progress: 100, 101 and 200. No code is accepted both
     * here and in getIsGetCrawlerStateOk, so at most one of the two returns true for a given code.
     */
    public boolean getIsGetCrawlerStateWaiting(String status_code)
    {
        return (
                SCODE_100.equals(status_code)
                        || SCODE_101.equals(status_code)
                        || SCODE_200.equals(status_code)
        );
    }

    /**
     * Clears the per-session fields to empty strings and the flag to false, and puts the flow back
     * at NPCODE_INIT. It goes through the setters, so the empty image string passes the "none"
     * check unchanged.
     */
    public void resetAllState()
    {
        setNextProCode(NPCODE_INIT);
        setUserLoginId("");
        setToken("");
        setUserMobileNum("");
        setWebSite("");
        setVerCodeBase64("");
        setResultResponse("");
        setIsNeedVerifyMobileAuth(false);
    }

    /**
     * Maps a status code to its message. Any code without a case, such as "100", gets the fallback
     * text with the code appended. Switching on a String throws NullPointerException when code is
     * null, so callers must pass a non-null code.
     */
    public String getErrorMsgBySCode(String code)
    {
        String rtn_msg ="";
        switch (code) {
            case SCODE_SUCCESS: rtn_msg = "请求成功"; break;

           case SCODE_FAILED: rtn_msg = "请求失败"; break;

           case SCODE_USER_EXISTS: rtn_msg = "央行注册用户已经存在"; break;

            case SCODE_ALTEVIA_EMPTY: rtn_msg = "央行征信空白"; break;

           case SCODE_NEED_AUTH_CODE: rtn_msg = "需要验证码"; break;

            case SCODE_EXTERNAL_INTERFACE_FAILED: rtn_msg = "服务访问外部接口,请求失败"; break;

            case SCODE_SYSTEM_ERROR: rtn_msg = "系统异常"; break;

            default: rtn_msg ="其他错误-未找到-StatusCode-"+code;
        }
        return rtn_msg;
    }

    /**
     * Prints only the token, the captcha image and the result, each on its own CRLF-ended line;
     * fields never set print as "null".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Token"+":"+token+"\r\n");
        sb.append("VerCodeBase64"+":"+verCodeBase64+"\r\n");
        sb.append("ResultResponse"+":"+resultResponse+"\r\n");
        return sb.toString();
    }

    /**
     * Has the same effect as resetAllState, so the error message fields keep their values through
     * this call too.
     */
    public void clearAllData()
    {
        resetAllState();
    }
}
