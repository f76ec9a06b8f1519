/*
 * Sends HTTP requests through a shared Volley queue and reports each outcome to a two-method
 * callback with a status code and body text. Each call to sendRequest takes a fresh index, builds
 * a text log holding the caller frames, URL and method, and parks it in the static pendingLogs
 * map. The overridden request hooks add headers, params and the raw response to the log as Volley
 * calls them. The success or error listener then writes the log through AppLog, drops it from the
 * map and invokes the callback. A JSON body selects a JsonObjectRequest; otherwise a StringRequest
 * is used.
 */
package com.quavalio.podbbang.module.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util2.NetworkStatus;
import log.AppLog;

public class ApiRequestSender {
    Context context;
    RequestQueue requestQueue;
    /**
     * Status of the most recent parsed response of any request sent through this instance; it
     * starts at 200 and each parseNetworkResponse overwrites it.
     */
    int lastStatusCode = 200;
    public ApiRequestSender(Context context, RequestQueue requestQueue){
        this.context=context;
        this.requestQueue = requestQueue;
    }
    /**
     * Appends four stack frames, indices 5 down to 2, as "method(File:line)" joined by " > ", so
     * the outermost frame comes first. The array needs at least six elements, or the indexing
     * throws ArrayIndexOutOfBoundsException.
     */
    public static void appendCallerTrace(StackTraceElement[] StackTraceElements, StringBuilder sb){
        // api 호출 trace
        StringBuilder apiSb = new StringBuilder();
        int level = 5;
        StackTraceElement callerTrace = StackTraceElements[level];
        apiSb.append(callerTrace.getMethodName() + "(" + callerTrace.getFileName() + ":" + callerTrace.getLineNumber() + ")");
        apiSb.append(" > ");
        level--;
        callerTrace = StackTraceElements[level];
        apiSb.append(callerTrace.getMethodName() + "(" + callerTrace.getFileName() + ":" + callerTrace.getLineNumber() + ")");
        apiSb.append(" > ");
        level--;
        callerTrace = StackTraceElements[level];
        apiSb.append(callerTrace.getMethodName() + "(" + callerTrace.getFileName() + ":" + callerTrace.getLineNumber() + ")");
        apiSb.append(" > ");
        level--;
        callerTrace = StackTraceElements[level];
        apiSb.append(callerTrace.getMethodName() + "(" + callerTrace.getFileName() + ":" + callerTrace.getLineNumber() + ")");
        sb.append(apiSb);
    }
    public static interface ResponseCallback{
        public void onSuccess(int statusCode, String response);
        public void onError(int statusCode, String error);
    }
    /**
     * Counter behind nextLogIndex; it is only incremented inside that synchronized method.
     */
    static int logCounter = 0;
    /**
     * Logs of requests still in flight, keyed by their index; each entry is removed when its
     * request succeeds, fails, or is refused for lack of network.
     */
    public static Map<Integer, StringBuilder> pendingLogs = new HashMap<Integer, StringBuilder>();
    /**
     * Synchronized so that concurrent callers never share an index; the first index handed out is
     * 1.
     */
    public static synchronized int nextLogIndex(){
        return ++logCounter;
    }
    public static String methodName(int method){
        switch (method){
            case Request.Method.DEPRECATED_GET_OR_POST:{
                return "DEPRECATED_GET_OR_POST";
            }
            case Request.Method.GET:{
                return "GET";
            }
            case Request.Method.POST:{
                return "POST";
            }
            case Request.Method.PUT:{
                return "PUT";
            }
            case Request.Method.DELETE:{
                return "DELETE";
            }
            case Request.Method.HEAD:{
                return "HEAD";
            }
            case Request.Method.OPTIONS:{
                return "OPTIONS";
            }
            case Request.Method.TRACE:{
                return "TRACE";
            }
            case Request.Method.PATCH:{
                return "PATCH";
            }
        }
        return "I don't know";
    }
    /**
     * Either the network check fails and the callback gets onError at once, or exactly one Volley
     * request is queued and the callback runs later from its listener. headers and params may be
     * null, in which case the Volley defaults are used.
     */
    public void sendRequest(final String url, int method, final Map<String, String> headers, final Map<String, String> params, final JSONObject rawBody, final ResponseCallback callback){
        // Captured here so that appendCallerTrace sees the frames of whoever called sendRequest.
        StackTraceElement[] StackTraceElements = Thread.currentThread().getStackTrace();
        final StringBuilder sb = new StringBuilder();
        final int logIndex = nextLogIndex();
        // One-element array so the anonymous request classes can store the parsed status and the
        // listeners can read it; it stays 200 if no response was parsed.
        final int[] statusCode = new int[]{200};
        pendingLogs.put(logIndex, sb);
        sb.append("logIndex = " + logIndex + "\n");
        appendCallerTrace(StackTraceElements, sb);
        sb.append("\n");
        sb.append("url = " + url + "\n");
        sb.append("method = " + methodName(method) + "\n");
        // When offline, the log is dropped without being written and onError gets 999013 with an
        // empty message; anything the callback throws is swallowed.
        if(!NetworkStatus.isNetworkAvailable()){
            pendingLogs.remove(logIndex);
            try {
                callback.onError(999013, "");
            }catch (Throwable e){};
            return;
        }
        if(rawBody != null){
            sb.append("rawBody = " + rawBody.toString() + "\n");
            final JsonObjectRequest jsonObjReqTemp = new JsonObjectRequest(method, url, rawBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppLog.logDebug(sb.toString());
                    pendingLogs.remove(logIndex);
                    callback.onSuccess(statusCode[0], response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    sb.append("error = " + error.getMessage());
                    AppLog.logDebug(sb.toString());
                    pendingLogs.remove(logIndex);
                    // Prefers the status carried by the error's own response; with none, it falls
                    // back to statusCode[0], which is still 200 if parseNetworkResponse never ran.
                    callback.onError(error.networkResponse != null ? error.networkResponse.statusCode : statusCode[0], error.getMessage() );
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Hands Volley a copy of the caller's map and records it in the log.
                    if(headers!=null) {
                        Map<String, String> tmp = new HashMap<String, String>();
                        tmp.putAll(headers);
                        sb.append("header = " + tmp.toString() + "\n");
                        return tmp;
                    }else{
                        return super.getHeaders();
                    }
                }
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    if(params != null) {
                        Map<String, String> tmp = new HashMap<String, String>();
                        tmp.putAll(params);
                        sb.append("param = " + tmp.toString() + "\n");
                        return tmp;
                    }else{
                        return super.getParams();
                    }
                }
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Records the code before the listeners see the result, so statusCode[0] holds
                    // it when onSuccess reads it. new String(response.data) uses the platform
                    // default charset and is used only for the log.
                    lastStatusCode = response.statusCode;
                    statusCode[0] = response.statusCode;
                    sb.append("response = " + response.statusCode + ", " + new String(response.data) + "\n");
                    return super.parseNetworkResponse(response);
                }
            };
            requestQueue.add(jsonObjReqTemp);
        }else{
            // Same flow as the JSON branch, but any body comes from getParams and the result is
            // passed to the callback as raw text.
            final StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AppLog.logDebug(sb.toString());
                    pendingLogs.remove(logIndex);
                    callback.onSuccess(statusCode[0], response );
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    sb.append("error = " + error.getMessage());
                    AppLog.logDebug(sb.toString());
                    pendingLogs.remove(logIndex);
                    callback.onError(error.networkResponse != null ? error.networkResponse.statusCode : statusCode[0], error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    if(headers!=null) {
                        Map<String, String> tmp = new HashMap<String, String>();
                        tmp.putAll(headers);
                        sb.append("header = " + tmp.toString() + "\n");
                        return tmp;
                    }else{
                        return super.getHeaders();
                    }
                }
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    if(params != null) {
                        Map<String, String> tmp = new HashMap<String, String>();
                        tmp.putAll(params);
                        sb.append("param = " + tmp.toString() + "\n");
                        return tmp;
                    }else{
                        return super.getParams();
                    }
                }
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    lastStatusCode = response.statusCode;;
                    statusCode[0] = response.statusCode;
                    sb.append("response = " + response.statusCode+ ", " + new String(response.data) + "\n");
                    return super.parseNetworkResponse(response);
                }
            };
            requestQueue.add(stringRequest);
        }
    }
}
