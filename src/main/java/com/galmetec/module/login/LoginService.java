/*
 * Public calls such as login, bindAccount and certification show the Flutter overlay in a page
 * mode and send the matching request over the channel. Flutter's replies arrive in
 * FlutterCallAndroid, which hides the overlay where needed and reports to the stored
 * LoginListener. Third-party SDK requests from Flutter start a LorbeLio login. Its outcome goes
 * back to Flutter through otherSDKLoginSucceed or otherSDKLoginFail, tagged as login or bind by
 * the isBind flag. init must run before any call that reads result.
 */
package com.galmetec.module.login;

import com.selvaren.core.channel.ChannelMsg;
import com.selvaren.core.log.GLog;
import com.selvaren.core.result.ErrorMsg;
import com.selvaren.core.result.ResultCode;
import com.selvaren.core.service.BasicService;
import com.selvaren.lorbelio.LorbeLioService;
import com.selvaren.lorbelio.LorbeLioType;
import com.selvaren.lorbelio.UniteServiceType;
import com.selvaren.lorbelio.login.UniteLoginParams;
import com.selvaren.lorbelio.login.UniteLoginResult;
import com.galmetec.UCenterManager;
import com.galmetec.core.error.ErrorResultCode;
import com.galmetec.core.flutter.FlutterChannelHandler;
import com.galmetec.core.flutter.FlutterMsgType;
import com.galmetec.core.flutter.FlutterService;
import com.galmetec.core.service.AppServiceType;
import com.galmetec.core.view.ViewService;

import java.util.List;

/**
 * Drives login, logout, binding and certification through the Flutter overlay. It also relays
 * third-party SDK logins between Flutter and the LorbeLio service.
 */
public final class LoginService extends BasicService implements FlutterChannelHandler {
    /**
     * Replaced by each login call and used for all later callbacks, including bind and logout
     * results.
     */
    private LoginListener loginListener;
    private LoginResult result;
    /**
     * Set when Flutter asks for a third-party SDK: true for binding and false for login. It
     * chooses the reply type for the SDK outcome.
     */
    private boolean isBind=false;

    public LoginService(AppServiceType type) {
        super(type);
    }

    @Override
    protected void init() {
        result = new LoginResult();
    }

    @Override
    public void destroy() {
        loginListener = null;
        result = null;
    }

    /**
     * 登录
     */
    public void login(AccountType type, LoginListener loginListener) {
        // Only access types in the configured login types are offered, and the first one whose
        // AccountType matches is sent. For example, MOBILE may match MOBILE or MOBILE_PASSWORD
        // depending on list order.
        List<AccountAccessType> types = UCenterManager.getIns().getGlobalData().getLoginTypes();
        for (AccountAccessType accessType : types) {
            if (accessType.getAccountType() == type) {
                login(accessType.getName());
                // Replies come later through FlutterCallAndroid, which uses this listener.
                this.loginListener = loginListener;
                return;
            }
        }
        GLog.d(getType().getName(), "不支持该登录方式");
        // An unsupported type fails at once, without showing the overlay, using the listener
        // passed in.
        loginListener.onLoginFail(new ErrorMsg(ErrorResultCode.NO_LOGIN_TYPE));
    }

    public void login(LoginListener loginListener) {
        // ALL is sent in place of a single access type name.
        login("ALL");
        this.loginListener = loginListener;
    }

    /**
     * 登出
     */
    public void logout() {
        FlutterService flutterService = getContext().getService(AppServiceType.FLUTTER);
        // Only sends the request; the logout callback and the reset of result happen when Flutter
        // replies with LOGOUTED.
        flutterService.callFlutterMethod(new ChannelMsg(FlutterMsgType.LOGOUT));

    }

    /**
     * 是否已经绑定了指定的账号
     */
    public boolean isBindAccount(AccountType type) {
        return result.isBindAccount(type);
    }

