/*
 * Request and reply holders for reading LDAP settings over a KVM session. ApiParam carries only
 * the session. ApiReturn keeps the session and an ldapInfo map, and success is read from whether
 * that map has been set.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiLdapInfoGet {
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
        private KvmSession kvmSession;
        private Map<String, String> ldapInfo;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * Null ldapInfo means failure, while any map, including an empty one, means success;
         * setLdapInfo(null) reverts the reply to failed.
         */
        public boolean isSuccess() {
            return null != ldapInfo;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public Map<String, String> getLdapInfo() {
            return ldapInfo;
        }

        public void setLdapInfo(Map<String, String> ldapInfo) {
            this.ldapInfo = ldapInfo;
        }
    }
}
