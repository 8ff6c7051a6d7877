/*
 * Runs the application against a local device stub that is stored as an auto-login entry. It waits
 * for the session manager to log in and for the list to show the online state. It then opens the
 * detail page, stops the stub, and expects the list to return with the offline state and the
 * session to be gone. Row state is read from the list page's kvmTable field through listState and
 * polled with until. cleanUp stops the stub and deletes the stored device.
 */
package com.wx.ablayer.kvmapi;

import static com.wx.desk.ui.SwingProbe.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.wx.aap.Launcher;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.DeviceUtil;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmService;
import com.wx.desk.ui.KvmMainFrame;
import com.wx.desk.ui.PageKvmDetail;
import com.wx.desk.ui.PageKvmList;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import stubs.KvmDeviceStub;

public class KvmSessionManagerTest {

	HttpServer device;
	Kvm kvm;

	@After
	public void cleanUp() {
		device.stop(0);
		KvmService.deleteKvm(kvm);
	}

	/** State of the device's row in the list on screen, or null when the list is not shown. */
	static Object listState(KvmMainFrame frame) throws Exception {
		// Column 1 is matched against the IP and column 3 is returned as the state; null also
		// covers a list without that row.
		if (!(frame.findMainContent() instanceof PageKvmList))
			return null;
		JTable t = field(frame.findMainContent(), "kvmTable");
		for (int r = 0; r < t.getRowCount(); r++)
			if ("127.0.0.1".equals(t.getValueAt(r, 1)))
				return t.getValueAt(r, 3);
		return null;
	}

	@Test
	public void autoLoginHeartbeatAndOfflineFallback() throws Exception {
		// A stored device with this IP would clash with the one added below, so it is deleted
		// before the stub starts.
		Kvm left = KvmService.getKvmDb().findByIp("127.0.0.1"); // left by a killed run
		if (null != left)
			KvmService.deleteKvm(left);
		device = KvmDeviceStub.start(0);
		// Port 0 lets the stub pick a free port, and the real port is read back from its address.
		kvm = new Kvm("127.0.0.1", "" + device.getAddress().getPort());
		kvm.setKvmUsername("admin");
		kvm.setKvmPwd("12345");
		kvm.setAutoLoginKvm(true);
		KvmService.addKvm(kvm);
		Launcher.start();
		KvmMainFrame frame = edt(() -> Context.ioc().getBean(KvmMainFrame.class));
		KvmSessionManager ksm = Context.ioc().getBean(KvmSessionManager.class);

		until("auto-login", 8, () -> null != ksm.findLogindKvmSession("127.0.0.1"));
		until("online in the list", 8, () -> DeviceUtil.deviceStateMap("kvm", "128").equals(listState(frame)));

		// inside the device, a failed heartbeat falls back to the list with the device offline
		KvmSession ks = ksm.findLogindKvmSession("127.0.0.1");
		// The detail page is built, given the session and made the main content on the Swing
		// thread, because initPage and applyMainContent change components.
		edt(() -> {
			PageKvmDetail page = Context.ioc().getBean(PageKvmDetail.class);
			page.setKvmSession(ks);
			frame.applyMainContent(page);
			page.initPage(null, kvm);
			return null;
		});
		// With the stub stopped, heartbeats can no longer reach the device; up to 15 seconds are
		// allowed for the list to come back showing the offline state.
		device.stop(0);
		until("offline in the list", 15, () -> DeviceUtil.deviceStateMap("kvm", "3505").equals(listState(frame)));
		// The failed session must also be dropped from the manager, not only shown as offline.
		assertNull(ksm.findLogindKvmSession("127.0.0.1"));
	}
}
