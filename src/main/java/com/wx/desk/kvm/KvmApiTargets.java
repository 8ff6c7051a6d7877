/*
 * Requests the targets of a KVM session and holds the KvmTargetsRsp that answers it. The reply can
 * be built empty, with a session, or with both response and session. Its success check is named
 * isReqKvmTargetsSuccess rather than isSuccess.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.KvmTargetsRsp;

public class KvmApiTargets {
	public static class ApiParam extends AbParam implements FlagKvmApi {
		private KvmSession kvmSession;

		public ApiParam(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public KvmSession getKvmSession() {
			return kvmSession;
		}
	}

	public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
		private KvmSession kvmSession;
		private KvmTargetsRsp kvmTargetsRsp;

		/**
		 * Leaves both fields null, so getKvmSession returns null until setKvmSession is called.
		 */
		public ApiReturn() {
		}

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public ApiReturn(KvmTargetsRsp kvmTargetsRsp, KvmSession kvmSession) {
			this.kvmTargetsRsp = kvmTargetsRsp;
			this.kvmSession = kvmSession;
		}

		/**
		 * True when a targets response is present, whichever constructor or setter supplied it.
		 */
		public boolean isReqKvmTargetsSuccess() {
			return null != kvmTargetsRsp;
		}

		@Override
		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setKvmSession(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public KvmTargetsRsp getKvmTargetsRsp() {
			return kvmTargetsRsp;
		}

		public void setKvmTargetsRsp(KvmTargetsRsp kvmTargetsRsp) {
			this.kvmTargetsRsp = kvmTargetsRsp;
		}
	}
}
