/*
 * Result of setting remote session info. isSuc defaults to false and failReason to null.
 */
package com.wx.ablayer.kvmapi;

/**设置远程会话信息返回结果*/
public class SetRemoteSessionInfoRsp {

    public boolean isSuc = false;
    public String failReason = null;

    public SetRemoteSessionInfoRsp() {}
}
