/*
 * Lets a tester drive the game's SDK callbacks by hand: login, account switch, pay and exit each
 * open an AlertDialog, and the chosen row is passed to the matching CallBackListenerManager
 * callback. init has to run first, because it loads isRennoVelMode from the manifest, reports init
 * success and then asks how debug output should appear, storing the answer in tipsType. The
 * addRecord overloads use tipsType to log, toast or alert, and append entries to testStr, which
 * showTest displays. Permission requests and checks arrive through setData as JSON, run through
 * AppPermissionUtil, and report back to the Unity object RennoVelManager.
 */
package com.rennovel.forDemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.rennovel.framework.CallBackListenerManager;
import com.rennovel.framework.FuncType;
import com.rennovel.framework.RennoVelLocalNotificationInfo;
import com.rennovel.framework.RennoVelPayInfo;
import com.rennovel.framework.RennoVelUserInfo;
import com.rennovel.framework.data.AppConfig;
import com.rennovel.framework.data.GameRoleInfo;
import com.rennovel.framework.data.LoginSdk;
import com.rennovel.framework.platform.RennoVelPlatformTemplate;
import com.rennovel.framework.util.FloatUtil;
import com.rennovel.framework.util.RennoVelLog;
import com.rennovel.tool.AppPermissionUtil;
import com.rennovel.tool.PermissionPageUtils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform layer in which each SDK call opens a dialog, and the tester picks the result reported
 * to the game's callbacks. Most entry points act only when the manifest meta-data
 * indra_sdk_isRennoVelMode is true.
 */
public class PluginImpl extends RennoVelPlatformTemplate {

    private static String TAG = "com.rennovel.forDemo.PluginImpl";
    /**
     * Created by the first getInstance call; every later call returns the same object, so all
     * fields below act as process-wide state.
     */
    private static PluginImpl instance;
    /**
     * The activity that every dialog, toast and runOnUiThread call uses. It is null until init,
     * pay or onCreate assigns it, and each of those overwrites it with the activity they are
     * given.
     */
    private Activity mActivity = null;
    /**
     * Set to true only inside the runnable that localInit posts to the UI thread, and pay checks
     * it before anything else.
     */
    private boolean isInited = false;

    /**
     * True only after the tester picks success in the login dialog. A login failure or logout sets
     * it back to false, and pay sends the player to login while it is false. Switching account
     * never changes it.
     */
    private boolean isLogin = false;

    private Map<String, String>		UserInfo = new HashMap<>();

    /**
     * Debug output mode picked in setTipsType: 0 logs only, 1 adds a toast, 2 adds an alert
     * dialog. Until a choice is made it stays 0.
     */
    private int tipsType = 0;

    /**
     * Running log shown by showTest. Entries are only ever appended through addTestStr, each after
     * a separator line, and nothing in this class clears it.
     */
    private String testStr = "";

    private final String PAYMODE_PROPS = "props"; //道具
    private final String PAYMODE_CURRENCY = "currency"; //真金

    private String payMode = PAYMODE_CURRENCY;
    private boolean isRennoVelMode = false; //是否使用sdk的判断

    /**
     * Button labels for the permission dialogs: okText is passed to AppPermissionUtil and used in
     * the settings dialog, retryText and cancelText belong to the denied dialog, and settingText
     * to the settings dialog.
     */
    String okText = "Confirm";
    String retryText = "Retry";
    String cancelText = "Cancel";
    String settingText = "Setting";

    /**
     * Explanation texts that getPermissionTips returns for WRITE_EXTERNAL_STORAGE and
     * RECORD_AUDIO. Both the first request and the retry prompt show them.
     */
    private String writePermissionTips = "Due to the need to store and read the game account, game progress and game setting information, " +
            "we need the permission of [Read and Write Storage], and we also guarantee that we will not read other content on the phone." +
            " If you deny this requirement, you will not be able to run this game.";
    private String recordPermissionTips = "Due to the need to provide services such as voice chat, we need the permission of [Phone]." +
            " If you deny this requirement, you will not be able to perform related functions.";

    /**
     * Texts that getPermissionNoMoreTips returns once the user has denied a permission and asked
     * not to be asked again; they point to the system settings page.
     */
    private String writePermissionDeniedTips = "You have turned off the permission of [Read and Write Storage]. " +
            "Due to the need to store and read the game account, game progress, game setting information, etc., " +
            "you need to allow this permission in Settings -> Permissions. We promise not to read other contents on the phone.";
    private String recordPermissionDeniedTips = "You have turned off the permission of [Phone]. Since this function requires the permission to run, " +
            "you need to allow this permission in Settings -> Permission. If you deny, the function will not work.";


    /**
     * Overwritten by each denial dialog and by doRequestPermission just before they post work or
     * show a dialog. The click handlers read this field when they run, so their log line names
     * whichever text was set last.
     */
    private String permissionTips = "";
    /**
     * Copied from isForcePermission() by the two denial dialogs. While it is true, dismissing
     * either dialog ends the process; otherwise dismissing only clears
     * isHandlingRequestPermission.
     */
    boolean isForcePermission = false;

    /**
     * Taken from the JSON of the most recent requestPermission or checkSelfPermission call. Both
     * flows write these fields, and the runnables they post read the fields when they run, not
     * when posted.
     */
    String permissionStr = "";
    String customparams = "";

