/*
 * Builds a dialog that shows the current and the target version in two read-only text fields above
 * a confirm and a cancel button. Each constructor calls initComponents to create and lay out the
 * widgets with default texts, then i18n to swap in localized texts and pack again. The class
 * attaches no listeners and fills in no version text: callers take the fields and buttons from the
 * getters, set the versions and add the actions. The window's close control does nothing, so
 * caller code must close the dialog itself.
 */
package com.wx.desk.ui;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class PageKvmSoftUpdate_ConfirmUpgrade extends JDialog {

	private JButton buttonCancelUpgrade;
	private JButton buttonConfirmUpgrade;
	/**
	 * Holds the installed version; nothing in this class sets its text, so callers fill it through
	 * getCurrentVersion.
	 */
	private JTextField currentVersion;
	private JLabel fd_currentVersionNumber;
	private JLabel fd_upgradeVersionNum;
	/**
	 * Holds the version to be installed, which callers fill through getUpgradeVersion.
	 */
	private JTextField upgradeVersion;

	/**
	 * Creates new form PageKvmSoftUpdate_ConfirmUpgrade
	 */
	public PageKvmSoftUpdate_ConfirmUpgrade(Frame parent, boolean modal) {
		// initComponents must run first because i18n calls setText on the components it creates;
		// the other order would throw NullPointerException.
		super(parent,modal);
		initComponents();
		i18n();
	}

	public PageKvmSoftUpdate_ConfirmUpgrade(Dialog parent, boolean modal) {
		super(parent, modal);
		initComponents();
		i18n();
	}
    
	private void i18n(){
    	// The title is set only here; initComponents gives the dialog none.
    	setTitle(I18nKvm.getStr("versionInfo"));
    	
    	fd_currentVersionNumber.setText(I18nKvm.getStr("fd_currentVersionNumber"));
    	fd_upgradeVersionNum.setText(I18nKvm.getStr("fd_upgradeVersionNum"));
    	buttonConfirmUpgrade.setText(I18nKvm.getStr("bt_confirmUpgrade"));
    	buttonCancelUpgrade.setText(I18nKvm.getStr("bt_cancelUpgrade"));
    	// Packs again because the localized texts can differ in width from the defaults, and the
    	// user cannot resize the dialog to fit them.
    	pack();
	}

	
	/**
	 * The getters return the live components, so listeners or texts set through them act on the
	 * shown dialog.
	 */
	public JButton getButtonCancelUpgrade() {
		return buttonCancelUpgrade;
	}

	public JButton getButtonConfirmUpgrade() {
		return buttonConfirmUpgrade;
	}

	public JTextField getCurrentVersion() {
		return currentVersion;
	}

	public JTextField getUpgradeVersion() {
		return upgradeVersion;
	}
	
	

	/**
	 *
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		fd_currentVersionNumber = new javax.swing.JLabel();
		currentVersion = new javax.swing.JTextField();
		fd_upgradeVersionNum = new javax.swing.JLabel();
		upgradeVersion = new javax.swing.JTextField();
		buttonConfirmUpgrade = new javax.swing.JButton();
		buttonCancelUpgrade = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(false);

		fd_currentVersionNumber.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		fd_currentVersionNumber.setText("当前版本号：");

		// Read-only for the user, while setText from code still works.
		currentVersion.setEditable(false);
		currentVersion.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

		fd_upgradeVersionNum.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		fd_upgradeVersionNum.setText("升级版本号：");

		upgradeVersion.setEditable(false);
		upgradeVersion.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

		buttonConfirmUpgrade.setText("确认升级");

		buttonCancelUpgrade.setText("取消升级");

		GroupLayout layout = new GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		// Lays out two columns after a 36 px inset: the labels with the confirm button, then the
		// fields with the cancel button. The non-resizable group stretches each label to the
		// widest member. Worked: taking the 98 px and 167 px preferred widths, the preferred width
		// is 36 + 98 + the related gap + 167 + a 76 px trailing gap.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout
						.createSequentialGroup()
						.addGap(36, 36, 36)
						.addGroup(layout
								.createParallelGroup(
										GroupLayout.Alignment.TRAILING,
										false)
								.addComponent(buttonConfirmUpgrade,
										GroupLayout.DEFAULT_SIZE,
										98, Short.MAX_VALUE)
								.addGroup(layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING,
												false)
										.addComponent(fd_upgradeVersionNum,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(fd_currentVersionNumber,
												GroupLayout.DEFAULT_SIZE,
												98, Short.MAX_VALUE)))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout
								.createParallelGroup(
										GroupLayout.Alignment.LEADING)
								.addGroup(GroupLayout.Alignment.TRAILING,
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING,
												false)
												.addComponent(upgradeVersion,
														GroupLayout.DEFAULT_SIZE,
														167, Short.MAX_VALUE)
												.addComponent(currentVersion))
								.addComponent(buttonCancelUpgrade,
										GroupLayout.Alignment.TRAILING))
						.addContainerGap(76, Short.MAX_VALUE)));
		// From top to bottom: 20 px, the current-version row, an unrelated gap, the target-version
		// row, 18 px, the button row, then at least 45 px; each row aligns on text baselines.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout
						.createSequentialGroup()
						.addGap(20, 20, 20)
						.addGroup(layout
								.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
								.addComponent(fd_currentVersionNumber)
								.addComponent(currentVersion,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout
								.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
								.addComponent(fd_upgradeVersionNum)
								.addComponent(upgradeVersion,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(layout
								.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
								.addComponent(buttonConfirmUpgrade)
								.addComponent(buttonCancelUpgrade))
						.addContainerGap(45, Short.MAX_VALUE)));

		// Sizes the dialog to its preferred layout size. With setResizable(false) this size is
		// final, so i18n packs it again after replacing the texts.
		pack();
	}

}
