/*
 * Serves as the entry point a game uses for an SDK layer: it loads configuration once, checks that
 * the matching callback is registered before init, login, logout, pay and the splash, drops
 * repeats of init, login, logout and pay within a two-second window, and forwards the work to the
 * RennoVelPlatformManager singleton. Callbacks are stored in CallBackListenerManager and read back
 * from there, for example to report a failed config read or the end of the splash. The class keeps
 * the current Activity and Context, and getChannelId needs that context, so attachBaseContext,
 * setActivity or setContext must run before it. Configuration is read by attachBaseContext or by
 * init, whichever succeeds first.
 */
package com.rennovel.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rennovel.framework.callbacklistener.IExitCallBack;
import com.rennovel.framework.callbacklistener.IInitCallBack;
import com.rennovel.framework.callbacklistener.ILoginCallBack;
import com.rennovel.framework.callbacklistener.ILogoutCallBack;
import com.rennovel.framework.callbacklistener.IPayCallBack;
import com.rennovel.framework.callbacklistener.IShowLogoCallBack;
import com.rennovel.framework.callbacklistener.ISwitchAccountCallBack;
import com.rennovel.framework.data.AppConfig;
import com.rennovel.framework.data.GameRoleInfo;
import com.rennovel.framework.data.PlatformConfig;
import com.rennovel.framework.data.SdkVersion;
import com.rennovel.framework.platform.RennoVelPlatformManager;
import com.rennovel.framework.util.FileUtil;
import com.rennovel.framework.util.RennoVelLog;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Facade the game calls. It checks that callbacks are set, throttles repeated calls, and forwards
 * to RennoVelPlatformManager. Callbacks are held by CallBackListenerManager.
 */
public class RennoVelManager {

    private static String                   sLogTag = "RennoVelManager";
    /**
     * One static GameRoleInfo shared by every caller, created when the class loads.
     */
    public static GameRoleInfo              sFrameworkGameData     = new GameRoleInfo();
    private Activity                        mActivity              = null;
    private Context                         mContext               = null;
    private String                          mDeviceInfo            = "";
    private String                          mChannelId             = ""; //渠道号
    /**
     * Minimum gap in milliseconds between two accepted calls to the same throttled entry point;
     * with 2000 ms, a call 1.5 s after the last accepted one is dropped.
     */
    private long                            mTimeOut               = 2 * 1000L;  //用于指定同一个接口调用的调用时间间隔
    /**
     * Each of these stamps holds System.currentTimeMillis() of the last accepted call; starting at
     * 0 means the first call to each entry point always passes the throttle.
     */
    private long                            mLastInitTime          = 0; //用于记录初始化接口的上一次调用时间
    private long                            mLastLoginTime         = 0; //用于记录sdk登录接口的上一次调用时间
    private long                            mLastLogoutTime        = 0; //用于记录sdk注销接口的上一次调用时间
    private long                            mLastShowForumTime     = 0; //用于记录论坛接口的上一次调用时间
    private long                            mLastEnterPlatformCenterTime = 0; //用于记录跳转调用平台中心接口的上一次调用时间
    private long                            mLastEnterCustomerServiceTime = 0; //用于记录调用客户中心接口的上一次调用时间
    private long                            mLastPayTime           = 0; //用于记录支付接口的上一次调用时间

    //用于保存渠道实现类单例
    private static RennoVelPlatformManager _RennoVelImplManager;

    //用于保存渠道实例单例
    private static RennoVelManager   _instance;

    //用于保存渠道实现类回调单例
    private static CallBackListenerManager _callBackListenerManager;

    //用于保存配置文件单例
    private static PlatformConfig          _platformConfig;

    //用于记录是否打渠道开关
    private static boolean serviceDebugMode = false;

    //防止重复调用init初始化方法
    private static boolean                  hasRennoVelInit    = false;

    //供给外部调用--获取渠道实例单例
    public static RennoVelManager getInstance() {
        // On the first call this also stores the platform manager, callback store and config
        // singletons in static fields, which the forwarding methods below need to be non-null.
        if (_instance == null){
            _instance = new RennoVelManager();
            _RennoVelImplManager = RennoVelPlatformManager.getInstance();
            _callBackListenerManager = CallBackListenerManager.getInstance();
            _platformConfig = PlatformConfig.getInstance();
        }
        return _instance;
    }

