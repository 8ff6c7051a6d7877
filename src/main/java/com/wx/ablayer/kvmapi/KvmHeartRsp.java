/*
 * Wraps one parsed KVM heartbeat map and copies its known keys into public fields for direct
 * reading. The constructor is the only place these fields are filled. When login_timeout is "1",
 * every other status field stays null, so callers must check login_timeout first. attach and kvmIp
 * are left for callers to set, and toString prints the status fields but neither of those two.
 */
package com.wx.ablayer.kvmapi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kvm 心跳反馈的简单封装，方便外界提取每个相关属性，用起来比较方便和简洁。<br>
 */
public class KvmHeartRsp {

    /**
     * Starts empty and is never read here. The final reference cannot be replaced, but its
     * contents can change.
     */
    public final Map<String, Object> attach = new HashMap();
    /**
     * Keeps the source map by reference; later changes to that map do not update the fields
     * already copied.
     */
    private Map<String, Object> dataMap = null;

    //端口状态：未占用／IP用户占用／VGA连接时／OSD使用时／远程登录／远程进入KVM主页
    public List<String> port_stat = null;
    //固件升级状态
    public String firmwareUpgradeState = null;
    //固件升级进度
    public String firmwareUpgradeProcess = null;
    //恢复出厂值状态
    public String backfactoryState = null;
    //恢复出厂值进度
    public String backfactoryProcess = null;

    //系统状态： 0=系统空闲/1=系统过程中/2=系统故障
    public String sys_stat = null;
    //系统进度： 0=系统过程中/空字符串＝无进度
    public String sys_process = null;
    //系统错误：空字符串／2＝硬件错误／3＝无信号(没有图像信号)
    public String sys_err_type = null;
    //Ip通道优先: 0=vga优先/1=ip优先
    public String access_priority = null;
    //云控制ip
    public String cms_ip = null;
    //SessionID过期：空字符串 ／ 1
    public String login_timeout = null;
    //参数错误：无错误参数： 无/有错进参数索引
    public List<String> param_err = null;
    //端口固件升级状态: 固件升级状态／无升级／有升级
    public List<String> port_upgrade_stat = null;
    //端口固件升级进度
    public List<String> port_upgrade_process = null;
    //刷新端口列表
    public String refresh_portlist_page = null;

    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public String kvmIp;


    /**
     * data must be non-null. Each value must be a String, or a List for the list fields, or the
     * cast throws ClassCastException. A missing key just leaves null.
     */
    public KvmHeartRsp(Map<String, Object> data) {
        this.dataMap = data;

        login_timeout = (String) this.dataMap.get("login_timeout");
        // Any value other than "1" counts as a live session and all fields are read, including
        // null and the empty string: login_timeout "" fills every field, while "1" leaves them
        // null.
        if (!"1".equals(login_timeout)) {
            // The raw List cast does not check element types; a non-String element fails only when
            // someone reads it as a String.
            port_stat = (List) this.dataMap.get("port_stat");
            firmwareUpgradeState = (String) this.dataMap.get("firmwareUpgradeState");
            firmwareUpgradeProcess = (String) this.dataMap.get("firmwareUpgradeProcess");
            backfactoryState = (String) this.dataMap.get("backfactoryState");
            backfactoryProcess = (String) this.dataMap.get("backfactoryProcess");
            sys_stat = (String) this.dataMap.get("sys_stat");
            sys_process = (String) this.dataMap.get("sys_process");
            sys_err_type = (String) this.dataMap.get("sys_err_type");
            access_priority = (String) this.dataMap.get("access_priority");
            cms_ip = (String) this.dataMap.get("cms_ip");
            param_err = (List) this.dataMap.get("param_err");
            port_upgrade_stat = (List) this.dataMap.get("port_upgrade_stat");
            port_upgrade_process = (List) this.dataMap.get("port_upgrade_process");
            refresh_portlist_page = (String) this.dataMap.get("refresh_portlist_page");
        }
    }


    @Override
    public String toString() {
        return "KvmHeartRsp{" + "port_stat=" + port_stat + ", firmwareUpgradeState=" + firmwareUpgradeState + ", firmwareUpgradeProcess=" + firmwareUpgradeProcess + ", backfactoryState=" + backfactoryState + ", backfactoryProcess=" + backfactoryProcess + ", sys_stat=" + sys_stat + ", sys_process=" + sys_process + ", sys_err_type=" + sys_err_type + ", access_priority=" + access_priority + ", cms_ip=" + cms_ip + ", login_timeout=" + login_timeout + ", param_err=" + param_err + ", port_upgrade_stat=" + port_upgrade_stat + ", port_upgrade_process=" + port_upgrade_process + ", refresh_portlist_page=" + refresh_portlist_page + '}';
    }


}
