/*
 * Tests IetpClient against IetpDevice over a loopback socket, and against piped streams where the
 * peer must stay silent or send bytes in pieces. connect() runs before each test: it opens the
 * socket and installs a listener that puts each data callback, as "cookie:text", and each error
 * code onto the queue received. Tests poll that queue with a 5 s limit, since callbacks arrive on
 * the client's own thread. The device's heard() list records, in order, each call it accepted or
 * refused, and tests compare it whole.
 */
package com.belretra.ietp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belretra.ietp.exception.IetpTimeoutException;
import com.belretra.ietp.result.IetpRegisterResult;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ietpdevice.IetpDevice;

/**
 * The IETP client over a socket to the device stand-in on 127.0.0.1.
 */
public class IetpClientTest {
    /**
     * The code the device is created with; register and unregister send it, and a different code
     * is refused.
     */
    private static final byte[] KVM = "pairing-code".getBytes(StandardCharsets.UTF_8);
    /**
     * Sent as four bytes through bytes(ID); the device's log shows it as 7.
     */
    private static final int ID = 7;

    private IetpDevice device;
    private Socket socket;
    private IetpClient client;
    /**
     * Each test gets a new queue, since JUnit 4 makes a new instance for each test method; a
     * LinkedBlockingQueue lets the callback thread add while the test thread polls.
     */
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

    @Before
    public void connect() throws Exception {
        device = new IetpDevice(KVM);
        socket = new Socket(InetAddress.getLoopbackAddress(), device.port());
        // The client starts with no key in its IetpClientInfo; a test that registers installs the
        // key it gets back.
        client = new IetpClient(socket.getInputStream(), socket.getOutputStream(), new IetpClientInfo(ID, null));
        // A 5000 ms limit, so a lost answer throws IetpTimeoutException instead of hanging the
        // test.
        client.setResponseTimeout(5000);
        client.setIetpClientListener(new IetpClientListener() {
            @Override
            public void onReceivedData(Object cookie, byte[] data) {
                // The cookie is recorded with the data, so a test can check that the cookie given
                // to sendData comes back with the answer.
                received.add(cookie + ":" + new String(data, StandardCharsets.UTF_8));
            }

            @Override
            public void onReceivedError(byte errorCode) {
                received.add(errorCode);
            }
        });
    }

    @After
    public void close() throws Exception {
        // The listener is removed before the socket closes, since the end of a connection is
        // reported as an error, as the connection-end test shows.
        client.setIetpClientListener(null);
        socket.close();
        device.close();
    }

