/*
 * Elastic easing curve for Android animations, with a sine wave scaled by a power of two so that
 * it overshoots and settles. The type chosen at construction picks in, out or in-out, and any
 * other type, including null, gives 0. Each form returns exactly 0 at t = 0 and 1 for t of 1 or
 * more.
 */
package com.ralralia.utils;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator{


	private EasingType.Type type;
	private float amplitude;			/// 振幅相关系数
	private float period;				/// 周期 

	public ElasticInterpolator(EasingType.Type type,float amplitude,float period) {
		this.type = type;
		this.amplitude = amplitude;
		this.period = period;
	}

	public float getInterpolation(float input) {

		if (this.type == EasingType.Type.IN)
			return in(input,amplitude,period);
		else if (this.type == EasingType.Type.OUT)
			return out(input,amplitude,period);
		else if (this.type == EasingType.Type.INOUT)
			return inout(input,amplitude,period);
		else
			return 0;
	}
	
	/**
	 * 缓动in效果的动画
	 * @param t - 当前插的时间的百分比
	 * @param a - amplitude
	 * @param p - period
	 * */

	private float in(float t, float a, float p) {

		float s, p_a, q;
		q = 0;
		if (t == 0)
			q = 0;

		else if (t >= 1)
			q = 1;

		else {
			// A period of 0 falls back to 0.3.
			if (p == 0)
				p = 0.3f;
			// Amplitudes below 1 are raised to 1 with phase p/4, which equals what the asin
			// formula gives for a = 1.
			if (a == 0 || a < 1) {
				a = 1;
				s = p / 4;
			} else {
				s = (float) ((p / (2 * Math.PI)) * Math.asin(1 / a));
			}
		// Shifting t to t - 1 makes the factor 2^(10t) reach 1 at the end of the curve.
		t -= 1;
		p_a =  (float) (a * Math.pow(2, 10 * t) * Math.sin((t - s) * (2 * Math.PI) / p));
		q = - p_a;
		}
		return q;
	}
	

	/**
	 * 缓动out效果的动画
	 * @param t
	 * @param a
	 * @param p
	 */
	private float out(float t, float a, float p) {

		float s, q;
		q = 0;
		if (t == 0)
			q = 0;
		else if (t >= 1)
			q = 1;
		else {
			if (p == 0)
				p = 0.3f;
			if (a == 0 || a < 1) {
				a = 1;
				s = p / 4;
			} else {
				s = (float) ((p / (2 * Math.PI)) * Math.asin(1 / a));
			}
		// With p = 0.3 and a = 1 at t = 0.5: s = 0.075, 2^-5 = 0.03125, and the sine is 0.5, so
		// the result is about 1.0156, above 1.
		q = (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / p) + 1);
		}

		return q;
	}
	

	/**
	 * 缓动 Inout 效果的动画
	 * @param t
	 * @param a
	 * @param p
	 */
	private float inout(float t, float a, float p) {
		
		float q ,s, a_p;
		q = 0;
		
		if(t == 0) q=0;
		
		else if(t >= 1)  q=1;			
		
		else{
			
			// The in-out form defaults to a longer period, 0.45, when given 0.
			if (p == 0) 
				p = 0.45000002f;
            
        if (a == 0 || a < 1){
        	a = 1;
        	s = p / 4;
        }     
		else
    	s = (float) ((p/(2*Math.PI)) * Math.asin(1/a));
            
		// After doubling, t below 1 uses the easing-in half scaled by -0.5, and the rest uses the
		// easing-out half scaled by 0.5 and raised by 1.
		t *= 2;	
            
        if (t < 1) {                
            t -= 1;
            a_p = (float) (a * Math.sin((t - s) * (2*Math.PI) / p) * Math.pow(2, 10 * t));
            q = -0.5f * a_p;
        } else {
          t -= 1;
            a_p =  (float) (a * Math.sin((t - s) * (2*Math.PI) / p) * Math.pow(2, -10 * t));
            q = 0.5f * a_p+ 1;
        }
		
	}
	return q;

	   }
	
}
