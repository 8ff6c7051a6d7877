/*
 * Starts a KVM client session as a separate Java process. It picks a JRE, locates the client jar,
 * and adds locale and proxy settings to the caller's parameters. It then serialises those
 * parameters into one argument string and launches the process. A failure at any step is logged
 * and shown to the user as a timed message instead of being thrown.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.model.I18n;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.proxy.HttpProxyManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.ui.I18nKvm;
import com.wx.desk.ui.KvmMainFrame;
import com.wx.util.BUtil;
import com.wx.util.JavaCmd;

import java.io.File;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class DeviceManager {

	private Logger log = Log.getLogger(getClass());
	
	@Resource
	private ModalManager modalManager = null;

	public DeviceManager() {
		super();
	}

	public void fireKvmSessionDirectly(Map<String,String> param) {
		try {
			// The running JVM's bin directory is the default; a jre/bin folder under the working
			// directory takes precedence when it exists.
			String jreHomePath = System.getProperty("java.home")+File.separator+"bin";
			String jre1_6_45_32 = new File("").getAbsolutePath()+File.separator+"jre"+File.separator+"bin";
			if(new File(jre1_6_45_32).exists()) {
				jreHomePath = jre1_6_45_32;
			}
			String appHome = new File("").getAbsolutePath();
			String appJar = "DragonKVMClient.jar";
			// Jar lookup order: lib_plugin under the working directory, then lib_app/lib_plugin,
			// then a fixed absolute path.
			String appJarPath = appHome+File.separator+"lib_plugin"+File.separator+appJar;
			//如果是IDE开发环境，则无法找到此路径对应的jar包
			if(new File(appJarPath).exists()) {
				//ok
			} else {
				appJarPath = appHome+File.separator+"lib_app"+File.separator+"lib_plugin"+File.separator+appJar;
				if(new File(appJarPath).exists()) {
					//ok
				} else {
					appJarPath = "C:\\work\\sample\\DragonKVMClient\\dist\\DragonKVMClient.jar";
				}
			}
			log.debug("==>>DragonKVMClient path = "+appJarPath);
			// These puts modify the caller's map, so it must be mutable; an unmodifiable map
			// throws, and the catch turns that into the failure message.
			param.put("i18n_lan", I18n.getLocale().getLanguage());
			param.put("i18n_country", I18n.getLocale().getCountry());
			param.put("proxyServerIp",HttpProxyManager.proxyIp);
			param.put("proxyServerPort",HttpProxyManager.proxyPort+"");
			
			String strParam = BUtil.mapKsVsToPStr(param);
			System.out.println("Fire Kvm Session jreHomePath -> "+jreHomePath);
			System.out.println("Fire Kvm Session appJarPath -> "+appJarPath);
			System.out.println("--kvmClientParam-->>>"+strParam);
			JavaCmd.startJavaApp(jreHomePath, appJarPath, strParam,256,512);
		} catch(Exception ex) {
			log.warn("发起kvm会话失败", ex);
			modalManager.showMessageDialogTimed(Context.ioc().getBean(KvmMainFrame.class), true, I18nKvm.getStr("msg_fireKvmSessionFailed"));
		}
	}
}
