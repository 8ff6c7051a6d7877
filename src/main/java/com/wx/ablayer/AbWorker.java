/*
 * Holds two JVM-wide executors shared by the application layer: an unbounded cached pool for
 * immediate tasks and a ten-thread scheduled pool for timers.
 */
package com.wx.ablayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 应用层线程
 */
public class AbWorker {
    public final static ExecutorService nowService = Executors.newCachedThreadPool();
    public final static ScheduledExecutorService scheduledService = Executors.newScheduledThreadPool(10);


    public static void main(String[] args) {

    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. Because the pools are static
     * final, they cannot be restarted after this.
     */
    public static void shutdown() {
        nowService.shutdown();
        scheduledService.shutdown();
        nowService.shutdownNow();
        scheduledService.shutdownNow();
    }
}
