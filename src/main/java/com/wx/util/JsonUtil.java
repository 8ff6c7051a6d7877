/*
 * Converts between JSON text, maps, Java beans and lists using the json-lib JSONObject and
 * JSONArray classes. Map results come from JSONObject.toBean with HashMap as the target class. The
 * generic return types rest on unchecked casts, so a type mismatch shows up as ClassCastException
 * only where a caller reads a value.
 */
package com.wx.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

public class JsonUtil {

    public static void main(String[] s) {
    }

    public static String jsonStrToStr(Object jsonv) {
        // json-lib represents JSON null as JSONNull rather than Java null, so both give null here.
        // Any other value that is not a String fails the cast.
        if ((jsonv instanceof JSONNull) || null == jsonv)
            return null;
        else
            return (String) jsonv;
    }

    /**
     * map转为 json
     */
    public static String mapToJson(Map<String, String> map) {
        JSONObject jo = JSONObject.fromObject(map);
        return jo.toString();
    }

    /**
     * map<String ,Object> 转为 json
     */
    public static String mapSOToJson(Map<String, Object> map) {
        JSONObject jo = JSONObject.fromObject(map);
        return jo.toString();
    }

    /**
     * json转为 map
     */
    public static Map<String, Object> jsonToMap(String json) {
        JSONObject jo = JSONObject.fromObject(json);
        // fromObject expects the text of a JSON object; an array or text that is not valid JSON
        // makes json-lib throw.
        return (Map<String, Object>) JSONObject.toBean(jo, HashMap.class);
    }

    /**
     * bean 转 为map
     */
    public static Map<String, Object> beanToMap(Object bean) {
        // json-lib reads the bean's properties through its getters. The bean comes back as a
        // HashMap keyed by property name.
        JSONObject jo = JSONObject.fromObject(bean);
        return (Map<String, Object>) JSONObject.toBean(jo, HashMap.class);
    }

    /**
     * bean转为json
     */
    public static String beanToJson(Object bean) {
        JSONObject jo = JSONObject.fromObject(bean);
        return jo.toString();
    }
    // ============================ bean 转 map ,json互转 ========================

    // ====================================字符串与javabean协议==================================

    /**
     * 通过json协议转 javabean
     */
    public static <T> T jsonToBean(String json, Class beanClass) {
        return (T) JSONObject.toBean(JSONObject.fromObject(json), beanClass);
    }

    /**
     * Unlike jsonToBean, json may be any object that fromObject accepts, such as a Map, a bean or
     * a JSONObject.
     */
    public static <T> T jsonOToBean(Object json, Class beanClass) {
        return (T) JSONObject.toBean(JSONObject.fromObject(json), beanClass);
    }

    public static <T> T javaJsonObjectToBean(JSONObject jo, Class beanClass) {
        return (T) JSONObject.toBean(jo, beanClass);
    }

    /**
     * 将list转为 json
     */
    public static String listToJson(List<?> list) {
        JSONArray ssJson = JSONArray.fromObject(list);
        return ssJson.toString();

    }

    public static String listBeanToListMapJson(List<?> list) {
        List<Map<String,String>> strl = new ArrayList<Map<String,String>>();
        for(Object obj:list){
            // Each element goes through beanToSMap, so the list becomes an array of property maps.
            // An empty list gives "[]".
            strl.add(beanToSMap(obj));
        }
        return listToJson(strl);
    }


    /**
     * javaBean 转为string ：map
     */
    public static Map<String, String> beanToSMap(Object bean) {
        JSONObject jo = JSONObject.fromObject(bean);
        // The String value type is only a cast. Values keep whatever types json-lib produced for
        // them.
        return (Map<String, String>) JSONObject.toBean(jo, HashMap.class);
    }

    /**
     * json数组 转为 javaBean list
     */
    public static <T> List<T> jsonArrayToList(String jsonArray, Class beanClass) {
        JSONArray ja = JSONArray.fromObject(jsonArray);
        List<T> list = new ArrayList<T>();
        T t = null;
        for (int i = 0; i < ja.size(); i++) {
            // getJSONObject needs every element to be a JSON object; an array of plain values
            // makes json-lib throw.
            t = (T) JSONObject.toBean(ja.getJSONObject(i), beanClass);
            list.add(t);
        }
        return list;
    }

    /**
     * json : string[]
     */
    public static List<String> jsonStringArrayToStringList(String jsonArray) {
        JSONArray ja = JSONArray.fromObject(jsonArray);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < ja.size(); i++) {
            // getString gives each element's string form, so numbers in the array come back as
            // text.
            list.add(ja.getString(i));
        }
        return list;
    }

}
