/*
 * Holds one process-wide record of the current user: platform and account identifiers, token and
 * sign strings, and two flags for init and login. Callers fetch the shared object through
 * getInstance and read or write each value through its getter and setter, which store and return
 * values exactly as given. The strings start as "" and the flags start as false. Nothing in this
 * class changes one value when another is set, so callers must keep related values consistent
 * themselves.
 */
package com.rennovel.framework;

/**
 * 用户中心
 */
public class RennoVelUserInfo {
    /**
     * Public and not final, so any caller can reassign this tag string.
     */
    public static String sTag = "RennoVelUserInfo";
    private String UserId = "";//平台内用户Id
    private String UserName = "";//用户名
    private String NickName = "";//昵称
    private String platformUserId = "";
    private String sdkName = "";
    private String platform = "";//渠道
    /**
     * Created on the first getInstance call and then returned on every later call, so all callers
     * share the same values.
     */
    private static RennoVelUserInfo _instance;
    /**
     * Only setbInit changes this flag, so it stays false until a caller reports that
     * initialization is done.
     */
    private boolean bInit = false;
    /**
     * Only setbLogin changes this flag; setting the user ids does not change it.
     */
    private boolean bLogin = false;
    private String AccountId = "";//pf_AccountId pf平台用户Id
    private String PfToken = "";//pf平台逻辑令牌
    private String LoginSign = "";

    public static RennoVelUserInfo getInstance(){
        if(_instance == null) {
            _instance = new RennoVelUserInfo();
        }
        return _instance;
    }

    public String getPfToken() {
        return PfToken;
    }

    public void setPfToken(String pfToken) {
        PfToken = pfToken;
    }

    public String getLoginSign() {
        return LoginSign;
    }

    public void setLoginSign(String loginSign) {
        LoginSign = loginSign;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * Reads the UserName field, not platformUserId, so this value and getPlatformUserId can
     * differ.
     */
    public String getPlatformUserName() {
        return UserName;
    }

    public void setPlatformUserName(String userName) {
        UserName = userName;
    }

    public String getPlatformNickName() {
        return NickName;
    }

    public void setPlatformNickName(String nickName) {
        NickName = nickName;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    private boolean StrIsEmpty(String str) {
        if(str.length() == 0|| str == "") {
            return true;
        }else {
            return false;
        }
    }

    public boolean isbInit() {
        return bInit;
    }

    public void setbInit(boolean bInit) {
        this.bInit = bInit;
    }

    public boolean isbLogin() {
        return bLogin;
    }

    public void setbLogin(boolean bLogin) {
        this.bLogin = bLogin;
    }
}
