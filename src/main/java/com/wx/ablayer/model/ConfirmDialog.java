/*
 * Holds only the callback type through which a confirm dialog reports the choice.
 */
package com.wx.ablayer.model;

/**
 * 确认对话框：ModalManager.showConfirmDialog 以用户的选择回调。
 */
public class ConfirmDialog {

	public interface ConfirmDialogCallback {
		void confirmCallback(boolean isConfirm);
	}
}
