/*
 * Starts the desktop client: applies the UI setup from CUtil, initializes Context, then builds the
 * main frame from the ioc container on the Swing thread at 1024×700. shutdown destroys Context and
 * then ends the JVM.
 */
package com.wx.aap;

import com.wx.desk.ctx.Context;
import com.wx.desk.ui.KvmMainFrame;
import com.wx.util.CUtil;

import java.awt.Dimension;

public class Launcher {

    public static void main(String[] args) {
        CUtil.applyLocalUiSystem();

        start();
    }

    public static void start() {
        Context.init();

        //=======================设置窗口======================================
        CUtil.runOrLaterInSwing(new Runnable() {

            @Override
            public void run() {
                KvmMainFrame mf = Context.ioc().getBean(KvmMainFrame.class);
                mf.init();

                mf.setSize(new Dimension(1024, 700));

                // A null component centers the window on the screen.
                mf.setLocationRelativeTo(null);
                mf.setVisible(true);
            }
        });

    }

    public static void shutdown() {

        Context.destroy();

        System.exit(0);
    }

}
