/*
 * Base of queued events; eventType selects which listeners EventProcessor calls.
 */
package com.wx.ablayer.evt;

import com.wx.desk.ctx.Log;

import org.apache.log4j.Logger;

/**
 *应用层事件
 */
public abstract class AbEvent {

    protected Logger log = Log.getLogger(getClass());

    public abstract EventType eventType();

}
