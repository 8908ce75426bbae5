package com.ralralia.exception;

/**
 * The server answered with a Code other than success; the code is kept as the cause code.
 */
public class ResponseIllegalException extends MException {

	private static final long serialVersionUID = 1L;

	public ResponseIllegalException(String msg, int code) {
		super(msg, code);
	}
}
