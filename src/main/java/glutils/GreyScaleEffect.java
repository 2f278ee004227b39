/*
 * Builds a complete fragment shader by appending a main() to HEADER, in which each pixel's RGB
 * becomes its weighted sum.
 */
package glutils;

/** Luma (Rec. 601 weights) in every channel. */
public class GreyScaleEffect implements EffectInterface {
    @Override
    public String getShader() {
        // The weights sum to 1.0, so white stays white; alpha passes through.
        return HEADER + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "  float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                + "  gl_FragColor = vec4(y, y, y, c.a);\n}\n";
    }
}
