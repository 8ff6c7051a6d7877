/*
 * Persists two settings as object files under Context.kvmDbDir: the KVM cloud config and the
 * user's chosen Locale. Each load starts from a default, which it returns when reading fails after
 * logging the error. Each store logs an IOException and carries on. All four methods are static
 * synchronized, so loads and stores share one class lock.
 */
package com.wx.desk;

import com.wx.ablayer.model.I18n;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.ICloudConfig;
import com.wx.desk.kvm.KvmCloudConfigDb;
import com.wx.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * @Description 配置管理
 */
public class DeskCenterManager {
	private static Logger log=Log.getLogger(DeskCenterManager.class);
	public static final String kvmCloudConfig="kvmCloudConfig.obj";
	public static final String kvmCloudConfigDbPath=Context.kvmDbDir+File.separator+kvmCloudConfig;
	public static final String i18nConfig="i18nConfig.obj";
	public static final String i18nConfigDbPath=Context.kvmDbDir+File.separator+i18nConfig;


	/**
	 * @Description  同步获取KVM认证配置
	 */
	public static synchronized ICloudConfig loadKvmCloudConfig() {
		// This default is what the method returns when FileUtil.outObject throws.
		ICloudConfig cfg=new KvmCloudConfigDb();
		try {
			cfg=(ICloudConfig) FileUtil.outObject(kvmCloudConfigDbPath);
		} catch (Exception ex) {
			log.warn(ex.getMessage(),ex);
		}
		return cfg;
	}
	/**
	 * @Description  同步保存认证配置 
	 * @param cfg
	 */
	public static synchronized void storeKvmCloudConfig(ICloudConfig cfg) {	
		try {
			FileUtil.saveObject(cfg, kvmCloudConfigDbPath);
		} catch (IOException ex) {
			log.warn(ex.getMessage(),ex);
		}
	}
	
	
	   /**
     * @Description  加载用户上次选择的语言信息，
     */
	public static synchronized Locale loadI18nConfig() {
		// This default is returned when loading fails. When the file is missing, it is also
		// written out so that later loads can read it.
		Locale loc=I18n.getLocale() ;//默认i18n配置
		try {
			//加载用户选择的语言信息
			loc=(Locale) FileUtil.outObject(i18nConfigDbPath);
		}catch (FileNotFoundException e) {
			//用户没有持久化保存语言信息
			log.warn("本地没有保存语言信息，采用默认语言信息！",e);
			//将默认语言保存到本地
			storeI18nConfig(I18n.getLocale());
		}catch (Exception ex) {
			log.warn(ex.getMessage(),ex);
		}
		
		return loc;
	}
	
	/**
	 * Synchronized on the class lock, which loadI18nConfig already holds when it calls this
	 * method; Java monitors are reentrant.
	 */
	public static synchronized void storeI18nConfig(Locale i18n) {
		try {
			FileUtil.saveObject(i18n, i18nConfigDbPath);
		} catch (IOException ex) {
			log.warn(ex.getMessage(),ex);
		}
	}

}
