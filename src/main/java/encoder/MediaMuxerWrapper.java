package encoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes one MP4 file from a video and an audio encoder. The encoders add themselves when they
 * are constructed; the file starts once every encoder has its track and is closed by the last
 * encoder to finish.
 */
public class MediaMuxerWrapper {
    public static final String TAG = "MediaMuxerWrapper";
    public final String outputPath;
    public final MediaMuxer mediaMuxer;
    public MediaEncoder videoEncoder, audioEncoder;
    public int encoderCount, startedCount, stoppedCount;
    public boolean isStarted;

    public MediaMuxerWrapper(Context context, String outputPath) throws IOException {
        this.outputPath = outputPath;
        mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void prepare() throws IOException {
        if (videoEncoder != null) videoEncoder.prepare();
        if (audioEncoder != null) audioEncoder.prepare();
    }

    public void startRecording() {
        if (videoEncoder != null) videoEncoder.startRecording();
        if (audioEncoder != null) audioEncoder.startRecording();
    }

    /** The encoders finish on their own threads; the file is complete once both have stopped. */
    public void stopRecording() {
        if (videoEncoder != null) videoEncoder.stopRecording();
        videoEncoder = null;
        if (audioEncoder != null) audioEncoder.stopRecording();
        audioEncoder = null;
    }

    public synchronized boolean isStarted() {
        return isStarted;
    }

    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder && videoEncoder == null) videoEncoder = encoder;
        else if (encoder instanceof MediaAudioEncoder && audioEncoder == null) audioEncoder = encoder;
        else throw new IllegalArgumentException("Encoder already added or of unknown kind");
        encoderCount++;
    }

    synchronized int addTrack(MediaFormat format) {
        if (isStarted) throw new IllegalStateException("Muxer already started");
        return mediaMuxer.addTrack(format);
    }

    /** Called by each encoder once its track is added; true when the file has started. */
    synchronized boolean start() {
        if (++startedCount == encoderCount) {
            mediaMuxer.start();
            isStarted = true;
            notifyAll();
        }
        return isStarted;
    }

    /** Called by each encoder when it has finished; the last one closes the file. */
    synchronized void stop() {
        if (++stoppedCount < encoderCount) return;
        try {
            if (isStarted) mediaMuxer.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG, "stop: " + outputPath, e);
        }
        mediaMuxer.release();
        isStarted = false;
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (isStarted) mediaMuxer.writeSampleData(trackIndex, data, info);
    }
}
