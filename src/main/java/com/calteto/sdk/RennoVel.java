/*
 * Static facade that passes SDK calls to the UCenterManager singleton. init looks up the app id
 * under the key "indra_app_id" and hands it to the manager together with the environment mode and
 * the init listener. Language changes, login, logout, account binding, certification and the
 * activity lifecycle hooks are one-line delegations with their arguments unchanged.
 */
package com.calteto.sdk;

import android.app.Activity;
import android.content.Intent;

import com.selvaren.core.language.LanguageType;
import com.selvaren.core.utils.GUtils;
import com.galmetec.UCenterManager;
import com.galmetec.module.login.AccountType;
import com.galmetec.module.login.LoginListener;
import com.galmetec.module.userCenter.EnvMode;

public final class RennoVel {
    public static void init(Activity activity, EnvMode envMode, SDKInitListener initListener) {
        // The app id is not a parameter: GUtils fetches it with the activity and the key
        // "indra_app_id", so the host app's resources decide which app is initialised.
        String appId = GUtils.getStringsValue(activity, "indra_app_id");
        UCenterManager.getIns().init(activity, appId, envMode, initListener);
    }

    public static void changeLanguage(LanguageType type) {
        UCenterManager.getIns().changeLanguage(type);
    }

    public static void login(Activity activity, AccountType accountType, LoginListener listener) {
        UCenterManager.getIns().login(activity, accountType, listener);
    }

    public static void logout() {
        UCenterManager.getIns().logout();
    }

    /**
     * Returns whatever the manager reports; this class keeps no login or binding state of its own.
     */
    public static boolean isBindAccount(AccountType accountType) {
        return UCenterManager.getIns().isBindAccount(accountType);
    }

    public static void bindAccount(AccountType accountType) {
        UCenterManager.getIns().bindAccount(accountType);
    }

    /**
     * 实名认证
     *
     * @param show true：显示认证界面，false：关闭认证界面
     */
    public static void certification(boolean show) {
        UCenterManager.getIns().certification(show);
    }

    public static void onStart() {
        UCenterManager.getIns().onStart();
    }

    public static void onRestart() {
        UCenterManager.getIns().onRestart();
    }

    public static void onResume() {
        UCenterManager.getIns().onResume();
    }

    public static void onPause() {
        UCenterManager.getIns().onPause();
    }

    public static void onStop() {
        UCenterManager.getIns().onStop();
    }

    public static void onDestroy() {
        // Here the hook maps to the manager's destroy(), whereas onStart, onRestart, onResume,
        // onPause and onStop each call the manager method of the same name.
        UCenterManager.getIns().destroy();
    }

    /**
     * All three values pass through untouched; no requestCode filtering happens at this layer.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        UCenterManager.getIns().onActivityResult(requestCode, resultCode, data);
    }
}
