/*
 * Read and write access to the hide-offline-targets and auto-expand display settings.
 */
package com.wx.desk.kvm;

public interface ICloudConfig {

	boolean isHideOfflineTargets();
	
	void setHideOfflineTargets(boolean hide);
	
	boolean isAutoExpand();
	
	void setAutoExpand(boolean expand);
}
