/*
 * Returns a fixed shader in which each output channel is one dot product of the input colour.
 */
package glutils;

/** The classic sepia tone matrix. */
public class SepiaEffect implements EffectInterface {
    @Override
    public String getShader() {
        // The clamp matters because white input gives red 1.351 and green 1.203 before clamping.
        return HEADER + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "  gl_FragColor = vec4(clamp(vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)),\n"
                + "      dot(c.rgb, vec3(0.349, 0.686, 0.168)), dot(c.rgb, vec3(0.272, 0.534, 0.131))), 0.0, 1.0), c.a);\n}\n";
    }
}
