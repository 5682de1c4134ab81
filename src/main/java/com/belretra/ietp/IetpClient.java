package com.belretra.ietp;

import com.belretra.ietp.exception.IetpTimeoutException;
import com.belretra.ietp.result.IetpRegisterResult;
import com.belretra.ietp.result.IetpResult;
import com.belretra.ietp.result.IetpUnregisterResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents an IETP client.
 * 
 */
public class IetpClient {
	private static final Log LOG = Log.createLog("IetpClient");

	// ===================================================================== //
	// Constants
	// ===================================================================== //
	private static final short PROTOCOL_VERSION = 0x1;

	// result code
	private static final byte RESULT_SUCCESS = 0;

	// event
	private static final byte EVENT_DISCONNECTED = 0x1;
	private static final byte EVENT_CONNECTED = 0x2;

	private static final byte TYPE_KEY = 3;
	private static final byte TYPE_REGISTER = 5;
	private static final byte TYPE_UNREGISTER = 6;
	private static final byte TYPE_MOUSE_STATUS = 7;
	private static final byte TYPE_TEXT = 0x40;
	private static final byte TYPE_DATA = 0x41;

	private static final byte TYPE_EVENT_PREFIX = 63;
	private static final byte TYPE_MOUSE = 4;

	public static final byte ERROR_SOCKET = 0x1;
	public static final byte ERROR_CLIENT_ID = 0x2;
	public static final byte ERROR_VERSION = 0x3;
	public static final byte ERROR_MOUSE_DEVICE = 0x5;
	public static final byte ERROR_OUT_OF_RESOURCE = 127;

	private static final int HEADER_SIZE = 8;
	private static final int FIELD_COUNT = 7;
	private static final int LENGTH_SIZE = 2;

	private static final byte FLAG_NONE = 0;
	private static final byte FLAG_SET = 1;

	public static final byte MOUSE_CODE_NO_BUTTON = 0;
	public static final byte MOUSE_CODE_LEFT_BUTTON = 1;
	public static final byte MOUSE_CODE_RIGHT_BUTTON = 2;
	public static final byte MOUSE_CODE_MIDDLE_BUTTON = 3;

	public static final byte MOUSE_ACTION_MOVED = 2;
	public static final byte MOUSE_ACTION_CLICKED = 3;
	public static final byte MOUSE_ACTION_SCROLL_UP = 4;
	public static final byte MOUSE_ACTION_SCROLL_DOWN = 5;
	public static final byte MOUSE_ACTION_SCROLL_LEFT = 6;
	public static final byte MOUSE_ACTION_SCROLL_RIGHT = 7;

	public static final byte MOUSE_STATUS_DISCONNECT = 0;
	public static final byte MOUSE_STATUS_CONNECT = 1;

	// ===================================================================== //
	// Members.
	// ===================================================================== //

	private ResponseHolder responseHolder; // lock for command wait
	private IetpClientListener listener;

	private ReaderThread readerThread;
	private IetpClientInfo clientInfo;
	private HashMap pendingCallbacks;

	/** stream encapsulation */
	private StreamPair stream;
	/** output stream */
	private OutputStream outputStream;
	private int headerState = FLAG_NONE;
	private short sequenceNumber = 0;

	private long responseTimeout = 0;

	/**
	 * Constructs a {@link IetpClient}.
	 * 
	 * @param in
	 *            input stream.
	 * @param out
	 *            output stream.
	 * @param clientInfo
	 *            client key and id information. <code>key</code> will be used for
	 *            encrypting and decrypting data.
	 */
	public IetpClient(InputStream in, OutputStream out, IetpClientInfo clientInfo) {

		/* 1. encapsulate streams */
		attachStream(new StreamPair(in, out));

		/* 2. set client information */
		setClientInfo(clientInfo);
	}

