/*
 * Request and result holders for setting a VM's field values through the KVM API. ApiParam pairs a
 * KvmSession with a map of field names to string values. ApiReturn carries the session back with a
 * success flag and overrides getKvmSession from KvmApiReturn. Both nested classes implement
 * FlagKvmApi.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiVmInfoSet
{
    public static class ApiParam extends AbParam implements FlagKvmApi
    {
        private KvmSession kvmSession;//会话
        private Map<String,String> vmInfo;//虚拟机字段信息

        public ApiParam(KvmSession kvmSession, Map<String, String> vmInfo)
        {
            this.kvmSession = kvmSession;
            this.vmInfo = vmInfo;
        }

        public KvmSession getKvmSession()
        {
            return kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession)
        {
            this.kvmSession = kvmSession;
        }

        public Map<String, String> getVmInfo()
        {
            return vmInfo;
        }

        public void setVmInfo(Map<String, String> vmInfo)
        {
            this.vmInfo = vmInfo;
        }
    }
    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi
    {
        private KvmSession kvmSession;//会话
        /**
         * Stays false unless setSuccess(true) is called, so a result built only from a session
         * reports failure.
         */
        private boolean success = false;//是否设置成功

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isSuccess()
        {
            return success;
        }

        @Override
        public KvmSession getKvmSession()
        {
            return kvmSession;
        }

        public void setSuccess(boolean success)
        {
            this.success = success;
        }
    }
}
