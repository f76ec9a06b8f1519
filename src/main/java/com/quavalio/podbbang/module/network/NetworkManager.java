/*
 * Holds one process-wide object that owns a Volley request queue with a disk cache and a default
 * User-Agent header, and offers two ways to POST. postAsync hands the work to ApiRequestSender on
 * that queue and reports through a callback. postSync performs a blocking HttpURLConnection call
 * and returns the response stream together with the final URL. getInstance sets up the headers and
 * starts the queue before returning the instance, so both calls rely on going through getInstance.
 */
package com.quavalio.podbbang.module.network;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.quavalio.podbbang.PbApplication;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import log.AppLog;

public class NetworkManager {
	private static NetworkManager instance = null;
	/**
	 * Cache limit in kilobytes; initRequestQueue multiplies it by 1024, so 1024 gives a cache of
	 * 1,048,576 bytes.
	 */
	private static int cacheSizeKb = 1024;
	private Context context = PbApplication.getAppContext();
	RequestQueue requestQueue;
    HashMap<String, String> defaultHeaders = null;
    /**
     * Alternating name and value entries that initDefaultHeaders reads in pairs; the length must
     * be even.
     */
    String[] defaultHeaderPairs = new String[]{
        "User-Agent", "Podbbang"
    };
	/**
	 * Creation and both init calls run inside the class lock, so no caller can get a half-built
	 * instance.
	 */
	public static NetworkManager getInstance() {
		synchronized (NetworkManager.class) {
			if (instance == null) {
				instance = new NetworkManager();
				instance.initDefaultHeaders();
				instance.initRequestQueue();
			}
		}
		return instance;
	}
    public void initRequestQueue(){
        AppLog.logDebug("NetworkMessageManager -> initRequestQueue :: quere init");
        Cache cache = new DiskBasedCache(context.getCacheDir(), cacheSizeKb * 1024);
        Network network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, network);
        // The queue does nothing until it is started; requests added after this are dispatched by
        // its own threads.
        requestQueue.start();
        AppLog.logDebug("NetworkMessageManager -> initRequestQueue :: quere init done");
    }
    public void postAsync(final String url, final HashMap<String, String> headers, final HashMap<String, String> params, JSONObject rawBody, ApiRequestSender.ResponseCallback callback){
        // When headers is not null it replaces the defaults completely instead of merging with
        // them, so passing a map drops User-Agent unless the map contains one.
        new ApiRequestSender(context, requestQueue).sendRequest(url, Request.Method.POST, headers==null ? defaultHeaders : headers, params, rawBody, callback);
    }
    public class HttpResponse{
        InputStream content = null;
        String url = null;
        public InputStream getContent(){
            return content;
        }
        public String getUrl(){
            return url;
        }
        public void setContent(InputStream content){
            this.content = content;
        }
        public void setUrl(String url){
            this.url = url;
        }
    }
    /**
     * Blocking POST that returns the response body stream and the connection's final URL. It
     * returns null if anything throws, including an HTTP error status that makes getInputStream
     * fail. On success the connection stays open and the caller owns the returned stream.
     */
    public HttpResponse postSync(final String url, final HashMap<String, String> headers, final HashMap<String, String> params, JSONObject rawBody){
        HttpURLConnection httpcon = null;
        OutputStreamWriter writer = null;
        try {
            httpcon = (HttpURLConnection)(new URL(url).openConnection());
            httpcon.setRequestMethod("POST");
            if(defaultHeaders!=null) {
                for (String key : defaultHeaders.keySet()) {
                    try {
                        httpcon.setRequestProperty(key, defaultHeaders.get(key));
                    }catch (Throwable e){}
                }
            }
            // Applied after the defaults, so a caller header with the same name replaces the
            // default value.
            if(headers!=null) {
                for (String key : headers.keySet()) {
                    try {
                        httpcon.setRequestProperty(key, headers.get(key));
                    }catch (Throwable e){}
                }
            }
            // Builds a UTF-8 form-encoded body; for params {q: "a b"} it yields "q=a+b", and a
            // null value is sent as an empty string.
            String formBody = null;
            if(params!=null){
                StringBuilder form = new StringBuilder();
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if(form.length()>0) form.append('&');
                    form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value==null ? "" : value, "UTF-8"));
                }
                formBody = form.toString();
            }
            // A JSON body takes precedence: when rawBody is set, params are encoded but not sent.
            if(rawBody!=null) {
                httpcon.setDoOutput(true);
                writer = new OutputStreamWriter(httpcon.getOutputStream());
                writer.write(rawBody.toString());
                writer.flush();
            }else if(formBody!=null){
                httpcon.setDoOutput(true);
                if(httpcon.getRequestProperty("Content-Type")==null) httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                writer = new OutputStreamWriter(httpcon.getOutputStream());
                writer.write(formBody);
                writer.flush();
            }
            httpcon.setDoInput(true);
            // Forces the request to be sent and the status to be read before the stream and URL
            // are taken.
            httpcon.getResponseCode();
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setContent(httpcon.getInputStream());
            httpResponse.setUrl(httpcon.getURL().toString());
            // writer is null when no body was written, so close throws and the empty catch absorbs
            // it.
            try{
                writer.close();
            }catch (Throwable e){}
            return httpResponse;
        }catch (Throwable e){
            // On failure the writer and error stream are closed and the connection is released
            // before null is returned.
            try{
                writer.close();
            }catch (Throwable e1){}
            if(httpcon!=null){
                try{
                    InputStream errorStream = httpcon.getErrorStream();
                    if(errorStream!=null) errorStream.close();
                }catch (Throwable e2){}
                httpcon.disconnect();
            }
        }
        return null;
    }
    /**
     * Fills defaultHeaders from the pair array, reusing any existing map; calling it again
     * overwrites the same keys.
     */
    public void initDefaultHeaders(){
        if(defaultHeaders == null) {
            defaultHeaders = new HashMap<String, String>();
        }
        int index=0;
        while(index<defaultHeaderPairs.length){
            defaultHeaders.put( defaultHeaderPairs[index], defaultHeaderPairs[index+1]);
            index+=2;
        }
    }
}
