// Stand-in for the JPush example app's ExampleUtil helper.
package org.android.jpush;

public class ExampleUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
