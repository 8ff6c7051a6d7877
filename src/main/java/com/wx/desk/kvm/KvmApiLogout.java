/*
 * Request and reply holders for logging out of a KVM session. ApiParam carries only the session,
 * and ApiReturn returns it with a success flag set by setSuccess.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiLogout {
    public static class ApiParam extends AbParam implements FlagKvmApi {
        private KvmSession kvmSession;
        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public ApiParam(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
        /**
         * Public, so it can be written directly as well as through setSuccess; it starts false.
         */
        public boolean success;
        private KvmSession kvmSession;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }
    }
}
