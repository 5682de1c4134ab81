package com.belretra.ietp;

/**
 * Named log of a library class.
 * 
 */
public class Log {

	private final String tag;

	private Log(String tag) {
		this.tag = tag;
	}

	public static Log createLog(String tag) {
		return new Log(tag);
	}
}
