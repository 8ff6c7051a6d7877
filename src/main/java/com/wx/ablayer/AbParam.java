/*
 * Base for call inputs; the logger is named after the runtime subclass.
 */
package com.wx.ablayer;

import com.wx.desk.ctx.Log;

import org.apache.log4j.Logger;

/**
 *应用层服务管理入参，所有的应用层服务入参必须继承本类
 */
public abstract class AbParam {

    protected Logger log = Log.getLogger(getClass());

}
