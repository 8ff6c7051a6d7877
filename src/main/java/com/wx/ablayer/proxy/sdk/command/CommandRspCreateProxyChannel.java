/*
 * Parses the proxy's reply to a create-channel request by reading the 10-byte frame header and
 * then a single result byte. The socket is kept only when that byte signals success, so getSocket
 * returns null otherwise. A malformed header raises CommandException before any result byte is
 * read.
 */
package com.wx.ablayer.proxy.sdk.command;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

public class CommandRspCreateProxyChannel {

    /*
rsp 取值：
0x01----建立代理通道成功
0x02----目标连接超时
0x03----代理服务器忙
     */

    public  final static byte CreateProxyChannelSuccess = (byte)0x01;
    public  final static byte CreateProxyConnectTargetTimeout = (byte)0x02;
    public  final static byte CreateProxyChannelProxyServerBusy = (byte)0x03;


    private  byte rsp = CreateProxyConnectTargetTimeout;
    private Socket socket = null;

    /**
     * Fields are read big-endian in the order Command.encode writes them, and a stream that ends
     * early raises EOFException. A sync mismatch stops after four bytes, while an opcode,
     * body-header or length mismatch stops after ten, leaving the stream in the middle of a frame.
     */
    public CommandRspCreateProxyChannel(Socket sk, DataInputStream din) throws IOException, CommandException {
        int synHeader = din.readInt();
        if( Command.SynHeader == synHeader ) {
            int bodyDataLen = din.readInt();
            byte opCode = din.readByte();
            byte bodyHeader = din.readByte();
            if( opCode == Command.OpCodeInfoWithProxy
                    && bodyHeader == Command.RspCreateProxyChannel
                    && bodyDataLen == 1 ) {
                rsp = din.readByte();
                if( isSuccess() )
                {
                    socket = sk;
                }
            } else
                throw new CommandException( "opCode==Command.OpCodeInfoWithProxy &&bodyHeader==Command.RspCreateProxyChannel&&bodyDataLen==1   not  true" );
        }
        else throw new CommandException( "synHeader!=Command.SynHeader" );
    }

    public byte getRsp() {
        return rsp;
    }

    public final boolean isSuccess() {
        return rsp == CreateProxyChannelSuccess;
    }

    public Socket getSocket() {
        return socket;
    }

    @Override
    public String toString() {
        return "CommandRspCreateProxyChannel{" +
                "rsp=" + rsp +
                ", socket=" + socket +
                '}';
    }

}
