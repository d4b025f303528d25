/*
 * Sends HTTP requests through HttpUtils and reports every outcome to one IHttpRequestJsonCallBack
 * as a JSONObject. send first has generateParams copy headers and body fields into RequestParams,
 * then registers a RequestCallBack whose onSuccess parses the response and whose onFailure builds
 * a status object. The handler of the latest request is kept so cancelHttp can stop it. signParams
 * turns a parameter map into an MD5 signature over its sorted key=value pairs.
 */
package com.rennovel.framework;

import android.text.TextUtils;

import com.rennovel.framework.util.HttpUtils;
import com.rennovel.framework.util.RennoVelLog;
import com.rennovel.framework.util.StringUtil;
import com.rennovel.framework.util.exception.HttpException;
import com.rennovel.framework.util.http.HttpHandler;
import com.rennovel.framework.util.http.RequestParams;
import com.rennovel.framework.util.http.ResponseInfo;
import com.rennovel.framework.util.http.callback.RequestCallBack;
import com.rennovel.framework.util.http.client.HttpRequest;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 注意目前请求和外层没有关联，不随activity的生命周期创建和取消。
 */
public class RennoVelHttpApi {

	private static final String TAG = "RennoVelHttpApi";
    /**
     * Built once in the constructor with mHttpTimeOut and never reassigned in this class.
     */
    private HttpUtils mHttpUtils = null;
    /**
     * Only the most recent send is tracked: each call overwrites this, so cancelHttp cannot reach
     * earlier requests still in flight.
     */
    private HttpHandler<JSONObject> mHandler = null;
    private int mHttpTimeOut = 10000;

    public RennoVelHttpApi() {
        mHttpUtils = new HttpUtils(mHttpTimeOut);

    }

    /**
     * Mirrors HttpRequest.HttpMethod one for one; toString yields the wrapped method's own text
     * and toHttpMethod the value HttpUtils needs.
     */
    public enum RennoVelHttpMethod {
        GET(HttpRequest.HttpMethod.GET), POST(HttpRequest.HttpMethod.POST), 
        PUT(HttpRequest.HttpMethod.PUT),
        HEAD(HttpRequest.HttpMethod.HEAD), 
        MOVE(HttpRequest.HttpMethod.MOVE), 
        COPY(HttpRequest.HttpMethod.COPY), 
        DELETE(HttpRequest.HttpMethod.DELETE), 
        OPTIONS(HttpRequest.HttpMethod.OPTIONS), 
        TRACE(HttpRequest.HttpMethod.TRACE), 
        CONNECT(HttpRequest.HttpMethod.CONNECT);

        private HttpRequest.HttpMethod method;

        private RennoVelHttpMethod(HttpRequest.HttpMethod method) {
            this.method = method;
        }

        public String toString() {
            return method.toString();
        }

        public HttpRequest.HttpMethod toHttpMethod() {
            return method;
        }
    }

    /**
     * Same as the five-argument send with no extra headers.
     */
    public void send(RennoVelHttpMethod httpMethod, final String url, Map<String, String> requestBodies,
            final IHttpRequestJsonCallBack callBack) {
        send(httpMethod, url, null, requestBodies, callBack);
    }