	/**
	 * Writes a data header (with the protocol type) and keeps the header state
	 * returned by {@link Utils#setDataHeader}.
	 * 
	 * @param clientId
	 *            client-id
	 * @param buffer
	 *            buffer to write
	 * @param offset
	 *            offset in buffer to start
	 * @param protoType
	 *            protocol type
	 */
	private void writeDataHeader(int clientId, byte[] buffer, int offset, byte protoType) {
		headerState = Utils.setDataHeader(clientId, headerState, buffer, offset, protoType);
	}

	private void writeRequestHeader(int clientId, byte[] buffer, int offset, int respLen) {

		Utils.setRequestHeader(clientId, PROTOCOL_VERSION, buffer, offset, respLen);
	}

	private void writeDataHeaderForClient(byte[] buffer, int offset, byte protoType) {
		writeDataHeader(clientInfo.getClientId(), buffer, offset, protoType);
	}

	private void writeRequestHeaderForClient(byte[] buffer, int offset, int respLen) {

		writeRequestHeader(clientInfo.getClientId(), buffer, offset, respLen);
	}

	private void encryptData(byte[] data, byte[] key, int offset, int length) {
		if (data == null || key == null) {
			return;
		}

		Utils.encryptData(data, key, offset, length);
	}

	private boolean sendBytes(byte[] data, boolean needEncryption) {
		if (outputStream == null)
			return false;
		boolean result = true;

		if (needEncryption)
			encryptPayload(data, HEADER_SIZE, data.length - HEADER_SIZE);

		try {
			outputStream.write(data);
			outputStream.flush();
		} catch (IOException ioe) {
			result = false;
		}

		return result;
	}

	private byte[] sendAndAwait(byte[] message, byte[] key, byte protoType) throws IetpTimeoutException {
		if (message == null || message.length == 0 || key == null || key.length == 0
				|| responseHolder == null)
			return null;

		// 0. build packet: header, plain message and the message encrypted with the
		// given key, each message preceded by its length
		int length = message.length;
		byte[] data = new byte[HEADER_SIZE + FIELD_COUNT + LENGTH_SIZE + length + LENGTH_SIZE + length];
		writeRequestHeader(-1, data, 0, data.length - HEADER_SIZE);
		writeDataHeader(-1, data, HEADER_SIZE, protoType); // protocol type
		int offset = HEADER_SIZE + FIELD_COUNT;
		data[offset++] = (byte) ((length & 0xFF00) >> 8);
		data[offset++] = (byte) (length & 0xFF);
		System.arraycopy(message, 0, data, offset, length);
		offset += length;
		data[offset++] = (byte) ((length & 0xFF00) >> 8);
		data[offset++] = (byte) (length & 0xFF);
		byte[] encrypted = message.clone();
		encryptData(encrypted, key, 0, length);
		System.arraycopy(encrypted, 0, data, offset, length);

		byte[] result = null;
		// 1. send and await a response
		synchronized (responseHolder) {
			responseHolder.setResponse(null);
			if (sendBytes(data, false)) {
				// succeded to send data. wait for a response.
				try {
					long timeout = responseTimeout;
					if (timeout > 0) {
						long startTime = System.nanoTime();

						responseHolder.wait(timeout);
						long currentTime = System.nanoTime();
						if ((currentTime - startTime) > (timeout * 1000000L)) {
							throw new IetpTimeoutException("Response time out (" + timeout + ")");
						}
					} else {
						// NOTE NOTE: WAIT FOREVER, UNTIL INTERRUPTED
						responseHolder.wait();
					}
					result = responseHolder.getResponse();
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					result = null;
				}
			}
		}

		return result;
	}

	/**
	 * Cleans stream.
	 */
	private void releaseStream(StreamPair streamObj) {
		synchronized (this) {
			if (stream == streamObj) {
				if (readerThread != null) {
					readerThread.stopReader();
					readerThread = null;
				}

				if (outputStream != null) {
					outputStream = null;
				}

				if (stream != null) {
					stream.close();
					stream = null;
				}
			}
		}
	}

