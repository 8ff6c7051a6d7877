/*
 * Builds a non-resizable dialog with a title label above a progress bar and a step label below it,
 * created only through create. Showing and disposing are queued on the EventQueue, while the
 * setters change the components directly.
 */
package com.wx.ablayer.model;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * 进度对话框：标题信息、进度条、进度说明。
 */
public class ProcessDialog extends JDialog {

	/**
	 * The work shown by the busy dialog of ModalManager.showProcessDialog; it runs off the Swing
	 * thread.
	 */
	public static abstract class ProcessCallback {
		protected abstract void doCallback(ProcessDialog processDialog);
	}

	/**
	 * A single space rather than empty text keeps each label's row height in pack, so the dialog
	 * does not change height when text arrives.
	 */
	private JLabel titleLabel = new JLabel(" ");
	/**
	 * Values are percents from 0 to 100.
	 */
	private JProgressBar bar = new JProgressBar(0, 100);
	private JLabel walkLabel = new JLabel(" ");

	private ProcessDialog(Window owner, boolean modal) {
		super(owner);
		setModal(modal);
		setResizable(false);
		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		add(titleLabel, BorderLayout.NORTH);
		add(bar, BorderLayout.CENTER);
		add(walkLabel, BorderLayout.SOUTH);
		// The 350 px bar width sets the packed dialog's width, and the 10/15 px border pads it.
		bar.setPreferredSize(new Dimension(350, 22));
		pack();
	}

	public static ProcessDialog create(Window owner, boolean modal) {
		return new ProcessDialog(owner, modal);
	}

	/**
	 * Queued on the Swing thread, so it never blocks the caller; show and dispose keep their order.
	 */
	public void showProcess() {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				setLocationRelativeTo(getOwner());
				setVisible(true);
			}
		});
	}

	public void disposeProcess() {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});
	}

	public void setShowPercent(boolean show) {
		bar.setStringPainted(show);
	}

	public void setIndeterminate(boolean b) {
		bar.setIndeterminate(b);
	}

	public void setProcessTitleMessage(String msg) {
		titleLabel.setText(msg);
	}

	public void setProcessWalkInfo(String info) {
		walkLabel.setText(info);
	}

	public void setProcessValue(int value) {
		bar.setValue(value);
	}
}
