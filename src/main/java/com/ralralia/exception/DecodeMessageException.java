/*
 * Exception for message decoding failures that can carry its own cause code; without one,
 * getCauseCode falls back to the parent's value.
 */
package com.ralralia.exception;

public class DecodeMessageException extends MException {

	private static final long serialVersionUID = 886679757189257008L;

	/**
	 * Null unless the two-argument constructor set it.
	 */
	private Integer causeCode;

	public DecodeMessageException(String msg) {
		super(msg);
	}

	public DecodeMessageException(String msg, int code) {
		super(msg);
		this.causeCode = code;
	}

	@Override
	public String getCauseMsg() {
		return super.getCauseMsg();
	}

	@Override
	public int getCauseCode() {
		return causeCode != null ? causeCode : super.getCauseCode();
	}
}
