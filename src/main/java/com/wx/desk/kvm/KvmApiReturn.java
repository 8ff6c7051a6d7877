/*
 * Base for KVM replies; every concrete subclass must report the session it belongs to.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbReturn;
import com.wx.ablayer.kvmapi.KvmSession;

public abstract class KvmApiReturn extends AbReturn {
	public abstract KvmSession getKvmSession();
}