	private void encryptPayload(byte[] buffer, int offset, int length) {
		if (clientInfo == null || clientInfo.getKeyLength() == 0) {
			return;
		}

		encryptData(buffer, clientInfo.getKey(), offset, length);
	}

	private void decryptData(byte[] data, byte[] key, int offset, int length) {
		if (data == null || key == null) {
			return;
		}

		Utils.decryptData(data, key, offset, length);
	}

	private void decryptPayload(byte[] buffer, int offset, int length) {
		if (clientInfo == null || clientInfo.getKeyLength() == 0) {
			return;
		}

		decryptData(buffer, clientInfo.getKey(), offset, length);
	}

	/**
	 * Closes input and output streams.
	 */
	protected void closeStreams() {
		if (stream != null) {
			if (stream.inputStream != null) {
				try {
					stream.inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				stream.inputStream = null;
			}
			if (stream.outputStream != null) {
				try {
					stream.outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				stream.outputStream = null;
			}
		}
	}

	/**
	 * Attaches a given stream for communication with a connected party.
	 */
	protected void attachStream(StreamPair newStream) {
		synchronized (this) {
			// clean previous streams
			releaseStream(this.stream);

			if (newStream != null) {
				// setup streams
				outputStream = newStream.getOutputStream();

				// create a reader-thread.
				pendingCallbacks = new HashMap();
				responseHolder = new ResponseHolder();
				readerThread = new ReaderThread(newStream, clientInfo, pendingCallbacks, responseHolder, listener);
				readerThread.start(); // start reader thread
			}
			this.stream = newStream; // now receives data from new port
		}
	}

	/**
	 * Finalizes and frees unused resources of the {@link IetpClient}.
	 */
	@Override
	protected void finalize() throws Throwable {
		releaseStream(stream);

		super.finalize();
	}

	public IetpRegisterResult register(byte[] clientId, byte[] kvm) throws IetpTimeoutException {
		IetpRegisterResult result = null;

		byte[] resp = sendAndAwait(clientId, kvm, TYPE_REGISTER);
		if (resp != null && resp.length == 6) {
			boolean success = (resp[0] == RESULT_SUCCESS);

			// decrypt kvm
			if (success)
				decryptData(resp, kvm, 2, 4);

			byte version = resp[1];
			int clientKey = (((resp[2] & 0xFF) << 3 * 8) | ((resp[3] & 0xFF) << 2 * 8) | ((resp[4] & 0xFF) << 8)
					| (resp[5] & 0xFF));

			result = new IetpRegisterResult(success, version, clientKey);
		}

		return result;
	}

	/**
	 * Sends data with a sequence number. The given cookie is handed back to the
	 * listener together with the matching received data.
	 */
	public void sendData(byte[] data, Object cookie) {
		if (data == null || data.length == 0 || data.length > 32767) {
			return;
		}

		// increase sequence number
		++sequenceNumber;
		if (sequenceNumber == 32767)
			sequenceNumber = 1;

		byte[] dataToSend = new byte[HEADER_SIZE + FIELD_COUNT + LENGTH_SIZE + LENGTH_SIZE + data.length];
		writeRequestHeaderForClient(dataToSend, 0, dataToSend.length - HEADER_SIZE);
		writeDataHeaderForClient(dataToSend, HEADER_SIZE, TYPE_DATA);
		// set sequence number
		dataToSend[HEADER_SIZE + FIELD_COUNT] = (byte) ((sequenceNumber & 0xFF00) >> 8);
		dataToSend[HEADER_SIZE + FIELD_COUNT + 1] = (byte) (sequenceNumber & 0xFF);
		// set data length & data
		int offset = HEADER_SIZE + FIELD_COUNT + LENGTH_SIZE;
		dataToSend[offset++] = (byte) ((data.length & 0xFF00) >> 8);
		dataToSend[offset++] = (byte) (data.length & 0xFF);
		System.arraycopy(data, 0, dataToSend, offset, data.length);

		String callbackKey = String.valueOf(sequenceNumber);
		synchronized (pendingCallbacks) {
			pendingCallbacks.put(callbackKey, cookie);
		}
		if (!sendBytes(dataToSend, true)) {
			synchronized (pendingCallbacks) {
				pendingCallbacks.remove(callbackKey);
			}
		}
	}

	/**
	 * Sends a key event.
	 */
	public void sendKeyEvent(int keycode) {
		if (clientInfo == null)
			throw new NullPointerException("client information must be set");

		byte[] data = new byte[HEADER_SIZE + FIELD_COUNT + LENGTH_SIZE + LENGTH_SIZE];
		writeRequestHeaderForClient(data, 0, data.length - HEADER_SIZE);
		writeDataHeaderForClient(data, HEADER_SIZE, TYPE_KEY);
		int offset = HEADER_SIZE + FIELD_COUNT;
		data[offset++] = (byte) ((keycode & 0xFF000000) >> 24);
		data[offset++] = (byte) ((keycode & 0xFF0000) >> 16);
		data[offset++] = (byte) ((keycode & 0xFF00) >> 8);
		data[offset++] = (byte) (keycode & 0xFF);

		if (!sendBytes(data, true)) {
		}
	}

	public void sendMouseEvent(byte code, byte action, short x, short y) {
		if (clientInfo == null)
			throw new NullPointerException("client information must be set");

		byte[] data = new byte[HEADER_SIZE + FIELD_COUNT + 1 + 1 + 2 + 2];
		writeRequestHeaderForClient(data, 0, data.length - HEADER_SIZE);
		writeDataHeaderForClient(data, HEADER_SIZE, TYPE_MOUSE);
		int offset = HEADER_SIZE + FIELD_COUNT;
		data[offset++] = code;
		data[offset++] = action;
		data[offset++] = (byte) ((x & 0xff00) >> 8);
		data[offset++] = (byte) (x & 0xff);
		data[offset++] = (byte) ((y & 0xff00) >> 8);
		data[offset++] = (byte) (y & 0xff);

		if (!sendBytes(data, true)) {
		}
	}

	public IetpResult sendMouseStatusEvent(byte mouseStatus) throws IetpTimeoutException {
		IetpResult result = null;

		if (clientInfo == null)
			throw new NullPointerException("client information must be set");

		byte[] data = new byte[HEADER_SIZE + FIELD_COUNT + 1];
		writeRequestHeaderForClient(data, 0, data.length - HEADER_SIZE);
		writeDataHeaderForClient(data, HEADER_SIZE, TYPE_MOUSE_STATUS);
		int offset = HEADER_SIZE + FIELD_COUNT;
		data[offset++] = mouseStatus;

		synchronized (responseHolder) {
			responseHolder.setResponse(null);
			if (sendBytes(data, true)) {
				// succeded to send data. wait for a response.
				try {
					long timeout = responseTimeout;
					if (timeout > 0) {
						long startTime = System.nanoTime();

						responseHolder.wait(timeout);
						long currentTime = System.nanoTime();
						if ((currentTime - startTime) > (timeout * 1000000L)) {
							throw new IetpTimeoutException("Response time out (" + timeout + ")");
						}
					} else {
						// NOTE NOTE: WAIT FOREVER, UNTIL INTERRUPTED
						responseHolder.wait();
					}

					byte[] resp = responseHolder.getResponse();
					if (resp != null && resp.length == 2) {
						if (resp[0] == RESULT_SUCCESS) {
							result = new IetpResult(true, RESULT_SUCCESS);
						} else {
							if (mouseStatus == MOUSE_STATUS_CONNECT) {
								result = new IetpResult(false, ERROR_OUT_OF_RESOURCE);
							} else {
								result = new IetpResult(false, RESULT_SUCCESS);
							}
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
				}
			}
		}
		return result;
	}

	/**
	 * Sends a text string encoded as UTF-8.
	 */
	public void sendText(String text) {
		if (text == null)
			return;

		int lTmp = 0;

		try {
			lTmp = (text.getBytes("UTF-8")).length;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			lTmp = 0;
		}
		byte[] data = new byte[HEADER_SIZE + FIELD_COUNT + LENGTH_SIZE + lTmp];
		int offset = HEADER_SIZE + FIELD_COUNT;
		writeRequestHeaderForClient(data, 0, data.length - HEADER_SIZE);
		writeDataHeaderForClient(data, HEADER_SIZE, TYPE_TEXT);
		// text length
		data[offset++] = (byte) ((lTmp & 0xff00) >> 8);
		data[offset++] = (byte) (lTmp & 0xff);

		byte[] byteTmp = null;

		try {
			byteTmp = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// text to send
		System.arraycopy(byteTmp, 0, data, offset, lTmp);

		if (!sendBytes(data, true)) {
		}
	}

	/**
	 * Sets client information.
	 * 
	 * @param info
	 *            id of client and key for encrypting and decrypting data.
	 */
	public void setClientInfo(IetpClientInfo info) {
		clientInfo = info;
		/* set client info reader */
		if (readerThread != null)
			readerThread.setClientInfo(info);
	}

	/**
	 * Sets the listener for received data and errors.
	 */
	public void setIetpClientListener(IetpClientListener listener) {
		this.listener = listener;
		/* set listener of reader */
		if (readerThread != null)
			readerThread.setListener(listener);
	}

	/**
	 * Responses should be received within specific time, described by the
	 * method-parameter <code>timeout</code>. If it exceeds the given amount of
	 * time, {@link IetpTimeoutException} is thrown to the caller. Parameter
	 * <code>timeout</code> means timeout value by <b>millisecond</b>. If it is set
	 * to zero, no timeout exception thrown even though responses are not received
	 * within certain amount of time.
	 * 
	 * @param timeout
	 *            specifies amount of time to wait
	 */
	public void setResponseTimeout(long timeout) {
		this.responseTimeout = timeout;
	}

	/**
	 * Attach new streams to client. These streams are used to communicate with the
	 * target device.
	 */
	public void setStream(InputStream in, OutputStream out) {
		// 1. attach new streams to client.
		attachStream(new StreamPair(in, out));
	}

	public IetpUnregisterResult unregister(byte[] clientId, byte[] kvm) throws IetpTimeoutException {
		IetpUnregisterResult result = null;

		byte[] resp = sendAndAwait(clientId, kvm, TYPE_UNREGISTER);
		if (resp != null && resp.length == 6) {
			boolean success = (resp[0] == RESULT_SUCCESS);

			// decrypt kvm
			if (success)
				decryptData(resp, kvm, 2, 4);

			byte version = resp[1];
			int clientKey = (((resp[2] & 0xFF) << 3 * 8) | ((resp[3] & 0xFF) << 2 * 8) | ((resp[4] & 0xFF) << 8)
					| (resp[5] & 0xFF));

			result = new IetpUnregisterResult(success, version, clientKey);
		}

		return result;
	}

	// ===================================================================== //
	// Implmentation classes.
	// ===================================================================== //

	private class CallbackEvent {
		private static final int KIND_ERROR = 0;
		private static final int KIND_DATA = 1;

		private IetpClientListener listener = null;
		private int kind;

		private Object data;
		private byte[] payload;
		private byte errorCode;

		protected CallbackEvent(IetpClientListener listener, byte errorCode) {
			this.listener = listener;
			this.errorCode = errorCode;
			this.kind = KIND_ERROR;
		}

		protected CallbackEvent(IetpClientListener listener, Object data, byte[] payload) {
			this.listener = listener;
			this.data = data;
			this.payload = payload;
			this.kind = KIND_DATA;
		}

		public void dispatch() {
			if (listener == null)
				return;

			switch (kind) {
			case KIND_ERROR:
				listener.onReceivedError(errorCode);
				break;
			case KIND_DATA:
				listener.onReceivedData(data, payload);
				break;
			}
		}

	}

	private class CallbackThread extends Thread {
		private final ArrayList queue = new ArrayList();
		private boolean running = true;

		public void stopThread() {
			synchronized (queue) {
				running = false;
				queue.clear();
				queue.notifyAll();
			}
		}

		public void finish() {
			synchronized (queue) {
				running = false;
				queue.notifyAll();
			}
		}

		public void enqueue(CallbackEvent event) {
			if (event == null)
				return;

			synchronized (queue) {
				if (running) {
					queue.add(event);
					queue.notifyAll();
				}
			}
		}

		@Override
		public void run() {
			while (running || !queue.isEmpty()) {
				CallbackEvent event = null;

				synchronized (queue) {
					try {
						if (queue.isEmpty() && running)
							queue.wait();

						if (!queue.isEmpty())
							event = (CallbackEvent) queue.remove(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (event != null) {
					// dispatch data to application layer
					event.dispatch();
				}

				if (this.isInterrupted())
					running = false;
			}
		}
	}

	private final class ResponseHolder {
		private byte[] response;

		private void setResponse(byte[] value) {
			response = value;
		}

		private byte[] getResponse() {
			return response;
		}
	}

	private class ReaderThread extends Thread {
		private final StreamPair streams;
		private InputStream input;
		private IetpClientListener listener;
		private IetpClientInfo clientInfo;
		private HashMap pendingCallbacks;
		private CallbackThread dispatcher;
		private ResponseHolder responseHolder;
		private boolean running;

		public ReaderThread(StreamPair streams, IetpClientInfo clientInfo, HashMap callbacks,
				ResponseHolder responseHolder, IetpClientListener listener) {
			this.streams = streams;
			this.clientInfo = clientInfo;
			this.pendingCallbacks = callbacks;
			this.responseHolder = responseHolder;
			this.listener = listener;

			if (this.streams != null)
				this.input = this.streams.getInputStream();

			dispatcher = new CallbackThread();
			dispatcher.start();

			this.running = true;
		}

		private void notifyEvent(byte type) {
			if (type == EVENT_DISCONNECTED) {
				// wake up a caller waiting for a response
				synchronized (responseHolder) {
					responseHolder.notifyAll();
				}
			}
			synchronized (this) {
				if (listener != null && dispatcher != null) {
					dispatcher.enqueue(new CallbackEvent(listener, type));
				}
			}
		}

		private void deliverData(short sequenceNumber, byte[] data) {
			synchronized (this) {
				if (listener != null && dispatcher != null) {
					// get callback data
					Object cookie;
					synchronized (pendingCallbacks) {
						cookie = pendingCallbacks.remove(String.valueOf(sequenceNumber));
					}
					// do callback
					dispatcher.enqueue(new CallbackEvent(listener, cookie, data));
				}
			}
		}

		private boolean readFully(byte[] buffer) {
			int nRead = 0;
			try {
				while (nRead < buffer.length) {
					int n = input.read(buffer, nRead, buffer.length - nRead);
					// result value from read at the end of the stream is -1
					if (n == -1) {
						nRead = -1;
						break;
					}
					nRead += n;
				}
			} catch (IOException e) {
				nRead = -1;
			}
			return (nRead != -1);
		}

		public synchronized void stopReader() {
			if (running == false)
				return;

			running = false;

			listener = null;

			if (dispatcher != null) {
				dispatcher.stopThread();
				dispatcher.interrupt();
				dispatcher = null;
			}

			synchronized (responseHolder) {
				responseHolder.notifyAll();
			}

			this.interrupt();
		}

		public void setClientInfo(IetpClientInfo clientInfo) {
			this.clientInfo = clientInfo;
		}

		public synchronized void setListener(IetpClientListener listener) {
			if (running)
				this.listener = listener;
		}

		@Override
		public void run() {

			while (running) {

				// receive R-field (the length of the remaining part of message payload in bytes)
				byte[] rBuffer = new byte[2];
				if (!readFully(rBuffer)) {
					notifyEvent(EVENT_DISCONNECTED);
					running = false;
					break;
				}
				int rValue = Utils.convertToInt(rBuffer, 0, rBuffer.length);

				// receive remaining data
				byte[] piece = new byte[rValue];
				if (!readFully(piece)) {
					notifyEvent(EVENT_DISCONNECTED);
					running = false;
					break;
				}

				// ignore messages too short to carry a protocol type (and event code)
				if (rValue == 0 || (piece[0] == TYPE_EVENT_PREFIX && rValue < 2)) {
					continue;
				}

				// verify protocol type explicitly
				boolean shouldDecrypt = true;
				if (piece[0] == TYPE_EVENT_PREFIX) {
					switch (piece[1]) {
					case EVENT_DISCONNECTED:// fall through
					case EVENT_CONNECTED:
						shouldDecrypt = false;
						break;
					default:
						shouldDecrypt = true;
						break;
					}
				} else {
					switch (piece[0]) {
					case TYPE_REGISTER:// fall through
					case TYPE_UNREGISTER:
						shouldDecrypt = false;
						break;
					default:
						shouldDecrypt = true;
						break;
					}
				}

				// decrypt data
				if (shouldDecrypt && clientInfo != null) {
					byte[] key = clientInfo.getKey();
					Utils.decryptData(piece, key, 1, rValue - 1);
				}

				// report error events
				if (piece[0] == TYPE_EVENT_PREFIX) {
					switch (piece[1]) {
					case ERROR_SOCKET:// fall through
					case ERROR_CLIENT_ID:// fall through
					case ERROR_VERSION:// fall through
					case ERROR_MOUSE_DEVICE:
						notifyEvent(piece[1]);
						continue;
					default:
						continue;
					}
				}
				if (piece[0] == TYPE_MOUSE || piece[0] == TYPE_KEY || piece[0] == TYPE_TEXT) {
					// nothing to do now
					continue;
				} else if (piece[0] == TYPE_DATA) {
					if (piece.length < 5) {
						continue;
					}
					short sequenceNumber = (short) Utils.convertToInt(piece, 1, 2);

					// payload length
					int payloadLen = Utils.convertToInt(piece, 3, 2);

					if (payloadLen > 0 && payloadLen == (piece.length - 5)) {
						byte[] payload = new byte[payloadLen];
						System.arraycopy(piece, 5, payload, 0, payloadLen);
						deliverData(sequenceNumber, payload);
					}
					continue;
				} else if (piece[0] == TYPE_REGISTER || piece[0] == TYPE_UNREGISTER) {
					byte[] response = new byte[6];
					if (piece.length < 1 + response.length) {
						continue;
					}
					System.arraycopy(piece, 1, response, 0, response.length);

					// put response into the holder and notify it
					synchronized (responseHolder) {
						responseHolder.setResponse(response);
						responseHolder.notifyAll();
					}
				} else if (piece[0] == TYPE_MOUSE_STATUS) {
					// Response code and etc.
					byte[] resp = new byte[2];
					if (piece.length < 1 + resp.length) {
						continue;
					}
					System.arraycopy(piece, 1, resp, 0, resp.length);

					// put response into the holder and notify it
					synchronized (responseHolder) {
						responseHolder.setResponse(resp);
						responseHolder.notifyAll();
					}
				} else {
					// unknown message types are ignored
					byte protoType = piece[0];
				}
			}

			synchronized (this) {
				if (dispatcher != null) {
					// the stream ended: deliver the queued events, then end the callback thread
					dispatcher.finish();
					dispatcher = null;
				}
			}
		}

	}

	protected final class StreamPair {
		private InputStream inputStream;
		private OutputStream outputStream;

		StreamPair(InputStream in, OutputStream out) {
			inputStream = in;
			outputStream = out;
		}

		InputStream getInputStream() {
			return inputStream;
		}

		OutputStream getOutputStream() {
			return outputStream;
		}

		void close() {
			closeStreams();
		}
	}
}
