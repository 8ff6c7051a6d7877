/*
 * A single-consumer event queue guarded by one lock. addEvent appends an event and wakes run,
 * which takes events in FIFO order. run delivers each event to every registered listener whose
 * interestedEventTypes contains the event's type. Listeners are called while the lock is held, so
 * addEvent and listener changes from other threads block until the current dispatch ends.
 */
package com.wx.ablayer.evt;

import com.wx.ablayer.AbListener;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.util.CUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 应用层事件处理器
 */
@Component
public class EventProcessor implements Runnable {

    private Logger log = Log.getLogger(getClass());
    /**
     * Set by shutdown and checked once per loop pass.
     */
    private boolean isQuit = false;
    private Object lock = new Object();
    private List<AbEvent> evts = new LinkedList<AbEvent>();
    private List<AbListener> lis = new LinkedList<AbListener>();

    public void addEvent(AbEvent evt) {
        synchronized (lock) {
            evts.add(evt);
            CUtil.notifyAll(lock);
        }
    }

    public void addAbListener(AbListener li) {
        synchronized (lock) {
            lis.add(li);
        }
    }

    public void deleteAbListener(AbListener li) {
        synchronized (lock) {
            lis.remove(li);
        }
    }

    public void deleteAllAbListeners() {
        synchronized (lock) {
            lis.clear();
        }
    }

    @Override
    public void run() {
        log.debug("EventProcessor 开始 ...");
        Context.workerCounter.add1();
        // A shutdown call made before run starts is overwritten here, so shutdown only takes
        // effect once the loop is running.
        isQuit = false;
        AbEvent evt;
        while (!isQuit) {
            synchronized (lock) {
                if (!evts.isEmpty()) {
                    // remove(0) on the LinkedList gives FIFO order at constant cost.
                    evt = evts.remove(0);

                    Iterator<AbListener> it = lis.iterator();
                    while (it.hasNext()) {
                        AbListener li = it.next();
                        // A listener registered twice receives the event twice.
                        if (li.interestedEventTypes().contains(evt.eventType())) {
                            try {
                                log.debug("事件处理： " + li.getClass().getSimpleName() + " 处理事件 " + evt.getClass().getSimpleName());
                                li.dowithAbEvent(evt);
                            } catch (Exception ex) {
                                // The exception is only logged, so the remaining listeners still
                                // get the event.
                                log.warn(ex.getMessage(), ex);
                            }
                        }
                    }
                }

                // The queue is checked again after dispatch, so events added meanwhile are handled
                // without waiting; CUtil.wait parks the loop until addEvent or shutdown calls
                // CUtil.notifyAll.
                if (evts.isEmpty()) {
                    CUtil.wait(lock);
                }
            }
        }
        Context.workerCounter.reduce1();
        log.debug("EventProcessor 结束 ...");
    }

    public void shutdown() {
        // The loop ends after the current pass.
        isQuit = true;
        CUtil.notifyAll(lock);
    }

}
