package com.wx.ablayer.timed;

import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.util.Counter;

import org.apache.log4j.Logger;

/**
 * @Description 定时器抽象类，
 */
public abstract class ITimer implements Runnable {
    protected Logger log = Log.getLogger(this.getClass());
    private volatile long period = 1000;// 默认1秒
    public long getPeriodMs() {
        return period;
    }
    public void setPeriodMs(long period_ms) {
        this.period = period_ms;
    }
    /**
     * 设置下次运行该定时器立即运行
     */
    public synchronized void setRunImmediately() {
        this.runImmediatelyCount = 1;
    }
    /**
     * @Description 再执行runImmediatelyCount次立即运行
     * @param runImmediatelyCount
     * @see ITimer#setRunImmediately()
     */
    public synchronized void setRunImmediately(int runImmediatelyCount) {
        this.runImmediatelyCount = runImmediatelyCount;
    }

    private long lastRunTimeMs = 0;// 上次执行时间
    private boolean valid = true;// 定时器是否有效
    private volatile int runImmediatelyCount = 0;// 剩余立即运行次数

    /**
     * Due when an immediate run is pending or period ms have passed since the last stamp; e.g.
     * period 1000, last stamp 5000, due from 6000.
     */
    public boolean isTimeOut() {
        if (runImmediatelyCount > 0) return true;
        return System.currentTimeMillis() - lastRunTimeMs >= period;
    }

    private void updateLastRunTime() {
        lastRunTimeMs = System.currentTimeMillis();
    }

    /**
     * @Description 定时器说明，便于日志观察
     */
    public abstract String explan();

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    private Counter timerGate = new Counter();

    /**
     * @return true 定时器计数为0,门户打开
     */
    public boolean isGateOpen() {
        return timerGate.count() == 0;
    }

    @Override
    public void run() {
        // The gate counter rises before the task and falls in finally, so isGateOpen stays false
        // while doTask runs, even if it throws.
        timerGate.add1();
        Context.workerCounter.add1();
        // Stamping before the task keeps isTimeOut false during the run; the finally stamp then
        // counts the period from the end.
        this.updateLastRunTime();
        try {
            // Uses up one pending immediate run; setRunImmediately(n) forces the next n runs
            // regardless of period. Synchronized with the setters, so a count set meanwhile is
            // kept.
            synchronized (this) {
                if (runImmediatelyCount > 0) runImmediatelyCount--;
            }
            this.doTask();
        } finally {
            this.updateLastRunTime();// 防止执行时间过长,再次更新
            Context.workerCounter.reduce1();
            timerGate.reduce1();
        }
    }

    /**
     * @Description 定时器执行任务
     */
    public abstract void doTask();

}
