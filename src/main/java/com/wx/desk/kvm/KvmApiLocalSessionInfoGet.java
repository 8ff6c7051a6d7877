/*
 * Request and reply holders for reading local session information as string pairs. ApiParam
 * carries only the KvmSession. ApiReturn keeps that session and a localSessionInfo map, with
 * success derived from whether the map is non-null rather than from a separate flag.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

/**
 * 获取Session参数
 */
public class KvmApiLocalSessionInfoGet {
    public static class ApiParam extends AbParam implements FlagKvmApi {
        private KvmSession kvmSession;

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public ApiParam(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
        private KvmSession kvmSession;
        private Map<String, String> localSessionInfo;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * An empty map still reports success; only null, the state before setLocalSessionInfo is
         * called or after it receives null, reports failure.
         */
        public boolean isSuccess() {
            return null != localSessionInfo;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public Map<String, String> getLocalSessionInfo() {
            return localSessionInfo;
        }

        public void setLocalSessionInfo(Map<String, String> localSessionInfo) {
            this.localSessionInfo = localSessionInfo;
        }
    }
}
