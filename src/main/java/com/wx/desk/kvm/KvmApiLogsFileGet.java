/*
 * Request and reply holders for fetching logs over a KVM session. ApiParam carries the session.
 * ApiReturn keeps the session and the logs content as a String, and counts as successful once that
 * String is set.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiLogsFileGet {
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
        private String logsInfo;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * Only null fails: an empty String set through setLogsInfo still reports success.
         */
        public boolean isSuccess() {
            return null != logsInfo;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public String getLogsInfo() {
            return logsInfo;
        }

        public void setLogsInfo(String logsInfo) {
            this.logsInfo = logsInfo;
        }
    }
}
