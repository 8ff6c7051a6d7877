/*
 * Shows and edits the virtual media settings of one KVM session in a Swing panel: an enable
 * checkbox, an access-mode combo box with three choices and four encryption radio buttons.
 * initPage disables the save button and fills encryptionMap. It then fetches the settings through
 * KvmApiVmInfoGet inside a process dialog and, on success, copies them into the controls and
 * enables saving. The save button reads the controls back into a string map and submits it through
 * KvmApiVmInfoSet, then shows a timed success or failure message. setKvmSession has to be called
 * before initPage or a save, because both API calls pass the stored session. Spring injects
 * modalManager and mainFrame, and prototype scope gives each lookup its own panel.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiVmInfoGet;
import com.wx.desk.kvm.KvmApiVmInfoSet;
import com.wx.util.BUtil;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;
import com.wx.util.UiUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 虚拟媒体
 */
@Component("PageKvm_aclVirtualMidea")
@Scope("prototype")
public class PageKvmAclVirtualMidea extends JPanel implements DeskDPage {

	private Logger log = Log.getLogger(getClass());

	/**
	 * Stays null until setKvmSession runs, and is passed unchanged to both the get and the set API
	 * calls.
	 */
	private KvmSession kvmSession = null;

	@Override
	public void setKvmSession(KvmSession kvmSession) {
		this.kvmSession = kvmSession;
	}

	/**
	 * Spring fills these fields after the constructor has run, so they are still null inside it
	 * and may only be used from initPage or a save.
	 */
	@Resource
	private ModalManager modalManager = null;

	@Resource
	private KvmMainFrame mainFrame = null;

	/**
	 * initComponents must come before i18n, because i18n sets text on labels and buttons that only
	 * exist once initComponents has created them.
	 */
	public PageKvmAclVirtualMidea() {
		initComponents();
		i18n();
	}

	/**
	 * Links the server's encryption ids "1" to "4" to the radio buttons. Loading looks up id to
	 * button and saving looks up button to id. The map stays empty until initPage fills it.
	 */
	private Map<String, JRadioButton> encryptionMap = new HashMap<>();

	/**
	 * Replaces the fixed Chinese texts that initComponents set with localized strings. The
	 * encryption labels and combo items are not touched here.
	 */
	private void i18n() {
		// 控件的国际化
		fd_sessionSetting.setText(I18nKvm.getStr("fd_sessionSetting"));
		stateLockToKvmSession.setText(I18nKvm.getStr("fd_enableVirtualMedia"));
		fd_accessMode.setText(I18nKvm.getStr("fd_accessMode"));
		fd_encryptionMethod.setText(I18nKvm.getStr("fd_encryptionMethod"));
		saveButton.setText(I18nKvm.getStr("bt_confirm"));
	}

