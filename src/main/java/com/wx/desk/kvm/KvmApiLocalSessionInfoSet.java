/*
 * ApiParam carries a KvmSession and the localSessionInfo map to be saved, both replaceable through
 * setters, and ApiReturn returns the session with a success flag. Unlike
 * KvmApiLocalSessionInfoGet, success here is a stored boolean rather than derived from data, so
 * the code running the call decides it through setSuccess.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

/**
 * 保存SessionInfo参数
 */
public class KvmApiLocalSessionInfoSet {
    public static class ApiParam extends AbParam implements FlagKvmApi {
        private KvmSession kvmSession;
        private Map<String, String> localSessionInfo;

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        /**
         * localSessionInfo is stored by reference, not copied. Later changes to the caller's map
         * are visible through getLocalSessionInfo.
         */
        public ApiParam(KvmSession kvmSession, Map<String, String> localSessionInfo) {
            this.kvmSession = kvmSession;
            this.localSessionInfo = localSessionInfo;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public Map<String, String> getLocalSessionInfo() {
            return localSessionInfo;
        }

        /**
         * Swaps in a new map reference without copying it, so the map the constructor received is
         * no longer reachable through this param.
         */
        public void setLocalSessionInfo(Map<String, String> localSessionInfo) {
            this.localSessionInfo = localSessionInfo;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
        private KvmSession kvmSession;
        /**
         * Java default false; within this class only setSuccess changes it.
         */
        private boolean success;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }
    }
}
