/*
 * Drives the device detail page against a device served by KvmDeviceStub on a free port. Each test
 * logs in through KvmSessionManager, mounts the page in KvmMainFrame, then clicks navigation
 * entries, fills fields, saves, and reopens pages to check that the device kept the values.
 * Widgets are reached by their private field names through SwingProbe, and Swing state is read and
 * written inside edt. The helpers open, set, get and click are built to be chained: open waits
 * until the page's save button is enabled, and click waits for the reply dialog and closes it
 * before the next step.
 */
package com.wx.desk.ui;

import static com.wx.desk.ui.SwingProbe.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.wx.aap.Launcher;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.KvmSessionManager;
import com.wx.ablayer.service.AbLayerCallService;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmApiAddUserDo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.*;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.KvmDeviceStub;

/** The device detail pages, entered as PageKvmLogin does and reached through the navigation. */
public class DetailPagesSettingsTest {

	static HttpServer device;
	static Kvm kvm;
	PageKvmDetail detail;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the server take any free port, and Kvm is then given that port as a string.
		device = KvmDeviceStub.start(0);
		kvm = new Kvm("127.0.0.1", "" + device.getAddress().getPort());
		// Started once for the whole class, so every test reuses the same beans and main frame.
		Launcher.start();
	}

	@AfterClass
	public static void stop() {
		device.stop(0);
	}

	@Before
	public void enterAsAdmin() throws Exception {
		// Each test re-enters as admin, so it starts from initPage rather than from whatever page
		// the previous test left open.
		detail = enter("admin", "12345");
	}

	private PageKvmDetail enter(String user, String pwd) throws Exception {
		// The login runs on the test thread; only the page set-up runs inside edt.
		KvmSession ks = Context.ioc().getBean(KvmSessionManager.class).loginKvm(kvm, user, pwd).kvmSession;
		return edt(() -> {
			PageKvmDetail d = Context.ioc().getBean(PageKvmDetail.class);
			// The session is set before initPage, since the navigation row count checked in
			// navigationByAccessLevel differs by the logged-in account.
			d.setKvmSession(ks);
			Context.ioc().getBean(KvmMainFrame.class).applyMainContent(d);
			d.initPage(null, kvm);
			return d;
		});
	}

	private int navRows(PageKvmDetail d) throws Exception {
		return edt(() -> SwingProbe.<JTree>field(d, "navTree").getRowCount());
	}

	private <T> T view() throws Exception {
		// The cast is unchecked and T is chosen by the caller's variable, so a wrong page type
		// fails only where the result is used.
		return edt(() -> (T) SwingProbe.<JScrollPane>field(detail, "centerScrollPane").getViewport().getView());
	}

	/** Shows the page behind the command and waits until its load from the device enables saving. */
	private JPanel open(String command) throws Exception {
		edt(() -> { detail.doClickByCommand(command); return null; });
		// Read after the click, so the view is the page the command just showed.
		JPanel page = view();
		until(command + " loaded", 10, () -> SwingProbe.<JButton>field(page, "saveButton").isEnabled());
		return page;
	}

	/** Types the text, picks the combo index, or selects the button. */
	private void set(JPanel page, String name, Object v) throws Exception {
		edt(() -> {
			Object c = field(page, name);
			// Dispatches on widget type. Text components take a String and combos take an Integer
			// index. Anything else is treated as a button and only ever selected, so v is ignored
			// there and passing false does not clear it.
			if (c instanceof JTextComponent) ((JTextComponent) c).setText((String) v);
			else if (c instanceof JComboBox) ((JComboBox) c).setSelectedIndex((Integer) v);
			else ((AbstractButton) c).setSelected(true);
			return null;
		});
	}

	private Object get(JPanel page, String name) throws Exception {
		return edt(() -> {
			Object c = field(page, name);
			// Returns a String for text components, the selected item for combos and a Boolean for
			// buttons. Combos are therefore set by index but read back by item.
			return c instanceof JTextComponent ? ((JTextComponent) c).getText()
					: c instanceof JComboBox ? ((JComboBox) c).getSelectedItem() : (Object) ((AbstractButton) c).isSelected();
		});
	}

	/** Clicks the button and waits for the page's reply message. */
	private void click(JPanel page, String button, String msgKey) throws Exception {
		edt(() -> { SwingProbe.<JButton>field(page, button).doClick(); return null; });
		// Waits until the showing option pane's message equals the localized text for msgKey, so a
		// different reply message makes the wait time out rather than pass.
		until(msgKey, 10, () -> null != showing(JOptionPane.class) && I18nKvm.getStr(msgKey).equals(showing(JOptionPane.class).getMessage()));
		// The dialog's window is disposed so the next step finds a fresh option pane instead of
		// this one.
		edt(() -> { SwingUtilities.getWindowAncestor(showing(JOptionPane.class)).dispose(); return null; });
	}

	@Test
	public void navigationByAccessLevel() throws Exception {
		// 25 rows is the full navigation seen by the admin account.
		assertEquals(25, navRows(detail));
		KvmSession admin = Context.ioc().getBean(KvmSessionManager.class).findLogindKvmSession("127.0.0.1");
		// a user sees the targets and the password change; a user manager also the accounts
		for (String level : new String[] { "1", "2" }) {
			// kv holds flat name/value pairs for the add-user call; the loop below turns them into
			// the parameter map.
			String[] kv = { "userName", "u" + level, "userPwd", "pw", "userConfirmPwd", "pw", "accessLevel", level,
					"preemptionLevel", "1", "accessPortsRights", "1:2,2:2,3:2,4:2", "portsVmOptRights", "1:1,2:1,3:1,4:1" };
			Map<String, String> u = new HashMap<String, String>();
			for (int i = 0; i < kv.length; i += 2)
				u.put(kv[i], kv[i + 1]);
			assertTrue(Context.ioc().getBean(AbLayerCallService.class).addUserDo(new KvmApiAddUserDo.ApiParam(admin, u)).isSuccess());
			// Level 1 gets 4 navigation rows and level 2 gets 6, against the admin's 25; each new
			// user is entered with its own login.
			assertEquals("1".equals(level) ? 4 : 6, navRows(enter("u" + level, "pw")));
		}
	}

	@Test
	public void targetsRenameAndSessionLaunch() throws Exception {
		JTable t = field(view(), "targetsTable");
		// Waits for all four targets and the device's name in row 1 before clicking that row.
		until("targets", 10, () -> t.getRowCount() == 4 && "Server-2".equals(t.getValueAt(1, 0)));
		// the name cell opens the port's info; the new name is saved and listed on return
		edt(() -> { SwingProbe.click(t, 1, 0, 5); return null; });
		JPanel info = view();
		until("port info", 10, () -> SwingProbe.<JButton>field(info, "buttonSave").isEnabled());
		assertEquals("B2", get(info, "hardVersion"));
		set(info, "portName", "Web-2");
		click(info, "buttonSave", "msg_savePortInfoSuccess");
		edt(() -> { SwingProbe.<JButton>field(info, "buttonGoTargets").doClick(); return null; });
		JTable t2 = field(view(), "targetsTable");
		until("renamed", 10, () -> t2.getRowCount() == 4 && "Web-2".equals(t2.getValueAt(1, 0)));

		// port 1 comes up with the heartbeat; its session parameters reach the viewer's command line
		until("port 1 up", 10, () -> I18nKvm.getStr("openTheSession").equals(t2.getValueAt(0, 4)));
		// System.out is captured because the session launch writes its javaw command line there;
		// the finally restores the original stream even if the wait fails.
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try {
			edt(() -> { SwingProbe.click(t2, 0, 4, 5); return null; });
			// (?s) lets .* span lines, so this matches once a line starting with "javaw " has been
			// completed by a newline.
			until("launch script", 10, () -> seen.toString().matches("(?s).*\njavaw [^\n]*\n.*"));
		} finally {
			System.setOut(out);
		}
		// Keeps only the arguments after the jar path: the -jar and heap options are fixed, \S+ is
		// the jar, and $1 is the rest of that line.
		String cmd = seen.toString().replaceAll("(?s).*\njavaw +-jar -Xms256m -Xmx512m +\\S+ +([^\n]*)\n.*", "$1");
		// cmd is passed as the assertion message, so a failure prints the captured arguments.
		assertTrue(cmd, cmd.matches(".*videoSn=[0-9a-f]+.*") && cmd.contains("portNum=1") && cmd.contains("kvmIp=127.0.0.1"));
	}

	@Test
	public void settingsPagesLoadSaveAndReopen() throws Exception {
		JPanel net = open("network");
		// This is the address the device returns first; the reopen below confirms that the saved
		// address replaced it.
		assertEquals("192.168.0.100", get(net, "ipAddress"));
		set(net, "ipAddress", "10.1.2.3");
		click(net, "saveButton", "msg_saveNetworkParamSuccess");
		assertEquals("10.1.2.3", get(open("network"), "ipAddress"));

		JPanel time = open("time");
		set(time, "timeAreaCombox", 26);
		set(time, "timeUserDefineRadio", true);
		set(time, "yearCombox", 8);
		// Combo indexes 26 and 8 set above read back as the Beijing entry and "2020" asserted
		// below, so changing either combo's item order breaks this check.
		click(time, "saveButton", "msg_saveTimeParamSuccess");
		time = open("time");
		assertEquals("(GMT+08:00) Beijing China", get(time, "timeAreaCombox"));
		assertEquals("2020", get(time, "yearCombox"));
		assertEquals(true, get(time, "timeUserDefineRadio"));

		JPanel info = open("deviceInfo");
		assertEquals("SN20180806001", get(info, "serialNumberText"));
		set(info, "deviceNameText", "Lab");
		click(info, "saveButton", "msg_saveDeviceInfoSuccess");
		assertEquals("Lab", get(open("deviceInfo"), "deviceNameText"));

		JPanel remote = open("aclRemoteSession");
		set(remote, "IsLockToBrowser", true);
		// the device refuses a negative timeout, naming the message to show
		set(remote, "timeOfNoActionTimeOut", "-5");
		click(remote, "saveButton", "msg_mustInputCorrectInactiveTimeout");
		set(remote, "timeOfNoActionTimeOut", "15");
		click(remote, "saveButton", "msg_saveSessionSettingInfoSuccess");
		remote = open("aclRemoteSession");
		assertEquals("15", get(remote, "timeOfNoActionTimeOut"));
		assertEquals(true, get(remote, "IsLockToBrowser"));

		set(open("aclLocalSession"), "alt", true);
		// view() here is the page that open just showed, so click presses that page's own save
		// button.
		click(view(), "saveButton", "msg_operationSuccess");
		assertEquals(true, get(open("aclLocalSession"), "alt"));

		set(open("aclVirtualMidea"), "encryptionOpt_3", true);
		click(view(), "saveButton", "msg_operationSuccess");
		assertEquals(true, get(open("aclVirtualMidea"), "encryptionOpt_3"));

		JPanel acl = open("aclSetting");
		set(acl, "startIpText", "10.0.0.1");
		set(acl, "endIpText", "10.0.0.9");
		set(acl, "ipAclCombox", 1);
		// The typed range is appended as a rule before the save that submits it.
		edt(() -> { SwingProbe.<JButton>field(acl, "aclAppend").doClick(); return null; });
		click(acl, "saveButton", "msg_submitDataSuccess");
		JTable rules = field(open("aclSetting"), "ipAclTable");
		assertEquals("1 10.0.0.9 " + I18nKvm.getStr("refuse"), edt(() -> rules.getRowCount() + " " + rules.getValueAt(0, 2) + " " + rules.getValueAt(0, 3)));

		// event types are a fixed view
		edt(() -> { detail.doClickByCommand("eventType"); return null; });
		JPanel events = view();
		// Opened without open(), which would wait for a save button; 39 is the fixed number of
		// event type rows.
		assertEquals(39, (int) edt(() -> SwingProbe.<JTable>field(events, "eventTable").getRowCount()));
	}
}
