/*
 * Exception for message encoding failures that can carry its own cause code; without one,
 * getCauseCode falls back to the parent's value.
 */
package com.ralralia.exception;

public class EncodeMessageException extends MException {

	private static final long serialVersionUID = -242527246862074519L;

	/**
	 * Null unless the two-argument constructor set it.
	 */
	private Integer causeCode;

	public EncodeMessageException(String msg) {
		super(msg);
	}

	public EncodeMessageException(String msg, int code) {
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
