/*
 * Exponential easing curve: the stored type picks in, out or in-out, and any other type gives 0.
 */
package com.ralralia.utils;

import android.view.animation.Interpolator;

public class ExpoInterpolator implements Interpolator {

	private EasingType.Type type;

	public ExpoInterpolator(EasingType.Type type) {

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

	/**
	 * in 效果动画
	 * 
	 * @param time 当前动画时间
	 */
	private float in(float time) {
		// 2^(10(t-1)) is about 0.001 at t = 0, so 0 is returned explicitly there.
		return time == 0 ? 0 : (float) Math.pow(2, 10 * (time - 1));

	}

	/**
	 * out 效果动画
	 */

	private float out(float time) {
		// At t = 1 the formula would give about 0.999, so 1 is returned there instead.
		return (float) (time >= 1 ? 1 : (1 + -Math.pow(2, -10 * time)));

	}

	/**
	 * inout 效果动画
	 */
	private float inout(float time) {
		if (time == 0)
			return 0;
		if (time >= 1)
			return 1;

		// Time is doubled to pick a half. At t = 0.25 it becomes 0.5, giving 0.5 × 2^-5 =
		// 0.015625.
		if ((time *= 2) < 1)
			return (float) (0.5 * Math.pow(2, 10 * (time - 1)));
		return (float) (0.5 * (-Math.pow(2, -10 * (time - 1)) + 2));

	}

}
