/*
 * Swing page that shows a KVM device's information and lets the user edit and save its name,
 * location and department. Once a KvmSession has been passed in through setKvmSession, initPage
 * disables the save button and fetches the device info map inside a process-dialog callback. It
 * then fills the six text fields and re-enables the button. Clicking the button sends the three
 * editable fields with the same session and reports success only when the returned map echoes all
 * three values back. Both requests share the session, the modal manager and the main frame.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiDeviceInfoGet;
import com.wx.desk.kvm.KvmApiDeviceInfoSet;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 设备信息页面
 * 
 */
@Component("PageKvm_deviceInfo")
@Scope("prototype")
public class PageKvmDeviceInfo extends JPanel implements DeskDPage {

	private Logger log = Log.getLogger(getClass());

	/**
	 * Used by both the get and set calls; it stays null until setKvmSession runs, so initPage and
	 * the save handler rely on that call coming first.
	 */
	private KvmSession kvmSession = null;

	@Override
	public void setKvmSession(KvmSession kvmSession) {
		this.kvmSession = kvmSession;
	}

	/**
	 * Filled by the container after the constructor has run, so it cannot be used from the
	 * constructor or from i18n.
	 */
	@Resource
	private ModalManager modalManager = null;

	/**
	 * Owner frame passed to every dialog this page shows.
	 */
	@Resource
	private KvmMainFrame mainFrame = null;

	public PageKvmDeviceInfo() {
		// Components must exist before i18n runs, because i18n overwrites the generated default
		// text on these same labels.
		initComponents();
		i18n();
	}

	/**
	 * Replaces the generated label and button text with strings from I18nKvm; it runs only from
	 * the constructor.
	 */
	private void i18n() {
		fd_deviceModel.setText(I18nKvm.getStr("fd_deviceModel"));
		fd_serialNumber.setText(I18nKvm.getStr("fd_serialNumber"));
		fd_deviceName.setText(I18nKvm.getStr("fd_deviceName"));
		fd_department.setText(I18nKvm.getStr("fd_department"));
		fd_location.setText(I18nKvm.getStr("fd_location"));
		fd_runtimeTime.setText(I18nKvm.getStr("fd_runtimeTime"));

		saveButton.setText(I18nKvm.getStr("bt_confirm"));
	}

