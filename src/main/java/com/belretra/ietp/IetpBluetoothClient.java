package com.belretra.ietp;

import android.bluetooth.BluetoothSocket;


import java.io.IOException;

/**
 * Represents an IETP client running over a Bluetooth connection.
 * 
 */
public class IetpBluetoothClient extends IetpClient {

	private BluetoothSocket socket;

	/**
	 * Constructs a {@link IetpBluetoothClient}.
	 * 
	 * @param socket
	 *            client socket.
	 * @param clientInfo
	 *            client key and id information. <code>key</code> will be used for
	 *            encrypting and decrypting data.
	 * @throws IOException
	 *             if the streams of the socket cannot be obtained.
	 */
	public IetpBluetoothClient(BluetoothSocket socket, IetpClientInfo clientInfo) throws IOException {
		super(socket.getInputStream(), socket.getOutputStream(), clientInfo);

		this.socket = socket;
	}

	@Override
	protected void closeStreams() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	public void setBluetoothSocket(BluetoothSocket socket) throws IOException {
		// close previous streams if present
		closeStreams();

		attachStream(new StreamPair(socket.getInputStream(), socket.getOutputStream()));
		this.socket = socket;
	}

}
