// Stand-in backend: a refused request (answered with this Code and Message).
package com.ralralia.stubserver;

public class Fail extends Exception {
	public final int code;

	public Fail(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
