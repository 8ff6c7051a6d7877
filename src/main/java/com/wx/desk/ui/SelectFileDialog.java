/*
 * Puts one JFileChooser in a dialog sized to it by pack(); callers configure the chooser and react
 * to its choices through getFileChooser.
 */
package com.wx.desk.ui;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * 选择文件对话框；调用者在 getFileChooser() 上监听确定与取消。
 */
public class SelectFileDialog extends JDialog {

	private JFileChooser fileChooser = new JFileChooser();

	public SelectFileDialog(Frame parent, boolean modal) {
		super(parent, modal);
		add(fileChooser);
		pack();
	}

	public JFileChooser getFileChooser() {
		return fileChooser;
	}
}
