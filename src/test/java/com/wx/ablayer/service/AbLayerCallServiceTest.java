/*
 * Exercises AbLayerCallService against one local device stub shared by the whole class. The stub
 * and the service bean are set up once, and each test starts from a fresh admin login stored in
 * ks. The tests cover login, heartbeat port states, targets and port info, each settings group's
 * set and get pair, the account lifecycle, log paging, a firmware upgrade through to restart, and
 * factory restore. The stub keeps its state between tests, so a value one test sets can still be
 * there when another runs.
 */
package com.wx.ablayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.wx.ablayer.kvmapi.KvmHeartRsp;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.LogsInfoRsp;
import com.wx.ablayer.kvmapi.UserListRsp;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.KvmDeviceStub;

/**
 * Device jobs through AbLayerCallService, as the pages reach it, against the KVM switch stand-in.
 */
public class AbLayerCallServiceTest {

	private static HttpServer device;
	private static Kvm kvm;
	private static AbLayerCallService call;
	private KvmSession ks;

	@BeforeClass
	public static void startDevice() throws Exception {
		device = KvmDeviceStub.start(0);
		kvm = new Kvm("127.0.0.1", String.valueOf(device.getAddress().getPort()));
		// Context is initialised only when no earlier test in the same JVM has done so, and the
		// existing bean context is reused otherwise.
		if (null == Context.ioc()) {
			Context.init();
		}
		call = Context.ioc().getBean(AbLayerCallService.class);
	}

	@AfterClass
	public static void stopDevice() {
		device.stop(0);
	}

	/**
	 * Runs before every test, so the next test still gets a working session after a test that logs
	 * out or restarts the device.
	 */
	@Before
	public void login() {
		ks = call.loginKvm(new KvmApiLogin.ApiParam(kvm, "admin", "12345")).kvmSession;
	}

