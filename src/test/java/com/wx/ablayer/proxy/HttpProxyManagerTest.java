/*
 * Checks that a target listed in disConnectedServers is reached only when proxying is on. With the
 * proxy off, the login post throws IOException; with it on, the same post succeeds through a local
 * proxy stub. The static proxy settings are captured when the instance is created and restored
 * after the test, and the listed address is removed, so later tests see the original values.
 */
package com.wx.ablayer.proxy;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.wx.ablayer.kvmapi.KvmHttpEngine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import stubs.KvmDeviceStub;
import stubs.ProxyServerStub;

public class HttpProxyManagerTest {

    /**
     * These are read when the instance is created, before the test changes the static fields.
     */
    private final String ip = HttpProxyManager.proxyIp;
    private final int port = HttpProxyManager.proxyPort;
    private final boolean enable = HttpProxyManager.ProxyEnable;

    @After
    public void restore() {
        HttpProxyManager.proxyIp = ip;
        HttpProxyManager.proxyPort = port;
        HttpProxyManager.ProxyEnable = enable;
        HttpProxyManager.disConnectedServers.remove("127.0.0.1");
    }

    @Test
    public void listedTargetIsReachedOnlyThroughProxy() throws Exception {
        ProxyServerStub proxy = ProxyServerStub.start(0);
        HttpServer device = KvmDeviceStub.start(0);
        try {
            HttpProxyManager.proxyIp = "127.0.0.1";
            HttpProxyManager.proxyPort = proxy.port();
            // Listing the device's address, stamped with the current time, is what makes the
            // direct attempt below fail.
            HttpProxyManager.disConnectedServers.put("127.0.0.1", System.currentTimeMillis());
            KvmHttpEngine engine = new KvmHttpEngine("127.0.0.1", "" + device.getAddress().getPort());
            Map<String, String> p = new HashMap<String, String>();
            p.put("userName", "admin");
            p.put("userPwd", "12345");

            HttpProxyManager.ProxyEnable = false;
            try {
                engine.post("/login.cgi", new HashMap<String, String>(p));
                fail("listed target reached without the proxy");
            } catch (IOException expected) {
            }

            HttpProxyManager.ProxyEnable = true;
            String rsp = engine.post("/login.cgi", p);
            // The stub's login reply contains magic_num, so finding it shows the request reached
            // the device through the proxy.
            assertTrue(rsp, rsp.contains("magic_num"));
        } finally {
            device.stop(0);
        }
    }
}
