/*
 * Holds the request and the result for changing a password. ApiParam bundles the session with the
 * old, new and confirmation strings, and ApiReturn carries a session and a success flag set
 * through setSuccess.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiChangePwdSet {

    public static class ApiParam extends AbParam implements FlagKvmApi {

        private KvmSession kvmSession;

        private String oldPwd;

        private String newPwd;

        /**
         * Kept apart from newPwd; nothing in this class compares the two or checks oldPwd, and all
         * three strings are held exactly as passed, null included.
         */
        private String confirmPwd;

        /**
         * Argument order is old, new, confirm; swapping the two new-password strings still
         * compiles, since all three are String.
         */
        public ApiParam(KvmSession kvmSession, String oldPwd, String newPwd, String confirmPwd) {
            this.kvmSession = kvmSession;
            this.oldPwd = oldPwd;
            this.newPwd = newPwd;
            this.confirmPwd = confirmPwd;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public String getOldPwd() {
            return oldPwd;
        }

        public void setOldPwd(String oldPwd) {
            this.oldPwd = oldPwd;
        }

        public String getNewPwd() {
            return newPwd;
        }

        public void setNewPwd(String newPwd) {
            this.newPwd = newPwd;
        }

        public String getConfirmPwd() {
            return confirmPwd;
        }

        public void setConfirmPwd(String confirmPwd) {
            this.confirmPwd = confirmPwd;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * False until setSuccess is called.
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
