/*
 * Shows in a read-only monospaced text area whatever Context.abLayer().findRuntimeInfo() returns;
 * the constructor only builds the dialog, so showRuntimeInfo must run to fill or refresh the text.
 */
package com.wx.desk.ui;

import com.wx.desk.ctx.Context;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 帮助 > 环境：显示运行时信息。
 */
public class HelpEvnDialog extends JDialog {

	private JTextArea infoArea = new JTextArea();

	public HelpEvnDialog(Frame parent, boolean modal) {
		super(parent, modal);
		setTitle(I18nKvm.getStr("bar_environment"));
		infoArea.setEditable(false);
		infoArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		add(new JScrollPane(infoArea));
		setSize(600, 240);
	}

	public void showRuntimeInfo() {
		infoArea.setText(Context.abLayer().findRuntimeInfo());
	}
}
