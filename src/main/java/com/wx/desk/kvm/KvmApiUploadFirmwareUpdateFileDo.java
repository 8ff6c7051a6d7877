/*
 * Describes a firmware update file upload for a KVM session. The request carries the file path and
 * the kernel choice, both changeable through setters, and the reply holds only a success flag.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.kvmapi.KvmSession;

public class KvmApiUploadFirmwareUpdateFileDo {
	public static class ApiParam extends AbParam implements FlagKvmApi {
		private KvmSession kvmSession;
		/**
		 * 是否更新kernel
		 */
		private boolean kernelUpdate;
		/**
		 * 文件路径
		 */
		private String filePath;

		/**
		 * The path is stored as given; nothing here checks that it is non-null or points at an
		 * existing file.
		 */
		public ApiParam(KvmSession kvmSession, boolean kernelUpdate, String filePath) {
			this.kvmSession = kvmSession;
			this.kernelUpdate = kernelUpdate;
			this.filePath = filePath;
		}

		public KvmSession getKvmSession() {
			return kvmSession;
		}

		public void setKvmSession(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

		public boolean isKernelUpdate() {
			return kernelUpdate;
		}

		public void setKernelUpdate(boolean kernelUpdate) {
			this.kernelUpdate = kernelUpdate;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

	}

	public static class ApiReturn extends KvmApiReturn implements FlagKvmApi {
		private KvmSession kvmSession;
		/**
		 * Defaults to false, so a reply whose setSuccess was never called reads as a failed
		 * upload.
		 */
		private boolean success;

		public ApiReturn(KvmSession kvmSession) {
			this.kvmSession = kvmSession;
		}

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
