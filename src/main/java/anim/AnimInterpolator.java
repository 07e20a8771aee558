package anim;

import android.view.animation.Interpolator;

/**
 * Eases out: starts fast and settles gently, following 1 - (1 - t)^3. Halfway through the time
 * the value is already 0.875.
 */
public class AnimInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float rest = 1f - input;
        return 1f - rest * rest * rest;
    }
}
