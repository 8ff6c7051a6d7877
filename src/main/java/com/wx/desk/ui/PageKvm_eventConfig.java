/*
 * Shows a device's parameters as an editable grid of labels and text fields and sends the edited
 * values back. initPage disables Save and calls loadParams inside a progress dialog's callback.
 * When the map is not null, showParams runs on the Swing thread, rebuilds the grid and the fields
 * map, and enables Save again. Save copies the current text of each field, in row order, into a
 * new map and passes it to saveParams inside a second progress dialog, which then reports success
 * or failure. Subclasses such as the LDAP page reuse all of this and override only loadParams and
 * saveParams.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.KvmApiEventConfigGet;
import com.wx.desk.kvm.KvmApiEventConfigSet;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 事件配置页面：设备返回的每个参数一行，可修改后保存；LDAP认证页面同此，只换读写的调用
 */
@Component("PageKvm_eventConfig")
@Scope("prototype")
public class PageKvm_eventConfig extends JPanel implements DeskDPage {

	/**
	 * loadParams and saveParams both read this when they build their requests, so it has to be set
	 * before initPage runs.
	 */
	protected KvmSession kvmSession = null;

	@Override
	public void setKvmSession(KvmSession kvmSession) {
		this.kvmSession = kvmSession;
	}

	@Resource
	private ModalManager modalManager = null;

	@Resource
	private KvmMainFrame mainFrame = null;

	/** 参数名 -> 输入框 */
	private Map<String, JTextField> fields = new LinkedHashMap<String, JTextField>();

	public PageKvm_eventConfig() {
		initComponents();
		saveButton.setText(I18nKvm.getStr("bt_save"));
	}

	@Override
	public void initPage(HttpResponse rsp, Object evn) {
		// 载入成功前不能保存
		saveButton.setEnabled(false);

		// The device read runs inside the callback, so the request-data progress dialog stays up
		// while loading.
		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_requestData"), new ProcessDialog.ProcessCallback() {
			@Override
			protected void doCallback(ProcessDialog processDialog) {
				final Map<String, String> rtMap = loadParams();
				// A null map means the read failed: no rows are built and Save stays disabled from
				// the line above.
				if (null != rtMap) {
					// showParams changes Swing components, so it is sent to the event thread
					// instead of running in the callback's thread.
					CUtil.runOrLaterInSwing(new Runnable() {
						@Override
						public void run() {
							showParams(rtMap);
						}
					});
				} else {
					modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_requestDataFailed"));
				}
			}
		});
	}

	/** 向设备读取参数，失败时为 null */
	protected Map<String, String> loadParams() {
		KvmApiEventConfigGet.ApiReturn get = Context.abLayer()
				.layerCallDirectly(new KvmApiEventConfigGet.ApiParam(kvmSession));
		return get.getEventSetting();
	}

	/** 将参数发回设备 */
	protected boolean saveParams(Map<String, String> params) {
		KvmApiEventConfigSet.ApiReturn set = Context.abLayer()
				.layerCallDirectly(new KvmApiEventConfigSet.ApiParam(kvmSession, params));
		return set.isSuccess();
	}

	/**
	 * Clears the old rows first, so calling initPage again does not duplicate fields. Each entry
	 * becomes one row, with the label in column 0 at weight 0 and the field in column 1 taking all
	 * spare width. Rows follow the map's iteration order, so two entries land on gridy 0 and 1.
	 */
	private void showParams(Map<String, String> params) {
		fieldsPanel.removeAll();
		fields.clear();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 10, 4, 10);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = 0;
		for (Map.Entry<String, String> p : params.entrySet()) {
			JTextField text = new JTextField(p.getValue());
			// fields is insertion-ordered like the rows, so a save sends keys in the order they
			// are shown.
			fields.put(p.getKey(), text);
			c.gridx = 0;
			c.weightx = 0;
			fieldsPanel.add(new JLabel(p.getKey()), c);
			c.gridx = 1;
			c.weightx = 1;
			fieldsPanel.add(text, c);
			c.gridy++;
		}
		// The components are added after the panel has been laid out, so revalidate and repaint
		// are needed to show them.
		fieldsPanel.revalidate();
		fieldsPanel.repaint();
		// Save is enabled only once fields holds the loaded keys; before that it would send an
		// empty map.
		saveButton.setEnabled(true);
	}

	/**
	 * Every loaded key is sent, whether or not it was edited. The values are copied on the event
	 * thread before the dialog starts, so the background save reads a fixed map and not the live
	 * text fields.
	 */
	private void saveButtonActionPerformed(ActionEvent evt) {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		for (Map.Entry<String, JTextField> f : fields.entrySet()) {
			params.put(f.getKey(), f.getValue().getText());
		}

		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_submitData"), new ProcessDialog.ProcessCallback() {
			@Override
			protected void doCallback(ProcessDialog processDialog) {
				// The boolean from saveParams picks the success or failure message key.
				modalManager.showMessageDialogTimed(mainFrame, true,
						I18nKvm.getStr(saveParams(params) ? "msg_submitDataSuccess" : "msg_submitDataFailed"));
			}
		});
	}

	/**
	 * Wires Save to saveButtonActionPerformed. fieldsPanel sits at NORTH of a BorderLayout panel,
	 * so the rows keep their preferred height and stack at the top, and the scroll pane around
	 * that panel handles long lists.
	 */
	private void initComponents() {
		fieldsPanel = new JPanel(new GridBagLayout());
		saveButton = new JButton();
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});

		// 参数行靠上排列，多时可滚动
		JPanel top = new JPanel(new BorderLayout());
		top.add(fieldsPanel, BorderLayout.NORTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(saveButton);

		setLayout(new BorderLayout());
		add(new JScrollPane(top), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	private JPanel fieldsPanel;
	private JButton saveButton;
}
