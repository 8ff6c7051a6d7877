/*
 * Spring component that fulfils the AbLayerManager contract by delegating. Calls go to
 * AbLayerCallService, listeners and events go to EventProcessor, periodic work goes to
 * TimerManager, and login counts come from KvmSessionManager. initAbLayer must run before events
 * are delivered or timers fire, because it starts the EventProcessor loop and the TimerManager
 * schedule on AbWorker's pools. destroyAbLayer stops them again.
 */
package com.wx.ablayer;

import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.evt.EventProcessor;
import com.wx.ablayer.kvmapi.KvmSessionManager;
import com.wx.ablayer.service.AbLayerCallService;
import com.wx.ablayer.timed.TimerManager;
import com.wx.desk.ctx.Context;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 应用层服务管理器，委托其他服务接口工作
 */
@Component
public class WxAbLayerManager extends AbstractAbLayerManager {

	@Resource
	private TimerManager timerManager = null;
	@Resource
	private EventProcessor eventProcessor = null;
	@Resource
	private AbLayerCallService callService = null;
	@Resource
	private KvmSessionManager kvmSessionManager = null;

	@Override
	public <T extends AbReturn> T layerCallDirectly(final AbParam ap) {
		// The cast is unchecked. If the service returns a different AbReturn subtype, the
		// ClassCastException surfaces at the caller's assignment, not here.
		return (T) callService.dowithCallRequest(ap);
	}

	@Override
	public void layerCallAsynchronously(final AbParam ap) {
		// The returned Future is discarded, so the caller never sees the call's result or any
		// exception it throws.
		AbWorker.nowService.submit(new Runnable() {
			@Override
			public void run() {
				try {

					Context.workerCounter.add1();
					callService.dowithCallRequest(ap);

				} finally {
					// finally keeps workerCounter balanced even when the call throws.
					Context.workerCounter.reduce1();
				}
			}
		});
	}

	@Override
	public void addAbListener(AbListener lis) {
		eventProcessor.addAbListener(lis);
	}

	@Override
	public void deleteAbListener(AbListener lis) {
		eventProcessor.deleteAbListener(lis);
	}

	@Override
	public void deleteAllAbListeners() {
		eventProcessor.deleteAllAbListeners();
	}

	@Override
	public void addAbEvent(AbEvent evt) {
		eventProcessor.addEvent(evt);
	}

	@Override
	public void initAbLayer() {
		log.debug("开始初始化 AbLabyerManager ...");
		// timerManager runs at once and then every cycle_ms() in cycle_unit(). Under
		// scheduleAtFixedRate, one execution that throws suppresses all later ones.
		AbWorker.scheduledService.scheduleAtFixedRate(timerManager, //
				0, timerManager.cycle_ms(), timerManager.cycle_unit());

		// The event loop occupies one cached-pool thread until eventProcessor.shutdown is called.
		AbWorker.nowService.submit(eventProcessor);

		//KvmSession 定时管理器注册
		timerManager.addTimer(Context.ioc().getBean(KvmSessionManager.class));
		log.debug("完成初始化 AbLabyerManager ...");
	}

	@Override
	public void destroyAbLayer() {
		log.debug("开始销毁 AbLabyerManager ...");

		// The session timer is removed first. Then the shared pools are shut down, interrupting
		// running workers, and only after that are the timer manager and the event loop told to
		// stop.
		timerManager.deleteTimer(Context.ioc().getBean(KvmSessionManager.class));

		super.destroyAbLayer();

		timerManager.shutdown();
		eventProcessor.shutdown();

		log.debug("完成销毁 AbLabyerManager ...");
	}

	@Override
	public String findRuntimeInfo() {
		// Produces a banner line, then a line such as "==>Worker count = 2   Timer count = 1
		// Logined count = 0", then a closing line.
		StringBuffer sb = new StringBuffer();

		sb.append("====================>>>>>>>运行时信息<<<<<<======================\n");
		sb.append("==>Worker count = ").append(Context.workerCounter.count())//
				.append("   Timer count = ").append(timerManager.timersCount())//
				.append("   Logined count = ").append(kvmSessionManager.loginedCount())//
				.append("\n");
		sb.append("================================================================\n");

		return sb.toString();
	}

}
