// Stand-in for okhttputils (not served by any registry): one built request, ready to run with a callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * The library's RequestCall also takes per-call read, write and connect timeouts and offers
 * cancel(); this stub has none of these, so a call is cancelled only through
 * OkHttpUtils.cancelTag.
 */
public class RequestCall {
    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final List<PostFormBuilder.FileInput> files;

    private RequestCall(String method, String url, Object tag, Map<String, String> headers,
                        Map<String, String> params, List<PostFormBuilder.FileInput> files) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;
        this.files = files;
    }

    public static RequestCall get(String url, Object tag, Map<String, String> headers, Map<String, String> params) {
        return new RequestCall("GET", url, tag, headers, params, new ArrayList<PostFormBuilder.FileInput>());
    }

    public static RequestCall postForm(String url, Object tag, Map<String, String> headers, Map<String, String> params,
                                       List<PostFormBuilder.FileInput> files) {
        return new RequestCall("POST", url, tag, headers, params, files);
    }

    /**
     * Always 0 in this stub, while the library returns the id given to the builder, so callbacks
     * cannot tell calls apart by id.
     */
    public int getId() {
        return 0;
    }

    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }

    /** Builds the OkHttp request; a bad url throws here and reaches the callback as a "-100" error. */
    public Request generateRequest(final Callback callback) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if ("GET".equals(method)) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            for (PostFormBuilder.FileInput input : files) {
                RequestBody fileBody = RequestBody.create(input.file, MediaType.parse(guessMimeType(input.filename)));
                multipart.addFormDataPart(input.key, input.filename, fileBody);
            }
            body = callback == null ? multipart.build() : new ProgressRequestBody(multipart.build(), callback);
        }
        return builder.url(url).post(body).build();
    }

    private static String guessMimeType(String name) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = name == null ? null : fileNameMap.getContentTypeFor(name);
        return type == null ? "application/octet-stream" : type;
    }

    /** Reports upload progress of a multipart body to the callback's inProgress on the main thread. */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback callback;

        ProgressRequestBody(RequestBody delegate, Callback callback) {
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
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Upload progress is sent only when the length is known and the whole percent
                    // changes, and always with id 0; the library's counting body reports every
                    // write with the call's id.
                    if (total > 0) {
                        final float progress = written * 1.0f / total;
                        int percent = (int) (progress * 100);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            OkHttpUtils.getInstance().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    callback.inProgress(progress, total, 0);
                                }
                            });
                        }
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
