/*
 * Holds the request and the result for writing event settings. ApiParam carries the session with
 * the map to apply, and ApiReturn reports the outcome only through a flag set by setSuccess.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiEventConfigSet {

    public static class ApiParam extends AbParam implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * Stored by reference as given, so later changes to the caller's map show through
         * getEventSetting.
         */
        private Map<String, String> eventSetting;

        public ApiParam(KvmSession kvmSession, Map<String, String> eventSetting) {
            this.kvmSession = kvmSession;
            this.eventSetting = eventSetting;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public Map<String, String> getEventSetting() {
            return eventSetting;
        }

        public void setEventSetting(Map<String, String> eventSetting) {
            this.eventSetting = eventSetting;
        }
    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {

        private KvmSession kvmSession;

        /**
         * Explicitly false, the same as the boolean default, so an unmarked result reports
         * failure.
         */
        private boolean success = false;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        @Override
        public KvmSession getKvmSession() {
            return kvmSession;
        }
    }
}
