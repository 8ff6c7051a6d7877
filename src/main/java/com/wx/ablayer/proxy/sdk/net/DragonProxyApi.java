/*
 * Client for a proxy server reached over TCP, plus a static launcher that starts that server
 * through BatCommand. init must run first, since every request connects to the address it stores.
 * Each request opens a fresh TcpSocket with a 3000 ms connect timeout, writes one encoded Command
 * and flushes it. Where a reply is expected, it is decoded from the same connection. A failed
 * connection gives null or false instead of an exception.
 */
package com.wx.ablayer.proxy.sdk.net;

import com.wx.ablayer.proxy.sdk.command.Command;
import com.wx.ablayer.proxy.sdk.command.CommandReqCreateProxyChannel;
import com.wx.ablayer.proxy.sdk.command.CommandReqProxyBasicInfo;
import com.wx.ablayer.proxy.sdk.command.CommandReqShutdownProxyServer;
import com.wx.ablayer.proxy.sdk.command.CommandRspCreateProxyChannel;
import com.wx.ablayer.proxy.sdk.command.CommandRspProxyBasicInfo;

import org.apache.log4j.Logger;

/**
 * @type 与dragoonProxy通讯的api
 */
public class DragonProxyApi {
	public static Logger log = Logger.getLogger(DragonProxyApi.class);
    private String proxyServerIp = null;
    private int proxyServerPort;
    
    public DragonProxyApi() {
    }
    
    public void init(  String serverip , int serverPort ){
        this.proxyServerIp = serverip ;
        this.proxyServerPort = serverPort;
        log.debug("代理地址：ip="+serverip+"  port="+serverPort);
    }
    
    public String getProxyServerIp(){ return proxyServerIp; }
    public int getProxyServerPort(){ return proxyServerPort; }

    /**
     * Returns false instead of throwing when the launch script cannot be written or started; true
     * only means the script was started, not that the server is listening yet.
     */
    public static boolean startDragonProxy( String proxyServerJarHomeDir , int proxyServerPort , int minHeapSize,int maxHeapSize ){
        try {
            BatCommand.executeStartPrxoyBatFile( proxyServerJarHomeDir , proxyServerPort ,minHeapSize,maxHeapSize );
            return true;
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns null when the connection fails; otherwise the reply is decoded from din before the
     * finally block closes the socket, so all reading happens inside the try.
     */
    public CommandRspProxyBasicInfo reqProxyBasicInfo() throws Exception {//获取代理服务器的基本信息
        TcpSocket tcp = new TcpSocket();
        if( !tcp.connectTo(proxyServerIp,proxyServerPort) ){ return null; }
        
        try {
            Command cmd = new CommandReqProxyBasicInfo();
            tcp.dout().write( cmd.encode().array() );
            tcp.dout().flush();
            return new CommandRspProxyBasicInfo( tcp.din() );
        }finally {
            tcp.close();
        }
    }
    
    /**
     * Sends the shutdown command without reading any reply; true only means the bytes were written
     * and flushed.
     */
    public boolean reqShutdownProxyServer() throws Exception { //Proxy服务关闭。
        TcpSocket tcp = new TcpSocket();
        if( !tcp.connectTo(proxyServerIp,proxyServerPort) ){ return false; }
        
        try{
            Command cmd = new CommandReqShutdownProxyServer();
            tcp.dout().write( cmd.encode().array() );
            tcp.dout().flush();
        }finally {
            tcp.close();
        }
        return true;
    }
    
    /**
     * On a successful reply the socket stays open and is handed to the response along with din. A
     * failed reply closes the socket but is still returned. Any exception closes the socket,
     * prints the stack trace and returns null.
     */
    public CommandRspCreateProxyChannel reqCreateProxyChannel( String tartetIp , int targetTcpPort ){
        TcpSocket tcp = new TcpSocket();
        if( !tcp.connectTo(proxyServerIp,proxyServerPort) ){ return null; }
        try {
            Command cmd = new CommandReqCreateProxyChannel( tartetIp , targetTcpPort );
            tcp.dout().write( cmd.encode().array() );
            tcp.dout().flush();
            CommandRspCreateProxyChannel rsp = new CommandRspCreateProxyChannel(tcp.socket(),tcp.din());
            if( !rsp.isSuccess() ) tcp.close();
            return rsp;
        }catch(Exception ex) {
            ex.printStackTrace();
            tcp.close();
            return null;
        }
    }
    
    /**
     * Same as the overload above, but it connects through the caller's SdkSocket and logs
     * exceptions as warnings instead of printing stack traces.
     */
    public CommandRspCreateProxyChannel reqCreateProxyChannel( SdkSocket sdkSock, String tartetIp , int targetTcpPort ){
        TcpSocket tcp = new TcpSocket();
    	log.debug("代理连接目标：ip="+ tartetIp +"  port="+targetTcpPort);
        if( !tcp.connectTo(sdkSock,proxyServerIp,proxyServerPort) ){ return null; }
        try {
            Command cmd = new CommandReqCreateProxyChannel( tartetIp , targetTcpPort );
            tcp.dout().write( cmd.encode().array() );
            tcp.dout().flush();
            CommandRspCreateProxyChannel rsp = new CommandRspCreateProxyChannel(tcp.socket(),tcp.din());
            if( !rsp.isSuccess() ) tcp.close();
            return rsp;
        }catch(Exception ex) {
        	log.warn(ex.getMessage());
            tcp.close();
            return null;
        }
    }

    
}
