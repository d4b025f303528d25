/*
 * Single-method listener through which RennoVelHttpApi delivers each request's JSON result.
 */
package com.rennovel.framework;

import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {
	void callBack(JSONObject json);
}
