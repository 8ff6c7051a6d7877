/*
 * Returns log4j loggers whose level is set to DEBUG on each call.
 */
package com.wx.desk.ctx;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log {
	
	public static Logger getLogger(Class clazz){
		Logger log=Logger.getLogger(clazz);
		log.setLevel(Level.DEBUG);//设置显示等级
		return log;
	}

}
