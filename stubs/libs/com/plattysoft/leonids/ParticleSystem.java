// Stand-in for the Leonids particle-effect library (com.plattysoft.leonids): not served by the
// registry here. The setters only chain, and oneShot draws no particles.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

import com.plattysoft.leonids.modifiers.ScaleModifier;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
    }

    public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    public ParticleSystem setInitialRotationRange(int min, int max) {
        return this;
    }

    public ParticleSystem setRotationSpeed(float degreesPerSecond) {
        return this;
    }

    public ParticleSystem setFadeOut(long millis) {
        return this;
    }

    public ParticleSystem addModifier(ScaleModifier modifier) {
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
    }
}
