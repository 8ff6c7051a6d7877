/*
 * Holds the request and the result for cancelling a firmware update; the request carries only the
 * KvmSession, and the result pairs a session with a success flag.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiCancelFirmwareUpdateDo {

    public static class ApiParam extends AbParam implements FlagKvmApi {

        private KvmSession kvmSession;

        public ApiParam(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * Stays at the boolean default of false until setSuccess records the outcome, so an
         * untouched result reads as failure.
         */
        private boolean success;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
