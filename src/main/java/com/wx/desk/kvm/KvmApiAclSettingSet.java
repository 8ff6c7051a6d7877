/*
 * Holds the request and the result for writing ACL settings. ApiParam carries the session together
 * with the key/value map to apply, and ApiReturn reports the outcome only through a flag set by
 * setSuccess.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiAclSettingSet {

    public static class ApiParam extends AbParam implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * Stored by reference as given, so later changes to the caller's map show through
         * getAclSettingInfo.
         */
        private Map<String, String> aclSettingInfo;

        public ApiParam(KvmSession kvmSession, Map<String, String> aclSettingInfo) {
            this.kvmSession = kvmSession;
            this.aclSettingInfo = aclSettingInfo;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public Map<String, String> getAclSettingInfo() {
            return aclSettingInfo;
        }

        public void setAclSettingInfo(Map<String, String> aclSettingInfo) {
            this.aclSettingInfo = aclSettingInfo;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * Explicitly false, the same as the boolean default, so a result nobody marks reports
         * failure.
         */
        private boolean success = false;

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
