/*
 * Serializable holder for two node-tree display settings, whether offline targets are hidden and
 * whether the tree auto-expands, both false until set through the ICloudConfig setters.
 */
package com.wx.desk.kvm;

import java.io.Serializable;

/**
 * 节点配置库
 */
public class KvmCloudConfigDb implements ICloudConfig, Serializable
{
    /**
     * Fixed UID; Java serialization rejects stored data written under a different value.
     */
    public static final long serialVersionUID = 3926198439783644968L;

    private boolean
            //是否隐藏离线节点
            hideOffline = false;
    private boolean
            //是否自动展开节点树
            autoExpand=false;

    @Override
    public boolean isHideOfflineTargets()
    {
        return hideOffline;
    }

    @Override
    public void setHideOfflineTargets(boolean hide)
    {
        this.hideOffline = hide;
    }

    @Override
    public boolean isAutoExpand()
    {
        return autoExpand;
    }

    @Override
    public void setAutoExpand(boolean autoExpand)
    {
        this.autoExpand = autoExpand;
    }
}
