/*
 * Builds a Swing form for entering a new KVM device: name, IP address, HTTP port, a free-text
 * note, and optional auto-login credentials. The constructor lays out the widgets with Chinese
 * default texts and then replaces the captions with localized strings. The hosting dialog passes
 * itself in through setContentDialog, and every message the form shows is parented to that dialog.
 * On save, the field values are copied into a Kvm and the IP and port are checked with BUtil. The
 * record is then passed to KvmService.addKvm, an AbEventAddKvm carrying the outcome is posted to
 * the event layer, and a timed message reports the result.
 */
package com.wx.desk.ui;

import com.wx.ablayer.model.DeskPage;
import com.wx.ablayer.model.ISetContentDialog;
import com.wx.ablayer.model.ModalManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.AbEventAddKvm;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmService;
import com.wx.util.BUtil;
import com.wx.util.HttpResponse;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Resource;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes the Spring container create a new panel for each lookup, so each opened
 * form starts with empty fields and the default port of 80.
 */
@Component()
@Scope("prototype")
public class PageKvmAdd extends javax.swing.JPanel implements DeskPage, ISetContentDialog{

	/**
	 * The logger is used only when the save call throws.
	 */
	private Logger log = Log.getLogger(this.getClass());

	@Resource
	private KvmMainFrame mainFrame = null;

	/**
	 * Spring sets this field after the constructor has run, so it is null during initComponents
	 * and i18n. Only the event handlers, which run after injection, may use it.
	 */
	@Resource
	private ModalManager modalManager = null;

	/**
	 * initComponents must run before i18n, because i18n calls setText on labels and buttons that
	 * initComponents creates; the reverse order would throw a NullPointerException.
	 */
	public PageKvmAdd() {
		this.initComponents();
		this.i18n();
	}

	/**
	 * Does nothing: the form needs neither the response nor the event object, and it keeps the
	 * defaults set in initComponents.
	 */
	@Override
	public void initPage(HttpResponse rsp, Object evn) {

	}

	/**
	 * Replaces the hard-coded Chinese captions with strings looked up by key in I18nKvm. It
	 * changes only labels, the checkbox and the button, so field contents such as the default port
	 * stay as they are.
	 */
	private void i18n() {
		this.fd_kvmDeviceName.setText(I18nKvm.getStr("fd_kvmDeviceName"));
		this.fd_kvmIp.setText(I18nKvm.getStr("fd_kvmIp"));
		this.fd_kvmHttpPort.setText(I18nKvm.getStr("fd_kvmHttpPort"));
		this.fd_note1.setText(I18nKvm.getStr("fd_note1"));
		this.saveButton.setText(I18nKvm.getStr("bt_save"));
		this.labelAutoLoginSetting.setText(I18nKvm.getStr("xy_autoLoginSetting"));
		this.autoLoginEnable.setText(I18nKvm.getStr("xy_autoLoginEnable"));
		this.label_autoUsername.setText(I18nKvm.getStr("xym_userName"));
		this.label_autoPwd.setText(I18nKvm.getStr("xym_pwd"));
	}

	/**
	 * The panel's preferred size is fixed at 628x434 in initComponents, so this returns 634x454: 6
	 * pixels wider and 20 pixels taller than the panel, leaving room around the content inside the
	 * dialog.
	 */
	@Override
	public Dimension getContenDialogSize() {
		Dimension sz = this.getPreferredSize();
		return new Dimension(sz.width + 6, sz.height + 20);
	}

	/**
	 * Returns the localized dialog title, looked up by key in I18nKvm.
	 */
	@Override
	public String getTitle() {
		return I18nKvm.getStr("bar_addDevice");
	}

	/**
	 * The host dialog, which is the parent of every message shown from saveButtonActionPerformed;
	 * it stays null until setContentDialog is called.
	 */
	private JDialog contentDialog = null;

	@Override
	public void setContentDialog(JDialog dlg) {
		contentDialog = dlg;
	}

