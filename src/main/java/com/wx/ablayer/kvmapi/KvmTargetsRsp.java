/*
 * Parses a KVM's target list reply. The port_list and cim_type values are each wrapped in brackets
 * and parsed as JSON string arrays, filling portNames and portTypes. dataMap holds those same two
 * list objects under the same keys.
 */
package com.wx.ablayer.kvmapi;

import com.wx.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**查询可管理节点返回结果，分别解析为List<String> portNames;List<String> portTypes;*/
public class KvmTargetsRsp {

    public List<String> portNames = null;
    public List<String> portTypes = null;

    public Map<String, String> realRsp = null;

    private Map<String, Object> dataMap = new HashMap<String, Object>();

    public Map<String, Object> getDataMap() {
        return this.dataMap;
    }

    public KvmTargetsRsp(Map<String, String> rsp) {
        this.realRsp = rsp;
        this.portNames = new ArrayList<String>();
        this.portTypes = new ArrayList<String>();
        // The lists are added before they are filled. They are the same objects, so dataMap sees
        // the filled contents.
        this.dataMap.put("port_list", this.portNames);
        this.dataMap.put("cim_type", this.portTypes);

        // A missing key leaves its list empty. A value must be JSON array items, for example
        // "p1","p2" becomes [p1, p2].
        String pl = this.realRsp.get("port_list");
        if (null != pl) {
            this.portNames.addAll(JsonUtil.jsonStringArrayToStringList("[" + pl + "]"));
        }
        String type = this.realRsp.get("cim_type");
        if (null != type) {
            this.portTypes.addAll(JsonUtil.jsonStringArrayToStringList("[" + type + "]"));
        }
    }
}
