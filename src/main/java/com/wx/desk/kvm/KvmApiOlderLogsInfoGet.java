/*
 * Pairs a request for a KVM session's older log entries, read from a given start index, with a
 * holder for the LogsInfoRsp that answers it. The request fields are set through the constructor
 * or the setters. The reply starts empty and counts as successful only once setLogsInfo stores a
 * non-null response.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.LogsInfoRsp;

public class KvmApiOlderLogsInfoGet {
	public static class ApiParam extends AbParam implements FlagKvmApi {
		private KvmSession kvmSession;
		/**
		 * Kept as a String and passed through unchanged; nothing here parses or checks it.
		 */
		private String startIndex;

		public ApiParam(KvmSession kvmSession, String startIndex) {
			this.kvmSession = kvmSession;
			this.startIndex = startIndex;
		}

		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setKvmSession(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public String getStartIndex() {
			return startIndex;
		}

		public void setStartIndex(String startIndex) {
			this.startIndex = startIndex;
		}

	}

	public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
		private KvmSession kvmSession;
		private LogsInfoRsp logsInfo;

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public boolean isSuccess() {
			return null != logsInfo;
		}

		@Override
		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public LogsInfoRsp getLogsInfo() {
			return logsInfo;
		}

		public void setLogsInfo(LogsInfoRsp logsInfo) {
			this.logsInfo = logsInfo;
		}

	}
}
