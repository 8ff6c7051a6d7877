/*
 * Parses the proxy's basic-info reply: a 10-byte header followed by an 8-byte body holding the
 * proxy server's port and a connected count, each a big-endian int.
 */
package com.wx.ablayer.proxy.sdk.command;

import java.io.DataInputStream;
import java.io.IOException;

public class CommandRspProxyBasicInfo {

    private int proxyServerPort;
    private int connectedCount;

    /**
     * All ten header bytes are read before any check is made. If the sync, opcode or body header
     * differ, the constructor returns normally with both fields left at 0 and no body read. Only a
     * matching header whose length is not 8 raises CommandException.
     */
    public CommandRspProxyBasicInfo( DataInputStream din ) throws IOException, CommandException {
        int synHeader = din.readInt();
        int dataBodyLen = din.readInt();
        byte opCode = din.readByte();
        byte bodyHeader = din.readByte();
        if( Command.SynHeader == synHeader
                && Command.OpCodeInfoWithProxy == opCode
                && Command.RspProxyBasicInfo == bodyHeader) {

            if( 8 == dataBodyLen )
            {
                proxyServerPort = din.readInt();
                connectedCount = din.readInt();
            } else throw new CommandException( "dataBodyLen!=8" );
        }
    }




    public int getProxyServerPort() {
        return proxyServerPort;
    }

    public void setProxyServerPort(int proxyServerPort) {
        this.proxyServerPort = proxyServerPort;
    }

    public int getConnectedCount() {
        return connectedCount;
    }

    public void setConnectedCount(int connectedCount) {
        this.connectedCount = connectedCount;
    }

    @Override
    public String toString() {
        return "CommandRspProxyBasicInfo{" +
                "proxyServerPort=" + proxyServerPort +
                ", connectedCount=" + connectedCount +
                '}';
    }
}
