/*
 * Serializable record of one login for a KVM front end: user name, password and front-end IP, plus
 * an id used to find the user when editing. updateTo and copy move the three data fields between
 * instances and handle the id separately.
 */
package com.wx.desk.kvm;

import com.wx.util.CUtil;

import java.io.Serializable;

public class KvmUser implements Serializable
{
    /**
     * Set at construction from CUtil.getID(); updateTo never changes it.
     */
    private String kvmUserId = CUtil.getID();//前置用户Id,前端用于编辑时根据Id查找前置用户
    private String userName;//用户名
    private String userPwd;//用户密码
    private String kvmIp;//用户前置Ip

    /**
     * 使本Kvm用户更新为ku的数据，但是kvmUserId保留
     * @param ku
     */
    public void updateTo(KvmUser ku)
    {
        this.userName = ku.userName;
        this.userPwd = ku.userPwd;
        this.kvmIp = ku.kvmIp;
    }

    /**
     * 获取本Kvm用户的副本
     * @return 副本
     */
    public KvmUser copy()
    {
        KvmUser ku = new KvmUser();
        ku.updateTo(this);
        // The new instance got a fresh id from its initializer, so the source id is copied
        // explicitly to give the copy the same identity.
        ku.setKvmUserId(kvmUserId);
        return ku;
    }

    public String getKvmUserId()
    {
        return kvmUserId;
    }

    public void setKvmUserId(String kvmUserId)
    {
        this.kvmUserId = kvmUserId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUserPwd()
    {
        return userPwd;
    }

    public void setUserPwd(String userPwd)
    {
        this.userPwd = userPwd;
    }

    public String getKvmIp()
    {
        return kvmIp;
    }

    public void setKvmIp(String kvmIp)
    {
        this.kvmIp = kvmIp;
    }

    @Override
    public String toString()
    {
        return "KvmUser{" +
                "kvmUserId=" + kvmUserId +
                ", userName=" + userName +
                ", userPwd=" + userPwd +
                ", kvmIp=" + kvmIp +
                '}';
    }
}
