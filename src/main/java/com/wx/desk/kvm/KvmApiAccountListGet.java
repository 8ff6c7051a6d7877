/*
 * Pairs a request holding only a KvmSession with a result holding the session and the fetched
 * UserListRsp.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.UserListRsp;

public class KvmApiAccountListGet {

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

        private UserListRsp rsp;

        /**
         * The response starts null, so a freshly built result reports failure.
         */
        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * Success is derived, not stored: it is true only after setRsp stores a non-null
         * UserListRsp, and setRsp(null) turns it back to false.
         */
        public boolean isSuccess() {
            return null != rsp;
        }

        @Override
        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public UserListRsp getRsp() {
            return rsp;
        }

        public void setRsp(UserListRsp rsp) {
            this.rsp = rsp;
        }
    }
}
