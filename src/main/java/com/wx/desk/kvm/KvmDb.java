/*
 * In-memory KVM store keyed by KVM id and kept Serializable so it can be saved and reloaded as one
 * object. Id lookups go straight to the map, while IP lookups scan every entry.
 */
package com.wx.desk.kvm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KvmDb implements Serializable, IKvmDb
{
    public static final long serialVersionUID = 3926198430783644969L;

    /**
     * One entry per id: inserting a Kvm whose id is already present replaces the earlier object.
     */
    private Map <String, Kvm> kvms = new HashMap<String, Kvm>();

    @Override
    public List <Kvm> findAllKvms()
    {
        // Returns a new list, so callers may change it without touching the map, though the Kvm
        // objects themselves are shared.
        List <Kvm> ls = new ArrayList<Kvm>();
        Collection <Kvm> cs = kvms.values();
        for(Kvm k : cs)
            ls.add(k);
        return ls;
    }

    @Override
    public void insertKvm(Kvm kvm)
    {
        kvms.put(kvm.getKvmId(), kvm);
    }

    @Override
    public boolean isExistById(String kvmId)
    {
        return kvms.containsKey(kvmId);
    }

    @Override
    public boolean isExistByIp(String kvmIp)
    {
        Collection<Kvm> cs = kvms.values();
        for(Kvm k : cs)
            if(kvmIp.equals(k.getKvmIp()))
                return true;
        return false;
    }

    @Override
    public void updateKvm(Kvm kvm)
    {
        // An id not yet stored is ignored rather than inserted.
        Kvm rkvm = kvms.get(kvm.getKvmId());
        if(null != rkvm)
            rkvm.updateTo(kvm);
    }

    @Override
    public void deleteKvm(Kvm kvm)
    {
        kvms.remove(kvm.getKvmId());
    }

    @Override
    public Kvm findById(String kvmId)
    {
        return kvms.get(kvmId);
    }

    @Override
    public Kvm findByIp(String kvmIp)
    {
        Collection<Kvm>  cs = kvms.values();
        for(Kvm k : cs)
            if(kvmIp.equals(k.getKvmIp()))
                return k;
        return null;
    }
}
