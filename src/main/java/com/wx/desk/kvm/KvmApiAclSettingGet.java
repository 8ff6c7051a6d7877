/*
 * Holds the request and the result for reading ACL settings over a KvmSession; the result carries
 * the settings as a map of string keys to string values.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiAclSettingGet {

    public static class ApiParam extends AbParam implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * The session is the only input; nothing else goes with this request.
         */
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
         * Null until setAclSettingInfo is called; isSuccess reads only its nullity, so an empty
         * but non-null map still counts as success.
         */
        private Map<String, String> aclSettingInfo;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isSuccess() {
            return null != aclSettingInfo;
        }

        @Override
        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public Map<String, String> getAclSettingInfo() {
            return aclSettingInfo;
        }

        public void setAclSettingInfo(Map<String, String> aclSettingInfo) {
            this.aclSettingInfo = aclSettingInfo;
        }
    }
}
