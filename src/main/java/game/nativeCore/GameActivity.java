/*
 * Unity host activity that sets up the native bridge and forwards Android lifecycle callbacks to
 * the SDK. onCreate registers this activity with NativeContext, both as the Android context and as
 * the INativeConnect that receives game messages. It also registers the SDK built by SDKFactory.
 * sendToGame relays each message to Unity through NativeAPIForUnity.
 */
package game.nativeCore;

import android.content.Intent;
import android.os.Bundle;

import com.calteto.unitesdkbase.INativeConnect;
import com.calteto.unitesdkbase.NativeContext;
import com.calteto.unitesdkbase.NativeMsg;
import com.sdk.SDKFactory;
import com.sdk.ad.ADService;
import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity implements INativeConnect {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: the next lines reach the SDK through NativeContext, which is empty
		// until this call.
		NativeContext.get().init(this, SDKFactory.createSDK(), this);
		SDKFactory.initSDKPFData();
		NativeContext.get().getSDK().onCreate(savedInstanceState);

		ADService.get().init(this);
		ADService.get().onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// The SDK is notified before the Unity player's own handling on resume, pause, stop and
		// restart.
		NativeContext.get().getSDK().onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		NativeContext.get().getSDK().onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		NativeContext.get().getSDK().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		NativeContext.get().getSDK().onDestroy();
		// The SDK's onDestroy runs before the context is torn down, because getSDK() reads through
		// that context.
		NativeContext.get().destroy();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		NativeContext.get().getSDK().onRestart();
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Lets SDK plugins receive results of activities they launched, such as a login screen,
		// before Unity sees them.
		NativeContext.get().getSDK().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void sendToGame(NativeMsg msg) {
		NativeAPIForUnity.sendToUnity(msg);
	}
}
