/*
 * ApiParam carries a KvmSession and the ldapInfo map to be applied, and ApiReturn returns the
 * session with a success flag that the handler must set. Both ApiParam values can be replaced
 * through setters after construction.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

/**
 * 设置Ldap参数
 */
public class KvmApiLdapInfoSet {
    public static class ApiParam extends AbParam implements FlagKvmApi {
        private KvmSession kvmSession;
        private Map<String,String > ldapInfo;

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        /**
         * The map is kept by reference, not copied. Changes the caller makes afterwards are seen
         * through getLdapInfo.
         */
        public ApiParam(KvmSession kvmSession,Map<String,String> ldapInfo) {
            this.kvmSession = kvmSession;
            this.ldapInfo = ldapInfo;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public Map<String, String> getLdapInfo() {
            return ldapInfo;
        }

        /**
         * Replaces the stored reference; the previous map is neither copied nor cleared.
         */
        public void setLdapInfo(Map<String, String> ldapInfo) {
            this.ldapInfo = ldapInfo;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
        private KvmSession kvmSession;
        /**
         * The explicit false matches the Java default, so a reply stays failed until
         * setSuccess(true) is called.
         */
        private boolean success = false;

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
