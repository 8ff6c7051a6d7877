/*
 * Runs the account, password, log, port module, firmware, factory restore and restart pages of
 * PageKvmDetail against a device served by KvmDeviceStub. Before each test it logs in as admin and
 * places a detail page in the shared main frame. Buttons are pressed with invokeLater so that
 * modal dialogs they open do not block the test thread, which then waits for each dialog through
 * showing and answers it with reply or choose. Long device work is observed by waiting on table
 * contents, labels or dialog visibility rather than on fixed delays.
 */
package com.wx.desk.ui;

import static com.wx.desk.ui.SwingProbe.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.wx.aap.Launcher;
import com.wx.ablayer.AbListener;
import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.evt.EventType;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.KvmSessionManager;
import com.wx.ablayer.model.I18n;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.AbEventKvmApiReturn;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmApiHeart;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.*;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.KvmDeviceStub;

/** A device's account and system pages (jobs 23-31) through PageKvmDetail, against the KVM switch stand-in. */
public class DetailPagesSystemTest {

	static HttpServer device;
	static KvmMainFrame frame;
	PageKvmDetail detail;

	@BeforeClass
	public static void start() throws Exception {
		device = KvmDeviceStub.start(0);
		Launcher.start();
		// Fetched once and reused; login mounts each new detail page into this frame.
		frame = edt(() -> Context.ioc().getBean(KvmMainFrame.class));
	}

	@AfterClass
	public static void stop() {
		device.stop(0);
	}

	/** Logs in as admin and shows the device's detail page in the main frame, where heartbeats reach it. */
	@Before
	public void login() throws Exception {
		Kvm kvm = new Kvm("127.0.0.1", "" + device.getAddress().getPort());
		KvmSession ks = Context.ioc().getBean(KvmSessionManager.class).loginKvm(kvm, "admin", "12345").kvmSession;
		detail = edt(() -> {
			PageKvmDetail d = Context.ioc().getBean(PageKvmDetail.class);
			d.setKvmSession(ks);
			d.initPage(null, kvm);
			frame.applyMainContent(d);
			return d;
		});
	}

	/** Clicks the navigation entry and returns the page it shows. */
	<T> T open(String command) throws Exception {
		return edt(() -> {
			detail.doClickByCommand(command);
			// The cast is unchecked and T comes from the caller's variable, so a mismatch throws
			// ClassCastException at the caller's assignment.
			return (T) center();
		});
	}

	Object center() throws Exception {
		// Not wrapped in edt; callers use it inside edt or inside until conditions.
		return ((JScrollPane) field(detail, "centerScrollPane")).getViewport().getView();
	}

	static void press(Object page, String button) throws Exception {
		// Queued rather than run through edt, so a modal dialog opened by the click does not hold
		// up the caller.
		SwingUtilities.invokeLater(((AbstractButton) field(page, button))::doClick);
	}

	static void type(Object page, String... fieldsAndTexts) throws Exception {
		edt(() -> {
			// Arguments are field/text pairs; an odd count makes the last lookup read past the
			// array.
			for (int i = 0; i < fieldsAndTexts.length; i += 2)
				((JTextField) field(page, fieldsAndTexts[i])).setText(fieldsAndTexts[i + 1]);
			return null;
		});
	}

	/** Waits for the message or question with this key and answers OK. */
	static void reply(String key) throws Exception {
		until(key, 10, () -> null != showing(JOptionPane.class) && I18nKvm.getStr(key).equals(showing(JOptionPane.class).getMessage()));
		// Setting OK_OPTION as the pane's value closes its dialog as pressing OK would, for plain
		// messages and for confirmations.
		edt(() -> { showing(JOptionPane.class).setValue(JOptionPane.OK_OPTION); return null; });
	}

