/*
 * Static helpers for a Swing desktop client: they build unique IDs, expand trees, measure text,
 * load classpath images and apply the system look and feel. Others hand tasks to the event
 * dispatch thread, or wrap sleep, wait and notify. Most failures are logged through the shared
 * log4j logger and swallowed. Callers then get null, or the call simply returns, instead of seeing
 * an exception.
 */
package com.wx.util;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class CUtil {

    public static final Logger log = Logger.getLogger(CUtil.class);

    /**
     * 创建唯一ID码
     */
    public static String getID() {
        String s = UUID.randomUUID().toString();
        // A random UUID string has the form 8-4-4-4-12 hex digits. The five substrings skip the
        // hyphens at indices 8, 13, 18 and 23, which leaves 32 hex characters.
        return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);
    }

    /**
     * 展开所有节点
     */
    public static void expandJTree(JTree tree) {
        // getRowCount is read again on each pass. Rows revealed by expanding row i are reached
        // later in the same loop, so nested nodes open too.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /**
     * 字体的占位大小
     */
    public static Dimension strSize(Font f, String str) {
        // Width comes from the default toolkit's metrics for this font. Height is the font's line
        // height and does not depend on str.
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
        int width = SwingUtilities.computeStringWidth(fm, str);
        int height = fm.getHeight();
        return new Dimension(width, height);
    }

    /************ 多线程操作 ************/

    public static void runOrLaterInSwing(Runnable task) {
        // On the dispatch thread the task runs at once, and any exception is logged rather than
        // thrown. From another thread it is queued, and the caller returns without waiting.
        if (EventQueue.isDispatchThread()) {
            try {
                task.run();
            } catch (Exception ex) {
                log.warn(ex.getMessage(), ex);
            }
        } else {
            EventQueue.invokeLater(task);
        }
    }

    public static void runOrWaitInSwing(Runnable task) {
        // invokeAndWait cannot be called from the dispatch thread itself, so that case runs the
        // task directly. Elsewhere the caller blocks until the task has run.
        if (EventQueue.isDispatchThread()) {
            try {
                task.run();
            } catch (Exception ex) {
                log.warn(ex.getMessage(), ex);
            }
        } else {
            try {
                EventQueue.invokeAndWait(task);
            } catch (Exception ex) {
                // Interruption or an exception thrown by the task ends up here and is logged; an
                // interrupt is kept for the caller.
                if (ex instanceof InterruptedException) Thread.currentThread().interrupt();
                log.warn(ex.getMessage(), ex);
            }
        }
    }
    /************ 多线程操作 ************/

    /************  资源相关 ************/

    public static Image findImage(String path) {
        InputStream in = null;
        try {
            in = CUtil.class.getResourceAsStream(path);
            if (null == in) return null;
            // ImageIO.read also returns null when no registered reader understands the stream's
            // format.
            return ImageIO.read(in);
        } catch (IOException ex) {
            log.warn(ex.getMessage());
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    public static void applyLocalUiSystem() {
        try {
            // Switches to the platform's look and feel. Components that already exist keep their
            // old UI until they are updated, so this belongs before windows are built.
            String curLafs = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(curLafs);
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
    }
    /************  资源相关 ************/

    /************  多线程相关  ************/
    public static void sleep(long t_ms) {
        try {
            Thread.sleep(t_ms);
        } catch (InterruptedException ex) {
            // Restoring the interrupt flag lets callers see the interruption even though the
            // exception is swallowed here.
            Thread.currentThread().interrupt();
            log.warn(ex.getMessage());
        }
    }

    public static void sleep(long t_ms, int t_n) {
        try {
            // t_n is nanoseconds added to t_ms. Thread.sleep rejects values outside 0..999999 with
            // an IllegalArgumentException, and this method does not catch it.
            Thread.sleep(t_ms, t_n);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            log.warn(ex.getMessage());
        }
    }

    public static void wait(Object lock, long t_ms) {
        // wait needs the monitor of lock, so the synchronized block is required. An
        // InterruptedException is only logged, and the method returns as if the wait had ended
        // normally; t_ms of 0 waits without a time limit.
        synchronized (lock) {
            try {
                lock.wait(t_ms);
            } catch (Exception ex) {
                log.warn(ex.getMessage());
            }
        }
    }

    public static void wait(Object lock) {
        synchronized (lock) {
            try {
                lock.wait();
            } catch (Exception ex) {
                log.warn(ex.getMessage());
            }
        }
    }

    public static void notifyAll(Object lock) {
        // notifyAll also needs the monitor. Threads blocked in wait(lock) above wake up and
        // compete for the monitor once this block exits.
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Exception ex) {
                log.warn(ex.getMessage());
            }
        }
    }
    /************  多线程相关  ************/
}
