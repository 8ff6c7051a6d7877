/*
 * Copies the fields of a login reply map into public strings that mirror the login values kept by
 * KvmSession. The map keys chan_num, port_num and login_username differ from the field names. A
 * key missing from the map sets its field to null, replacing the "3" and "0" defaults, because
 * field initializers run before the constructor body.
 */
package com.wx.ablayer.kvmapi;

import java.util.Map;

/**登录成功返回*/
public class LoginRsp {

    public LoginRsp(Map<String, String> data) {
        magic_num = data.get("magic_num");
        login_user_name = data.get("login_username");
        this.access_priority = data.get("access_priority");
        this.login_sleep_enable = data.get("login_sleep_enable");
        this.login_sleep_time = data.get("login_sleep_time");
        this.param_chan_num = data.get("chan_num");
        this.param_port_num = data.get("port_num");
        this.port_priority = data.get("port_priority");
    }

    public String magic_num;
    public String access_priority = "3"; //权限等级
    public String port_priority;   //端口优先级
    public String login_sleep_enable;
    public String login_sleep_time;
    public String param_port_num = "0";
    public String param_chan_num = "0";
    public String login_user_name;

    /**
     * 获取端口优先级，参数为整数，从1开始编号
     * @param portNum
     * @return
     */
    public int getPortPriority(int portNum) {
        if (null == this.port_priority) {
            return 0;
        }
        // Example: with "0,2", portNum 2 gives index 1 and returns 2. portNum 0 gives index -1 and
        // throws.
        String[] sps = this.port_priority.split(",");
        int portIndex = portNum - 1;
        if (portIndex < sps.length) {
            return Integer.valueOf(sps[portIndex]);
        }
        return 0;
    }
}
