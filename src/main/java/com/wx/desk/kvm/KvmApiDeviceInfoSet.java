package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

/**
 * Request and result types for writing device information; the result holds the device
 * information the device returns after the set.
 */
public class KvmApiDeviceInfoSet {

    public static class ApiParam extends AbParam implements FlagKvmApi {

        private KvmSession kvmSession;

        private Map<String, String> deviceInfo;

        public ApiParam(KvmSession kvmSession, Map<String, String> deviceInfo) {
            this.kvmSession = kvmSession;
            this.deviceInfo = deviceInfo;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public Map<String, String> getDeviceInfo() {
            return deviceInfo;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {

        private KvmSession kvmSession;

        private Map<String, String> deviceInfo;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * Success means the set returned device information; null means it failed.
         */
        public boolean isSuccess() {
            return null != deviceInfo;
        }

        @Override
        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public Map<String, String> getDeviceInfo() {
            return deviceInfo;
        }

        public void setDeviceInfo(Map<String, String> deviceInfo) {
            this.deviceInfo = deviceInfo;
        }
    }
}
