package com.wx.desk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.KvmSessionManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.DeviceCons;
import com.wx.desk.kvm.DeviceUtil;
import com.wx.desk.kvm.IKvmDb;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmService;
import com.wx.desk.kvm.KvmUser;
import com.wx.desk.kvm.KvmUserService;
import com.wx.util.FileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.KvmDeviceStub;

/**
 * The device list in the main frame, and the event config / LDAP detail pages, against the KVM stand-in.
 */
public class PageKvmListTest {

	private static final String IP = "127.0.0.1";
	private static HttpServer stub;
	private static KvmMainFrame mainFrame;
	private static KvmSessionManager sessions;
	private Kvm kvm;

	@BeforeClass
	public static void start() throws Exception {
		stub = KvmDeviceStub.start(0);
		Context.init();
		sessions = Context.ioc().getBean(KvmSessionManager.class);
		edt(() -> {
			mainFrame = Context.ioc().getBean(KvmMainFrame.class);
			mainFrame.init();
		});
	}

	@Before
	public void storeDevice() throws Exception {
		Kvm old = KvmService.getKvmDb().findByIp(IP);
		if (null != old) {
			KvmService.deleteKvm(old);
		}
		kvm = new Kvm(IP, String.valueOf(stub.getAddress().getPort()));
		kvm.setKvmName("stub");
		kvm.setAutoLoginKvm(false);
		KvmService.addKvm(kvm);
		edt(mainFrame::fireDeviceListPage);
	}

	@After
	public void removeDevice() {
		KvmSession ks = sessions.findLogindKvmSession(IP);
		if (null != ks) {
			sessions.logoutKvm(ks);
		}
		KvmService.deleteKvm(kvm);
		KvmUserService.clearByKvmIp(IP);
	}

	@Test
	public void listShowsStoredDevicesAndFollowsTheirState() throws Exception {
		JTable table = find((Container) mainFrame.findMainContent(), JTable.class);
		int row = rowOf(table);
		assertEquals("stub", table.getValueAt(row, 0));
		assertEquals(kvm.getKvmHttpPort(), table.getValueAt(row, 2));
		edt(() -> {
			mainFrame.kvmStateAware(kvm, true);
			assertEquals(DeviceUtil.deviceStateMap(DeviceCons.DeviceTypeKvm, "" + DeviceCons.KVM_ONLINE_STATE_INUSE), table.getValueAt(row, 3));
		});
	}

	@Test
	public void loginReachesTheDetailPageAndLogoutEndsTheSession() throws Exception {
		clickOnList("bt_login");
		PageKvmLogin login = waitForShowing(PageKvmLogin.class);
		edt(() -> {
			find(login, JComboBox.class).setSelectedItem("admin");
			find(login, JPasswordField.class).setText("12345");
			button(login, "bt_login").doClick();
		});
		waitFor(() -> mainFrame.findMainContent() instanceof PageKvmDetail);

		edt(mainFrame::fireDeviceListPage);
		clickOnList("bt_logout");
		waitFor(() -> null == sessions.findLogindKvmSession(IP));
	}

	@Test
	public void deleteRemovesTheDeviceAndItsAccounts() throws Exception {
		KvmUser u = new KvmUser();
		u.setKvmUserId("u1");
		u.setUserName("admin");
		u.setKvmIp(IP);
		KvmUserService.addKvmUser(IP, u);

		JTable table = find((Container) mainFrame.findMainContent(), JTable.class);
		clickOnList("bt_delete");
		JOptionPane confirm = waitForShowing(JOptionPane.class);
		edt(() -> confirm.setValue(JOptionPane.OK_OPTION));

		// checked on the Swing thread, where the confirm callback deletes the device and its accounts in one go
		SwingProbe.until("deleted", 10, () -> null == KvmService.getKvmDb().findByIp(IP));
		assertTrue(KvmUserService.findByKvmIp(IP).isEmpty());
		assertFalse(((IKvmDb) FileUtil.outObject(KvmService.kvmDbPath)).isExistByIp(IP));
		edt(() -> assertEquals(-1, rowOf(table)));
	}

	@Test
	public void eventConfigSaveRoundTrip() throws Exception {
		saveRoundTrip("eventConfig", PageKvm_eventConfig.class, "admin@localhost", "ops@localhost");
	}

	@Test
	public void ldapSaveRoundTrip() throws Exception {
		saveRoundTrip("aclLdap", PageKvm_aclLdap.class, "dc=kvm,dc=local", "dc=example,dc=org");
	}

	/** Opens the page from the detail tree, edits the field holding oldValue, saves, reopens. */
	private void saveRoundTrip(String command, Class<? extends Container> pageClass, String oldValue, String newValue) throws Exception {
		KvmSession ks = sessions.loginKvm(kvm, "admin", "12345").getKvmSession();
		PageKvmDetail detail = Context.ioc().getBean(PageKvmDetail.class);
		detail.setKvmSession(ks);
		edt(() -> {
			detail.initPage(null, kvm);
			detail.doClickByCommand(command);
		});
		waitFor(() -> null != field(find(detail, pageClass), oldValue));
		edt(() -> {
			field(find(detail, pageClass), oldValue).setText(newValue);
			button(find(detail, pageClass), "bt_save").doClick();
		});
		waitForShowing(JOptionPane.class, I18nKvm.getStr("msg_submitDataSuccess"));
		edt(() -> detail.doClickByCommand(command));
		waitFor(() -> null != field(find(detail, pageClass), newValue));
	}

	private void clickOnList(String buttonKey) throws Exception {
		Container page = (Container) mainFrame.findMainContent();
		JTable table = find(page, JTable.class);
		edt(() -> table.setRowSelectionInterval(rowOf(table), rowOf(table)));
		// the dialogs it opens are modal: click from a later event
		SwingUtilities.invokeLater(() -> button(page, buttonKey).doClick());
	}

	private static int rowOf(JTable table) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (IP.equals(table.getValueAt(r, 1))) {
				return r;
			}
		}
		return -1;
	}

	private static JTextField field(Container page, String text) {
		for (JTextField f : descendants(page, JTextField.class)) {
			if (text.equals(f.getText())) {
				return f;
			}
		}
		return null;
	}

	private static AbstractButton button(Container c, String key) {
		for (AbstractButton b : descendants(c, AbstractButton.class)) {
			if (I18nKvm.getStr(key).equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + key);
	}

	private static <T> T find(Container c, Class<T> type) {
		java.util.List<T> all = descendants(c, type);
		return all.isEmpty() ? null : all.get(0);
	}

	private static <T> java.util.List<T> descendants(Container c, Class<T> type) {
		java.util.List<T> all = new java.util.ArrayList<T>();
		if (null == c) {
			return all;
		}
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				all.add(type.cast(k));
			}
			if (k instanceof Container) {
				all.addAll(descendants((Container) k, type));
			}
		}
		return all;
	}

	private static <T> T waitForShowing(Class<T> type) throws Exception {
		return waitForShowing(type, null);
	}

	/** A component of the type in a showing window; a JOptionPane only with the given message. */
	private static <T> T waitForShowing(Class<T> type, String message) throws Exception {
		for (int i = 0; i < 100; i++) {
			// looked up on the Swing thread, after the pane's shown event that resets its value
			T t = SwingProbe.edt(() -> {
				for (Window w : Window.getWindows()) {
					T f = w.isShowing() ? find(w, type) : null;
					if (null != f && (null == message || message.equals(((JOptionPane) f).getMessage()))) {
						return f;
					}
				}
				return null;
			});
			if (null != t) {
				return t;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	private static void waitFor(BooleanSupplier cond) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
