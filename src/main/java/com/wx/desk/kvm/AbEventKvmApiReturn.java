/*
 * Event wrapping the return value of a KVM API call together with the session it ran on;
 * AbstractKvmListener checks the return's concrete type to pick the login or heartbeat handler.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbReturn;
import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.evt.EventType;
import com.wx.ablayer.kvmapi.KvmSession;

public class AbEventKvmApiReturn extends AbEvent {

	private AbReturn kvmApiReturn = null;
	private KvmSession kvmSession = null;
	
	public AbEventKvmApiReturn(AbReturn kvmApiReturn, KvmSession kvmSession) {
		this.kvmApiReturn = kvmApiReturn;
		this.kvmSession = kvmSession;
	}

	@Override
	public EventType eventType() {
		return EventType.KvmApiReturn;
	}

	public AbReturn getKvmApiReturn() {
		return kvmApiReturn;
	}

	public KvmSession getKvmSession() {
		return kvmSession;
	}

}
