/*
 * Manages KVM logins. loginKvm logs in through callService and, on success, registers the returned
 * session with TimerManager, where sessions are later looked up by IP. Every 3 seconds doTask
 * walks all configured KVMs and reports each one's online state to an optional callback. For each
 * auto-login KVM that has no session, it submits a login to a worker thread, unless a login for
 * that IP is already in progress. The per-IP Counter objects count in-flight logins rather than
 * block: loginKvm only raises and lowers its IP's count, and doTask skips an IP whose count is
 * above zero. Sessions leave the timer on logout or on heartbeat failure.
 */
package com.wx.ablayer.kvmapi;

import com.wx.ablayer.AbLayerManager;
import com.wx.ablayer.AbWorker;
import com.wx.ablayer.evt.EventProcessor;
import com.wx.ablayer.service.AbLayerCallService;
import com.wx.ablayer.timed.ITimer;
import com.wx.ablayer.timed.TimerManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmApiLogin;
import com.wx.desk.kvm.KvmApiLogout;
import com.wx.desk.kvm.KvmService;
import com.wx.util.Counter;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * kvm会话管理器，负责接收外部登录某KVM的请求，成功后，将KvmSession缓存并定时监测会话的有效性。
 */
@Component
public class KvmSessionManager extends ITimer {

    private Logger log = Log.getLogger(this.getClass());

    @Resource
    private EventProcessor eventProcessor = null;
    @Resource
    private TimerManager timerManager = null;
    @Resource
    private AbLayerCallService callService = null;

    /**
     * Read and written only through the synchronized getKvmLoginLock. Entries are never removed,
     * so it keeps one Counter per IP ever seen.
     */
    private Map<String, Counter> loginLockMap = new HashMap<>();

    public KvmSessionManager() {
        // The callback starts null, so state reports are skipped until setKvmStateAware is called.
        setPeriodMs(3*1000L);
        this.kvmStateAware = null;
    }

    /**已操作的kvm登录数量*/
    public int loginedCount() {
        return timerManager.calculateKvmSessionCount();
    }

    /**
     * 获取kvm登录锁，避免对某个kvm的多线程登录操作
     * @param kvmIp
     * @return
     */
    private synchronized Counter getKvmLoginLock(String kvmIp) {
        // synchronized, so concurrent callers asking for the same IP get the same Counter
        // instance.
        if (this.loginLockMap.containsKey(kvmIp)) {
            return this.loginLockMap.get(kvmIp);
        }
        Counter lock = new Counter();
        this.loginLockMap.put(kvmIp, lock);
        return lock;
    }

    /**
     * 外部用来查询是否已经登录kvm
     * @param kvmIp
     * @return
     */
    public KvmSession findLogindKvmSession(String kvmIp) {
        return timerManager.findKvmSession(kvmIp);
    }

    /**
     * 客户用来登录Kvm
     * @param kvm
     * @param userName
     * @param pwd
     * @return
     */
    public KvmApiLogin.ApiReturn loginKvm(Kvm kvm, String userName, String pwd) {
        // The count stays raised for the whole login and is lowered in finally even if the call
        // throws. doTask sees a count above zero only while a login is actually running.
        Counter lock = this.getKvmLoginLock(kvm.getKvmIp());
        try {
            lock.add1();

            KvmApiLogin.ApiParam param = new KvmApiLogin.ApiParam(kvm, userName, pwd);
            KvmApiLogin.ApiReturn rt = callService.loginKvm(param);
            // Only a successful login becomes a timer. A failure is only returned to the caller.
            if (rt.isSuccess) {
                timerManager.addKvmSessionAsTimer(rt.kvmSession);
            }

            return rt;
        } finally {
            lock.reduce1();
        }
    }

    /**
     * 客户用来退出Kvm
     * @param kvmSession
     * @return
     */
    public KvmApiLogout.ApiReturn logoutKvm(KvmSession kvmSession) {
        try {
            KvmApiLogout.ApiParam param = new KvmApiLogout.ApiParam(kvmSession);
            return callService.logoutKvm(param);
        } finally {
            timerManager.deleteTimer(kvmSession);
            //退出不成功时也要删除定时任务
        }
    }

    /**心跳失败，直接删除之*/
    public void whenKvmHeartFailed(KvmSession kvmSession) {
        // The log line calls getKvmHttp, which can also store magic_num into the engine's default
        // params as a side effect.
        timerManager.deleteTimer(kvmSession);
        log.debug("@@!!!==>Kvm - " + kvmSession.getKvmHttp().getKvmIp() + "  心跳失败处理！");
    }

    @Override
    public String explan() {
        return "KvmSessionManager定时器";
    }

    /**
     * 立即刷新所有的Kvm Session
     */
    public void refreshAllKvmSessions() {
        // Only KVMs present in the database are checked, and any of them without a session is
        // skipped.
        for (Kvm kvm : KvmService.getKvmDb().findAllKvms()) {
            KvmSession ks = timerManager.findKvmSession(kvm.getKvmIp());
            if (null != ks) {
                ks.setRunImmediately();
            }
        }
    }

    @Override
    public void doTask() {
        AbLayerManager lm = Context.abLayer();
        log.debug(lm.findRuntimeInfo());
        //没登录的KVM，但是配置了自动登录的，尝试登录看看
        for (Kvm kvm : KvmService.getKvmDb().findAllKvms()) {
            KvmSession ks = timerManager.findKvmSession(kvm.getKvmIp());
            if (null != this.kvmStateAware) {
                // Online is reported as true only when a session exists and its last heartbeat
                // succeeded.
                kvmStateAware.kvmStateAware(kvm, (null != ks && ks.kvmIsOnline));
            }
            if (null == ks &&   //未登录上及添加到定时器中的
                    kvm.isAutoLoginKvm()) { //配置了自动登录
                Counter lock = getKvmLoginLock(kvm.getKvmIp());
                // A count above zero means a loginKvm call for this IP has not yet finished.
                if (lock.count() > 0) {
                    log.debug("Kvm " + kvm.getKvmIp() +" 正在尝试登录 ...");
                    continue;
                }
                //登录操作耗时，放到工作线程中执行
                AbWorker.nowService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // workerCounter counts running worker tasks. It is lowered in finally, so
                        // it drops even when the login throws.
                        Context.workerCounter.add1();
                        try {
                            //登录Kvm
                            log.debug("==>尝试自动登录kvm：" + kvm.getKvmIp());
                            KvmApiLogin.ApiReturn rt = loginKvm(kvm, kvm.getKvmUsername(), kvm.getKvmPwd());
                            if (null != kvmStateAware) {
                                kvmStateAware.kvmStateAware(kvm, rt.isIsSuccess());
                            }
                        } finally {
                            Context.workerCounter.reduce1();
                        }
                    }
                });

            }
        }
    }

    public static interface KvmStateAwareCallback {
        void kvmStateAware(Kvm kvm, boolean isOnline);
    }
    private KvmStateAwareCallback kvmStateAware;

    public void setKvmStateAware(KvmStateAwareCallback kvmStateAware) {
        this.kvmStateAware = kvmStateAware;
    }

}
