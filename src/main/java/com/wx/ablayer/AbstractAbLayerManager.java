/*
 * Gives a default for every AbLayerManager operation. Each one throws
 * UnsupportedOperationException except destroyAbLayer, which shuts down the shared AbWorker pools,
 * so a subclass must override every operation it supports. Subclasses also inherit a logger named
 * after their runtime class.
 */
package com.wx.ablayer;

import com.wx.ablayer.evt.AbEvent;
import com.wx.desk.ctx.Log;

import org.apache.log4j.Logger;

/**
 *应用层服务管理类的抽象类，定义了多个方法的默认实现。
 */
public abstract class AbstractAbLayerManager implements AbLayerManager {

    protected Logger log = Log.getLogger(getClass());

    @Override
    public void destroyAbLayer() {
        // The AbWorker pools are static and shared, so this stops every task in the JVM that uses
        // them, not only this manager's tasks.
        AbWorker.shutdown();
    }

    @Override
    public <T extends AbReturn> T layerCallDirectly(AbParam ap) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void layerCallAsynchronously(AbParam ap) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addAbListener(AbListener lis) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteAbListener(AbListener lis) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addAbEvent(AbEvent evt) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteAllAbListeners() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initAbLayer() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String findRuntimeInfo() {
        throw new UnsupportedOperationException("Not supported yet.");
    }


}
