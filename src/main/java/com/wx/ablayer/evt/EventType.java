package com.wx.ablayer.evt;

/**
 * 事件类型：
 * KvmApiReturn      KVM 返回事件
 * AddKvmDevice      发现新设备（KVM交换机）
 * KvmCloudConfig    Kvm交换机被配置了新云台。
 * KvmTargetLoaded   Kvm交换机上已经实时连接到了我们的目标主机
 */
public enum EventType {
    /**
     * Values matched against AbListener.interestedEventTypes().
     */
    KvmApiReturn, AddKvmDevice, KvmCloudConfig, KvmTargetLoaded
}
