/*
 * Feeds the camera picture to an H.264 codec through a surface rather than byte buffers.
 * createCodec sets the codec up for surface input and keeps its input surface. The view's GL
 * thread calls drawFrame, which wraps that surface in an EGL window surface on first use, draws
 * into it with a Drawer built from this encoder's effect, stamps and swaps the frame, and wakes
 * the drain thread. release stops the codec through the base class and queues cleanup of the EGL
 * surface and shader program on the GL thread.
 */
package encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import glutils.CameraGLView;
import glutils.EffectInterface;

import java.io.IOException;

/**
 * Encodes the camera picture to H.264 through the codec's input surface. The CameraGLView it is
 * set on calls drawFrame on its GL thread for every camera frame; the frame is drawn there, with
 * this encoder's effect, into a window surface on the codec's input surface.
 */
public class MediaVideoEncoder extends MediaEncoder {
    public static final String MIME_TYPE = "video/avc";
    /**
     * Used both in the bitrate and as the codec's frame rate.
     */
    public static final int FRAME_RATE = 25;
    public static final float BITS_PER_PIXEL = 0.25f;
    public final int width, height;
    public final EffectInterface effect;
    public final CameraGLView view;
    public Surface inputSurface;
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
    /**
     * The EGL context the drawer's program was built in.
     */
    public EGLContext drawerContext;
    public CameraGLView.Drawer drawer;

    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height, EffectInterface effect, CameraGLView view) {
        super(muxer, listener);
        this.width = width;
        this.height = height;
        this.effect = effect;
        this.view = view;
    }

    @Override
    public MediaCodec createCodec() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        // Surface colour format: the codec takes frames from inputSurface instead of queued
        // buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Example: 640×480 gives 0.25 × 25 × 307200 = 1,920,000 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (BITS_PER_PIXEL * FRAME_RATE * width * height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // One key frame per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Has to be made between configure and start; prepare starts the codec after this returns.
        inputSurface = codec.createInputSurface();
        return codec;
    }

    /** On the view's GL thread, with its context current; the view's own surface is current again afterwards. */
    public void drawFrame(int textureId, float[] texMatrix, float[] mvpMatrix) {
        synchronized (sync) {
            // Frames are dropped unless recording runs and the input surface exists, checked under
            // sync.
            if (!isCapturing || requestStop || released || inputSurface == null) return;
            EGLDisplay display = EGL14.eglGetCurrentDisplay();
            EGLContext context = EGL14.eglGetCurrentContext();
            // The view's current binding, restored after drawing.
            EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW), read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            if (eglSurface == null) {
                // The window surface uses the config the view's context was made with.
                int[] configId = new int[1], count = new int[1];
                EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, configId, 0);
                EGLConfig[] configs = new EGLConfig[1];
                EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
                eglDisplay = display;
                // On failure EGL_NO_SURFACE is kept, so later frames return at the next check
                // without retrying.
                eglSurface = count[0] > 0 ? EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0) : EGL14.EGL_NO_SURFACE;
                if (EGL14.EGL_NO_SURFACE.equals(eglSurface)) Log.e(TAG, "No EGL surface for the video encoder: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
            if (EGL14.EGL_NO_SURFACE.equals(eglSurface)) return;
            // GL programs belong to one context; when the view's context has been recreated the
            // drawer is rebuilt in the new one.
            if (drawer == null || !context.equals(drawerContext)) {
                drawer = new CameraGLView.Drawer(effect);
                drawerContext = context;
            }
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
            // Encoder's own size, not the view's.
            GLES20.glViewport(0, 0, width, height);
            drawer.draw(textureId, texMatrix, mvpMatrix);
            // System.nanoTime becomes the frame's timestamp in the codec.
            EGLExt.eglPresentationTimeANDROID(display, eglSurface, System.nanoTime());
            EGL14.eglSwapBuffers(display, eglSurface);
            EGL14.eglMakeCurrent(display, draw, read, context);
            // The same monitor is already held, which Java allows; this wakes the drain thread.
            frameAvailableSoon();
        }
    }

    @Override
    public void release() {
        super.release();
        // Released after the codec is stopped.
        if (inputSurface != null) inputSurface.release();
        // The EGL surface and the shader program belong to the view's GL thread.
        view.queueEvent(new Runnable() {
            public void run() {
                // The program is deleted only when the current context is the one it was made in;
                // otherwise it is just dropped.
                if (drawer != null && drawerContext != null && drawerContext.equals(EGL14.eglGetCurrentContext())) drawer.release();
                drawer = null;
                if (eglSurface != null && !EGL14.EGL_NO_SURFACE.equals(eglSurface)) EGL14.eglDestroySurface(eglDisplay, eglSurface);
                eglSurface = null;
            }
        });
    }
}
