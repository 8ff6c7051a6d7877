/*
 * Callback that is handed a KvmHeartRsp heartbeat response to process.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.kvmapi.KvmHeartRsp;

public interface KvmHeartCallback
{
    public void doKvmHeartBeat(KvmHeartRsp heartRsp);
}
