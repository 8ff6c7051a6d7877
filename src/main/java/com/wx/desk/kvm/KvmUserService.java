/*
 * Owns the single process-wide IKvmUserDb, which is loaded from kvmUserDbPath in the same
 * directory as the KVM database when the class initialises. The whole store is rewritten after
 * every change. Methods are synchronized on the class, so each change and its store run together.
 * Adds and updates share one path: it snapshots any existing user with the same name and writes
 * that user back if storing fails. The clear methods only log a failed store and keep the cleared
 * state in memory.
 */
package com.wx.desk.kvm;

import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class KvmUserService
{
    private static Logger log = Log.getLogger(KvmUserService.class);

    public final static String kvmUserDbFileName = "kvmUserDb.obj";//Kvm用户库文件
    public final static String kvmUserDbPath = Context.kvmDbDir + File.separator + kvmUserDbFileName;
    private static IKvmUserDb kvmUserDb = null;//Kvm用户库

    static
    {
        loadKvmUserDb();
    }

    /**
     * 载入KvmUserDb
     */
    private static synchronized void loadKvmUserDb()
    {
        try
        {
            // Any exception while reading or casting the stored object is logged and replaced by
            // an empty KvmUserDb.
            kvmUserDb = (IKvmUserDb)FileUtil.outObject(kvmUserDbPath);
            log.debug("载入KvmUserDb成功");
        }catch(Exception ex)
        {
            log.warn(ex.getMessage());
            kvmUserDb = new KvmUserDb();//提供一个默认的数据对象
        }
    }

    /**
     * 向Kvm下添加用户
     * @param kvmIp 前置Ip
     * @param ku    用户
     * @return 1 表示添加成功, 0表示失败
     */
    public static synchronized int addKvmUser(String kvmIp, KvmUser ku)
    {
        KvmUser ou = kvmUserDb.findByKvmIpAnUserName(kvmIp, ku.getUserName());
        if(null != ou)
            ou = ou.copy();
        kvmUserDb.addKvmUser(kvmIp, ku);
        try
        {
            storeKvmUserDb();
            return 1;
        } catch (IOException ex)
        {
            if(null != ou)
                kvmUserDb.addKvmUser(kvmIp, ou);
            log.warn(ex.getMessage());
            return 0;
        }
    }

    /**
     * 根据Kvm前置Ip 查找所有的Kvm用户
     * @param kvmIp 前置Ip
     * @return 前置用户列表
     */
    public static synchronized List<KvmUser> findByKvmIp(String kvmIp)
    {
        return kvmUserDb.findByKvmIp(kvmIp);
    }

    /**
     * 更新Kvm前置用户
     * @param kvmIp
     * @param ku
     * @return 1 表示成功， 0表示失败
     */
    public static synchronized int updateKvmUser(String kvmIp, KvmUser ku)
    {
       // Uses the same path as adding, since the store merges by user name; the nested
       // synchronized call re-enters the class lock.
       return addKvmUser(kvmIp, ku);
    }


    /**
     * 根据前置Ip清空用户
     * @param kvmIp 前置Ip
     */
    public static synchronized void clearByKvmIp(String kvmIp)
    {
        kvmUserDb.clearByKvmIp(kvmIp);
        try
        {
            storeKvmUserDb();
        } catch (IOException ex)
        {
            log.warn(ex.getMessage());
        }
    }

    /**
     * 清除所有用户
     */
    public static synchronized void clearAll()
    {
        kvmUserDb.clearAll();
        try
        {
            storeKvmUserDb();
        } catch (IOException ex)
        {
            log.warn(ex.getMessage());
        }
    }

    private static synchronized void storeKvmUserDb() throws IOException
    {
        if(null != kvmUserDb)
        {
            File dir = new File(Context.kvmDbDir);
            // Creates the shared directory on demand before writing the file.
            if(!dir.exists() || !dir.isDirectory())
                dir.mkdirs();
            FileUtil.saveObject(kvmUserDb, kvmUserDbPath);
        }
    }
}
