/*
 * Turns a KVM log query reply into KvmLog entries and keeps startIndex as an unparsed string.
 * logsTime, logsEvent and logsInfo are comma-separated strings. If logsTime is missing or blank,
 * no entries are made.
 */
package com.wx.ablayer.kvmapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogsInfoRsp {

    private String startIndex;
    private List<KvmLog> logs = new ArrayList<KvmLog>();

    public LogsInfoRsp(Map<String, String> rtMap) {
        this.startIndex = rtMap.get("startIndex");
        // trim makes a whitespace-only logsTime count as empty.
        if (null != rtMap.get("logsTime") && rtMap.get("logsTime").trim().length()!=0) {
            // The three lists are parallel, and index i of each forms one log. logsEvent and
            // logsInfo need at least as many items as logsTime, or indexing throws. They keep
            // trailing empty items, so "a,b," has 3: a last log may have empty text.
            String[] logsTime = rtMap.get("logsTime").split(",");
            String[] logsEvent = rtMap.get("logsEvent").split(",", -1);
            String[] logsInfo = rtMap.get("logsInfo").split(",", -1);
            for(int i=0;i<logsTime.length;i++) {
                KvmLog log = new KvmLog(logsTime[i], logsEvent[i], logsInfo[i]);
                this.logs.add(log);
            }
        }
    }

    @Override
    public String toString() {
        return "LogsInfoRsp{" +
                "startIndex=" + startIndex +
                ", logs=" + logs +
                '}';
    }

    public String getStartIndex() {
        return startIndex;
    }

    public List<KvmLog> getLogs() {
        return logs;
    }

    /**
     * A non-static inner class, so each entry holds a reference to its enclosing LogsInfoRsp.
     */
    public class KvmLog {

        private String logTime;
        private String logEvent;
        private String logContent;

        public KvmLog(String logTime, String logEvent, String logContent) {
            this.logTime = logTime;
            this.logEvent = logEvent;
            this.logContent = logContent;
        }

        public String getLogTime() {
            return logTime;
        }

        public void setLogTime(String logTime) {
            this.logTime = logTime;
        }

        public String getLogEvent() {
            return logEvent;
        }

        public void setLogEvent(String logEvent) {
            this.logEvent = logEvent;
        }

        public String getLogContent() {
            return logContent;
        }

        public void setLogContent(String logContent) {
            this.logContent = logContent;
        }

        @Override
        public String toString() {
            return "KvmLog{" +
                    "logTime=" + logTime +
                    ", logEvent=" + logEvent +
                    ", logContent=" + logContent +
                    '}';
        }
    }

}
