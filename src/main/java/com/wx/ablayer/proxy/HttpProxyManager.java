/*
 * Supplies Apache HttpClient instances whose plain-http connections first try the target directly
 * and fall back to a channel through a proxy server. Callers build a context with getHttpContext,
 * store the real target with setTargetAddressInContext, and run requests with that context. The
 * socket factory reads both addresses back from the context attributes. Once a proxy channel to a
 * target IP succeeds, that IP goes into the shared disConnectedServers map, and later connections
 * to it skip the direct attempt.
 */
package com.wx.ablayer.proxy;

import com.wx.ablayer.proxy.sdk.command.CommandRspCreateProxyChannel;
import com.wx.ablayer.proxy.sdk.net.DragonProxyApi;
import com.wx.ablayer.proxy.sdk.net.SdkSocket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.log4j.Logger;

public class HttpProxyManager {

    /**
     * Attribute keys under which the proxy and target InetSocketAddress are stored in the
     * HttpContext.
     */
    public final static String ProxyServerAddress = "ProxyServerAddress";
    public final static String TargetServerAddress = "TargetServerAddress";
    /**
     * Read each time getHttpContext runs, so a change affects only contexts created afterwards.
     */
    public static String proxyIp = "null";
    public static int proxyPort = 9527;
    /**
     * Milliseconds allowed for the direct attempt; connectSocket uses this rather than its own
     * connectTimeout argument.
     */
    public static int ConnectTimeOut = 5000;
    /**
     * While false, getSocketViaProxy throws at once, so a failed direct connection surfaces as an
     * IOException with no fallback.
     */
    public static boolean ProxyEnable = false;
    public static Logger log = Logger.getLogger( HttpProxyManager.class );

    public static InetSocketAddress getProxyServerAddress( HttpContext ctx ) {
        return (InetSocketAddress) ctx.getAttribute( ProxyServerAddress );
    }

    /**
     * Returns null if setTargetAddressInContext was never called on ctx, and connectSocket then
     * throws a NullPointerException when it dereferences the result.
     */
    public static InetSocketAddress getTargetServerAddress( HttpContext ctx ) {
        return (InetSocketAddress) ctx.getAttribute( TargetServerAddress );
    }


    /**
     * Each call builds a new connection pool with only the http scheme registered, so every http
     * route gets its sockets from HttpProxySocketFactory; rc becomes the default for requests that
     * set no config of their own.
     */
    public static CloseableHttpClient getHttpClient( RequestConfig rc ) {
        Registry<ConnectionSocketFactory> reg = RegistryBuilder.<ConnectionSocketFactory>create()
                .register( "http", new HttpProxySocketFactory() ).build();
        PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager( reg );
        HttpClientBuilder clbd = HttpClients.custom();

        clbd.setDefaultRequestConfig( rc );

        clbd.setConnectionManager( connManager );

        return clbd.build();

    }


    public static CloseableHttpClient getHttpClient() {
        Registry<ConnectionSocketFactory> reg = RegistryBuilder.<ConnectionSocketFactory>create()
                .register( "http", new HttpProxySocketFactory() ).build();
        PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager( reg );

        return HttpClients.custom().setConnectionManager( connManager ).build();
    }


    /**
     * The InetSocketAddress constructor resolves proxyIp when the context is built; the target
     * must still be added before the context is used.
     */
    public static HttpContext getHttpContext() {
        HttpContext ctx = new HttpClientContext();
        ctx.setAttribute( ProxyServerAddress, new InetSocketAddress( proxyIp, proxyPort ) );
        return ctx;
    }

    public static void setTargetAddressInContext( HttpContext ctx, String targetIp, int port ) {
        ctx.setAttribute( TargetServerAddress, new InetSocketAddress( targetIp, port ) );
    }

    /**
     * The pool calls this factory to create and connect each http connection; the destination
     * comes from the context's target attribute, not from host or remoteAddress.
     */
    public static class HttpProxySocketFactory implements ConnectionSocketFactory {


        @Override
        public Socket createSocket( HttpContext context ) throws IOException {
            return new SdkSocket();
        }

        @Override
        public Socket connectSocket( int connectTimeout, Socket socket, HttpHost host,
                                     InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context )
                throws IOException, ConnectTimeoutException {

            Socket sock = ( null != socket ) ? socket : createSocket( context );

            if( null != localAddress )
            {
                sock.bind( localAddress );
            }

            InetSocketAddress proxy = getProxyServerAddress( context );
            InetSocketAddress target = getTargetServerAddress( context );

            // The first request to an IP not in disConnectedServers connects directly. If that
            // throws, the socket is closed and a fresh, unbound one tries the proxy, because a
            // closed socket cannot reconnect. An IP already in the map goes straight to the proxy,
            // and if that fails the catch tries the proxy once more.
            try {
                //建立连接
                if (!disConnectedServers.containsKey( target.getAddress().getHostAddress())) {
                    log.debug( "尝试连接目标：ip=" + target.getAddress().getHostAddress() );
                    sock.connect(target, ConnectTimeOut);
                    return sock;
                } else {
                    log.debug( "直接使用代理ip=" + proxy.getAddress().getHostAddress() + "连接目标" );
                    return getSocketViaProxy((SdkSocket) sock, proxy, target);
                }
            }catch (IOException e ){
                if (null != sock) {
                    closeSocket(sock);
                }
                //尝试通过代理服务器来建立连接
                sock = createSocket( context );
                try {
                    return getSocketViaProxy((SdkSocket) sock, proxy, target);
                } catch (IOException ex) {
                    closeSocket(sock);
                    throw ex;
                }
            }
            //要么返回socket 要么抛出异常
        }

        //使用代理服务器为目标服务器生成连接
        private Socket getSocketViaProxy(SdkSocket sock, InetSocketAddress proxy,
                                         InetSocketAddress target) throws IOException{
            if (!ProxyEnable) throw new IOException("Proxy enable = " + ProxyEnable);
            // A new api object is built per call. The returned socket comes from the response, and
            // success records the target IP with the current time in milliseconds, though only the
            // key is ever checked.
            DragonProxyApi api = new DragonProxyApi();
            api.init(
                    proxy.getAddress().getHostAddress(), proxy.getPort() );
            CommandRspCreateProxyChannel rsp =
                    api.reqCreateProxyChannel(sock, target.getAddress().getHostAddress(), target.getPort() );

            if( null != rsp ) {
                log.debug( "建立代理通道响应 rsp= " + rsp.getRsp() );
            }

            if( null != rsp && rsp.isSuccess() )
            {
                log.debug( "HttpProxyManager => 成功建立代理信道" );

                disConnectedServers.put(target.getAddress().getHostAddress(), System.currentTimeMillis());
                return rsp.getSocket();
            } else{
                //建立代理通道失败， 有可能是超时，有可能是服务器忙
                throw new IOException( "创建代理通道失败" );
            }

        }

    }

    /**
     * Any close failure is swallowed and only its message is logged at debug level, so cleanup
     * never replaces the exception being handled.
     */
    private static void closeSocket(Socket sc) {
        try {
            if (null != sc) {
                sc.close();
            }
        } catch (Exception ex) {
            log.debug(ex.getMessage());
        }
    }

    /**
     * Keyed by the target's host IP string; nothing in this class removes entries. Concurrent,
     * because the pool's request threads connect at the same time.
     */
    public static Map<String, Object> disConnectedServers = new ConcurrentHashMap<String, Object>();
}
