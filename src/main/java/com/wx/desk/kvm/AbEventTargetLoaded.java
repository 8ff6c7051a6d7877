/*
 * Event, typed KvmTargetLoaded, telling listeners that the targets of the carried Kvm have been
 * loaded.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.evt.EventType;

public class AbEventTargetLoaded extends AbEvent {

	@Override
	public EventType eventType() {
		return EventType.KvmTargetLoaded;
	}

	private Kvm kvm;

	public AbEventTargetLoaded(Kvm kvm) {
		this.kvm = kvm;
	}

	public Kvm getKvm() {
		return kvm;
	}

}
