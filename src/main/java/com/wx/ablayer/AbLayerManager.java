/*
 * Contract of the application-layer service: direct and asynchronous calls carrying an AbParam,
 * listener and event registration, init/destroy lifecycle and a runtime info text.
 */
package com.wx.ablayer;

import com.wx.ablayer.evt.AbEvent;

/**
 *应用层服务管理接口
 */
public interface AbLayerManager {

    /**
     * The caller picks T; the implementation casts its result to it.
     */
    public <T extends AbReturn> T layerCallDirectly(AbParam ap);

    public void layerCallAsynchronously(AbParam ap);

    public void addAbListener(AbListener lis);

    public void deleteAbListener(AbListener lis);

    public void addAbEvent(AbEvent evt);

    public void deleteAllAbListeners();

    public void initAbLayer();

    public void destroyAbLayer();

    public String findRuntimeInfo();
}
