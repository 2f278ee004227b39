package com.galvono.karaoke.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley POST of a multipart/form-data body: the text fields of params, then each file of files
 * under its part name. While Volley builds the body (on its network thread), the progress listener
 * hears the file bytes read so far and their percentage. The reply body is delivered as text.
 */
public class MultipartRequest extends Request<String> {

    /** Upload progress: bytes of the files sent so far and the percentage (0-100). */
    public interface MultipartProgressListener {
        void transferred(long transferred, int progress);
    }

    private final String boundary = "----KaraokeBoundary" + System.currentTimeMillis();
    private final Map<String, File> files;
    private final Map<String, String> params;
    private final Response.Listener<String> listener;
    private final MultipartProgressListener progressListener;

    public MultipartRequest(String url, Map<String, File> files, Map<String, String> params,
                            Response.Listener<String> listener, Response.ErrorListener errorListener,
                            MultipartProgressListener progressListener) {
        super(Method.POST, url, errorListener);
        this.files = files;
        this.params = params;
        this.listener = listener;
        this.progressListener = progressListener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() == null) continue;
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n");
                }
            }
            if (files != null) {
                long total = 0, sent = 0;
                for (File f : files.values()) total += f.length();
                for (Map.Entry<String, File> e : files.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + e.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    try (InputStream in = new FileInputStream(e.getValue())) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sent += len;
                            if (progressListener != null) {
                                progressListener.transferred(sent, total == 0 ? 100 : (int) (sent * 100 / total));
                            }
                        }
                    }
                    write(out, "\r\n");
                }
            }
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            throw new AuthFailureError("Cannot read upload file", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (Exception e) {
            body = new String(response.data, StandardCharsets.UTF_8);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
