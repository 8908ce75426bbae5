package com.ralralia.utils;

public class FormatUtil {

	/**
	 * A password is 6 to 20 characters long.
	 */
	public static boolean IsPassword(String pwd) {
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
	}
}
