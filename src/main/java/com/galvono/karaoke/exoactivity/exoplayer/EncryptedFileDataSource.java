package com.galvono.karaoke.exoactivity.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Reads a local file through a decrypting Cipher, keeps a count of remaining bytes and reports
 * transfers to an optional listener.
 */
public final class EncryptedFileDataSource implements DataSource {

    public static final class EncryptedFileDataSourceException extends IOException {

        public EncryptedFileDataSourceException(IOException cause) {
            super(cause);
        }

    }

    public TransferListener mTransferListener;
    public DataSpec mDataSpec;
    public Cipher mCipher;

    public boolean mOpened;
    public long mBytesRemaining;
    public Uri mUri;
    public StreamingCipherInputStream mInputStream;

    public EncryptedFileDataSource(Cipher cipher, TransferListener listener) {
        mCipher = cipher;
        mTransferListener = listener;
    }

    /**
     * Uses the requested length when given; otherwise it uses available() from the underlying file
     * stream. Integer.MAX_VALUE is treated as unknown length.
     */
    private void computeBytesRemaining(DataSpec dataSpec) throws IOException {

        if(dataSpec.length != C.LENGTH_UNSET) {

            mBytesRemaining = dataSpec.length;
        } else {

            // Must run before the skip, as the cipher stream reads ahead from the file; the start
            // position is then subtracted so only bytes after it are counted.
            mBytesRemaining = mInputStream.available();

            if(mBytesRemaining == Integer.MAX_VALUE) {

                mBytesRemaining = C.LENGTH_UNSET;
            } else {

                mBytesRemaining -= dataSpec.position;
            }

        }

    }

    /**
     * Caps a read at the remaining count. Example: 100 bytes remaining and 4096 requested gives
     * 100.
     */
    private int getBytesToRead(int readLength) {

        if(mBytesRemaining == C.LENGTH_UNSET) {

            return readLength;
        }

        return (int) Math.min(mBytesRemaining, readLength);
    }


    /**
     * Sets stream up for reading
     * @throws FileNotFoundException
     */
    private void setupInputStream() throws FileNotFoundException {

        // Takes the URI path as a file path, so only file URIs can be opened.
        File file = new File(mUri.getPath());
        FileInputStream input = new FileInputStream(file);
        mInputStream = new StreamingCipherInputStream(input, mCipher);

    }


    private void skipToPosition(DataSpec dataSpec) throws IOException {

        // Skip till position, as CipherInputStream does not allow skipping
        mInputStream.forceSkip(dataSpec.position);
    }

    @Override
    public void close() throws EncryptedFileDataSourceException {
        // The stream reference is cleared and onTransferEnd is sent even if close throws.
        mUri = null;

        try {

            if(mInputStream != null) {

                mInputStream.close();

            }

        } catch(IOException e) {

            throw new EncryptedFileDataSourceException(e);
        } finally {

            mInputStream = null;

            if(mOpened) {

                mOpened = false;

                if(mTransferListener != null) {

                    mTransferListener.onTransferEnd(this, mDataSpec, false);
                }

            }

        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        if (mTransferListener == null) mTransferListener = transferListener;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public long open(DataSpec dataSpec) throws EncryptedFileDataSourceException {

        // if opened don't reopen it
        if(mOpened) {

            return mBytesRemaining;
        }

        mUri = dataSpec.uri;
        mDataSpec = dataSpec;

        try {

            // Order matters: open the stream, compute what remains, then skip to the position.
            setupInputStream();
            computeBytesRemaining(dataSpec);
            skipToPosition(dataSpec);
        } catch(IOException e) {

            throw new EncryptedFileDataSourceException(e);
        }

        // The source is marked open only after setup succeeds, so a failed open never triggers
        // onTransferEnd on close.
        mOpened = true;

        if(mTransferListener != null) {

            mTransferListener.onTransferStart(this, dataSpec, false);
        }

        return mBytesRemaining;
    }


    @Override
    public int read(byte[] buffer, int offset, int readLength) throws EncryptedFileDataSourceException {

        // Nothing requested, so nothing to read
        if(readLength == 0) {

            return 0;
        }

        // Is there any data left to read?
        if(mBytesRemaining == 0) {

            return C.RESULT_END_OF_INPUT;
        }

        int bytesRead = 0;
        int bytesToRead = getBytesToRead(readLength);

        try {

            bytesRead = mInputStream.read(buffer, offset, bytesToRead);

        } catch(IOException e) {

            throw new EncryptedFileDataSourceException(e);
        }

        if(bytesRead == -1) {

            // Hitting the end early is an error only for a requested length. A length taken from
            // available() counts the encrypted file, whose padding makes it longer than the audio.
            if(mBytesRemaining != C.LENGTH_UNSET && mDataSpec.length != C.LENGTH_UNSET) {

                throw new EncryptedFileDataSourceException(new EOFException());
            }

            return C.RESULT_END_OF_INPUT;
        }

        if(mBytesRemaining != C.LENGTH_UNSET) {

            mBytesRemaining -= bytesRead;
        }

        if(mTransferListener != null) {

            mTransferListener.onBytesTransferred(this, mDataSpec, false, bytesRead);
        }

        return bytesRead;
    }

    /**
     * Custom implementation of CipherInputStream fixes the issue of not checking remaining bytes count correctly.
     * It also supports skipping bytes.
     */
    public class StreamingCipherInputStream extends CipherInputStream {

        /**
         * The file stream is kept so available() can report from it directly.
         */
        public InputStream mUpstream;

        public StreamingCipherInputStream(InputStream is, Cipher cipher) {

            super(is, cipher);
            mUpstream = is;
        }

        @Override
        public int available() throws IOException {

            return mUpstream.available();
        }


        /**
         * skip() may return 0 before the end, so it falls back to reading one byte at a time.
         * Returns C.RESULT_END_OF_INPUT if the stream ends before byteCount bytes.
         */
        public long forceSkip(long byteCount) throws IOException {

            long skipped = 0;

            while(skipped < byteCount) {

                long skippedByUpstream = this.skip(byteCount - skipped);

                if(skippedByUpstream == 0) {

                    // Try reading one byte, this will cause cipher read and return -1 if it is end of stream
                    if(this.read() == C.RESULT_END_OF_INPUT) {

                        return C.RESULT_END_OF_INPUT;
                    }

                    skippedByUpstream = 1;
                }

                skipped += skippedByUpstream;
            }

            return skipped;
        }


        @Override
        public int read(byte[] b, int off, int len) throws IOException {

            return super.read(b, off, len);
        }
    }

}
