/*
 * Stores KvmUser records grouped under a KVM IP, with per-user lookup by name and clearing per IP
 * or entirely.
 */
package com.wx.desk.kvm;

import java.util.List;

public interface IKvmUserDb {

	void addKvmUser(String kvmIp, KvmUser ku);
	KvmUser findByKvmIpAnUserName(String kvmIp, String userName);
	List<KvmUser> findByKvmIp(String kvmIp);
	void updateKvmUser(String kvmIp, KvmUser ku);
	void clearByKvmIp(String kvmIp);
	void clearAll();
}
