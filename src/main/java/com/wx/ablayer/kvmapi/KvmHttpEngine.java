/*
 * Sends requests to one KVM switch over HTTP. A request can be a form POST, a GET with a query
 * string, or a multipart upload of files plus text fields. Every request merges defaultParams into
 * the caller's parameters and builds the URL from kvmIp, httpPort and cgi. It then gets a fresh
 * client from HttpProxyManager, registers the KVM address in the request context, and returns the
 * response body decoded with rspCharset, or null when there is no body. Each public overload
 * without a RequestConfig turns a timeout into one through getTimoutConfig and delegates to the
 * RequestConfig variant.
 */
package com.wx.ablayer.kvmapi;

import com.wx.ablayer.proxy.HttpProxyManager;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * KVM 交换机核心交互引擎，采用 HTTP 协议
 */
public class KvmHttpEngine {

    private Logger log = Logger.getLogger(getClass());
    /**
     * Host part of each URL, also passed to HttpProxyManager. Only the two- and four-argument
     * constructors or setKvmIp set it.
     */
    private String kvmIp; //本对象绑定的KVM交换机ip

    /**
     * Must parse as an integer; each request calls Integer.valueOf on it and throws
     * NumberFormatException before sending otherwise.
     */
    private String httpPort = "80";
    private String contextPath = "";
    /**
     * Charset names are resolved with Charset.forName on each request, so an unknown name fails at
     * call time, not when it is set.
     */
    private String rspCharset = "gb2312";
    private String reqCharset = "gb2312";
    /**
     * Used by the overloads without a timeout argument. Through getTimoutConfig, the connect,
     * socket read and connection-pool waits each get 3000 ms.
     */
    private int httpReqTimeOut_ms = 3000;

    //KVM交换机HTTP协议中的默认参数列表
    public final Map<String, String> defaultParams = new HashMap<String, String>();

    /**
     * Leaves kvmIp null, so it must be set with setKvmIp before any request.
     */
    public KvmHttpEngine() {
        defaultParams.put("vs", "v1.0");
        defaultParams.put("fromBroswer", KvmApiCons.FromBroswer_DeskDragonClient);
        defaultParams.put("lang", "zh_CN");
    }

    public KvmHttpEngine(String kvmIp, String httpPort) {
        defaultParams.put("vs", "v1.0");
        defaultParams.put("fromBroswer", KvmApiCons.FromBroswer_DeskDragonClient);
        defaultParams.put("lang", "zh_CN");
        this.kvmIp = kvmIp;
        this.httpPort = httpPort;
    }

    /**
     * The response charset comes first and the request charset second; they decode replies and
     * encode parameters respectively.
     */
    public KvmHttpEngine(String kvmIp, String httpPort, String RspCharset, String ReqCharset) {
        defaultParams.put("vs", "v1.0");
        defaultParams.put("fromBroswer", KvmApiCons.FromBroswer_DeskDragonClient);
        defaultParams.put("lang", "zh_CN");
        this.kvmIp = kvmIp;
        this.httpPort = httpPort;
        this.rspCharset = RspCharset;
        this.reqCharset = ReqCharset;
    }

    /**
     * Uses the current httpReqTimeOut_ms for all three timeouts.
     */
    public String post(String cgi, Map<String, String> params) throws IOException {
        return post(getTimoutConfig(httpReqTimeOut_ms), cgi, params);
    }

    public String post(int timeOut_ms, String cgi, Map<String, String> params) throws IOException {
        return post(getTimoutConfig(timeOut_ms), cgi, params);
    }

