/*
 * Checks that showProcessDialog runs its callback off the Swing event thread, and that the dialog
 * ends hidden and disposed when the callback throws.
 */
package com.wx.ablayer.model;

import static org.junit.Assert.assertFalse;

import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * Needs a display (Xvfb).
 */
public class ModalManagerTest {

	@Test(timeout = 20000)
	public void processDialogClosesWhenCallbackThrows() throws Exception {
		final AtomicReference<ProcessDialog> shown = new AtomicReference<>();
		// Starts as true, so the first assertion passes only if the callback recorded that it ran
		// off the event thread.
		final AtomicBoolean onEdt = new AtomicBoolean(true);
		new ModalManager().showProcessDialog(null, true, "busy", new ProcessDialog.ProcessCallback() {
			@Override
			protected void doCallback(ProcessDialog processDialog) {
				onEdt.set(EventQueue.isDispatchThread());
				// Waits until the dialog is on screen, so the exception is thrown while it is
				// showing and not before it opens.
				while (!processDialog.isShowing())
					Thread.yield();
				shown.set(processDialog);
				throw new IllegalStateException("device call failed");
			}
		});
		// isDisplayable turns false once the dialog is disposed; if that never happens, the
		// 20-second timeout ends the test.
		while (null == shown.get() || shown.get().isDisplayable())
			Thread.sleep(50);
		assertFalse(onEdt.get());
		assertFalse(shown.get().isVisible());
	}
}
