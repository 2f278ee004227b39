/*
 * Feeds one AAC encoder from the microphone on its own thread. createCodec sets up the encoder,
 * and startRecording starts the thread that runs recordAudio. recordAudio reads 2048-byte PCM
 * chunks, passes each to encode and adds its samples to the level sum until isCapturing,
 * requestStop or a read error ends the loop. signalEndOfInputStream waits up to one second for
 * that thread before queuing the end-of-stream buffer, so the last chunks go first when the loop
 * has ended by then.
 */
package encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone (44.1 kHz mono PCM) and encodes it to AAC. While recording it also
 * reports the voice level every 100 ms to the AmpliturePassingInterface, on the main thread: the
 * level is 10 * log10 of the RMS of the 16-bit samples, so silence stays below about 15, normal
 * singing lies around 27 to 38 and full scale reaches 45.
 */
public class MediaAudioEncoder extends MediaEncoder {
    public static final String MIME_TYPE = "audio/mp4a-latm";
    /**
     * One read is 1024 16-bit samples, which is 2048 bytes or about 23 ms of audio at 44.1 kHz.
     */
    public static final int SAMPLE_RATE = 44100, BIT_RATE = 64000, SAMPLES_PER_FRAME = 1024, LEVEL_INTERVAL_MS = 100;

    public interface AmpliturePassingInterface {
        void sendAmplitude(double value);
    }

    public final AmpliturePassingInterface amplitudeListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Thread audioThread;

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, AmpliturePassingInterface amplitudeListener) {
        super(muxer, listener);
        this.amplitudeListener = amplitudeListener;
    }

    @Override
    public MediaCodec createCodec() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        MediaCodec codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }

    @Override
    public void startRecording() {
        super.startRecording();
        audioThread = new Thread(new Runnable() {
            public void run() {
                recordAudio();
            }
        }, "AudioRecording");
        audioThread.start();
    }

    /** Runs on the audio thread until recording stops. */
    public void recordAudio() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        int bytes = SAMPLES_PER_FRAME * 2;
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, bytes) * 4);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) return;
            record.startRecording();
            ByteBuffer buffer = ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
            double sumOfSquares = 0;
            int samples = 0;
            long lastLevel = SystemClock.elapsedRealtime();
            while (isCapturing && !requestStop) {
                buffer.clear();
                int read = record.read(buffer, bytes);
                // A negative read is an AudioRecord error code and ends recording; a read of zero
                // bytes waits 5 ms and tries again.
                if (read < 0) break;
                if (read == 0) {
                    SystemClock.sleep(5);
                    continue;
                }
                // The i + 1 < read test skips a trailing odd byte, and getShort with an index
                // leaves the buffer position alone.
                for (int i = 0; i + 1 < read; i += 2) {
                    double sample = buffer.getShort(i);
                    sumOfSquares += sample * sample;
                }
                samples += read / 2;
                // Limits the buffer to the bytes just read, so encode copies only real audio.
                buffer.position(0).limit(read);
                // The timestamp is the current monotonic time in microseconds.
                encode(buffer, read, System.nanoTime() / 1000);
                frameAvailableSoon();
                long now = SystemClock.elapsedRealtime();
                if (now - lastLevel >= LEVEL_INTERVAL_MS && samples > 0) {
                    double rms = Math.sqrt(sumOfSquares / samples);
                    // For example, an RMS of 1000 gives 10 * log10(1000) = 30; an RMS below 1
                    // gives 0 instead of a negative or infinite log.
                    final double level = rms < 1 ? 0 : 10 * Math.log10(rms);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (amplitudeListener != null) amplitudeListener.sendAmplitude(level);
                        }
                    });
                    // Resetting makes each report cover only the samples since the previous one.
                    sumOfSquares = 0;
                    samples = 0;
                    lastLevel = now;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "recordAudio", e);
        } finally {
            if (record != null) {
                try {
                    // stop throws IllegalStateException when the recorder never started, as after
                    // the early return for an uninitialized recorder.
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
        }
    }

    /** Queues PCM data; a chunk is dropped when the codec has no free input buffer in time. */
    public void encode(ByteBuffer data, int length, long presentationTimeUs) {
        int index = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
        if (index < 0) return;
        ByteBuffer input = mediaCodec.getInputBuffer(index);
        input.clear();
        // A chunk larger than the input buffer is cut to fit, and the rest is not queued.
        int size = Math.min(length, input.remaining());
        // Moving the limit makes put copy exactly size bytes.
        data.limit(data.position() + size);
        input.put(data);
        mediaCodec.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
    }

    /** Waits for the audio thread to finish, then queues an empty end-of-stream buffer. */
    @Override
    public void signalEndOfInputStream() {
        try {
            // join waits at most one second, and an interrupt skips the wait.
            if (audioThread != null) audioThread.join(1000);
        } catch (InterruptedException ignored) {
        }
        // Makes up to 100 attempts and calls drain(false) after each miss; if all fail, no
        // end-of-stream buffer is queued.
        for (int i = 0; i < 100; i++) {
            int index = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (index >= 0) {
                // Math.max keeps this timestamp from falling below prevPresentationTimeUs.
                mediaCodec.queueInputBuffer(index, 0, 0, Math.max(System.nanoTime() / 1000, prevPresentationTimeUs), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return;
            }
            drain(false);
        }
    }
}
