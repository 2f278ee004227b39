// Stand-in for the Fast Android Networking library's request: not served by the registry here.
// A multipart upload sent through the served OkHttp client; progress and the answer (a JSON
// object, or an ANError) are handed to the listeners on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final MultiPartBuilder b;
    private UploadProgressListener progressListener;

    private ANRequest(MultiPartBuilder builder) {
        b = builder;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : b.params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : b.files.entrySet()) {
            File f = e.getValue();
            String type = URLConnection.guessContentTypeFromName(f.getName());
            body.addFormDataPart(e.getKey(), f.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f));
        }
        Request request = new Request.Builder().url(b.url).tag(b.tag).post(new ProgressBody(body.build())).build();
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ANError error = null;
                JSONObject json = null;
                try (ResponseBody rb = response.body()) {
                    String text = rb != null ? rb.string() : "";
                    if (!response.isSuccessful()) error = new ANError(response.code(), text);
                    else json = new JSONObject(text);
                } catch (IOException | JSONException e) {
                    error = new ANError(e);
                }
                final ANError err = error;
                final JSONObject answer = json;
                MAIN.post(() -> {
                    if (err != null) listener.onError(err);
                    else listener.onResponse(answer);
                });
            }
        });
    }

    /** Counts the bytes written to the connection and reports each whole percent. */
    private class ProgressBody extends RequestBody {
        private final RequestBody delegate;

        ProgressBody(RequestBody delegate) {
            this.delegate = delegate;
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
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written, lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long percent = total > 0 ? written * 100 / total : -1;
                    final UploadProgressListener l = progressListener;
                    if (l != null && total > 0 && percent != lastPercent) {
                        lastPercent = percent;
                        final long done = written;
                        MAIN.post(() -> l.onProgress(done, total));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    public static class MultiPartBuilder {
        private final String url;
        private final Map<String, File> files = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private Object tag;

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartFile(Map<String, File> multiPartFiles) {
            if (multiPartFiles != null) files.putAll(multiPartFiles);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> multiPartParams) {
            if (multiPartParams != null) params.putAll(multiPartParams);
            return this;
        }

        public MultiPartBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored in this stub, unlike the library, which uses it to order
         * requests on its executor.
         */
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
