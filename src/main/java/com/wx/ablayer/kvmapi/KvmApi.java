/*
 * Builds a parameter map with params, posts it through call, and turns the parsed data map into a
 * plain Map or into a response holder such as LoginRsp or LogsInfoRsp. Most requests flow call →
 * KvmHttpEngine.post → checked → data, so a stale magic_num and an err entry both surface as
 * HttpResponseException before any caller sees the data. Three methods leave that path:
 * heartBeatKvm parses the page itself and checks neither, while setKvmTimeInfo and
 * setRemoteSessionInfo keep the login_timeout check but return err as failReason. The class keeps
 * no per-switch state; the engine passed to each method decides which switch is reached.
 */
package com.wx.ablayer.kvmapi;

import com.wx.desk.ctx.Log;
import com.wx.util.HttpResponse;
import com.wx.util.HttpResponseException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * KVM 交换机的 HTTP 接口：每个方法对应交换机上的一个 cgi，经给定的 KvmHttpEngine 发出 POST（上传为 multipart），
 * 回应是 {"vs":"v1.0","viewName":…,"data":"<json>"}，data 解析为 Map。
 * 交换机拒绝时（data 中 login_timeout 为 "1"，即 magic_num 过期；或带有 err 原因）抛出 HttpResponseException。
 */
@Component
public class KvmApi {

    private Logger log = Log.getLogger(getClass());

    /** 固件文件较大，上传用更长的超时 */
    private static final int UPLOAD_TIMEOUT_MS = 120 * 1000;

    /** 用户的完整信息，字段名即请求/回应中的参数名 */
    public static class UserFullInfo {
        /**
         * Every public field is read and written by reflection in getUserFullInfo and
         * setUserFullInfo, so adding a public field adds a request parameter, and renaming one
         * changes the key on both sides.
         */
        public String userId;
        public String userName;
        public String userOldName;
        public String userPwd;
        public String userConfirmPwd;
        public String accessLevel;
        public String preemptionLevel;
        public String ipAccessControlList;
        public String portsAccessRights_AccessRights;
        public String portsAccessRights_PortsVmOptRights;
    }

    /** 已上传固件的版本与当前版本 */
    public static class UpgradeFirmwareVersion {
        /**
         * Set by getFirmwareVersion from the keys of the same names; either is null when the
         * switch leaves its key out.
         */
        public String currentVersion;
        public String upgradeVersion;
    }

    /** 解析回应的 data，magic_num 过期时抛出 */
    private Map<String, String> data(String cgi, String rsp) throws HttpResponseException {
        // The whole page data map is parsed from the raw response text; the unchecked cast at the
        // return exposes its values as strings without converting them.
        Map<String, Object> data = new HttpResponse(rsp).getPageDataMap();
        // Only the exact string "1" counts as expired; a missing key or any other value passes
        // through.
        if ("1".equals(data.get("login_timeout"))) {
            throw new HttpResponseException(cgi + " : magic_num 已过期");
        }
        return (Map) data;
    }

    /** 发出请求，交换机拒绝（err）时也抛出 */
    private Map<String, String> call(KvmHttpEngine http, String cgi, Map<String, String> params) throws IOException, HttpResponseException {
        // Every method that should fail on err goes through here; the params map reaches post as
        // given, including null for cgis that take no parameters.
        return checked(cgi, http.post(cgi, params));
    }

    private Map<String, String> checked(String cgi, String rsp) throws HttpResponseException {
        Map<String, String> data = data(cgi, rsp);
        // Any non-null err value rejects the call, with a message of the form cgi + " : " + err,
        // for example "/pwd_set.cgi : " followed by the reason.
        if (null != data.get("err")) {
            throw new HttpResponseException(cgi + " : " + data.get("err"));
        }
        // Only accepted responses are logged at debug level, after both checks have passed.
        log.debug(cgi + " => " + data);
        return data;
    }

