package com.wx.ablayer.model;

import java.awt.Dimension;

import javax.swing.JDialog;

/**
 * A page hosted by ModalManager.showContentInDialog: it names the dialog's size and title, and is
 * handed the dialog.
 */
public interface ISetContentDialog {

	Dimension getContenDialogSize();

	String getTitle();

	void setContentDialog(JDialog dialog);
}
