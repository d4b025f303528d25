/*
 * Hosts the Flutter engine and view and bridges messages between Flutter and native services. init
 * starts the engine, builds a hidden transparent view and runs the bundle's main entrypoint. It
 * then installs a method channel whose handler turns each incoming call into a ChannelMsg and
 * dispatches it by FlutterMsgType. callFlutterMethod sends messages the other way on the same
 * channel, and the lifecycle callbacks forward activity state to the view. init must run before
 * getView, callFlutterMethod or any lifecycle callback, because they all dereference the fields it
 * sets; destroy clears them again.
 */
package com.galmetec.core.flutter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;

import androidx.annotation.Nullable;

import com.selvaren.core.channel.ChannelMsg;
import com.selvaren.core.lifeCycle.INativeLifeCycle;
import com.selvaren.core.log.GLog;
import com.selvaren.core.service.BasicService;
import com.galmetec.UCenterManager;
import com.galmetec.core.service.AppServiceType;
import com.galmetec.core.view.ViewService;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterView;

public final class FlutterService extends BasicService implements INativeLifeCycle {

    /**
     * Channel name shared with the Dart side; both ends must use the same string.
     */
    private static final String CHANNEL = "com.galmetec.flutter";
    private FlutterView flutterView;
    private MethodChannel methodChannel;

    public FlutterService(AppServiceType type) {
        super(type);
    }

    @Override
    protected void init() {
        final Activity activity = UCenterManager.getIns().getActivity();
        //初始化Flutter加载环境
        FlutterMain.startInitialization(activity.getApplicationContext());
        // Blocks until startInitialization has finished, so the native view below is created on a
        // ready engine.
        FlutterMain.ensureInitializationComplete(activity.getApplicationContext(), null);
        FlutterNativeView flutterNativeView = new FlutterNativeView(activity);
        //初始化FlutterView
        flutterView = new FlutterView(activity, null, flutterNativeView) {
            private final BasicMessageChannel<String> lifecycleMessages;

            {
                lifecycleMessages = new BasicMessageChannel<String>(this,
                        "flutter/lifecycle",
                        StringCodec.INSTANCE);
            }

            @Override
            public void onFirstFrame() {
                super.onFirstFrame();
                // The view starts at alpha 0 below, so it stays invisible until Flutter has drawn
                // its first frame.
                setAlpha(1.0f);
            }

            @Override
            public void onPostResume() {
                // Replaces the default resume handling: Flutter is told it is resumed by sending
                // the lifecycle state string on the flutter/lifecycle channel.
                lifecycleMessages.send("AppLifecycleState.resumed");
            }
        };
        FlutterRunArguments flutterRunArguments = new FlutterRunArguments();
        flutterRunArguments.bundlePath = FlutterMain.findAppBundlePath();
        flutterRunArguments.entrypoint = "main";
        //开始运行Flutter
        flutterView.runFromBundle(flutterRunArguments);
        //注册Flutter端使用的Plugin
        GeneratedPluginRegistrant.registerWith(flutterView.getPluginRegistry());
        //配置FlutterView
        flutterView.setAlpha(0);
        // Puts the surface above the activity window. Together with the transparent pixel format,
        // this lets areas Flutter leaves empty show what is underneath.
        flutterView.setZOrderOnTop(true);
        flutterView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        flutterView.setInitialRoute("default");

        //创建频道并与flutter端进行绑定
        methodChannel = new MethodChannel(flutterView, CHANNEL);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // Each call carries its JSON payload under the key data. The payload's type must
                // name a FlutterMsgType constant, otherwise valueOf throws
                // IllegalArgumentException.
                String data = call.argument("data");
                GLog.d(getType().getName(), data);
                ChannelMsg msg = new ChannelMsg(data);
                FlutterMsgType flutterMsgType = FlutterMsgType.valueOf(msg.getType());
                // Messages whose type has no handler are ignored.
                if (flutterMsgType.getHandler() != null)
                    flutterMsgType.getHandler().FlutterCallAndroid(msg);
            }
        });
    }

    @Override
    protected void destroy() {
        flutterView.destroy();
        flutterView = null;
        methodChannel = null;
    }

    public FlutterView getView() {
        return flutterView;
    }

    public void callFlutterMethod(ChannelMsg msg) {
        // The message type becomes the Dart method name and its JSON becomes the argument; only
        // failures are acted on.
        methodChannel.invokeMethod(msg.getType(), msg.toJson(), new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {

            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                // On a Dart-side error the overlay is taken down and the error text is logged.
                ViewService viewService = UCenterManager.getIns().getContext().getService(AppServiceType.VIEW);
                viewService.hideFlutterView();
                GLog.d(getType().getName(), errorMessage);
            }

            @Override
            public void notImplemented() {

            }
        });
    }

    @Override
    public void onStart() {
        flutterView.onStart();
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        // Activity resume maps to onPostResume, which the subclass built in init turns into a
        // resumed lifecycle message.
        flutterView.onPostResume();
    }

    @Override
    public void onPause() {
        flutterView.onPause();
    }

    @Override
    public void onStop() {
        flutterView.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
