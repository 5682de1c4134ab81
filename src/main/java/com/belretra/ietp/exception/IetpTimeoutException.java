package com.belretra.ietp.exception;

/**
 * Thrown when a response does not arrive within the client's response time-out.
 * 
 */
public class IetpTimeoutException extends Exception {

	public IetpTimeoutException(String message) {
		super(message);
	}
}
