/*
 * Shows the camera through OpenGL and, while recording, draws each frame a second time for the
 * video encoder. The UI thread opens and closes the camera (onResume, onPause, setFacing) against
 * the SurfaceTexture the GL thread makes in onSurfaceCreated. Each camera frame calls
 * requestRender, and onDrawFrame latches it, draws it to the screen with a Drawer for the current
 * effect and passes the same texture to the encoder. Fields used by both threads are volatile. The
 * camera opens only once the view is resumed and a texture exists, so whichever of the two comes
 * later starts it.
 */
package glutils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;

import commonutils.DataManager;

import encoder.MediaVideoEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Camera preview drawn with OpenGL through the current effect's shader. The camera (front or back,
 * as DataManager says) runs between onResume and onPause. While a video encoder is set, every
 * camera frame is also drawn, upright and with the encoder's effect, into the encoder's input
 * surface.
 */
public class CameraGLView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    public static final String TAG = "CameraGLView";
    /** Requested video size, in the camera's landscape orientation. */
    public int videoWidth = 640, videoHeight = 480;
    /**
     * Written by setVideoSizeEffect and read on the GL thread when effectChanged asks for a new
     * Drawer.
     */
    public volatile EffectInterface effect = new NoEffect();
    public volatile boolean effectChanged;
    /** Degrees the camera picture is turned clockwise to stand upright on the display. */
    public int rotation;
    /**
     * mirror is set for the front camera and flips only the screen image; resumed lets startCamera
     * open the camera only between onResume and onPause.
     */
    public boolean mirror, resumed;
    public Camera camera;
    /**
     * Replaced on the GL thread and cleared in onPause; readers copy it to a local so it cannot
     * change between the null check and use.
     */
    public volatile SurfaceTexture surfaceTexture;
    public volatile MediaVideoEncoder videoEncoder;
    /**
     * Screen drawer, used on the GL thread; null after a new context until the next frame builds
     * one.
     */
    public Drawer drawer;
    public int textureId, viewWidth, viewHeight;
    /**
     * Reused each frame, filled from the SurfaceTexture and also handed to the encoder.
     */
    public final float[] texMatrix = new float[16];

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        // The config must be recordable so the encoder's input surface can share the context.
        setEGLConfigChooser(new EGLConfigChooser() {
            @Override
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                // Two passes: the first asks for EGL_RECORDABLE_ANDROID set to 1; the second puts
                // EGL_NONE in that key's slot, which ends the list there, so the trailing 1 is
                // ignored and only 8-bit RGB with ES 2 is asked for.
                for (int recordable = 1; recordable >= 0; recordable--) {
                    int[] attrs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                            EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */,
                            recordable == 1 ? 0x3142 /* EGL_RECORDABLE_ANDROID */ : EGL10.EGL_NONE, 1, EGL10.EGL_NONE};
                    if (egl.eglChooseConfig(display, attrs, configs, 1, count) && count[0] > 0) return configs[0];
                }
                // Neither pass matched, so no context can be made.
                throw new IllegalArgumentException("No EGL config for the camera preview");
            }
        });
        setRenderer(this);
        // Draws only on requestRender, from onFrameAvailable for each camera frame or from
        // setVideoSizeEffect.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The size is used by the next startCamera and by getVideoWidth and getVideoHeight; the effect
     * reaches the screen on the next frame through effectChanged.
     */
    public void setVideoSizeEffect(int width, int height, EffectInterface effect) {
        videoWidth = width;
        videoHeight = height;
        this.effect = effect;
        effectChanged = true;
        requestRender();
    }

    /** Size of the recorded picture: the requested size turned upright. */
    public int getVideoWidth() {
        // Example: 640×480 at rotation 90 gives 480 wide and 640 high; at 0 or 180 it stays
        // 640×480.
        return rotation % 180 == 0 ? videoWidth : videoHeight;
    }

    public int getVideoHeight() {
        return rotation % 180 == 0 ? videoHeight : videoWidth;
    }

    /** May be called from any thread; null stops feeding frames. */
    public void setVideoEncoder(MediaVideoEncoder encoder) {
        // Volatile, so the GL thread picks it up at its next onDrawFrame, which reads it once per
        // frame.
        videoEncoder = encoder;
    }

    /** Reopens the camera on the side DataManager.isFrontCameraOpened names. */
    public void setFacing() {
        // Stops first because startCamera does nothing while a camera is open.
        stopCamera();
        startCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before startCamera, which returns while resumed is false; if no texture exists yet,
        // the start posted by onSurfaceCreated opens the camera.
        resumed = true;
        startCamera();
    }

    @Override
    public void onPause() {
        resumed = false;
        // The camera is released before super.onPause pauses the GL thread.
        stopCamera();
        super.onPause();
        // The GL thread is paused and its context lost; onSurfaceCreated makes a new texture.
        SurfaceTexture old = surfaceTexture;
        surfaceTexture = null;
        if (old != null) old.release();
    }

    /** Picks the camera and works out its rotation; -1 when the device has no camera. */
    public int chooseCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) return -1;
        // Read on every call, so setFacing picks up a changed choice.
        int facing = DataManager.getInstance().isFrontCameraOpened() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Falls back to camera 0 when none faces the wanted way.
        int id = 0;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        // Reloads info for the chosen id, since the loop can leave the last camera's info in it.
        Camera.getCameraInfo(id, info);
        // The display's rotation constant, 0 to 3, times 90 gives degrees.
        int display = 90 * ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        mirror = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Front cameras add the display rotation, back cameras subtract it. Example: a back camera
        // at 90 on a display turned 90 gives (90 - 90 + 360) % 360 = 0; a front camera at 270 with
        // the display at 0 gives 270.
        rotation = mirror ? (info.orientation + display) % 360 : (info.orientation - display + 360) % 360;
        return id;
    }

    public void startCamera() {
        // Called before the guard, so rotation and mirror are refreshed even when no camera is
        // opened.
        int id = chooseCamera();
        SurfaceTexture texture = surfaceTexture;
        // Returns when a camera is open, the view is paused, no texture exists yet or there is no
        // camera.
        if (camera != null || !resumed || texture == null || id < 0) return;
        try {
            camera = Camera.open(id);
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            // Example: for 640×480 (307200 pixels), 720×480 is off by 38400 and 640×360 by 76800,
            // so 720×480 is chosen; on a tie the earlier size stays.
            int area = videoWidth * videoHeight;
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                if (best == null || Math.abs(size.width * size.height - area) < Math.abs(best.width * best.height - area)) best = size;
            }
            if (best != null) {
                params.setPreviewSize(best.width, best.height);
                // The texture's buffers are sized to the preview frames.
                texture.setDefaultBufferSize(best.width, best.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous video focus is set only where the camera lists it.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            params.setRecordingHint(true);
            camera.setParameters(params);
            // The texture is attached before the preview starts, so the first frames reach it.
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure releases the partly set-up camera and leaves camera null, so a later
            // startCamera can try again.
            Log.e(TAG, "startCamera:", e);
            stopCamera();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            try {
                // A failing stopPreview is ignored so release still runs.
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a new EGL context is made, so every GL object is made
        // again here.
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        textureId = tex[0];
        // External OES target, which SurfaceTexture camera frames need.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The old program belonged to the previous context; onDrawFrame builds a new one.
        drawer = null;
        SurfaceTexture texture = new SurfaceTexture(textureId);
        // Each camera frame then requests a render.
        texture.setOnFrameAvailableListener(this);
        final SurfaceTexture old = surfaceTexture;
        surfaceTexture = texture;
        // A camera still bound to an earlier texture is moved to the new one.
        post(new Runnable() {
            // Runs on the UI thread, where the camera is opened and closed.
            public void run() {
                stopCamera();
                if (old != null) old.release();
                startCamera();
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Used for the screen viewport and the aspect ratio in matrix.
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Cleared first, so the screen is black until a texture exists.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        SurfaceTexture texture = surfaceTexture;
        if (texture == null) return;
        // Rebuilds after a context change (drawer null) or an effect change, deleting the old
        // program first.
        if (drawer == null || effectChanged) {
            effectChanged = false;
            if (drawer != null) drawer.release();
            drawer = new Drawer(effect);
        }
        // Latches the newest camera frame into textureId; this needs the GL thread with its
        // context current.
        texture.updateTexImage();
        // Transform for the frame just latched; Drawer applies it to the texture coordinates.
        texture.getTransformMatrix(texMatrix);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        drawer.draw(textureId, texMatrix, matrix(true));
        MediaVideoEncoder encoder = videoEncoder;
        // Same texture and transform, but matrix(false) only rotates, so the recording is neither
        // cropped nor mirrored.
        if (encoder != null) encoder.drawFrame(textureId, texMatrix, matrix(false));
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // requestRender only schedules onDrawFrame on the GL thread, whatever thread calls this.
        requestRender();
    }

    /**
     * Turns the picture upright. For the screen it also fills the view keeping the aspect ratio
     * (cropping the overflow) and mirrors the front camera like a mirror would.
     */
    public float[] matrix(boolean screen) {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        // Skipped for the encoder and until onSurfaceChanged has given a size.
        if (screen && viewWidth > 0 && viewHeight > 0) {
            // Example: upright 480×640 video (0.75) in a 1080×1920 view (0.5625): the video is
            // wider, so x is scaled by 0.75 / 0.5625 ≈ 1.33 and y by 1, and the sides beyond the
            // view are cut off; the front camera's x is also multiplied by −1.
            float video = (float) getVideoWidth() / getVideoHeight(), view = (float) viewWidth / viewHeight;
            Matrix.scaleM(m, 0, (video > view ? video / view : 1f) * (mirror ? -1f : 1f), video > view ? 1f : view / video, 1f);
        }
        // rotateM multiplies on the right, so vertices are rotated first and then scaled along the
        // screen axes.
        Matrix.rotateM(m, 0, -rotation, 0f, 0f, 1f);
        return m;
    }

    /** Draws the external camera texture on a full-screen quad with an effect's fragment shader. */
    public static class Drawer {
        /**
         * The effect's fragment shader has to read the vTextureCoord varying written here.
         */
        public static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\n"
                + "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\n"
                + "void main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n";
        /**
         * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left,
         * top-right; TEX_COORDS gives each corner's texture position.
         */
        public static final FloatBuffer VERTICES = buffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
        public static final FloatBuffer TEX_COORDS = buffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
        public final int program, aPosition, aTextureCoord, uMVPMatrix, uTexMatrix;

        /**
         * Has to be built with a GL context current; the program belongs to that context.
         */
        public Drawer(EffectInterface effect) {
            program = GLES20.glCreateProgram();
            int vertex = shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER), fragment = shader(GLES20.GL_FRAGMENT_SHADER, effect.getShader());
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            // Deleted right after linking; GL keeps them while the program is attached to them.
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            aPosition = GLES20.glGetAttribLocation(program, "aPosition");
            aTextureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
            uMVPMatrix = GLES20.glGetUniformLocation(program, "uMVPMatrix");
            uTexMatrix = GLES20.glGetUniformLocation(program, "uTexMatrix");
        }

        public static FloatBuffer buffer(float... values) {
            // 4 bytes per float, direct and in native order for GL; the position is reset so GL
            // reads from the first value.
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }

        public static int shader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            // Compile errors go to the log with the shader's info log.
            if (status[0] == 0) Log.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
            return shader;
        }

        public void draw(int textureId, float[] texMatrix, float[] mvpMatrix) {
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniformMatrix4fv(uMVPMatrix, 1, false, mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, texMatrix, 0);
            GLES20.glEnableVertexAttribArray(aPosition);
            // Two floats per vertex, so a stride of 8 bytes.
            GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 8, VERTICES);
            GLES20.glEnableVertexAttribArray(aTextureCoord);
            GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, 8, TEX_COORDS);
            // Four vertices make two triangles covering the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        public void release() {
            // Needs the context that created the program to be current.
            GLES20.glDeleteProgram(program);
        }
    }
}
