/*
 * Base for outgoing proxy frames, which carry a 10-byte header followed by a subclass body. The
 * header holds a 4-byte sync int, a 4-byte body length, an opcode byte and a body-header byte
 * naming the message. Each subclass sets the length and body header in its constructor and
 * supplies the body through encodeBodyData.
 */
package com.wx.ablayer.proxy.sdk.command;

import java.nio.ByteBuffer;

public abstract class Command {

    public  final static int  SynHeader = 0xFCFDFEFF;
    public  final static byte OpCodeInfoWithProxy = (byte)0xF5;

    public  final static byte ReqProxyBasicInfo = (byte)0x01;
    public  final static byte RspProxyBasicInfo = (byte)0x02;
    public  final static byte ReqCreateProxyChannel = (byte)0x03;
    public  final static byte RspCreateProxyChannel = (byte)0x04;
    public  final static byte ReqShutdownProxyServer = (byte)0x05;

    private final int synHeader = SynHeader;
    private int dataBodyLen = 0;
    private final byte opCode = OpCodeInfoWithProxy;
    private byte bodyHeader = 0;

    public ByteBuffer encode() {
        // dataBodyLen must equal the body's remaining bytes, since a larger body raises
        // BufferOverflowException; ints are written big-endian. flip leaves the frame readable
        // from position 0 up to its end.
        ByteBuffer bb = ByteBuffer.allocate( 4+4+1+1 + dataBodyLen );
        bb.clear();
        bb.putInt( synHeader );
        bb.putInt( dataBodyLen );
        bb.put( opCode );
        bb.put( bodyHeader );

        ByteBuffer bd = encodeBodyData();
        if( null != bd )
        {
            bb.put( bd );
        }

        bb.flip();

        return bb;
    }

    protected abstract ByteBuffer encodeBodyData();


    @Override
    public String toString() {
        return "Command{" +
                "synHeader=" + synHeader +
                ", dataBodyLen=" + dataBodyLen +
                ", opCode=" + opCode +
                ", bodyHeader=" + bodyHeader +
                '}';
    }



    public int getDataBodyLen() {
        return dataBodyLen;
    }

    public void setDataBodyLen(int dataBodyLen) {
        this.dataBodyLen = dataBodyLen;
    }

    public byte getBodyHeader() {
        return bodyHeader;
    }

    public void setBodyHeader(byte bodyHeader) {
        this.bodyHeader = bodyHeader;
    }

    public int getSynHeader() {
        return synHeader;
    }

    public byte getOpCode() {
        return opCode;
    }
}