    private static byte[] bytes(int value) {
        // Four bytes, big-endian: bytes(7) is {0, 0, 0, 7}.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    @Test
    public void registersSendsKeysMouseTextAndDataThenUnregisters() throws Exception {
        IetpRegisterResult registered = client.register(bytes(ID), KVM);
        assertTrue(registered.isSuccess());
        assertEquals(1, registered.getVersion());
        // The client key from register is packed into four bytes and installed, and the calls that
        // follow go out with it.
        client.setClientInfo(new IetpClientInfo(ID, bytes(registered.getClientKey())));

        client.sendKeyEvent(23);
        // Unlike sendKeyEvent and sendMouseEvent, sendMouseStatusEvent returns a result; it comes
        // before the mouse event, which the device refuses without it, as the next test shows.
        assertTrue(client.sendMouseStatusEvent(IetpClient.MOUSE_STATUS_CONNECT).isSuccess());
        client.sendMouseEvent(IetpClient.MOUSE_CODE_LEFT_BUTTON, IetpClient.MOUSE_ACTION_CLICKED, (short) 640, (short) 360);
        client.sendText("Xin chào");
        client.sendData("ping".getBytes(StandardCharsets.UTF_8), "cookie");
        // poll gives null after 5 s without a callback, which fails the assertEquals instead of
        // hanging.
        assertEquals("cookie:ping", received.poll(5, TimeUnit.SECONDS));

        assertTrue(client.unregister(bytes(ID), KVM).isSuccess());
        // The whole log must match in order, and the text must arrive intact, non-ASCII characters
        // included.
        assertEquals(List.of("register 7", "key 23", "mouse status 1", "mouse 1 action 3 at 640,360",
                "text Xin chào", "data ping", "unregister 7"), device.heard());
    }

    @Test
    public void refusalsAndDeviceErrorsReachTheCaller() throws Exception {
        // Unregistering before any register, and registering with a code other than KVM, both come
        // back as results with isSuccess() false, not as exceptions.
        assertFalse(client.unregister(bytes(ID), KVM).isSuccess());
        assertFalse(client.register(bytes(ID), "other-code".getBytes(StandardCharsets.UTF_8)).isSuccess());

        IetpRegisterResult registered = client.register(bytes(ID), KVM);
        client.setClientInfo(new IetpClientInfo(ID, bytes(registered.getClientKey())));
        // No mouse status was sent in this test, so the device answers this event with an error,
        // which reaches onReceivedError and the queue as ERROR_MOUSE_DEVICE.
        client.sendMouseEvent(IetpClient.MOUSE_CODE_NO_BUTTON, IetpClient.MOUSE_ACTION_MOVED, (short) 1, (short) 1);
        assertEquals(IetpClient.ERROR_MOUSE_DEVICE, received.poll(5, TimeUnit.SECONDS));
        assertEquals(List.of("unregister 7 refused", "register -1 refused", "register 7",
                "mouse event without a mouse"), device.heard());
    }

    @Test
    public void aSilentDeviceTimesOut() throws Exception {
        // Nothing is ever written to silent, so the client's reads block and no answer ever comes.
        PipedOutputStream silent = new PipedOutputStream();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        IetpClient quiet = new IetpClient(new PipedInputStream(silent), sent, new IetpClientInfo(ID, bytes(1)));
        // 200 ms keeps the two expected timeouts short.
        quiet.setResponseTimeout(200);
        try {
            quiet.register(bytes(ID), KVM);
            fail("register answered");
        } catch (IetpTimeoutException expected) {
        }
        try {
            // sendMouseStatusEvent also waits for an answer, so it must time out the same way.
            quiet.sendMouseStatusEvent(IetpClient.MOUSE_STATUS_CONNECT);
            fail("mouse status answered");
        } catch (IetpTimeoutException expected) {
        }
        // The requests were written before the waits, so the timeouts come from the silence and
        // not from a failure to send.
        assertTrue(sent.size() > 0);
        silent.close();
    }

    private static long callbackThreads() {
        // Finds the client's callback thread by its class name, without a handle to it.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("IetpClient$CallbackThread")).count();
    }

    @Test
    public void theEndOfTheConnectionIsReportedAndItsCallbackThreadEnds() throws Exception {
        // Port 0 picks a free port; a backlog of 1 is enough for the single connection.
        ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // A baseline taken before this client exists, so threads still running from other tests do
        // not count against it.
        long before = callbackThreads();
        Socket s = new Socket(InetAddress.getLoopbackAddress(), peer.getLocalPort());
        IetpClient c = new IetpClient(s.getInputStream(), s.getOutputStream(), new IetpClientInfo(ID, null));
        c.setIetpClientListener(new IetpClientListener() {
            public void onReceivedData(Object cookie, byte[] data) { }
            public void onReceivedError(byte errorCode) { received.add(errorCode); }
        });
        // The peer accepts and closes at once, so the client's reading side reaches the end of the
        // stream.
        peer.accept().close();
        assertEquals(IetpClient.ERROR_SOCKET, received.poll(5, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 5000;
        // The thread may end shortly after the error is reported, so the count is checked every 20
        // ms for up to 5 s before it must be back at the baseline.
        while (callbackThreads() > before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(before, callbackThreads());
        s.close();
        peer.close();
    }

    @Test
    public void reusedClientIdArrayUnregisters() throws Exception {
        // The same array goes to register and unregister, so whatever register does with it must
        // leave it usable for unregister.
        byte[] id = bytes(ID);
        IetpRegisterResult registered = client.register(id, KVM);
        assertTrue(registered.isSuccess());
        assertTrue(client.unregister(id, KVM).isSuccess());
    }

    @Test
    public void aFrameSplitAcrossReadsIsDelivered() throws Exception {
        // A local named device hides the field; here it is the write end of a pipe that feeds the
        // client directly.
        PipedOutputStream device = new PipedOutputStream();
        // The ByteArrayOutputStream takes whatever the client writes; only the bytes coming in
        // matter here.
        IetpClient c = new IetpClient(new PipedInputStream(device), new ByteArrayOutputStream(), new IetpClientInfo(ID, null));
        c.setIetpClientListener(new IetpClientListener() {
            public void onReceivedData(Object cookie, byte[] data) { received.add(new String(data, StandardCharsets.UTF_8)); }
            public void onReceivedError(byte errorCode) { received.add(errorCode); }
        });
        byte[] frame = {0, 9, 0x41, 0, 1, 0, 4, 'p', 'i', 'n', 'g'};
        // The 11-byte frame goes out in two writes: the first 5 bytes, then the other 6.
        device.write(frame, 0, 5);
        device.flush();
        // The pause gives the client time to read the first part on its own, so it has to hold a
        // partial frame until the rest arrives.
        Thread.sleep(200);
        device.write(frame, 5, frame.length - 5);
        device.flush();
        // A single callback with "ping" shows that the two parts were joined into one frame.
        assertEquals("ping", received.poll(5, TimeUnit.SECONDS));
        device.close();
    }
}
