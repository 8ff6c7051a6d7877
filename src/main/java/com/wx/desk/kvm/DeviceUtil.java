/*
 * Maps a device type and its state string to an icon, an action label, an online flag and a status
 * label. KVM states have the form "<code>-<percent>", where the part before the dash is the one
 * compared. Target states are a single decimal integer whose bits follow the port flags in
 * DeviceCons. Numeric parts are parsed with Integer.valueOf, so non-numeric text throws
 * NumberFormatException. Infrastructure types are never parsed; they count as online and get no
 * action.
 */
package com.wx.desk.kvm;

import com.wx.desk.ui.I18nKvm;
import com.x.i18ns.I18nDesk;

import image.ImageManager;

import java.awt.Image;

public class DeviceUtil {

	/**
	 * Returns null for any type not listed here. A target counts as off when it is unmerged or
	 * lacks the UP bit; for example, "4" (VGA signal only) shows the off icon.
	 */
	public static Image findDeviceImage(String deviceType, String state) {
		if(DeviceCons.DeviceTypeKvm.equals(deviceType)) {
			String[] sta = state.split("-");
			if(Integer.valueOf(sta[0]).intValue() == DeviceCons.KVM_ONLINE_STATE_OFFLINE) {
				return ImageManager.InfraKvmOff();
			}else {
				return ImageManager.InfraKvm();
			}
		} 
		else if(DeviceCons.DeviceTypeKvmTarget.equals(deviceType)) {
			int istate = Integer.valueOf(state);
			if(istate == DeviceCons.KVM_PORT_STAT_Not_Merged || (istate & DeviceCons.KVM_PORT_STAT_UP) == 0) {
				return ImageManager.InfraTargetOff();
			}
			return ImageManager.InfraTarget();
		} 
		else if(DeviceCons.DeviceInfrastructureCompany.equals(deviceType)) {
			return ImageManager.InfraCompany();
		} 
		else if(DeviceCons.DeviceInfrastructureDatacenter.equals(deviceType)) {
			return ImageManager.InfraDatacenter();
		} 
		else if(DeviceCons.DeviceInfrastructureRowOfRacks.equals(deviceType)) {
			return ImageManager.InfraRowOfRacks();
		} 
		else if(DeviceCons.DeviceInfrastructureRack.equals(deviceType)) {
			return ImageManager.InfraRack();
		} 
		return null;
	}
	
	/**
	 * For a target, "255" (Not_Merged) yields the merge label, and any other state with the UP
	 * bit, such as "3", yields the open-session label. Everything else, including all other types,
	 * yields an empty string.
	 */
	public static String deviceOperateMap(String deviceType, String state) {
		if(DeviceCons.DeviceTypeKvm.equals(deviceType)) {
		} else if(DeviceCons.DeviceTypeKvmTarget.equals(deviceType)) {
			int istate = Integer.valueOf(state);
			if(istate == DeviceCons.KVM_PORT_STAT_Not_Merged || (istate & DeviceCons.KVM_PORT_STAT_UP) == 0) {
			}else{
				return I18nKvm.getStr("openTheSession");
			}
			
			if(istate == DeviceCons.KVM_PORT_STAT_Not_Merged) {
				return I18nKvm.getStr("merge");
			}
		} else if(DeviceCons.DeviceInfrastructureCompany.equals(deviceType)) {
		} else if(DeviceCons.DeviceInfrastructureDatacenter.equals(deviceType)) {
		} else if(DeviceCons.DeviceInfrastructureRowOfRacks.equals(deviceType)) {
		} else if(DeviceCons.DeviceInfrastructureRack.equals(deviceType)) {
		}
		return "";
	}
	
	/**
	 * Uses the same offline tests as findDeviceImage; unknown and infrastructure types are
	 * reported online.
	 */
	public static boolean isDeviceOnLine(String deviceType, String state) {
		if(DeviceCons.DeviceTypeKvm.equals(deviceType)) {
			String[] sta = state.split("-");
			if(Integer.valueOf(sta[0]).intValue() == DeviceCons.KVM_ONLINE_STATE_OFFLINE) {
				return false;
			}else {
				return true;
			}
		} 
		else if(DeviceCons.DeviceTypeKvmTarget.equals(deviceType)) {
			int istate = Integer.valueOf(state);
			if(istate == DeviceCons.KVM_PORT_STAT_Not_Merged || (istate & DeviceCons.KVM_PORT_STAT_UP) == 0) {
				return false;
			}else{
				return true;
			}
		} 
		else{
			return true;
		}
	}
	
