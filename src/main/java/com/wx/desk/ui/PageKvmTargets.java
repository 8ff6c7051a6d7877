/*
 * Shows one table row per port of the current KVM session, with name, number, state, type and an
 * operation cell. initPage fills the rows from the page response and the session's port count, and
 * heartbeats later overwrite each row's state. Each row map is also wrapped in a TargetTemp,
 * stored in the model's attach map under a generated portId, which the model and renderer look up
 * per cell. A click on an online, priority-1 operation cell asks for session parameters and hands
 * them to the device manager. A click on a name cell opens that port's info page in the detail
 * view. setKvmSession and setKvmDetailView must be called before initPage and before any click,
 * since those paths use both fields.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmHeartRsp;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.DeviceManager;
import com.wx.desk.kvm.DeviceUtil;
import com.wx.desk.kvm.KvmApiSession;
import com.wx.desk.kvm.KvmHeartCallback;
import com.wx.desk.ui.table.AbstractViewTable;
import com.wx.desk.ui.table.HeaderTextCell;
import com.wx.desk.ui.table.LabelCell;
import com.wx.desk.ui.table.TableDataModel;
import com.wx.util.BUtil;
import com.wx.util.HttpResponse;
import com.wx.util.UiUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each bean lookup its own panel, table and session reference.
 */
@Component("PageKvm_targets")
@Scope("prototype")
public class PageKvmTargets extends JPanel implements DeskDPage, KvmHeartCallback, PageKvmDetail.KvmDetailViewFramework {
	private Logger log = Log.getLogger(getClass());
	
	@Resource
	private DeviceManager deviceManager = null;
	/**
	 * Read by initPage, both mouse handlers, the session request and nothing else; it is null
	 * until setKvmSession runs.
	 */
	private KvmSession kvmSession = null;
	@Override
	public void setKvmSession(KvmSession kss) {
		kvmSession = kss;
	}
	
	@Resource
	private ModalManager modalManager = null;
	@Resource
	private KvmMainFrame mainFrame = null;
	
	public PageKvmTargets() {
		initComponents();
	}

	/**
	 * Used only by a name-column click, to host the port info page.
	 */
	private PageKvmDetail kvmDetail = null;
	@Override
	public void setKvmDetailView(PageKvmDetail pkd) {
		kvmDetail = pkd;
	}
	
	@Override
	public void initPage(HttpResponse rs, Object evt) {
		// Rows are appended to the model's existing list, so a second call adds a second set of
		// rows.
		ViewModel ml = (ViewModel) targetsTable.getModel();
		List<Map<String, String>> ml_ports = new ArrayList<Map<String, String>>();
		Map<String, Object> data_map = rs.getPageDataMap();
		List<String> port_name_li = (List<String>) data_map.get("port_list");
		List<String> port_type_li = (List<String>) data_map.get("cim_type");
		// Port numbers run from 1 to param_port_num and index the response lists at i - 1; for
		// example, "4" gives rows 1..4 read from indices 0..3, so both lists need at least that
		// many entries.
		for (int i = 1; i <= Integer.valueOf(kvmSession.param_port_num); i++) {
			Map<String, String> rm = new HashMap<String, String>();
				// The generated id is the key joining this row to its TargetTemp in the model's
				// attach map.
				rm.put("portId", BUtil.getID());
				rm.put("portName", port_name_li.get(i - 1));
				rm.put("portNum", String.valueOf(i));
				// Every port starts in state "0" until a heartbeat overwrites it.
				rm.put("portState", "0");
				rm.put("portType", port_type_li.get(i - 1));
				rm.put("targetType", "kvmTarget");
				// "1" marks a port whose priority is nonzero; only then does the operation column
				// show an action.
				rm.put("portOpt", kvmSession.getPortPriority(i) == 0 ? "0" : "1");
			ml_ports.add(rm);
		}
		for (Map<String, String> portRow : ml_ports) {
			TargetTemp tmp = new TargetTemp();
				// The wrapper holds the same map object as the data list, so heartbeat writes to
				// portState are seen through tmp.row too.
				tmp.row = portRow;
			ml.getModelAttach().put(portRow.get("portId"), tmp);
		}
		ml.getDataList().addAll(ml_ports);
		
		targetsTable.setRowHeight(24);
		// Column 1 is the port number column, in valueKeys order.
		TableColumn portNumColumn = targetsTable.getColumnModel().getColumn(1);
			UiUtil.setTableColumnWidth(portNumColumn, 70);

		//notify ui
		ml.fireTableDataChanged();
		
		kvmSession.setRunImmediately();
	}
	
