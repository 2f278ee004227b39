/*
 * A pass-through shader: each fragment samples the external texture at its coordinate.
 */
package glutils;

/** The camera picture unchanged. */
public class NoEffect implements EffectInterface {
    @Override
    public String getShader() {
        return HEADER + "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
    }
}
