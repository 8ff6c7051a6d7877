/*
 * Same shape as the cancel-restart holder. ApiParam wraps the KvmSession going in, and ApiReturn
 * returns that session with a success flag written by setSuccess once the call has run.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiFinishedFirmwareUpgradeConfirmRestartDo {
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
        /**
         * Left false by Java default until setSuccess is called, so an untouched reply reports
         * failure through isSuccess.
         */
        private boolean success;
        private KvmSession kvmSession;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isSuccess() {
            return success;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
