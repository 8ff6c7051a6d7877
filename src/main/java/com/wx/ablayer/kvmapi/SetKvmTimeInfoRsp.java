/*
 * Result of setting a KVM's time. isSuc defaults to false and failReason to null.
 */
package com.wx.ablayer.kvmapi;

/**设置KVM时间信息返回结果*/
public class SetKvmTimeInfoRsp {

    public boolean isSuc = false;
    public String failReason = null;

    public SetKvmTimeInfoRsp() {}
}