	public static String deviceStateMap(String deviceType, String state) {
		if(DeviceCons.DeviceTypeKvm.equals(deviceType)) {
			String[] sta = state.split("-");
			// "0-100" is handled before the switch and gets the update-finished label; this check
			// reads the second part, so a KVM state whose first part is "0" must carry a dash.
			if("0".equals(sta[0])&&"100".equals(sta[1])) {
				return I18nDesk.getStr("KVM_SYS_STAT_FM_UPDATE_Finish_Restart");
			} 
			switch(Integer.valueOf(sta[0])) {
				case DeviceCons.KVM_ONLINE_STATE_INUSE:
					return I18nDesk.getStr("KVM_ONLINE_STATE_INUSE");
				case DeviceCons.KVM_ONLINE_STATE_OFFLINE:
					return I18nDesk.getStr("KVM_ONLINE_STATE_OFFLINE");
				case DeviceCons.KVM_SYS_STAT_NORMAL:
					return I18nDesk.getStr("KVM_SYS_STAT_NORMAL") ; 
				case DeviceCons.KVM_SYS_STAT_FM_UPDATE:
					// Only the firmware-update case shows the second part, as a percentage; for
					// example, "1-45" gives the update label followed by "(45%)".
					return I18nDesk.getStr("KVM_SYS_STAT_FM_UPDATE")+"("+sta[1]+"%)";
				case DeviceCons.KVM_SYS_STAT_RESTORE:
					return I18nDesk.getStr("KVM_SYS_STAT_RESTORE")  ;
				case DeviceCons.KVM_SYS_STAT_RESTART: 
					return I18nDesk.getStr("KVM_SYS_STAT_RESTART")  ; 
				case DeviceCons.KVM_SYS_STAT_FACTORY_RESET: 
					return I18nDesk.getStr("KVM_SYS_STAT_FACTORY_RESET");
				default:
					return "";
			}
		}
		else if(DeviceCons.DeviceTypeKvmTarget.equals(deviceType)){
			int istate = Integer.valueOf(state);
			
			if(istate == DeviceCons.KVM_PORT_STAT_Not_Merged) {
				//未进行过端口合并，也即未正式使用
				return I18nDesk.getStr("KVM_PORT_STAT_Not_Merged");
			}else {
				if((istate&DeviceCons.KVM_PORT_STAT_UP) == 0) {
					return I18nDesk.getStr("KVM_PORT_STAT_DOWN");
				} 
				
				// Labels are joined with dashes in a fixed order: connection state first, then CIM
				// upgrade, name-id read, name-id write and VGA signal. For example, 7 (up,
				// connected, VGA) gives the connected label, then "-" and the VGA label.
				String str = "";
				if((istate&DeviceCons.KVM_PORT_STAT_CONNECTED) == DeviceCons.KVM_PORT_STAT_CONNECTED) {
					//端口上线且已经连接服务器
					str =  I18nDesk.getStr("KVM_PORT_STAT_CONNECTED");
				}else if((istate&DeviceCons.KVM_PORT_STAT_UP) == DeviceCons.KVM_PORT_STAT_UP) {
					//端口上线，未连接服务器
					str = I18nDesk.getStr("KVM_PORT_STAT_UP");
				}
				
				if((istate&DeviceCons.KVM_PORT_STAT_CIM_UPGRADING) == DeviceCons.KVM_PORT_STAT_CIM_UPGRADING) {
					//CIM固件升级中
					str += "-" + I18nDesk.getStr("KVM_PORT_STAT_CIM_UPGRADING");
				}
				
				if((istate&DeviceCons.KVM_PORT_STAT_NAMEID_READING) == DeviceCons.KVM_PORT_STAT_NAMEID_READING) {
					//正在从CIM中读取NameId
					str += "-" + I18nDesk.getStr("KVM_PORT_STAT_NAMEID_READING");
				}
				
				if((istate&DeviceCons.KVM_PORT_STAT_NAMEID_WRITING) == DeviceCons.KVM_PORT_STAT_NAMEID_WRITING) {
					//正在往CIM中写入NameId
					str += "-" + I18nDesk.getStr("KVM_PORT_STAT_NAMEID_WRITING");
				}
				
				if((istate&DeviceCons.KVM_PORT_STAT_VGA_SIGNAL) == DeviceCons.KVM_PORT_STAT_VGA_SIGNAL) {
					//有VGA信号
					str += "-" + I18nDesk.getStr("KVM_PORT_STAT_VGA_SIGNAL");
				}
				
				return str;
			}
		}
		return "";
	}
}
