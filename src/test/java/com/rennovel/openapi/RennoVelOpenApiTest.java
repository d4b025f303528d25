package com.rennovel.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.py.game.TestState;
import com.rennovel.framework.callbacklistener.IInitCallBack;
import com.rennovel.framework.data.LoginSdk;
import com.rennovel.framework.data.SdkVersion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RennoVelOpenApiTest {
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity initialized() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RennoVelOpenApi api = RennoVelOpenApi.getInstance();
        api.setInitCallBack(new IInitCallBack() {
            public void onSuccess() { events.add("init"); }
            public void onFailed(String code, String msg) { events.add("initFailed " + code); }
        });
        api.init(activity, String.valueOf(api.getIntMetaData(activity, "indra_appid", 0)), api.getMetaData(activity, "indra_key", ""));
        idle();
        return activity;
    }

    @Test
    public void applicationStartLoadsTheConfigAndThePlugin() {
        assertEquals("com.rennovel.forDemo.PluginImpl", LoginSdk.getInstance().getData("jar_name", ""));
        List<String> reached = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.rennovel.forDemo.PluginImpl")) {
            reached.add(item.msg);
        }
        assertTrue(reached.toString(), reached.contains("attachBaseContext"));
        assertTrue(reached.toString(), reached.contains("applicationOnCreate"));
    }

    @Test
    public void initReachesThePluginOnceWithinTwoSeconds() {
        Activity activity = initialized();
        assertEquals(List.of("init"), events);
        assertEquals("demo(v1.0.0)", SdkVersion.getInstance().getData("third_version_demo", ""));
        assertEquals("framework(v1.0.0)", SdkVersion.getInstance().getData("frame_version_framework", ""));
        RennoVelOpenApi.getInstance().init(activity, "100001", "key");
        idle();
        assertEquals(List.of("init"), events);
        RennoVelOpenApi.getInstance().init(activity, "", "key");
        assertEquals("sdk 初始化失败！！indra_gameId未配置！", ShadowToast.getTextOfLatestToast());
    }
}
