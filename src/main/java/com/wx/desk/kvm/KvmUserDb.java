/*
 * Serializable two-level store of KVM users: the outer map is keyed by front-end IP and each inner
 * map by user name. getKvmUsersByKvmIp is the shared entry point and creates an empty inner map
 * for an unseen IP. As a result, lookups as well as adds leave an entry behind for any IP they are
 * asked about. Adding an existing name updates that user in place instead of replacing the object.
 */
package com.wx.desk.kvm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KvmUserDb implements Serializable, IKvmUserDb
{
    public static final long serialVersionUID = 3926198430783644968L;

    private Map<String , Map<String, KvmUser>> db = new HashMap<String, Map<String, KvmUser>>();//Kvm用户库


    private Map<String, KvmUser> getKvmUsersByKvmIp(String kvmIp)
    {
        Map<String, KvmUser> mku = db.get(kvmIp);
        if(null == mku)
        {
            mku = new HashMap<String, KvmUser>();
            db.put(kvmIp, mku);
        }
        return mku;
    }

    /**
     * 向前置Ip下添加Kvm用户, 若前置下已经存在用户，更新
     * @param kvmIp 前置Ip
     * @param ku    前置用户
     */
    @Override
    public void addKvmUser(String kvmIp, KvmUser ku)
    {
        Map<String, KvmUser> mku = getKvmUsersByKvmIp(kvmIp);
        // Keyed by user name, so a second user with the same name under one IP is merged into the
        // first, which keeps its kvmUserId.
        KvmUser tu = mku.get(ku.getUserName());
        if(null == tu)
            mku.put(ku.getUserName(), ku);
        else
            tu.updateTo(ku);
    }

    /**
     * 根据Kvm前置Ip,查找所有Kvm用户
     * @param kvmIp 前置Ip
     * @return 前置用户列表
     */
    @Override
    public List<KvmUser> findByKvmIp(String kvmIp)
    {
        Map<String, KvmUser> mku = getKvmUsersByKvmIp(kvmIp);
        List<KvmUser> us = new ArrayList<KvmUser>();
        Collection<KvmUser> cs = mku.values();
        for(KvmUser c : cs)
            us.add(c);
        return us;
    }

    /**
     * 根据前置Ip, 用户名查找Kvm用户
     * @param kvmIp 前置Ip
     * @param userName  用户名
     * @return null表示未找到
     */
    @Override
    public KvmUser findByKvmIpAnUserName(String kvmIp, String userName)
    {
        Map<String, KvmUser> mku = getKvmUsersByKvmIp(kvmIp);
        Collection<KvmUser> cs = mku.values();
        // Scans the values and compares names; userName must not be null because equals is called
        // on it.
        for(KvmUser c : cs)
            if(userName.equals(c.getUserName()))
                return c;
        return null;
    }

    /**
     * 根据前置Ip,更新前置用户
     * @param kvmIp 前置Ip
     * @param ku    前置用户
     */
    @Override
    public void updateKvmUser(String kvmIp, KvmUser ku)
    {
        addKvmUser(kvmIp, ku);
    }

    /**
     * 删除前置Ip下的所有用户
     * @param kvmIp 前置Ip
     */
    @Override
    public void clearByKvmIp(String kvmIp)
    {
        // Drops the whole inner map; a later call for this IP starts with a fresh empty one.
        db.remove(kvmIp);
    }

    /**
     * 删除所有用户
     */
    @Override
    public void clearAll()
    {
        db.clear();
    }
}
