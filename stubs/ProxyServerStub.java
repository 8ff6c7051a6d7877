/*
 * Stand-in for the proxy server, which is not here. It speaks the frames of
 * com.wx.ablayer.proxy.sdk.command on 127.0.0.1: basic info (its port and the count of live
 * channels), create channel (connects to the target, answers OK or target timeout, then pipes
 * bytes both ways on the same socket) and shutdown (stops listening, no reply).
 * Run: java stubs/ProxyServerStub.java PORT
 */
package stubs;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class ProxyServerStub {

    static final int SYN = 0xFCFDFEFF;
    static final byte OP = (byte) 0xF5;

    private final ServerSocket server;
    private final AtomicInteger channels = new AtomicInteger();
    private final Thread acceptor;

    private ProxyServerStub(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = daemon(this::acceptLoop);
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public static ProxyServerStub start(int port) throws IOException {
        return new ProxyServerStub(port);
    }

    public int port() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        ProxyServerStub stub = start(Integer.parseInt(args[0]));
        System.out.println("proxy server stand-in on 127.0.0.1:" + stub.port());
        stub.acceptor.join();
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                daemon(() -> serve(s));
            } catch (IOException e) {
                // closed by shutdown
            }
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            if (in.readInt() != SYN) { s.close(); return; }
            byte[] body = new byte[in.readInt()];
            byte op = in.readByte();
            byte header = in.readByte();
            in.readFully(body);
            if (op != OP) { s.close(); return; }
            switch (header) {
                case 0x01:
                    reply(s, (byte) 0x02, ByteBuffer.allocate(8).putInt(port()).putInt(channels.get()).array());
                    s.close();
                    break;
                case 0x03:
                    ByteBuffer bb = ByteBuffer.wrap(body);
                    byte[] ip = new byte[bb.getInt()];
                    bb.get(ip);
                    int targetPort = bb.getInt();
                    Socket target = new Socket();
                    try {
                        target.connect(new InetSocketAddress(new String(ip, StandardCharsets.UTF_8), targetPort), 3000);
                    } catch (IOException e) {
                        reply(s, (byte) 0x04, new byte[] { 0x02 });
                        s.close();
                        return;
                    }
                    channels.incrementAndGet();
                    reply(s, (byte) 0x04, new byte[] { 0x01 });
                    AtomicInteger ends = new AtomicInteger();
                    daemon(() -> pipe(s, target, ends));
                    pipe(target, s, ends);
                    break;
                case 0x05:
                    s.close();
                    server.close();
                    break;
                default:
                    s.close();
            }
        } catch (IOException e) {
            close(s);
        }
    }

    private static void reply(Socket s, byte header, byte[] body) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        out.writeInt(SYN);
        out.writeInt(body.length);
        out.writeByte(OP);
        out.writeByte(header);
        out.write(body);
        out.flush();
    }

    /** Copies one direction; the channel counts as live until both directions have ended. */
    private void pipe(Socket from, Socket to, AtomicInteger ends) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            close(from);
            close(to);
        }
        if (ends.incrementAndGet() == 2) {
            close(from);
            close(to);
            channels.decrementAndGet();
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
