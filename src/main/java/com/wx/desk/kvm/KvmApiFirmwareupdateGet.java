/*
 * Request and reply holders for a session-only KVM call whose answer is a map of string pairs.
 * ApiParam carries only the KvmSession. ApiReturn keeps that session plus the map that the handler
 * fills through setInfo, and isSuccess reflects whether a map is present.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

// 获取固件更新信息
public class KvmApiFirmwareupdateGet {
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
        private Map<String, String> info;
        private KvmSession kvmSession;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * Checks only for null, so an empty map still counts as success; the map's contents are
         * never inspected here.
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

        public void setInfo(Map<String, String> info){
            this.info = info;
        }
    }
}
