package com.wx.ablayer.timed;

import com.wx.ablayer.AbWorker;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.desk.ctx.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * @Description 定时器管理器
 */
@Component
public class TimerManager implements Runnable {

	private Logger log = Log.getLogger(this.getClass());

	/**
	 * Both lists are changed only while holding lock_timers.
	 */
	private List<ITimer> timers = new LinkedList<>();
	private List<ITimer> invalidTimers = new LinkedList<>();
	private Object lock_timers = new Object();
	private volatile boolean isQuit=false;
	
	
	public long cycle_ms(){
		return 100;
	}
	
	public TimeUnit cycle_unit(){
		return TimeUnit.MILLISECONDS;
	}
	
	public int timersCount() {
		 return timers.size();
	}

	public void shutdown() {
		isQuit=true;
		
	}
	
	/**
	 * 添加一个定时器
	 * @param it
	 * @see  TimerManager#calculateKvmSessionCount()
	 */
	public void addTimer(ITimer it) {
		synchronized (lock_timers) {
			it.setValid(true);//可绕过有效性 再次加入自动设置为 有效
			invalidTimers.remove(it);
			timers.add(it);
		}
	}
	
	
	
	/**
	 * @Description 计算kvmSession 定时器数目
	 * @see  TimerManager#addKvmSessionAsTimer(KvmSession)
	 * @see  TimerManager#findKvmSession(String)
	 */
	public int calculateKvmSessionCount() {
		int c=0;
		synchronized (lock_timers) {
			for (ITimer it : timers) {
				if(it instanceof KvmSession){
					c++;
				}
			}
		}	
		return c;
	}
	
	/**
	 * @Description 将新KvmSession 添加到定时器中,如果已经存在(ip相同),则将旧KvmSession设为无效
	 * @param newKs 
	 * @see  TimerManager#calculateKvmSessionCount()
	 * @see  TimerManager#findKvmSession(String)
	 */
	public void addKvmSessionAsTimer(KvmSession newKs) {
		synchronized (lock_timers) {	
			for (ITimer it : timers) {
				if( it instanceof KvmSession){
					KvmSession old = (KvmSession) it;
					//kvmIP作为KvmSession身份  唯一标识
					if(old.getKvmHttp().getKvmIp().equals(newKs.getKvmHttp().getKvmIp())){
						// The old session is only flagged and queued here; run() drops it from
						// timers on a later tick, so both may sit in the list until then.
						old.setValid(false);
						invalidTimers.add(old);
					}
				}
			}
			// addTimer takes lock_timers again, which Java allows because this thread already
			// holds that monitor.
			this.addTimer(newKs);
		}	
	}
	
	/**
	 * @Description 查找KvmSession
	 * @param kvmIp
	 * @return null if not found else return KvmSession
	 * @see  TimerManager#calculateKvmSessionCount()
	 * @see  TimerManager#addKvmSessionAsTimer(KvmSession)
	 */
	public KvmSession findKvmSession(String kvmIp) {
		synchronized (lock_timers) {
			for (ITimer it : timers) {
				if(it instanceof  KvmSession){
					KvmSession ks=(KvmSession) it;
					// kvmIp must not be null. The first match in insertion order wins, and a
					// replaced session stays earlier in the list until run() removes it.
					if(kvmIp.equals(ks.getKvmHttp().getKvmIp())){
						return ks;
					}
				}
			}
		}
		return null;
	}

	public void deleteTimer(ITimer it) {
		synchronized (lock_timers) {
			it.setValid(false);// 设置无效
			// Removal here cannot overlap run()'s loop because both hold lock_timers.
			timers.remove(it);
			log.debug("TimerManager 直接删除定时器："+it.explan());
		}
	}
	
	@Override
	public void run() {
		// shutdown only sets the flag; tasks already submitted keep running.
		if(this.isQuit) 	return;
		synchronized (lock_timers) {
			//将无效的定时器移除
			if(!invalidTimers.isEmpty()){
				int c=invalidTimers.size();
				// Timers are removed here on the next tick, since removing inside the for-each
				// below would throw ConcurrentModificationException. The queue is cleared either
				// way: a timer missing from the list was already deleted by deleteTimer.
				if(timers.removeAll(invalidTimers)){							
					log.debug("TimerManager 成功移除 "+c+" 个无效的定时器 ！");
				}else{
					log.warn("移除无效的定时器失败,个数："+invalidTimers.size());
				}
				invalidTimers.clear();
			}
			
			//执行有效定时器
			for (ITimer it : timers) {
				if(this.isQuit) break;
				if(!it.isValid()){
					//将无效定时器 保存的无效定时器队列
					invalidTimers.add(it);
					continue;
				}
				if(it.isTimeOut()){
					try {
						// Skips a timer whose previous run is still executing. The gate closes
						// only once run() starts on the worker, so a task still queued in
						// nowService can be submitted again on a later tick.
						if(it.isGateOpen() && it.isValid() ){//门户开放
								AbWorker.nowService.submit(it);
						}else{
							log.debug("=======>!!! 上次未执行完，本次放弃执行->"+it.explan());
						}
					}catch (Exception ex) {
						log.warn(ex.getMessage(),ex);
					} 
				}
			}
		}
	}
	

}
