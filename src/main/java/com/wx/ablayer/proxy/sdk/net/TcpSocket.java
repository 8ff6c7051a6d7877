/*
 * Wraps one client Socket. connectTo opens it with a 3000 ms timeout, din and dout then build
 * buffered data streams over it on first use, and close shuts it. connectTo must succeed before
 * din, dout or socket are used.
 */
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
    private Socket socket=null;
    
    /**
     * Creates a new SdkSocket; on IOException the field is cleared and false is returned, so a
     * refused or slow connection never throws here.
     */
    public boolean connectTo( String ip , int port ){
    	socket = new SdkSocket();
    	try{
    		socket.connect(new InetSocketAddress( ip, port), 3000);
    	}catch( IOException ex ){
    		socket = null;
    	}
        return null != socket;
    }
    
    /**
     * Uses the given SdkSocket instead of creating one; if connecting fails only this field is
     * cleared and the passed object stays with the caller.
     */
    public boolean connectTo( SdkSocket sdkSock, String ip , int port ){
    	socket = sdkSock;
    	try{
    		socket.connect(new InetSocketAddress( ip, port), 3000);
    	}catch( IOException ex ){
    		socket = null;
    	}
        return null != socket;
    }
    
    public Socket socket(){ return socket; }
    
    public boolean isConnected(){ return null != socket && socket.isConnected(); }
    
    public DataInputStream din() throws IOException {
        if( null == din ) din = new DataInputStream( new BufferedInputStream(socket.getInputStream()));
        return din;
    }
    
    public DataOutputStream dout() throws IOException {
        // The stream is buffered, so written commands reach the network only after flush.
        if( null == dout ) dout = new DataOutputStream( new BufferedOutputStream(socket.getOutputStream()));
        return dout;
    }
    
    /**
     * Closing the socket also ends din and dout; the fields keep their values afterwards.
     */
    public void close(){
        if( null != socket ){
          try {
              socket.close();
          }catch(Exception ex){ ex.printStackTrace(); }
        }
    }
}
