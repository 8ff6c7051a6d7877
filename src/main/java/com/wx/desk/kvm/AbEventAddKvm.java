/*
 * Event reporting the outcome of adding a KVM device: a success flag plus the Kvm involved, tagged
 * AddKvmDevice so AbstractKvmListener routes it to dealAddKvmEvent.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.evt.EventType;

public class AbEventAddKvm extends AbEvent{

	private boolean addSuccess;
	private Kvm kvm;
	
	public AbEventAddKvm(boolean addSuccess, Kvm kvm) {
		this.addSuccess = addSuccess;
		this.kvm = kvm;
	}
	public boolean isAddSuccess() {
		return addSuccess;
	}
	public void setAddSuccess(boolean addSuccess) {
		this.addSuccess = addSuccess;
	}
	public Kvm getKvm() {
		return kvm;
	}
	public void setKvm(Kvm kvm) {
		this.kvm = kvm;
	}
	@Override
	public EventType eventType() {
		return EventType.AddKvmDevice;
	}

}
