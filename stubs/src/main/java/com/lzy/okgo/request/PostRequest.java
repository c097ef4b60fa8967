/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry here: a small working
 * replacement on OkHttp 3.12. A POST request; its parameters are sent form-encoded, and the
 * callback's uploadProgress follows the body as it is written.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Sends the parameters form-encoded and posts uploadProgress after every chunk written, with no
 * refresh interval. A body of unknown length reports 1. Unlike OkGo, this class has no JSON,
 * string, file or multipart body, and it puts no parameters in the query.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder newRequestBuilder(AbsCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(url)
                .post(new ProgressRequestBody<>(form.build(), callback));
    }

    /** Passes the body through and reports how much of it has been written. */
    private static class ProgressRequestBody<T> extends RequestBody {
        private final RequestBody delegate;
        private final AbsCallback<T> callback;

        ProgressRequestBody(RequestBody delegate, AbsCallback<T> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final Progress progress = new Progress(total > 0 ? (float) written / total : 1f, null);
                    OkGo.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.uploadProgress(progress);
                        }
                    });
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
