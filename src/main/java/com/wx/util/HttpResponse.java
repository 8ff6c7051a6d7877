/*
 * Wraps a server reply given as a JSON string that holds a version, a view name and a data
 * payload. Replies whose version differs from VERSION are rejected. The payload is itself JSON:
 * getPageDataMap parses it into a map on first use and caches it. The map constructor supplies
 * that cached map directly instead.
 */
package com.wx.util;

import java.util.Map;

import org.apache.log4j.Logger;

public class HttpResponse {

    private Logger log = Logger.getLogger(HttpResponse.class);


    ////response data key
    public static final String Key_Version = "vs";
    public static final String Key_ViewName = "viewName";
    public static final String Key_Data = "data";


    /**
     * 数据版本
     */
    public static final String VERSION = "v1.0";


    private String viewPageName;
    private String pageData;
    private  String dataVersion;

    private String realRsp;

    public HttpResponse(String rsp) throws HttpResponseException {
        if(null!=rsp){
            realRsp = rsp;

            // Each value is cast to String. A vs, viewName or data entry of another type fails
            // with ClassCastException, not HttpResponseException.
            Map<String,Object> map = JsonUtil.jsonToMap(rsp);

             dataVersion=(String)map.get(Key_Version);
             viewPageName = (String)map.get(Key_ViewName);
             pageData = (String)map.get(Key_Data);

             // A missing vs key leaves dataVersion null, which also fails this check.
             if(!VERSION.equals(dataVersion)){
                 throw new HttpResponseException("Invalid data version ："+
                         "expect version="+VERSION+
                         "   real version="+dataVersion);
             }

         }else{
             throw new HttpResponseException("rsp is null");
        }
    }


    public HttpResponse(Map<String,Object> dataMap) {
        this.dataMap=dataMap;
    }

    public String getRealRsp() {
        return realRsp;
    }

    public String getViewPageName() {
        return viewPageName;
    }

    public String getPageData() {
        return pageData;
    }


    private Map<String,Object> dataMap=null;
    public Map<String,Object> getPageDataMap() {
        // pageData is parsed only once; later calls return the same map.
        if(null==dataMap)
            dataMap = JsonUtil.jsonToMap(pageData);
        return  dataMap;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "viewPageName=" + viewPageName +
                ", pageData=" + pageData +
                ", dataVersion=" + dataVersion +
                '}';
    }
}
