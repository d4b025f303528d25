/*
 * Tests the permission and settings requests reached through RennoVelOpenApi.setData. A JSON value
 * naming a permission and customparams brings up a tips dialog. Confirming it issues a request
 * whose result the test feeds to the fragment found by AppPermissionUtil.FRAGMENT_TAG. Outcomes
 * are read back from UnityPlayer.sentMessages. setUp builds an activity and initializes the API
 * with an empty init callback. tearDown resets shared state.
 */
package com.rennovel.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;

import com.py.game.TestState;
import com.rennovel.framework.callbacklistener.IInitCallBack;
import com.rennovel.openapi.RennoVelOpenApi;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppPermissionFlowTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RennoVelOpenApi.getInstance().setInitCallBack(new IInitCallBack() {
            public void onSuccess() { }
            public void onFailed(String code, String msg) { }
        });
        RennoVelOpenApi.getInstance().init(activity, "100001", "key");
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    private void setData(String key, String permission) {
        // The JSON is built by concatenation, which works here because permission names contain no
        // quotes.
        RennoVelOpenApi.getInstance().setData(activity, key,
                "{\"permissionStr\":\"" + permission + "\",\"customparams\":\"c1\"}");
        ShadowLooper.idleMainLooper();
    }

    /**
     * Plays the system's answer. A grant is applied to the application's shadow, and the rationale
     * flag decides whether the user may still be asked again. The result is then delivered with
     * the utility's own REQUEST_CODE.
     */
    private void answer(String permission, boolean granted, boolean askAgain) {
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(AppPermissionUtil.FRAGMENT_TAG);
        fragment.onRequestPermissionsResult(AppPermissionUtil.REQUEST_CODE, new String[]{permission},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
    }

    private static String lastUnity() {
        // Each entry is an array where index 1 is the Unity method name and index 2 is the
        // message.
        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        return last[1] + " " + last[2];
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void requestShowsTipsThenReportsTheGrant() {
        setData("requestPermission", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The tips dialog lists the permission under a readable group label.
        assertTrue(String.valueOf(shadowOf(dialog()).getMessage()).contains("[Read and Write Storage]"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, true, false);
        // The exact text comparison fixes the key order of the echoed JSON: customparams first,
        // even though the input put permissionStr first.
        assertEquals("onRequestPermissionSuccess {\"customparams\":\"c1\",\"permissionStr\":\"android.permission.WRITE_EXTERNAL_STORAGE\"}", lastUnity());

        setData("checkSelfPermission", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(lastUnity().startsWith("onCheckPermissionSuccess"));
        setData("checkSelfPermission", Manifest.permission.RECORD_AUDIO);
        assertTrue(lastUnity().startsWith("onCheckPermissionFailed"));
    }

    @Test
    public void deniedOffersARetryAndDeniedForGoodOffersTheSettings() {
        String audio = Manifest.permission.RECORD_AUDIO;
        setData("requestPermission", audio);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A denial while a rationale may still be shown offers Retry on the negative button.
        // Clicking it asks again.
        answer(audio, false, true);
        assertTrue(lastUnity().startsWith("onRequestPermissionFailed"));
        assertEquals("Retry", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // A second denial with the rationale off offers Setting instead. That button opens the
        // app's details screen for package com.py.game.
        answer(audio, false, false);
        assertEquals("Setting", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Clearing the started activities first means getNextStartedActivity returns the settings
        // intent and not an earlier one.
        shadowOf(activity).clearNextStartedActivities();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.py.game", settings.getDataString());
    }

    @Test
    public void aMalformedValueDoesNotBlockLaterPermissionCalls() {
        // Both calls lack customparams. The well-formed calls that follow must still report and
        // show their dialog.
        String noCustomParams = "{\"permissionStr\":\"" + Manifest.permission.RECORD_AUDIO + "\"}";
        RennoVelOpenApi.getInstance().setData(activity, "checkSelfPermission", noCustomParams);
        RennoVelOpenApi.getInstance().setData(activity, "requestPermission", noCustomParams);
        ShadowLooper.idleMainLooper();

        setData("checkSelfPermission", Manifest.permission.RECORD_AUDIO);
        assertEquals("onCheckPermissionFailed {\"customparams\":\"c1\",\"permissionStr\":\"android.permission.RECORD_AUDIO\"}", lastUnity());
        setData("requestPermission", Manifest.permission.RECORD_AUDIO);
        // RECORD_AUDIO's tips are expected under the "[Phone]" label.
        assertTrue(String.valueOf(shadowOf(dialog()).getMessage()).contains("[Phone]"));
    }

    @Test
    public void settingsStoreAndInstallIntents() {
        RennoVelOpenApi.getInstance().setData(activity, "OpenPermissionPage", "");
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A resolver is registered for the store intent so that it resolves under Robolectric and
        // OpenRequestView opens the market URI.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.py.game")).setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        RennoVelOpenApi.getInstance().setData(activity, "OpenRequestView", "");
        assertEquals("market://details?id=com.py.game", shadowOf(activity).getNextStartedActivity().getDataString());

        // The install intent is started at once, with the package-archive MIME type and the given
        // path as its data, so no idle is needed.
        RennoVelOpenApi.getInstance().setData(activity, "InstallNewApk", "/sdcard/new.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("/sdcard/new.apk", install.getData().getPath());
    }
}
