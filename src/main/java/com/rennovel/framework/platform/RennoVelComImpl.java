/*
 * Static helpers that talk to the Indra back end for login verification and order creation, plus
 * small utilities for tokens, signatures and parameter maps. login and getOrderId both fill a
 * TreeMap of form fields from the shared AppConfig, LoginSdk, RennoVelManager and RennoVelUserInfo
 * singletons. Each then shows a progress bar on the manager's current activity and POSTs through a
 * new RennoVelHttpApi. In the JSON callback it reads the ret code, passes the result to the
 * caller's listener and hides the progress bar. A successful login writes the returned account
 * fields into RennoVelUserInfo, which getOrderId later reads for accountId and sdkUserId, so login
 * is expected to succeed before an order is requested.
 */
package com.rennovel.framework.platform;

import android.widget.Toast;

import com.rennovel.framework.ErrorCode;
import com.rennovel.framework.IHttpRequestJsonCallBack;
import com.rennovel.framework.RennoVelHttpApi;
import com.rennovel.framework.RennoVelManager;
import com.rennovel.framework.RennoVelPayInfo;
import com.rennovel.framework.RennoVelUserInfo;
import com.rennovel.framework.callbacklistener.IGetOrderIdCallBack;
import com.rennovel.framework.callbacklistener.IVerifyCallBack;
import com.rennovel.framework.data.AppConfig;
import com.rennovel.framework.data.GameRoleInfo;
import com.rennovel.framework.data.LoginSdk;
import com.rennovel.framework.util.RennoVelLog;
import com.rennovel.framework.util.ProgressBarUtil;
import com.rennovel.framework.util.StringUtil;
import com.rennovel.framework.util.cryptEx.RSAUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************
 * indra_sdk 对接打包过程 common实现类
 *
 *****************************************************************/
public class RennoVelComImpl {
	/**
	 * Fully qualified class name, used as the tag on every log line from this class.
	 */
	private final static String sLogTag = RennoVelComImpl.class.getName();

	/**
	 * 生成token
	 * @param token
	 * @return
	 */
	public static String generateToken(String token){
		//公钥进行rsa处理token
		token = RSAUtil.encryptByPublicKeyFormString(token, RennoVelPlatformCode.PUBLIC_KEY);

		// The encrypted token is joined with the app id, the channel id and the current Unix time
		// in whole seconds, separated by '&'; e.g. cipher text C, app id 100, channel 7 and
		// 1234567 ms give C&100&7&1234 before Base64 encoding, and an unset app id leaves an empty
		// field between two '&'.
		token = token + "&" + AppConfig.getInstance().getData("rennovel_appid","") + "&"
				+ RennoVelManager.getInstance().getChannelId() + "&"
				+ System.currentTimeMillis()/1000;
		token = StringUtil.toBase64fromString(token);
		RennoVelLog.d(sLogTag, "token=" + token);
		return token;
	}


