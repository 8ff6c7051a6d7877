/*
 * A Socket subclass that passes every constructor straight to java.net.Socket and keeps the input
 * and output streams after the first request for each. TcpSocket.connectTo can take one of these
 * as a ready-made, unconnected socket, so the caller creates it before the connection is made.
 */
package com.wx.ablayer.proxy.sdk.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.UnknownHostException;

public class SdkSocket extends Socket {

    /**
     * Filled lazily by the overrides below; each stays null until its stream is first asked for.
     */
    private OutputStream out=null;
    private InputStream in=null;

    public SdkSocket(  ) {
    }

    public SdkSocket( Proxy proxy )  {
        super(proxy);
    }

    public SdkSocket( SocketImpl impl ) throws SocketException  {
        super( impl );
    }

    public SdkSocket( String host , int port ) throws UnknownHostException,IOException  {
        super( host , port );
    }

    public SdkSocket( InetAddress address , int port ) throws IOException  {
        super( address , port );
    }

    public SdkSocket( String host , int port , InetAddress localAddr , int localPort ) throws IOException  {
        super( host , port , localAddr , localPort );
    }

    public SdkSocket( InetAddress address , int port , InetAddress localAddr , int localPort ) throws IOException  {
        super( address , port , localAddr , localPort );
    }

    public SdkSocket( String host , int port  , boolean stream )  throws IOException  {
        super( host , port , stream );
    }

    public SdkSocket( InetAddress host , int port , boolean stream )  throws IOException  {
        super( host , port , stream );
    }
    
    /**
     * After the first call this returns the stored stream object, so wrappers built around it at
     * different times share one stream.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        if( null == out ) out = super.getOutputStream();
        return out;
    }    

    @Override
    public InputStream getInputStream() throws IOException {
        if( null == in ) in = super.getInputStream();
        return in;
    }       

}
