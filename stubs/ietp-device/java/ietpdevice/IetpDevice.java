/*
 * Stand-in for the device at the other end of the IETP client (com.belretra.ietp), the box that a
 * remote control registers with and sends keys, mouse events, text and data to. The device is not
 * rebuilt: this one listens on 127.0.0.1 (a free port), answers each frame as IetpClient's reader
 * expects (headers as in com.belretra.ietp.Utils) and keeps a line for each frame it heard.
 * Registration checks the pairing key (kvm) the client proves; keys are per registered client.
 */
package ietpdevice;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class IetpDevice implements Closeable {
    private static final byte VERSION = 1;
    private static final byte OK = 0;
    private static final byte ERROR_CLIENT_ID = 2;
    private static final byte ERROR_MOUSE_DEVICE = 5;
    private static final byte EVENT = 63;

    private final byte[] kvm;
    private final ServerSocket server;
    private final Map<Integer, byte[]> keys = new ConcurrentHashMap<>();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();
    private boolean mouseConnected;

    /** Starts listening; kvm is the pairing key a client must prove when it registers. */
    public IetpDevice(byte[] kvm) throws IOException {
        this.kvm = kvm.clone();
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::acceptLoop, "ietp-device");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** One line per frame received, in order. */
    public List<String> heard() {
        return heard;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
            } catch (IOException e) {
                // the client went away or the device closed
            }
        }
    }

    private void serve(DataInputStream in, OutputStream out) throws IOException {
        while (true) {
            byte[] header = new byte[8];
            in.readFully(header);
            byte[] rest = new byte[num(header, 0, 2)];
            in.readFully(rest);
            int clientId = num(header, 4, 4);
            byte[] reply = clientId == -1 ? answerRegistration(rest) : answer(clientId, rest);
            if (reply != null) {
                byte[] frame = new byte[2 + reply.length];
                frame[0] = (byte) (reply.length >> 8);
                frame[1] = (byte) reply.length;
                System.arraycopy(reply, 0, frame, 2, reply.length);
                out.write(frame);
                out.flush();
            }
        }
    }

    /** Register (type 5) or unregister (6): the client id, then the same encrypted with the kvm. */
    private byte[] answerRegistration(byte[] rest) {
        byte type = rest[0];
        int length = num(rest, 7, 2);
        byte[] plain = Arrays.copyOfRange(rest, 9, 9 + length);
        byte[] proof = Arrays.copyOfRange(rest, 11 + length, 11 + 2 * length);
        xor(proof, kvm, 0);
        boolean proven = length == 4 && Arrays.equals(plain, proof);
        int id = proven ? num(plain, 0, 4) : -1;
        byte[] key = null;
        if (type == 5 && proven) {
            key = new byte[4];
            random.nextBytes(key);
            keys.put(id, key);
        } else if (type == 6 && proven) {
            key = keys.remove(id);
        }
        heard.add((type == 5 ? "register " : "unregister ") + id + (key == null ? " refused" : ""));
        byte[] reply = {type, key == null ? ERROR_CLIENT_ID : OK, VERSION, 0, 0, 0, 0};
        if (key != null) {
            System.arraycopy(key, 0, reply, 3, 4);
            xor(reply, kvm, 3);
        }
        return reply;
    }

    /** A registered client's frame: its data header and body come encrypted with its key. */
    private byte[] answer(int clientId, byte[] rest) {
        byte[] key = keys.get(clientId);
        if (key == null) {
            heard.add("frame from unknown client " + clientId);
            return null;
        }
        xor(rest, key, 0);
        switch (rest[0]) {
            case 3:
                heard.add("key " + num(rest, 7, 4));
                return new byte[] {3};
            case 4:
                if (!mouseConnected) {
                    heard.add("mouse event without a mouse");
                    return encrypted(key, EVENT, ERROR_MOUSE_DEVICE);
                }
                heard.add("mouse " + rest[7] + " action " + rest[8] + " at " + (short) num(rest, 9, 2)
                        + "," + (short) num(rest, 11, 2));
                return new byte[] {4};
            case 7:
                mouseConnected = rest[7] == 1;
                heard.add("mouse status " + rest[7]);
                return encrypted(key, (byte) 7, OK, rest[7]);
            case 0x40:
                heard.add("text " + new String(rest, 9, num(rest, 7, 2), StandardCharsets.UTF_8));
                return new byte[] {0x40};
            case 0x41:
                // echoes the payload under the same sequence number
                heard.add("data " + new String(rest, 11, num(rest, 9, 2), StandardCharsets.UTF_8));
                byte[] echo = Arrays.copyOfRange(rest, 6, rest.length);
                echo[0] = 0x41;
                xor(echo, key, 1);
                return echo;
            default:
                heard.add("unknown type " + rest[0]);
                return null;
        }
    }

    private static byte[] encrypted(byte[] key, byte... reply) {
        xor(reply, key, 1);
        return reply;
    }

    private static void xor(byte[] data, byte[] key, int offset) {
        for (int i = 0; offset + i < data.length; i++) {
            data[offset + i] ^= key[i % key.length];
        }
    }

    private static int num(byte[] b, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (b[offset + i] & 0xFF);
        }
        return value;
    }
}