    /**
     * Takes alternating keys and values: params("a", "1", "b", "2") gives {a=1, b=2}. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last
     * value.
     */
    private Map<String, String> params(String... kvs) {
        Map<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kvs.length; i += 2) {
            p.put(kvs[i], kvs[i + 1]);
        }
        return p;
    }

    // ==================== 登录 / 心跳 ====================

    public LoginRsp loginKvm(KvmHttpEngine http, String userName, String pwd) throws IOException, HttpResponseException {
        // Credentials go out as userName and userPwd; LoginRsp is built from the checked data map,
        // so a refused login throws instead of returning.
        return new LoginRsp(call(http, "/login.cgi", params("userName", userName, "userPwd", pwd)));
    }

    public void logoutKvm(KvmHttpEngine http) throws IOException, HttpResponseException {
        // Sends a null parameter map; an err from the switch still throws.
        call(http, "/logout.cgi", null);
    }

    /** magic_num 过期时不抛出，返回 login_timeout 为 "1" 的心跳，由调用者判定失败 */
    public KvmHeartRsp heartBeatKvm(KvmHttpEngine http) throws IOException, HttpResponseException {
        // The page data map goes to KvmHeartRsp without the err check as well, so the checks in
        // this class never throw here; an IOException from post still propagates.
        return new KvmHeartRsp(new HttpResponse(http.post("/heart.cgi", null)).getPageDataMap());
    }

    public KvmTargetsRsp kvmTargets(KvmHttpEngine http) throws IOException, HttpResponseException {
        return new KvmTargetsRsp(call(http, "/targets.cgi", null));
    }

    /** 端口的会话参数（含 videoSn） */
    public Map<String, String> kvmSession(KvmHttpEngine http, String portNum) throws IOException, HttpResponseException {
        return call(http, "/session.cgi", params("portNum", portNum));
    }

    // ==================== 端口 ====================

    public Map<String, String> getPortInfo(KvmHttpEngine http, String portNum) throws IOException, HttpResponseException {
        return call(http, "/port_info_get.cgi", params("portNum", portNum));
    }

    public Map<String, String> setPortInfo(KvmHttpEngine http, String portNum, String targetName, String attachInfo) throws IOException, HttpResponseException {
        // Java names map to switch keys: targetName goes out as targetDeviceName and attachInfo as
        // additionInfo.
        return call(http, "/port_info_set.cgi", params("portNum", portNum, "targetDeviceName", targetName, "additionInfo", attachInfo));
    }

    // ==================== 设置 ====================

    public Map<String, String> getNetwork(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/network_get.cgi", null);
    }

    public boolean setNetwork(KvmHttpEngine http, Map<String, String> info) throws IOException, HttpResponseException {
        // Sends a HashMap copy of info; true comes back only when call did not throw, so a failure
        // is never reported as false.
        call(http, "/network_set.cgi", new HashMap<String, String>(info));
        return true;
    }

    public Map<String, String> getKvmTimeInfo(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/time_get.cgi", null);
    }

    /** 交换机给出的拒绝原因放入 failReason */
    public SetKvmTimeInfoRsp setKvmTimeInfo(KvmHttpEngine http, Map<String, String> info) throws IOException, HttpResponseException {
        SetKvmTimeInfoRsp rsp = new SetKvmTimeInfoRsp();
        // Goes through data rather than call, so an expired magic_num still throws while err is
        // returned: no err gives failReason null and isSuc true, and any err gives isSuc false.
        rsp.failReason = data("/time_set.cgi", http.post("/time_set.cgi", new HashMap<String, String>(info))).get("err");
        rsp.isSuc = null == rsp.failReason;
        return rsp;
    }

    public Map<String, String> getEventSettingInfo(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/event_get.cgi", null);
    }

    public boolean setEventSettingInfo(KvmHttpEngine http, Map<String, String> info) throws IOException, HttpResponseException {
        // Same contract as setNetwork: true, or an exception.
        call(http, "/event_set.cgi", new HashMap<String, String>(info));
        return true;
    }

    public Map<String, String> getDeviceInfo(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/device_info_get.cgi", null);
    }

    /** 返回设置后的设备信息 */
    public Map<String, String> setDeviceInfo(KvmHttpEngine http, Map<String, String> info) throws IOException, HttpResponseException {
        return call(http, "/device_info_set.cgi", new HashMap<String, String>(info));
    }

    public Map<String, String> getRemoteSessionInfo(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/remote_session_get.cgi", null);
    }

    /** failReason 是交换机给出的 i18n 键 */
    public SetRemoteSessionInfoRsp setRemoteSessionInfo(KvmHttpEngine http, Map<String, String> info) throws IOException, HttpResponseException {
        SetRemoteSessionInfoRsp rsp = new SetRemoteSessionInfoRsp();
        // Same split as setKvmTimeInfo: expiry throws, and err becomes failReason with isSuc
        // false.
        rsp.failReason = data("/remote_session_set.cgi", http.post("/remote_session_set.cgi", new HashMap<String, String>(info))).get("err");
        rsp.isSuc = null == rsp.failReason;
        return rsp;
    }

    public Map<String, String> getLocalSessionInfo(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/local_session_get.cgi", null);
    }

    public boolean setLocalSessionInfo(KvmHttpEngine http, Map<String, String> info) throws IOException, HttpResponseException {
        call(http, "/local_session_set.cgi", new HashMap<String, String>(info));
        return true;
    }

    public Map<String, String> getVmInfo(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/vm_get.cgi", null);
    }

    public boolean setVmInfo(KvmHttpEngine http, Map<String, String> info) throws IOException, HttpResponseException {
        call(http, "/vm_set.cgi", new HashMap<String, String>(info));
        return true;
    }

    public Map<String, String> getIpControl(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/ip_control_get.cgi", null);
    }

    public boolean setIpControl(KvmHttpEngine http, Map<String, String> info) throws IOException, HttpResponseException {
        call(http, "/ip_control_set.cgi", new HashMap<String, String>(info));
        return true;
    }

    public Map<String, String> getLDAPInfo(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/ldap_get.cgi", null);
    }

    public void setLDAPInfo(KvmHttpEngine http, Map<String, String> info) throws IOException, HttpResponseException {
        // Unlike the other setters it returns nothing; failure shows only as an exception.
        call(http, "/ldap_set.cgi", new HashMap<String, String>(info));
    }

    // ==================== 账号 ====================

    public UserListRsp getUserList(KvmHttpEngine http) throws IOException, HttpResponseException {
        Map<String, String> d = call(http, "/user_list.cgi", null);
        // The four list values go to UserListRsp raw and in this order: access levels, preemption
        // levels, ids, names; a missing key gives null.
        return new UserListRsp(d.get("userAccesslevelList"), d.get("userPreemptionlevelList"), d.get("userIdList"), d.get("userNameList"));
    }

    /** 一次删除全部所选用户，以逗号分隔的 userIds 发出 */
    public void deleteUser(KvmHttpEngine http, List<UserListRsp.User> users) throws IOException, HttpResponseException {
        StringBuilder ids = new StringBuilder();
        for (UserListRsp.User u : users) {
            // Joins ids with commas and no spaces, so ids 3 and 7 give "3,7"; an empty list sends
            // userIds with no ids.
            ids.append(ids.length() > 0 ? "," : "").append(u.getUserId());
        }
        call(http, "/user_delete.cgi", params("userIds", ids.toString()));
    }

    public UserFullInfo getUserFullInfo(KvmHttpEngine http, String userId, String userName) throws IOException, HttpResponseException, IllegalAccessException {
        Map<String, String> d = call(http, "/user_full_info_get.cgi", params("userId", userId, "userName", userName));
        UserFullInfo info = new UserFullInfo();
        // getFields returns the public fields, so each one is set from the data key of the same
        // name; a key the switch omits leaves that field null, and keys with no matching field are
        // dropped.
        for (Field f : UserFullInfo.class.getFields()) {
            f.set(info, d.get(f.getName()));
        }
        return info;
    }

    public void setUserFullInfo(KvmHttpEngine http, UserFullInfo info) throws IOException, HttpResponseException, IllegalAccessException {
        Map<String, String> p = new HashMap<String, String>();
        for (Field f : UserFullInfo.class.getFields()) {
            // Every field is sent, null ones as null map values, so fields the caller never set
            // are still part of the request.
            p.put(f.getName(), (String) f.get(info));
        }
        call(http, "/user_full_info_set.cgi", p);
    }

    /** 添加用户前需要的信息：ports_rights 为端口名列表 */
    public Map<String, String> getInfoForAddUser(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/user_add_info.cgi", null);
    }

    public void doAddUser(KvmHttpEngine http, Map<String, String> userInfo) throws IOException, HttpResponseException {
        // The caller's keys go out unchanged in a HashMap copy.
        call(http, "/user_add.cgi", new HashMap<String, String>(userInfo));
    }

    public Map<String, String> getChangePwdInfo(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/pwd_get.cgi", null);
    }

    public boolean setChangePwdInfo(KvmHttpEngine http, String oldPwd, String newPwd, String confirmPwd) throws IOException, HttpResponseException {
        // All three passwords are sent as given; the method does not compare newPwd with
        // confirmPwd.
        call(http, "/pwd_set.cgi", params("oldPwd", oldPwd, "newPwd", newPwd, "confirmPwd", confirmPwd));
        return true;
    }

    // ==================== 日志 ====================

    public LogsInfoRsp getLogsInfo(KvmHttpEngine http) throws IOException, HttpResponseException {
        return new LogsInfoRsp(call(http, "/logs.cgi", null));
    }

    public LogsInfoRsp getOlderLogsInfo(KvmHttpEngine http, String startIndex) throws IOException, HttpResponseException {
        return new LogsInfoRsp(call(http, "/logs_older.cgi", params("startIndex", startIndex)));
    }

    public LogsInfoRsp getNewerLogsInfo(KvmHttpEngine http, String startIndex) throws IOException, HttpResponseException {
        return new LogsInfoRsp(call(http, "/logs_newer.cgi", params("startIndex", startIndex)));
    }

    /** 全部日志，一行一条 */
    public String getLogsFile(KvmHttpEngine http) throws IOException, HttpResponseException {
        // Returns null when the data map has no logsFile key.
        return call(http, "/logs_file.cgi", null).get("logsFile");
    }

    // ==================== 系统 ====================

    public Map<String, String> getSoftVersionInfo(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/soft_version.cgi", null);
    }

    public Map<String, String> getCimUpdate(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/cim_info.cgi", null);
    }

    public boolean restartKvm(KvmHttpEngine http) throws IOException, HttpResponseException {
        call(http, "/restart.cgi", null);
        return true;
    }

    /** 进度由心跳的 backfactoryState / backfactoryProcess 报告 */
    public boolean factoryRestore(KvmHttpEngine http, boolean isAll) throws IOException, HttpResponseException {
        // isAll is sent as the string "true" or "false".
        call(http, "/factory_restore.cgi", params("isAll", String.valueOf(isAll)));
        return true;
    }

    // ==================== 固件升级（状态由心跳的 firmwareUpgradeState 报告） ====================

    public Map<String, String> getFirmwareupdate(KvmHttpEngine http) throws IOException, HttpResponseException {
        return call(http, "/firmware_update_get.cgi", null);
    }

    public void doUploadFirmwareUpdateFile(KvmHttpEngine http, boolean kernelUpdate, String filePath) throws IOException, HttpResponseException {
        Map<String, String> files = new HashMap<String, String>();
        files.put("upgradeFile", filePath);
        // Uses upload instead of post, with the 120000 ms timeout, but its response passes the
        // same checked step as call. The file goes out under the form field upgradeFile from the
        // local filePath, and the opt type is "kernel" when kernelUpdate is true, otherwise "app".
        checked("/firmware_upload.cgi", http.upload(UPLOAD_TIMEOUT_MS, "/firmware_upload.cgi",
                params("FimrwareupdateOptType", kernelUpdate ? "kernel" : "app"), files));
    }

    public UpgradeFirmwareVersion getFirmwareVersion(KvmHttpEngine http) throws IOException, HttpResponseException {
        Map<String, String> d = call(http, "/firmware_version.cgi", null);
        UpgradeFirmwareVersion v = new UpgradeFirmwareVersion();
        v.currentVersion = d.get("currentVersion");
        v.upgradeVersion = d.get("upgradeVersion");
        return v;
    }

    public void doConfirmFirmwareUpdate(KvmHttpEngine http) throws IOException, HttpResponseException {
        call(http, "/firmware_confirm.cgi", null);
    }

    public void doCancelFirmwareUpdate(KvmHttpEngine http) throws IOException, HttpResponseException {
        call(http, "/firmware_cancel.cgi", null);
    }

    public void doFinishedFirmwareUpgradeConfirmRestart(KvmHttpEngine http) throws IOException, HttpResponseException {
        call(http, "/firmware_restart.cgi", null);
    }

    public void doFinishedFirmwareUpgradeCancelRestart(KvmHttpEngine http) throws IOException, HttpResponseException {
        call(http, "/firmware_restart_cancel.cgi", null);
    }
}
