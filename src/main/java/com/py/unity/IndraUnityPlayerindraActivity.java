/*
 * Bridges a Unity game to the RennoVelOpenApi SDK and to Bugly crash reporting from inside one
 * Android activity. Unity-facing request methods pack their arguments into Handler messages, and
 * handleMessage later calls the SDK on the handler's thread. The SDK answers through six private
 * callback classes, which turn results into UnityPlayer.UnitySendMessage calls aimed at
 * gameObjectName. Every lifecycle override also forwards to the SDK singleton, and onResume and
 * onPause pair up the volume receiver and the screenshot listener. Init results that arrive before
 * setUnityGameObjectName are cached in initState and replayed once the name is set.
 */
package com.py.unity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.rennovel.framework.RennoVelLocalNotificationInfo;
import com.rennovel.framework.RennoVelPayInfo;
import com.rennovel.framework.RennoVelPublicVariables;
import com.rennovel.framework.RennoVelUserInfo;
import com.rennovel.framework.callbacklistener.IExitCallBack;
import com.rennovel.framework.callbacklistener.IExtendCallBack;
import com.rennovel.framework.callbacklistener.IInitCallBack;
import com.rennovel.framework.callbacklistener.ILoginCallBack;
import com.rennovel.framework.callbacklistener.ILogoutCallBack;
import com.rennovel.framework.callbacklistener.IPayCallBack;
import com.rennovel.framework.callbacklistener.ISwitchAccountCallBack;
import com.rennovel.framework.data.GameRoleInfo;
import com.rennovel.framework.data.LoginSdk;
import com.rennovel.framework.platform.RennoVelComImpl;
import com.rennovel.openapi.RennoVelOpenApi;
import com.py.game.SplashActivity;
import com.py.tools.FixAndroidOCrash;
import com.py.tools.ScreenShotListenManager;
import com.py.tools.VolumeChangeObserver;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import game.nativeCore.GameActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Acts both as the Handler.Callback for mHandler and as the VolumeChangeListener for its own
 * VolumeChangeObserver, so queued Unity requests and volume updates both come back through this
 * instance.
 */
public abstract class IndraUnityPlayerindraActivity extends GameActivity implements Handler.Callback, VolumeChangeObserver.VolumeChangeListener{

	private static final String TAG = "unity.support";

	/**
	 * The callback objects are inner classes, so each reads and writes this activity's fields,
	 * such as gameObjectName, initState and _extraParam. doInit registers all six of them with the
	 * SDK.
	 */
	private IndraUnityInitNotify initNotify = new IndraUnityInitNotify();
	private IndraUnityLoginNotify loginNotify = new IndraUnityLoginNotify();
	private IndraUnitySwitchAccountNotify switchAccountNotify = new IndraUnitySwitchAccountNotify();
	private IndraUnityLogoutNotify logoutNotify = new IndraUnityLogoutNotify();
	private IndraUnityPayNotify payNotify = new IndraUnityPayNotify();
	private IndraUnityExitNotify exitNotify = new IndraUnityExitNotify();

	/**
	 * Static, so the AudioManager fetched on the first getCurrentFloatVolume call is reused by
	 * later calls from any activity.
	 */
	private static AudioManager mAudioManager;

	/**
	 * Values of initState. INIT_DEFAULT means nothing is waiting to be replayed; the other two
	 * record an init outcome that arrived while gameObjectName was still empty.
	 */
	private static final int INIT_DEFAULT = 0;
	private static final int INIT_FAILED = -1;
	private static final int INIT_SUCCESS = 1;

	private int initState = INIT_DEFAULT;
	private String mInitMsg = "";

	
	/**
	 * Message codes carried in msg.what; each request method queues one of them and handleMessage
	 * switches on it.
	 */
	private static final int MSG_LOGIN= 101;
	private static final int MSG_LOGOUT = 102;
	private static final int MSG_PAY = 103;
	private static final int MSG_EXIT = 104;
	private static final int MSG_ROLEINFO = 105;
	private static final int MSG_EXTEND_FUNC = 106;
	private static final int MSG_ADD_LOCALNOTIFICATION = 107;

	
	/**
	 * Target object for callUnityFunc(func, param); while it is null or empty, those calls only
	 * log and drop the message.
	 */
	private String gameObjectName;
	
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs the activity, so SDK
	 * calls made in handleMessage run on that thread rather than on whichever thread invoked a
	 * request method.
	 */
	Handler mHandler = new Handler(this);

	/**
	 * This is an instance field, so it only stops doInit and initBugly from running twice on this
	 * same object; a new activity instance starts again at false.
	 */
	private boolean hasInit = false;

	/**
	 * When true, onCreate creates mVolumeChangeObserver and onResume and onPause use it; turning
	 * it off also stops getSdkFloatData from answering "currentVolume" locally.
	 */
	private boolean openVolumeListener = true; // 是否开启监听本游戏音量变化功能等