	/**
	 * Signs the map in place: a TreeMap iterates in ascending key order, so the values alone (no
	 * keys) are concatenated in that order, a fixed suffix is appended, and the MD5 of the whole
	 * string is stored under "sign". For {a=1, b=2} the hashed input is "12" followed by the
	 * suffix. A "sign" entry already in the map is hashed along with the rest and then replaced.
	 */
	public static void addSignParam(TreeMap<String,String> treeMap){
		String sign = "";
		Iterator<Map.Entry<String, String>> iter = treeMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String,String> entry = iter.next();
			sign += entry.getValue();
		}
		sign += "xxxx";
		sign = StringUtil.MD5(sign);
		treeMap.put("sign",sign);
	}
	
	/**
	 * 将json参数存储为TreeMap参数
	 * @param params
	 * @return
	 */
	public static TreeMap<String,Object> jsonToTreeMap(String params)
	{
		// Every value is stored as its string form, so numbers and nested objects become text, and
		// JSON nulls or the literal text null become an empty string. On a parse error the stack
		// trace is printed and the entries read so far are returned, which is an empty map when
		// params is not valid JSON.
		TreeMap<String,Object> treeMap = new TreeMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(params);
			Iterator<String> keyIter = jsonObject.keys();
			String key;
			String value;
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = jsonObject.getString(key);
				if(value == null || "null".equals(value))
					value = "";
				treeMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return treeMap;
	}
	
	public static TreeMap<String,String> getBaseIndraDataMap(String clientVersion,String platformSdkVersion)
	{
		TreeMap<String, String> indraDataParam = new TreeMap<String, String>();
		indraDataParam.put("clientVersion", clientVersion);
		// The rennoVelVersion entry is always this fixed literal; only the other two entries vary
		// per call.
		indraDataParam.put("rennoVelVersion", "客户端IndraSDK版本号");
		indraDataParam.put("platformSdkVersion", platformSdkVersion);
		return indraDataParam;
	}
	
	public static void login(String platform, String mark, String indraData, String data, IVerifyCallBack callBack) {
		// Defaults the os field to "android".
		login(platform,mark,indraData,data,"android",callBack);
	}
	
	/**
	 * 登录验证
	 * @param platform 平台标识
	 * @param mark 平台用户标识
	 * @param data
	 * @param callBack
	 */
	public static void login(String platform, String mark, String indraData, String data, String os, final IVerifyCallBack callBack) {
		RennoVelLog.d(sLogTag, "loginVerify: 开始拼接http参数");

		TreeMap<String,String> urlParam = new TreeMap<String,String>();
		urlParam.put("gameId",AppConfig.getInstance().getData("rennovel_appid",""));
		urlParam.put("sdk",platform);
		urlParam.put("appMark",mark);
		urlParam.put("os",os);
		urlParam.put("sdkVersion", LoginSdk.getInstance().getData("sdkVersion",""));
		// channel is always sent empty for login.
		urlParam.put("channel", "");
		urlParam.put("indraData", indraData);
		urlParam.put("data", data);

		RennoVelLog.d(sLogTag,"loginParam="+urlParam.toString());
		
		//显示progressbar
		ProgressBarUtil.showProgressBar(RennoVelManager.getInstance().getActivity());
		
		// The login URL is the configured login base plus /access/<apiVersion>/login; base B and
		// apiVersion v2 give B/access/v2/login.
		String url = LoginSdk.getInstance().getData("indra_login_url","") + "/access/" + LoginSdk.getInstance().getData("apiVersion","") + "/login";
		RennoVelLog.d(sLogTag, "loginVerify: 拼接完毕，开始http请求");
		RennoVelHttpApi httpApi = new RennoVelHttpApi();
		httpApi.send(RennoVelHttpApi.RennoVelHttpMethod.POST,url,urlParam,new IHttpRequestJsonCallBack() {
			
			@Override
			public void callBack(JSONObject jsonObject) {
				RennoVelLog.d(sLogTag,"login 开始解析static msg");
				// Stays -1 when ret is missing or not an integer. A missing msg throws only after
				// ret is read, so a valid ret survives. The msg value itself is discarded.
				int statusCode = -1;
				try {

					statusCode = jsonObject.getInt("ret");
					jsonObject.getString("msg");
				} catch (JSONException e) {
					RennoVelLog.d(sLogTag,"login: 登录验证失败");
				}
				RennoVelLog.d(sLogTag,"login: http回调");
				//如果http回调statuscode为0时
				if(statusCode == 0){
					// Only ret 0 updates RennoVelUserInfo; any other code leaves the previous user
					// data in place.
					setUserInfo(jsonObject);
					RennoVelLog.d(sLogTag,"login: 登录验证成功");
				}
				//返回statuscode、回调信息到cp
				if(callBack != null){
					RennoVelLog.d(sLogTag,"login: 开始调用httpcallback");
					// The listener gets the whole response text on success and failure alike.
					callBack.callBack(statusCode,jsonObject.toString());
				}
				RennoVelLog.d(sLogTag,"login: 关闭progressBar");
				//关闭progressBar
				ProgressBarUtil.hideProgressBar(RennoVelManager.getInstance().getActivity());
			}
		});
			
	}
	
	
	
	/*******
	 * 获取订单号请求
	 * @param payChannel
	 * @param platform
	 * @param channel
	 * @param data
	 * @param callBack
	 */
	public static void getOrderId(String payChannel,String platform,String channel,String data,
			final RennoVelPayInfo payInfo, GameRoleInfo roleInfo, IGetOrderIdCallBack callBack){
		// Non-props mode by default, so Tencent_MSDK orders are sent with num 1.
		getOrderId(false,payChannel,platform,channel,data,payInfo,roleInfo,callBack);
	}
	
	/**
	 * 获取订单号请求
	 * @param payChannel 支付渠道标识
	 * @param platform
	 * @param channel
	 * @param data
	 * @param callBack
	 */
	public static void getOrderId(boolean isPropsMode,String payChannel,String platform,String channel,String data,
			final RennoVelPayInfo payInfo, GameRoleInfo roleInfo, final IGetOrderIdCallBack callBack) {
		RennoVelLog.d(sLogTag, "loginVerify: 开始拼接http参数");

		TreeMap<String, String> urlParam = new TreeMap<String, String>();

		TreeMap<String, String> extInfo = new TreeMap<String, String>();
		// roleInfo and payInfo are dereferenced at once and must be non-null, as must payChannel
		// for the equals check below.
		urlParam.put("roleId", roleInfo.getGameRoleID());
		urlParam.put("productId", payInfo.getGameGoodsID());
		urlParam.put("num", String.valueOf(payInfo.getCount()));
		
		// For Tencent_MSDK outside props mode the quantity is forced to 1, overriding payInfo's
		// count.
		if(payChannel.equals("Tencent_MSDK") && !isPropsMode){
			urlParam.put("num","1");
		}
		
		urlParam.put("zoneId", roleInfo.getServerID());
		urlParam.put("accountId", RennoVelUserInfo.getInstance().getUserId());
		urlParam.put("sdkUserId",RennoVelUserInfo.getInstance().getPlatformUserId());
		urlParam.put("sdk", payChannel);
		urlParam.put("platform", platform);
		urlParam.put("channel", channel);
		// Request time in whole seconds since the epoch.
		urlParam.put("ts", String.valueOf(System.currentTimeMillis()/1000));
		urlParam.put("extInfo", data);
		urlParam.put("productName", payInfo.getGoodsName());
		urlParam.put("productDesc", payInfo.getGoodsDesc());
		urlParam.put("price", payInfo.getUnitAmountString());
		urlParam.put("sign", payInfo.getSign());
		String extrasParams = payInfo.getExtrasParams();
		try {
			// shelfId comes from the extras JSON and must be readable there as an integer; if the
			// extras are not JSON or lack such a shelfId, 0 is sent instead.
			urlParam.put("shelfId", "" + (new JSONObject(extrasParams)).getInt("shelfId"));
		} catch (JSONException e) {
			RennoVelLog.d(sLogTag,"getOrderId error!! get shelfId failed!!!" + extrasParams );
			urlParam.put("shelfId", "" + 0);
			e.printStackTrace();
		}
		
		RennoVelLog.d(sLogTag,"urlParam="+urlParam.toString());
		
		//显示progressbar
		ProgressBarUtil.showProgressBar(RennoVelManager.getInstance().getActivity());
		
		// Falls back to the login base when no pay URL is configured.
		String url = getIndraPayUrl() + "/order";
		RennoVelLog.d(sLogTag, "getOrderId: 拼接完毕，开始http请求");
		RennoVelHttpApi httpApi = new RennoVelHttpApi();
		httpApi.send(RennoVelHttpApi.RennoVelHttpMethod.POST, url, urlParam,
				new IHttpRequestJsonCallBack() {

					@Override
					public void callBack(JSONObject jsonObject) {
						RennoVelLog.d(sLogTag,"getOrderId: 开始解析static msg orderid");
						
						// Defaults passed to the listener when parsing stops early.
						int statusCode = -1;
						String msg = "";
						String cpOrder = "";

						try {
								statusCode = jsonObject.getInt("ret");
								
							// A non-zero ret shows a toast and reports that code with an empty
							// order id and the server msg.
							if (statusCode != 0) {
								msg = jsonObject.getString("msg");
								RennoVelLog.d(sLogTag,"getOrderId: 获取订单号失败"+msg);
								Toast.makeText(RennoVelManager.getInstance().getActivity(), "获取订单号失败,请稍后重试!", Toast.LENGTH_LONG).show();	
							} else {
								// Props mode hands the full response JSON to the listener in place
								// of msg and returns early, so cpOrder is never read.
								if(isPropsMode)
								{
									callBack.callBack(statusCode, "", jsonObject.toString());
									//关闭progressBar
									ProgressBarUtil.hideProgressBar(RennoVelManager.getInstance().getActivity());
									return;
								}
								JSONObject dataObject = jsonObject.getJSONObject("data");
								msg = jsonObject.getString("msg");
								// e.g. {ret:0, msg:ok, data:{cpOrder:A1, extInfo:x}} ends in
								// callBack(0, "A1", "ok").
								cpOrder = dataObject.getString("cpOrder");
								// extInfo is read only for logging, yet its absence still throws
								// after cpOrder is set, so the listener then gets the JSON error
								// code together with A1.
								String extInfo = dataObject.getString("extInfo");
								RennoVelLog.d(sLogTag, "getOrderId_extInfo:" + extInfo);
							}
						} catch (JSONException e) {
							// Any missing or mistyped field, including msg on a failed ret,
							// replaces the status with GET_ORDER_ID_JSON_ERROR; cpOrder and msg
							// keep whatever was read before the failure.
							e.printStackTrace();
							Toast.makeText(RennoVelManager.getInstance().getActivity(), "订单号异常,请稍后重试!", Toast.LENGTH_LONG).show();	
							//http状态码统一为GET_ORDER_ID_JSON_ERROR
							statusCode = ErrorCode.GET_ORDER_ID_JSON_ERROR;
							RennoVelLog.d(sLogTag,"getOrderId: 解析崩溃获取订单号失败! errMsg:"+e.getMessage());
						}
						if (callBack != null) {
							RennoVelLog.d(sLogTag,"getOrderId: 开始调用httpcallback");
							callBack.callBack(statusCode, cpOrder, msg);
						}
						//关闭progressBar
						ProgressBarUtil.hideProgressBar(RennoVelManager.getInstance().getActivity());
					}

				});
	}
	
	/**
	 * Copies accountId, pfToken and platform from the response's data object into the
	 * RennoVelUserInfo singleton. Absent keys become empty strings, and a missing data object
	 * leaves all three unchanged.
	 */
	private static void setUserInfo(JSONObject jsonObject){
		try {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			RennoVelUserInfo.getInstance().setUserId(getJsonKey(dataObject, "accountId"));
			RennoVelUserInfo.getInstance().setPfToken(getJsonKey(dataObject, "pfToken"));
			RennoVelUserInfo.getInstance().setPlatform(getJsonKey(dataObject, "platform"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the key's string value, or an empty string when the key is absent or cannot be read.
	 */
	private static String getJsonKey(JSONObject jsonObject,String key){
		try {
			String value = "";
			if(jsonObject.has(key)){
				value = jsonObject.getString(key);
			}
			return value;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getIndraPayUrl(){
		String loginUrl = LoginSdk.getInstance().getData("indra_login_url","");
		String payUrl = LoginSdk.getInstance().getData("indra_pay_url", "");
		// An unset or empty pay URL means orders go to the same base as login.
		if(payUrl == null || payUrl.equals("")){
			payUrl = loginUrl;
		}

		return payUrl;
	}
	
}
