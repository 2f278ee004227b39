// Stand-in for the Leonids particle-effect library's ScaleModifier: not served by the registry
// here. ParticleSystem takes it and draws nothing, so it keeps nothing.
package com.plattysoft.leonids.modifiers;

public class ScaleModifier {

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
    }
}