	/**
	 * Per-row side data: isSelected switches the renderer to the selected colour, and row points
	 * back to the row map.
	 */
	private class TargetTemp {
		public boolean isSelected = false;
		public Map<String, String> row = null;
	}
	
	private class ViewModel extends TableDataModel {
		private String[] colNames = new String[] {
				I18nKvm.getStr("name"),
				I18nKvm.getStr("port"),
				I18nKvm.getStr("state"),
				I18nKvm.getStr("type"),
				I18nKvm.getStr("operation")
		};
		/**
		 * Keys are in column order, so column index n reads valueKeys[n] from the row map.
		 */
		private String[] valueKeys = new String[] {
			"portName","portNum","portState","portType","portOpt"	
		};
		
		public ViewModel() {
			setColNames(colNames);
			setValueKeys(valueKeys);
		}
		
		@Override
		public Object valueMap(Object value, int row, int column, TableDataModel tabelModel) {
			// Finds the row's wrapper through its portId so the state and target type can be read
			// from the live row map.
			TargetTemp tmp = (TargetTemp) getModelAttach().get(getModelValue(row, "portId"));
			String targetType = tmp.row.get("targetType");
			String state = tmp.row.get("portState");
			if (column == 4) {
				// For example, portOpt "0" gives the "unavailable" text whatever the state, while
				// "1" gives the operation text for the current state.
				return "1".equals(value) ? DeviceUtil.deviceOperateMap(targetType, state) : I18nKvm.getStr("unavailable");
			} else if (column == 2) {
				return DeviceUtil.deviceStateMap(targetType, state);
			} else if (column == 3) {
				// The type string is shown as stored, skipping the base mapping.
				return (String) value;
			}
			
			return super.valueMap(value, row, column, tabelModel);
		}
	}
	
	private class ViewTable extends AbstractViewTable {
		/**
		 * One renderer instance serves every cell, and each call builds a new LabelCell.
		 */
		private TableCellRenderer cellRender = new TableCellRender();
		
		public ViewTable() {
			super();
			
			init();
		}
		
