/*
 * Request and reply holders for a heartbeat over a KVM session. ApiParam carries the session in.
 * ApiReturn can be built at once with all three values, or empty and then filled through setters,
 * and keeps the request outcome, the KvmHeartRsp and the session side by side.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmHeartRsp;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiHeart {

    public static class ApiParam extends AbParam implements FlagKvmApi {
        private KvmSession kvmSession;

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        /**
         * The session can only be given here and is then read back through getKvmSession.
         */
        public ApiParam(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }

    }

    public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
        private boolean reqKvmHeartSuccess;// 向服务器请求心跳是否成功，false说明请求心跳失败
        private KvmHeartRsp heartRsp;
        private KvmSession kvmSession;

        public ApiReturn(boolean reqKvmHeartSuccess, KvmHeartRsp heartRsp, KvmSession kvmSession) {
            this.reqKvmHeartSuccess = reqKvmHeartSuccess;
            this.heartRsp = heartRsp;
            this.kvmSession = kvmSession;
        }

        /**
         * Leaves reqKvmHeartSuccess false and heartRsp and kvmSession null until the setters fill
         * them.
         */
        public ApiReturn() {
        }

        public boolean isReqKvmHeartSuccess() {
            return reqKvmHeartSuccess;
        }

        public void setReqKvmHeartSuccess(boolean reqKvmHeartSuccess) {
            this.reqKvmHeartSuccess = reqKvmHeartSuccess;
        }

        public KvmHeartRsp getHeartRsp() {
            return heartRsp;
        }

        public void setHeartRsp(KvmHeartRsp heartRsp) {
            this.heartRsp = heartRsp;
        }

        public KvmSession getKvmSession() {
            return kvmSession;
        }

        public void setKvmSession(KvmSession kvmSession) {
            this.kvmSession = kvmSession;
        }
    }
}