    /**
     * 绑定指定类型账号
     */
    public void bindAccount(AccountType type) {
        List<AccountAccessType> types = UCenterManager.getIns().getGlobalData().getBindTypes();
        for (AccountAccessType accessType : types) {
            if (accessType.getAccountType() == type) {
                bindAccount(accessType.getName());
                return;
            }
        }
        GLog.d(getType().getName(), "不支持该绑定方式");
        // Unlike login, failure here goes to the listener stored by the last login call.
        loginListener.onAccountBound(false);
    }

    public void bindAccount() {
        bindAccount("ALL");
    }

    /**
     * 实名认证
     */
    public void certification(boolean request){
        ViewService viewService = getContext().getService(AppServiceType.VIEW);
        // Mode 3 makes the back key only reset the Flutter route, without a cancel callback.
        viewService.showFlutterView(3);
        ChannelMsg msg = new ChannelMsg(FlutterMsgType.SHOW_CERTIFICATION);
        // The flag travels as the text true or false.
        msg.setContent(String.valueOf(request));
        FlutterService flutterService = getContext().getService(AppServiceType.FLUTTER);
        flutterService.callFlutterMethod(msg);
    }

    //==================== FlutterChannelHandler==================================
    @Override
    public void FlutterCallAndroid(ChannelMsg msg) {
        FlutterMsgType flutterMsgType = FlutterMsgType.valueOf(msg.getType());
        //已登录
        if (flutterMsgType == FlutterMsgType.LOGINED) {
            logined(msg);
        } else if (flutterMsgType == FlutterMsgType.LOGIN_OTHER_SDK) {//全局登录-登录原生sdk
            isBind=false;
            loginOtherSDK(msg);
        } else if (flutterMsgType == FlutterMsgType.LOGOUTED) {
            // Empty input resets the tokens and bound accounts before the listener hears of the
            // logout.
            result.fromJson("");
            loginListener.onLogout();
        } else if (flutterMsgType == FlutterMsgType.ACCOUNT_BOUND) {//绑定账号成功
            accountBound(msg);
        } else if (flutterMsgType == FlutterMsgType.BIND_OTHER_SDK) {//调用绑定原生SDK
            isBind=true;
            loginOtherSDK(msg);
        } else if (flutterMsgType == FlutterMsgType.SEND_BIND_ACCOUNTS) {//发送绑定的账号信息
            // Updates the bound account data used by isBindAccount without notifying the listener.
            result.fromJson(msg.getContent());
        } else if (flutterMsgType == FlutterMsgType.CANCEL_LOGIN) {//取消登录
            ViewService viewService = getContext().getService(AppServiceType.VIEW);
            viewService.hideFlutterView();
            loginListener.onLoginFail(new ErrorMsg(ErrorResultCode.CANCEL_LOGIN));
        }else if(flutterMsgType==FlutterMsgType.CANCEL_BIND){//取消绑定账号
            ViewService viewService = getContext().getService(AppServiceType.VIEW);
            viewService.hideFlutterView();
            loginListener.onAccountBound(false);
        }else if(flutterMsgType==FlutterMsgType.CERTIFICATION_SHOWED){//实名认证已关闭
            ViewService viewService = getContext().getService(AppServiceType.VIEW);
            viewService.hideFlutterView();
        }
    }

    public void onOtherSDKLogout() {

    }

