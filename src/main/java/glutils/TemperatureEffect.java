/*
 * Builds its shader on each call from scale, writing a constant RGB offset into the source text.
 */
package glutils;

import java.util.Locale;

/** Colour temperature: 0 is coldest (bluer), 0.5 neutral, 1 warmest (redder). */
public class TemperatureEffect implements EffectInterface {
    public final float scale;

    public TemperatureEffect(float scale) {
        this.scale = scale;
    }

    @Override
    public String getShader() {
        // Example: scale 1 gives a shift of 0.2, which adds 0.2 red and 0.05 green and takes 0.2
        // from blue; scale 0.5 gives no offset.
        float shift = (scale - 0.5f) * 0.4f;
        // Locale.US keeps the decimal separator a dot; a comma would not compile as GLSL.
        return HEADER + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + String.format(Locale.US, "  gl_FragColor = vec4(clamp(c.rgb + vec3(%f, %f, %f), 0.0, 1.0), c.a);\n}\n",
                shift, shift * 0.25f, -shift);
    }
}
