/*
 * Wraps an Apache multipart entity so that writing its body reports progress. writeTo puts a
 * CountingOutputStream between the entity and the real stream. Each write goes through to the real
 * stream first, then adds its length to a running total and passes that total to the listener. For
 * example, writes of 100 and then 50 bytes report 100 and then 150.
 */
package com.galvono.karaoke.karaoke_sdk;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntityApp extends MultipartEntity {

    public static interface ProgressListener {
        void transferred(long num);
    }

    public static class CountingOutputStream extends FilterOutputStream {
        public final ProgressListener listener;
        public long transferred;

        public CountingOutputStream(final OutputStream out,
                                    final ProgressListener listener) {
            super(out);
            this.listener = listener;
            transferred = 0;
        }

        /**
         * Overriding the array write sends the whole chunk at once and counts it once, instead of
         * FilterOutputStream's default of one write(int) call per byte.
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            // The listener is called on every write, so it must not be null.
            listener.transferred(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            listener.transferred(transferred);
        }
    }

    public final ProgressListener listener;

    public AndroidMultiPartEntityApp(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public AndroidMultiPartEntityApp(final HttpMultipartMode mode,
                                     final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public AndroidMultiPartEntityApp(HttpMultipartMode mode, String boundary, Charset charset,
                                     final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new counter is created for each call, so every write of the body starts counting from
        // 0.
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

}
