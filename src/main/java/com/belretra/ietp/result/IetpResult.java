package com.belretra.ietp.result;

/**
 * Result of a request: whether it succeeded and its result or error code.
 * 
 */
public class IetpResult {

	private boolean success;
	private byte code;

	public IetpResult(boolean success, byte code) {
		this.success = success;
		this.code = code;
	}

	public boolean isSuccess() {
		return success;
	}

	public byte getCode() {
		return code;
	}
}
