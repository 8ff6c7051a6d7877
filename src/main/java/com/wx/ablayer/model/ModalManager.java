/*
 * Each public method wraps its Swing work in CUtil.runOrLaterInSwing, and the overloads lead into
 * three builders: the timed message, the confirm dialog and the process dialog. The confirm-first
 * showProcessDialog chains two of them and opens the process dialog only from the confirm
 * callback. Work given to a process dialog leaves the Swing thread through AbWorker.nowService,
 * and the dialog closes however that work ends.
 */
package com.wx.ablayer.model;

import com.wx.ablayer.AbWorker;
import com.wx.desk.ctx.Log;
import com.wx.desk.ui.I18nKvm;
import com.wx.util.CUtil;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 模态对话框管理：提示、确认、进度、内容对话框。
 * Every dialog is opened on the Swing thread: called there, a modal message, confirm or content
 * dialog blocks as usual; called from a worker thread, the call only queues it and returns. The
 * process dialog never blocks its caller.
 */
@Component
public class ModalManager {

	private Logger log = Log.getLogger(getClass());

	/**
	 * 提示信息，3秒后自动关闭
	 */
	public void showMessageDialogTimed(final Window owner, final boolean modal, final String msg) {
		CUtil.runOrLaterInSwing(new Runnable() {
			@Override
			public void run() {
				final JDialog dlg = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE)
						.createDialog(owner, UIManager.getString("OptionPane.messageDialogTitle"));
				// createDialog returns a modal dialog; setting modal to false here lets setVisible
				// return at once.
				dlg.setModal(modal);
				// A one-shot 3000 ms timer, started before setVisible because a modal setVisible
				// blocks until the dialog closes; started afterwards, it would fire only once the
				// user had closed the dialog.
				Timer timer = new Timer(3000, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dlg.dispose();
					}
				});
				timer.setRepeats(false);
				timer.start();
				dlg.setVisible(true);
			}
		});
	}

	/**
	 * 进度对话框：doCallback 在工作线程中执行，返回或抛出异常后关闭对话框
	 */
	public void showProcessDialog(final Window owner, final boolean modal, final String processMsg,
			final ProcessDialog.ProcessCallback callback) {
		CUtil.runOrLaterInSwing(new Runnable() {
			@Override
			public void run() {
				final ProcessDialog pd = ProcessDialog.create(owner, modal);
				pd.setIndeterminate(true);
				pd.setProcessTitleMessage(processMsg);
				// queued before the worker starts, so the dispose below always comes after it
				pd.showProcess();
				// The callback runs on nowService, off the Swing thread, so the Swing thread stays
				// free to paint the dialog and handle its events while the work runs.
				AbWorker.nowService.submit(new Runnable() {
					@Override
					public void run() {
						try {
							callback.doCallback(pd);
						} catch (Throwable ex) {
							log.warn(ex.getMessage(), ex);
						} finally {
							pd.disposeProcess();
						}
					}
				});
			}
		});
	}

	/**
	 * 先确认，确定后再显示进度对话框
	 */
	public void showProcessDialog(final Window owner, final boolean modal, String confirmMsg,
			final String processMsg, final ProcessDialog.ProcessCallback callback) {
		showConfirmDialog(owner, modal, I18nKvm.getStr("xy_pleaseConfirm"), confirmMsg,
				new ConfirmDialog.ConfirmDialogCallback() {
					@Override
					public void confirmCallback(boolean isConfirm) {
						// Cancel, or closing the confirm dialog, ends the chain with nothing run.
						if (isConfirm) {
							showProcessDialog(owner, modal, processMsg, callback);
						}
					}
				});
	}

	public void showProcessConfirmDialog(Window owner, boolean modal, String msg,
			ProcessDialog.ProcessCallback callback) {
		// The same text serves as the confirm message and as the progress title.
		showProcessDialog(owner, modal, msg, msg, callback);
	}

	public void showConfirmDialog(Window owner, boolean modal, ConfirmDialog.ConfirmDialogCallback callback) {
		showConfirmDialog(owner, modal, I18nKvm.getStr("xy_pleaseConfirm"), I18nKvm.getStr("xy_pleaseConfirm"),
				callback);
	}

	/**
	 * 确认对话框：关闭时以是否点了确定回调
	 */
	public void showConfirmDialog(final Window owner, final boolean modal, final String title, final String msg,
			final ConfirmDialog.ConfirmDialogCallback callback) {
		CUtil.runOrLaterInSwing(new Runnable() {
			@Override
			public void run() {
				final JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE,
						JOptionPane.OK_CANCEL_OPTION);
				JDialog dlg = pane.createDialog(owner, title);
				dlg.setModal(modal);
				// Fires when the dialog is hidden after a button press or a close; only an Integer
				// OK_OPTION value gives true, so Cancel or closing from the window frame gives
				// false.
				dlg.addComponentListener(new ComponentAdapter() {
					@Override
					public void componentHidden(ComponentEvent e) {
						((Window) e.getComponent()).dispose();
						callback.confirmCallback(Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()));
					}
				});
				dlg.setVisible(true);
			}
		});
	}

	/**
	 * 在对话框中显示页面
	 */
	public void showContentInDialog(final Window owner, final boolean modal, final DeskPage page) {
		CUtil.runOrLaterInSwing(new Runnable() {
			@Override
			public void run() {
				JDialog dlg = new JDialog(owner);
				dlg.setModal(modal);
				dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				// page must be a JComponent, or the cast throws ClassCastException on the Swing
				// thread.
				dlg.add((JComponent) page, BorderLayout.CENTER);
				// A page implementing ISetContentDialog receives the dialog and sets its title and
				// fixed size; any other page leaves the dialog untitled and packed to its
				// preferred size.
				if (page instanceof ISetContentDialog) {
					ISetContentDialog cd = (ISetContentDialog) page;
					cd.setContentDialog(dlg);
					dlg.setTitle(cd.getTitle());
					dlg.setSize(cd.getContenDialogSize());
				} else {
					dlg.pack();
				}
				// Centred only after sizing, so the final size is used.
				dlg.setLocationRelativeTo(owner);
				dlg.setVisible(true);
			}
		});
	}
}
