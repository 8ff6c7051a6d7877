/*
 * Lookup, existence check, insert, update and delete for Kvm records, addressable by id or by IP.
 */
package com.wx.desk.kvm;

import java.util.List;

/**
 * 操作本地数据库Kvm表的接口
 *
 */
public interface IKvmDb {

	void insertKvm(Kvm kvm);
	boolean isExistById(String kvmId);
	boolean isExistByIp(String kvmIp);
	void updateKvm(Kvm kvm);
	void deleteKvm(Kvm kvm);
	Kvm findById(String kvmId);
	Kvm findByIp(String kvmIp);
	List<Kvm> findAllKvms();
	
}
