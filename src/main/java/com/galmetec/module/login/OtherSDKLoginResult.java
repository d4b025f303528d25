/*
 * Holds a login outcome from another SDK: an access type plus an ordered list of key/value auth
 * parameters, which toJson turns into one JSON object holding the type's name and an array of each
 * parameter's JSON.
 */
package com.galmetec.module.login;

import com.selvaren.core.GParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OtherSDKLoginResult {
    private AccountAccessType accountAccessType;
    private List<GParam> authParams;

    public OtherSDKLoginResult(AccountAccessType accountAccessType) {
        this.accountAccessType = accountAccessType;
        this.authParams = new ArrayList<>();
    }

    public AccountAccessType getAccountAccessType() {
        return accountAccessType;
    }

    /**
     * Appends without checking for an existing key, so a repeated key appears twice in the list
     * and in the JSON array.
     */
    public void addAuthParam(String key, Object value) {
        GParam param = new GParam(key, value);
        this.authParams.add(param);
    }

    /**
     * Stores the given list itself, so later changes by the caller show up in getAuthParams and
     * toJson.
     */
    public void setAuthParams(List<GParam> authParams) {
        this.authParams = authParams;
    }

    public List<GParam> getAuthParams() {
        return this.authParams;
    }

    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("accountAccessType", accountAccessType.getName());
            JSONArray japs = new JSONArray();
            for (GParam param : authParams) {
                japs.put(param.toJson());
            }
            jo.put("authParams", japs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