    /**
     * The caller's map is changed: defaults are copied into it and override same keys. For
     * example, a caller's lang=en is sent as lang=zh_CN.
     */
    public String post(RequestConfig rc, String cgi, Map<String, String> params) throws IOException {

        if (null != params) {
            params.putAll(defaultParams);
        } else {
            // With null params the shared defaultParams map itself is used as the whole form.
            params = defaultParams;
        }
        log.debug("cgi=" + cgi + "  params=" + params.toString());
        CloseableHttpClient httpclient = HttpProxyManager.getHttpClient(rc);
        HttpContext ctx = HttpProxyManager.getHttpContext();
        // Registers the KVM ip and port with HttpProxyManager for this context; the same context
        // is passed to execute.
        HttpProxyManager.setTargetAddressInContext(ctx, this.kvmIp, Integer.valueOf(this.httpPort));
        String result = null;
        try {
            HttpPost httpPost = new HttpPost("http://" + this.kvmIp + ":" + this.httpPort //
                    + this.contextPath + cgi);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();

            String pName;
            if (null != params) {
                Iterator<String> pit = params.keySet().iterator();
                while (pit.hasNext()) {
                    pName = pit.next();
                    nvps.add(new BasicNameValuePair(pName, params.get(pName)));
                }
            }
            // Form fields are URL-encoded in reqCharset; their order follows the map's key
            // iteration.
            httpPost.setEntity(new UrlEncodedFormEntity(nvps, Charset.forName(reqCharset)));

            CloseableHttpResponse res = null;
            try {
                res = httpclient.execute(httpPost, ctx);
                HttpEntity entity = res.getEntity();

                // A response without a body leaves result null.
                if (null != entity) {
                    result = EntityUtils.toString(entity, Charset.forName(rspCharset));
                }

                // Consuming the entity and closing the response and the client in finally blocks
                // release everything, even on exceptions. Since each call builds and closes its
                // own client, no connections are reused between calls.
                EntityUtils.consume(entity);
            } finally {
                if (null != res) {
                    res.close();
                }
            }
        } finally {
            httpclient.close();
        }

        return result;
    }

    /**
     * One value covers three limits; for example, 3000 gives a 3-second bound to each of
     * connecting, each socket read, and waiting for a pooled connection.
     */
    public RequestConfig getTimoutConfig(int time_ms) {
        return RequestConfig.custom().setSocketTimeout(time_ms).setConnectTimeout(time_ms).setConnectionRequestTimeout(time_ms).build();
    }

    public String get(String cgi, Map<String, String> params) throws IOException {
        return get(getTimoutConfig(httpReqTimeOut_ms), cgi, params);
    }

    public String get(int timeOut_ms, String cgi, Map<String, String> params) throws IOException {
        return get(getTimoutConfig(timeOut_ms), cgi, params);
    }

    /**
     * Same merge, client and context steps as post, but the parameters travel in the query string.
     */
    public String get(RequestConfig rc, String cgi, Map<String, String> params) throws IOException {
        if (null != params) {
            params.putAll(defaultParams);
        } else {
            params = defaultParams;
        }
        log.debug("cgi=" + cgi + "  params=" + params.toString());


        CloseableHttpClient httpclient = HttpProxyManager.getHttpClient(rc);
        HttpContext ctx = HttpProxyManager.getHttpContext();
        HttpProxyManager.setTargetAddressInContext(ctx, this.kvmIp, Integer.valueOf(this.httpPort));
        String result = null;
        try {
            String url = "http://" + this.kvmIp + ":" + this.httpPort + this.contextPath + cgi;

            String pName, pValue;
            StringBuilder sb = new StringBuilder(url);
            // Because the defaults are merged first, the map is empty only if defaultParams was
            // emptied, and then no "?" is added.
            if (!params.isEmpty()) {
                sb.append("?");
            }
            Iterator<String> pit = params.keySet().iterator();
            while (pit.hasNext()) {
                if (!sb.toString().endsWith("?")) {
                    sb.append("&");
                }
                pName = pit.next();
                // Only values are encoded; names are appended as they are. Every value must be
                // non-null, since URLEncoder.encode cannot take null.
                pValue = URLEncoder.encode(params.get(pName), this.reqCharset);//按请求字符集编码参数值
                sb.append(pName).append("=").append(pValue);
            }
            HttpGet httpGet = new HttpGet(sb.toString());
            CloseableHttpResponse res = null;
            try {
                res = httpclient.execute(httpGet, ctx);
                HttpEntity entity = res.getEntity();

                if (null != entity) {
                    result = EntityUtils.toString(entity, Charset.forName(rspCharset));
                }

                EntityUtils.consume(entity);
            } finally {
                if (null != res) {
                    res.close();
                }
            }
        } finally {
            httpclient.close();
        }

        return result;
    }