    /**
     * Rebuilt for each parsed request or check with the keys permissionStr and customparams.
     * AppPermissionUtil hands it back to the listeners, which send it to Unity as JSON.
     */
    TreeMap<String, String> permissionParams = null;
    /**
     * One guard per flow. A call that arrives while its flag is true is logged and dropped, so a
     * flag left set blocks every later call of that kind.
     */
    boolean isHandlingRequestPermission = false;
    boolean isHandlingCheckPermission = false;

    public static PluginImpl getInstance() {
        RennoVelLog.i("result", "getInstance");
        if (instance == null) {
            instance = new PluginImpl();
        }
        return instance;
    }

    //获取metadata数据
    private boolean getMetaData(String name, boolean defaultValue) {
        // Bundle.getBoolean(name) returns false when the key is absent, so the result is false for
        // a missing key, and defaultValue is returned only when the package lookup throws
        // NameNotFoundException.
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(),PackageManager.GET_META_DATA);
            defaultValue = appInfo.metaData.getBoolean(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    //获取metadata数据
    private String getMetaData(String name, String defaultValue) {
        // Bundle.getString(name) returns null when the key is absent, so a missing key yields null
        // rather than defaultValue; defaultValue is kept only when the lookup throws.
        String ret = defaultValue;
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(),
                    PackageManager.GET_META_DATA);
            ret = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /////////////接口实现///////////

    /**
     * 初始化
     */
    @Override
    public void init(final Activity mActivity) {
        // Both values are written to testStr, so showTest shows the app ID and key read from
        // AppConfig; an absent entry shows as the empty default.
        String rennovel_appid = AppConfig.getInstance().getData("rennovel_appid", "");
        String rennovel_appkey = AppConfig.getInstance().getData("rennovel_appkey", "");
        addTestStr("rennovel_appid:" + rennovel_appid);
        addTestStr("rennovel_appkey:" + rennovel_appkey);
        // The activity must be stored before addRecord and localInit run: addRecord only toasts
        // when mActivity is set, and localInit needs it for the package lookup and runOnUiThread.
        this.mActivity = mActivity;
        addRecord("init");
        localInit();
        // Must follow localInit. setTipsType reads isRennoVelMode, which localInit has only just
        // loaded, and with the flag still false it would always force tipsType to 0.
        setTipsType();
    }

    /**
     * 登录
     * @param activity 调用登录的上下文
     */
    @Override
    public void login(Activity activity) {
        // localLogin returns at once unless isRennoVelMode is true, so calling login before init
        // leaves only the log line.
        addRecord("login");
        localLogin();
    }

    /**
     * 登出，通过登出回调通知游戏
     * @param activity 调用登出的上下文
     */
    @Override
    public void logout(Activity activity) {
        if (!isRennoVelMode) {
            return;
        }
        addRecord("logout");
        // Cleared first, so a pay that follows is sent to the login dialog. The float view is
        // hidden on the stored mActivity, not on the activity passed in.
        isLogin = false;
        RennoVelLog.d(TAG, "logout start");
        CallBackListenerManager.getInstance().getLogoutCallBack().onSuccess("");
        FloatUtil.getInstance().hideFloatView(mActivity);
        RennoVelLog.d(TAG, "logout end");
    }

    /**
     * 切换账号
     * @param activity 调用切换账号的上下文
     */
    @Override
    public void switchAccount(Activity activity) {
        // Records the call, then opens the switch-account dialog, which likewise does nothing
        // unless isRennoVelMode is true.
        addRecord("switch");
        switchAccount();
    }

    /**
     * 支付接口
     */
    @Override
    public void pay(Activity mActivity, RennoVelPayInfo payInfo, GameRoleInfo gameRoleInfo) {
        // A pay call passes at most one gate. If not inited, it starts init again; if not logged
        // in, it opens the login dialog. Either way this payment is dropped and the game must call
        // pay again. Only with both flags true does localPay open the payment dialog.
        this.mActivity = mActivity;
        if (!isInited ) {
            Toast_makeText("检测到未先初始化！！！开始重新进行初始化!!!");
            localInit();
            return;
        }

        if (!isLogin) {
            Toast_makeText("检测到未登录！！！开始重新进行登录!!!");
            localLogin();
            return;
        }

        localPay(payInfo, gameRoleInfo);
    }

    /**
     * 设置角色信息（创建角色、进入游戏、角色升级时调用），这里只记录参数
	 */
    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        // The counter goes up on every call, even when isRennoVelMode is false, where addRecord
        // returns before recording. The record uses resultType true, so tipsType decides whether
        // it shows as an alert, a toast or nothing; the title asks the tester to check the
        // parameters.
        String roleStr = gameRoleInfo.toString();
        String isCreateRoleStr =  "";
        if (isCreateRole) {
            isCreateRoleStr = "\n创建角色";
        }
        String createRoleFlagStr = "\nisCreateRole:" + isCreateRole;
        setGameRoleTimes++;
        addRecord("setGameRoleInfo:" + isCreateRoleStr + createRoleFlagStr + "\n调用次数:" + setGameRoleTimes + roleStr, true);
    }

