/*
 * Request and reply holders for reading log entries from a starting point over a KVM session.
 * ApiParam carries the session and a startIndex string. ApiReturn keeps the session and a
 * LogsInfoRsp, and reports success by whether that response is present.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.LogsInfoRsp;

public class KvmApiNewerLogsInfoGet {
    public static class ApiParam extends AbParam implements FlagKvmApi {
        private KvmSession kvmSession;
        /**
         * Kept as a String and passed on unparsed; nothing here checks that it is numeric,
         * non-null or in range.
         */
        private String startIndex;

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public ApiParam(KvmSession kvmSession,String startIndex) {
            this.kvmSession = kvmSession;
            this.startIndex=startIndex;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public String getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(String startIndex) {
            this.startIndex = startIndex;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
        private KvmSession kvmSession;
        private LogsInfoRsp logsInfo;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * Success is derived, not stored: true only once setLogsInfo has received a non-null
         * LogsInfoRsp.
         */
        public boolean isSuccess() {
            return null != logsInfo;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public LogsInfoRsp getLogsInfo() {
            return logsInfo;
        }

        public void setLogsInfo(LogsInfoRsp logsInfo) {
            this.logsInfo = logsInfo;
        }
    }
}
