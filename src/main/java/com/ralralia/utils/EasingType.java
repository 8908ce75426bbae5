/*
 * Selects the easing direction for the interpolators in this package.
 */
package com.ralralia.utils;

/**
 * 动画种类枚举
 * 
 */
public class EasingType {
	public enum Type {
		IN, OUT, INOUT
	}
}
