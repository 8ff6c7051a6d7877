/*
 * Starts the whole application and, on the Swing thread, fetches the main frame bean. It checks
 * that the frame is visible at 1024x700 with the device list as its content. It also checks that
 * both image lookups return null for a path that does not exist.
 */
package com.wx.aap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wx.desk.ctx.Context;
import com.wx.desk.ui.KvmMainFrame;
import com.wx.desk.ui.PageKvmList;
import com.wx.util.CUtil;

import image.ImageManager;

import java.awt.Dimension;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class LauncherTest {

	@Test
	public void startOpensMainFrameWithDeviceList() throws Exception {
		Launcher.start();
		final KvmMainFrame[] frame = new KvmMainFrame[1];
		// invokeAndWait runs the fetch after any events already queued on the event thread, and
		// the array carries the result out of the lambda.
		SwingUtilities.invokeAndWait(() -> frame[0] = Context.ioc().getBean(KvmMainFrame.class));
		assertTrue(frame[0].isVisible());
		assertEquals(new Dimension(1024, 700), frame[0].getSize());
		assertTrue(frame[0].findMainContent() instanceof PageKvmList);
		// a missing image is null, not an error
		assertNull(CUtil.findImage("/image/missing.png"));
		assertNull(ImageManager.findImage("/image/missing.png"));
	}
}
