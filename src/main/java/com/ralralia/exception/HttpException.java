/*
 * Exception for HTTP failures whose optional code, when given, replaces the parent's cause code.
 */
package com.ralralia.exception;

public class HttpException extends MException {

	private static final long serialVersionUID = -1760551601965868561L;

	/**
	 * Stays null with the one-argument constructor.
	 */
	private Integer code;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(String msg, int code) {
		super(msg);
		this.code = code;
	}

	@Override
	public String getCauseMsg() {
		return super.getCauseMsg();
	}

	@Override
	public int getCauseCode() {
		return code != null ? code : super.getCauseCode();
	}
}
