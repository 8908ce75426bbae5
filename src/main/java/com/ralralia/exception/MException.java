package com.ralralia.exception;

public class MException extends Exception {

	private static final long serialVersionUID = 1L;

	int code;

	public MException(String msg) {
		super(msg);
	}

	public MException(String msg, int code) {
		super(msg);
		this.code = code;
	}

	public String getCauseMsg() {
		return getMessage();
	}

	public int getCauseCode() {
		return code;
	}
}
