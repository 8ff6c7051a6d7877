/*
 * Request and reply holders for a session-only KVM call whose answer is a map of string pairs.
 * ApiParam carries only the KvmSession. ApiReturn keeps that session and the map given to setInfo,
 * and treats the reply as successful as soon as that map is non-null.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

// 获取添加新用户时参考用的信息
public class KvmApiInfoForAddUserGet {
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
        private Map<String, String> info;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * An empty map passes this check; only null, such as in a reply never given setInfo,
         * reports failure.
         */
        public boolean isSuccess() {
            return null != info;
        }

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
