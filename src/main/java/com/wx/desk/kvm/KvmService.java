/*
 * Owns the single process-wide IKvmDb, which is loaded from kvmDbPath when the class initialises.
 * Every change goes to memory first, and then the whole database is written back with storeKvmDb.
 * If writing fails, add, delete and update undo the in-memory change before returning 0. All
 * methods are synchronized on the class, so these read-change-store sequences do not interleave.
 */
package com.wx.desk.kvm;

import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class KvmService
{
    private static Logger log = Log.getLogger(KvmService.class);

    private static IKvmDb db = null;

    public final static String kvmDbFileName = "kvmDb.obj";
    public final static String kvmDbPath = Context.kvmDbDir + File.separator + kvmDbFileName;

    static
    {
        loadKvmDb();
    }

    /**
     * 载入KvmDb
     */
    private static synchronized void loadKvmDb()
    {
        try
        {
            // Any exception while reading or casting the stored object is logged and replaced by
            // an empty KvmDb.
            db = (IKvmDb)FileUtil.outObject(kvmDbPath);
            log.debug("载入KvmDb成功");
        }catch(Exception ex)
        {
            log.warn(ex.getMessage());
            db = new KvmDb();//提供一个默认的数据对象
        }
    }

    /**
     * 获取Kvm数据库
     * @return
     */
    public static synchronized IKvmDb getKvmDb() {
        return db;
    }

    /**
     * 根据id更新KvmDb
     * @param kvm
     * @return 1 表示成功， 0 表示KvmIp冲突或存储失败
     */
    public static synchronized int updateKvm(Kvm kvm)
    {
        Kvm rkvm = db.findById(kvm.getKvmId());
        //查找是否有同Ip的Kvm
        List<Kvm> all = db.findAllKvms();
        for(Kvm k : all)
            if(!k.getKvmId().equals(kvm.getKvmId()) && k.getKvmIp().equals(kvm.getKvmIp()))
                return 0;
        // Snapshot taken before the change, so a failed store can pass it to updateTo on the
        // stored entry to restore it.
        if(null != rkvm)
            rkvm = rkvm.copy();
        try
        {
            db.updateKvm(kvm);
            storeKvmDb();
            return 1;
        }catch(Exception ex)
        {
            log.warn(ex.getMessage(), ex);
            if(null != rkvm)
            {
                Kvm up = db.findById(rkvm.getKvmId());
                up.updateTo(rkvm);
            }
            return 0;
        }
    }

    /**
     * 添加Kvm
     * @param kvm
     * @return 1 表示成功或者已经存在 0表示失败
     */
    public static synchronized int addKvm(Kvm kvm)
    {
        // A match on either id or IP also counts as success, and nothing is inserted or written.
        if(db.isExistById(kvm.getKvmId()) || db.isExistByIp(kvm.getKvmIp()))
            return 1;
        db.insertKvm(kvm);
        try
        {
            storeKvmDb();
            return 1;
        } catch (IOException ex)
        {
            log.warn(ex.getMessage(), ex);
            db.deleteKvm(kvm);
            return 0;
        }
    }

    /**
     * 删除Kvm数据
     * @param kvm
     * @return 1 表示删除成功 0表示失败
     */
    public static synchronized int deleteKvm(Kvm kvm)
    {
        try
        {
            db.deleteKvm(kvm);
            storeKvmDb();
            return 1;
        } catch (IOException ex)
        {
            log.warn(ex.getMessage(), ex);
            db.insertKvm(kvm);
            return 0;
        }
    }

    /**
     * 存储KvmDb
     */
    public static synchronized void storeKvmDb() throws IOException
    {
        if(null != db)
        {
            File dir = new File(Context.kvmDbDir);
            if(!dir.exists() || !dir.isDirectory())
                dir.mkdirs();
            FileUtil.saveObject(db, kvmDbPath);
        }
    }
}