    /**
     * Creates every widget, gives each a font and a default text, and attaches listeners to the
     * save button and the checkbox. It builds two GroupLayouts: one for the auto-login panel
     * jPanel2, and one for the whole form that contains jPanel2 as a single component.
     */
    private void initComponents() {

        fd_kvmDeviceName = new JLabel();
        kvmNameField = new JTextField();
        fd_kvmIp = new JLabel();
        kvmIpField = new JTextField();
        fd_kvmHttpPort = new JLabel();
        kvmHttpPortField = new JTextField();
        fd_note1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        note1Field = new JTextArea();
        saveButton = new JButton();
        jPanel2 = new JPanel();
        labelAutoLoginSetting = new JLabel();
        autoLoginEnable = new JCheckBox();
        label_autoUsername = new JLabel();
        autoUserName = new JTextField();
        label_autoPwd = new JLabel();
        autoPwd = new JPasswordField();

        // A fixed preferred size overrides the size the layout would compute; getContenDialogSize
        // reads this value.
        this.setPreferredSize(new Dimension(628, 434));

        fd_kvmDeviceName.setFont(new Font("微软雅黑", Font.PLAIN, 13)); // NOI18N
        fd_kvmDeviceName.setText("KVM装置名称：");

        kvmNameField.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        fd_kvmIp.setFont(new Font("微软雅黑", Font.PLAIN, 13)); // NOI18N
        fd_kvmIp.setText("KVM IP地址：");

        kvmIpField.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        fd_kvmHttpPort.setFont(new Font("微软雅黑", Font.PLAIN, 13)); // NOI18N
        fd_kvmHttpPort.setText("KVM HTTP端口：");

        kvmHttpPortField.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        // The port is the only field that starts with a value, so the user can save without typing
        // a port.
        kvmHttpPortField.setText("80");
        fd_note1.setFont(new Font("微软雅黑", Font.PLAIN, 13)); // NOI18N
        fd_note1.setText("备注1：");

        note1Field.setColumns(20);
        note1Field.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        note1Field.setRows(5);
        jScrollPane1.setViewportView(note1Field);

        saveButton.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        saveButton.setText("保存");
        // Clicks are delegated to a private method so that the save logic stays out of the layout
        // code.
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        labelAutoLoginSetting.setFont(new Font("微软雅黑", Font.BOLD, 13)); // NOI18N
        labelAutoLoginSetting.setText("自动登录设置");

        autoLoginEnable.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        autoLoginEnable.setText("自动登录使能");
        // Each click on the checkbox runs autoLoginEnableActionPerformed, which enables or
        // disables the credential fields.
        autoLoginEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoLoginEnableActionPerformed(evt);
            }
        });

        label_autoUsername.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        label_autoUsername.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        label_autoUsername.setText("用户名：");

        autoUserName.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        label_autoPwd.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        label_autoPwd.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        label_autoPwd.setText("密码：");

        autoPwd.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        // The auto-login panel has a full-width header row and one baseline-aligned row below it.
        // In that row the checkbox is followed by an 18 px gap, the username label (76 px), the
        // username field (122 px preferred, able to stretch), the password label (68 px) and the
        // password field (fixed at 116 px).
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(labelAutoLoginSetting, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(autoLoginEnable)
                        .addGap(18, 18, 18)
                        .addComponent(label_autoUsername, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(autoUserName, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(label_autoPwd, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(autoPwd, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(labelAutoLoginSetting, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(autoLoginEnable)
                    .addComponent(label_autoUsername)
                    .addComponent(autoUserName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(label_autoPwd)
                    .addComponent(autoPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(26, Short.MAX_VALUE))
        );

        // Outer layout: everything starts 36 px from the left edge. The labels share one column
        // that is not resizable (the false argument), so it takes the widest label's width. The
        // four inputs all take a fixed 412 px, and the save button and jPanel2 sit under the same
        // left edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(36, 36, 36)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(fd_note1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fd_kvmHttpPort, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                            .addComponent(fd_kvmIp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fd_kvmDeviceName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(kvmHttpPortField, GroupLayout.PREFERRED_SIZE, 412, GroupLayout.PREFERRED_SIZE)
                            .addComponent(kvmIpField, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 412, GroupLayout.PREFERRED_SIZE)
                            .addComponent(kvmNameField, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 412, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jScrollPane1, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 412, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        // The rows run from top to bottom with gaps of 26, 18, 18 and 33 px. Each label and its
        // field are baseline-aligned, except the note row, which is top-aligned because the note
        // is a 71 px tall scroll area. jPanel2 and the save button follow below.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_kvmDeviceName)
                    .addComponent(kvmNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_kvmIp)
                    .addComponent(kvmIpField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_kvmHttpPort)
                    .addComponent(kvmHttpPortField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(33, 33, 33)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(fd_note1)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(saveButton)
                .addContainerGap(68, Short.MAX_VALUE))
        );
    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        Kvm kvm = new Kvm();
		kvm.setKvmName(this.kvmNameField.getText().trim());
		kvm.setKvmIp(this.kvmIpField.getText().trim());
		kvm.setKvmHttpPort(this.kvmHttpPortField.getText().trim());
		kvm.setNote1(note1Field.getText().trim());

		// The username and password are read whether or not auto-login is selected, so the Kvm can
		// carry credentials even when the flag is false.
		kvm.setAutoLoginKvm(autoLoginEnable.isSelected());
		kvm.setKvmUsername(autoUserName.getText().trim());
		// getPassword returns a char array, which is turned into a String here. Unlike the other
		// fields, the password is not trimmed, so leading and trailing spaces are kept.
		kvm.setKvmPwd(new String(autoPwd.getPassword()));

		// The IP is checked before the port. The first check that fails shows its message and
		// returns, so KvmService is never called and no event is posted for input that fails
		// validation.
		if (!BUtil.isValidIp(kvm.getKvmIp())) {
			modalManager.showMessageDialogTimed(contentDialog, true, I18nKvm.getStr("msg_inputValidIp"));
			return;
		}
		if (!BUtil.isValidPort(kvm.getKvmHttpPort())) {
			modalManager.showMessageDialogTimed(contentDialog, true, I18nKvm.getStr("msg_inputValidPort"));
			return;
		}

		try {
			// addKvm's result is treated as a count: any value above zero means success. For
			// example, 1 gives the success message, while 0 or a negative value gives the failure
			// message.
			int rt = KvmService.addKvm(kvm);
			// The event is posted for both outcomes, carrying the success flag and the Kvm, and it
			// is posted before the message dialog is shown.
			Context.abLayer().addAbEvent(new AbEventAddKvm(rt > 0, kvm));
			if (rt > 0)
				modalManager.showMessageDialogTimed(contentDialog, true, I18nKvm.getStr("msg_operationSuccess"));
			else
				modalManager.showMessageDialogTimed(contentDialog, true, I18nKvm.getStr("msg_operationFailed"));
		} catch (Exception ex) {
			// No event is posted; the failure is logged and shown.
			log.warn(ex.getMessage(), ex);
			modalManager.showMessageDialogTimed(contentDialog, true, I18nKvm.getStr("msg_operationFailed"));
		}
    }

    /**
     * The credential fields follow the checkbox state only when the checkbox fires an action
     * event, as it does on a user click. Calling setSelected in code would not run this.
     */
    private void autoLoginEnableActionPerformed(ActionEvent evt) {
    	autoUserName.setEnabled(autoLoginEnable.isSelected());
    	autoPwd.setEnabled(autoLoginEnable.isSelected());
    }


    // Variables declaration - do not modify
    private JCheckBox autoLoginEnable;
    private JPasswordField autoPwd;
    private JTextField autoUserName;
    private JLabel fd_kvmDeviceName;
    private JLabel fd_kvmHttpPort;
    private JLabel fd_kvmIp;
    private JLabel fd_note1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    /**
     * The port is kept as text and passed as a string to Kvm and to BUtil.isValidPort, so no
     * number parsing happens in this class.
     */
    private JTextField kvmHttpPortField;
    private JTextField kvmIpField;
    private JTextField kvmNameField;
    private JLabel labelAutoLoginSetting;
    private JLabel label_autoPwd;
    private JLabel label_autoUsername;
    private JTextArea note1Field;
    private JButton saveButton;
    // End of variables declaration
}
