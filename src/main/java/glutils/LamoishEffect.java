/*
 * Returns one fixed shader that applies contrast, then saturation, then a vignette, clamping to
 * 0..1 after the first two steps.
 */
package glutils;

/** Lomo look: stronger contrast and saturation, corners darkened by a vignette. */
public class LamoishEffect implements EffectInterface {
    @Override
    public String getShader() {
        // Example: a pixel at distance 0 keeps full brightness, while a corner (distance about
        // 0.707) reaches smoothstep about 0.89 and keeps roughly 11%.
        return HEADER + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "  vec3 rgb = clamp((c.rgb - 0.5) * 1.3 + 0.5, 0.0, 1.0);\n"
                + "  float y = dot(rgb, vec3(0.299, 0.587, 0.114));\n"
                + "  rgb = clamp(mix(vec3(y), rgb, 1.4), 0.0, 1.0);\n"
                + "  float d = distance(vTextureCoord, vec2(0.5, 0.5));\n"
                + "  gl_FragColor = vec4(rgb * (1.0 - smoothstep(0.35, 0.8, d)), c.a);\n}\n";
    }
}
