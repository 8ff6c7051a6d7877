/*
 * Holds the request and the result for adding a user: the user's details travel as a map of string
 * pairs next to the session, and the result is a session plus a success flag.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiAddUserDo {

    public static class ApiParam extends AbParam implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * Keys and values are held as given; this class neither checks nor copies the map.
         */
        private Map<String, String> userInfo;

        public ApiParam(KvmSession kvmSession, Map<String, String> userInfo) {
            this.kvmSession = kvmSession;
            this.userInfo = userInfo;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public Map<String, String> getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(Map<String, String> userInfo) {
            this.userInfo = userInfo;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * Starts false and changes only through setSuccess.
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
