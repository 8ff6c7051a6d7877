/*
 * Request and reply holders for logging in to a KVM. Unlike the other calls here, ApiParam starts
 * from a Kvm plus userName and pwd rather than a session. ApiReturn carries a KvmSession alongside
 * the outcome.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiLogin {
    public static class ApiParam extends AbParam implements FlagKvmApi {
        private Kvm kvm;
        private String userName;
        private String pwd;

        public Kvm getKvm() {
            return kvm;
        }

        /**
         * name and pwd are stored as given, with no null or empty check, and cannot be changed
         * afterwards.
         */
        public ApiParam(Kvm kvm, final String name, final String pwd) {
            this.kvm = kvm;
            userName=name;
            this.pwd=pwd;
        }
        public String getUserName() {
            return userName;
        }

        public String getPwd() {
            return pwd;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
        /**
         * Public fields, so callers can read or write them directly as well as through isIsSuccess
         * and the setters; the no-arg constructor leaves them false and null.
         */
        public boolean isSuccess;
        public KvmSession kvmSession;

        public ApiReturn(){
        }
        public ApiReturn(boolean isSuccess, KvmSession kvmSession) {
            this.isSuccess = isSuccess;
            this.kvmSession = kvmSession;
        }

        public boolean isIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(boolean success) {
            isSuccess = success;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        @Override
        public String toString() {
            return "AbReturnLoginKvm{" +
                    "isSuccess=" + isSuccess +
                    ", kvmSession=" + kvmSession +
                    '}';
        }
    }
}