	/**
	 * Arguments alternate key and value, so map("a", "1", "b", "2") gives {a=1, b=2}; an odd count
	 * throws ArrayIndexOutOfBoundsException when reading the missing last value.
	 */
	private static Map<String, String> map(String... kvs) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kvs.length; i += 2) {
			m.put(kvs[i], kvs[i + 1]);
		}
		return m;
	}

	/**
	 * Returns the heartbeat response for the current session; the tests poll it to follow port
	 * states and job progress.
	 */
	private KvmHeartRsp heart() {
		return call.kvmHeartBeat(new KvmApiHeart.ApiParam(ks)).getHeartRsp();
	}

	@Test
	public void loginWithGoodAndBadPassword() {
		KvmApiLogin.ApiReturn bad = call.loginKvm(new KvmApiLogin.ApiParam(kvm, "admin", "wrong"));
		assertFalse(bad.isSuccess);
		assertNull(bad.kvmSession);
		// These checks read the admin session from login, not the failed login above.
		assertEquals(3, ks.kvmAccessLevel());
		assertEquals("4", ks.param_port_num);
		assertEquals(1, ks.getPortPriority(4));
	}

	@Test
	public void heartbeatFollowsPortsAndFailsAfterLogout() {
		assertTrue(call.kvmHeartBeat(new KvmApiHeart.ApiParam(ks)).isReqKvmHeartSuccess());
		assertEquals(Arrays.asList("5", "1", "0", "255"), heart().port_stat);
		// a session on port 1 marks it connected; port 3 is down
		assertNotNull(call.kvmSession(new KvmApiSession.ApiParam(ks, "1")).getSessionParam().get("videoSn"));
		assertFalse(call.kvmSession(new KvmApiSession.ApiParam(ks, "3")).isSuccess());
		// Opening a session on port 1 changes its first status entry from 5 to 7.
		assertEquals("7", heart().port_stat.get(0));

		// After logout the same session object is refused, both by heartbeat and by other calls
		// such as networkGet.
		assertTrue(call.logoutKvm(new KvmApiLogout.ApiParam(ks)).isSuccess());
		assertFalse(call.kvmHeartBeat(new KvmApiHeart.ApiParam(ks)).isReqKvmHeartSuccess());
		assertFalse(call.networkGet(new KvmApiNetworkGet.ApiParam(ks)).isSuccess());
	}

	@Test
	public void targetsAndPortInfo() {
		KvmApiTargets.ApiReturn t = call.kvmTargets(new KvmApiTargets.ApiParam(ks));
		assertEquals(Arrays.asList("Server-1", "Server-2", "Server-3", "Server-4"), t.getKvmTargetsRsp().portNames);
		assertEquals("PS2", t.getKvmTargetsRsp().portTypes.get(2));

		// portInfoSet replies with the stored port info, so the new name can be checked from that
		// reply, and the get call confirms the extra text was kept. Port 9 is beyond the 4 ports
		// this login reports and fails.
		assertEquals("Web-2", call.portInfoSet(new KvmApiPortInfoSet.ApiParam(ks, "2", "Web-2", "rack 3")).getPortInfo().get("targetDeviceName"));
		assertEquals("rack 3", call.portInfoGet(new KvmApiPortInfoGet.ApiParam(ks, "2")).getPortInfo().get("additionInfo"));
		assertFalse(call.portInfoGet(new KvmApiPortInfoGet.ApiParam(ks, "9")).isSuccess());
	}

	@Test
	public void settingsGroupsRoundTrip() {
		// Each group's set call takes form keys, and its get call may return the value under
		// another name; here net_addr comes back as ipAddress.
		assertTrue(call.networkSet(new KvmApiNetworkSet.ApiParam(ks, map("net_addr", "10.0.0.9"))).isSuccess());
		assertEquals("10.0.0.9", call.networkGet(new KvmApiNetworkGet.ApiParam(ks)).getNetworkInfo().get("ipAddress"));

		assertTrue(call.timeSet(new KvmApiTimeSet.ApiParam(ks, map("isUserDefinedTime", "true", "timeArea", "3", "timeYear", "8",
				"timeMonth", "1", "timeDay", "2", "timeHour", "3", "timeMinute", "4", "timeSecond", "5"))).isSuccess());
		Map<String, String> time = call.timeGet(new KvmApiTimeGet.ApiParam(ks)).getTimeInfo();
		// The time fields come back under index names: timeArea 3 as timeAreaIndex 3, and timeYear
		// 8 as yearIndex 8.
		assertEquals(Arrays.asList("3", "8", "1", "2"), Arrays.asList(time.get("timeAreaIndex"), time.get("yearIndex"), time.get("monthIndex"), time.get("dayIndex")));
		// 30 February is refused, with the device's reason
		KvmApiTimeSet.ApiReturn feb30 = call.timeSet(new KvmApiTimeSet.ApiParam(ks, map("isUserDefinedTime", "true", "timeYear", "8",
				"timeMonth", "1", "timeDay", "29", "timeHour", "0", "timeMinute", "0", "timeSecond", "0")));
		assertFalse(feb30.isSuccess());
		assertNotNull(feb30.getRsp().failReason);

		// deviceInfoSet replies with the updated info, and Param_Location comes back as
		// deviceName.
		assertEquals("Lab", call.deviceInfoSet(new KvmApiDeviceInfoSet.ApiParam(ks, map("Param_Location", "Lab"))).getDeviceInfo().get("deviceName"));
		assertEquals("Lab", call.deviceInfoGet(new KvmApiDeviceInfoGet.ApiParam(ks)).getDeviceInfo().get("deviceName"));

		assertTrue(call.remoteSessionInfoSet(new KvmApiRemoteSessionInfoSet.ApiParam(ks, map("LockToBrowser", "true", "TimeOfNoActionTimeOut", "15"))).isSuccess());
		assertEquals("true", call.remoteSessionInfoGet(new KvmApiRemoteSessionInfoGet.ApiParam(ks)).getRemoteSessionInfo().get("IsLockToBrowser"));

		assertTrue(call.localSessionInfoSet(new KvmApiLocalSessionInfoSet.ApiParam(ks, map("AltState", "true"))).isSuccess());
		assertEquals("true", call.localSessionInfoGet(new KvmApiLocalSessionInfoGet.ApiParam(ks)).getLocalSessionInfo().get("AltState"));

		assertTrue(call.vmInfoSet(new KvmApiVmInfoSet.ApiParam(ks, map("Encrypt_OptId", "3"))).isSuccess());
		assertEquals("3", call.vmInfoGet(new KvmApiVmInfoGet.ApiParam(ks)).getVmInfo().get("WayOfEncryptionId"));

		assertTrue(call.aclSettingSet(new KvmApiAclSettingSet.ApiParam(ks, map("ipcontrolrights", "1_10.0.0.1_10.0.0.9_0", "ipcontrolEnable", "true"))).isSuccess());
		// The ACL rule text comes back unchanged, under the key name with a capital I.
		assertEquals("1_10.0.0.1_10.0.0.9_0", call.aclSettingGet(new KvmApiAclSettingGet.ApiParam(ks)).getAclSettingInfo().get("Ipcontrolrights"));

		assertTrue(call.ldapInfoSet(new KvmApiLdapInfoSet.ApiParam(ks, map("LdapPort", "636"))).isSuccess());
		assertEquals("636", call.ldapInfoGet(new KvmApiLdapInfoGet.ApiParam(ks)).getLdapInfo().get("LdapPort"));

		assertTrue(call.eventConfigSet(new KvmApiEventConfigSet.ApiParam(ks, map("SyslogServer", "10.0.0.5"))).isSuccess());
		assertEquals("10.0.0.5", call.eventConfigGet(new KvmApiEventConfigGet.ApiParam(ks)).getEventSetting().get("SyslogServer"));
	}

	/**
	 * Returns the first account with exactly this name, or null; it is used after the add and
	 * after the delete.
	 */
	private UserListRsp.User findUser(String name) {
		for (UserListRsp.User u : call.accountListGet(new KvmApiAccountListGet.ApiParam(ks)).getRsp().getUserList()) {
			if (u.getUserName().equals(name)) {
				return u;
			}
		}
		return null;
	}

	@Test
	public void accountAddListEditDelete() {
		Map<String, String> bob = map("userName", "bob", "userPwd", "pw", "userConfirmPwd", "pw", "accessLevel", "1", "preemptionLevel", "2",
				"accessPortsRights", "1:2,2:0,3:0,4:0", "portsVmOptRights", "1:1,2:0,3:0,4:0", "ipcontrolrights", "");
		assertTrue(call.addUserDo(new KvmApiAddUserDo.ApiParam(ks, bob)).isSuccess());
		// Adding the same user a second time fails.
		assertFalse(call.addUserDo(new KvmApiAddUserDo.ApiParam(ks, bob)).isSuccess());
		UserListRsp.User u = findUser("bob");
		assertEquals("1", u.getAccesslevel());

		com.wx.ablayer.kvmapi.KvmApi.UserFullInfo info = call.userFullInfoGet(new KvmApiUserFullInfoGet.ApiParam(ks, u.getUserId(), "bob")).getRsp();
		assertEquals("1:2,2:0,3:0,4:0", info.portsAccessRights_AccessRights);
		// An empty ipcontrolrights on add is reported as "none" in the full info.
		assertEquals("none", info.ipAccessControlList);
		// The fetched record is edited and sent back whole. Logging in as bob with the new
		// password then shows access level 2 and port_priority "1,0,0,0".
		info.accessLevel = "2";
		info.userPwd = info.userConfirmPwd = "pw2";
		assertTrue(call.userFullInfoSet(new KvmApiUserFullInfoSet.ApiParam(ks, info)).isSuccess());
		KvmSession bobSession = call.loginKvm(new KvmApiLogin.ApiParam(kvm, "bob", "pw2")).kvmSession;
		assertEquals(2, bobSession.kvmAccessLevel());
		assertEquals("1,0,0,0", bobSession.port_priority);

		List<UserListRsp.User> del = Collections.singletonList(u);
		assertTrue(call.accountDelete(new KvmApiAccountDelete.ApiParam(ks, del)).isSuccess());
		assertNull(findUser("bob"));
		// Deleting a user that is already gone fails, and its full info can no longer be fetched.
		assertFalse(call.accountDelete(new KvmApiAccountDelete.ApiParam(ks, del)).isSuccess());
		assertFalse(call.userFullInfoGet(new KvmApiUserFullInfoGet.ApiParam(ks, u.getUserId(), "bob")).isSuccess());
	}

	@Test
	public void logsPageOlderTwiceAndSaveWhole() {
		LogsInfoRsp first = call.logsInfoGet(new KvmApiLogsInfoGet.ApiParam(ks)).getLogsInfo();
		LogsInfoRsp older = call.olderLogsInfoGet(new KvmApiOlderLogsInfoGet.ApiParam(ks, first.getStartIndex())).getLogsInfo();
		LogsInfoRsp oldest = call.olderLogsInfoGet(new KvmApiOlderLogsInfoGet.ApiParam(ks, older.getStartIndex())).getLogsInfo();
		// Each older page starts 10 entries further back, giving start indices 0, 10 and 20;
		// asking for newer entries from 20 steps back to 10.
		assertEquals(Arrays.asList("0", "10", "20"), Arrays.asList(first.getStartIndex(), older.getStartIndex(), oldest.getStartIndex()));
		assertEquals(10, oldest.getLogs().size());
		// The pages must differ in their entries, not only in their start index.
		assertNotEquals(older.getLogs().get(0).getLogContent(), oldest.getLogs().get(0).getLogContent());
		assertEquals("10", call.newerLogsInfoGet(new KvmApiNewerLogsInfoGet.ApiParam(ks, oldest.getStartIndex())).getLogsInfo().getStartIndex());

		// logsFileGet returns the whole log as text, which includes the seed entries.
		assertTrue(call.logsFileGet(new KvmApiLogsFileGet.ApiParam(ks)).getLogsInfo().contains("seed entry 1"));

		// a last entry with empty event and text is kept
		Map<String, String> lastEmpty = new HashMap<String, String>();
		// Each field holds one comma-separated value per entry, so index 1 is the second entry,
		// whose event and text are empty.
		lastEmpty.put("logsTime", "t1,t2");
		lastEmpty.put("logsEvent", "Login,");
		lastEmpty.put("logsInfo", "admin,");
		assertEquals("", new LogsInfoRsp(lastEmpty).getLogs().get(1).getLogContent());
	}

	@Test
	public void firmwareUpgradeRunsToRestart() throws Exception {
		// The file name without its extension is reported as the upgrade version, so
		// kernel_2.7.0.image gives kernel_2.7.0.
		File fw = new File(Files.createTempDirectory("fw").toFile(), "kernel_2.7.0.image");
		Files.write(fw.toPath(), new byte[4096]);
		fw.deleteOnExit();
		assertTrue(call.uploadFirmwareUpdateFileDo(new KvmApiUploadFirmwareUpdateFileDo.ApiParam(ks, true, fw.getPath())).isSuccess());
		assertEquals("2", heart().firmwareUpgradeState);
		com.wx.ablayer.kvmapi.KvmApi.UpgradeFirmwareVersion v = call.firmwareVersionGet(new KvmApiFirmwareVersionGet.ApiParam(ks)).getInfo();
		assertEquals("kernel_2.7.0", v.upgradeVersion);
		assertNotEquals(v.upgradeVersion, v.currentVersion);

		assertTrue(call.confirmFirmwareUpdateDo(new KvmApiConfirmFirmwareUpdateDo.ApiParam(ks)).isSuccess());
		List<String> seen = new ArrayList<String>();
		// Polls heartbeats until the state is 5 and records each state:progress pair; the exact
		// list expected below shows the stub moves one step per heartbeat.
		for (KvmHeartRsp h = heart(); !"5".equals(h.firmwareUpgradeState); h = heart()) {
			seen.add(h.firmwareUpgradeState + ":" + h.firmwareUpgradeProcess);
		}
		assertEquals(Arrays.asList("3:25", "3:50", "3:75", "4:0", "4:25", "4:50", "4:75"), seen);

		// the restart ends the session and brings the new kernel up
		assertTrue(call.finishedFirmwareUpgradeConfirmRestartDo(new KvmApiFinishedFirmwareUpgradeConfirmRestartDo.ApiParam(ks)).isSuccess());
		assertFalse(call.kvmHeartBeat(new KvmApiHeart.ApiParam(ks)).isReqKvmHeartSuccess());
		// login() is called directly for a new session, because the one made before this test
		// ended with the restart.
		login();
		assertEquals("0", heart().firmwareUpgradeState);
		assertEquals("kernel_2.7.0", call.softVersionInfoGet(new KvmApiSoftVersionInfoGet.ApiParam(ks)).getSoftVersion().get("Kernel"));
	}

	@Test
	public void factoryRestoreReportsProgressThenResets() {
		// A non-default name is set first, so the reset to "KVM" can be seen afterwards.
		call.deviceInfoSet(new KvmApiDeviceInfoSet.ApiParam(ks, map("Param_Location", "Lab")));
		assertTrue(call.factoryRestore(new KvmApiFactoryRestore.ApiParam(ks, false)).isSuccess());
		List<String> seen = new ArrayList<String>();
		// Records the restore progress until the state returns to 0; the expected sequence is 25,
		// 50, 75.
		for (KvmHeartRsp h = heart(); !"0".equals(h.backfactoryState); h = heart()) {
			seen.add(h.backfactoryProcess);
		}
		assertEquals(Arrays.asList("25", "50", "75"), seen);
		assertEquals("KVM", call.deviceInfoGet(new KvmApiDeviceInfoGet.ApiParam(ks)).getDeviceInfo().get("deviceName"));
	}
}