	@Override
	public void initPage(HttpResponse rsp, Object evn) {
		// Saving stays disabled until the loaded values are in the controls; if the load fails,
		// the button is never enabled.
		saveButton.setEnabled(false);
		// Repeated initPage calls overwrite the same four keys, so the map never holds more than
		// four entries.
		encryptionMap.put("1", encryptionOpt_1);
		encryptionMap.put("2", encryptionOpt_2);
		encryptionMap.put("3", encryptionOpt_3);
		encryptionMap.put("4", encryptionOpt_4);
		// 读取数据，初始化页面
		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_requestData"), new ProcessDialog.ProcessCallback() {
			@Override
			protected void doCallback(ProcessDialog processDialog) {
				// Calls the layer directly and branches only on isSuccess. The returned map is
				// used only on the success path.
				KvmApiVmInfoGet.ApiReturn get = Context.abLayer().layerCallDirectly(new KvmApiVmInfoGet.ApiParam(kvmSession));
				if (get.isSuccess()) {

					// Declared final so the Runnable below can capture it.
					final Map<String, String> rtMap = get.getVmInfo();
					CUtil.runOrLaterInSwing(new Runnable() {
						@Override
						public void run() {
							// Boolean.valueOf is true only for "true" in any letter case, so a
							// missing key leaves the box unchecked. AcessMode_Index becomes the
							// combo index (for example "1" selects read-only). WayOfEncryptionId
							// picks a button through encryptionMap (for example "3" selects AES).
							stateLockToKvmSession.setSelected(Boolean.valueOf(rtMap.get("StateLockToKvmSession")));
							// acessMode
							acessMode.setSelectedIndex(Integer.valueOf(rtMap.get("AcessMode_Index")));
							// 加密方式的配置设置
							encryptionGroup.setSelected(encryptionMap.get(rtMap.get("WayOfEncryptionId")).getModel(), true);
							// Runs last in the Runnable, after all three controls are set, so the
							// user can only submit values that came from the server.
							saveButton.setEnabled(true);
						}
					});
				} else {
					// Failure only shows a timed message; the controls keep their defaults and
					// save stays disabled.
					modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_requestDataFailed"));
				}
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initComponents() {

		encryptionGroup = new ButtonGroup();
		fd_sessionSetting = new JLabel();
		stateLockToKvmSession = new JCheckBox();
		fd_accessMode = new JLabel();
		acessMode = new JComboBox();
		fd_encryptionMethod = new JLabel();
		encryptionOpt_1 = new JRadioButton();
		encryptionOpt_2 = new JRadioButton();
		encryptionOpt_3 = new JRadioButton();
		encryptionOpt_4 = new JRadioButton();
		saveButton = new JButton();

		// Font style 1 is Font.BOLD and 0 is Font.PLAIN: headings use bold 14-point, controls
		// plain 12-point.
		fd_sessionSetting.setFont(new Font("微软雅黑", 1, 14)); // NOI18N
		fd_sessionSetting.setText("会话设置");

		stateLockToKvmSession.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		stateLockToKvmSession.setText("开启虚拟媒体功能");

		fd_accessMode.setFont(new Font("微软雅黑", 1, 14)); // NOI18N
		fd_accessMode.setText("访问模式");

		acessMode.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		// The item order sets the index that is loaded and saved as AcessMode_Index: 0 refuse, 1
		// read-only, 2 read/write.
		acessMode.setModel(
				new DefaultComboBoxModel(new String[] { I18nKvm.getStr("refuse"), I18nKvm.getStr("read-only"), I18nKvm.getStr("readOrWrite") }));

		fd_encryptionMethod.setFont(new Font("微软雅黑", 1, 14)); // NOI18N
		fd_encryptionMethod.setText("加密方式");

		// The ButtonGroup allows only one selected option at a time. The creation order DES, 3DES,
		// AES, NONE matches the encryptionMap keys "1" to "4" filled in initPage.
		encryptionGroup.add(encryptionOpt_1);
		encryptionOpt_1.setText("DES");

		encryptionGroup.add(encryptionOpt_2);
		encryptionOpt_2.setText("3DES");

		encryptionGroup.add(encryptionOpt_3);
		encryptionOpt_3.setText("AES");

		encryptionGroup.add(encryptionOpt_4);
		encryptionOpt_4.setText("NONE");

		saveButton.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		saveButton.setText("确定");
		// Forwards the click to saveButtonActionPerformed, which does the actual submit.
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});

		// Horizontally, the headings stack at the left edge, while the combo box and the first
		// radio button are indented by 41 pixels. A fixed 385-pixel gap follows on the right, and
		// the checkbox row is indented 45 pixels.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout.createSequentialGroup().addGap(41, 41, 41).addComponent(acessMode, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
												.addGroup(layout.createSequentialGroup()
														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
																.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap().addComponent(saveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
																.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addGap(41, 41, 41).addComponent(encryptionOpt_1)))
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(encryptionOpt_2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(encryptionOpt_3)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(encryptionOpt_4))).addGap(0, 0, Short.MAX_VALUE))
										.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addContainerGap()
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(fd_accessMode, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(fd_encryptionMethod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(fd_sessionSetting, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
								.addGap(385, 385, 385))
				.addGroup(layout.createSequentialGroup().addGap(45, 45, 45)
						.addComponent(stateLockToKvmSession, GroupLayout.PREFERRED_SIZE, 325, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically, the order runs session heading, checkbox, access heading, combo box,
		// encryption heading, then the four radios on one baseline, followed by 18 pixels and the
		// save button. A trailing gap of at least 252 pixels takes up any extra height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(22, 22, 22).addComponent(fd_sessionSetting).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(stateLockToKvmSession).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(fd_accessMode).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(acessMode, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(fd_encryptionMethod).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(encryptionOpt_1).addComponent(encryptionOpt_2)
				.addComponent(encryptionOpt_3).addComponent(encryptionOpt_4)).addGap(18, 18, 18).addComponent(saveButton).addContainerGap(252, Short.MAX_VALUE)));
	}

	/**
	 * Takes a snapshot of the controls when clicked, then submits it inside a process dialog. The
	 * encryption id is sent under Encrypt_OptId, while loading reads it from WayOfEncryptionId.
	 */
	private void saveButtonActionPerformed(ActionEvent evt) {
		// Filled before the dialog opens and captured by the callback, so changes made during the
		// submit are not sent.
		final Map<String, String> p = new HashMap<>();
		// Sent as the text "true" or "false", which Boolean.valueOf on the load side reads back.
		p.put("StateLockToKvmSession", String.valueOf(stateLockToKvmSession.isSelected()));
		// The selected button is turned back into its encryptionMap key ("1".."4") for sending.
		p.put("Encrypt_OptId", (String) BUtil.getMapKey(UiUtil.getSelectedButton(encryptionGroup), encryptionMap));
		// For example, read-only is sent as "1".
		p.put("AcessMode_Index", String.valueOf(acessMode.getSelectedIndex()));
		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_submitData"), new ProcessDialog.ProcessCallback() {
			@Override
			protected void doCallback(ProcessDialog processDialog) {
				// Only success or failure is reported; the controls are not reloaded afterwards.
				KvmApiVmInfoSet.ApiReturn set = Context.abLayer().layerCallDirectly(new KvmApiVmInfoSet.ApiParam(kvmSession, p));
				if (set.isSuccess()) {
					modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_operationSuccess"));
				} else {
					modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_operationFailed"));
				}
			}
		});
	}

	/**
	 * Every Swing field below is created and arranged in initComponents.
	 */
	private javax.swing.JComboBox acessMode;
	private javax.swing.JLabel fd_accessMode;
	private javax.swing.JLabel fd_encryptionMethod;
	private javax.swing.JLabel fd_sessionSetting;
	private javax.swing.ButtonGroup encryptionGroup;
	private javax.swing.JRadioButton encryptionOpt_1;
	private javax.swing.JRadioButton encryptionOpt_2;
	private javax.swing.JRadioButton encryptionOpt_3;
	private javax.swing.JRadioButton encryptionOpt_4;
	private javax.swing.JButton saveButton;
	private javax.swing.JCheckBox stateLockToKvmSession;
}
