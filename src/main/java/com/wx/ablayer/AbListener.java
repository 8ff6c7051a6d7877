/*
 * EventProcessor hands an event to this listener only when interestedEventTypes contains its type.
 */
package com.wx.ablayer;

import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.evt.EventType;

import java.util.List;

/**
 *应用层服务管理监听器，用于监听 Ab 引擎事件
 */
public interface AbListener {

    public List<EventType> interestedEventTypes();

    public void dowithAbEvent(AbEvent evt);
}
