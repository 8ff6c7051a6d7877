/*
 * Exercises KvmMainFrame's menu items by clicking them through their private JMenuItem fields and
 * answering the dialogs they open. Results are then checked through KvmService, KvmUserService or
 * DeskCenterManager's file. Menu clicks are queued with invokeLater so a modal dialog does not
 * block the test thread. message waits for the option pane, checks its text against I18nKvm,
 * answers OK and waits for the pane to go. The device test and the settings test undo what they
 * store in finally.
 */
package com.wx.desk.ui;

import static com.wx.desk.ui.SwingProbe.*;
import static org.junit.Assert.*;

import com.wx.aap.Launcher;
import com.wx.desk.DeskCenterManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmService;
import com.wx.desk.kvm.KvmUser;
import com.wx.desk.kvm.KvmUserService;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main frame's menu jobs: add a device, cluster config, clear accounts, environment. */
public class KvmMainFrameTest {

	static KvmMainFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		Launcher.start();
		// Fetched once; every test opens its menus on this frame.
		frame = edt(() -> Context.ioc().getBean(KvmMainFrame.class));
	}

	static void menu(String item) throws Exception {
		JMenuItem mi = field(frame, item);
		SwingUtilities.invokeLater(mi::doClick);
	}

	/** Waits for the message dialog, checks its text and closes it. */
	static void message(String key) throws Exception {
		until(key, 5, () -> null != showing(JOptionPane.class));
		JOptionPane pane = edt(() -> showing(JOptionPane.class));
		assertEquals(I18nKvm.getStr(key), pane.getMessage());
		edt(() -> { pane.setValue(JOptionPane.OK_OPTION); return null; });
		// Waits until the pane is gone, so the next attempt's dialog is not mistaken for this one.
		until("closed", 5, () -> null == showing(JOptionPane.class));
	}

	@Test
	public void addDeviceValidatesAndStores() throws Exception {
		menu("addDeviceItem");
		until("add page", 5, () -> null != showing(PageKvmAdd.class));
		PageKvmAdd page = edt(() -> showing(PageKvmAdd.class));
		JButton save = field(page, "saveButton");
		// Each attempt is IP, port and expected reply. An octet over 255 and a port over 65535 are
		// refused before the valid pair is stored.
		String[][] tries = { { "256.1.1.1", "80", "msg_inputValidIp" }, { "127.0.0.2", "65536", "msg_inputValidPort" },
				{ "127.0.0.2", "8080", "msg_operationSuccess" } };
		for (String[] t : tries) {
			edt(() -> {
				((JTextField) field(page, "kvmIpField")).setText(t[0]);
				((JTextField) field(page, "kvmHttpPortField")).setText(t[1]);
				return null;
			});
			SwingUtilities.invokeLater(save::doClick);
			message(t[2]);
		}
		Kvm kvm = KvmService.getKvmDb().findByIp("127.0.0.2");
		try {
			assertEquals("8080", kvm.getKvmHttpPort());
			// The refused address must not have been stored.
			assertNull(KvmService.getKvmDb().findByIp("256.1.1.1"));
			// the add event rebuilds the device list on screen
			until("listed", 5, () -> {
				JTable t = field(frame.findMainContent(), "kvmTable");
				for (int r = 0; r < t.getRowCount(); r++)
					if ("127.0.0.2".equals(t.getValueAt(r, 1)))
						return true;
				return false;
			});
		} finally {
			KvmService.deleteKvm(kvm);
			edt(() -> { SwingUtilities.getWindowAncestor(page).dispose(); return null; });
		}
	}

	@Test
	public void clusterConfigIsPersisted() throws Exception {
		try {
			menu("menuItem_kvmCloudConfig");
			until("config page", 5, () -> null != showing(PageKvmCloudConfig.class));
			edt(() -> {
				PageKvmCloudConfig page = showing(PageKvmCloudConfig.class);
				((JCheckBox) field(page, "checkbox_autoExpan")).setSelected(true);
				((JCheckBox) field(page, "checkbox_hideOfflineTarget")).setSelected(true);
				((JButton) field(page, "buttonConfim")).doClick();
				return null;
			});
			until("closed", 5, () -> null == showing(PageKvmCloudConfig.class));
			menu("menuItem_kvmCloudConfig");
			until("config page again", 5, () -> null != showing(PageKvmCloudConfig.class));
			edt(() -> {
				PageKvmCloudConfig page = showing(PageKvmCloudConfig.class);
				assertTrue(((JCheckBox) field(page, "checkbox_autoExpan")).isSelected());
				assertTrue(((JCheckBox) field(page, "checkbox_hideOfflineTarget")).isSelected());
				SwingUtilities.getWindowAncestor(page).dispose();
				return null;
			});
		} finally {
			// Deletes the stored settings so other tests start from defaults.
			new File(DeskCenterManager.kvmCloudConfigDbPath).delete();
		}
	}

	@Test
	public void clearAccountsAfterConfirm() throws Exception {
		KvmUser u = new KvmUser();
		u.setUserName("u1");
		u.setUserPwd("p1");
		KvmUserService.addKvmUser("127.0.0.2", u);
		menu("clearAccountInfoMenuItem");
		until("confirm", 5, () -> null != showing(JOptionPane.class));
		// Checked while the confirmation is still up, so the account is shown to remain until OK
		// is given.
		assertEquals(1, KvmUserService.findByKvmIp("127.0.0.2").size());
		edt(() -> { showing(JOptionPane.class).setValue(JOptionPane.OK_OPTION); return null; });
		until("cleared", 5, () -> KvmUserService.findByKvmIp("127.0.0.2").isEmpty());
	}

	@Test
	public void environmentShowsRuntimeInfo() throws Exception {
		menu("evnMenuItem");
		until("environment", 5, () -> null != showing(HelpEvnDialog.class));
		edt(() -> {
			HelpEvnDialog d = showing(HelpEvnDialog.class);
			assertTrue(find(d, JTextArea.class).getText().contains("Logined count = 0"));
			d.dispose();
			return null;
		});
	}
}
