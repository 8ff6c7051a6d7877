/*
 * Global startup context. Loading the class configures log4j. init() then creates the db
 * directory, restores the saved locale, copies spring.xml to a temp file, builds the Spring
 * container from it, and creates and initializes the AbLayerManager. The ioc and abLayer fields
 * stay null until init() runs, and destroy() needs both. ITimer.run adds one to workerCounter and
 * removes one around each task.
 */
package com.wx.desk.ctx;

import com.wx.ablayer.AbLayerManager;
import com.wx.ablayer.AbLayerManagerFactory;
import com.wx.ablayer.model.I18n;
import com.wx.desk.DeskCenterManager;
import com.wx.util.CUtil;
import com.wx.util.Counter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * @Description 壳全局上下文
 */

public class Context {
	public static final String UpdateTime="2018-8-6 22:42";
	/**
	 * @Description 工作线程计数 
	 */
	public static final Counter workerCounter=new Counter();
	
	/**
	 * @Description 程序文件夹
	 */
	public static final String configDir= new File("").getAbsolutePath()+File.separator+"kvmDesk";
	public static final String kvmDbDir=configDir+File.separator+"db";

	/**获取spring上下文*/
	private static AbstractApplicationContext ioc=null;
	public static AbstractApplicationContext ioc(){
		return ioc;
	}
	
	static{
		// Runs once, when the class is first used, so loggers obtained later use the settings from
		// the classpath log4j.properties.
		initLog4j();
		Logger log=Log.getLogger(Context.class);
		log.debug("初始化log 4j  完成");
		log.debug("ClassLoader = "+Context.class.getClassLoader().toString());
	}
	/**
	 * @Description 全局逻辑层管理器
	 */
	private static AbLayerManager  abLayer=null;
	public static AbLayerManager abLayer(){
		return abLayer;
	}
	public static void init() {
		// The directory must exist first, because loadI18nConfig may write the default locale into
		// it when no saved file is found.
		initKvmDbDir();
		initI18n();
		String xml= getSpringXml();
		System.out.println("==>>init spring "+xml);
		CUtil.runOrWaitInSwing(new Runnable() {
			@Override
			public void run() {/*不能在工作线程 形成死锁 因为会有其它swing线程 利用该线程创建组件，形成死锁*/
				// xml 初始化IOC容器，
				ioc=new FileSystemXmlApplicationContext("file:"+xml);
			}
		});
		
		//创建AbLayerManagar子类
		abLayer=AbLayerManagerFactory.build();
		abLayer.initAbLayer();
	}
	/**
	 * @Description  初始化配置信息 
	 */
	private static void initI18n() {
		//初始化用户语言选择
		I18n.setLocale(DeskCenterManager.loadI18nConfig());
	}

	/**
	 * @Description 创建数据库目录
	 */
	public static void initKvmDbDir(){
		File dir=new File(kvmDbDir);
		// Covers both a missing path and a plain file with that name. mkdirs also creates
		// configDir above it.
		if(!dir.exists() || !dir.isDirectory()){
			dir.mkdirs();
		}
	}


	public static void destroy(){
		// This is the reverse of init(): the logic layer is destroyed before the Spring container.
		abLayer.destroyAbLayer();
		ioc.destroy();
	}
	
	/**
	 * Prints the temp directory path that getSpringXml writes into.
	 */
	public static void main(String[] args) {
		File f=new File("");
		System.out.println(f.getAbsolutePath()+File.separator+"temp");	
	}
	
	
	/**
	 * @Description 将spring.xml拷贝到临时目录，退出虚拟机时删除
	 * @return xml xml路径
	 */
	private static String getSpringXml() {
		InputStream in=Context.class.getClassLoader().getResourceAsStream("com/wx/desk/ctx/spring.xml");
		BufferedInputStream bin=new BufferedInputStream(in);
		BufferedOutputStream bout=null;
		try{
			//创建临时目录
			String appPath=new File("").getAbsolutePath();
			String temp=appPath+File.separator+"temp";
			File dirTemp=new File(temp);
			if(!dirTemp.exists() || dirTemp.isFile() )dirTemp.mkdirs();
			
			//创建临时文件
			File xml=new File(temp+File.separator+"spring_"+System.currentTimeMillis()+".xml");
			// The name carries the current millisecond, so each call writes a new file, which
			// deleteOnExit removes when the JVM exits.
			if(!xml.exists() || xml.isDirectory()) xml.createNewFile();
			xml.deleteOnExit();//当退出虚拟机，删除此临时文件
			bout=new BufferedOutputStream(new FileOutputStream(xml));
			
			byte[] buf=new byte[1024];
			int c=-1;
			// read returns -1 at end of stream, and each pass writes only the c bytes actually
			// read; a 2500-byte resource goes out as 1024, 1024 and 452.
			while(-1!=(c=bin.read(buf))){
				bout.write(buf,0,c);
			}
			bout.flush();
			
			// init() puts file: in front of this absolute path for
			// FileSystemXmlApplicationContext.
			return xml.getAbsolutePath();
		}catch (Exception ex) {
			// On any failure init() stops here with the real cause.
			throw new IllegalStateException("spring.xml not copied", ex);
		}finally{
				// Each stream is closed in its own try, so a failure closing the input still lets
				// the output be closed.
				try {
					if(null!=bin) bin.close();
				} catch (IOException ex) {
					Logger log=Log.getLogger(Context.class);
					log.warn(ex.getMessage());
				}
				try {
					if(null!=bout) bout.close();
				} catch (IOException ex) {
					Logger log=Log.getLogger(Context.class);
					log.warn(ex.getMessage());
				}
		}
	
	}
	
	/**
	 * @Description  初始化 log4j
	 */
	private static void initLog4j() {
		InputStream in=Context.class.getClassLoader().getResourceAsStream("com/wx/desk/ctx/log4j.properties");
		try {
			PropertyConfigurator.configure(in);
		}finally{
			try {
				in.close();
			} catch (IOException ex) {
				Logger log=Log.getLogger(Context.class);
				log.warn(ex.getMessage());
			}
		}	
	}

}
