/*
 * Carries a port-info query for one port of a KVM session and the string map that answers it.
 * ApiParam has no setters, so the session and port number are fixed at construction. ApiReturn
 * repeats the port number, so the reply carries the port it belongs to, and it reports success
 * only once setPortInfo stores a non-null map.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiPortInfoGet {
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
		private String portNum;
		private Map<String, String> portInfo;

		public ApiReturn(KvmSession kvmSession, String portNum) {
			this.kvmSession = kvmSession;
			this.portNum = portNum;
		}

		/**
		 * An empty map still counts as success; only null, the initial state, means failure.
		 */
		public boolean isSuccess() {
			return null != portInfo;
		}

		@Override
		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setKvmSession(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public String getPortNum() {
			return portNum;
		}

		public void setPortNum(String portNum) {
			this.portNum = portNum;
		}

		public Map<String, String> getPortInfo() {
			return portInfo;
		}

		public void setPortInfo(Map<String, String> portInfo) {
			this.portInfo = portInfo;
		}

	}
}
