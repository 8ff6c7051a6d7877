package com.wx.ablayer.proxy.sdk.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * @type Tcp网络通讯
 */
public class TcpSocket {
    private DataInputStream din=null;
    private DataOutputStream dout=null;
    private Socket stream=null;
    
    /**
     * Waits at most 3000 ms. On failure the socket is null and false is returned, so din and dout
     * must not be used.
     */
    public boolean connectTo( String ip , int port ){
    	stream = new SdkSocket();
    	try{
    		stream.connect(new InetSocketAddress( ip, port), 3000);
    	}catch( IOException ex ){
    		stream = null;
    	}
        return null != stream;
    }
    
    /**
     * A socket that is already connected makes connect throw, which gives false here.
     */
    public boolean connectTo( SdkSocket sdkSock, String ip , int port ){
    	stream = sdkSock;
    	try{
    		stream.connect(new InetSocketAddress( ip, port), 3000);
    	}catch( IOException ex ){
    		stream = null;
    	}
        return null != stream;
    }
    
    public Socket socket(){ return stream; }
    
    /**
     * Null-safe check; false both before connecting and after a failed connect.
     */
    public boolean isConnected(){ return null != stream && stream.isConnected(); }
    
    /**
     * The buffered wrappers are created once. Data written to dout is not sent until it is
     * flushed.
     */
    public DataInputStream din() throws IOException {
        if( null == din ) din = new DataInputStream( new BufferedInputStream(stream.getInputStream()));
        return din;
    }
    
    public DataOutputStream dout() throws IOException {
        if( null == dout ) dout = new DataOutputStream( new BufferedOutputStream(stream.getOutputStream()));
        return dout;
    }
    
    public void close(){
        if( null != stream ){
          try {
              stream.close();
          }catch(Exception ex){ ex.printStackTrace(); }
        }
    }
}
