/*
 * Fills a table from every Kvm in KvmService.getKvmDb(). Each row is kept as a string map, and the
 * Kvm object itself is stored in the model's attach map under its kvmId, so curKvm can turn the
 * selected row back into a Kvm. The login, logout and delete buttons all start from chosenKvm.
 * Login opens the login page in a modal dialog, logout runs KvmSessionManager.logoutKvm inside a
 * process dialog, and delete asks for confirmation, deletes and reloads through initPage.
 * kvmStateAware rewrites the state cell of matching rows without a reload.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.KvmSessionManager;
import com.wx.ablayer.model.ConfirmDialog;
import com.wx.ablayer.model.DeskPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.DeviceCons;
import com.wx.desk.kvm.DeviceUtil;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmApiLogout;
import com.wx.desk.kvm.KvmService;
import com.wx.desk.kvm.KvmUserService;
import com.wx.desk.ui.table.AbstractViewTable;
import com.wx.desk.ui.table.HeaderTextCell;
import com.wx.desk.ui.table.LabelCell;
import com.wx.desk.ui.table.TableDataModel;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 装置列表：列出已添加的Kvm，可登录、退出登录、删除
 */
@Component
@Scope("prototype")
public class PageKvmList extends JPanel implements DeskPage, KvmSessionManager.KvmStateAwareCallback {

	/** 在线、离线状态，按DeviceUtil的kvm状态值显示 */
	private static final String StateOnline = String.valueOf(DeviceCons.KVM_ONLINE_STATE_INUSE);
	/**
	 * Stored as strings because each row map holds strings; ViewModel.valueMap turns them into
	 * display text for column 3.
	 */
	private static final String StateOffline = String.valueOf(DeviceCons.KVM_ONLINE_STATE_OFFLINE);

	/**
	 * Filled by Spring after construction, so these fields are null while the constructor runs;
	 * only initPage and the button handlers use them.
	 */
	@Resource
	private KvmMainFrame mainFrame = null;
	@Resource
	private ModalManager modalManager = null;
	@Resource
	private KvmSessionManager kvmSessionManager = null;

	public PageKvmList() {
		// initComponents comes first because i18n sets text on the buttons and label it creates;
		// in the other order, i18n would hit null fields.
		initComponents();
		i18n();
	}

	private void i18n() {
		loginButton.setText(I18nKvm.getStr("bt_login"));
		logoutButton.setText(I18nKvm.getStr("bt_logout"));
		deleteButton.setText(I18nKvm.getStr("bt_delete"));
		emptyLabel.setText(I18nKvm.getStr("msg_pleaseAddKvmFirst"));
	}

	/**
	 * 重新载入已存储的Kvm，evn不使用
	 */
	@Override
	public void initPage(HttpResponse rsp, Object evn) {
		ViewModel ml = (ViewModel) kvmTable.getModel();
		// Rebuilds the rows from the store on each call, which the delete handler relies on after
		// a delete.
		ml.reInit();
		for (Kvm kvm : KvmService.getKvmDb().findAllKvms()) {
			KvmSession ks = kvmSessionManager.findLogindKvmSession(kvm.getKvmIp());
			Map<String, String> row = new HashMap<String, String>();
			row.put("kvmId", kvm.getKvmId());
			row.put("kvmName", kvm.getKvmName());
			row.put("kvmIp", kvm.getKvmIp());
			row.put("kvmHttpPort", kvm.getKvmHttpPort());
			// A Kvm shows online only when a logged-in session exists for its IP and that
			// session's kvmIsOnline is true; no session, or a session marked offline, gives
			// StateOffline.
			row.put("kvmState", (null != ks && ks.kvmIsOnline) ? StateOnline : StateOffline);
			// Keyed by kvmId, the same key stored in the row, which curKvm uses to find the Kvm
			// again; a second Kvm with the same id would replace the first in this map.
			ml.getModelAttach().put(kvm.getKvmId(), kvm);
			ml.getDataList().add(row);
		}
		// The hint to add a Kvm shows only when no row was added.
		emptyLabel.setVisible(ml.getDataList().isEmpty());
		kvmTable.setRowHeight(24);
		ml.fireTableDataChanged();
	}

	/**
	 * 当前选中的Kvm，未选中时为null
	 */
	public Kvm curKvm() {
		int row = kvmTable.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected.
		if (row < 0) {
			return null;
		}
		ViewModel ml = (ViewModel) kvmTable.getModel();
		// Reads the kvmId value of the row and looks up the Kvm that initPage stored.
		return (Kvm) ml.getModelAttach().get(ml.getModelValue(row, "kvmId"));
	}

	/**
	 * KvmMainFrame在Swing线程中转发Kvm的在线状态
	 */
	@Override
	public void kvmStateAware(Kvm kvm, boolean isOnline) {
		ViewModel ml = (ViewModel) kvmTable.getModel();
		for (Map<String, String> row : ml.getDataList()) {
			// Matches by kvmId and updates every row with that id; a Kvm not in the table changes
			// nothing.
			if (kvm.getKvmId().equals(row.get("kvmId"))) {
				row.put("kvmState", isOnline ? StateOnline : StateOffline);
			}
		}
		// A repaint redraws the new state and leaves the selection as it is, while a data-changed
		// event on the model would clear the selection.
		kvmTable.repaint();
	}

	private class ViewModel extends TableDataModel {

		public ViewModel() {
			// Column titles line up by position with the value keys below.
			setColNames(new String[] { I18nKvm.getStr("name"), I18nKvm.getStr("ipAddress"),
					I18nKvm.getStr("port"), I18nKvm.getStr("state") });
			setValueKeys(new String[] { "kvmName", "kvmIp", "kvmHttpPort", "kvmState" });
		}

