/*
 * Checks the device cluster table on the main frame. A device stored with auto-login off is logged
 * into explicitly, and the table is refreshed with auto-expand on so that its four targets show
 * under it. A row is collapsed and expanded, a session is opened on the port that comes up, and
 * the device is entered after a confirmation. The test ends with a width check on the table's
 * direction cells, and cleanUp stops the device and removes both the stored device and the cluster
 * settings file.
 */
package com.wx.desk.ui;

import static com.wx.desk.ui.SwingProbe.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.wx.aap.Launcher;
import com.wx.ablayer.kvmapi.KvmSessionManager;
import com.wx.desk.DeskCenterManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.DeviceUtil;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmCloudConfigDb;
import com.wx.desk.kvm.KvmService;
import com.wx.desk.ui.table.DirLabelCell;
import com.wx.desk.ui.table.OffsetDirLabelCell;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import stubs.KvmDeviceStub;

public class PageKvmCloudTest {

	HttpServer device;
	Kvm kvm;

	@After
	public void cleanUp() {
		device.stop(0);
		KvmService.deleteKvm(kvm);
		new File(DeskCenterManager.kvmCloudConfigDbPath).delete();
	}

	@Test
	public void loggedInDeviceShowsTargetsAndOpensSession() throws Exception {
		Kvm left = KvmService.getKvmDb().findByIp("127.0.0.1"); // left by a killed run
		if (null != left)
			KvmService.deleteKvm(left);
		device = KvmDeviceStub.start(0);
		kvm = new Kvm("127.0.0.1", "" + device.getAddress().getPort());
		kvm.setAutoLoginKvm(false);
		KvmService.addKvm(kvm);
		KvmCloudConfigDb cfg = new KvmCloudConfigDb();
		cfg.setAutoExpand(true);
		// Stored before the refresh, so the table shows the targets expanded without any click.
		DeskCenterManager.storeKvmCloudConfig(cfg);
		Launcher.start();
		KvmMainFrame frame = edt(() -> Context.ioc().getBean(KvmMainFrame.class));
		assertTrue(Context.ioc().getBean(KvmSessionManager.class).loginKvm(kvm, "admin", "12345").isIsSuccess());

		JTable t = edt(() -> {
			// The refresh and the table lookup run in the same edt call, so the table obtained is
			// the one the refresh fills.
			frame.fireRefreshKvmCluster();
			return field(frame.findMainContent(), "cloudTable");
		});
		// the device row, its four targets expanded below it
		until("targets", 10, () -> t.getRowCount() == 5);
		assertEquals("127.0.0.1", edt(() -> t.getValueAt(0, 1)));
		assertEquals("Server-1", edt(() -> t.getValueAt(1, 0)));
		// collapse and expand again
		edt(() -> { click(t, 0, 0, 5); return null; });
		// Clicking the device row's first cell toggles its four target rows, leaving just the
		// device row.
		until("collapsed", 5, () -> t.getRowCount() == 1);
		edt(() -> { click(t, 0, 0, 5); return null; });
		until("expanded", 5, () -> t.getRowCount() == 5);

		// a heartbeat shows port 1 up; its session is opened, and the device reports it connected
		until("port 1 up", 10, () -> I18nKvm.getStr("openTheSession").equals(t.getValueAt(1, 5)));
		SwingUtilities.invokeLater(() -> click(t, 1, 5, 5));
		// Column 3 holds the state text that DeviceUtil.deviceStateMap gives for kvmTarget code
		// "7", compared by value.
		until("port 1 connected", 10, () -> DeviceUtil.deviceStateMap("kvmTarget", "7").equals(t.getValueAt(1, 3)));

		// enter the device after confirming
		SwingUtilities.invokeLater(() -> click(t, 0, 0, 50));
		until("confirm", 5, () -> null != showing(JOptionPane.class));
		edt(() -> { showing(JOptionPane.class).setValue(JOptionPane.OK_OPTION); return null; });
		until("detail", 5, () -> frame.findMainContent() instanceof PageKvmDetail);

		// the direction column of a cell takes the width it is given
		DirLabelCell dir = new DirLabelCell();
		dir.setCellDirWidth(40);
		// setCellDirWidth(40) makes the preferred width 19 more than a default cell's, and the
		// same holds for the offset cell.
		assertEquals(new DirLabelCell().getPreferredSize().width + 19, dir.getPreferredSize().width);
		OffsetDirLabelCell offset = new OffsetDirLabelCell(16);
		offset.setCellDirWidth(40);
		assertEquals(new OffsetDirLabelCell(16).getPreferredSize().width + 19, offset.getPreferredSize().width);
	}
}
