/*
 * Puts a JFileChooser switched to save mode in a packed dialog and holds one string for the
 * caller. The dialog never writes that string itself, and fileContent stays null until
 * setFileContent is called.
 */
package com.wx.desk.ui;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * 选择保存路径对话框；保存的内容由调用者放入，在确定时由调用者写出。
 */
public class SelectSaveFilePath extends JDialog {

	private JFileChooser fileChooser = new JFileChooser();
	private String fileContent = null;

	public SelectSaveFilePath(Frame parent, boolean modal) {
		super(parent, modal);
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		add(fileChooser);
		pack();
	}

	public JFileChooser getFileChooser() {
		return fileChooser;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}

	public String getFileContent() {
		return fileContent;
	}
}