	@Override
	public void initPage(HttpResponse rsp, Object evn) {
		// Kept disabled until a fetch succeeds, so no save can be sent from unfilled fields; a
		// failed fetch leaves it disabled.
		saveButton.setEnabled(false);

		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_requestData"),
				new ProcessDialog.ProcessCallback() {
					@Override
					protected void doCallback(ProcessDialog processDialog) {
						// The layer call is made inside the callback handed to showProcessDialog,
						// while the process dialog is shown.
						KvmApiDeviceInfoGet.ApiReturn get = Context.abLayer()
								.layerCallDirectly(new KvmApiDeviceInfoGet.ApiParam(kvmSession));
						if (get.isSuccess()) {
							final Map<String, String> rtMap = get.getDeviceInfo();
							// Component updates go through CUtil.runOrLaterInSwing so they happen
							// on the Swing thread; rtMap is final so the Runnable can read it.
							CUtil.runOrLaterInSwing(new Runnable() {

								@Override
								public void run() {
									// A key missing from the map gives null, which
									// JTextField.setText shows as empty text; note that the
									// "position" key fills locationText.
									deviceTypeText.setText(rtMap.get("deviceType"));
									serialNumberText.setText(rtMap.get("serialNumber"));
									deviceNameText.setText(rtMap.get("deviceName"));
									locationText.setText(rtMap.get("position"));
									departmentText.setText(rtMap.get("department"));
									runTimeText.setText(rtMap.get("runtime"));

									saveButton.setEnabled(true);
								}
							});

						} else {
							// On failure, no field is changed and the save button stays disabled.
							modalManager.showMessageDialogTimed(mainFrame, true,
									I18nKvm.getStr("msg_requestDataFailed"));
						}
					}
				});

	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code
	// ">//GEN-BEGIN:initComponents
	private void initComponents() {

		fd_deviceModel = new JLabel();
		deviceTypeText = new JTextField();
		fd_serialNumber = new JLabel();
		serialNumberText = new JTextField();
		fd_deviceName = new JLabel();
		deviceNameText = new JTextField();
		fd_department = new JLabel();
		departmentText = new JTextField();
		fd_location = new JLabel();
		locationText = new JTextField();
		fd_runtimeTime = new JLabel();
		runTimeText = new JTextField();
		saveButton = new JButton();

		// Generated default text, overwritten by i18n right after initComponents returns.
		fd_deviceModel.setText("\u8bbe\u5907\u578b\u53f7\uff1a");

		// Device type, serial number and runtime are read-only; name, department and location stay
		// editable and are the only values the save handler sends.
		deviceTypeText.setEditable(false);
		deviceTypeText.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

		fd_serialNumber.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		fd_serialNumber.setText("\u5e8f\u5217\u53f7\uff1a");

		serialNumberText.setEditable(false);
		serialNumberText.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

		fd_deviceName.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		fd_deviceName.setText("\u8bbe\u5907\u540d\u79f0\uff1a");

		deviceNameText.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

		fd_department.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		fd_department.setText("\u6240\u5c5e\u90e8\u95e8\uff1a");

		departmentText.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

		fd_location.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		fd_location.setText("\u8bbe\u5907\u4f4d\u7f6e\uff1a");

		locationText.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

		fd_runtimeTime.setText("\u8fd0\u884c\u65f6\u95f4\uff1a");

		runTimeText.setEditable(false);
		runTimeText.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

		saveButton.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		saveButton.setText("\u786e\u5b9a");
		// Delegates to saveButtonActionPerformed, which holds the save logic.
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});

		// Two columns side by side, labels then fields, with each label and its field aligned on a
		// shared baseline row; there is a 19-pixel top and left gap and a 44-pixel gap above the
		// button.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addGap(19, 19, 19)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 100,
										GroupLayout.PREFERRED_SIZE)
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(fd_runtimeTime, GroupLayout.DEFAULT_SIZE, 73,
														Short.MAX_VALUE)
												.addComponent(fd_location, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(fd_department, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(fd_deviceName, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(fd_serialNumber, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(fd_deviceModel, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(deviceTypeText).addComponent(serialNumberText)
												.addComponent(deviceNameText).addComponent(departmentText)
												.addComponent(locationText)
												.addComponent(runTimeText, GroupLayout.DEFAULT_SIZE, 234,
														Short.MAX_VALUE)))).addContainerGap(359, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
				.addGap(19, 19, 19)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fd_deviceModel)
						.addComponent(deviceTypeText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fd_serialNumber)
						.addComponent(serialNumberText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fd_deviceName)
						.addComponent(deviceNameText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fd_department)
						.addComponent(departmentText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fd_location)
						.addComponent(locationText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fd_runtimeTime)
						.addComponent(runTimeText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE))
				.addGap(44, 44, 44).addComponent(saveButton).addContainerGap(207, Short.MAX_VALUE)));
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Reads the three editable fields, sends them through KvmApiDeviceInfoSet, and checks the
	 * result by comparing the map the device returns with what was sent.
	 */
	private void saveButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_saveButtonActionPerformed
		// Values are trimmed both for sending and for the later comparison, so typing " Lab "
		// sends "Lab" and expects "Lab" back.
		final String deviceName = deviceNameText.getText().trim();
		final String location = locationText.getText().trim();
		final String department = departmentText.getText().trim();

		// Built here on the Swing thread and captured as final by the callback, so the values
		// cannot change between the click and the request.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("Param_Location", deviceName);
		params.put("Param_Position", location);
		params.put("Param_Department", department);

		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_saveDeviceInfo"),
				new ProcessDialog.ProcessCallback() {
					@Override
					protected void doCallback(ProcessDialog processDialog) {
						KvmApiDeviceInfoSet.ApiReturn set = Context.abLayer()
								.layerCallDirectly(new KvmApiDeviceInfoSet.ApiParam(kvmSession, params));
						if (set.isSuccess()) {
							Map<String, String> rsp = set.getDeviceInfo();
							// Success needs all three values echoed exactly: sending name "A" and
							// getting back "a" counts as failure. Because equals is called on the
							// sent string, a key missing from rsp yields false rather than an
							// exception.
							if (deviceName.equals(rsp.get("deviceName"))
									&& location.equals(rsp.get("position"))
									&& department.equals(rsp.get("department"))) {

								modalManager.showMessageDialogTimed(mainFrame, true,
										I18nKvm.getStr("msg_saveDeviceInfoSuccess"));
							} else {
								// Shown when the call succeeded but at least one returned value
								// differs from what was sent.
								modalManager.showMessageDialogTimed(mainFrame, true,
										I18nKvm.getStr("msg_saveDeviceInfoFailed"));
							}
						} else {
							// The same message as a mismatch, so the user cannot tell a failed
							// call from a value the device did not keep.
							modalManager.showMessageDialogTimed(mainFrame, true,
									I18nKvm.getStr("msg_saveDeviceInfoFailed"));
						}
					}
				});
	}// GEN-LAST:event_saveButtonActionPerformed

	// <editor-fold defaultstate="collapsed" desc="Variables declaration -
	// do not modify//GEN-BEGIN:variables
	private JTextField departmentText;
	private JTextField deviceNameText;
	private JTextField deviceTypeText;
	private JLabel fd_department;
	private JLabel fd_deviceModel;
	private JLabel fd_deviceName;
	private JLabel fd_location;
	private JLabel fd_runtimeTime;
	private JLabel fd_serialNumber;
	private JTextField locationText;
	private JTextField runTimeText;
	private JButton saveButton;
	private JTextField serialNumberText;
	// End of variables declaration//GEN-END:variables
}
