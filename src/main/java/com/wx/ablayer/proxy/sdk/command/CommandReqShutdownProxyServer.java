/*
 * Header-only request asking the proxy server to shut down; encodeBodyData returns null because
 * there is no body.
 */
package com.wx.ablayer.proxy.sdk.command;

import java.nio.ByteBuffer;

public class CommandReqShutdownProxyServer extends Command {
    public CommandReqShutdownProxyServer() {
        setDataBodyLen( 0 );
        setBodyHeader( ReqShutdownProxyServer );
    }

    @Override
    protected ByteBuffer encodeBodyData() {
        return null;
    }
}
