/*
 * Builds a fragment shader that multiplies the colour by 1 + brightness, so 0.5 gives 1.5.
 */
package glutils;

import java.util.Locale;

/** Brightens the picture: 0 leaves it unchanged, 1 doubles every channel (clamped). */
public class BrightnessEffect implements EffectInterface {
    public final float brightness;

    public BrightnessEffect(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public String getShader() {
        // Locale.US keeps the decimal point a dot, as GLSL needs.
        return HEADER + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + String.format(Locale.US, "  gl_FragColor = vec4(clamp(c.rgb * %f, 0.0, 1.0), c.a);\n}\n", 1f + brightness);
    }
}
