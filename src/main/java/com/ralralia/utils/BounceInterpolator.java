/*
 * Bouncing easing curve for Android animations: the stored type chooses in, out or in-out, and any
 * other type, including null, gives 0.
 */
package com.ralralia.utils;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator{


	private EasingType.Type type;

	public BounceInterpolator(EasingType.Type type) {
		this.type = type;

	}

	public float getInterpolation(float input) {

		if (this.type == EasingType.Type.IN)
			return in(input);
		else if (this.type == EasingType.Type.OUT)
			return out(input);
		else if (this.type == EasingType.Type.INOUT)
			return inout(input);
		else
			return 0;

	}

	private float out(float t) {

		// Four parabolic arcs, each ending on a higher plateau. At t = 0.5 the second arc applies:
		// t becomes about -0.045, giving about 0.752. At t = 1, t becomes about 0.045 and the
		// result is 1.
		float s = 7.5625f, l;
		double p = 2.75;
		if (t < (1 / p)) {
			l = s * t * t;
		} else {
			if (t < (2 / p)) {
				t -= (1.5f / p);
				l = s * t * t + 0.75f;
			} else {
				if (t < (2.5 / p)) {
					t -= (2.25f / p);
					l = s * t * t + 0.9375f;
				} else {
					t -= (2.625f / p);
					l = s * t * t + 0.984375f;
				}
			}
		}
		return l;
	}

	private float in(float t) {
		return 1 - out(1 - t);

	}

	private float inout(float t) {
		return t < 0.5f ? in(t * 2) * .5f : out(t * 2 - 1) * .5f + .5f;
	}

}