    /**
     * Stores the given context, reads configuration once through RennoVelInitModule.init, and
     * starts the platform module at application level only when that read has succeeded. A failed
     * read leaves hasRennoVelInit false, so init or a later call tries the read again.
     */
    public void attachBaseContext(Context context){
        RennoVelLog.d(sLogTag,"attachBaseContext");
        RennoVelLog.d(sLogTag,"attachBaseContext : 设置context");
        setContext(context);
        // The flag is static, so once any path has read the config successfully, neither this
        // method nor init reads it again.
        if (!hasRennoVelInit) {
            RennoVelLog.d(sLogTag, "attachBaseContext : 开始读取配置文件");
            hasRennoVelInit = RennoVelInitModule.init(context);
            if (!hasRennoVelInit) {
                RennoVelLog.d(sLogTag, "attachBaseContext : 读取配置文件失败");
                // Returning here skips initPlatformModuleInApplication entirely.
                return;
            } else {
                RennoVelLog.d(sLogTag, "attachBaseContext : 读取配置文件成功");
            }
        }
        //初始化平台模块
        RennoVelLog.d(sLogTag,"init : 开始初始化平台模块");
        RennoVelPlatformManager.getInstance().initPlatformModuleInApplication(context);
    }

    public void applicationOnCreate(Context context){
        // Forwards with no config check, so it runs even when attachBaseContext failed to read the
        // config.
        RennoVelPlatformManager.getInstance().applicationOnCreate(context);
    }

    //设置回调前确保单例已初始化
    private void checkBeforeSet(){
        // Repeats the lazy setup of getInstance, so each setter can use _callBackListenerManager
        // even on an instance created without getInstance.
        RennoVelLog.d(sLogTag,"设置回调前检查");
        if (_instance == null){
            _instance = new RennoVelManager();
            _RennoVelImplManager = RennoVelPlatformManager.getInstance();
            _callBackListenerManager = CallBackListenerManager.getInstance();
            _platformConfig = PlatformConfig.getInstance();
        }
    }

    //供给外部调用--设置初始化回调
    public RennoVelManager setInitCallBack(IInitCallBack initCallBack){
        checkBeforeSet();
        _callBackListenerManager.setInitCallBack(initCallBack);
        // Returning the singleton lets setters be chained, e.g.
        // getInstance().setInitCallBack(a).setLoginCallBack(b).
        return _instance;
    }

    //供给外部调用--设置登录回调
    public RennoVelManager setLoginCallBack(ILoginCallBack loginCallBack){
        checkBeforeSet();
        _callBackListenerManager.setLoginCallBack(loginCallBack);
        return _instance;
    }

    //供给外部调用--设置切换账号回调
    public RennoVelManager setSwitchAccountCallBack(ISwitchAccountCallBack switchAccountCallBack){
        checkBeforeSet();
        _callBackListenerManager.setSwitchAccountCallBack(switchAccountCallBack);
        return _instance;
    }

    //供给外部调用--设置注销回调
    public RennoVelManager setLogoutCallBack(ILogoutCallBack logoutCallBack){
        checkBeforeSet();
        _callBackListenerManager.setLogoutCallBack(logoutCallBack);
        return _instance;
    }

    //供给外部调用--设置支付回调
    public RennoVelManager setPayCallBack(IPayCallBack payCallBack){
        checkBeforeSet();
        _callBackListenerManager.setPayCallBack(payCallBack);
        return _instance;
    }

    //供给外部调用--设置退出获取退出确认框视图回调
    public RennoVelManager setExitCallBack(IExitCallBack exitViewCallBack){
        checkBeforeSet();
        _callBackListenerManager.setExitCallBack(exitViewCallBack);
        return _instance;
    }

    //供给外部调用--设置闪屏回调
    public RennoVelManager setShowLogoCallBack(IShowLogoCallBack showLogoCallBack){
        checkBeforeSet();
        _callBackListenerManager.setShowLogoCallBack(showLogoCallBack);
        return _instance;
    }