		private void init() {
			JTableHeader header = getTableHeader();
				// Only the header height is fixed at 28; its width keeps the header's current
				// width.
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
				TableDataModel tabModel = (TableDataModel) table.getModel();
				TargetTemp tmp = (TargetTemp) tabModel.getModelAttach().get(tabModel.getModelValue(row, "portId"));
				String targetType = tabModel.getDataList().get(row).get("targetType");
				
				LabelCell text = new LabelCell();
					text.setCellText((String) value);
					// The background comes from the table's alternating colour for this row index.
					text.setCellColor(((AbstractViewTable)table).getEAndORowColor(row));
					
					if (tmp.isSelected) {
						text.setColorSelected();
					}
					if (col == 0) {
						// Only the name column carries an image, picked by target type and current
						// state.
						text.setCellImage(DeviceUtil.findDeviceImage(targetType, tmp.row.get("portState")));
					}
				
				return text;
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
	
	private JScrollPane jScrollPane1;
	private JTable targetsTable;
	private void initComponents() {
		
		jScrollPane1 = new JScrollPane();
		targetsTable = new ViewTable();
		
		// The model must be a ViewModel, because initPage, the handlers and the heartbeat cast it
		// back.
		targetsTable.setModel(new ViewModel());
		targetsTable.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				targetsTableMouseMoved(evt);
			}
		});
		targetsTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				targetsTableMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(targetsTable);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 731, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addGap(0, 0, 0)
						.addComponent(jScrollPane1))
		);
	}
	
	private void targetsTableMouseClicked(MouseEvent evt) {
		Point p = evt.getPoint();
		if (null != p) {
			JTable jt = (JTable) evt.getSource();
			int row = jt.rowAtPoint(p);
			int col = jt.columnAtPoint(p);
			
			ViewModel ml = (ViewModel) jt.getModel();
			// The clicked row's map is the same object held in the data list and the attach map.
			Map<String, String> target = ml.getDataList().get(row);
			if (col == 4) {
				String targetType = target.get("targetType");
				String portState = target.get("portState");
				String portNum = target.get("portNum");
				// This test matches the one in the mouse-move handler, so only cells that show a
				// hand cursor start a session.
				if (1 == kvmSession.getPortPriority(Integer.valueOf(portNum)) && DeviceUtil.isDeviceOnLine(targetType, portState)) {
					fireKvmSession(target);
				}
			} else if (col == 0) {
				// A fresh port info bean is fetched on every click; it gets the session before
				// initPage, and the port number is passed as the event argument.
				PagePortInfo page = (PagePortInfo)Context.ioc().getBean("PageKvm_portInfo");
					page.setKvmSession(kvmSession);
					kvmDetail.setCenterContent(page);
					page.initPage(null, target.get("portNum"));
			}
		}
	}
	
	private void targetsTableMouseMoved(MouseEvent evt) {
		Point p = evt.getPoint();
		if (null != p) {
			JTable jt = (JTable) evt.getSource();
			int row = jt.rowAtPoint(p);
			int col = jt.columnAtPoint(p);
			
			// Outside the operation column the cursor is always reset to the default.
			if (col == 4) {
				ViewModel ml = (ViewModel) jt.getModel();
				Map<String, String> target = ml.getDataList().get(row);
				String targetType = target.get("targetType");
				String portState = target.get("portState");
				String portNum = target.get("portNum");
				if (1 == kvmSession.getPortPriority(Integer.valueOf(portNum)) && DeviceUtil.isDeviceOnLine(targetType, portState)) {
					jt.setCursor(new Cursor(Cursor.HAND_CURSOR));
				} else {
					jt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			} else {
				jt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	private void fireKvmSession(final Map<String, String> target) {
		// The request runs inside a modal process dialog on the main frame, and failures are
		// reported by timed message dialogs.
		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_reqSessionParam"), new ProcessDialog.ProcessCallback() {
			@Override
			protected void doCallback(ProcessDialog processDialog) {
				// The port number string picks which port's session parameters are requested.
				KvmApiSession.ApiReturn rt = Context.abLayer().layerCallDirectly(new KvmApiSession.ApiParam(kvmSession, target.get("portNum")));

				if (rt.isSuccess()) {
					Map<String, String> params = rt.getSessionParam();
					
					log.debug("Kvm " + kvmSession.curKvm().getKvmIp() + " port " + target.get("portNum") + " 的会话参数：" + params.toString());
					
					// Parameters without a videoSn key are reported as an error and no session is
					// started.
					if (!params.containsKey("videoSn")) {
						modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_errorSessionParam"));
					} else {
						deviceManager.fireKvmSessionDirectly(params);
					}
				} else {
					modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_reqSessionParamFailed"));
				}
			}
		});
	}
	
	@Override
	public void doKvmHeartBeat(final KvmHeartRsp htPack) {
		// The model is changed and refreshed on the event thread, whichever thread delivers the
		// heartbeat.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				ViewModel ml = (ViewModel) targetsTable.getModel();
				for (Map<String, String> target : ml.getDataList()) {
					int i = Integer.valueOf(target.get("portNum"));
					if (null != htPack.port_stat) {
						// port_stat is indexed by port number minus one; for example, port 3 reads
						// index 2. When port_stat is null, states stay unchanged but the table is
						// still refreshed.
						target.put("portState", htPack.port_stat.get(i - 1));
					}
				}
				ml.fireTableDataChanged();
			}
		});
		
	}
	
}
