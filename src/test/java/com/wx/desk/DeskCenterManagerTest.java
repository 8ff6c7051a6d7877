/*
 * Checks that DeskCenterManager writes the cluster settings and the language choice to files under
 * Context's KVM db directory, reads them back, and falls back to defaults when a file is missing.
 * Context.initKvmDbDir runs before each test to set up the directory, and both files are deleted
 * after each test, so no test sees another's stored choice.
 */
package com.wx.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wx.ablayer.model.I18n;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.ICloudConfig;
import com.wx.desk.kvm.KvmCloudConfigDb;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The settings files live in Context.kvmDbDir, under the working directory (kvmDesk/db).
 */
public class DeskCenterManagerTest {

	@Before
	public void dbDir() {
		Context.initKvmDbDir();
	}

	/** Leaves no stored choice behind for other tests run from the same directory. */
	@After
	public void removeStoredSettings() {
		new File(DeskCenterManager.kvmCloudConfigDbPath).delete();
		new File(DeskCenterManager.i18nConfigDbPath).delete();
	}

	@Test
	public void clusterConfigIsStoredAndLoaded() {
		ICloudConfig cfg = new KvmCloudConfigDb();
		cfg.setHideOfflineTargets(true);
		cfg.setAutoExpand(true);
		DeskCenterManager.storeKvmCloudConfig(cfg);
		ICloudConfig back = DeskCenterManager.loadKvmCloudConfig();
		assertTrue(back.isHideOfflineTargets());
		assertTrue(back.isAutoExpand());
	}

	@Test
	public void missingClusterConfigGivesDefaults() {
		// Deleted here as well as in the @After step, so the test also holds when it runs first in
		// a directory left over by an earlier run.
		new File(DeskCenterManager.kvmCloudConfigDbPath).delete();
		ICloudConfig cfg = DeskCenterManager.loadKvmCloudConfig();
		assertFalse(cfg.isHideOfflineTargets());
		assertFalse(cfg.isAutoExpand());
	}

	@Test
	public void languageChoiceSurvivesRestart() {
		DeskCenterManager.storeI18nConfig(I18n.zhTw);
		assertEquals(I18n.zhTw, DeskCenterManager.loadI18nConfig());
	}

	@Test
	public void missingLanguageFileStoresTheDefault() {
		File f = new File(DeskCenterManager.i18nConfigDbPath);
		f.delete();
		assertEquals(I18n.getLocale(), DeskCenterManager.loadI18nConfig());
		// Loading with no file writes the current locale out, which is why the file exists
		// afterwards.
		assertTrue(f.exists());
	}
}
