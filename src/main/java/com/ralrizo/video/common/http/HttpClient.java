/*
 * Wraps one process-wide OkHttpClient and offers blocking GET and form-encoded POST calls, with
 * getInstance creating the single instance on first use. post merges the device's common headers
 * into the caller's header map before sending. Both methods block the calling thread, so
 * HttpRequest calls post from a background thread.
 */
package com.ralrizo.video.common.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.ralrizo.video.device.CommonHeadersManager;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static HttpClient instance;

    OkHttpClient client = new OkHttpClient().newBuilder()
        .followRedirects(true)
        .followRedirects(true)
        .build();

    private HttpClient() {

    }

    public static HttpClient getInstance() {

        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    public String get(String url) throws IOException{

        Request request = new Request.Builder()
                .url(url)
                .build();

        // execute blocks until the response arrives.
        Response response = client.newCall(request).execute();
        // Non-2xx throws here, unlike post, which returns an empty body.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        String result = response.body().string();
        // The body is also printed to standard output.
        System.out.print(result);


        return result;
    }

    public String post(String url, HashMap<String, String> headers, HashMap<String, String> params) throws Exception{

        FormBody.Builder formBuilder = new FormBody.Builder();

        // Each key becomes a form field with its value, and a failure on one entry is printed and
        // skipped.
        Iterator it = params.keySet().iterator();

        while (it.hasNext()) {
            try {
                Object key = it.next();
                formBuilder.add((String)key, params.get(key));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        FormBody formBody = formBuilder.build();

        Map<String, String> commonHeaders = CommonHeadersManager.getInstance().getHeaders();
        // Common headers are merged only when the caller passed a header map. put overwrites a
        // caller header of the same name, and the merged entries stay in the caller's map after
        // the call.
        if(headers != null && commonHeaders != null){
            Iterator<Map.Entry<String, String>> iter = commonHeaders.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();

                try {
                    headers.put(entry.getKey(), entry.getValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        Headers httpHeader = Headers.of(headers);

        Request request = new Request.Builder()
                .url(url)
                .headers(httpHeader)
                .post(formBody)
                .build();

        Response response = client.newCall(request).execute();
        // Only a 2xx code counts as success here. Any other code closes the response and yields an
        // empty string instead of an exception.
        if (response.isSuccessful()) {
            return response.body().string();
        }else{
            response.close();
            return "";
        }
    }
}
