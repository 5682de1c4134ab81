package com.belretra.ietp;

/**
 * Receives what the connected party sends on its own: data answering
 * {@link IetpClient#sendData(byte[], Object)} and error events.
 * 
 */
public interface IetpClientListener {

	/**
	 * Called with the cookie given to <code>sendData</code> for the same sequence number (null
	 * when there was none) and the received payload.
	 */
	void onReceivedData(Object cookie, byte[] data);

	/**
	 * Called with an error code such as {@link IetpClient#ERROR_SOCKET} (also sent when the
	 * connection ends) or {@link IetpClient#ERROR_MOUSE_DEVICE}.
	 */
	void onReceivedError(byte errorCode);
}
