/*
 * Sends a time settings map to a KVM session and holds the SetKvmTimeInfoRsp that answers it. The
 * request map is kept by reference. The reply is judged both on the presence of a response and on
 * that response's isSuc flag.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.SetKvmTimeInfoRsp;

import java.util.Map;

public class KvmApiTimeSet {
	public static class ApiParam extends AbParam implements FlagKvmApi {
		private KvmSession kvmSession;
		private Map<String, String> timeInfo;

		public ApiParam(KvmSession kvmSession, Map<String, String> timeInfo) {
			this.kvmSession = kvmSession;
			this.timeInfo = timeInfo;
		}

		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setKvmSession(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public Map<String, String> getTimeInfo() {
			return timeInfo;
		}

		public void setTimeInfo(Map<String, String> timeInfo) {
			this.timeInfo = timeInfo;
		}
	}

	public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
		private KvmSession kvmSession;
		private SetKvmTimeInfoRsp rsp;

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		/**
		 * A stored response with isSuc false still reports failure, as does a reply whose setRsp
		 * was never called.
		 */
		public boolean isSuccess() {
			return null != rsp && rsp.isSuc;
		}

		@Override
		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setRsp(SetKvmTimeInfoRsp rsp) {
			this.rsp = rsp;
		}

		public SetKvmTimeInfoRsp getRsp() {
			return rsp;
		}

	}

}
