/*
 * Runs one MediaCodec encoder and hands its output to a shared MediaMuxerWrapper. prepare starts
 * the codec and a thread running run; frameAvailableSoon raises a drain counter under sync and
 * wakes that thread, which moves whatever output is ready to the muxer. stopRecording sets
 * requestStop, after which the thread signals end of input, drains up to the end-of-stream buffer
 * and calls release. The flags and the counter are shared between callers and the encoder thread
 * and change under sync. prepare has to come first, since only the thread it starts ever drains.
 */
package encoder;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One MediaCodec encoder feeding a track of a MediaMuxerWrapper. After prepare a thread of its own
 * collects the encoded output whenever frameAvailableSoon is called; stopRecording ends the
 * stream, writes the rest and releases the codec.
 */
public abstract class MediaEncoder implements Runnable {
    public static final String TAG = "MediaEncoder";
    /**
     * Microseconds each dequeueOutputBuffer call may wait, so 10 ms; drain(true) accepts 100 empty
     * waits, about one second.
     */
    public static final int TIMEOUT_USEC = 10000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    /**
     * Monitor guarding the flags and the drain counter, and the one run waits on.
     */
    public final Object sync = new Object();
    public final MediaMuxerWrapper muxer;
    public final MediaEncoderListener listener;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public MediaCodec mediaCodec;
    public volatile boolean isCapturing, requestStop;
    public boolean released;
    /**
     * requestDrain counts wake-ups since the thread last looked; trackIndex stays -1 until the
     * codec reports its output format.
     */
    public int requestDrain, trackIndex = -1;
    /**
     * Last timestamp written, so a later sample never goes backwards.
     */
    public long prevPresentationTimeUs;

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        this.muxer = muxer;
        this.listener = listener;
        // Registration throws IllegalArgumentException when the muxer already holds an encoder of
        // this kind, so construction fails there.
        muxer.addEncoder(this);
    }

    /** A configured, not yet started codec. */
    public abstract MediaCodec createCodec() throws IOException;

    public void prepare() throws IOException {
        MediaCodec codec = createCodec();
        // If start throws, the codec is released before the exception propagates and mediaCodec
        // stays null.
        try {
            codec.start();
        } catch (RuntimeException e) {
            codec.release();
            throw e;
        }
        // Assigned only after a successful start, so a null mediaCodec means no encoder thread was
        // started.
        mediaCodec = codec;
        new Thread(this, getClass().getSimpleName()).start();
        listener.onPrepared(this);
    }

    public void startRecording() {
        synchronized (sync) {
            isCapturing = true;
            sync.notifyAll();
        }
    }

    public void stopRecording() {
        synchronized (sync) {
            // Repeat calls return here and do nothing.
            if (requestStop) return;
            requestStop = true;
            sync.notifyAll();
        }
        // With no codec there is no thread to finish up, so release runs on the caller's thread.
        if (mediaCodec == null) release();
    }

    /** Wakes the encoder thread to collect output; false when not recording. */
    public boolean frameAvailableSoon() {
        synchronized (sync) {
            if (!isCapturing || requestStop) return false;
            // A counter rather than a flag: several calls before the thread wakes lead to one
            // drain, because run resets it to zero.
            requestDrain++;
            sync.notifyAll();
            return true;
        }
    }

    @Override
    public void run() {
        while (true) {
            synchronized (sync) {
                // Sleeps until a stop or a drain is requested; an interrupt counts as a stop.
                while (!requestStop && requestDrain == 0) {
                    try {
                        sync.wait();
                    } catch (InterruptedException e) {
                        requestStop = true;
                    }
                }
                requestDrain = 0;
            }
            // Checked after the reset, so a drain request arriving together with a stop goes
            // straight to the final drain.
            if (requestStop) break;
            drain(false);
        }
        try {
            // End of stream is signalled and waited for only if recording was started; otherwise
            // the thread goes straight to release.
            if (isCapturing) {
                signalEndOfInputStream();
                drain(true);
            }
        } catch (Exception e) {
            Log.e(TAG, "end of stream", e);
        }
        release();
    }

    /** Surface input: the codec is told directly. */
    public void signalEndOfInputStream() {
        mediaCodec.signalEndOfInputStream();
    }

    /**
     * Moves encoded output to the muxer. Without endOfStream it returns as soon as the codec has
     * nothing ready; with it, it waits (up to about a second) for the end-of-stream buffer.
     */
    public void drain(boolean endOfStream) {
        // Counts consecutive empty polls; only used when endOfStream is set.
        int idle = 0;
        while (true) {
            int index = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without endOfStream the first empty poll ends the drain; with it the 101st does,
                // about 100 × 10 ms.
                if (!endOfStream || ++idle > 100) return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(mediaCodec.getOutputFormat());
                // muxer.start returns true only once every registered encoder has added its track;
                // until then this thread waits on the muxer monitor in 100 ms slices for start's
                // notifyAll or a stop request, and an interrupt abandons the drain.
                if (!muxer.start()) {
                    synchronized (muxer) {
                        while (!muxer.isStarted() && !requestStop) {
                            try {
                                muxer.wait(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (index >= 0) {
                ByteBuffer data = mediaCodec.getOutputBuffer(index);
                // Codec config data is already part of the track format.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) bufferInfo.size = 0;
                // Skips empty samples and any that come before the track exists.
                if (bufferInfo.size > 0 && trackIndex >= 0 && data != null) {
                    // Example: previous 40000 µs and this buffer says 39500, so it is written at
                    // 40000.
                    bufferInfo.presentationTimeUs = Math.max(bufferInfo.presentationTimeUs, prevPresentationTimeUs);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                    prevPresentationTimeUs = bufferInfo.presentationTimeUs;
                }
                // The buffer goes back to the codec whether or not it was written.
                mediaCodec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    public void release() {
        synchronized (sync) {
            // Set under sync so frameAvailableSoon and drawFrame see it.
            isCapturing = false;
            released = true;
        }
        if (mediaCodec != null) {
            try {
                // A failing stop is logged and the codec is still released.
                mediaCodec.stop();
            } catch (Exception e) {
                Log.e(TAG, "release", e);
            }
            mediaCodec.release();
            mediaCodec = null;
        }
        try {
            // A throwing listener is logged so muxer.stop still counts this encoder.
            listener.onStopped(this);
        } catch (Exception e) {
            Log.e(TAG, "onStopped", e);
        }
        // Each release counts once in muxer.stop, and the last encoder's count closes the file.
        muxer.stop();
    }
}