    @Override
    public String getSdkName(Activity activity) {
        // A constant name, whatever the activity.
        return "Dark";
    }

    /**
     * 退出游戏，弹框选择退出页接口的返回值
     */
    @Override
    public void exit(Activity activity) {
        if (!isRennoVelMode) {
            return;
        }
        addRecord("exit");
        RennoVelLog.d(TAG, "exit start");
        // The row index is the which value: 0 calls onSDKExit(true), 1 calls onSDKExit(false), 2
        // calls onNoExiterProvide. Dismissing the dialog sends no exit callback.
        String[] items = {"有退出页，退出","有退出页，不退出", "没退出页"};
        new AlertDialog.Builder(mActivity).setTitle("选择退出页接口的返回值")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which)
                        {
                            case 0:
                                CallBackListenerManager.getInstance().getExitCallBack().onSDKExit(true, "");
                                break;
                            case 1:
                                CallBackListenerManager.getInstance().getExitCallBack().onSDKExit(false, "");
                                break;
                            case 2:
                                CallBackListenerManager.getInstance().getExitCallBack().onNoExiterProvide();
                                break;
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .show();
        RennoVelLog.d(TAG, "exit end");
    }

    /**
     * 透传参数接口
     *
     * 申请或检查权限
     * 										key：requestPermission 或 checkSelfPermission
     * 										value：{  "permissionStr" : "android.permission.WRITE_EXTERNAL_STORAGE"  ,
     * "customparams" : "Json格式，不处理，会原样返回"   }
     *
     * @param type 键
     * @param param 透传参数
     */
    @Override
    public void setData(Activity activity, String type, String param)
    {
        // Every key goes through handlePermission, which matches its own keys and ignores the
        // rest. OpenServerCenter has no handling, and OpenRequestView opens the store page for the
        // stored mActivity.
        Log.d(TAG, "setData key:" + type + ", value:" + param);
        if ("OpenServerCenter".equals(type)) {

        }
        handlePermission(activity, type, param);
        if ("OpenRequestView".equals(type)) {
            OpenRequestView(mActivity);
        }
    }

    @Override
    public void AddLocalNotification(Activity activity, RennoVelLocalNotificationInfo rennoVelLocalNotificationInfo) {

    }

    /**
     * 显示测试日志窗口
     */
    @Override
    public void showTest(Activity activity) {
        if (!isRennoVelMode) {
            return;
        }
        // Shows every entry collected in testStr since the process started, in the order added;
        // the confirm button only closes the dialog.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
        alertBuilder.setInverseBackgroundForced(true);
        alertBuilder.setMessage(testStr)
                .setPositiveButton("确认",null)
                .show();
    }

    /**
     * 是否支持此功能（103 显示悬浮框，104 隐藏悬浮框）
     * @param type 类型ID
     * @return boolean true支持，false不支持
     */
    @Override
    public boolean isFunctionSupported(int type) {
        // SHOW_TOOLBAR and HIDE_TOOLBAR show and hide the float view; keep in step with callFunction.
        switch (type)
        {
            case FuncType.SHOW_TOOLBAR:
            case FuncType.HIDE_TOOLBAR:
                return true;
            default:
                return false;
        }
    }

