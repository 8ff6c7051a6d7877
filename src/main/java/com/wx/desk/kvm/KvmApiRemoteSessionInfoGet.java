/*
 * Requests the remote-session settings of a KVM session and holds them as a string map. The
 * parameter carries only the session, and the reply keeps the same session. The reply reports
 * success once setRemoteSessionInfo has stored a non-null map, so a reply that was never filled,
 * or was filled with null, reads as failure.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiRemoteSessionInfoGet {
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
		private Map<String, String> remoteSessionInfo;

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public boolean isSuccess() {
			return null != remoteSessionInfo;
		}

		@Override
		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public Map<String, String> getRemoteSessionInfo() {
			return remoteSessionInfo;
		}

		public void setRemoteSessionInfo(Map<String, String> remoteSessionInfo) {
			this.remoteSessionInfo = remoteSessionInfo;
		}

	}
}
