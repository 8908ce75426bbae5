package com.ralralia.exception;

public class HttpException extends MException {

	private static final long serialVersionUID = -1760551601965868561L;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(String msg, int code) {
		super(msg);
	}

	@Override
	public String getCauseMsg() {
		return super.getCauseMsg();
	}

	@Override
	public int getCauseCode() {
		return super.getCauseCode();
	}
}