    /**
     * 功能调用接口
     * @param activity  提供函数调用的上下文
     * @param type      功能类型
     */
    @Override
    public void callFunction(Activity activity, int type) {
        if (!isRennoVelMode) {
            return;
        }

        // Unlike logout, which uses the stored mActivity, both cases act on the activity passed
        // in. Other function types are ignored.
        switch (type)
        {
            case FuncType.SHOW_TOOLBAR:
                FloatUtil.getInstance().showFloatView(activity);
                break;
            case FuncType.HIDE_TOOLBAR:
                FloatUtil.getInstance().hideFloatView(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 扩展接口，这里不做处理
     * @param activity  提供函数调用的上下文
     * @param key       事件Key
     * @param params    输入参数
     */
    @Override
    public void extend(final Activity mActivity, String key, TreeMap<String, Object> params) {

    }


    /////////////////接口实现/////////////////////


    private void setTipsType() {
        // With the flag off, output is forced to log-only and no dialog appears, which is why init
        // must call this after localInit.
        if (!isRennoVelMode) {
            tipsType = 0;
            return;
        }
        String[] items = {"只输出log","输出log + toast", "输出log + Alert弹框"};
        new AlertDialog.Builder(mActivity).setTitle("请选择调试indraSDK提示方式")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row index is the new tipsType. If the dialog is dismissed, tipsType
                        // keeps its value, which is 0 on a first run.
                        switch (which)
                        {
                            case 0:
                                tipsType = 0;
                                break;
                            case 1:
                                tipsType = 1;
                                break;
                            case 2:
                                tipsType = 2;
                                break;
                            default:
                                break;
                        }

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .show();

    }
    //resultType 为 true 时按 tipsType 显示弹框或 toast
    public void addRecord(String msg) {
        if (mActivity == null) {
            RennoVelLog.e(TAG, "can not toast because of NULL_ACTIVITY event:" + msg);
        } else {
            // Only the toast depends on tipsType; the log line below is always written. This
            // overload ignores isRennoVelMode and adds nothing to testStr.
            if (tipsType == 1 || tipsType == 2) {
                Toast_makeText("rennovel:" + msg);
            }
        }
        RennoVelLog.e(TAG, msg);
    }
    /**
     * Same as the two-argument overload, with a caller-supplied alert title. With resultType true,
     * output goes through the UI thread: an alert for tipsType 2, a toast for 1, nothing extra for
     * 0. With false, it toasts at once on the calling thread whatever tipsType is.
     */
    public void addRecord(final String str, Boolean resultType, final String title) {
        if (!isRennoVelMode) {
            return;
        }
        addTestStr(str);
        if (mActivity == null) {
            RennoVelLog.e(TAG, "can not toast because of NULL_ACTIVITY event:" + str);
        } else {
            if (resultType) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tipsType == 2) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
                            alertBuilder.setInverseBackgroundForced(true);
                            alertBuilder.setTitle(title);
                            alertBuilder.setMessage(str)
                                    .setPositiveButton("确认",null)
                                    .setCancelable(false)
                                    .show();
                        }
                        if (tipsType == 1) {
                            Toast_makeText("rennovel:" + str);
                        }
                    }
                });

            } else {
                Toast_makeText("rennovel:" + str);
            }
        }
        RennoVelLog.e(TAG, str);
    }


    /**
     * Identical to the three-argument overload with a fixed title. setGameRoleInfo uses it, so
     * role data appears under that title when tipsType is 2.
     */
    public void addRecord(final String str, Boolean resultType) {
        if (!isRennoVelMode) {
            return;
        }
        addTestStr(str);
        if (mActivity == null) {
            RennoVelLog.e(TAG, "can not toast because of NULL_ACTIVITY event:" + str);
        } else {
            if (resultType) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tipsType == 2) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
                            alertBuilder.setInverseBackgroundForced(true);
                            alertBuilder.setTitle("请检查参数是否正确填入!");
                            alertBuilder.setMessage(str)
                                    .setPositiveButton("确认",null)
                                    .setCancelable(false)
                                    .show();
                        }
                        if (tipsType == 1) {
                            Toast_makeText("rennovel:" + str);
                        }
                    }
                });

            } else {
                Toast_makeText("rennovel:" + str);
            }
        }
        RennoVelLog.e(TAG, str);
    }


    /**
     * For example, entries "a" then "b" give "\n----\na\n----\nb", so each entry starts on its own
     * line after a separator.
     */
    private void addTestStr(String msg) {
        testStr += "\n----\n" + msg;
    }
    /**
     * Counts setGameRoleInfo calls for the record text; nothing resets it.
     */
    private int setGameRoleTimes = 0;

    private void localInit() {
        RennoVelLog.e("result", "init");
        // Read from LoginSdk only to log whether it is present; the value itself is not used
        // elsewhere in this class.
        String appkey = LoginSdk.getInstance().getData("appkey", "");
        // 不在日志中输出appkey的值
        RennoVelLog.e("result", "appkey==>" + (appkey == null || appkey.isEmpty() ? "" : "***"));
        RennoVelLog.e("result", "init start");
        // isRennoVelMode is false until this line runs. Login, logout, pay, exit, showTest and
        // callFunction all return early before it, so init must come first for any of them to act.
        isRennoVelMode = getMetaData("indra_sdk_isRennoVelMode", false);

        // isInited turns true only when this runnable runs on the UI thread. When init is called
        // from another thread, a pay arriving before then still sees false and starts init again.
        // The init success callback fires whether or not isRennoVelMode is on.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isInited = true;
                RennoVelUserInfo.getInstance().setbInit(isInited);
                // Reports success once the posted runnable runs; there is no failure path.
                CallBackListenerManager.getInstance().getInitCallBack().onSuccess();
            }
        });
    }
    private void switchAccount() {
        if (!isRennoVelMode) {
            return;
        }
        RennoVelLog.e("result", "开始切换账号登录");
        // Row indexes map to the callbacks: 0 failure, 1 success, 2 cancel, 3 the help text, which
        // reopens this dialog when closed. Dismissing the list sends no callback.
        String[] items = {"失败", "成功","取消", "切换账号接入要求"};

        new AlertDialog.Builder(mActivity).setTitle("sdk切换账号登录")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which)
                        {
                            case 0:
                                CallBackListenerManager.getInstance().getSwichAccountCallBack().onFailed("切换账号失败","");
                                break;
                            case 1:
                                CallBackListenerManager.getInstance().getSwichAccountCallBack().onSuccess("");
                                break;
                            case 2:
                                CallBackListenerManager.getInstance().getSwichAccountCallBack().onCancel();
                                break;
                            case 3:
                                switchAccountReadme();
                                break;
                            default:
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .show();

    }

    private void localLogin() {
        if (!isRennoVelMode) {
            return;
        }
        RennoVelLog.e("result", "开始登录");
        // Same layout as the switch dialog. Success sets isLogin and shows the float view, failure
        // clears isLogin, and cancel leaves isLogin as it was, so a pay after cancel still depends
        // on any earlier login.
        String[] items = {"失败", "成功","取消", "登录接入要求"};

        new AlertDialog.Builder(mActivity).setTitle("sdk登录")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case 0:
                                CallBackListenerManager.getInstance().getLoginCallBack().onFailed("账号登录失败", "");
                                isLogin = false;
                                break;
                            case 1:
                                CallBackListenerManager.getInstance().getLoginCallBack().onSuccess("");
                                isLogin = true;
                                FloatUtil.getInstance().showFloatView(mActivity);
                                break;
                            case 2:
                                CallBackListenerManager.getInstance().getLoginCallBack().onCancel();
                                break;
                            case 3:
                                loginReadme();
                                break;
                            default:
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .show();

    }

    /**
     * Closing the help text by confirm or by back both reopen switchAccount, so the tester returns
     * to the choice and a callback is still owed.
     */
    private void switchAccountReadme() {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity)
                .setTitle("切换账号接入要求")
                .setMessage("弹出登录界面框，切换账号成功后，发送切换账号成功的通知，游戏应跳转到进入游戏的界面，使用新账号重新进入游戏")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        switchAccount();
                    }
                });
        alertBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchAccount();
            }
        });
        alertBuilder.show();
    }

    /**
     * Both exits call localLogin again, so reading the help never sends a login callback by
     * itself.
     */
    private void loginReadme() {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity)
                .setTitle("登录接入要求")
                .setMessage("1、如果游戏没有登录按钮，获取到登录失败或登录取消的通知后，再次调用login接口；\n2、登录成功后，在创建角色、进入游戏和角色升级时，调用setGameRoleInfo接口；\n3、进入游戏后，测试悬浮框上的“注销账号”是否正常运行")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        localLogin();
                    }
                });
        alertBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                localLogin();
            }
        });
        alertBuilder.show();
    }

    /**
     * The help text shows how to fill in the pay fields: 60 diamonds sold for 6 are sent as
     * count=60, amount=6.0, and a monthly card sold for 30 as count=1, amount=30.0. So count is
     * the quantity of the item and amount is the total price. Closing it reopens the pay dialog
     * with the same payInfo and gameRoleInfo.
     */
    private void payReadme(final RennoVelPayInfo payInfo, final GameRoleInfo gameRoleInfo) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity)
                .setTitle("支付接入要求")
                .setMessage("为了保证所有渠道能够正常的显示支付信息，游戏应以如下方式传值:\n\n"
                        + "钻石类\t\t\t\t\t\t\t\t\t\t月卡类\n"
                        + "商品:60钻石(6元)\t\t\t\t商品:月卡(30元)\n"
                        + "count=60\t\t\t\t\t\t\t\t\tcount=1\n"
                        + "goodsName=钻石\t\t\t\tgoodsName=月卡\n"
                        + "amount=6.0\t\t\t\t\t\t\tamount=30.0")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        localPay(payInfo, gameRoleInfo);
                    }
                });
        alertBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                localPay(payInfo, gameRoleInfo);
            }
        });
        alertBuilder.show();
    }


    /**
     * Shows the formatted parameter text from localPay. Both confirm and back reopen the pay
     * dialog with the same objects, so viewing the parameters sends no pay callback.
     */
    private void showPayInfo(final String payStr, final RennoVelPayInfo payInfo, final GameRoleInfo gameRoleInfo) {
        if (!isRennoVelMode) {
            return;
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity).setTitle("支付参数").setMessage(payStr).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                localPay(payInfo, gameRoleInfo);
            }
        });
        alertBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                localPay(payInfo, gameRoleInfo);
            }
        });

        alertBuilder.show();
    }

    private void localPay(final RennoVelPayInfo payInfo, final GameRoleInfo gameRoleInfo) {

        if (!isRennoVelMode) {
            return;
        }

        // The role and pay getters are called before any dialog appears, so both objects must be
        // non-null when localPay is reached.
        String serverID = gameRoleInfo.getServerID();
        String serverName = gameRoleInfo.getServerName();
        String gameRoleName = gameRoleInfo.getGameRoleName();
        String gameRoleID = gameRoleInfo.getGameRoleID();
        String gameRoleLevel = gameRoleInfo.getGameRoleLevel();
        String vipLevel = gameRoleInfo.getVipLevel();
        String gameRoleBalance = gameRoleInfo.getGameRoleBalance();

        final String cpOrderID = payInfo.getCpOrderID();
        String goodsName = payInfo.getGoodsName(); // 商品名字
        // Concatenation with an empty string turns count and amount into text whatever their
        // numeric type, as in count 60 becoming "60".
        String count = "" + payInfo.getCount();
        String amount = "" + payInfo.getAmount();
        final String info = "pay:\n goodsName:" + goodsName + "\n gameGoodsID:" + payInfo.getGameGoodsID() + "\n goodsID:" + payInfo.getGoodsID()
                + "\n count:" + count + "\n amount:" + amount
                + "\n gameRoleID:" + gameRoleID + "\n gameRoleName:" + gameRoleName + "\n gameRoleLevel:" + gameRoleLevel
                + "\n serverID:" + serverID + "\n serverName:" + serverName + "\n gameRoleBalance:" + gameRoleBalance + "\n cpOrderID:" + cpOrderID + "\n vipLevel:" + vipLevel + "\n extrasParams:" + payInfo.getExtrasParams();

        // Rows 0 and 4 show information and return to this dialog. Rows 1 to 3 send failure,
        // success or cancel for the game's cpOrderID. Success always reports the same constant SDK
        // order ID. Each outcome is written to testStr only, with no log or toast, and isLogin is
        // never changed.
        String[] items = {"查看支付参数","失败", "成功","取消", "支付接入要求"};
        new AlertDialog.Builder(mActivity).setTitle("sdk支付")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case 0:
                                showPayInfo(info, payInfo, gameRoleInfo);
                                break;
                            case 1:
                                CallBackListenerManager.getInstance().getPayCallBack().onFailed(cpOrderID, "支付失败","");
                                addTestStr(info + "\n支付失败...\ncpOrderID:" + cpOrderID);
                                break;
                            case 2:
                                CallBackListenerManager.getInstance().getPayCallBack().onSuccess("sdkOrderID274346574513547", cpOrderID,"");
                                addTestStr(info + "\n支付成功...\nsdkOrderID:sdkOrderID274346574513547\ncpOrderID:" +cpOrderID);
                                break;
                            case 3:
                                CallBackListenerManager.getInstance().getPayCallBack().onCancel(cpOrderID);
                                addTestStr(info + "\n支付取消 ...\ncpOrderID:" +cpOrderID);
                                break;
                            case 4:
                                payReadme(payInfo, gameRoleInfo);
                                break;
                            default:
                                break;
                        }

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .show();

    }










    /**
     * Toast.makeText is given this.mActivity, so calling this before any activity is stored, with
     * debug mode on, has no activity for the toast.
     */
    public void Toast_makeText(String msg) {
        // rennovel_debug_mode is a static boolean and defaults to false. Until it is set, toasts
        // become error log lines.
        if (rennovel_debug_mode) {
            Toast.makeText(this.mActivity, msg, Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, msg);
        }
    }

    /**
     * getIdentifier returns 0 when no string resource has that name, giving "". Otherwise the
     * resource text is returned, so "app_name" returns the value of R.string.app_name.
     */
    public static String getStringsValue(Activity mActivity, String stringsName) {
        String resStr = "";
        int resId = mActivity.getResources().getIdentifier(stringsName, "string", mActivity.getPackageName());
        if (resId != 0) {
            resStr = mActivity.getResources().getString(resId);
            Log.d(TAG,  resId + ":" + resStr);
        } else {
            return "";
        }
        return resStr;
    }

    /**
     * Public and static, so it controls Toast_makeText across the process; no code in this class
     * assigns it.
     */
    public static boolean rennovel_debug_mode;
    @Override
    public void onCreate(Activity activity) {
        // addRecord runs before mActivity is assigned, so on a first onCreate with no stored
        // activity it writes the NULL_ACTIVITY log line and shows no toast.
        addRecord("onCreate");
        mActivity = activity;
    }

    @Override
    public void applicationOnCreate(Context context) {
        // This and the lifecycle hooks below only record the event through addRecord(String),
        // which logs it and, when an activity is stored, may toast according to tipsType.
        addRecord("applicationOnCreate");
    }

    @Override
    public void attachBaseContext(Context context) {
        addRecord("attachBaseContext");
    }

    @Override
    public void onDestroy(Activity activity) {
        addRecord("调用onDestroy");
    }

    @Override
    public void onStop(Activity activity) {
        addRecord("调用onStop");
    }

    @Override
    public void onResume(Activity activity) {
        addRecord("调用onResume");
    }

    @Override
    public void onPause(Activity activity) {
        addRecord("调用onPause");
        // Only when the flag is on does pausing stop FloatUtil's handler, and it uses the stored
        // mActivity, not the activity passed in.
        if (!isRennoVelMode) {
            return;
        }
        FloatUtil.getInstance().stopHandler(mActivity);
    }

    @Override
    public void onRestart(Activity activity) {
        addRecord("调用onRestart");
    }

    @Override
    public void onStart(Activity activity) {
        addRecord("调用onStart");
    }

    @Override
    public void onNewIntent(Intent intent) {
        addRecord("调用onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        addRecord("调用onActivityResult");
    }

    /* 权限处理部分 START */
    private boolean isForcePermission() {
        // Decided from the permissionStr field, not from a parameter: only WRITE_EXTERNAL_STORAGE
        // is forced, and any other permission, RECORD_AUDIO included, returns false.
        boolean isForcePermission = false;
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionStr)) {
            isForcePermission = true;
        } else if (android.Manifest.permission.RECORD_AUDIO.equals(permissionStr)) {
        }
        return isForcePermission;
    }

    private String getPermissionTips(String permissionStr) {
        // Any permission other than the two listed gets the empty string, so its dialogs show no
        // message.
        String permissionTips = "";
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionStr)) {
            permissionTips = writePermissionTips;
        } else if (android.Manifest.permission.RECORD_AUDIO.equals(permissionStr)) {
            permissionTips = recordPermissionTips;
        }

        return permissionTips;
    }

    private String getPermissionNoMoreTips(String permissionStr) {
        // Same mapping as getPermissionTips, with the texts for a permission the user has told the
        // system not to ask about again.
        String permissionNoMoreTips = "";
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionStr)) {
            permissionNoMoreTips = writePermissionDeniedTips;
        } else if (android.Manifest.permission.RECORD_AUDIO.equals(permissionStr)) {
            permissionNoMoreTips = recordPermissionDeniedTips;
        }

        return permissionNoMoreTips;
    }


    private void showPermissionDeniedTips(final String permissionStr) {
        // Both values are computed before posting, so the dialog uses the message for the
        // permission passed in. It cannot be cancelled, so one of its two buttons must be pressed
        // to end the request flow.
        isForcePermission = isForcePermission();
        permissionTips = getPermissionTips(permissionStr);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(mActivity)
                        .setMessage(permissionTips)
                        .setNegativeButton(retryText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry asks again with first set to false, so AppPermissionUtil
                                // sees a repeat request. isHandlingRequestPermission stays true
                                // until an outcome clears it.
                                doRequestPermission(permissionStr, false);
                            }

                        })
                        .setPositiveButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For a forced permission, refusing closes the activity and exits
                                // the process; otherwise only the request guard is cleared, so the
                                // game may request again.
                                if (isForcePermission) {
                                    Log.e("west", "permission " + permissionTips + "denie and Cancel System.exit!!!!!");
                                    mActivity.finish();
                                    System.exit(0);
                                } else {
                                    isHandlingRequestPermission = false;
                                    Log.e("west", "permission " + permissionTips + "denie and Cancel nothing to do!");
                                }

                            }
                        })
                        .setCancelable(false)
                        .show();


            }
        });
    }

    private void showPermissionDeniedAndNoMoreTips(final String permissionStr) {
        // Shown once the system will not prompt again, so the only way forward is the settings
        // page. For a forced permission, both buttons end the process.
        isForcePermission = isForcePermission();
        permissionTips = getPermissionNoMoreTips(permissionStr);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(mActivity)
                        .setMessage(permissionTips)

                        .setPositiveButton(settingText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isHandlingRequestPermission = false;
                                // The settings page is opened first; for a forced permission the
                                // process is then killed, so the app does not run on until the
                                // user comes back.
                                PermissionPageUtils.OpenPermissionPage(mActivity);
                                if (isForcePermission) {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }

                        })

                        .setNegativeButton(okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (isForcePermission) {
                                    Log.e("west", "permission " + permissionTips + "denie and Cancel System.exit!!!!!");
                                    mActivity.finish();
                                    System.exit(0);
                                } else {
                                    isHandlingRequestPermission = false;
                                    Log.e("west", "permission " + permissionTips + "denie and Cancel nothing to do!");
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();


            }
        });
    }


    private void doRequestPermission(final String permissionStr, boolean first) {
        // first is true for the request that setData started and false for retries from the denied
        // dialog. AppPermissionUtil receives the field permissionParams, which its listeners get
        // back as their argument.
        permissionTips = getPermissionTips(permissionStr);
        AppPermissionUtil.requestPermissionsWithTips(mActivity, new String[]{permissionStr}, permissionParams, permissionTips, okText,
                first, new AppPermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted(TreeMap<String, String> permissionParams) {
                Toast_makeText("申请" + permissionParams.get("permissionStr") + "权限成功！透传数据:" + permissionParams.get("customparams"));
                Log.d("requestPermission", permissionParams.get("permissionStr") + "  onPermissionGranted!!!");
                // UnitySendMessage calls the named method on the GameObject "RennoVelManager" with
                // one string argument, here the JSON of the returned map.
                UnityPlayer.UnitySendMessage("RennoVelManager", "onRequestPermissionSuccess", new JSONObject(permissionParams).toString());
                isHandlingRequestPermission = false;
            }

            @Override
            public void onPermissionDenied(TreeMap<String, String> permissionParams) {
                // On denial, the guard stays set and the retry/cancel dialog is shown; its buttons
                // decide whether the request is tried again or dropped.
                Toast_makeText("申请" + permissionParams.get("permissionStr") + "权限失败！透传数据:" + permissionParams.get("customparams"));
                Log.e("requestPermission", permissionParams.get("permissionStr") + "  onPermissionDenied!!!");
                UnityPlayer.UnitySendMessage("RennoVelManager", "onRequestPermissionFailed", new JSONObject(permissionParams).toString());
                showPermissionDeniedTips(permissionStr);
            }

            @Override
            public void onPermissionDeniedAndNoMore(TreeMap<String, String> permissionParams) {
                // Sends the same failure message as a plain denial, then shows the settings dialog
                // instead of the retry dialog.
                UnityPlayer.UnitySendMessage("RennoVelManager", "onRequestPermissionFailed", new JSONObject(permissionParams).toString());
                showPermissionDeniedAndNoMoreTips(permissionStr);
            }
        });
    }

    private void handlePermission(final Activity activity, String key, String value) {
        // OpenPermissionPage is handled before the try block, so it runs even when the same call
        // carries no JSON.
        if ("OpenPermissionPage".equals(key)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionPageUtils.OpenPermissionPage(mActivity);
                }
            });
        }
        try {
            // The value must be JSON with string keys permissionStr and customparams, such as
            // {"permissionStr":"android.permission.RECORD_AUDIO","customparams":"{}"}. If either
            // key is missing, getString throws JSONException before the guard is set, so the call
            // is only logged.
            if ("requestPermission".equals(key)) {
                if (isHandlingRequestPermission) {
                    Log.e("rennovel", "isHandling requestPermission!!!!" + value);
                    Log.e("rennovel", "isHandling requestPermission!!!!" + value);
                    Log.e("rennovel", "isHandling requestPermission!!!!" + value);
                } else {
                    JSONObject jsonObject = new JSONObject(value);
                    permissionStr = jsonObject.getString("permissionStr");
                    customparams = jsonObject.getString("customparams");
                    // Set only once the value has parsed. While it is set, further
                    // requestPermission calls are logged and dropped, not queued. The grant
                    // callback clears it, and so do the buttons of the denial dialogs.
                    isHandlingRequestPermission = true;

                    permissionParams = new TreeMap<>();
                    permissionParams.put("permissionStr", permissionStr);
                    permissionParams.put("customparams", customparams);
                    // Goes to the log only, unless rennovel_debug_mode is on.
                    Toast_makeText("requestPermission:" + ", permissionStr:" + permissionStr + ", customparams:" + customparams);

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the UI thread, and it reads the permissionStr field when
                            // it runs, so it requests whatever permission the field holds at that
                            // moment.
                            doRequestPermission(permissionStr, true);
                        }
                    });
                }
            }

            if ("checkSelfPermission".equals(key)) {
                if (isHandlingCheckPermission) {
                    Log.e("rennovel", "isHandling checkSelfPermission!!!!" + value);
                } else {
                    JSONObject jsonObject = new JSONObject(value);
                    permissionStr = jsonObject.getString("permissionStr");
                    customparams = jsonObject.getString("customparams");
                    // The check flow has its own flag, set once the value has parsed, so one
                    // check and one request can be in progress together. Every listener outcome
                    // below clears it.
                    isHandlingCheckPermission = true;

                    permissionParams = new TreeMap<>();
                    permissionParams.put("permissionStr", permissionStr);
                    permissionParams.put("customparams", customparams);
                    Toast_makeText("checkSelfPermission:" + ", permissionStr:" + permissionStr + ", customparams:" + customparams);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener only reports the current state and clears the guard;
                            // unlike the request flow, it opens no dialog and does not ask the
                            // user for anything.
                            AppPermissionUtil.checkSelfPermission(mActivity, new String[]{permissionStr}, permissionParams, new AppPermissionUtil.OnPermissionListener() {

                                @Override
                                public void onPermissionGranted(TreeMap<String, String> permissionParams) {
                                    Toast_makeText("检查到" + permissionParams.get("permissionStr") + "已授权！透传数据:" + permissionParams.get("customparams"));
                                    Log.d("checkSelfPermission", permissionParams.get("permissionStr") + "  onPermissionGranted!!!");
                                    UnityPlayer.UnitySendMessage("RennoVelManager", "onCheckPermissionSuccess", new JSONObject(permissionParams).toString());
                                    isHandlingCheckPermission = false;
                                }

                                @Override
                                public void onPermissionDenied(TreeMap<String, String> permissionParams) {
                                    Toast_makeText("检查到" + permissionParams.get("permissionStr") + "没有授权！透传数据:" + permissionParams.get("customparams"));
                                    Log.e("checkSelfPermission", permissionParams.get("permissionStr") + "  onPermissionDenied!!!");
                                    UnityPlayer.UnitySendMessage("RennoVelManager", "onCheckPermissionFailed", new JSONObject(permissionParams).toString());
                                    isHandlingCheckPermission = false;
                                }

                                @Override
                                public void onPermissionDeniedAndNoMore(TreeMap<String, String> permissionParams) {
                                    Toast_makeText("检查到" + permissionParams.get("permissionStr") + "没有授权！透传数据:" + permissionParams.get("customparams"));
                                    Log.e("checkSelfPermission", permissionParams.get("permissionStr") + "  onPermissionDeniedAndNoMore!!!");
                                    UnityPlayer.UnitySendMessage("RennoVelManager", "onCheckPermissionFailed", new JSONObject(permissionParams).toString());
                                    isHandlingCheckPermission = false;
                                }
                            });
                        }
                    });

                }
            }

        } catch (JSONException e) {
            // A malformed value leaves both guards as they were before this call, and nothing is
            // sent to Unity, so the game gets no result for it.
            e.printStackTrace();
            Log.e("rennovel", "handlePermission failed!!!!" + value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e("rennovel", "handlePermission failed!!!!" + value);
        }
    }


    /**
     * Tries the store app first: a market URI restricted to the com.android.vending package. If no
     * activity resolves it, the same listing opens as a web page. If neither resolves, nothing
     * opens and an error line is logged.
     */
    public static void OpenRequestView(Context context) {
        try {
            Log.d(TAG, "OpenRequestView");
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Log.d(TAG, "open google play");
                context.startActivity(intent);
            } else {
                Log.d(TAG, "no market, use webbrower open google play");
                final Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +  context.getPackageName()));
                if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(webIntent);
                } else {
                    Log.e(TAG, "no market, no webbrower!!!!");
                }
            }
        } catch ( final ActivityNotFoundException anfe ) {
            Log.e(TAG,  "GoogleMarket Intent not found");
        }
    }



}
