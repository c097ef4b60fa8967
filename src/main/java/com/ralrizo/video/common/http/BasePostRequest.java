/*
 * Builds one OkGo POST request when the object is constructed, using the URL the subclass returns
 * from getUrl(). The setters forward headers, form parameters, cache settings and a tag onto that
 * same request. execute then copies the app-wide common headers onto it and hands it to OkGo with
 * the caller's callback, so all customisation has to happen before execute.
 */
package com.ralrizo.video.common.http;

import com.ralrizo.video.device.CommonHeadersManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.Iterator;
import java.util.Map;

public abstract class BasePostRequest {

    private PostRequest request;

    public BasePostRequest(){
        // getUrl() runs here, before a subclass's own fields are initialised, so its result must
        // not depend on them.
        request = OkGo.post(getUrl());

    }

    public abstract String getUrl();

    public void addHeader(String headName, String headValue) {

        request.headers(headName, headValue);
    }
    public void setCacheKey(String cacheKey){
        request.cacheKey(cacheKey);
    }
    public void setCacheMode(CacheMode cacheMode){

        request.cacheMode(cacheMode);
    }
    public void setCachePolicy(CachePolicy policy){
        request.cachePolicy(policy);
    }

    public void addParam(String paramName, String paramValue) {
        request.params(paramName, paramValue);
    }

    public void setTag(String tag){
        request.tag(tag);
    }

    public void execute(AbsCallback callback){

        // Common headers are read at send time, and each one is copied in its own try so that one
        // failing entry does not stop the rest.
        Map<String, String> headers = CommonHeadersManager.getInstance().getHeaders();
        if(headers != null){
            Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                try {
                    request.headers(entry.getKey(), entry.getValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        request.execute(callback);
    }
}