		@Override
		public Object valueMap(Object value, int row, int col, TableDataModel tabelModel) {
			// Column 3 is kvmState; its stored number string goes through
			// DeviceUtil.deviceStateMap for the Kvm device type, and the other columns show as
			// stored.
			if (col == 3) {
				return DeviceUtil.deviceStateMap(DeviceCons.DeviceTypeKvm, (String) value);
			}
			return value;
		}
	}

	private class ViewTable extends AbstractViewTable {
		/**
		 * One renderer serves every cell, and it builds a new LabelCell on each call.
		 */
		private TableCellRenderer cellRender = new TableCellRender();

		public ViewTable() {
			JTableHeader header = getTableHeader();
			// Header height is fixed at 28 px, keeping the current width.
			header.setPreferredSize(new Dimension(header.getWidth(), 28));
			header.setDefaultRenderer(new TableHeaderRender());
		}

		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			return cellRender;
		}

		private class TableCellRender implements TableCellRenderer {
			@Override
			public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
				LabelCell cell = new LabelCell();
				cell.setCellText((String) value);
				// The row colour comes from getEAndORowColor(row); a selected row then switches to
				// the selected colour.
				cell.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));
				if (isSelected) {
					cell.setColorSelected();
				}
				return cell;
			}
		}
	}

	private class TableHeaderRender extends DefaultTableCellRenderer {
		@Override
		public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			HeaderTextCell hcell = new HeaderTextCell();
			hcell.setCellText((String) value);
			return hcell;
		}
	}

	/**
	 * 未选中Kvm时提示，返回null
	 */
	private Kvm chosenKvm() {
		Kvm kvm = curKvm();
		if (null == kvm) {
			modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_pleaseSelectKvm"));
		}
		return kvm;
	}

	private void loginButtonActionPerformed(ActionEvent evt) {
		if (null == chosenKvm()) {
			return;
		}
		PageKvmLogin page = Context.ioc().getBean(PageKvmLogin.class);
		// This list page is passed as evn before the dialog opens.
		page.initPage(null, this);
		// 模态：登录框打开时不能改选列表中的Kvm
		modalManager.showContentInDialog(mainFrame, true, page);
	}

	private void logoutButtonActionPerformed(ActionEvent evt) {
		final Kvm kvm = chosenKvm();
		if (null == kvm) {
			return;
		}
		final KvmSession ks = kvmSessionManager.findLogindKvmSession(kvm.getKvmIp());
		// Without a logged-in session for the Kvm's IP no request is made, and the user only gets
		// the not-logged-in message.
		if (null == ks) {
			modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_kvmNotLogined"));
			return;
		}
		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_submitData"), new ProcessDialog.ProcessCallback() {
			@Override
			protected void doCallback(ProcessDialog processDialog) {
				// 退出不成功时会话也已从定时器中删除，按离线显示
				KvmApiLogout.ApiReturn rt = kvmSessionManager.logoutKvm(ks);
				// doCallback runs on a worker thread, so the table change is queued on the Swing
				// thread.
				CUtil.runOrLaterInSwing(new Runnable() {
					@Override
					public void run() {
						kvmStateAware(kvm, false);
					}
				});
				// Called from the worker thread, this only queues the message, so the callback
				// returns and the process dialog closes while the message shows.
				modalManager.showMessageDialogTimed(mainFrame, true,
						I18nKvm.getStr(rt.isSuccess() ? "msg_operationSuccess" : "msg_operationFailed"));
			}
		});
	}

	private void deleteButtonActionPerformed(ActionEvent evt) {
		final Kvm kvm = chosenKvm();
		if (null == kvm) {
			return;
		}
		modalManager.showConfirmDialog(mainFrame, true, I18nKvm.getStr("xy_pleaseConfirm"),
				I18nKvm.getStr("msg_confirmDeleteKvm_xx", kvm.getKvmName(), kvm.getKvmIp()), new ConfirmDialog.ConfirmDialogCallback() {
			@Override
			public void confirmCallback(boolean isConfirm) {
				if (!isConfirm) {
					return;
				}
				// Only a result of exactly 1 counts as deleted; any other count shows the failure
				// message and leaves the saved accounts and the list unchanged.
				if (1 == KvmService.deleteKvm(kvm)) {
					// 同时清除该Kvm保存的账户
					KvmUserService.clearByKvmIp(kvm.getKvmIp());
					// Reloads the whole list so the deleted row disappears; initPage ignores
					// mainFrame as evn.
					initPage(null, mainFrame);
				} else {
					modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_operationFailed"));
				}
			}
		});
	}

	private void initComponents() {
		loginButton = new JButton();
		logoutButton = new JButton();
		deleteButton = new JButton();
		emptyLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		kvmTable = new ViewTable();

		kvmTable.setModel(new ViewModel());
		// Single selection, so curKvm refers to at most one Kvm.
		kvmTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setViewportView(kvmTable);

		loginButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				loginButtonActionPerformed(evt);
			}
		});
		logoutButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				logoutButtonActionPerformed(evt);
			}
		});
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				deleteButtonActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The buttons and the empty hint sit in one row above the table, which prefers a 731 px
		// width and can grow without limit.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(loginButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(logoutButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(deleteButton)
						.addGap(18, 18, 18)
						.addComponent(emptyLabel)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 731, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(loginButton).addComponent(logoutButton)
								.addComponent(deleteButton).addComponent(emptyLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jScrollPane1)));
	}

	/**
	 * Created in initComponents, which the constructor calls before anything else reads these
	 * fields.
	 */
	private JButton loginButton;
	private JButton logoutButton;
	private JButton deleteButton;
	private JLabel emptyLabel;
	private JScrollPane jScrollPane1;
	private JTable kvmTable;
}
