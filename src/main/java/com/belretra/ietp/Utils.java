package com.belretra.ietp;

/**
 * Frame headers, the payload cipher and big-endian numbers of the protocol.
 * <p>
 * A frame to the device is an 8-byte request header (length of the rest of the frame: 2 bytes,
 * protocol version: 2, client id: 4, -1 before registration), a 7-byte data header (protocol
 * type, header state, client id: 4, a zero byte) and the body. A frame from the device is the
 * length of the rest (2 bytes), the protocol type and the body.
 * 
 */
class Utils {

	static void setRequestHeader(int clientId, short version, byte[] buffer, int offset, int respLen) {
		putInt(buffer, offset, respLen, 2);
		putInt(buffer, offset + 2, version, 2);
		putInt(buffer, offset + 4, clientId, 4);
	}

	/**
	 * Writes a data header. The header state alternates between frames, so the device can tell a
	 * repeated frame from a new one; the state for the next frame is returned.
	 */
	static int setDataHeader(int clientId, int headerState, byte[] buffer, int offset, byte protoType) {
		buffer[offset] = protoType;
		buffer[offset + 1] = (byte) headerState;
		putInt(buffer, offset + 2, clientId, 4);
		buffer[offset + 6] = 0;
		return headerState == 0 ? 1 : 0;
	}

	/**
	 * XORs <code>length</code> bytes from <code>offset</code> with the key, repeated from its
	 * first byte. An empty key leaves the data as it is.
	 */
	static void encryptData(byte[] data, byte[] key, int offset, int length) {
		if (key == null || key.length == 0)
			return;
		for (int i = 0; i < length; i++)
			data[offset + i] ^= key[i % key.length];
	}

	static void decryptData(byte[] data, byte[] key, int offset, int length) {
		encryptData(data, key, offset, length);
	}

	/**
	 * Reads an unsigned big-endian number of <code>length</code> bytes.
	 */
	static int convertToInt(byte[] buffer, int offset, int length) {
		int value = 0;
		for (int i = 0; i < length; i++)
			value = (value << 8) | (buffer[offset + i] & 0xFF);
		return value;
	}

	private static void putInt(byte[] buffer, int offset, int value, int length) {
		for (int i = length - 1; i >= 0; i--) {
			buffer[offset + i] = (byte) value;
			value >>= 8;
		}
	}
}
