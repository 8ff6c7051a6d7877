/*
 * Routes request objects from the AB layer to calls on a KVM device and packages each outcome as a
 * result object. A request marked with FlagKvmApi is matched by its concrete ApiParam class to one
 * handler. That handler calls the injected KvmApi with the HTTP engine taken from the request's
 * KVM session, and stores the reply or a failure flag in the matching ApiReturn. In its finally
 * block, each handler also passes an AbEventKvmApiReturn to the injected EventProcessor, so
 * listeners see failures as well as successes. Login builds a new session. Every other handler
 * reuses the session that arrives on its parameter.
 */
package com.wx.ablayer.service;

import com.wx.ablayer.AbParam;
import com.wx.ablayer.AbReturn;
import com.wx.ablayer.AbReturnNull;
import com.wx.ablayer.FlagKvmApi;
import com.wx.ablayer.evt.EventProcessor;
import com.wx.ablayer.kvmapi.KvmApi;
import com.wx.ablayer.kvmapi.KvmHeartRsp;
import com.wx.ablayer.kvmapi.KvmHttpEngine;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.LoginRsp;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.AbEventKvmApiReturn;
import com.wx.desk.kvm.KvmApiAccountDelete;
import com.wx.desk.kvm.KvmApiAccountListGet;
import com.wx.desk.kvm.KvmApiAclSettingGet;
import com.wx.desk.kvm.KvmApiAclSettingSet;
import com.wx.desk.kvm.KvmApiAddUserDo;
import com.wx.desk.kvm.KvmApiCancelFirmwareUpdateDo;
import com.wx.desk.kvm.KvmApiChangePwdGet;
import com.wx.desk.kvm.KvmApiChangePwdSet;
import com.wx.desk.kvm.KvmApiCimUpdateGet;
import com.wx.desk.kvm.KvmApiConfirmFirmwareUpdateDo;
import com.wx.desk.kvm.KvmApiDeviceInfoGet;
import com.wx.desk.kvm.KvmApiDeviceInfoSet;
import com.wx.desk.kvm.KvmApiEventConfigGet;
import com.wx.desk.kvm.KvmApiEventConfigSet;
import com.wx.desk.kvm.KvmApiFactoryRestore;
import com.wx.desk.kvm.KvmApiFinishedFirmwareUpgradeCancelRestartDo;
import com.wx.desk.kvm.KvmApiFinishedFirmwareUpgradeConfirmRestartDo;
import com.wx.desk.kvm.KvmApiFirmwareVersionGet;
import com.wx.desk.kvm.KvmApiFirmwareupdateGet;
import com.wx.desk.kvm.KvmApiHeart;
import com.wx.desk.kvm.KvmApiInfoForAddUserGet;
import com.wx.desk.kvm.KvmApiLdapInfoGet;
import com.wx.desk.kvm.KvmApiLdapInfoSet;
import com.wx.desk.kvm.KvmApiLocalSessionInfoGet;
import com.wx.desk.kvm.KvmApiLocalSessionInfoSet;
import com.wx.desk.kvm.KvmApiLogin;
import com.wx.desk.kvm.KvmApiLogout;
import com.wx.desk.kvm.KvmApiLogsFileGet;
import com.wx.desk.kvm.KvmApiLogsInfoGet;
import com.wx.desk.kvm.KvmApiNetworkGet;
import com.wx.desk.kvm.KvmApiNetworkSet;
import com.wx.desk.kvm.KvmApiNewerLogsInfoGet;
import com.wx.desk.kvm.KvmApiOlderLogsInfoGet;
import com.wx.desk.kvm.KvmApiPortInfoGet;
import com.wx.desk.kvm.KvmApiPortInfoSet;
import com.wx.desk.kvm.KvmApiRemoteSessionInfoGet;
import com.wx.desk.kvm.KvmApiRemoteSessionInfoSet;
import com.wx.desk.kvm.KvmApiRestartKvm;
import com.wx.desk.kvm.KvmApiSession;
import com.wx.desk.kvm.KvmApiSoftVersionInfoGet;
import com.wx.desk.kvm.KvmApiTargets;
import com.wx.desk.kvm.KvmApiTimeGet;
import com.wx.desk.kvm.KvmApiTimeSet;
import com.wx.desk.kvm.KvmApiUploadFirmwareUpdateFileDo;
import com.wx.desk.kvm.KvmApiUserFullInfoGet;
import com.wx.desk.kvm.KvmApiUserFullInfoSet;
import com.wx.desk.kvm.KvmApiVmInfoGet;
import com.wx.desk.kvm.KvmApiVmInfoSet;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class AbLayerCallService {

    /**
     * The logger is obtained through the project's Log helper and keyed by the runtime class.
     * Every handler writes its failures here at warn level, using only the exception message.
     */
    private Logger log = Log.getLogger(getClass());

    /**
     * Performs the actual device calls. It starts as null and relies on injection. If injection
     * has not happened, each handler's call throws inside its try block, and the handler reports
     * that as an ordinary failure result.
     */
    @Resource
    private KvmApi kvmApi = null;

    /**
     * Receives one AbEventKvmApiReturn per handler invocation from the handlers' finally blocks.
     * An exception thrown by addEvent is not caught inside the handler. It leaves the handler, and
     * when the call came through dowithCallRequest, the outer catch swallows it.
     */
    @Resource
    private EventProcessor eventProcessor = null;

    // 调用外部服务

    public AbReturn dowithCallRequest(AbParam ap) {
        // Stays null if an exception escapes before an assignment completes, so callers of this
        // method must accept a null return.
        AbReturn rt = null;
        try {
            // FlagKvmApi acts as a marker type. Only parameters that implement it reach the KVM
            // dispatcher, and everything else is answered with an AbReturnNull.
            if (ap instanceof FlagKvmApi) {
                log.debug("收到调用KvmApi的请求:" + ap.toString());
                rt = dowithCallKvmApiRequest(ap);
            } else {
                // Gives callers a non-null placeholder tied to the original parameter instead of
                // null when the request kind is unknown.
                rt = new AbReturnNull(ap);
                log.warn("不能处理的请求：" + ap.toString());
            }
        } catch (Exception ex) {
            // The exception is printed to standard error rather than to the logger, and rt keeps
            // its earlier value. Because the assignment from dowithCallKvmApiRequest never
            // completes when that call throws, the result in that case is null.
            ex.printStackTrace();
        }
        return rt;
    }

    /**
     * Dispatches on the concrete ApiParam class through an instanceof chain, and the first
     * matching branch wins. If one ApiParam type ever extends another, the subtype's branch must
     * come earlier, or the supertype's handler would take it. A new KVM operation needs its own
     * branch here. Without one, its parameter falls through to the warning and comes back as an
     * AbReturnNull.
     */
    private AbReturn dowithCallKvmApiRequest(AbParam ap) {

        AbReturn rt = null;

        // Login is the only request that needs no existing session, because its handler creates
        // one. Every branch below expects the parameter to already carry a logged-in KvmSession.
        if (ap instanceof KvmApiLogin.ApiParam) {
            rt = loginKvm((KvmApiLogin.ApiParam) ap);
        } else if (ap instanceof KvmApiHeart.ApiParam) {
            rt = kvmHeartBeat((KvmApiHeart.ApiParam) ap);
        } else if (ap instanceof KvmApiLogout.ApiParam) {
            rt = logoutKvm((KvmApiLogout.ApiParam) ap);
        } else if (ap instanceof KvmApiTargets.ApiParam) {
            rt = kvmTargets((KvmApiTargets.ApiParam) ap);
        } else if (ap instanceof KvmApiSession.ApiParam) {
            rt = kvmSession((KvmApiSession.ApiParam) ap);
        } else if (ap instanceof KvmApiPortInfoGet.ApiParam) {
            // Port get and set both carry a port number that their results also record, so a
            // caller can match replies to ports when several are in flight.
            rt = portInfoGet((KvmApiPortInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiPortInfoSet.ApiParam) {
            rt = portInfoSet((KvmApiPortInfoSet.ApiParam) ap);
        } else if (ap instanceof KvmApiNetworkGet.ApiParam) {
            rt = networkGet((KvmApiNetworkGet.ApiParam) ap);
        } else if (ap instanceof KvmApiNetworkSet.ApiParam) {
            rt = networkSet((KvmApiNetworkSet.ApiParam) ap);
        } else if (ap instanceof KvmApiTimeGet.ApiParam) {
            rt = timeGet((KvmApiTimeGet.ApiParam) ap);
        } else if (ap instanceof KvmApiTimeSet.ApiParam) {
            rt = timeSet((KvmApiTimeSet.ApiParam) ap);
        } else if (ap instanceof KvmApiEventConfigGet.ApiParam) {
            rt = eventConfigGet((KvmApiEventConfigGet.ApiParam) ap);
        } else if (ap instanceof KvmApiEventConfigSet.ApiParam) {
            rt = eventConfigSet((KvmApiEventConfigSet.ApiParam) ap);
        } else if (ap instanceof KvmApiDeviceInfoGet.ApiParam) {
            rt = deviceInfoGet((KvmApiDeviceInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiDeviceInfoSet.ApiParam) {
            rt = deviceInfoSet((KvmApiDeviceInfoSet.ApiParam) ap);
        } else if (ap instanceof KvmApiRemoteSessionInfoGet.ApiParam) {
            rt = remoteSessionInfoGet((KvmApiRemoteSessionInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiRemoteSessionInfoSet.ApiParam) {
            rt = remoteSessionInfoSet((KvmApiRemoteSessionInfoSet.ApiParam) ap);
        } else if (ap instanceof KvmApiLocalSessionInfoGet.ApiParam) {
            rt = localSessionInfoGet((KvmApiLocalSessionInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiLocalSessionInfoSet.ApiParam) {
            rt = localSessionInfoSet((KvmApiLocalSessionInfoSet.ApiParam) ap);
        } else if (ap instanceof KvmApiVmInfoGet.ApiParam) {
            rt = vmInfoGet((KvmApiVmInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiVmInfoSet.ApiParam) {
            rt = vmInfoSet((KvmApiVmInfoSet.ApiParam) ap);
        } else if (ap instanceof KvmApiAclSettingGet.ApiParam) {
            rt = aclSettingGet((KvmApiAclSettingGet.ApiParam) ap);
        } else if (ap instanceof KvmApiAclSettingSet.ApiParam) {
            rt = aclSettingSet((KvmApiAclSettingSet.ApiParam) ap);
        } else if (ap instanceof KvmApiLdapInfoGet.ApiParam) {
            rt = ldapInfoGet((KvmApiLdapInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiLdapInfoSet.ApiParam) {
            rt = ldapInfoSet((KvmApiLdapInfoSet.ApiParam) ap);
        } else if (ap instanceof KvmApiAccountListGet.ApiParam) {
            rt = accountListGet((KvmApiAccountListGet.ApiParam) ap);
        } else if (ap instanceof KvmApiAccountDelete.ApiParam) {
            rt = accountDelete((KvmApiAccountDelete.ApiParam) ap);
        } else if (ap instanceof KvmApiUserFullInfoGet.ApiParam) {
            rt = userFullInfoGet((KvmApiUserFullInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiUserFullInfoSet.ApiParam) {
            rt = userFullInfoSet((KvmApiUserFullInfoSet.ApiParam) ap);
        } else if (ap instanceof KvmApiAddUserDo.ApiParam) {
            rt = addUserDo((KvmApiAddUserDo.ApiParam) ap);
        } else if (ap instanceof KvmApiInfoForAddUserGet.ApiParam) {
            rt = infoForAddUserGet((KvmApiInfoForAddUserGet.ApiParam) ap);
        } else if (ap instanceof KvmApiChangePwdGet.ApiParam) {
            rt = changePwdGet((KvmApiChangePwdGet.ApiParam) ap);
        } else if (ap instanceof KvmApiChangePwdSet.ApiParam) {
            rt = changePwdSet((KvmApiChangePwdSet.ApiParam) ap);
        } else if (ap instanceof KvmApiLogsInfoGet.ApiParam) {
            // Three separate log queries are routed here: the full list, and the older and newer
            // pages. The paging variants carry a start index that the plain logsInfo request does
            // not.
            rt = logsInfoGet((KvmApiLogsInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiOlderLogsInfoGet.ApiParam) {
            rt = olderLogsInfoGet((KvmApiOlderLogsInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiNewerLogsInfoGet.ApiParam) {
            rt = newerLogsInfoGet((KvmApiNewerLogsInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiLogsFileGet.ApiParam) {
            rt = logsFileGet((KvmApiLogsFileGet.ApiParam) ap);
        } else if (ap instanceof KvmApiSoftVersionInfoGet.ApiParam) {
            rt = softVersionInfoGet((KvmApiSoftVersionInfoGet.ApiParam) ap);
        } else if (ap instanceof KvmApiCimUpdateGet.ApiParam) {
            rt = cimUpdateGet((KvmApiCimUpdateGet.ApiParam) ap);
        } else if (ap instanceof KvmApiRestartKvm.ApiParam) {
            rt = restartKvm((KvmApiRestartKvm.ApiParam) ap);
        } else if (ap instanceof KvmApiFactoryRestore.ApiParam) {
            rt = factoryRestore((KvmApiFactoryRestore.ApiParam) ap);
        } else if (ap instanceof KvmApiFirmwareupdateGet.ApiParam) {
            // The firmware operations are separate request types: query status, upload a file,
            // read the version, confirm or cancel the update, and confirm or cancel the restart
            // afterwards. This dispatcher enforces no order among them.
            rt = firmwareUpdateGet((KvmApiFirmwareupdateGet.ApiParam) ap);
        } else if (ap instanceof KvmApiUploadFirmwareUpdateFileDo.ApiParam) {
            rt = uploadFirmwareUpdateFileDo((KvmApiUploadFirmwareUpdateFileDo.ApiParam) ap);
        } else if (ap instanceof KvmApiFirmwareVersionGet.ApiParam) {
            rt = firmwareVersionGet((KvmApiFirmwareVersionGet.ApiParam) ap);
        } else if (ap instanceof KvmApiFinishedFirmwareUpgradeConfirmRestartDo.ApiParam) {
            rt = finishedFirmwareUpgradeConfirmRestartDo((KvmApiFinishedFirmwareUpgradeConfirmRestartDo.ApiParam) ap);
        } else if (ap instanceof KvmApiFinishedFirmwareUpgradeCancelRestartDo.ApiParam) {
            rt = finishedFirmwareUpgradeCancelRestartDo((KvmApiFinishedFirmwareUpgradeCancelRestartDo.ApiParam) ap);
        } else if (ap instanceof KvmApiCancelFirmwareUpdateDo.ApiParam) {
            rt = cancelFirmwareUpdateDo((KvmApiCancelFirmwareUpdateDo.ApiParam) ap);
        } else if (ap instanceof KvmApiConfirmFirmwareUpdateDo.ApiParam) {
            rt = confirmFirmwareUpdateDo((KvmApiConfirmFirmwareUpdateDo.ApiParam) ap);
        } else {
            // Reached for a FlagKvmApi parameter that no branch recognises. The request is logged
            // with its toString and then answered by the null fallback below.
            log.warn("==================@@@@@@@XXXXXXXXXXXXX======>>>>无法处理的请求参数="
                    + ap.toString());
        }

        // Every handler shown builds its result object before its try block and returns it, so rt
        // is null here only when no branch matched.
        if (null == rt) {
            rt = new AbReturnNull(ap);
        }

        return rt;
    }

    // Kvm API 的处理

    public KvmApiHeart.ApiReturn kvmHeartBeat(KvmApiHeart.ApiParam ap) {
        KvmApiHeart.ApiReturn rt = new KvmApiHeart.ApiReturn();
        try {
            // Any exception, including a null reply whose fields are read below, lands in the
            // catch and marks the heartbeat as failed.
            KvmHeartRsp rsp = kvmApi.heartBeatKvm(ap.getKvmSession()
                    .getKvmHttp());
            // 设置KvmIp
            rsp.kvmIp = ap.getKvmSession().getKvmHttp().getKvmIp();
            // The comparison is a string comparison on login_timeout, so a reply holding "0" with
            // extra spaces, or a missing value, counts as a failure.
            rt.setReqKvmHeartSuccess(null != rsp.port_stat
                    && "0".equals(rsp.login_timeout));
            // The reply, now tagged with the device IP from the HTTP engine, is kept on the result
            // so listeners can read port status without another request.
            rt.setHeartRsp(rsp);
            rt.setKvmSession(ap.getKvmSession());
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            // On failure the result carries no reply and no session. Consumers should check the
            // success flag before reading either.
            rt.setReqKvmHeartSuccess(false);
        } finally {
            // Runs whether or not the call threw, so a failed heartbeat is still published with
            // the session it was sent for.
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap
                    .getKvmSession()));
        }
        return rt;
    }

    /**
     * Asks the device to abandon a pending firmware update. The KvmApi call returns nothing here,
     * so success means only that no exception was raised.
     */
    public KvmApiCancelFirmwareUpdateDo.ApiReturn cancelFirmwareUpdateDo(KvmApiCancelFirmwareUpdateDo.ApiParam ap) {
        KvmApiCancelFirmwareUpdateDo.ApiReturn rt = new KvmApiCancelFirmwareUpdateDo.ApiReturn(ap.getKvmSession());

        try {
            kvmApi.doCancelFirmwareUpdate(ap.getKvmSession().getKvmHttp());
            rt.setSuccess(true);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            // The same publish-in-finally pattern as the other handlers, so listeners receive the
            // result even when the update could not be cancelled.
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Asks the device to go ahead with a pending firmware update. Success here means only that the
     * call returned without throwing, not that the device has finished updating.
     */
    public KvmApiConfirmFirmwareUpdateDo.ApiReturn confirmFirmwareUpdateDo(KvmApiConfirmFirmwareUpdateDo.ApiParam ap) {
        KvmApiConfirmFirmwareUpdateDo.ApiReturn rt = new KvmApiConfirmFirmwareUpdateDo.ApiReturn(ap.getKvmSession());

        try {
            kvmApi.doConfirmFirmwareUpdate(ap.getKvmSession().getKvmHttp());
            rt.setSuccess(true);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Sent after a firmware upgrade has finished, to decline the restart. Success is inferred from
     * the absence of an exception.
     */
    public KvmApiFinishedFirmwareUpgradeCancelRestartDo.ApiReturn finishedFirmwareUpgradeCancelRestartDo(KvmApiFinishedFirmwareUpgradeCancelRestartDo.ApiParam ap) {
        KvmApiFinishedFirmwareUpgradeCancelRestartDo.ApiReturn rt = new KvmApiFinishedFirmwareUpgradeCancelRestartDo.ApiReturn(ap.getKvmSession());

        try {
            kvmApi.doFinishedFirmwareUpgradeCancelRestart(ap.getKvmSession().getKvmHttp());
            rt.setSuccess(true);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Sent after a firmware upgrade has finished, to accept the restart. As with the other
     * firmware "Do" calls, success means only that no exception was thrown.
     */
    public KvmApiFinishedFirmwareUpgradeConfirmRestartDo.ApiReturn finishedFirmwareUpgradeConfirmRestartDo(KvmApiFinishedFirmwareUpgradeConfirmRestartDo.ApiParam ap) {
        KvmApiFinishedFirmwareUpgradeConfirmRestartDo.ApiReturn rt = new KvmApiFinishedFirmwareUpgradeConfirmRestartDo.ApiReturn(ap.getKvmSession());

        try {
            kvmApi.doFinishedFirmwareUpgradeConfirmRestart(ap.getKvmSession().getKvmHttp());
            rt.setSuccess(true);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Reads the firmware version. On failure the info field is set to null, which is the only
     * failure signal this result carries.
     */
    public KvmApiFirmwareVersionGet.ApiReturn firmwareVersionGet(KvmApiFirmwareVersionGet.ApiParam ap) {
        KvmApiFirmwareVersionGet.ApiReturn rt = new KvmApiFirmwareVersionGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setInfo(kvmApi.getFirmwareVersion(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Uploads a firmware file from a path supplied on the request, with a flag choosing the kernel
     * update variant. Success is true only when the upload call returns without throwing.
     */
    public KvmApiUploadFirmwareUpdateFileDo.ApiReturn uploadFirmwareUpdateFileDo(KvmApiUploadFirmwareUpdateFileDo.ApiParam ap) {
        KvmApiUploadFirmwareUpdateFileDo.ApiReturn rt = new KvmApiUploadFirmwareUpdateFileDo.ApiReturn(ap.getKvmSession());

        try {
            kvmApi.doUploadFirmwareUpdateFile(ap.getKvmSession().getKvmHttp(), ap.isKernelUpdate(), ap.getFilePath());
            rt.setSuccess(true);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Reads the firmware update status. A null info means the request failed, and the exception
     * message goes only to the log.
     */
    public KvmApiFirmwareupdateGet.ApiReturn firmwareUpdateGet(KvmApiFirmwareupdateGet.ApiParam ap) {
        KvmApiFirmwareupdateGet.ApiReturn rt = new KvmApiFirmwareupdateGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setInfo(kvmApi.getFirmwareupdate(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Triggers a factory restore. The isIsAll flag is passed straight through to choose the
     * restore scope. Unlike the "Do" calls, success comes from the boolean that KvmApi returns,
     * and it is forced to false on an exception.
     */
    public KvmApiFactoryRestore.ApiReturn factoryRestore(KvmApiFactoryRestore.ApiParam ap) {
        KvmApiFactoryRestore.ApiReturn rt = new KvmApiFactoryRestore.ApiReturn(ap.getKvmSession());

        try {
            rt.setSuccess(kvmApi.factoryRestore(ap.getKvmSession().getKvmHttp(), ap.isIsAll()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Requests a device restart, and success is taken from the boolean that KvmApi returns. A
     * reply can still arrive false without any exception, so callers must read the flag rather
     * than assume that no exception means success.
     */
    public KvmApiRestartKvm.ApiReturn restartKvm(KvmApiRestartKvm.ApiParam ap) {
        KvmApiRestartKvm.ApiReturn rt = new KvmApiRestartKvm.ApiReturn(ap.getKvmSession());

        try {
            rt.setSuccess(kvmApi.restartKvm(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Fetches the CIM update data. It is stored under setCimUpdate, and null means failure.
     */
    public KvmApiCimUpdateGet.ApiReturn cimUpdateGet(KvmApiCimUpdateGet.ApiParam ap) {
        KvmApiCimUpdateGet.ApiReturn rt = new KvmApiCimUpdateGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setCimUpdate(kvmApi.getCimUpdate(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setCimUpdate(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Fetches software version information. Null means the call threw.
     */
    public KvmApiSoftVersionInfoGet.ApiReturn softVersionInfoGet(KvmApiSoftVersionInfoGet.ApiParam ap) {
        KvmApiSoftVersionInfoGet.ApiReturn rt = new KvmApiSoftVersionInfoGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setSoftVersion(kvmApi.getSoftVersionInfo(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSoftVersion(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Fetches the current log list in one call with no paging index.
     */
    public KvmApiLogsInfoGet.ApiReturn logsInfoGet(KvmApiLogsInfoGet.ApiParam ap) {
        KvmApiLogsInfoGet.ApiReturn rt = new KvmApiLogsInfoGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setLogsInfo(kvmApi.getLogsInfo(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setLogsInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Fetches the log file, but stores it through the same setLogsInfo setter used by the list
     * queries. Readers of this result should expect file content in that field.
     */
    public KvmApiLogsFileGet.ApiReturn logsFileGet(KvmApiLogsFileGet.ApiParam ap) {
        KvmApiLogsFileGet.ApiReturn rt = new KvmApiLogsFileGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setLogsInfo(kvmApi.getLogsFile(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setLogsInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Pages backwards through the logs from the caller's start index. The index is passed through
     * unchanged, so any range rules belong to KvmApi or the device.
     */
    public KvmApiOlderLogsInfoGet.ApiReturn olderLogsInfoGet(KvmApiOlderLogsInfoGet.ApiParam ap) {
        KvmApiOlderLogsInfoGet.ApiReturn rt = new KvmApiOlderLogsInfoGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setLogsInfo(kvmApi.getOlderLogsInfo(ap.getKvmSession().getKvmHttp(), ap.getStartIndex()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setLogsInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Pages forwards through the logs from the caller's start index. On failure the page is null
     * rather than empty, so callers must tell the two apart.
     */
    public KvmApiNewerLogsInfoGet.ApiReturn newerLogsInfoGet(KvmApiNewerLogsInfoGet.ApiParam ap) {
        KvmApiNewerLogsInfoGet.ApiReturn rt = new KvmApiNewerLogsInfoGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setLogsInfo(kvmApi.getNewerLogsInfo(ap.getKvmSession().getKvmHttp(), ap.getStartIndex()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setLogsInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Reads what the device supplies for the change-password form. A null info means the read
     * failed.
     */
    public KvmApiChangePwdGet.ApiReturn changePwdGet(KvmApiChangePwdGet.ApiParam ap) {
        KvmApiChangePwdGet.ApiReturn rt = new KvmApiChangePwdGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setInfo(kvmApi.getChangePwdInfo(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Passes the old, new and confirmation passwords in that order. Success comes from KvmApi's
     * boolean, so a rejected change can return false without any exception.
     */
    public KvmApiChangePwdSet.ApiReturn changePwdSet(KvmApiChangePwdSet.ApiParam ap) {
        KvmApiChangePwdSet.ApiReturn rt = new KvmApiChangePwdSet.ApiReturn(ap.getKvmSession());

        try {
            rt.setSuccess(kvmApi.setChangePwdInfo(ap.getKvmSession().getKvmHttp(), ap.getOldPwd(), ap.getNewPwd(), ap.getConfirmPwd()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Reads what the device supplies before a user is added, presumably for the add-user form.
     * Null means the read failed.
     */
    public KvmApiInfoForAddUserGet.ApiReturn infoForAddUserGet(KvmApiInfoForAddUserGet.ApiParam ap) {
        KvmApiInfoForAddUserGet.ApiReturn rt = new KvmApiInfoForAddUserGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setInfo(kvmApi.getInfoForAddUser(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Creates a user from the supplied user info. Success means only that doAddUser returned
     * without throwing.
     */
    public KvmApiAddUserDo.ApiReturn addUserDo(KvmApiAddUserDo.ApiParam ap) {
        KvmApiAddUserDo.ApiReturn rt = new KvmApiAddUserDo.ApiReturn(ap.getKvmSession());

        try {
            kvmApi.doAddUser(ap.getKvmSession().getKvmHttp(), ap.getUserInfo());
            rt.setSuccess(true);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Looks up one user by both id and name, both passed through unchanged. Null in the response
     * field means the lookup threw.
     */
    public KvmApiUserFullInfoGet.ApiReturn userFullInfoGet(KvmApiUserFullInfoGet.ApiParam ap) {
        KvmApiUserFullInfoGet.ApiReturn rt = new KvmApiUserFullInfoGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setRsp(kvmApi.getUserFullInfo(ap.getKvmSession().getKvmHttp(), ap.getUserId(), ap.getUserName()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setRsp(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Writes back the full user record. Success means only that no exception was raised.
     */
    public KvmApiUserFullInfoSet.ApiReturn userFullInfoSet(KvmApiUserFullInfoSet.ApiParam ap) {
        KvmApiUserFullInfoSet.ApiReturn rt = new KvmApiUserFullInfoSet.ApiReturn(ap.getKvmSession());

        try {
            kvmApi.setUserFullInfo(ap.getKvmSession().getKvmHttp(), ap.getUserFullInfo());
            rt.setSuccess(true);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Fetches the account list. Null means failure, and an empty list from the device is passed on
     * unchanged.
     */
    public KvmApiAccountListGet.ApiReturn accountListGet(KvmApiAccountListGet.ApiParam ap) {
        KvmApiAccountListGet.ApiReturn rt = new KvmApiAccountListGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setRsp(kvmApi.getUserList(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setRsp(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Deletes the users given on the request in a single call. Success is all-or-nothing from this
     * layer's view, because only an exception marks failure.
     */
    public KvmApiAccountDelete.ApiReturn accountDelete(KvmApiAccountDelete.ApiParam ap) {
        KvmApiAccountDelete.ApiReturn rt = new KvmApiAccountDelete.ApiReturn(ap.getKvmSession());

        try {
            kvmApi.deleteUser(ap.getKvmSession().getKvmHttp(), ap.getUsersDeleted());
            rt.setSuccess(true);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Reads the LDAP settings. A null value on the result means the read threw.
     */
    public KvmApiLdapInfoGet.ApiReturn ldapInfoGet(KvmApiLdapInfoGet.ApiParam ap) {
        KvmApiLdapInfoGet.ApiReturn rt = new KvmApiLdapInfoGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setLdapInfo(kvmApi.getLDAPInfo(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setLdapInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Writes the LDAP settings. Success is true when setLDAPInfo returns without throwing.
     */
    public KvmApiLdapInfoSet.ApiReturn ldapInfoSet(KvmApiLdapInfoSet.ApiParam ap) {
        KvmApiLdapInfoSet.ApiReturn rt = new KvmApiLdapInfoSet.ApiReturn(ap.getKvmSession());

        try {
            kvmApi.setLDAPInfo(ap.getKvmSession().getKvmHttp(), ap.getLdapInfo());
            rt.setSuccess(true);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * ACL settings map onto KvmApi's IP control calls. Success is the boolean from setIpControl,
     * or false when that call throws.
     */
    public KvmApiAclSettingSet.ApiReturn aclSettingSet(KvmApiAclSettingSet.ApiParam ap) {
        KvmApiAclSettingSet.ApiReturn rt = new KvmApiAclSettingSet.ApiReturn(ap.getKvmSession());

        try {
            rt.setSuccess(kvmApi.setIpControl(ap.getKvmSession().getKvmHttp(), ap.getAclSettingInfo()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Reads the ACL settings through getIpControl. Null means the call threw.
     */
    public KvmApiAclSettingGet.ApiReturn aclSettingGet(KvmApiAclSettingGet.ApiParam ap) {
        KvmApiAclSettingGet.ApiReturn rt = new KvmApiAclSettingGet.ApiReturn(ap.getKvmSession());
        try {
            rt.setAclSettingInfo(kvmApi.getIpControl(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setAclSettingInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }
        return rt;
    }

    /**
     * Reads the virtual media settings. Null means failure.
     */
    public KvmApiVmInfoGet.ApiReturn vmInfoGet(KvmApiVmInfoGet.ApiParam ap) {
        KvmApiVmInfoGet.ApiReturn rt = new KvmApiVmInfoGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setVmInfo(kvmApi.getVmInfo(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setVmInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Writes the virtual media settings. Success is KvmApi's boolean, or false on an exception.
     */
    public KvmApiVmInfoSet.ApiReturn vmInfoSet(KvmApiVmInfoSet.ApiParam ap) {
        KvmApiVmInfoSet.ApiReturn rt = new KvmApiVmInfoSet.ApiReturn(ap.getKvmSession());

        try {
            rt.setSuccess(kvmApi.setVmInfo(ap.getKvmSession().getKvmHttp(), ap.getVmInfo()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Reads the local session settings. The result carries null when the call throws.
     */
    public KvmApiLocalSessionInfoGet.ApiReturn localSessionInfoGet(KvmApiLocalSessionInfoGet.ApiParam ap) {
        KvmApiLocalSessionInfoGet.ApiReturn rt = new KvmApiLocalSessionInfoGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setLocalSessionInfo(kvmApi.getLocalSessionInfo(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setLocalSessionInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Writes the local session settings. Success is KvmApi's boolean, or false on an exception.
     */
    public KvmApiLocalSessionInfoSet.ApiReturn localSessionInfoSet(KvmApiLocalSessionInfoSet.ApiParam ap) {
        KvmApiLocalSessionInfoSet.ApiReturn rt = new KvmApiLocalSessionInfoSet.ApiReturn(ap.getKvmSession());

        try {
            rt.setSuccess(kvmApi.setLocalSessionInfo(ap.getKvmSession().getKvmHttp(), ap.getLocalSessionInfo()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Reads the remote session settings. Null means the call threw.
     */
    public KvmApiRemoteSessionInfoGet.ApiReturn remoteSessionInfoGet(KvmApiRemoteSessionInfoGet.ApiParam ap) {
        KvmApiRemoteSessionInfoGet.ApiReturn rt = new KvmApiRemoteSessionInfoGet.ApiReturn(ap.getKvmSession());
        try {
            rt.setRemoteSessionInfo(kvmApi.getRemoteSessionInfo(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setRemoteSessionInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }
        return rt;
    }

    /**
     * Unlike most setters, this one keeps the response object returned by KvmApi rather than a
     * boolean. A failure therefore shows up as a null response, not as a false flag.
     */
    public KvmApiRemoteSessionInfoSet.ApiReturn remoteSessionInfoSet(KvmApiRemoteSessionInfoSet.ApiParam ap) {
        KvmApiRemoteSessionInfoSet.ApiReturn rt = new KvmApiRemoteSessionInfoSet.ApiReturn(ap.getKvmSession());

        try {
            rt.setRsp(kvmApi.setRemoteSessionInfo(ap.getKvmSession().getKvmHttp(), ap.getRemoteSessionInfo()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setRsp(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }
        return rt;
    }

    /**
     * Reads device information. A null device info on the result is the failure signal.
     */
    public KvmApiDeviceInfoGet.ApiReturn deviceInfoGet(KvmApiDeviceInfoGet.ApiParam ap) {
        KvmApiDeviceInfoGet.ApiReturn rt = new KvmApiDeviceInfoGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setDeviceInfo(kvmApi.getDeviceInfo(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setDeviceInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Writes device information and stores whatever device info KvmApi returns in its place. On
     * failure that field is null, and the values sent on the request are not echoed back.
     */
    public KvmApiDeviceInfoSet.ApiReturn deviceInfoSet(KvmApiDeviceInfoSet.ApiParam ap) {
        KvmApiDeviceInfoSet.ApiReturn rt = new KvmApiDeviceInfoSet.ApiReturn(ap.getKvmSession());

        try {
            rt.setDeviceInfo(kvmApi.setDeviceInfo(ap.getKvmSession().getKvmHttp(), ap.getDeviceInfo()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setDeviceInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Reads the event notification settings. A null value means the call threw.
     */
    public KvmApiEventConfigGet.ApiReturn eventConfigGet(KvmApiEventConfigGet.ApiParam ap) {
        KvmApiEventConfigGet.ApiReturn rt = new KvmApiEventConfigGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setEventSetting(kvmApi.getEventSettingInfo(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setEventSetting(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Writes the event notification settings. Success is KvmApi's boolean, or false on an
     * exception.
     */
    public KvmApiEventConfigSet.ApiReturn eventConfigSet(KvmApiEventConfigSet.ApiParam ap) {
        KvmApiEventConfigSet.ApiReturn rt = new KvmApiEventConfigSet.ApiReturn(ap.getKvmSession());
        try {
            rt.setSuccess(kvmApi.setEventSettingInfo(ap.getKvmSession().getKvmHttp(), ap.getEventSetting()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }
        return rt;
    }

    /**
     * Reads the device's time settings. Null means failure.
     */
    public KvmApiTimeGet.ApiReturn timeGet(KvmApiTimeGet.ApiParam ap) {
        KvmApiTimeGet.ApiReturn rt = new KvmApiTimeGet.ApiReturn(ap.getKvmSession());

        try {
            rt.setTimeInfo(kvmApi.getKvmTimeInfo(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setTimeInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Writes the time settings and keeps KvmApi's response object. A null response marks a failed
     * call.
     */
    public KvmApiTimeSet.ApiReturn timeSet(KvmApiTimeSet.ApiParam ap) {
        KvmApiTimeSet.ApiReturn rt = new KvmApiTimeSet.ApiReturn(ap.getKvmSession());

        try {
            rt.setRsp(kvmApi.setKvmTimeInfo(ap.getKvmSession().getKvmHttp(), ap.getTimeInfo()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setRsp(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Reads the network settings. Null means the call threw.
     */
    public KvmApiNetworkGet.ApiReturn networkGet(KvmApiNetworkGet.ApiParam ap) {
        KvmApiNetworkGet.ApiReturn rt = new KvmApiNetworkGet.ApiReturn(ap.getKvmSession());
        try {
            rt.setNetworkInfo(kvmApi.getNetwork(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setNetworkInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Writes the network settings. Success is KvmApi's boolean, or false on an exception.
     */
    public KvmApiNetworkSet.ApiReturn networkSet(KvmApiNetworkSet.ApiParam ap) {
        KvmApiNetworkSet.ApiReturn rt = new KvmApiNetworkSet.ApiReturn(ap.getKvmSession());

        try {
            rt.setSuccess(kvmApi.setNetwork(ap.getKvmSession().getKvmHttp(), ap.getNetworkInfo()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSuccess(false);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * The port number is given to the result's constructor before the call, so even a failed set,
     * which has a null port info, still records the port it was meant for. The target name and
     * attach info are forwarded together with that port number.
     */
    public KvmApiPortInfoSet.ApiReturn portInfoSet(KvmApiPortInfoSet.ApiParam ap) {
        KvmApiPortInfoSet.ApiReturn rt = new KvmApiPortInfoSet.ApiReturn(ap.getKvmSession(), ap.getPortNum());

        try {
            rt.setPortInfo(kvmApi.setPortInfo(ap.getKvmSession().getKvmHttp(), ap.getPortNum(), ap.getTargetName(), ap.getAttachInfo()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setPortInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Fetches the device's target list. A null response means the call threw.
     */
    public KvmApiTargets.ApiReturn kvmTargets(KvmApiTargets.ApiParam ap) {
        KvmApiTargets.ApiReturn rt = new KvmApiTargets.ApiReturn(ap.getKvmSession());

        try {
            rt.setKvmTargetsRsp(kvmApi.kvmTargets(ap.getKvmSession().getKvmHttp()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setKvmTargetsRsp(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }
        return rt;
    }

    /**
     * Reads the settings for one port. As in the setter, the port number is fixed on the result up
     * front, so a null port info still identifies the port.
     */
    public KvmApiPortInfoGet.ApiReturn portInfoGet(KvmApiPortInfoGet.ApiParam ap) {
        KvmApiPortInfoGet.ApiReturn rt = new KvmApiPortInfoGet.ApiReturn(ap.getKvmSession(), ap.getPortNum());

        try {
            rt.setPortInfo(kvmApi.getPortInfo(ap.getKvmSession().getKvmHttp(), ap.getPortNum()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setPortInfo(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Opens a session on the given port and stores the returned session parameters. Null
     * parameters mean the request failed.
     */
    public KvmApiSession.ApiReturn kvmSession(KvmApiSession.ApiParam ap) {
        KvmApiSession.ApiReturn rt = new KvmApiSession.ApiReturn(ap.getKvmSession());

        try {
            rt.setSessionParam(kvmApi.kvmSession(ap.getKvmSession().getKvmHttp(), ap.getPortNum()));
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            rt.setSessionParam(null);
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, ap.getKvmSession()));
        }

        return rt;
    }

    /**
     * Logs the session out on the device. Success means only that logoutKvm did not throw. The
     * session object itself is neither cleared nor closed here.
     */
    public KvmApiLogout.ApiReturn logoutKvm(KvmApiLogout.ApiParam param) {
        KvmApiLogout.ApiReturn rt = new KvmApiLogout.ApiReturn(param.getKvmSession());

        try {
            kvmApi.logoutKvm(param.getKvmSession().getKvmHttp());
            rt.setSuccess(true);
        } catch (Exception ex) {
            rt.setSuccess(false);
            log.warn(ex.getMessage());
        } finally {
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, param.getKvmSession()));
        }

        return rt;
    }

    /**
     * Creates a new HTTP engine from the KVM's IP and HTTP port, logs in, and only then builds a
     * KvmSession from the container and fills it with the credentials and the values from the
     * login reply. This is the one handler that does not need a session beforehand, and the one
     * whose result has no session on failure.
     */
    public KvmApiLogin.ApiReturn loginKvm(KvmApiLogin.ApiParam param) {
        KvmApiLogin.ApiReturn rt = new KvmApiLogin.ApiReturn();
        try {
            KvmHttpEngine httpEngine = new KvmHttpEngine(param.getKvm().getKvmIp(), param.getKvm().getKvmHttpPort());
            LoginRsp rsp = kvmApi.loginKvm(httpEngine, param.getUserName(), param.getPwd());

            // 会话创建
            KvmSession ks = Context.ioc().getBean(KvmSession.class);
            // The session is initialised with the same engine used for login, before any reply
            // fields are copied onto it.
            ks.init(param.getKvm(), httpEngine);
            // The login name and password are kept on the session as given, alongside the reply
            // fields copied below.
            ks.curLoginUser = param.getUserName();
            ks.curLoginUserPwd = param.getPwd();
            ks.access_priority = rsp.access_priority;
            ks.login_sleep_enable = rsp.login_sleep_enable;
            ks.login_sleep_time = rsp.login_sleep_time;
            ks.login_user_name = rsp.login_user_name;
            ks.magic_num = rsp.magic_num;
            ks.param_chan_num = rsp.param_chan_num;
            ks.param_port_num = rsp.param_port_num;
            ks.port_priority = rsp.port_priority;

            // 保存 魔数
            httpEngine.defaultParams.put("magic_num", ks.magic_num);

            // The success flag and the session are set only after every field copy and the
            // magic-number store have completed. An exception at any earlier point leaves the
            // result with isSuccess false and a null session.
            rt.setIsSuccess(true);
            rt.setKvmSession(ks);
        } catch (Exception ex) {
            rt.setIsSuccess(false);
            // Clears the session explicitly, so a half-filled KvmSession from a failed attempt is
            // never handed to callers.
            rt.setKvmSession(null);
            log.warn(ex.getMessage());
        } finally {
            // Publishes with rt.kvmSession rather than a session from the parameter, because login
            // has no prior session. Listeners therefore receive null here whenever login failed.
            eventProcessor.addEvent(new AbEventKvmApiReturn(rt, rt.kvmSession));
        }

        return rt;
    }
}
