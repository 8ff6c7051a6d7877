/*
 * Implemented by objects that must be handed the KVM session they work with.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.kvmapi.KvmSession;

public interface ISetKvmSession {

	void setKvmSession(KvmSession kvmSession);
}
