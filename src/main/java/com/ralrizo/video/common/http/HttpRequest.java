/*
 * Base for API calls that post form parameters through HttpClient and turn the JSON reply into a
 * BaseEntityData envelope. execute runs doRequest on a new thread and parses both the envelope and
 * the subclass's "data" payload through parseResponse on that thread. It then delivers the result
 * to the ResponseCallback on the Android main thread. Headers and params build up in fields, so
 * addHeader and addParam must be called before execute.
 */
package com.ralrizo.video.common.http;

import com.ralrizo.video.R;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.login.social.SocialPlatform;
import com.ralrizo.video.share.UmengUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observer;

public abstract class HttpRequest<T> {

    private static final String TAG = HttpRequest.class.getSimpleName();

    String url;
    protected HashMap<String, String> headers = new HashMap<String, String>();
    protected HashMap<String, String> params = new HashMap<String, String>();

    public HttpRequest() {
        // getUrl runs here before the subclass's fields are initialised.
        url = getUrl();
    }

    public abstract String getUrl();

    /**
     * Receives the raw text of the "data" field of a successful response and returns the typed
     * payload that is stored in BaseEntityData.data.
     */
    public abstract T parseResponse(String jsonBody);

    public void addParam(String paramName, String paramValue) {
        params.put(paramName, paramValue);
    }

    public void addHeader(String headName, String headValue) {
        headers.put(headName, headValue);
    }

    public void execute(final ResponseCallback callback) {

        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {

            @Override
            public void call(rx.Subscriber<? super String> subscriber) {
                String response = "";
                try {
                    // Uses HttpClient.post unless a subclass overrides doRequest.
                    response = doRequest(getUrl(), headers, params);

                    subscriber.onNext(response);
                } catch (Exception e) {

                    e.printStackTrace();
                    // On failure the exception message is emitted in place of a body. It therefore
                    // goes through the parsing step below instead of reaching the subscriber's
                    // onError. The failure is also reported through CrashReport and UmengUtil.
                    subscriber.onNext(e.getMessage());
                    CrashReport.postCatchedException(e);

                    UmengUtil.reportNetHttpError(AppUtils.getContext(), getUrl(), e.getMessage(), response);

                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.newThread()).map(new rx.functions.Func1<String, BaseEntityData>() {
            @Override
            public BaseEntityData call(String jsonBody) {
                BaseEntityData baseEntityData = new BaseEntityData();
                try {

                    // The whole body is first parsed as the envelope to read status and message.
                    baseEntityData = JsonUtils.fromJson(jsonBody, BaseEntityData.class);

                    if (null != baseEntityData) {

                        baseEntityData.jsonData = jsonBody;
                        baseEntityData.requestUrl = getUrl();

                        int code = baseEntityData.status;
                        if (code == StatusCodes.OK) {
                            // The body is parsed a second time as a JSONObject only to pull out
                            // "data". For a body whose status equals StatusCodes.OK and whose data
                            // is {"id":1}, optString returns the text {"id":1}, which
                            // parseResponse then converts.
                            JSONObject resObj = new JSONObject(jsonBody);
                            if (resObj.has("data")) {

                                String dataJson = resObj.optString("data");
                                baseEntityData.data = parseResponse(dataJson);
                            }
                        }
                    } else {

                        // A null envelope becomes status -1 with the generic request-failure
                        // message, so handleData reports an error.
                        baseEntityData = new BaseEntityData();
                        baseEntityData.jsonData = jsonBody;
                        baseEntityData.requestUrl = getUrl();
                        baseEntityData.status = -1;
                        baseEntityData.message = AppUtils.getString(R.string.request_url_fail);
                    }
                } catch (Exception e) {

                    // Parse errors, including ones thrown by parseResponse, also end as status -1,
                    // with the raw body kept in jsonData.
                    if (null == baseEntityData)
                        baseEntityData = new BaseEntityData();
                    baseEntityData.jsonData = jsonBody;
                    baseEntityData.requestUrl = getUrl();
                    baseEntityData.status = -1;
                    baseEntityData.message = AppUtils.getString(R.string.request_url_fail);

                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }

                return baseEntityData;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

            void handleData(BaseEntityData baseEntityData) {

                if (null == baseEntityData) {

                    callback.onError(-1, AppUtils.getString(R.string.request_url_fail));
                } else {
                    if (baseEntityData.status == StatusCodes.OK) {
                        try {

                            // An OK response without a payload still counts as success, and the
                            // callback receives the Integer 0 in place of data.
                            if (baseEntityData.data == null) {
                                callback.onSuccess(0);
                            } else {

                                callback.onSuccess(baseEntityData.data);
                            }
                        } catch (Exception e) {

                            // An exception thrown inside the callback's onSuccess is turned into
                            // an onError call on the same callback.
                            callback.onError(-1, AppUtils.getString(R.string.request_url_fail));
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                    } else {

                        callback.onError(baseEntityData.status, baseEntityData.message);
                    }

                    // The RELOGIN status posts a SocialPlatform event on the default EventBus
                    // after the callback has already run.
                    if(baseEntityData.status == StatusCodes.RELOGIN){
                        org.greenrobot.eventbus.EventBus.getDefault().post(new SocialPlatform());
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                CrashReport.postCatchedException(error);

                UmengUtil.reportNetHttpError(AppUtils.getContext(), getUrl(), error.getMessage(), "onError");
            }

            @Override
            public void onNext(Object data) {

                handleData((BaseEntityData) data);
            }

        });
    }

    /**
     * An overridable hook that performs the blocking network call on the background thread started
     * by execute.
     */
    public String doRequest(String url, HashMap<String, String> headers, HashMap<String, String> params) throws Exception {
        return HttpClient.getInstance().post(url, headers, params);
    }

}
