/*
 * Static bridge between Unity and the Android SDK layer. Requests from the game arrive as plain
 * strings or JSON text. Most methods post their work to the UI thread of the activity held by
 * NativeContext, then call the SDK, login, pay or ad service there. Replies travel back as JSON
 * through sendToUnity. NativeContext must already be initialized, which GameActivity.onCreate
 * does, or getContext() has no activity to post to.
 */
package game.nativeCore;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calteto.unitesdkbase.NativeContext;
import com.calteto.unitesdkbase.NativeMsg;
import com.calteto.unitesdkbase.NativeParam;
import com.calteto.unitesdkbase.sdk.SDKAccountType;
import com.calteto.unitesdkbase.sdk.sdkpay.SDKPayGameOrder;
import com.sdk.ad.ADService;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAPIForUnity {
	/**
	 * Used by getStringsValue; the catch blocks log under the same literal string.
	 */
	static String TAG = "NativeAPIForUnity";

	public NativeAPIForUnity() {

	}

	public static void updateGameData(String jsonStr) {
		// Runs on the caller's thread, unlike the methods that post to the UI thread.
		NativeContext.get().updateGameData(jsonStr);
	}

	public static void enterGame() {
		final Activity context = NativeContext.get().getContext();
		// runOnUiThread runs the task at once when already on the main thread, and otherwise
		// queues it, so calls from one thread keep their order.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NativeContext.get().getSDK().enterGame();
			}
		});
	}

	public static void createRole() {
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NativeContext.get().getSDK().createRole();
			}
		});
	}

	public static void playerLevelUp() {
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NativeContext.get().getSDK().playerLevelUp();
			}
		});
	}

	public static void sdkInit() {
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NativeContext.get().getSdkService().sdkInit();
			}
		});
	}

	public static void changeSDKLanguage(String language) {
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NativeContext.get().getSdkService().changeSDKLanguage(language);
			}
		});

	}

	public static void sdkLogin(String jsonstr) {
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NativeContext.get().getSDKLoginService().sdkLogin(jsonstr);
			}
		});
	}

	/**
	 * Synchronous so it can return its answer; the string is used as an account type name, not
	 * parsed as JSON.
	 */
	public static boolean isBindAccount(String jsonstr) {
		SDKAccountType type = SDKAccountType.ForName(jsonstr);
		return NativeContext.get().getSDKLoginService().isBindAccount(type);
	}

	public static void bindAccount(String jsonstr) {
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NativeContext.get().getSDKLoginService().bindAccount(SDKAccountType.ForName(jsonstr));
			}
		});
	}

	public static void refreshSDKPayPlans(String jsonStr) {
		// Parse errors are only logged, and the plans parsed so far are still sent: for "[{...},
		// 5]" the second element fails getJSONObject, so refreshPayPlans gets a one-entry list.
		// Text that is not a JSON array sends an empty list.
		final List<NativeParam> params = new ArrayList<NativeParam>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				params.add(new NativeParam(array.getJSONObject(i)));
			}
		} catch (Exception ex) {
			Log.d("NativeAPIForUnity", ex.toString());
		}

		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NativeContext.get().getSDKPayService().refreshPayPlans(params);
			}
		});
	}

	public static void sdkPay(String jsonStr) {
		try {
			// Parsing happens before posting, so invalid JSON is logged and no order is sent;
			// SDKPayGameOrder is built later on the UI thread, outside this try.
			final JSONObject obj = new JSONObject(jsonStr);
			final Activity context = NativeContext.get().getContext();
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NativeContext.get().getSDKPayService().sdkPay(new SDKPayGameOrder(obj));
				}
			});
		} catch (Exception ex) {
			Log.d("NativeAPIForUnity", ex.toString());
		}
	}

	public static void sdkConsume(final String order) {
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NativeContext.get().getSDKPayService().sdkConsume(order);
			}
		});
	}

	public static void initAD(final String adId){
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void showAD(final String adId){
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void hideAD(String closeAd){
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	public static void sdkLogout() {
		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NativeContext.get().getSDKLoginService().sdkLogout();
			}
		});
	}

	public static void setAdEvent(String jsonStr) {
		// Parsed the same way as refreshSDKPayPlans, so malformed input yields a partial or empty
		// list rather than skipping the call.
		final List<NativeParam> params = new ArrayList<NativeParam>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				params.add(new NativeParam(array.getJSONObject(i)));
			}
		} catch (Exception ex) {
			Log.d("NativeAPIForUnity", ex.toString());
		}

		final Activity context = NativeContext.get().getContext();
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ADService.get().setAdEvent(params);
			}
		});
	}

	/**
	 * 作用：发送消息到游戏
	 */
	public static void sendToUnity(NativeMsg msg) {
		// Calls the OnMessage method on the Unity GameObject named "NativeMsgHub", so the loaded
		// scene must contain an object with that name.
		UnityPlayer.UnitySendMessage("NativeMsgHub", "OnMessage", msg.toJson());
	}

	public static String getUserChannel() {
		// Each channel getter returns "" when its string resource is absent.
		return getStringsValue(NativeContext.get().getContext(), "raziel_user_channel");
	}

	public static String getSubChannel() {
		return getStringsValue(NativeContext.get().getContext(), "raziel_sub_channel");
	}

	// 获取主渠道号
	public static String getRawChannel(){
		return getStringsValue(NativeContext.get().getContext(), "raziel_raw_channel");
	}

	public static String getStringsValue(Context context, String valueName) {
		// getIdentifier returns 0 when no string resource has that name, for example a build that
		// does not define raziel_sub_channel. In that case the method returns "" instead of
		// throwing; a found value is logged as "id:value".
		int id = context.getResources().getIdentifier(valueName, "string", context.getPackageName());
		if (id != 0) {
			String s = context.getResources().getString(id);
			Log.d(TAG, id + ":" + s);
			return s;
		} else {
			return "";
		}
	}
}