	private VolumeChangeObserver mVolumeChangeObserver;

	/**
	 * Set only by extend with funcType "IndraSetGroupObserver"; while it is non-null,
	 * onVolumeChanged pushes each new volume through it to Unity.
	 */
	IExtendCallBack VolumeChangeCallBack;

	/**
	 * Tracks whether startScreenShotListen has registered a listener, so repeated onResume calls
	 * start it only once and onPause stops only a running one.
	 */
	private boolean isHasScreenShotListener = false;

	private ScreenShotListenManager screenShotListenManager;

	private ImageView screenShotIv;

	/**
	 * Forwards creation to the SDK and, on Android 9 and later, lets the window draw into the
	 * display cutout along the short edges. It then runs SDK init and Bugly setup once per
	 * instance. The volume observer must be created here because onResume and onPause dereference
	 * it whenever openVolumeListener is true. The screenshot manager is only created here;
	 * listening starts in onResume.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);

		RennoVelOpenApi.getInstance().onCreate(this);

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

			final WindowManager.LayoutParams attributes = getWindow().getAttributes();

			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

			getWindow().setAttributes(attributes);
		}

		if(!hasInit){

			Log.d("IndraUnityPlayerindraActivity","IndraUnityPlayerindraActivity_onCreate doInit(). You should limit the initialization only be called once  probably.");

			hasInit = true;

			doInit();

			initBugly();
		}

		if(openVolumeListener){

			mVolumeChangeObserver = new VolumeChangeObserver(this);

			mVolumeChangeObserver.setVolumeChangeListener(this);

			Log.e(TAG, "initVolume = " + mVolumeChangeObserver.getCurrentMusicVolume());
		}

		//扩展 - 截屏监听功能
		screenShotListenManager = ScreenShotListenManager.newInstance(this);

	}

	private void initBugly() {
		// 默认不关闭
		boolean closeAndroidBugly = "true".equals(LoginSdk.getInstance().getData(CLOSE_ANDROID_BUGLY, ""));

		if (closeAndroidBugly) {
			Log.d(TAG, "initBugly closed! " + CLOSE_ANDROID_BUGLY + ":" + closeAndroidBugly);
			return;
		}

		String buglyAppId = LoginSdk.getInstance().getData(BUGLYAPPID, "");
		String androidBuglyAppId = LoginSdk.getInstance().getData(ANDROID_BUGLYAPPID, "");

		if (!"".equals(androidBuglyAppId)) {
			Log.d(TAG, "old setting buglyAppId:" + buglyAppId);
			Log.d(TAG, "first use AndroidbuglyAppId:" + androidBuglyAppId);
			buglyAppId = androidBuglyAppId;
		}

		if ("".equals(buglyAppId)) {
			Log.d(TAG, "initBugly closed! " + BUGLYAPPID + ":" + buglyAppId);
			return;
		}

		boolean openDebugMode = "true".equals(LoginSdk.getInstance().getData(OPEN_BUGLY_DEBUGMODE, ""));

		// 获取当前包名
		Context context = getApplicationContext();
		String packageName = context.getPackageName();
		// 获取当前进程名
		String processName = getProcessName(android.os.Process.myPid());
		// 设置是否为上报进程
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		// 初始化Bugly
		CrashReport.initCrashReport(getApplicationContext(), buglyAppId, openDebugMode, strategy);
		Log.d(TAG, "initBugly success! " + BUGLYAPPID + ":" + buglyAppId + ", " + OPEN_BUGLY_DEBUGMODE + ":" + openDebugMode);

		// 设置自定义版本号
		CrashReport.setAppVersion(this, getVersionName(this) + "." + getVersionCode(this));
	}

	/**
	 * Reads the process name from /proc/<pid>/cmdline. readLine returns everything up to a newline
	 * or end of file, and trim strips the trailing NUL bytes there because it removes every char
	 * at or below U+0020. Returns null on any error or on an empty file, and the reader is closed
	 * in finally on both paths.
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null when the package lookup throws; getVersionCode returns 0 in the same case.
	 */
	public synchronized static String getVersionName(Context ctx) {
		String versionName = null;
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public synchronized static int getVersionCode(Context ctx) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	protected void onRestart() {
		RennoVelOpenApi.getInstance().onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onStart() {
		RennoVelOpenApi.getInstance().onStart(this);
		super.onStart();
	}

	/**
	 * Registers the volume receiver and starts screenshot listening on every resume. onPause
	 * undoes both, so they are active only while the activity is resumed.
	 */
	@Override
	protected void onResume() {
		RennoVelOpenApi.getInstance().onResume(this);
		if(openVolumeListener)
		mVolumeChangeObserver.registerReceiver();
		startScreenShotListen();
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		RennoVelOpenApi.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		RennoVelOpenApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		RennoVelOpenApi.getInstance().onPause(this);
		if(openVolumeListener)
		mVolumeChangeObserver.unregisterReceiver();
		stopScreenShotListen();
		super.onPause();
	}

	/**
	 * Converts the raw stream level to a fraction rounded to three decimals. For example, volume 7
	 * with volumeMax 15 gives 7/15 = 0.4667; times 1000 that rounds to 467, so mVolume becomes
	 * 0.467. The value is cached in mVolume for getSdkFloatData and, when an observer was
	 * registered through extend, sent on as its decimal string.
	 */
	@Override
    public void onVolumeChanged(int volume, int volumeMax) {
        Log.e(TAG, "onVolumeChanged()--->" + "volume = " + volume+ "--->volumeMax:"+volumeMax);
		mVolume = Math.round((float) volume / volumeMax * 1000) / 1000f;
		if (rennovel_debug_mode){
			Toast.makeText(this,"debug_mode模式下才显示！音量变化："+String.valueOf(mVolume), Toast.LENGTH_SHORT).show();
		}
		if(VolumeChangeCallBack != null){
			if (rennovel_debug_mode){
				Toast.makeText(this,"debug_mode模式下才显示！VolumeChangeCallBack_onResponse："+String.valueOf(mVolume), Toast.LENGTH_SHORT).show();
			}
			VolumeChangeCallBack.onResponse("VolumeChangeCallBack",String.valueOf(mVolume));
		}
    }

	@Override
	protected void onStop() {
		RennoVelOpenApi.getInstance().onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		Log.d(TAG,"onDestroy");

		RennoVelOpenApi.getInstance().onDestroy(this);
		
		super.onDestroy();
	}
	
	/**
	 * Registers all six callback objects before calling init, so any callback from init already
	 * has a target. The proxy app id is read as integer meta-data and turned into a string, "0"
	 * when absent; the key is read as string meta-data, "" when absent. Debug mode is switched on
	 * only when LoginSdk's "extend" value equals DEBUG_MODE exactly, and nothing here switches it
	 * back off.
	 */
	public void doInit(){
		RennoVelOpenApi.getInstance().setInitCallBack(initNotify)
		.setLoginCallBack(loginNotify)
		.setLogoutCallBack(logoutNotify)
		.setPayCallBack(payNotify)
		.setExitCallBack(exitNotify)
		.setSwitchAccountCallBack(switchAccountNotify);

		String pID = ""+RennoVelOpenApi.getInstance().getIntMetaData(this, RennoVelPublicVariables.PROXY_APPID, 0);

		String pk = RennoVelOpenApi.getInstance().getMetaData(this, RennoVelPublicVariables.PROXY_KEY, "");
		
		RennoVelOpenApi.getInstance().init(this, pID, pk);

		if(DEBUG_MODE.equals(LoginSdk.getInstance().getData(EXTEND, ""))){
			rennovel_debug_mode = true;
		}

	}
	
	/**
	 * The request methods only queue a message; the SDK call happens later in handleMessage on the
	 * handler's thread.
	 */
	public void requestLogin(){
		mHandler.sendEmptyMessage(MSG_LOGIN);
	}
	
	public void requestLogout(){
		mHandler.sendEmptyMessage(MSG_LOGOUT);
	}
	
	/**
	 * Copies the order into a RennoVelPayInfo and the role into a GameRoleInfo, then queues both
	 * in one map under "orderInfo" and "roleInfo". pOrderMoney and pPriceCentFloat must parse as
	 * doubles and pOrderNum as an int. Otherwise Double.valueOf or Integer.valueOf throws on the
	 * calling thread, before anything is queued. pLoginKey is stored as the order's sign.
	 */
	public void requestPay(String pProductID,//游戏商品ID
						String pChannelProID,//渠道商品ID
						String pProductDetail,//商品名字
						String pProductDesc,//商品描述
						String pCPOrderID,//订单号
						String pExtendParam,//游戏透传参数
						String pOrderMoney,//实际金额
						String pOrderNum,//商品数量
						String pOrderCurrency,//货币类型
						String pPriceCentFloat,//单价
						String pPriceRegionMoney,//价格的string 可空
						String pLoginKey,
						String vServerName,
						String vServerID,
						String pRoleName,
						String pRoleID,
						String pRoleMoneyNum,
						String pVipLevel,
						String pRoleGrade,
						String pPartyName,
						String pRoleCTime
			){
		
		RennoVelPayInfo mPayInfo = new RennoVelPayInfo();
		mPayInfo.setGameGoodsID(pProductID);
		mPayInfo.setGoodsName(pProductDetail);
		mPayInfo.setGoodsDesc(pProductDesc);
		mPayInfo.setGoodsID(pChannelProID);
		mPayInfo.setCpOrderID(pCPOrderID);
		mPayInfo.setExtrasParams(pExtendParam);
		mPayInfo.setAmount(Double.valueOf(pOrderMoney));
		mPayInfo.setCount(Integer.valueOf(pOrderNum));
		mPayInfo.setAmountType(pOrderCurrency);
		mPayInfo.setUnitAmount(Double.valueOf(pPriceCentFloat));
		mPayInfo.setUnitAmountString(pPriceRegionMoney);
		mPayInfo.setSign(pLoginKey);
		GameRoleInfo mRequestRole = new GameRoleInfo();
		mRequestRole.setServerID(vServerID);
		mRequestRole.setServerName(vServerName);
		mRequestRole.setGameRoleID(pRoleID);
		mRequestRole.setGameRoleName(pRoleName);
		mRequestRole.setGameRoleLevel(pRoleGrade);
		mRequestRole.setGameRoleBalance(pRoleMoneyNum);
		mRequestRole.setVipLevel(pVipLevel);
		mRequestRole.setPartyName(pPartyName);
		mRequestRole.setRoleCreateTime(pRoleCTime);
		Message msg = mHandler.obtainMessage(MSG_PAY);
		Map<String, Object> objs = new HashMap<String, Object>();
		objs.put("orderInfo", mPayInfo);
		objs.put("roleInfo", mRequestRole);
		// The obj is a HashMap, which handleMessage casts back to HashMap to read both entries.
		msg.obj = objs;
		msg.sendToTarget();
	}
	
	
	
	/*
	 * 添加本地推送通知
	 * 
	 * */
	public void requestAddLocalNotification(String year,
			String month,
			String day,
			String hour,
			String minute,
			String second,
			String title,
			String message,
			String extra,
			String type,
			String actionType
			){
		
		// All fields are passed through as strings without parsing; the info travels under
		// "localNotificationInfo" and handleMessage hands it to AddLocalNotification.
		RennoVelLocalNotificationInfo localNotificationInfo = new RennoVelLocalNotificationInfo();
		
		localNotificationInfo.setYear(year);
		localNotificationInfo.setMonth(month);
		localNotificationInfo.setDay(day);
		localNotificationInfo.setHour(hour);
		localNotificationInfo.setMinute(minute);
		localNotificationInfo.setSecond(second);
		localNotificationInfo.setTitle(title);
		localNotificationInfo.setMessage(message);
		localNotificationInfo.setExtrasParams(extra);
		localNotificationInfo.setType(type);
		localNotificationInfo.setActionType(actionType);
		
		Message msg = mHandler.obtainMessage(MSG_ADD_LOCALNOTIFICATION);
		Map<String, Object> objs = new HashMap<String, Object>();
		objs.put("localNotificationInfo", localNotificationInfo);
		msg.obj = objs;
		msg.sendToTarget();
	}

	
	public void requestExit(){
		mHandler.sendEmptyMessage(MSG_EXIT);
	}

	public String getPhoneInfo(){
		return RennoVelOpenApi.getInstance().getPhoneInfo(this);
	}

	public String getPhoneInfo(String key){
		return RennoVelOpenApi.getInstance().getPhoneInfo(this,key);
	}

	public String getUserId_2(){
		return RennoVelUserInfo.getInstance().getUserId();
	}

	public String getPlatformUserId(){
		return RennoVelUserInfo.getInstance().getPlatformUserId();
	}
	/**
	 * Reads the application's manifest meta-data. Bundle.getString falls back to defaultValue when
	 * the key is missing or holds a non-string value such as an integer, and a failed package
	 * lookup also returns defaultValue.
	 */
	private String getMetaData(Activity mActivity,String key, String defaultValue){
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				defaultValue = appInfo.metaData.getString(key, defaultValue);
			}
			return defaultValue;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public void showSplash() {
		this.startActivity(new Intent(this, SplashActivity.class));
	}
	
	/**
	 * Returns "" when the meta-data key is absent or not a string.
	 */
	public String getCustomData(String key){
		return getMetaData(this,key,"");
	}

	public String getSdkData(String key,String other){
		return RennoVelOpenApi.getInstance().getSdkData(this,key,other);
	}

	/**
	 * 获取当前音量大小(播放多媒体的音量)
	 */
	public  static float getCurrentFloatVolume(Activity activity) {
		if (null == mAudioManager) {
			mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		}
		// Uses the same three-decimal rounding as onVolumeChanged; for example, current 10 of max
		// 15 gives 0.667.
		float max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		float result = Math.round(current / max * 1000) / 1000f;

		Log.d("MUSIC","max : "+max+" current : "+current);

		return result;
	}

	/**
	 * Holds the last known volume fraction. 0 doubles as "not yet read", so while the stored value
	 * is 0, each getSdkFloatData call reads AudioManager again.
	 */
	private float mVolume = 0;
	/**
	 * Answers "currentVolume" locally from mVolume when the volume listener is on; every other
	 * key, and every key when the listener is off, goes to the SDK.
	 */
	public float getSdkFloatData(String key,String other){

		if("currentVolume".equals(key) && openVolumeListener){
			if(mVolume == 0){
				mVolume = getCurrentFloatVolume(this);
				Log.d("MUSIC","mVolume : "+mVolume);
			}
			return mVolume;
		}
        
		return RennoVelOpenApi.getInstance().getSdkFloatData(this,key,other);
	}
	
	public boolean getSdkBoolData(String key,String other){
		return RennoVelOpenApi.getInstance().getSdkBoolData(this,key,other);
	}
	
	public int getSdkIntData(String key,String other){
		return RennoVelOpenApi.getInstance().getSdkIntData(this,key,other);
	}
	
	/**
	 * The key "IndraUnityPlayerindraActivity_UnbindGoogleService" is handled here by
	 * FixAndroidOCrash.TryFix and its value is ignored; all other keys go to the SDK.
	 */
	public void setData(String key,String value){
		if(key.equals("IndraUnityPlayerindraActivity_UnbindGoogleService")){

			Log.d(TAG,"IndraUnityPlayerindraActivity_UnbindGoogleService.rennovel_debug_mode:"+rennovel_debug_mode);

			FixAndroidOCrash.TryFix(rennovel_debug_mode,this);

		}else {
			RennoVelOpenApi.getInstance().setData(this, key, value);
		}
	}

	public void setByteData(String key, String value, byte[] byteMap) {
		RennoVelOpenApi.getInstance().setByteData(this, key, value, byteMap);
	}

	public void setStringData(String key, String value, String[] stringMap) {
		RennoVelOpenApi.getInstance().setStringData(this, key, value, stringMap);
	}

	public void extend(String funcType, String jsonfunc){
		extend("", funcType, jsonfunc);
	}

	/**
	 * Turns a JSON object of tag-to-Unity-method pairs into a TreeMap of callbacks keyed by tag;
	 * each value must be a string, or the cast throws ClassCastException. Each callback wraps its
	 * two arguments as {"tag":...,"value":...} and sends that to the named method, on
	 * cpGameObjectName when it is given and on gameObjectName when it is "". For example,
	 * {"login":"OnLogin"} yields one callback under "login", and onResponse("a","b") calls OnLogin
	 * with {"tag":"a","value":"b"}.
	 */
	public void extend(final String cpGameObjectName, String funcType, String jsonfunc){
		Map<String, Object> sourceMap = RennoVelComImpl.jsonToTreeMap(jsonfunc);
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		for (Map.Entry<String, Object> entry : sourceMap.entrySet()) {
			final String tag = entry.getKey();
			final String unityFuncName = (String) entry.getValue();
			IExtendCallBack extendCallBack = new IExtendCallBack() {
				@Override
				public void onResponse(String arg1,String arg2) {
					Map<String, Object> resultMap = new TreeMap<String, Object>();
					resultMap.put("tag", arg1);
					resultMap.put("value",arg2);
					JSONObject json = new JSONObject(resultMap);
					if("".equals(cpGameObjectName)){
						callUnityFunc(unityFuncName, json.toString());
					}else {
						callUnityFunc(cpGameObjectName, unityFuncName, json.toString());
					}
				}
			};
			map.put(tag, extendCallBack);
		}

		// "IndraSetGroupObserver" is handled locally and not forwarded. Only the entry keyed
		// "IndraUnityPlayerindraActivity_VolumeChangeCallBack" is kept, and a map without that key
		// leaves any earlier volume callback in place.
		if("IndraSetGroupObserver".equals(funcType)){
			if(map.containsKey("IndraUnityPlayerindraActivity_VolumeChangeCallBack")){
				VolumeChangeCallBack = (IExtendCallBack) map.get("IndraUnityPlayerindraActivity_VolumeChangeCallBack");
			}
		}else {
			RennoVelOpenApi.getInstance().extend(this, funcType, map);
		}
	}

	/**
	 * Copies the role into a GameRoleInfo and queues it with arg1 as a 0/1 flag. Only a
	 * case-insensitive "true" sets the flag: "TRUE" gives 1, while null, "", "false" or "yes" give
	 * 0. handleMessage passes the flag as setGameRoleInfo's third argument.
	 */
	public void requestUpdateRole(String vServerID,
								  String vServerName,
								  String pRoleName,
								  String pRoleID,
								  String pRoleMoneyNum,
								  String pVipLevel,
								  String pRoleGrade,
								  String pPartyName,
								  String pRoleCTime,
								  String gender,
								  String pRolePower,
								  String pPartyId,
								  String professionId,
								  String profession,
								  String partyRoleID,
								  String partyRoleName,
								  String friendlist,
								  String isCreateRole){
		
		GameRoleInfo mRequestRole = new GameRoleInfo();
		mRequestRole.setServerID(vServerID);
		mRequestRole.setServerName(vServerName);
		mRequestRole.setGameRoleBalance(pRoleMoneyNum);
		mRequestRole.setGameRoleID(pRoleID);
		mRequestRole.setGameRoleName(pRoleName);
		mRequestRole.setVipLevel(pVipLevel);
		mRequestRole.setGameRoleLevel(pRoleGrade);
		mRequestRole.setPartyName(pPartyName);
		mRequestRole.setRoleCreateTime(pRoleCTime);
		mRequestRole.setGameRoleGender(gender);
		mRequestRole.setGameRolePower(pRolePower);
		mRequestRole.setPartyID(pPartyId);
		mRequestRole.setProfessionId(professionId);
		mRequestRole.setProfession(profession);
		mRequestRole.setPartyRoleId(partyRoleID);
		mRequestRole.setPartyRoleName(partyRoleName);
		mRequestRole.setFriendlist(friendlist);
		boolean isCreate = false;
		if(!TextUtils.isEmpty(isCreateRole) && !"false".equalsIgnoreCase(isCreateRole) && "true".equalsIgnoreCase(isCreateRole)){
			isCreate = true;
		}
		
		Message msg = mHandler.obtainMessage(MSG_ROLEINFO);
		if(isCreate){
			msg.arg1 = 1;
		}else{
			msg.arg1 = 0;
		}
		msg.obj = mRequestRole;
		msg.sendToTarget();
	}
	
	
	
	/**
	 * Queues the function id and returns 1 only when the SDK reports the function as supported;
	 * otherwise nothing is queued and 0 is returned.
	 */
	public int callFunc(int id){

		if(isFuncSupport(id)){
			Message msg = mHandler.obtainMessage(MSG_EXTEND_FUNC);
			msg.arg1 = id;
			msg.sendToTarget();
            return 1;
		}else{
            return 0;
        }
	}
	
	public boolean isFuncSupport(int function){
		return RennoVelOpenApi.getInstance().isFunctionSupported(function);
	}

	/**
	 * Sets the target object, replays any init result cached while the name was empty, then resets
	 * initState so that result is delivered only once. A replayed success sends "{}" while a live
	 * success sends "", and a replayed failure carries the message stored in mInitMsg.
	 */
	public void setUnityGameObjectName(String name) {
		// 设置gameObjectName
		this.gameObjectName = name;

		Log.d("unity.debug","gameObjectName="+gameObjectName);

		// 回放在设置gameObjectName之前缓存的初始化结果
		switch (initState){
			case INIT_SUCCESS:
				callUnityFunc("_onInitSuccess", new JSONObject().toString());
				break;
			case INIT_FAILED:
				JSONObject json = new JSONObject();
				try {
					json.put("msg", mInitMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				callUnityFunc("_onInitFailed", json.toString());
				break;
		}
		initState = INIT_DEFAULT;
		
	}

	public String getSdkName(){
		return RennoVelOpenApi.getInstance().getSdkName(this);
	}

	public String getChannelName(){
		return RennoVelOpenApi.getInstance().getChannelName(this);

	}
	
	public String getChannelVersion(){
		return RennoVelOpenApi.getInstance().getChannelSdkVersion(this);
	}
	
	public String getChannelId(){
		return RennoVelOpenApi.getInstance().getChannelId(this);
	}

	public String getSDKVersion(){
		return RennoVelOpenApi.getInstance().getSdkVersion(IndraUnityPlayerindraActivity.this);
	}

	/**
	 * finish is followed by System.exit(0), which ends the whole process without waiting for the
	 * remaining lifecycle callbacks.
	 */
	public void exitGame(){
		finish();
		System.exit(0);
	}

	/**
	 * The positive button has no listener, so tapping it just dismisses the dialog.
	 */
	public void showAlert(String alert) {

		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setInverseBackgroundForced(true);
		dlg.setMessage(alert);
		dlg.setPositiveButton("确认", null);
		dlg.show();
	}
	
	/**
	 * The toast shows the copied text before the text is placed on the clipboard under the label
	 * "Label".
	 */
	public void copy2Clipboard(String text){
		
		Toast.makeText(this, "信息已复制到剪贴板:" + text, Toast.LENGTH_LONG).show();
		
		ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = android.content.ClipData.newPlainText("Label", text);
		clipboard.setPrimaryClip(clip);
		
	}

	/**
	 * Both overloads drop the call with an error log when the target name is null or empty;
	 * otherwise UnitySendMessage delivers param to the method func on that object.
	 */
	public void callUnityFunc(String cpGameObjectName, String func, String param) {
		if(TextUtils.isEmpty(cpGameObjectName)){
			Log.e(TAG, "cpGameObjectName is null, please set cpGameObjectName first");
			return;
		}
		UnityPlayer.UnitySendMessage(cpGameObjectName, func, param);
	}

	public void callUnityFunc(String func, String param) {
		if(TextUtils.isEmpty(gameObjectName)){
			Log.e(TAG, "gameObject is null, please set gameObject first");
			return;
		}
		UnityPlayer.UnitySendMessage(gameObjectName, func, param);
	}
	
	/**
	 * Runs the SDK call for each queued request on the handler's thread. Any exception, including
	 * a ClassCastException from msg.obj, is caught and logged, so one failing request does not
	 * stop later ones. Returning false lets the Handler fall through to its own handleMessage,
	 * which does nothing here because mHandler is a plain Handler.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try {
            switch (msg.what) {
                case MSG_LOGIN:{
                    Log.e(TAG, "login");
                    RennoVelOpenApi.getInstance().login(this);
                }
                break;
                case MSG_LOGOUT:{
                    Log.e(TAG, "logout");
                    RennoVelOpenApi.getInstance().logout(this);
                }
                break;
                case MSG_PAY:{
        
                    Log.e(TAG, "pay");
        
                    HashMap<String, Object> objs = (HashMap<String, Object>) msg.obj;
        
                    RennoVelPayInfo mPayInfo = (RennoVelPayInfo) objs.get("orderInfo");
                    GameRoleInfo mGameRoleInfo = (GameRoleInfo) objs.get("roleInfo");

					// Remembers the extras of the most recent order. Every later pay callback
					// reports this value, so it reflects only the latest request.
					_extraParam = mPayInfo.getExtrasParams();

                    RennoVelOpenApi.getInstance().pay(this, mPayInfo, mGameRoleInfo);
        
                }
                break;
                case MSG_ADD_LOCALNOTIFICATION:{
        
					Log.e(TAG, "localNotification");
        
					HashMap<String, Object> objs = (HashMap<String, Object>) msg.obj;
					
					RennoVelLocalNotificationInfo mRennoVelLocalNotificationInfo = (RennoVelLocalNotificationInfo) objs.get("localNotificationInfo");

					RennoVelOpenApi.getInstance().AddLocalNotification(this, mRennoVelLocalNotificationInfo);

                }
                break;
                case MSG_ROLEINFO:{
                    Log.e(TAG, "update role info");
                    GameRoleInfo mGameRoleInfo = (GameRoleInfo) msg.obj;
                    boolean mIsUpdate = false;
                    // arg1 carries the isCreate flag set by requestUpdateRole.
                    if(msg.arg1 == 1){
                        mIsUpdate = true;
                    }
        
                    RennoVelOpenApi.getInstance().setGameRoleInfo(this, mGameRoleInfo, mIsUpdate);
                }
                break;
                case MSG_EXIT: {
                    Log.e(TAG, "exit");
                    //data msg.obj is null
                    RennoVelOpenApi.getInstance().exit(this);
                }
                    break;
                case MSG_EXTEND_FUNC:
                    int funcCode = msg.arg1;
                    RennoVelOpenApi.getInstance().callFunction(this, funcCode);
                    break;
            }
        }catch (Exception e){
			Log.e(TAG, " handleMessage Exception e");
		    e.printStackTrace();
        }
		return false;
	}

	/**
	 * Login results go to Unity under the _onLogin method names. On success,
	 * FixAndroidOCrash.TryFix also runs after Unity is notified, and failures pass only arg0 and
	 * drop arg1.
	 */
	private class IndraUnityLoginNotify implements ILoginCallBack{
		@Override
		public void onFailed(String arg0, String arg1) {
			callUnityFunc("_onLoginFailed", arg0);
		}

		@Override
		public void onSuccess(String arg0) {
			callUnityFunc("_onLoginSuccess", arg0);
			FixAndroidOCrash.TryFix(rennovel_debug_mode,IndraUnityPlayerindraActivity.this);
		}

		@Override
		public void onCancel() {
			callUnityFunc("_onLoginCancel", "");
		}
	}
	
	private class IndraUnitySwitchAccountNotify implements ISwitchAccountCallBack{
		@Override
		public void onFailed(String arg0, String arg1) {
			callUnityFunc("_onSwitchAccountFailed", arg0);
		}

		@Override
		public void onSuccess(String arg0) {
			callUnityFunc("_onSwitchAccountSuccess", arg0);
		}

		@Override
		public void onCancel() {
			callUnityFunc("_onSwitchAccountCancel", "");
		}
	}
	
	private class IndraUnityLogoutNotify implements ILogoutCallBack{
		@Override
		public void onFailed(String arg0, String arg1) {
			
		}

		@Override
		public void onSuccess(String arg0) {
			callUnityFunc("_onLogoutSuccess", arg0);
		}
	}

	/**
	 * Every pay result is sent as JSON with orderId, cpOrderId and extraParam, where extraParam is
	 * the shared _extraParam. On cancel and failure, orderId is "" and the SDK's orderId argument
	 * goes into cpOrderId. On success, arg0 becomes orderId and arg1 becomes cpOrderId, and the
	 * third argument is not sent.
	 */
	private class IndraUnityPayNotify implements IPayCallBack {

		@Override
		public void onCancel(String orderId) {

			JSONObject json = new JSONObject();
			try {
				json.put("orderId", "");
				json.put("cpOrderId", orderId);
				json.put("extraParam", _extraParam);
			} catch (Exception e) {

			}

			callUnityFunc("_onPayCancel", json.toString());
		}

		@Override
		public void onFailed(String orderId, String message, String extraInfo) {

			JSONObject json = new JSONObject();
			try {
				json.put("orderId", "");
				json.put("cpOrderId", orderId);
				json.put("extraParam", _extraParam);
			} catch (Exception e) {

			}

			callUnityFunc("_onPayFailed", json.toString());
		}

		@Override
		public void onSuccess(String arg0, String arg1, String orderId) {

			JSONObject json = new JSONObject();
			try {
				json.put("orderId", arg0);
				json.put("cpOrderId", arg1);
				json.put("extraParam", _extraParam);
			} catch (Exception e) {

			}

			callUnityFunc("_onPaySuccess", json.toString());
		}
	}

	/**
	 * Written by handleMessage for each pay request and read by IndraUnityPayNotify.
	 */
	private String _extraParam = "";

	/**
	 * Maps the SDK's exit outcomes to three Unity methods, each sent the string "success": no SDK
	 * exit dialog, confirmed exit, or cancelled exit.
	 */
	private class IndraUnityExitNotify implements IExitCallBack{
		@Override
		public void onNoExiterProvide() {
			//sdk没有退出框方法
			callUnityFunc("_onNoExiterProvide", "success");
		}

		@Override
		public void onSDKExit(boolean arg0, String extraInfo) {

			//sdk有退出框方法-点击确认回调
			if(arg0){
				//确定退出
				callUnityFunc("_onExitSuccess", "success");
			}else{
				//取消退出
				callUnityFunc("_onExitCancel", "success");
			}
		}
		
	}

	/**
	 * Forwards init results to Unity when gameObjectName is already set. Otherwise it stores the
	 * outcome in initState, plus mInitMsg for failures, for setUnityGameObjectName to replay. A
	 * later result overwrites an earlier cached one.
	 */
	private class IndraUnityInitNotify implements IInitCallBack{

		@Override
		public void onFailed(String msg, String arg0) {

			if (!TextUtils.isEmpty(gameObjectName)) {
				JSONObject json = new JSONObject();
				try {
					json.put("msg", msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				callUnityFunc("_onInitFailed", json.toString());
			} else {
				mInitMsg = msg;
				initState = INIT_FAILED;
			}

		}

		@Override
		public void onSuccess() {

			if (!TextUtils.isEmpty(gameObjectName)) {
				callUnityFunc("_onInitSuccess", "");
			} else {
				initState = INIT_SUCCESS;
			}

		}
	}

	/**
	 * Keys that initBugly reads through LoginSdk.getInstance().getData.
	 */
	public static final String BUGLYAPPID = "buglyAppid";
	public static final String ANDROID_BUGLYAPPID = "AndroidBuglyAppid";
	public static final String OPEN_BUGLY_DEBUGMODE = "openBuglyDebugMode";
	public static final String CLOSE_ANDROID_BUGLY = "CloseAndroidBugly";

	/**
	 * Static, so once doInit turns it on it stays on for every instance in the process. It gates
	 * the debug toasts in onVolumeChanged and Toast_makeText and is passed to
	 * FixAndroidOCrash.TryFix.
	 */
	public static boolean rennovel_debug_mode = false;
	private static final String DEBUG_MODE = "debug_mode@open";

	public static final String EXTEND = "extend";

	/**
	 * Registers a listener that reports the screenshot path through Toast_makeText and forwards it
	 * to Unity, then starts listening. The flag and the null check ensure that repeated calls
	 * register only once.
	 */
	private void startScreenShotListen(){
		if(!isHasScreenShotListener && screenShotListenManager != null){
			screenShotListenManager.setListener(
					new com.py.tools.ScreenShotListenManager.OnScreenShotListener() {
						public void onShot(String imagePath) {
							Toast_makeText("!!onShot!!===========获得截屏路径："+imagePath);
							// Screenshots always go to the "RennoVelManager" object, not to
							// gameObjectName.
							UnityPlayer.UnitySendMessage("RennoVelManager", "OnNotificationScreenshot", imagePath);
						}
					}
			);
			screenShotListenManager.startListen();
			isHasScreenShotListener = true;
		}
	}

	private void stopScreenShotListen(){
		if(isHasScreenShotListener && screenShotListenManager != null){
			screenShotListenManager.stopListen();
			isHasScreenShotListener = false;
		}
	}

	/**
	 * Shows msg as a long toast only in debug mode; otherwise it only logs it.
	 */
	public void Toast_makeText(String msg){
		if(rennovel_debug_mode){
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else{
			Log.d(TAG,"Toast_makeText: "+msg);
		}
	}

}
