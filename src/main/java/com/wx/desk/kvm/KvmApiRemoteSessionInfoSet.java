/*
 * Sends a new remote-session settings map for a KVM session and holds the SetRemoteSessionInfoRsp
 * that answers it. Unlike the read variant, success needs two things: a response must have been
 * stored through setRsp, and its isSuc flag must be true.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.SetRemoteSessionInfoRsp;

import java.util.Map;

public class KvmApiRemoteSessionInfoSet {
	public static class ApiParam extends AbParam implements FlagKvmApi {
		private KvmSession kvmSession;
		private Map<String, String> remoteSessionInfo;

		/**
		 * The map is stored by reference, so changes the caller makes to it afterwards are seen
		 * through getRemoteSessionInfo.
		 */
		public ApiParam(KvmSession kvmSession, Map<String, String> remoteSessionInfo) {
			this.kvmSession = kvmSession;
			this.remoteSessionInfo = remoteSessionInfo;
		}

		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setKvmSession(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public Map<String, String> getRemoteSessionInfo() {
			return remoteSessionInfo;
		}

		public void setRemoteSessionInfo(Map<String, String> remoteSessionInfo) {
			this.remoteSessionInfo = remoteSessionInfo;
		}
	}

	public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
		private KvmSession kvmSession;
		private SetRemoteSessionInfoRsp rsp;

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		/**
		 * Checking null first keeps a reply with no response from throwing when isSuc is read.
		 */
		public boolean isSuccess() {
			return null != rsp && rsp.isSuc;
		}

		@Override
		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public SetRemoteSessionInfoRsp getRsp() {
			return rsp;
		}

		public void setRsp(SetRemoteSessionInfoRsp rsp) {
			this.rsp = rsp;
		}

	}
}
