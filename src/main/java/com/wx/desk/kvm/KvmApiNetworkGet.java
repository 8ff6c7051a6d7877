/*
 * Request and reply holders for reading network settings as string pairs. ApiParam carries only
 * the KvmSession. ApiReturn keeps that session and a networkInfo map, and the map's presence is
 * what isSuccess reports.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

// 获取网络参数
public class KvmApiNetworkGet {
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
        private Map<String, String> networkInfo;

        public ApiReturn(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

        /**
         * Any non-null map, even an empty one, counts as success; a reply never given
         * setNetworkInfo fails.
         */
        public boolean isSuccess() {
            return null != networkInfo;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public Map<String, String> getNetworkInfo() {
            return networkInfo;
        }

        public void setNetworkInfo(Map<String, String> networkInfo) {
            this.networkInfo = networkInfo;
        }
    }
}
