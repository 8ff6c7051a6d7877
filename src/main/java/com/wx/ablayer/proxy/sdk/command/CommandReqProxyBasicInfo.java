/*
 * Request for the proxy's basic info, sent as a header-only frame with zero body length and no
 * body.
 */
package com.wx.ablayer.proxy.sdk.command;

import java.nio.ByteBuffer;

public class CommandReqProxyBasicInfo extends Command {
    public CommandReqProxyBasicInfo() {
        setDataBodyLen( 0 );
        setBodyHeader( ReqProxyBasicInfo );
    }

    @Override
    protected ByteBuffer encodeBodyData() {
        return null;
    }
}
