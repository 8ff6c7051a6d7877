/*
 * Reads the vm info of a KVM session into a string map, returned through a reply that shares the
 * request's session. isSuccess is true only while a non-null map is stored, so a reply that was
 * never filled, or was given null, reports failure.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiVmInfoGet {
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
		private Map<String, String> vmInfo;

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		/**
		 * Content is not checked; an empty map is success.
		 */
		public boolean isSuccess() {
			return null != vmInfo;
		}

		@Override
		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public Map<String, String> getVmInfo() {
			return vmInfo;
		}

		public void setVmInfo(Map<String, String> vmInfo) {
			this.vmInfo = vmInfo;
		}

	}
}
