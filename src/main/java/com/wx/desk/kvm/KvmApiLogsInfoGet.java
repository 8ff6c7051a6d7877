/*
 * Request and reply holders for reading log information over a KVM session. ApiParam carries only
 * the session. ApiReturn keeps the session and a LogsInfoRsp, the same response type
 * KvmApiNewerLogsInfoGet uses, with success derived from whether it is present.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.LogsInfoRsp;

public class KvmApiLogsInfoGet {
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
        private LogsInfoRsp logsInfo;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * No separate flag: the reply is successful exactly when a non-null LogsInfoRsp has been
         * stored.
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
