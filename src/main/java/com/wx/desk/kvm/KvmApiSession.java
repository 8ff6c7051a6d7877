/*
 * Asks for the session parameters of one port of a KVM session and holds them as a string map.
 * ApiParam is fixed at construction, with no setters. ApiReturn can have both its session and its
 * parameter map replaced afterwards.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiSession {
	public static class ApiParam extends AbParam implements FlagKvmApi {
		private KvmSession kvmSession;
		private String portNum;

		public ApiParam(KvmSession kvmSession, String portNum) {
			this.kvmSession = kvmSession;
			this.portNum = portNum;
		}

		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public String getPortNum() {
			return portNum;
		}
	}

	public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
		private KvmSession kvmSession;
		private Map<String, String> sessionParam;

		/**
		 * True once setSessionParam has stored a non-null map; the constructor never sets it, so a
		 * fresh reply reports failure.
		 */
		public boolean isSuccess() {
			return null != sessionParam;
		}

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		@Override
		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setKvmSession(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public Map<String, String> getSessionParam() {
			return sessionParam;
		}

		public void setSessionParam(Map<String, String> sessionParam) {
			this.sessionParam = sessionParam;
		}

	}
}
