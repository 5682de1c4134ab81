package com.belretra.ietp.result;

/**
 * Result of unregistering a client: whether the device accepted it, the device's protocol version
 * and the client key it answered with.
 * 
 */
public class IetpUnregisterResult {

	private boolean success;
	private byte version;
	private int clientKey;

	public IetpUnregisterResult(boolean success, byte version, int clientKey) {
		this.success = success;
		this.version = version;
		this.clientKey = clientKey;
	}

	public boolean isSuccess() {
		return success;
	}

	public byte getVersion() {
		return version;
	}

	public int getClientKey() {
		return clientKey;
	}
}
