/*
 * Holds the request and the result for reading device information; the request holds only the
 * session, and the result holds the session and the device details as a string map.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiDeviceInfoGet {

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
         * Null until setDeviceInfo is called; getDeviceInfo returns null before then.
         */
        private Map<String, String> deviceInfo;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isSuccess() {
            // Success is read from the map's presence: a non-null map, even an empty one, counts
            // as success.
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
