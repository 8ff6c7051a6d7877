/*
 * Request and reply holders for reading a firmware version over a KVM session. ApiParam carries
 * only the session. ApiReturn keeps that session and a KvmApi.UpgradeFirmwareVersion, and reports
 * success purely by whether that object has been stored.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiFirmwareVersionGet {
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
        private KvmApi.UpgradeFirmwareVersion info;
        private KvmSession kvmSession;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * Derived rather than stored: true once setInfo has received a non-null object, and
         * setInfo(null) turns the reply back to failed.
         */
        public boolean isSuccess() {
            return null != info;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public KvmApi.UpgradeFirmwareVersion getInfo() {
            return info;
        }

        public void setInfo(KvmApi.UpgradeFirmwareVersion info){
            this.info = info;
        }
    }
}
