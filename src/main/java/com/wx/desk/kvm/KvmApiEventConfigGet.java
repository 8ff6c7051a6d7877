/*
 * Holds the request and the result for reading event settings; the request carries only the
 * session, and the result carries the session and the settings as a string map.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiEventConfigGet {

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
         * Null until setEventSetting is called; getEventSetting returns null on an unfilled
         * result.
         */
        private Map<String, String> eventSetting;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isSuccess() {
            // True only while eventSetting is non-null, so setEventSetting(null) turns a success
            // back into a failure.
            return null != eventSetting;
        }

        @Override
        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public Map<String, String> getEventSetting() {
            return eventSetting;
        }

        public void setEventSetting(Map<String, String> eventSetting) {
            this.eventSetting = eventSetting;
        }
    }
}
