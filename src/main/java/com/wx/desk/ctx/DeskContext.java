/*
 * Holds a Spring application context set through setIoc; ioc() returns null until then.
 */
package com.wx.desk.ctx;

import org.springframework.context.support.AbstractApplicationContext;

public class DeskContext {
	
	private static AbstractApplicationContext ioc;

	public static AbstractApplicationContext ioc() {
		return ioc;
	}

	public static void setIoc(AbstractApplicationContext ioc) {
		DeskContext.ioc = ioc;
	}

}
