/*
 * Event announcing a change of cloud display settings, carrying the hide-offline-targets flag both
 * before and after the change so listeners can tell whether it flipped, plus the auto-expand flag.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.evt.EventType;

public class AbEventKvmCloudConfig extends AbEvent {

	private boolean hideOfflineTargets_old;
	private boolean hideOfflineTargets_new;
	private boolean autoExpand;

	/**
	 * Argument order differs from field order: autoExpand comes first, then the old and new hide
	 * flags.
	 */
	public AbEventKvmCloudConfig(boolean autoExpand, boolean hideOfflineTargets_old, boolean hideOfflineTargets_new) {
		this.hideOfflineTargets_old = hideOfflineTargets_old;
		this.hideOfflineTargets_new = hideOfflineTargets_new;
		this.autoExpand = autoExpand;
	}

	@Override
	public EventType eventType() {
		return EventType.KvmCloudConfig;
	}

	public boolean isHideOfflineTargets_old() {
		return hideOfflineTargets_old;
	}

	public boolean isHideOfflineTargets_new() {
		return hideOfflineTargets_new;
	}

	public boolean isAutoExpand() {
		return autoExpand;
	}

	public void setAutoExpand(boolean autoExpand) {
		this.autoExpand = autoExpand;
	}

}
