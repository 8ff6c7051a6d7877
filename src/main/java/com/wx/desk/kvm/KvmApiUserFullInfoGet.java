/*
 * Requests the full record of one user on a KVM session and holds the KvmApi.UserFullInfo that
 * comes back. The user is given by both an id and a name, each kept as a plain String. The reply
 * counts as successful once setRsp stores a non-null record.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiUserFullInfoGet {
	public static class ApiParam extends AbParam implements FlagKvmApi {
		private KvmSession kvmSession;
		private String userId;
		private String userName;

		/**
		 * Both identifiers are stored unchecked, so null or empty values pass through to whoever
		 * reads them.
		 */
		public ApiParam(KvmSession kvmSession, String userId, String userName) {
			this.kvmSession = kvmSession;
			this.userId = userId;
			this.userName = userName;
		}

		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setKvmSession(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}
	}

	public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
		private KvmSession kvmSession;
		private KvmApi.UserFullInfo rsp;

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public boolean isSuccess() {
			return null != rsp;
		}

		@Override
		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public KvmApi.UserFullInfo getRsp() {
			return rsp;
		}

		public void setRsp(KvmApi.UserFullInfo rsp) {
			this.rsp = rsp;
		}

	}
}
