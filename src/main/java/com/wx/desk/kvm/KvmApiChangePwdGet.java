/*
 * Holds the request and the result for reading password-change information; the request holds only
 * the session, and the result holds the session and a string map.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiChangePwdGet {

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
         * Unset until setInfo is called, so getInfo returns null before then.
         */
        private Map<String, String> info;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * True once setInfo stores a non-null map, even an empty one; false while info is null.
         */
        public boolean isSuccess() {
            return null != info;
        }

        @Override
        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public Map<String, String> getInfo() {
            return info;
        }

        public void setInfo(Map<String, String> info) {
            this.info = info;
        }
    }
}
