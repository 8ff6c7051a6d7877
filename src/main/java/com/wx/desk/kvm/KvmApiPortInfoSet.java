/*
 * Builds a request to change one KVM port's target name and attached info, and holds the string
 * map returned for it. ApiParam can be filled at once by the four-argument constructor, or built
 * from the session alone and completed with setters. ApiReturn records the port number and treats
 * any non-null port map as success.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

import java.util.Map;

public class KvmApiPortInfoSet {
	public static class ApiParam extends AbParam implements FlagKvmApi {
		private KvmSession kvmSession;
		private String portNum;
		private String targetName;
		private String attachInfo;

		/**
		 * Leaves port number, target name and attach info null; fill them through the setters
		 * before handing the parameter on.
		 */
		public ApiParam(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public ApiParam(KvmSession kvmSession, String portNum, String targetName, String attachInfo) {
			this.kvmSession = kvmSession;
			this.portNum = portNum;
			this.targetName = targetName;
			this.attachInfo = attachInfo;
		}

		public void setKvmSession(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public void setPortNum(String portNum) {
			this.portNum = portNum;
		}

		public void setTargetName(String targetName) {
			this.targetName = targetName;
		}

		public void setAttachInfo(String attachInfo) {
			this.attachInfo = attachInfo;
		}

		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public String getPortNum() {
			return portNum;
		}

		public String getTargetName() {
			return targetName;
		}

		public String getAttachInfo() {
			return attachInfo;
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
		 * Success depends only on a port map being stored, not on its contents, so an empty map
		 * returned after the change still reads as success.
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