    public String upload(String cgi, Map<String, String> params, Map<String, String> filesPath) throws IOException {
        return upload(getTimoutConfig(httpReqTimeOut_ms), cgi, params, filesPath);
    }

    public String upload(int timeOut_ms, String cgi, Map<String, String> params, Map<String, String> filesPath) throws IOException {
        return upload(getTimoutConfig(timeOut_ms), cgi, params, filesPath);
    }

    /**
     * Builds a multipart POST: each file part comes first, keyed by its map key, then each text
     * parameter as a text/html part in reqCharset.
     */
    public String upload(RequestConfig rc, String cgi, Map<String, String> params, Map<String, String> filesPath) throws IOException {

        if (null != params) {
            params.putAll(defaultParams);
        } else {
            params = defaultParams;
        }
        log.debug(params.toString());


        CloseableHttpClient httpclient = HttpProxyManager.getHttpClient(rc);
        HttpContext ctx = HttpProxyManager.getHttpContext();
        HttpProxyManager.setTargetAddressInContext(ctx, this.kvmIp, Integer.valueOf(this.httpPort));

        String result = null;
        try {
            HttpPost httpPost = new HttpPost("http://" + this.kvmIp + ":" + this.httpPort //
                    + this.contextPath + cgi);
            log.debug(httpPost.getURI().toString());

            MultipartEntityBuilder bd = MultipartEntityBuilder.create().setCharset(Charset.forName(reqCharset));
            ContentType contentType = ContentType.create("text/html", Charset.forName(reqCharset));

            String pName, key;
            //文件参数
            if (null != filesPath) {
                Iterator<String> fit = filesPath.keySet().iterator();
                while (fit.hasNext()) {
                    key = fit.next();
                    // Each map value is a file path. The file is read only when the entity is
                    // written during execute, so a missing file fails then, not here.
                    bd.addPart(key, new FileBody(new File(filesPath.get(key))));
                }
            }
            //文本参数
            if (null != params) {
                Iterator<String> pit = params.keySet().iterator();
                while (pit.hasNext()) {
                    pName = pit.next();
                    StringBody pValue = new StringBody(params.get(pName), contentType);
                    bd.addPart(pName, pValue);
                }
            }
            HttpEntity reqEntity = bd.build();

            httpPost.setEntity(reqEntity);
            // execute either returns a response or throws, so response is non-null inside the try
            // and can be closed without a null check.
            CloseableHttpResponse response = httpclient.execute(httpPost, ctx);
            try {
                // Logs the HTTP status line; a non-2xx status is not treated as an error and its
                // body is still returned.
                log.debug(response.getStatusLine());
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    result = EntityUtils.toString(resEntity, Charset.forName(rspCharset));
                }

                EntityUtils.consume(resEntity);
            } finally {
                response.close();
            }
        } finally {
            httpclient.close();
        }
        return result;
    }

    public Logger getLog() {
        return log;
    }

    public void setLog(Logger log) {
        this.log = log;
    }

    public String getKvmIp() {
        return kvmIp;
    }

    public void setKvmIp(String kvmIp) {
        this.kvmIp = kvmIp;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public String getRspCharset() {
        return rspCharset;
    }

    public void setRspCharset(String rspCharset) {
        // Read on each request, so a change applies to the next call.
        this.rspCharset = rspCharset;
    }

    public String getReqCharset() {
        return reqCharset;
    }

    public void setReqCharset(String reqCharset) {
        this.reqCharset = reqCharset;
    }

    public int getHttpReqTimeOut_ms() {
        return httpReqTimeOut_ms;
    }

    public void setHttpReqTimeOut_ms(int httpReqTimeOut_ms) {
        // Affects only later calls of the overloads without a timeout argument.
        this.httpReqTimeOut_ms = httpReqTimeOut_ms;
    }
}
