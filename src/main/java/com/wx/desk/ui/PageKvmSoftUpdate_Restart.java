/*
 * Builds a dialog that tells the user the update is finished and a restart is needed, with a
 * restart and a cancel button. Each constructor creates and packs the widgets in initComponents,
 * then i18n replaces the label and button texts. No listeners are attached here; callers take the
 * buttons from the getters and add the actions. The close control does nothing, so callers must
 * close the dialog.
 */
package com.wx.desk.ui;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class PageKvmSoftUpdate_Restart extends JDialog{
	
	private JButton buttonCancel;
	private JButton buttonRestart;
	private JLabel msg_upgradeFinishedThenReboot;

    /**
     * Creates new form PageKvmSoftUpdate_Restart
     */
    public PageKvmSoftUpdate_Restart(Frame parent, boolean modal) {
    	// i18n depends on the components that initComponents creates, so this order is required.
    	super(parent, modal);
        initComponents();
        i18n();
    }
    
    public PageKvmSoftUpdate_Restart(Dialog parent, boolean modal) {
    	super(parent, modal);
        initComponents();
        i18n();
    }
    
    /**
     * Unlike the confirm dialog, this sets no title and does not pack again, so the window keeps
     * the size computed from the default texts.
     */
    private void i18n(){
    	msg_upgradeFinishedThenReboot.setText(I18nKvm.getStr("msg_upgradeFinishedThenReboot"));
    	
    	buttonRestart.setText(I18nKvm.getStr("bt_restart"));
    	
    	buttonCancel.setText(I18nKvm.getStr("bt_cancel"));
    	
    }
    
    public JButton getButtonCancel() {
		return buttonCancel;
	}

	public JButton getButtonRestart() {
		return buttonRestart;
	}

	/**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        msg_upgradeFinishedThenReboot = new javax.swing.JLabel();
        buttonRestart = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        msg_upgradeFinishedThenReboot.setFont(new Font("微软雅黑", 1, 14)); // NOI18N
        msg_upgradeFinishedThenReboot.setText("软件已经更新完毕，您需要重新启动系统。");

        buttonRestart.setText("重启");

        buttonCancel.setText("取消");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The message sits in a fixed 278 px column after the container gap, and the buttons start
        // 74 px in, 18 px apart. The wider of the two rows, plus at least 20 px, sets the width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(74, 74, 74)
                        .addComponent(buttonRestart)
                        .addGap(18, 18, 18)
                        .addComponent(buttonCancel))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(msg_upgradeFinishedThenReboot, GroupLayout.PREFERRED_SIZE, 278, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        // From top to bottom: 15 px, the message at a fixed 36 px, 18 px, the baseline-aligned
        // buttons, then 37 px.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addComponent(msg_upgradeFinishedThenReboot, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonRestart)
                    .addComponent(buttonCancel))
                .addGap(37, 37, 37))
        );

        pack();
    }

}
