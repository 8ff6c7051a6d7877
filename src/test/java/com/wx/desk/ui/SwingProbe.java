package com.wx.desk.ui;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Test helper: reaches the program's Swing parts the way a user's clicks do. */
public class SwingProbe {

	/** Runs on the Swing thread and hands back the result. */
	public static <T> T edt(Callable<T> task) throws Exception {
		Object[] rt = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				rt[0] = task.call();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		return (T) rt[0];
	}

	/** Polls cond on the Swing thread until true, failing after the given seconds. */
	public static void until(String what, int seconds, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!Boolean.TRUE.equals(edt(cond))) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(100);
		}
	}

	public static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** First component of the type in a showing window, or null. */
	public static <T> T showing(Class<T> type) {
		for (Window w : Window.getWindows())
			if (w.isShowing()) {
				T t = find(w, type);
				if (null != t)
					return t;
			}
		return null;
	}

	public static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = find(k, type);
				if (null != t)
					return t;
			}
		return null;
	}

	/** A mouse click at x pixels into the cell. */
	public static void click(JTable t, int row, int col, int x) {
		java.awt.Rectangle r = t.getCellRect(row, col, false);
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + x, r.y + 5, 1, false));
	}
}
