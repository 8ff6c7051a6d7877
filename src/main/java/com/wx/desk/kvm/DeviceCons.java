/*
 * Shared string codes for device and infrastructure types, and integer codes for KVM and port
 * states, which DeviceUtil compares against to choose icons, labels and online status.
 */
package com.wx.desk.kvm;

public interface DeviceCons {

	public static final String DeviceTypeKvm	   			= "kvm";
	public static final String DeviceTypeNpm	   			= "NPM";
	public static final String DeviceTypeKvmTarget			= "kvmTarget";
	public static final String DeviceInfrastructureCompany			= "company";
	public static final String DeviceInfrastructureDatacenter		= "datacenter";
	public static final String DeviceInfrastructureRowOfRacks		= "rowOfRacks";
	public static final String DeviceInfrastructureRack				= "rack";
	public static final String DeviceInfrastructureAll				= "all";
	
	/**
	 * Online-state codes are matched against the first dash-separated part of a KVM state string,
	 * alongside the system-state codes below.
	 */
	public static final int KVM_ONLINE_STATE_OFFLINE = 0xDB1;	 //离线
	public static final int KVM_ONLINE_STATE_INUSE   = 0x80;	 //使用中
	
	public static final int KVM_SYS_STAT_NORMAL        = 0;
	public static final int KVM_SYS_STAT_FM_UPDATE     = 1;
	public static final int KVM_SYS_STAT_RESTORE       = 2;
	public static final int KVM_SYS_STAT_RESTART       = 3;
	public static final int KVM_SYS_STAT_FACTORY_RESET = 4;
	
	/**
	 * Port states are bit flags tested with &; Not_Merged (0xFF) sets every flag bit, so it must
	 * be checked before any bit test, as DeviceUtil does.
	 */
	public static final int KVM_PORT_STAT_DOWN				= 0x000;
	public static final int KVM_PORT_STAT_UP				= 0x001;
	public static final int KVM_PORT_STAT_CONNECTED			= 0x002;
	public static final int KVM_PORT_STAT_VGA_SIGNAL		= 0x004;
	public static final int KVM_PORT_STAT_CIM_UPGRADING		= 0x008;
	public static final int KVM_PORT_STAT_NAMEID_READING	= 0x010;
	public static final int KVM_PORT_STAT_NAMEID_WRITING	= 0x020;
	public static final int KVM_PORT_STAT_Not_Merged		= 0x0FF;
	
	public static final String Device_Visible_Hide			= "0";
	public static final String Device_Visible_Show			= "1";
}
