package glutils;

/**
 * A camera filter: the fragment shader that draws the camera's external OES texture. The shader
 * gets the texture as sTexture and the texture coordinate as vTextureCoord.
 */
public interface EffectInterface {
    String HEADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n";

    String getShader();
}
