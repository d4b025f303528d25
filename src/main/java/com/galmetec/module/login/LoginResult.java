/*
 * Holds the tokens and bound accounts from the latest login or account update, refilled in place
 * by fromJson.
 */
package com.galmetec.module.login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResult {
    private String idToken;
    private String accessToken;
    private List<AccountSummary> accounts = new ArrayList<>();//绑定账号信息

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getIdToken() {
        return this.idToken;
    }

    /**
     * Linear search over the bound accounts; an empty list returns false.
     */
    boolean isBindAccount(AccountType type) {
        for (AccountSummary account : accounts) {
            if (account.accountType == type)
                return true;
        }
        return false;
    }

    void fromJson(String json) {
        try {
            JSONObject jsonObj;
            // Null or empty input parses as an empty object, which resets both tokens to empty and
            // clears the accounts; LoginService uses this on logout.
            if (json != null && !json.isEmpty())
                jsonObj = new JSONObject(json);
            else jsonObj = new JSONObject();
            idToken = jsonObj.optString("idToken", "");
            accessToken = jsonObj.optString("accessToken", "");
            accounts.clear();
            JSONArray jsonArray = jsonObj.optJSONArray("accounts");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    accounts.add(new AccountSummary(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
