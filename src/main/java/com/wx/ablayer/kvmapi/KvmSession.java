/*
 * Holds the state of one logged-in KVM: the KVM record, the HTTP engine used to call it, and the
 * login values such as magic_num, access level and port priorities. As a timer it runs doTask on a
 * period of 4000 ms by default, or 1000 ms after setFastHeart. Each run sends a heartbeat through
 * callService and stores the result in kvmIsOnline. On a failed heartbeat it hands itself to
 * KvmSessionManager, which deletes its timer. Spring prototype scope makes each lookup a new
 * instance. init must run before getKvmHttp or doTask, because curKvm and kvmHttp start out null.
 */
package com.wx.ablayer.kvmapi;

import com.wx.ablayer.service.AbLayerCallService;
import com.wx.ablayer.timed.ITimer;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmApiHeart;
import com.wx.desk.kvm.RefreshContent;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**kvm会话，登录成功后保留登录用户的一些重要信息*/
@Component
@Scope("prototype")
public class KvmSession extends ITimer {
    @Resource
    private KvmApi kvmApi = null;
    /**当前的kvm调用句柄*/
    private KvmHttpEngine kvmHttp = null;
    /**当前握手Kvm的信息*/
    private Kvm curKvm = null;
    /**当前Kvm内容刷新的部分 逻辑块*/
    private RefreshContent contentRefresher = null;
    @Resource
    private KvmSessionManager kvmSessionManager = null;
    @Resource
    private AbLayerCallService callService = null;

    public Kvm curKvm() {
        return curKvm;
    }

    /**
     * Sets the period back to the common heartbeat and resets every login value to its default, so
     * a reused instance starts out unlogged. It then builds a new engine from the KVM's IP and
     * HTTP port.
     */
    public void init(Kvm kvm) {
        this.setCommonHeart();

        this.curKvm = kvm;
        this.kvmHttp = new KvmHttpEngine(this.curKvm.getKvmIp(), this.curKvm.getKvmHttpPort());
        this.magic_num = null;
        this.param_chan_num = "0";
        this.param_port_num = "0";
        this.access_priority = "3";
    }

    /**
     * Same reset as init(Kvm), but it uses an engine supplied by the caller instead of building
     * one.
     */
    public void init(Kvm kvm, KvmHttpEngine engine) {
        this.setCommonHeart();

        this.curKvm = kvm;
        this.kvmHttp = engine;
        this.magic_num = null;
        this.param_chan_num = "0";
        this.param_port_num = "0";
        this.access_priority = "3";
    }

    public String magic_num = null; //登录得到的magic_num
    public String access_priority = "3"; //权限等级
    public String port_priority;   //端口优先级
    public String login_sleep_enable;
    public String login_sleep_time;
    public String param_port_num = "0";
    public String param_chan_num = "0";
    public String login_user_name;

    /**
     * kvm等级映射成int
     * @return
     */
    public int kvmAccessLevel() {
        // Parses access_priority as an integer. A null or non-numeric value throws
        // NumberFormatException.
        return Integer.valueOf(this.access_priority);
    }

    /**
     * 获取端口优先级，参数为整数，从1开始编号
     * @param portNum
     * @return
     */
    public int getPortPriority(int portNum) {
        if (null == this.port_priority) {
            return 0;
        }
        // Example: with port_priority "2,0,1", portNum 3 gives index 2 and returns 1, and portNum
        // 4 is past the end and returns 0. portNum must be at least 1, since 0 gives index -1 and
        // throws.
        String[] sps = this.port_priority.split(",");
        int portIndex = portNum - 1;
        if (portIndex < sps.length) {
            return Integer.valueOf(sps[portIndex]);
        }
        return 0;
    }

    public KvmHttpEngine getKvmHttp() {
        //每次获取时，检查一次，保证有magic_num参数
        if (!kvmHttp.defaultParams.containsKey("magic_num")) {
            kvmHttp.defaultParams.put("magic_num", magic_num);
            log.debug("KvmHttpEngine \u4e2d\u4e0d\u5b58\u5728magic_num\uff0c\u5219\u5b58\u5165magic_num=" + magic_num);
        }
        return kvmHttp;
    }

    /**定时任务说明*/
    @Override
    public String explan() {
        return "KvmSession 定时任务";
    }

    public void setCommonHeart() {
        setPeriodMs(4000L);
    }

    public void setFastHeart() {
        setPeriodMs(1000L);
    }

    /**
     * 直接使心跳失败
     */
    public void makeHeartDead() {
        this.setValid(false);
    }

    /**KVM最新在线状态*/
    public volatile boolean kvmIsOnline = true;
    public String curLoginUser;
    public String curLoginUserPwd;

    @Override
    public synchronized void doTask() {
        //定时执行KVM心跳，失败时交由会话管理器处理
        KvmApiHeart.ApiReturn rt = callService.kvmHeartBeat(new KvmApiHeart.ApiParam(this));
        // The flag is set before the failure hand-off, so it already reads false when the manager
        // removes the session.
        this.kvmIsOnline = rt.isReqKvmHeartSuccess();
        if (!rt.isReqKvmHeartSuccess()) {
            kvmSessionManager.whenKvmHeartFailed(this);
        }
    }

    public RefreshContent refresher() {
        return contentRefresher;
    }

    public void setContentRefresher(RefreshContent contentRefresher) {
        this.contentRefresher = contentRefresher;
    }

    @Override
    public String toString() {
        return "KvmSession{" +
                "curKvm=" + curKvm +
                ", magic_num=" + magic_num +
                ", access_priority=" + access_priority +
                ", port_priority=" + port_priority +
                ", login_sleep_enable=" + login_sleep_enable +
                ", login_sleep_time=" + login_sleep_time +
                ", param_port_num=" + param_port_num +
                ", param_chan_num=" + param_chan_num +
                ", login_user_name=" + login_user_name +
                '}';
    }
}
