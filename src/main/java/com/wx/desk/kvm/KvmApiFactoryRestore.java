/*
 * Holds the request and the result for a factory restore; the request carries the session and an
 * isAll flag, and the result carries a session and a success flag.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiFactoryRestore {

    public static class ApiParam extends AbParam implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * This class gives the flag no meaning of its own. Its accessor is named isIsAll, so
         * JavaBeans introspection sees a boolean property named isAll.
         */
        private boolean isAll;

        public ApiParam(KvmSession kvmSession, boolean isAll) {
            this.kvmSession = kvmSession;
            this.isAll = isAll;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isIsAll() {
            return isAll;
        }

        public void setIsAll(boolean isAll) {
            this.isAll = isAll;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * False until setSuccess is called, so an untouched result reads as failure.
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
