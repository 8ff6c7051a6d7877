/*
 * Holds the session for a KVM restart request and a plain success flag for its result. No payload
 * is kept; the reply carries only the session and that flag.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiRestartKvm {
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
		private boolean success;

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		/**
		 * Unlike the response-holding replies, success here is a stored boolean that stays false
		 * until setSuccess(true) is called.
		 */
		public boolean isSuccess() {
			return success;
		}

		@Override
		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}

	}
}
