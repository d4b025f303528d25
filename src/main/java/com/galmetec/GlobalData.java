/*
 * Holds the user-center settings: app ID, environment mode name, log level, and the login and bind
 * access types. It can turn them into a JSON string. setMode stores the mode's name and applies
 * that mode's log level. updateByStrings then reads string resources, appending access types and
 * replacing mode and log level only when those resources are non-empty, so resource values win
 * when it is called after setMode. getAccountTypes folds both type lists into distinct account
 * types, and toJson writes every field out.
 */
package com.galmetec;

import android.app.Activity;

import com.selvaren.core.log.GLog;
import com.selvaren.core.log.LogLevel;
import com.selvaren.core.utils.GUtils;
import com.galmetec.module.login.AccountAccessType;
import com.galmetec.module.login.AccountType;
import com.galmetec.module.userCenter.EnvMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalData {
    private String appID;
    private String mode;
    private LogLevel logLevel;

    /**
     * The getters return these lists themselves, not copies, so callers share them and can change
     * them.
     */
    private List<AccountAccessType> loginTypes = new ArrayList<>();
    private List<AccountAccessType> bindTypes = new ArrayList<>();

    public List<AccountAccessType> getBindTypes() {
        return bindTypes;
    }

    public List<AccountAccessType> getLoginTypes() {
        return loginTypes;
    }

    /**
     * Besides storing the level, this applies it to GLog at once, so logging changes before any
     * later call.
     */
    void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        GLog.setLogLevel(logLevel);
    }

    void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * Only the mode's name is kept, which lets updateByStrings replace it with a raw resource
     * string.
     */
    void setMode(EnvMode mode) {
        this.mode = mode.getName();
        setLogLevel(mode.getLogLevel());
    }

    void updateByStrings(Activity activity) {
        String logTypesStr = GUtils.getStringsValue(activity, "loginTypes");
        // Split on "," with no trimming: "A,B" works but "A, B" throws on " B". An empty login
        // types resource gives [""], which also throws, so at least one login type is required.
        // Repeat calls append, duplicates included.
        String[] logTypes = logTypesStr.split(",");
        for (String logType : logTypes) {
            loginTypes.add(AccountAccessType.valueOf(logType));
        }

        String bindTypesStr = GUtils.getStringsValue(activity, "bindTypes");
        // An empty resource means no bind types at all.
        String[] bindTypes = bindTypesStr.isEmpty() ? new String[0] : bindTypesStr.split(",");
        for (String bindType : bindTypes) {
            this.bindTypes.add(AccountAccessType.valueOf(bindType));
        }

        // A non-empty env_mode value is stored as given and is not checked against EnvMode. Unlike
        // setMode, it leaves the log level unchanged.
        String mode = GUtils.getStringsValue(activity, "env_mode");
        if (!mode.isEmpty()) {
            this.mode = mode;
        }

        String level = GUtils.getStringsValue(activity, "log_level");
        if (!level.isEmpty()) {
            // LogLevel.valueOf throws IllegalArgumentException when the resource names no LogLevel
            // constant.
            setLogLevel(LogLevel.valueOf(level));
        }
    }

    /**
     * The HashSet removes repeats. Two access types that map to the same account type give one
     * entry, and the array order is not defined.
     */
    AccountType[] getAccountTypes() {
        HashSet<AccountType> set = new HashSet<>();
        for (AccountAccessType loginType : loginTypes) {
            set.add(loginType.getAccountType());
        }
        for (AccountAccessType bindType : bindTypes) {
            set.add(bindType.getAccountType());
        }
        return set.toArray(new AccountType[0]);
    }

    /**
     * logLevel must have been set by setMode, setLogLevel or the log_level resource, or getLevel
     * throws NullPointerException. org.json's put drops a key whose value is null, so an unset
     * appID or mode is left out of the output.
     */
    String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appID", appID);
            obj.put("envMode", mode);
            obj.put("logLevel", String.valueOf(logLevel.getLevel()));

            JSONArray logTypesArr = new JSONArray();
            if (loginTypes.size() > 0) {
                for (AccountAccessType loginType : loginTypes) {
                    logTypesArr.put(loginType.getName());
                }
            }
            obj.put("loginTypes", logTypesArr);


            JSONArray bindTypesArr = new JSONArray();
            if (bindTypes.size() > 0) {
                for (AccountAccessType bindType : bindTypes) {
                    bindTypesArr.put(bindType.getName());
                }
            }
            obj.put("bindTypes", bindTypesArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
