package com.belretra.ietp;

/**
 * Id of a client and the key that encrypts and decrypts its payloads. A client that has not
 * registered yet has no key; its payloads then go unencrypted.
 * 
 */
public class IetpClientInfo {

	private int clientId;
	private byte[] key;

	/**
	 * Constructs a {@link IetpClientInfo}.
	 * 
	 * @param clientId
	 *            id of the client, written in every header it sends.
	 * @param key
	 *            key for encrypting and decrypting data, or <code>null</code>.
	 */
	public IetpClientInfo(int clientId, byte[] key) {
		this.clientId = clientId;
		this.key = key;
	}

	public int getClientId() {
		return clientId;
	}

	public byte[] getKey() {
		return key;
	}

	public int getKeyLength() {
		return key == null ? 0 : key.length;
	}
}
