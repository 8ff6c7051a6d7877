/*
 * Sends a full KvmApi.UserFullInfo record for a KVM session and records whether it was accepted.
 * The request holds the record by reference, so later edits by the caller show through
 * getUserFullInfo. The reply keeps no response object, only a boolean.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiUserFullInfoSet {
	public static class ApiParam extends AbParam implements FlagKvmApi {
		private KvmSession kvmSession;
		private KvmApi.UserFullInfo userFullInfo;

		public ApiParam(KvmSession kvmSession, KvmApi.UserFullInfo userFullInfo) {
			this.kvmSession = kvmSession;
			this.userFullInfo = userFullInfo;
		}

		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setKvmSession(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public KvmApi.UserFullInfo getUserFullInfo() {
			return userFullInfo;
		}

		public void setUserFullInfo(KvmApi.UserFullInfo userFullInfo) {
			this.userFullInfo = userFullInfo;
		}
	}

	/**
	 * 上传用户数据是否成功
	 */
	public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
		private KvmSession kvmSession;
		private boolean success;

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		/**
		 * False until setSuccess(true) is called, since the field has no initialiser.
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
