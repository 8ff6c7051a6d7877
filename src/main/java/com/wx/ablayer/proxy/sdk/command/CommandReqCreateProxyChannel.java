/*
 * Builds the request asking the proxy to open a channel to a target, with a body holding the IP's
 * byte length, its UTF-8 bytes and the port.
 */
package com.wx.ablayer.proxy.sdk.command;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class CommandReqCreateProxyChannel extends Command {

    private byte[] targetIp;
    private int targetTcpPort;


    public CommandReqCreateProxyChannel(String targetIp, int targetTcpPort) throws UnsupportedEncodingException {
        this.targetIp = targetIp.getBytes("utf-8");
        this.targetTcpPort = targetTcpPort;
        // A 7-character IP gives 4+7+4=15 body bytes and a 25-byte frame.
        setDataBodyLen( 4 + this.targetIp.length + 4 );
        setBodyHeader( ReqCreateProxyChannel );
    }

    @Override
    protected ByteBuffer encodeBodyData() {
        ByteBuffer bb = ByteBuffer.allocate( getDataBodyLen() );
        bb.clear();
        bb.putInt( targetIp.length );
        bb.put( targetIp );
        bb.putInt( targetTcpPort );
        bb.flip();
        return bb;
    }

}