    //供给外部调用--初始化接口
    public void init(Activity activity, String indra_appid, String indra_appkey) {
        // The callback check comes first: a rejected call shows a Toast and returns without
        // touching the throttle stamp, so the game can register the callback and retry at once.
        if(_callBackListenerManager.getInitCallBack() == null){
            Toast.makeText(activity,"没有设置初始化回调！！请在初始化前设置setInitCallBack!",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the exact empty string is rejected; a null id passes this check and is stored as it
        // is.
        if("".equals(indra_appid)){
            Toast.makeText(activity,"sdk 初始化失败！！indra_gameId未配置！",Toast.LENGTH_SHORT).show();
            return;
        }

        if ("".equals(indra_appkey)) {
            // An empty key is replaced with a fixed default, so something is stored under
            // rennovel_appkey; a null key is not replaced.
            indra_appkey = "666";
        }
        // These writes and the version print happen before the throttle test, so they run even
        // when the rest of init is then dropped as a repeat.
        AppConfig.getInstance().setData("rennovel_appid", indra_appid);
        AppConfig.getInstance().setData("rennovel_appkey", indra_appkey);

        printSDKVersion(activity);
        RennoVelLog.d(sLogTag, "init");

        // Throttle example: an accepted call at 10000 ms stores 10000; a call at 11500 gives 1500
        // < 2000 and is dropped without updating the stamp; a call at 12100 gives 2100 and runs.
        if (System.currentTimeMillis() - mLastInitTime < mTimeOut) {
            RennoVelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
            return;
        } else {
            mLastInitTime = System.currentTimeMillis();
        }

        RennoVelLog.d(sLogTag, "init : 设置activity");
        // Storing the activity also replaces the stored context with the application context,
        // which getChannelId reads.
        setActivity(activity);

        RennoVelLog.d(sLogTag, "init : initSPVersion");
        // Runs on every accepted init, unlike the config read below, which the static flag guards.
        RennoVelInitModule.initSPVersion(activity.getApplicationContext());

        // Logs every SdkVersion key with its value, using an empty string as the lookup default.
        for (String key : SdkVersion.getInstance().getMap().keySet()) {
            RennoVelLog.e(sLogTag, "init : SdkVersion= key=" + key + " ,value=" + SdkVersion.getInstance().getData(key, ""));
        }

        // Reads the config here only if attachBaseContext has not already succeeded; unlike there,
        // a failure is reported to the game through the init callback's onFailed, and the platform
        // module is not started.
        if (!hasRennoVelInit) {
            RennoVelLog.d(sLogTag, "init : 开始读取配置文件");
            hasRennoVelInit = RennoVelInitModule.init(activity.getApplicationContext());
            if (!hasRennoVelInit) {
                RennoVelLog.d(sLogTag, "init : 读取配置文件失败");
                _callBackListenerManager.getInitCallBack().onFailed("读取spsdk_config失败,读取的是空值","");
                return;
            } else {
                RennoVelLog.d(sLogTag, "init : 读取配置文件成功");
            }
        }

        //初始化平台模块
        RennoVelLog.d(sLogTag,"init : 开始初始化平台模块");
        // This method never calls the init callback on success itself; it only hands off to the
        // platform manager.
        RennoVelPlatformManager.getInstance().initPlatformModule(activity);
    }

    //供给外部调用--登录接口
    public void login(Activity activity){
        // Same order as init: callback check, then the two-second throttle, then forwarding.
        if(_callBackListenerManager.getLoginCallBack() == null){
            Toast.makeText(activity,"没有设置登录回调！！请在登录前设置setLoginCallBack!",Toast.LENGTH_SHORT).show();
            return;
        }

        RennoVelLog.d(sLogTag,"login");

        // Login has its own stamp, so a login right after a logout is not throttled; only repeated
        // logins within the window are.
        if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
            RennoVelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过登录类接口，无法继续调用");
            return;
        } else {
            mLastLoginTime = System.currentTimeMillis();
        }

        RennoVelLog.d(sLogTag,"login : 设置登录回调");

        RennoVelLog.d(sLogTag,"login : 调用登录接口");
        // Only the activity is passed; the registered callback stays in CallBackListenerManager.
        _RennoVelImplManager.login(activity);
    }

    //供给外部调用--注销接口
    public void logout(Activity activity){
        if(_callBackListenerManager.getLogoutCallBack() == null){
            Toast.makeText(activity,"没有设置注销回调！！请在注销前设置setLogoutCallBack!",Toast.LENGTH_SHORT).show();
            return;
        }

        RennoVelLog.d(sLogTag, "logout");

        if (System.currentTimeMillis() - mLastLogoutTime < mTimeOut) {
            RennoVelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
            return;
        } else {
            mLastLogoutTime = System.currentTimeMillis();
        }

        RennoVelLog.d(sLogTag,"logout : 调用注销接口");
        // Reached only after the logout callback check and the throttle have both passed.
        _RennoVelImplManager.logout(activity);
    }


    //供给外部调用--支付接口
    public void pay(Activity activity, RennoVelPayInfo sdkPayParams, GameRoleInfo gameRoleInfo){
        // Unlike the other throttled calls, the entry is logged before the callback check, so a
        // rejected pay still shows up in the log.
        RennoVelLog.d(sLogTag,"pay");

        if(_callBackListenerManager.getPayCallBack() == null){
            Toast.makeText(activity,"没有设置支付回调！！请在支付前设置setPayCallBack!",Toast.LENGTH_SHORT).show();
            return;
        }

        // A second pay within 2000 ms of an accepted one is dropped with only a log line; the pay
        // callback is not told.
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            RennoVelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
            return;
        } else {
            mLastPayTime = System.currentTimeMillis();
        }

        RennoVelLog.d(sLogTag,"pay : 调用支付接口");
        // Payment parameters and role info pass through unchecked; null values reach the platform
        // manager as they are.
        _RennoVelImplManager.pay(activity, sdkPayParams, gameRoleInfo);
    }

