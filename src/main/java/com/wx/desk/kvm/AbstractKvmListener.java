/*
 * Base listener for KVM events: it registers interest in four event types and dispatches each
 * incoming event by its concrete class to a protected hook. Subclasses override only the hooks
 * they need, and every hook does nothing by default. API-call returns are split further by the
 * type of the wrapped return, so only login and heartbeat returns reach a hook.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.AbListener;
import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.evt.EventType;
import com.wx.desk.ctx.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractKvmListener implements AbListener {

	private Logger log = Log.getLogger(getClass());
	/**
	 * Filled in the constructor and handed out as-is by interestedEventTypes; dowithAbEvent also
	 * checks each incoming event's type against it before dispatching.
	 */
	private List<EventType> types = new ArrayList<EventType>();
	public AbstractKvmListener() {
		types.add(EventType.KvmApiReturn);
		types.add(EventType.AddKvmDevice);
		types.add(EventType.KvmCloudConfig);
		types.add(EventType.KvmTargetLoaded);
	}
	
	@Override
	public List<EventType> interestedEventTypes() {
		return types;
	}
	
	@Override
	public void dowithAbEvent(AbEvent evt) {
		if(types.contains(evt.eventType())) {
			if(evt instanceof AbEventKvmApiReturn) {
				AbEventKvmApiReturn kr = (AbEventKvmApiReturn)evt;
				if(kr.getKvmApiReturn() instanceof KvmApiLogin.ApiReturn) {
					dealLoginKvmEvent((KvmApiLogin.ApiReturn)kr.getKvmApiReturn());
				} else if(kr.getKvmApiReturn() instanceof KvmApiHeart.ApiReturn) {
					dealKvmHeartbeatEvent((KvmApiHeart.ApiReturn)kr.getKvmApiReturn());
				} else {
					// Returns other than login or heartbeat are only logged as a warning and reach
					// no hook; a new API return type needs its own branch here.
					log.warn("!!!!!!!===>>>待补充事件处理："+kr.getKvmApiReturn().toString());
				}
			} else if(evt instanceof AbEventAddKvm) {
				dealAddKvmEvent((AbEventAddKvm) evt);
			} else if(evt instanceof AbEventKvmCloudConfig) {
				dealKvmCloudConfig((AbEventKvmCloudConfig)evt);
			} else if(evt instanceof AbEventTargetLoaded) {
				dealCloudKvmTargetLoaded((AbEventTargetLoaded)evt);
			} else {
				log.warn("=================>>>>> 无处理："+evt.toString());
			}
		} else {
			log.debug("AbstractKvmListener 无法处理该事件："+evt.eventType().toString());
		}
	}

	protected void dealCloudKvmTargetLoaded(AbEventTargetLoaded evt) {}

	protected void dealKvmCloudConfig(AbEventKvmCloudConfig evt) {}

	protected void dealAddKvmEvent(AbEventAddKvm evt) {}

	protected void dealLoginKvmEvent(KvmApiLogin.ApiReturn rt) {
		
	}
	
	protected void dealKvmHeartbeatEvent(KvmApiHeart.ApiReturn rt) {
		
	}

}
