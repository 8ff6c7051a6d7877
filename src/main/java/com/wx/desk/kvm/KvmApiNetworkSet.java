/*
 * Request and reply holders for applying network settings. ApiParam carries the KvmSession and the
 * networkInfo map to write. ApiReturn returns the session with a success flag left to the code
 * that runs the call.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

// 设置网络参数
public class KvmApiNetworkSet {
    public static class ApiParam extends AbParam implements FlagKvmApi {
        private KvmSession kvmSession;
        private Map<String, String> networkInfo;

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        /**
         * The map is kept by reference, not copied, and this constructor is the only place it is
         * set.
         */
        public ApiParam(KvmSession kvmSession, Map<String, String> networkInfo) {
            this.kvmSession = kvmSession;
            this.networkInfo = networkInfo;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public Map<String, String> getNetworkInfo() {
            return networkInfo;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
        private KvmSession kvmSession;
        /**
         * Explicitly false, matching the Java default, until setSuccess is called.
         */
        private boolean success = false;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }
    }
}
