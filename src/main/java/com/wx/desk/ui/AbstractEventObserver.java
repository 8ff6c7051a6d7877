package com.wx.desk.ui;

import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.AbEventKvmApiReturn;
import com.wx.desk.kvm.AbEventKvmCloudConfig;
import com.wx.desk.kvm.AbEventTargetLoaded;
import com.wx.desk.kvm.KvmApiHeart;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A page that observes the events the main frame forwards to it. Heartbeats reach the page only
 * when they succeeded and their session is accepted; the cluster events reach it always.
 */
public abstract class AbstractEventObserver extends JPanel {

	protected Logger log = Log.getLogger(getClass());

	public void eventObserved(AbEvent evt) {
		if (evt instanceof AbEventKvmApiReturn) {
			AbEventKvmApiReturn kr = (AbEventKvmApiReturn) evt;
			if (kr.getKvmApiReturn() instanceof KvmApiHeart.ApiReturn) {
				KvmApiHeart.ApiReturn rt = (KvmApiHeart.ApiReturn) kr.getKvmApiReturn();
				// a failed heartbeat carries no response to show
				if (rt.isReqKvmHeartSuccess() && eventObserverAccept(kr.getKvmSession())) {
					observedKvmHeart(rt);
				}
			}
		} else if (evt instanceof AbEventKvmCloudConfig) {
			observedKvmCloudConfig((AbEventKvmCloudConfig) evt);
		} else if (evt instanceof AbEventTargetLoaded) {
			observedKvmCloudTargetsLoaded((AbEventTargetLoaded) evt);
		}
	}

	protected abstract boolean eventObserverAccept(KvmSession ks);

	protected void observedKvmHeart(KvmApiHeart.ApiReturn rt) {
	}

	protected void observedKvmCloudConfig(AbEventKvmCloudConfig evt) {
	}

	protected void observedKvmCloudTargetsLoaded(AbEventTargetLoaded evt) {
	}
}