    /**
     * 其它SDK登录成功
     */
    public void otherSDKLoginSucceed(UniteLoginResult result) {
        //将原生登录结果发给Flutter，完成登录
        List<AccountAccessType> types = UCenterManager.getIns().getGlobalData().getLoginTypes();
        //绑定回调
        FlutterMsgType type=FlutterMsgType.OTHER_SDK_LOGINED;
        // In bind mode, both the reply type and the list searched switch to the bind
        // configuration.
        if(isBind){
            type=FlutterMsgType.OTHER_SDK_BOUND;
            types = UCenterManager.getIns().getGlobalData().getBindTypes();
        }
        AccountAccessType accessType = null;
        for (AccountAccessType candidate : types) {
            // The last candidate whose SDK type matches wins; if none matches, accessType stays
            // null when passed on.
            if (candidate.getAccountType().getLorbeLioType() == result.getSdkType())
                accessType = candidate;
        }
        OtherSDKLoginResult loginResult = new OtherSDKLoginResult(accessType);
        loginResult.setAuthParams(result.getAuthParams());
        FlutterService flutterService = getContext().getService(AppServiceType.FLUTTER);
        ChannelMsg msg = new ChannelMsg(type);
        // The SDK auth parameters travel to Flutter as JSON in the message content.
        msg.setContent(loginResult.toJson());
        flutterService.callFlutterMethod(msg);
    }

    public void otherSDKLoginFail(ErrorMsg msg) {
        FlutterMsgType type = FlutterMsgType.OTHER_SDK_LOGINED;
        if(isBind){
            type=FlutterMsgType.OTHER_SDK_BOUND;
        }
        FlutterService flutterService = getContext().getService(AppServiceType.FLUTTER);
        ChannelMsg failMsg = new ChannelMsg(type);
        // Failure is signalled by the FAIL code, with the error serialised as content, on the same
        // message type a success would use.
        failMsg.setCode(ResultCode.FAIL);
        failMsg.setContent(msg.toJson());
        flutterService.callFlutterMethod(failMsg);
    }

    public void onOtherSDKBind() {

    }

    private void login(String types) {
        ViewService viewService = getContext().getService(AppServiceType.VIEW);
        // Mode 0 makes the back key report CANCEL_LOGIN. The types string is either ALL or one
        // access type name.
        viewService.showFlutterView(0);
        FlutterService flutterService = getContext().getService(AppServiceType.FLUTTER);
        ChannelMsg msg = new ChannelMsg(FlutterMsgType.LOGIN);
        msg.setContent(types);
        flutterService.callFlutterMethod(msg);
    }

    /**
     * 已登录
     */
    private void logined(ChannelMsg msg) {
        ViewService viewService = getContext().getService(AppServiceType.VIEW);
        viewService.hideFlutterView();
        // On failure the content is passed to ErrorMsg as the error data.
        if (msg.isSuccess()) {
            result.fromJson(msg.getContent());
            loginListener.onLoginSucceed(result);
        } else {
            loginListener.onLoginFail(new ErrorMsg(msg.getContent()));
        }
    }

    /**
     * 全局登录-原生sdk登录
     */
    private void loginOtherSDK(ChannelMsg msg) {
        if (msg.isSuccess()) {
            LorbeLioService lorbeLioService = UCenterManager.getIns().getContext().getService(UniteServiceType.UNITE);
            // The content names an access type: for example, GOOGLE resolves to AccountType.GOOGLE
            // and then to LorbeLioType.GOOGLE. Failed messages start no SDK login.
            LorbeLioType lorbeLioType = AccountAccessType.valueOf(msg.getContent()).getAccountType().getLorbeLioType();
            lorbeLioService.login(new UniteLoginParams(lorbeLioType));
        }
    }

    private void bindAccount(String types) {
        //显示页面
        ViewService viewService = getContext().getService(AppServiceType.VIEW);
        // Mode 1 makes the back key report CANCEL_BIND.
        viewService.showFlutterView(1);
        FlutterService flutterService = getContext().getService(AppServiceType.FLUTTER);
        ChannelMsg msg = new ChannelMsg(FlutterMsgType.BIND_ACCOUNT);
        msg.setContent(types);
        flutterService.callFlutterMethod(msg);
    }

    private void accountBound(ChannelMsg msg) {
        ViewService viewService = getContext().getService(AppServiceType.VIEW);
        viewService.hideFlutterView();
        // The overlay is hidden before the listener sees the outcome.
        loginListener.onAccountBound(msg.isSuccess());
    }

}