    public void send(RennoVelHttpMethod httpMethod, final String url, Map<String, String> headers,
            Map<String, String> requestBodies, final IHttpRequestJsonCallBack callBack) {
    	
        RequestParams requestParams = new RequestParams();
        // Must run before sending so headers and body fields are attached; for methods other than
        // GET and POST the body map is dropped here.
        generateParams(requestParams, httpMethod, headers, requestBodies);
        RennoVelLog.d(TAG, "url=" + url + " requestParams:"
                + requestParams.toString());
        if (mHttpUtils != null) {
            mHandler = mHttpUtils.send(httpMethod.toHttpMethod(), url,
                    requestParams, new RequestCallBack() {

                        public void onCancelled() {
                            super.onCancelled();
                        }
                        
                        public void onSuccess(ResponseInfo responseInfo) {
                            RennoVelLog.d(TAG, responseInfo.result.toString());
                            JSONObject json = null;
                        	try {
								// A response body that is not a JSON object makes this throw and
								// falls through to the substitute object below.
								json = new JSONObject(responseInfo.result.toString());
							} catch (JSONException e) {
								
								//准备自己的json
								try {
									// The substitute nests its status under data, as {data:
									// {status: -3, msg: ...}}, whereas onFailure puts status at
									// the top level, so callers must look in both places.
									json = new JSONObject();
									JSONObject dataJson = new JSONObject();
									dataJson.put("status", ErrorCode.ERROR_HTTP_JSON);
									dataJson.put("msg", "http请求成功,但是返回的数据生成json失败");
									json.put("data", dataJson);
									RennoVelLog.d(TAG, json.toString());
								} catch (JSONException e2) {
									e2.printStackTrace();
								}
								
								e.printStackTrace();
							}

                            // With a null callBack the parsed result is only logged and then
                            // discarded.
                            if (callBack != null) {
                                callBack.callBack(json);
                            }
                        }

                        // Failure replies are flat, {status: -2, msg: errorInfo}, with the
                        // library's error text as msg.
                        public void onFailure(HttpException error,
                                String errorInfo) {
                            JSONObject json;
                            try {
                                json = new JSONObject();
                                json.put("status", ErrorCode.ERROR_HTTP);
                                json.put("msg", errorInfo);

                                RennoVelLog.d(TAG, json.toString());
                                if (callBack != null) {
                                    callBack.callBack(json);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {

            try {
                JSONObject json = new JSONObject();
                json.put("status", ErrorCode.ERROR_NOT_INIT_HTTP);
                json.put("msg", "not init http");

                RennoVelLog.d(TAG, json.toString());
                if (callBack != null) {
                    callBack.callBack(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no request has been sent or the last one was already cancelled; clearing
     * the field makes a second call a no-op.
     */
    public void cancelHttp() {
        if (mHandler != null) {
            mHandler.cancel();
            mHandler = null;
        }
    }

    /**
     * Headers are added for every method; body entries become query-string parameters for GET and
     * form body parameters for POST, and are ignored for PUT, DELETE and the rest.
     */
    private void generateParams(RequestParams requestParams,
            RennoVelHttpMethod httpMethod, Map<String, String> headers,
            Map<String, String> requestBodies) {
    	//header的设置
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                requestParams.addHeader(key, headers.get(key));
            }
        }

        if (requestBodies != null && !requestBodies.isEmpty()) {
            if (httpMethod.equals(RennoVelHttpMethod.GET)) {
                for (String key : requestBodies.keySet()) {
                    requestParams.addQueryStringParameter(key,
                            requestBodies.get(key));
                }
            } else if (httpMethod.equals(RennoVelHttpMethod.POST)) {
                for (String key : requestBodies.keySet()) {
                    requestParams.addBodyParameter(key,
                            requestBodies.get(key));
                }
            }


        }
    }

    /**
     * 签名逻辑：
     * 1.先对map按key的字典序排序
     * 2.去除sign_key的数据
     * 3.生成待签名字符串 = x1=y1&x2=y2&...&xn=yn + sign_key对应的值
     * 4.返回该字符串MD5后的值；待签名字符串为空时直接返回空字符串
     * ps：使用这个的时候需要在map中加入一个sign_key的key-value值
     * @param thisMap
     * @return String 加密后的最终String值
     */
    private String signParams(Map<String, String> thisMap) {
    	
    	// 第一步，按字典排序
        List<Map.Entry<String, String>> listMap = new ArrayList<Map.Entry<String, String>>(
                thisMap.entrySet());
        // Sorts with String.compareTo on the keys, which orders by character code, so uppercase
        // keys come before lowercase ones, e.g. Z before a.
        Collections.sort(listMap, new MapComparator());
       
        // 第二步，去除sign_key字段，
    	String signStr = "";
    	// Example: {b=2, a=1, sign_key=k} sorts to a, b, sign_key; the loop builds a=1&b=2,
    	// skipping sign_key, then k is appended to give a=1&b=2k before hashing.
    	for(int i=0;i<listMap.size();i++){
    		if("sign_key".equals(listMap.get(i).getKey())){
    		
    		}else{
    			// 拼接 key=value
                if (TextUtils.isEmpty(signStr)) {
    			// String.format writes a null value as the text null, so an entry with a null
    			// value still adds key=null.
    			signStr += String.format("%s=%s",
    					listMap.get(i).getKey(),
    					listMap.get(i).getValue());
                }else{
                	signStr += String.format("&%s=%s",
        					listMap.get(i).getKey(),
        					listMap.get(i).getValue());
                }
    		}
    	}
    	// 待签名字符串为空时直接返回空字符串
        if (!TextUtils.isEmpty(signStr)) {
            // If the map has no sign_key entry, get returns null and the text null is appended
            // before hashing.
            signStr += thisMap.get("sign_key");
            signStr = StringUtil.MD5(signStr);
        }
        return signStr;
    }

    /**
     * Compares keys only; a null key would throw NullPointerException during the sort.
     */
    private class MapComparator implements Comparator<Map.Entry<String, String>> {
        @Override
        public int compare(Map.Entry<String, String> e1, Map.Entry<String, String> e2) {
            return e1.getKey().compareTo(e2.getKey());
        }
    }

}