	/** Picks the file in the page's file dialog, as its Open/Save button does. */
	static void choose(Class<? extends JDialog> dialog, File file) throws Exception {
		until("file dialog", 5, () -> null != showing(dialog));
		JFileChooser fc = find(showing(dialog), JFileChooser.class);
		// Queued like press, so whatever the approval triggers next does not block this thread.
		SwingUtilities.invokeLater(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	static int row(JTable t, String name) {
		for (int r = 0; r < t.getRowCount(); r++)
			if (name.equals(t.getValueAt(r, 0)))
				return r;
		// Callers test for a value greater than 0, so a match in row 0 counts as not listed.
		return -1;
	}

	@Test
	public void accountAddListDetailsEditDelete() throws Exception {
		PageKvmAccountAdd add = open("accountAdd");
		JTable ports = field(add, "portsRightTable");
		until("ports", 5, () -> ports.getRowCount() == 4);
		type(add, "userName", "bob", "userPwd", "bobpw", "userConfirmPwd", "bobpw");
		edt(() -> {
			((JComboBox) field(add, "accessLevelCombox")).setSelectedIndex(1);
			((JComboBox) field(add, "batchAccessRight")).setSelectedIndex(2);
			return null;
		});
		press(add, "finishButton");
		reply("msg_addAccountSuccess");

		PageKvmAccountList list = open("accountList");
		JTable t = field(list, "accountTable");
		until("bob listed", 5, () -> row(t, "bob") > 0);
		// Access level combo index 1 is listed as the user manager level.
		assertEquals(I18nKvm.getStr("userManager"), edt(() -> t.getValueAt(row(t, "bob"), 2)));
		// the name opens the details
		edt(() -> { click(t, row(t, "bob"), 0, 40); return null; });
		PageKvmAccountInfo info = edt(() -> (PageKvmAccountInfo) center());
		until("details", 5, () -> ((JButton) field(info, "finishButton")).isEnabled());
		JTable rights = field(info, "portsRightTable");
		assertEquals("bob", edt(() -> ((JTextField) field(info, "userName")).getText()));
		// The last port's right reads "2", set through the batch combo on the add page.
		assertEquals("2", edt(() -> rights.getValueAt(3, 1)));
		// Index 0 changes bob to the level listed as commonUser, which is checked after returning
		// to the list.
		edt(() -> { ((JComboBox) field(info, "accessLevelCombox")).setSelectedIndex(0); return null; });
		press(info, "finishButton");
		reply("msg_updateAccountSuccess");

		// back in the list the edit shows; bob is checked and deleted
		press(info, "buttonCancel");
		until("list again", 5, () -> center() instanceof PageKvmAccountList);
		JTable t2 = field(center(), "accountTable");
		until("edited", 5, () -> row(t2, "bob") > 0 && I18nKvm.getStr("commonUser").equals(t2.getValueAt(row(t2, "bob"), 2)));
		edt(() -> { click(t2, row(t2, "bob"), 0, 5); return null; });
		press(center(), "deleteAccountButton");
		// A single remaining row and no bob means only bob was removed.
		until("deleted", 5, () -> t2.getRowCount() == 1 && row(t2, "bob") < 0);
	}

	@Test
	public void changeLoginPassword() throws Exception {
		PageKvmResetPwd page = open("resetPwd");
		until("loaded", 5, () -> ((JButton) field(page, "saveButton")).isEnabled());
		// Each attempt is old password, new password and expected reply. A wrong old password
		// fails, then the password is changed and changed back, so later logins with 12345 still
		// work.
		String[][] tries = { { "wrong", "abcde", "msg_modifyPwdFailed" }, { "12345", "abcde", "msg_modifyPwdSuccess" },
				{ "abcde", "12345", "msg_modifyPwdSuccess" } };
		for (String[] p : tries) {
			type(page, "oldPwd", p[0], "newPwd", p[1], "confirmPwd", p[1]);
			press(page, "saveButton");
			reply(p[2]);
		}
	}

	@Test
	public void logPagesOlderTwiceNewerAndSavesWholeLog() throws Exception {
		PageKvmLog page = open("log");
		JTable t = field(page, "logsTable");
		until("logs", 5, () -> t.getRowCount() == 10);
		// curStartIndex is compared as a string; the expected 10, 20, 10 show lastPage moving 10
		// entries further and nextPage moving 10 back.
		for (String[] step : new String[][] { { "lastPage", "10" }, { "lastPage", "20" }, { "nextPage", "10" } }) {
			press(page, step[0]);
			until(step[1], 5, () -> step[1].equals(field(page, "curStartIndex")));
		}
		File out = File.createTempFile("kvmLog", ".log");
		out.deleteOnExit();
		press(page, "downLoadLogFile");
		choose(SelectSaveFilePath.class, out);
		reply("msg_saveKvmLogSuccess");
		// The saved file is searched for an entry as written, including its CRLF line ending.
		assertTrue(new String(Files.readAllBytes(out.toPath())).contains("seed entry 1\r\n"));
	}

	@Test
	public void cimListAndPortStates() throws Exception {
		PageKvmCimUpdate page = open("cimUpdate");
		JTable t = field(page, "cimTable");
		until("cims", 5, () -> t.getRowCount() == 4);
		assertEquals("1.3.1", edt(() -> t.getValueAt(0, 3)));
		// the heartbeat brings the port states: port 1 up with VGA, port 4 never merged
		List<?> cims = field(t.getModel(), "data");
		until("states", 10, () -> "5".equals(field(cims.get(0), "cimState")) && "255".equals(field(cims.get(3), "cimState")));
	}

	@Test
	public void firmwareUploadConfirmProgressRestart() throws Exception {
		File fw = new File(Files.createTempDirectory("fw").toFile(), "app_9.9.tgz");
		// The content is 2048 zero bytes; the version shown later, app_9.9, matches the file name
		// without .tgz.
		Files.write(fw.toPath(), new byte[2048]);
		fw.deleteOnExit();
		PageKvmSoftUpdate page = open("softUpdate");
		press(page, "buttonSelectFile");
		choose(SelectFileDialog.class, fw);
		press(page, "buttonUploadFile");
		reply("msg_confirmUploadUpgradeFile");
		// The first reply answers the upload confirmation and the second answers the upload
		// result.
		reply("msg_uploadFileSuccess");
		// the heartbeat offers the version, then reports progress and the end
		PageKvmSoftUpdate_ConfirmUpgrade confirm = field(page, "confirmUpgradeDialog");
		until("offer", 10, confirm::isVisible);
		assertEquals("app_9.9", edt(() -> confirm.getUpgradeVersion().getText()));
		// Queued so that the progress dialog it leads to does not block the test thread.
		SwingUtilities.invokeLater(confirm.getButtonConfirmUpgrade()::doClick);
		until("progress", 10, ((ProcessDialog) field(page, "process"))::isVisible);
		PageKvmSoftUpdate_Restart restart = field(page, "restart");
		until("restart offer", 20, restart::isVisible);
		SwingUtilities.invokeLater(restart.getButtonRestart()::doClick);
		reply("msg_sendRebootReqSuccess");

		// A fresh login and detail page are used to read the version after the reboot request.
		login();
		PageKvmSoftVersion version = open("softVersion");
		until("new version", 5, () -> "app_9.9".equals(((JLabel) field(version, "ramdisk")).getText()));

		// the confirm dialog is sized to its translated texts
		Locale was = I18n.getLocale();
		I18n.setLocale(I18n.en);
		try {
			PageKvmSoftUpdate_ConfirmUpgrade en = edt(() -> new PageKvmSoftUpdate_ConfirmUpgrade(frame, true));
			assertEquals(edt(en::getPreferredSize), edt(en::getSize));
		} finally {
			// The locale is restored in finally, so later tests see the original language.
			I18n.setLocale(was);
		}
	}

	@Test
	public void factoryRestoreShowsProgressTo100() throws Exception {
		PageKvmRecorver page = open("recorver");
		JButton b = field(page, "recoveryButton");
		// pressed just after a heartbeat: one sent before the restore but handled after it would read as finished
		CountDownLatch beat = new CountDownLatch(1);
		AbListener heart = new AbListener() {
			public List<EventType> interestedEventTypes() {
				return Arrays.asList(EventType.KvmApiReturn);
			}

			public void dowithAbEvent(AbEvent evt) {
				if (((AbEventKvmApiReturn) evt).getKvmApiReturn() instanceof KvmApiHeart.ApiReturn)
					beat.countDown();
			}
		};
		Context.abLayer().addAbListener(heart);
		assertTrue(beat.await(10, TimeUnit.SECONDS));
		// Removed at once so the latch listener does not outlive this wait.
		Context.abLayer().deleteAbListener(heart);
		// The empty edt call lets Swing events already queued, such as this heartbeat's handling,
		// run before the press.
		edt(() -> null);
		press(page, "recoveryButton");
		reply("msg_isConfirmRetoreFactoryParam");
		// a heartbeat that lands before the button is disabled is ignored, so the first step shown may be past 25%
		until("progress", 10, () -> Stream.of("25", "50", "75").anyMatch(p -> I18nKvm.getStr("msg_finish_XX", p).equals(b.getText())));
		// I18nKvm.getStr fills the percentage into msg_finish_XX; here it is passed as an int, and
		// above as strings.
		until("100%", 20, () -> I18nKvm.getStr("msg_finish_XX", 100).equals(b.getText()));
		until("ready again", 5, b::isEnabled);
	}

	@Test
	public void restartDevice() throws Exception {
		PageKvmRestartKvm page = open("restartKvm");
		press(page, "restartButton");
		reply("process_sendReboot");
		reply("msg_sendRebootSuccess");
		// The restart button stays disabled once the reboot request has been sent.
		assertFalse(edt(() -> ((JButton) field(page, "restartButton")).isEnabled()));
	}
}