    //供给外部调用--本地推送接口
    public void AddLocalNotification(Activity activity, RennoVelLocalNotificationInfo localNotification)
    {
        RennoVelLog.d(sLogTag,"AddLocalNotification");
        RennoVelLog.d(sLogTag,"AddLocalNotification : 调用本地推送接口");
        // No callback check or throttle, so each call is forwarded.
        _RennoVelImplManager.AddLocalNotification(activity, localNotification);
    }

    //供给外部调用--手动退出游戏接口
    public void exit(Activity activity){
        RennoVelLog.d(sLogTag,"exit");

        RennoVelLog.d(sLogTag,"onExitGame : 调用退出游戏接口");
        // Exit is neither throttled nor checked for a registered exit callback before forwarding.
        _RennoVelImplManager.exit(activity);
    }

    //供给外部调用--统计接口
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo,  boolean isCreateRole) {
        RennoVelLog.d(sLogTag,"setGameRole : 统计接口,注意区分是否是创建角色(isCreateRole表示)！！！");
        // Not throttled, so repeated role reports all reach the platform manager.
        _RennoVelImplManager.setGameRoleInfo(activity, gameRoleInfo, isCreateRole);
    }

    //供给外部调用--获取第三方sdk的名称接口
    public String getSdkName(Activity activity) {
        RennoVelLog.d(sLogTag,"getSdkName : 获取第三方sdk的名称, 返回string");
        return _RennoVelImplManager.getSdkName(activity);
    }

    //供给外部调用--获取第三方sdk的data接口
    public String getSdkData(Activity activity, String key, String def) {
        RennoVelLog.d(sLogTag,"getSdkData : 获取第三方sdk的data, 返回string");
        // The default is handed to the platform manager alongside the key.
        return _RennoVelImplManager.getSdkData(activity, key, def);
    }
    //供给外部调用--获取第三方sdk的data接口
    public float getSdkFloatData(Activity activity, String key, String def) {
        RennoVelLog.d(sLogTag,"getSdkData : 获取第三方sdk的floata data, 返回float");
        // The default is a String in all four getters, including the typed ones; this method does
        // no conversion itself.
        return _RennoVelImplManager.getSdkFloatData(activity, key, def);
    }
    //供给外部调用--获取第三方sdk的data接口
    public boolean getSdkBoolData(Activity activity, String key, String def) {
        RennoVelLog.d(sLogTag,"getSdkData : 获取第三方sdk的boolean data, 返回bool");
        return _RennoVelImplManager.getSdkBoolData(activity, key, def);
    }
    //供给外部调用--获取第三方sdk的data接口
    public int getSdkIntData(Activity activity, String key, String def) {
        RennoVelLog.d(sLogTag,"getSdkData : 获取第三方sdk的int data, 返回int");
        return _RennoVelImplManager.getSdkIntData(activity, key, def);
    }
    //供给外部调用--扩展接口1
    public void setData(Activity activity, String key, String value) {
        RennoVelLog.d(sLogTag,"setData : 扩展接口1无回调");
        // Forwarded with no callback check or throttle.
        _RennoVelImplManager.setData(activity, key, value);
    }

    //供给外部调用--扩展接口3
    public void setByteData(Activity activity, String key, String value, byte[] data) {
        RennoVelLog.d(sLogTag,"setByteData : 扩展接口3无回调");
        _RennoVelImplManager.setByteData(activity, key, value, data);
    }

    //供给外部调用--扩展接口4
    public void setStringData(Activity activity, String key, String value, String[] platformTag) {
        RennoVelLog.d(sLogTag,"setByteData : 扩展接口4无回调");
        _RennoVelImplManager.setStringData(activity, key, value, platformTag);
    }

    //供给外部调用--扩展接口2
    public void extend(Activity activity, String key, TreeMap<String, Object> params) {
        RennoVelLog.d(sLogTag,"setData : 扩展接口2有回调");
        // params is a TreeMap, so its entries reach the platform manager in key order.
        _RennoVelImplManager.extend(activity,key,params);
    }

    //供给外部调用--生命周期相关方法
    public void onCreate(Activity activity) {
        RennoVelLog.d(sLogTag,"onCreate");
        // The lifecycle methods below forward one-to-one with a log line and no checks; they use
        // the static platform manager, so getInstance must have run first.
        _RennoVelImplManager.onCreate(activity);
    }

    //供给外部调用--生命周期相关方法
    public void onStart(Activity activity) {
        RennoVelLog.d(sLogTag,"onStart");
        _RennoVelImplManager.onStart(activity);
    }

    //供给外部调用--生命周期相关方法
    public void onRestart(Activity activity) {
        RennoVelLog.d(sLogTag,"onRestart");
        _RennoVelImplManager.onRestart(activity);
    }

    //供给外部调用--生命周期相关方法
    public void onPause(Activity activity) {
        RennoVelLog.d(sLogTag,"onPause");
        _RennoVelImplManager.onPause(activity);
    }

    //供给外部调用--生命周期相关方法
    public void onResume(Activity activity) {
        RennoVelLog.d(sLogTag,"onResume");
        _RennoVelImplManager.onResume(activity);
    }

    //供给外部调用--生命周期相关方法
    public void onStop(Activity activity) {
        RennoVelLog.d(sLogTag,"onStop");
        _RennoVelImplManager.onStop(activity);
    }

    //供给外部调用--生命周期相关方法
    public void onDestroy(Activity activity) {
        RennoVelLog.d(sLogTag,"onDestroy");
        _RennoVelImplManager.onDestroy(activity);
    }

    //供给外部调用－－生命周期相关方法
    public void onNewIntent(Intent intent){
        RennoVelLog.d(sLogTag,"onNewIntent");
        // Takes no activity, unlike the other lifecycle forwards.
        _RennoVelImplManager.onNewIntent(intent);
    }

    //供给外部调用－－生命周期相关方法
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        RennoVelLog.d(sLogTag,"onActivityResult");
        // Request and result codes pass through untouched.
        _RennoVelImplManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    //供给外部调用--打开关闭指定打印
    public void isOpenLog(boolean openLog){
        RennoVelLog.d(sLogTag,"isOpenLog");
        // Changes the RennoVelLog switch; the log line above follows the previous setting and the
        // one below follows the new one.
        RennoVelLog.setOpenLog(openLog);
        RennoVelLog.d(sLogTag, "isOpenLog : 接口调用结束 openLog=" + openLog);
        return;
    }

    //供给外部调用--获取配置文件中对应key对应的值
    public String getPlatformConfig(String path, String def){
        RennoVelLog.d(sLogTag,"getPlatformConfig : 调用读取配置文件参数接口");
        // Reads from the PlatformConfig singleton, passing def as the fallback.
        return _platformConfig.getData(path, def);
    }

    //供给外部调用--显示LOGO接口
    public void showLogo(final Activity activity, final String logoName) {
        // The warning uses the previously stored activity rather than the one passed in, because
        // setActivity is only called after this check.
        if(_callBackListenerManager.getShowLogoCallBack() == null){
            Toast.makeText(getActivity(),"没有设置闪屏回调！！请在支付前设置setShowLogoCallBack!",Toast.LENGTH_SHORT).show();
            return;
        }
        setActivity(activity);

        RennoVelLog.d(sLogTag, "showLogologoName=" + logoName);

        // The Toast and View are built inside a Runnable on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RennoVelLog.d(sLogTag, "showLogo : 开始设置闪屏，以及闪屏图片");

                // A full-screen Toast whose view is an empty View stretched to the parent serves
                // as the splash; the logo drawable becomes its background.
                final Toast t = new Toast(activity.getApplicationContext());
                View v = new View(activity.getApplicationContext());
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                t.setView(v);
                t.setGravity(Gravity.FILL, 0, 0);
                // Passes 2000 to setDuration; the separate 2000 ms sleep below decides when the
                // callback fires.
                t.setDuration(2000);
                // The logo is looked up in the assets by name; a null drawable skips the splash
                // and reports success at once.
                Drawable drawable = FileUtil.getDrawableFromAsset(activity.getApplicationContext(), logoName);

                RennoVelLog.d(sLogTag, "showLogo : 设置闪屏结束");

                if (drawable != null) {
                    RennoVelLog.d(sLogTag, "showLogo : 闪屏图片存在，开始启动闪屏");
                    t.getView().setBackgroundDrawable(drawable);
                    t.show();
                    RennoVelLog.d(sLogTag, "showLogo : 开启新线程，处理闪屏结束事件");
                    // A background thread waits 2000 ms so the UI thread is not blocked, then
                    // posts onSuccess back to the UI thread; if the sleep is interrupted,
                    // onSuccess is not called.
                    new Thread() {
                        public void run() {
                            try {
                                sleep(2000L);
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        RennoVelLog.d(sLogTag, "showLogo : 闪屏结束");
                                        _callBackListenerManager.getShowLogoCallBack().onSuccess();
                                    }
                                });
                            } catch (InterruptedException e) {
                                RennoVelLog.d(sLogTag, "showLogo : 新线程中处理出错");
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    RennoVelLog.d(sLogTag, "showLogo : 新线程已经开启成功");
                } else {
                    RennoVelLog.d(sLogTag, "showLogo : 闪屏图片不存在，闪屏结束");
                    // With no image, success is reported straight away, still on the UI thread.
                    _callBackListenerManager.getShowLogoCallBack().onSuccess();
                }
            }
        });
    }

    //供给外部调用-获取channelid
    public String getChannelId(){
        RennoVelLog.d(sLogTag,"getChannelId : 判断channelid是否为空，空则获取indra_channelid");
        // Reads indra_channelid from the manifest application meta-data through the stored
        // context; an empty result is not cached, so the lookup runs again on the next call.
        if(TextUtils.isEmpty(mChannelId)) {
            PackageManager manager = mContext.getPackageManager();
            try {
                ApplicationInfo applicationInfo = manager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null){
                    if(applicationInfo.metaData.containsKey("indra_channelid")){
                        // String.valueOf turns a numeric meta-data value into text, e.g. the
                        // integer 1001 becomes "1001".
                        mChannelId = String.valueOf(applicationInfo.metaData.get("indra_channelid"));
                    }
                }
                RennoVelLog.d(sLogTag,"getChannelId : indra_channelid获取成功");
            } catch (PackageManager.NameNotFoundException e) {
                RennoVelLog.d(sLogTag,"getChannelId : manifest 里面没有indra_channelid这个值");
                e.printStackTrace();
            } catch (Exception e) {
                RennoVelLog.d(sLogTag,"getChannelId : 获取indra_channelid出错");
                e.printStackTrace();
            }
        }
        RennoVelLog.d(sLogTag, "getChannelId : " + mChannelId);
        return mChannelId;
    }

    //供給外部調用-獲取設備信息
    public String getDeviceData(){
        RennoVelLog.d(sLogTag,"getDeviceData : deviceData");
        // On the first call this caches the text of an empty JSONObject, "{}", and returns it from
        // then on; no device fields are added.
        if (TextUtils.isEmpty(mDeviceInfo)) {
            try {
                JSONObject object = new JSONObject();
                mDeviceInfo = object.toString();
                RennoVelLog.d(sLogTag,"getDeviceData : 获取deviceData成功");
            } catch (Exception e) {
                RennoVelLog.d(sLogTag,"getDeviceData : 获取deviceData出Exception错");
                e.printStackTrace();
            }
        }
        return mDeviceInfo;
    }

    //打印SDK版本以及IndraSDK版本
    private void printSDKVersion(Activity activity) {
        RennoVelLog.d(sLogTag,"printSDKVersion : ");
        // Stays empty if the manifest has no indra_version meta-data.
        String manifestVersion = "";

        PackageManager manager = activity.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = manager.getApplicationInfo(
                    activity.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                if (applicationInfo.metaData.containsKey("indra_version")) {
                    manifestVersion = String.valueOf(applicationInfo.metaData.get("indra_version"));
                }
            }
            RennoVelLog.d(sLogTag,"printSDKVersion : indra_version获取成功");
        } catch (PackageManager.NameNotFoundException e) {
            RennoVelLog.d(sLogTag,"printSDKVersion : manifest 里面没有indra_version这个值");
            e.printStackTrace();
        } catch (Exception e) {
            RennoVelLog.d(sLogTag,"printSDKVersion : 获取indra_version出错");
            e.printStackTrace();
        }

        String msg = "RennoVelPublicVariables.ONESDK_VERSION=2.4.1" + ", "
                + "manifestVersion=" + manifestVersion;
        // Goes straight to android.util.Log, bypassing RennoVelLog and its isOpenLog switch.
        Log.e("RennoVelVersion","printSDKVersion : " + msg);
    }

    //供给外部调用--切换账号接口
    public void switchAccount(Activity activity){
        RennoVelLog.d(sLogTag,"switchAccount");
        // Not throttled and not checked for a registered switch-account callback.
        _RennoVelImplManager.switchAccount(activity);
    }

    //供给外部调用--测试接口
    public void showTest(Activity activity){
        RennoVelLog.d(sLogTag,"showTest");
        _RennoVelImplManager.showTest(activity);
    }

    //供给framework使用--设置当前activity
    public void setActivity(Activity a) {
        RennoVelLog.d(sLogTag,"setActivity : 设置当前的activity");
        // Kept for getActivity, which showLogo uses for its missing-callback warning.
        mActivity = a;
        RennoVelLog.d(sLogTag,"setActivity : 调用setContext设置当前的context");
        // The application context becomes the stored context, so that context does not refer to
        // the activity itself.
        setContext(a.getApplicationContext());
        RennoVelLog.d(sLogTag,"setActivity : 调用platform模块的设置当前的activity接口");
    }

    //供给framework使用--获取当前activity
    public Activity getActivity(){
        RennoVelLog.d(sLogTag,"getActivity : 获取当前的activity");
        return this.mActivity;
    }

    //供给framework使用--设置当前context
    public void setContext(Context context){
        RennoVelLog.d(sLogTag,"setContext : 设置当前的context");
        // Overwritten by attachBaseContext and setActivity; getChannelId reads whichever was set
        // last.
        this.mContext = context;
    }

    //供给framework使用--获取当前context
    public Context getContext(){
        RennoVelLog.d(sLogTag,"getContext : 获取当前的context");
        return this.mContext;
    }

    public boolean isFunctionSupported(int id){
        // The meaning of the id is left to the platform manager; this class gives it none.
        return _RennoVelImplManager.isFunctionSupported(id);
    }

    public void callFunction(Activity activity,int id){
        // Callers can check isFunctionSupported with the same id first; nothing here enforces that
        // order.
        _RennoVelImplManager.callFunction(activity,id);
    }

}
