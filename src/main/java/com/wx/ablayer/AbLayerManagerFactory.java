/*
 * Looks up the WxAbLayerManager bean from Context's ioc container on each call.
 */
package com.wx.ablayer;

import com.wx.desk.ctx.Context;

/**
 *从 ioc 容器中取得应用层服务管理器
 */
public class AbLayerManagerFactory {

    public static AbLayerManager build() {

        return Context.ioc().getBean(WxAbLayerManager.class);
    }

}
