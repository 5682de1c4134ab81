/*
 * Example of the IETP client (com.belretra.ietp) against the device stand-in IetpDevice on
 * 127.0.0.1: registers, sends a key, connects a mouse and moves it, sends text and data,
 * unregisters, and prints what came back and what the device heard.
 */
package ietpdevice;

import com.belretra.ietp.IetpClient;
import com.belretra.ietp.IetpClientInfo;
import com.belretra.ietp.IetpClientListener;
import com.belretra.ietp.result.IetpRegisterResult;
import com.belretra.ietp.result.IetpResult;
import com.belretra.ietp.result.IetpUnregisterResult;

import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IetpExample {
    public static void main(String[] args) throws Exception {
        byte[] kvm = "pairing-code".getBytes(StandardCharsets.UTF_8);
        int id = 7;
        CountDownLatch echoed = new CountDownLatch(1);
        try (IetpDevice device = new IetpDevice(kvm);
             Socket socket = new Socket(InetAddress.getLoopbackAddress(), device.port())) {
            IetpClient client = new IetpClient(socket.getInputStream(), socket.getOutputStream(),
                    new IetpClientInfo(id, null));
            client.setResponseTimeout(2000);
            client.setIetpClientListener(new IetpClientListener() {
                @Override
                public void onReceivedData(Object cookie, byte[] data) {
                    System.out.println("data back for " + cookie + ": " + new String(data, StandardCharsets.UTF_8));
                    echoed.countDown();
                }

                @Override
                public void onReceivedError(byte errorCode) {
                    System.out.println("error event " + errorCode);
                }
            });

            IetpRegisterResult registered = client.register(idBytes(id), kvm);
            System.out.println("register: success " + registered.isSuccess() + ", version "
                    + registered.getVersion() + ", client key " + Integer.toHexString(registered.getClientKey()));
            client.setClientInfo(new IetpClientInfo(id, idBytes(registered.getClientKey())));

            client.sendKeyEvent(23);
            IetpResult mouse = client.sendMouseStatusEvent(IetpClient.MOUSE_STATUS_CONNECT);
            System.out.println("mouse connect: success " + mouse.isSuccess());
            client.sendMouseEvent(IetpClient.MOUSE_CODE_NO_BUTTON, IetpClient.MOUSE_ACTION_MOVED, (short) 640, (short) 360);
            client.sendText("Xin chào");
            client.sendData("ping".getBytes(StandardCharsets.UTF_8), "ping #1");
            echoed.await(2, TimeUnit.SECONDS);

            IetpUnregisterResult unregistered = client.unregister(idBytes(id), kvm);
            System.out.println("unregister: success " + unregistered.isSuccess());
            client.setIetpClientListener(null);
            System.out.println("device heard: " + device.heard());
        }
    }

    private static byte[] idBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }
}
