/*
 * Drives the proxy API against a proxy server stub. A local HTTP server is the channel target and
 * answers every path with "echo " plus that path. setUp gives each test a fresh stub and target;
 * tearDown stops the target and asks the proxy to shut down. The tests cover basic info with the
 * live channel count, a request and reply carried over a channel socket, a channel to a port with
 * no listener, and shutdown.
 */
package com.wx.ablayer.proxy.sdk.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.wx.ablayer.proxy.sdk.command.CommandRspCreateProxyChannel;
import com.wx.ablayer.proxy.sdk.command.CommandRspProxyBasicInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.ProxyServerStub;

public class ProxySdkTest {

    private ProxyServerStub proxy;
    private HttpServer target;
    /**
     * JUnit 4 creates a new instance for each test, so the init in setUp points this API at that
     * test's own stub.
     */
    private final DragonProxyApi api = new DragonProxyApi();

    @Before
    public void setUp() throws Exception {
        proxy = ProxyServerStub.start(0);
        api.init("127.0.0.1", proxy.port());
        // Port 0 picks a free loopback port, and a backlog of 0 means the system default.
        target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        target.createContext("/", ex -> {
            byte[] b = ("echo " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            // The exact body length is declared, so the reply ends right after the echo text,
            // which the endsWith check depends on.
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        });
        target.start();
    }

    @After
    public void tearDown() throws Exception {
        target.stop(0);
        api.reqShutdownProxyServer();
    }

    private CommandRspCreateProxyChannel channel() {
        return api.reqCreateProxyChannel("127.0.0.1", target.getAddress().getPort());
    }

    @Test
    public void basicInfoGivesPortAndLiveChannelCount() throws Exception {
        CommandRspCreateProxyChannel ch = channel();
        CommandRspProxyBasicInfo info = api.reqProxyBasicInfo();
        assertEquals(proxy.port(), info.getProxyServerPort());
        // Exactly one channel is open at this point: the one just created.
        assertEquals(1, info.getConnectedCount());
        ch.getSocket().close();
        // The proxy notices the closed socket asynchronously, so the count is polled for up to 3
        // seconds before the final check.
        long end = System.currentTimeMillis() + 3000;
        while (api.reqProxyBasicInfo().getConnectedCount() != 0 && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(0, api.reqProxyBasicInfo().getConnectedCount());
    }

    @Test
    public void channelCarriesRequestAndReply() throws Exception {
        CommandRspCreateProxyChannel ch = channel();
        assertTrue(ch.isSuccess());
        try (Socket s = ch.getSocket()) {
            // The request is HTTP/1.0 without keep-alive, so the target closes the connection
            // after replying and readAllBytes returns once the whole reply has come through the
            // channel.
            s.getOutputStream().write("GET /hello HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            String rsp = new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(rsp, rsp.startsWith("HTTP/1.1 200"));
            assertTrue(rsp, rsp.endsWith("echo /hello"));
        }
    }

    @Test
    public void channelToClosedPortAnswersTimeout() throws Exception {
        int closed;
        // Binding and then closing a ServerSocket gives a port with no listener, which serves as
        // an unreachable target.
        try (ServerSocket ss = new ServerSocket(0)) { closed = ss.getLocalPort(); }
        CommandRspCreateProxyChannel ch = api.reqCreateProxyChannel("127.0.0.1", closed);
        assertFalse(ch.isSuccess());
        // A connection to that port is reported with the CreateProxyConnectTargetTimeout code, and
        // no socket is handed back.
        assertEquals(CommandRspCreateProxyChannel.CreateProxyConnectTargetTimeout, ch.getRsp());
        assertNull(ch.getSocket());
    }

    @Test
    public void shutdownStopsServer() throws Exception {
        assertTrue(api.reqShutdownProxyServer());
        long end = System.currentTimeMillis() + 3000;
        while (api.reqProxyBasicInfo() != null && System.currentTimeMillis() < end) Thread.sleep(20);
        assertNull(api.reqProxyBasicInfo());
    }
}
