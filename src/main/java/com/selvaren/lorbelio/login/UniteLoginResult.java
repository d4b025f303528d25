/*
 * Collects a login result: the LorbeLioType fixed at construction plus an ordered list of
 * key/value GParam entries, and writes both into a JSON string with sdkType and authParams fields.
 */
package com.selvaren.lorbelio.login;

import com.selvaren.core.GParam;
import com.selvaren.lorbelio.LorbeLioType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一登录结果
 */
public final class UniteLoginResult {

    private LorbeLioType sdkType;
    private List<GParam> authParams;


    public UniteLoginResult(LorbeLioType sdkType) {
        this.sdkType = sdkType;
        this.authParams = new ArrayList<>();
    }


    /**
     * 获取SDK类型
     *
     * @return
     */
    public LorbeLioType getSdkType() {
        return sdkType;
    }


    /**
     * 添加登录返回内容
     *
     * @param key
     * @param value
     */
    public void addAuthParam(String key, Object value) {
        GParam param = new GParam(key, value);
        // Entries are appended in call order; a repeated key is kept as a separate entry, not
        // replaced.
        this.authParams.add(param);
    }


    /**
     * 获取登录返回内容
     *
     * @return
     */
    public List<GParam> getAuthParams() {
        // Returns the list itself, so changes made by the caller alter this result.
        return this.authParams;
    }


    /**
     * 转换为JSON
     *
     * @return
     */
    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("sdkType", this.sdkType);
            JSONArray args = new JSONArray();
            for (GParam param : this.authParams) {
                args.put(param.toJson());
            }
            data.put("authParams", args);
        } catch (JSONException e) {
            // On a JSONException the partly built object is still returned as text.
            e.printStackTrace();
        }
        return data.toString();
    }
}
