/*
 * Shows the online KVM devices as a flat Swing table in which each KVM row can be expanded to list
 * its target ports directly beneath it. Session callbacks and observed events (KVM online or
 * offline, heartbeat port states, cloud config changes, targets loaded) update three shared
 * structures in CloudModel, mostly from runnables handed to CUtil.runOrLaterInSwing. When a KVM
 * first comes online its row is added and its ports are fetched. The result is cached per KVM id
 * and announced with an AbEventTargetLoaded event, which expands the row when autoExpand is on.
 * Heartbeats then set each port's state, and mouse clicks expand rows, open the KVM detail page or
 * request a video session for a port.
 */
package com.wx.desk.ui;

import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.KvmSessionManager;
import com.wx.ablayer.model.ConfirmDialog;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.DeskCenterManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.AbEventKvmCloudConfig;
import com.wx.desk.kvm.AbEventTargetLoaded;
import com.wx.desk.kvm.DeviceCons;
import com.wx.desk.kvm.DeviceManager;
import com.wx.desk.kvm.DeviceUtil;
import com.wx.desk.kvm.ICloudConfig;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmApiHeart;
import com.wx.desk.kvm.KvmApiSession;
import com.wx.desk.kvm.KvmApiTargets;
import com.wx.desk.ui.table.AbstractCell;
import com.wx.desk.ui.table.AbstractViewTable;
import com.wx.desk.ui.table.DirLabelCell;
import com.wx.desk.ui.table.HeaderTextCell;
import com.wx.desk.ui.table.LabelCell;
import com.wx.desk.ui.table.OffsetLabelCell;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Spring prototype scope gives every bean lookup its own page, so the table model and expansion
 * state are never shared between pages.
 */
@Component("PageKvm_kvmCloud")
@Scope("prototype")
public class PageKvmCloud extends AbstractEventObserver
						  implements DeskDPage , KvmSessionManager.KvmStateAwareCallback
{
	private Logger log = Log.getLogger(getClass());
	private KvmSession kvmSession = null;

	@Resource
	private KvmMainFrame mainFrame = null;

	@Resource
	private ModalManager modalManager = null;

	@Resource
	private KvmSessionManager kvmSessionManager = null;
	@Resource
	private DeviceManager deviceManager = null;

	/**
	 * Pixel indent handed to OffsetLabelCell so target rows sit visually under their KVM row.
	 */
	public static final int TargetOffSet = 20;
	/**
	 * Background for every cell of an expanded KVM row; it replaces the even/odd row color.
	 */
	public static final Color KvmOpenColor = new Color(100 , 149 , 237);

	/**
	 * Written by initPage and observedKvmCloudConfig and read inside Swing runnables, hence
	 * volatile; both flags keep false when no config is loaded.
	 */
	private volatile boolean hideOfflineTargets = false;
	private volatile boolean autoExpand = false;
	
	public PageKvmCloud()
	{
		// Builds the table during construction, before Spring fills the @Resource fields, so
		// nothing here may touch those fields.
		initComponents();
	}

	@Override
	public void initPage(HttpResponse rsp, Object evn)
	{
		cloudTable.setRowHeight(26);
		kvmSessionManager.setRunImmediately();
		// A null config leaves both display flags at false.
		ICloudConfig cfg = DeskCenterManager.loadKvmCloudConfig();
		if (null != cfg)
		{
			hideOfflineTargets = cfg.isHideOfflineTargets();
			autoExpand = cfg.isAutoExpand();
		}
	}
	
	@Override
	public void setKvmSession(KvmSession kvmSession)
	{
		this.kvmSession = kvmSession;
	}

	@Override
	protected boolean eventObserverAccept(KvmSession ks)
	{
		return true;
	}

	@Override
	protected void observedKvmHeart(final KvmApiHeart.ApiReturn rt)
	{
		// Heartbeat results are applied on the Swing thread because they edit the lists the table
		// renders from.
		CUtil.runOrLaterInSwing(new Runnable() {
			@Override
			public void run()
			{
				final CloudModel model = (CloudModel) cloudTable.getModel();
				List<TempRow> tgs = model.targets.get(rt.getKvmSession().curKvm().getKvmId());
				// No targets have been loaded for this KVM yet, so there is no row to update.
				if (null == tgs)
					return;
				for (int i = 0 ; i < tgs.size() ; i ++)
				{
					final TempRow tg = tgs.get(i);
					Target t = (Target)tg.device;
					// targetNum is the 1-based port number set in loadTargets; port_stat is
					// 0-based, so target "3" reads port_stat.get(2).
					int portNum = Integer.valueOf(t.getTargetNum());
					String oldState = t.getTargetState();
					t.setTargetState(rt.getHeartRsp().port_stat.get(portNum-1));
					String newState = t.getTargetState();
					
					// May add or remove the row in the visible list; the single
					// fireTableDataChanged below repaints after all ports are processed.
					dealTargetState(tg ,oldState , newState);
				}
				model.fireTableDataChanged();
			}
		});
	}
	
	/**
	 * Keeps one target row's presence in the visible list in line with its new state and the
	 * hide-offline setting; the caller fires the table change.
	 */
	private void dealTargetState(TempRow tgRow , String oldState , String newState)
	{
		CloudModel model = (CloudModel)cloudTable.getModel();
		boolean isIn = model.devices.contains(tgRow);
		if (isIn)
		{
			// With offline targets shown, a row that is already visible stays put whatever its
			// state.
			if (!hideOfflineTargets)
				return;
			
			if ("0".equals(newState))
				model.devices.remove(tgRow);
			return;
		}
		
		// An offline target stays hidden while offline targets are hidden.
		if ("0".equals(newState) && hideOfflineTargets)
			return;
		
		// Reinsertion goes right under the KVM row, so ports can end up out of order: with [K, T1,
		// T3] and T2 coming back online, the list becomes [K, T2, T1, T3].
		int theIndex = -1;
		TempRow kvmRow = null;
		Target nt = (Target)tgRow.device;
		for (int i = 0 ; i < model.devices.size() ; i ++)
		{
			TempRow row = model.devices.get(i);
			if (row.device instanceof Kvm)
			{
				Kvm kr = (Kvm)row.device;
				if (kr.getKvmId().equals(nt.getKvmId()))
				{
					theIndex = i;
					kvmRow = row;
					break;
				}
			}
		}
		// kvmRow is set whenever theIndex is, and a collapsed KVM gets no target rows.
		if (theIndex > -1 && kvmRow.isOpen)
			model.devices.add(theIndex + 1 , tgRow);
		return;
	}

	/**
	 * Reapplies both flags to every online KVM row; collapsing before expanding matters because
	 * showTargets inserts without checking for rows that are already there.
	 */
	@Override
	protected void observedKvmCloudConfig(AbEventKvmCloudConfig evt)
	{
		autoExpand = evt.isAutoExpand();
		hideOfflineTargets = evt.isHideOfflineTargets_new();
		
		CUtil.runOrLaterInSwing(new Runnable() {
			@Override
			public void run()
			{
				CloudModel model = (CloudModel)cloudTable.getModel();
				for (TempRow rk : model.kvms)
				{
					// With autoExpand every KVM ends up expanded; otherwise only rows that were
					// open are rebuilt so the new hide-offline filter applies to them.
					if (autoExpand)
					{	
						if (rk.isOpen)
						{
							rk.isOpen = false;
							hideTargets((Kvm)rk.device);
						}
						rk.isOpen = true;
						showTargets((Kvm)rk.device);
					}
					else
					{
						if (rk.isOpen)
						{
							rk.isOpen = false;
							hideTargets((Kvm)rk.device);
						
							rk.isOpen = true;
							showTargets((Kvm)rk.device);
						}
					}
				}
				
				kvmSessionManager.setRunImmediately();
				kvmSessionManager.refreshAllKvmSessions();
			}
		});
	}

	/**
	 * Posted by loadTargets once a KVM's port list is cached; only acts when autoExpand is on.
	 */
	@Override
	protected void observedKvmCloudTargetsLoaded(final AbEventTargetLoaded evt)
	{
		if (autoExpand)
		{
			CUtil.runOrLaterInSwing(new Runnable() {
				@Override
				public void run()
				{
					TempRow kr = findKvmRow(evt.getKvm());
					// Skips a KVM that went offline in the meantime (no row) or is already open,
					// since expanding it again would duplicate its target rows.
					if (null != kr && !kr.isOpen)
					{
						kr.isOpen = true;
						showTargets(evt.getKvm());
						log.debug("============================================@@@@@@@@@@>>>>>>>>   Loaded targets from kvm = " + evt.getKvm().getKvmIp());
					}
				}
			});
		}
	}
	
	/**
	 * Searches kvms rather than the visible list; returns null when the KVM has no row.
	 */
	private TempRow findKvmRow(Kvm kvm)
	{
		CloudModel model = (CloudModel)cloudTable.getModel();
		for (TempRow row : model.kvms)
		{
			if (row.device instanceof Kvm)
			{
				Kvm kr = (Kvm)row.device;
				if (kvm.getKvmId().equals(kr.getKvmId()))
					return row;
			}
		}
		return null;
	}

	/**
	 * Called by KvmSessionManager when a KVM goes online or offline; exceptions are printed inside
	 * the runnable rather than thrown.
	 */
	@Override
	public void kvmStateAware(final Kvm kvm , final boolean online)
	{
		CUtil.runOrLaterInSwing(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					kvmStateAware0(kvm, online);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Outcomes: an unknown KVM coming online gets a row appended at the end and its targets
	 * loaded; a known KVM coming online only has kvmState changed, with no table refresh; a known
	 * KVM going offline loses its row, cached targets and visible target rows; an unknown KVM
	 * going offline is ignored.
	 */
	private void kvmStateAware0(Kvm kvm, boolean online) 
	{
		CloudModel model = (CloudModel)cloudTable.getModel();
		boolean changed = false;
		TempRow find = null;
		final String kvmState = online ? String.valueOf(DeviceCons.KVM_ONLINE_STATE_INUSE) : String.valueOf(DeviceCons.KVM_ONLINE_STATE_OFFLINE);
		for (TempRow kr : model.kvms)
		{
			Kvm rkvm = (Kvm)kr.device;
			if (kvm.getKvmId().equals(rkvm.getKvmId()))
			{
				find = kr;
				find.kvmState = kvmState;
				break;
			}
		}
		
		if (null == find)
		{
			if (online)
			{
				find = buildTempRow(kvm);
				find.kvmState = kvmState;
				model.kvms.add(find);
				model.devices.add(find);
				changed = true;
				loadTargets(kvm); // 加載 targets
			}
		}
		else
		{
			if (!online)
			{
				// Drops the cache entry first, then removes any of its target rows still visible.
				List<TempRow> rt = model.targets.remove(kvm.getKvmId());
				model.kvms.remove(find);
				if (null != rt)
					model.devices.removeAll(rt);
				model.devices.remove(find);
				changed = true;
			}
		}
		
		if (changed)
			model.fireTableDataChanged();
	}
	
	private TempRow buildTempRow(Object device)
	{
		return new TempRow(device);
	}

	/**
	 * Inserts the KVM's cached target rows right after its row; with hideOfflineTargets, targets
	 * in state "0" are left out. Example: [K1, K2] with K1 ports T1..T3 and T2 offline becomes
	 * [K1, T1, T3, K2].
	 */
	private void showTargets(final Kvm kvm)
	{
		CUtil.runOrLaterInSwing(new Runnable() {
			@Override
			public void run()
			{
				final CloudModel model = (CloudModel)cloudTable.getModel();
				int theIndex = -1;
				for (int i = 0 ; i < model.devices.size() ; i ++)
				{
					TempRow row = model.devices.get(i);
					if (row.device instanceof Kvm)
					{
						Kvm kr = (Kvm)row.device;
						if (kr.getKvmId().equals(kvm.getKvmId()))
						{
							theIndex = i;
							break;
						}
					}
				}
				// A KVM without a visible row is left alone.
				if (theIndex < 0)
					return;
				
				List<TempRow> tts = model.targets.get(kvm.getKvmId());
				// With targets not yet loaded, only the repaint below happens;
				// observedKvmCloudTargetsLoaded expands the row later if autoExpand is on.
				if (null !=  tts)
				{
					if (hideOfflineTargets)
					{
						List<TempRow> ltts = new ArrayList<TempRow>();
						for (TempRow tr : tts)
							if (tr.device instanceof Target)
							{
								Target tg = (Target)tr.device;
								if (!"0".equals(tg.getTargetState()))
									ltts.add(tr);
							}
						model.devices.addAll(theIndex + 1 , ltts);
					}
					else 
						model.devices.addAll(theIndex + 1 , tts);
					
					KvmSession ks = kvmSessionManager.findLogindKvmSession(kvm.getKvmIp());
					if (null != ks)
						ks.setRunImmediately();
				}
				model.fireTableDataChanged();
			}
		});
	}
	
	/**
	 * Asks for confirmation, then replaces the main content with a new PageKvmDetail bound to the
	 * KVM's logged-in session; with no such session, confirming does nothing.
	 */
	private void enterKvmDetail(final Kvm kvm)
	{
		modalManager.showConfirmDialog(mainFrame, true, I18nKvm.getStr("xy_pleaseConfirm"), 
									   I18nKvm.getStr("xy_sureEnterTheKvmWithIp" , kvm.getKvmIp()), new ConfirmDialog.ConfirmDialogCallback() {
					
			@Override
			public void confirmCallback(boolean isConfirm)
			{
				if (!isConfirm) return;
				
				final KvmSession kvmSession = kvmSessionManager.findLogindKvmSession(kvm.getKvmIp());
				if (null == kvmSession) return;
				
				CUtil.runOrLaterInSwing(new Runnable() {
					@Override
					public void run()
					{
						mainFrame.setTitle(I18nKvm.getStr("welcome_xx" , kvmSession.login_user_name));
						PageKvmDetail page = Context.ioc().getBean(PageKvmDetail.class);
						// The detail page gets the session before initPage, which receives the Kvm
						// as its second argument and a null response.
						page.setKvmSession(kvmSession);
						mainFrame.applyMainContent(page);
						page.initPage(null, kvm);
						mainFrame.getMainLeftMsgLabel().setText(I18nKvm.getStr("enteredKvm_Name_xx__ip_xx" , kvm.getKvmName() , kvm.getKvmIp()));
					}
				});
			}
		});
	}

	/**
	 * Removes every cached target row of this KVM, visible or not; removeAll ignores rows that are
	 * absent from the list.
	 */
	private void hideTargets(final Kvm kvm)
	{
		CUtil.runOrLaterInSwing(new Runnable() {
			@Override
			public void run()
			{
				final CloudModel model = (CloudModel)cloudTable.getModel();
				List<TempRow> tgs = model.targets.get(kvm.getKvmId());
				if (null != tgs)
					model.devices.removeAll(tgs);
				model.fireTableDataChanged();
			}
		});
	}

	/**
	 * Without a logged-in session nothing is loaded and the KVM row stays without targets until a
	 * later call.
	 */
	private void loadTargets(final Kvm kvm)
	{
		final KvmSession ks = kvmSessionManager.findLogindKvmSession(kvm.getKvmIp());
		if (null == ks)
			return;
		
		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_loadTheKvmTargets" , kvm.getKvmIp()), new ProcessDialog.ProcessCallback() {
			
			@Override
			protected void doCallback(ProcessDialog processDialog)
			{
				// Runs inside the process dialog callback; if the request fails, nothing is cached
				// and no event is posted.
				KvmApiTargets.ApiReturn rt = Context.abLayer().layerCallDirectly(new KvmApiTargets.ApiParam(ks));
				if (rt.isReqKvmTargetsSuccess())
				{
					final List<TempRow> ports = new ArrayList<TempRow>();
					Map<String, Object> data = rt.getKvmTargetsRsp().getDataMap();
					List<String> portNames = (List<String>)data.get("port_list");
					List<String> portTypes = (List<String>)data.get("cim_type");
					// Makes one target per port from 1 to param_port_num; port_list and cim_type
					// are read at port-1, so both must have at least that many entries.
					for (int port = 1 ; port <= Integer.valueOf(ks.param_port_num) ; port ++)
					{
						Target target = new Target();
						target.setTargetName(portNames.get(port-1));
						target.setTargetNum(String.valueOf(port));
						// Every port starts as "0" (offline) until a heartbeat reports its real
						// state.
						target.setTargetState("0");
						target.setTargetType(portTypes.get(port-1));
						// Port priority 0 marks the target "0", which column 5 shows as
						// unavailable; any other priority marks it "1".
						target.setTargetOpt(ks.getPortPriority(port) == 0 ? "0" : "1");
						target.setKvmIp(kvm.getKvmIp());
						target.setKvmId(kvm.getKvmId());
						TempRow tr = buildTempRow(target);
						ports.add(tr);
					}
					
					CUtil.runOrLaterInSwing(new Runnable() {
						@Override
						public void run()
						{
							CloudModel model = (CloudModel)cloudTable.getModel();
							// Replaces any earlier list for this KVM id; rows already visible from
							// an earlier list are not removed here.
							model.targets.put(kvm.getKvmId(), ports);
							model.fireTableDataChanged();
							
							KvmSession ks = kvmSessionManager.findLogindKvmSession(kvm.getKvmIp());
							if (null != ks)
								ks.setRunImmediately();
							
							
							// Received by observedKvmCloudTargetsLoaded, which expands the row
							// when autoExpand is on.
							AbEvent evt = new AbEventTargetLoaded(kvm);
							Context.abLayer().addAbEvent(evt);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Table with a 28-pixel header drawn by TableHeaderRender and every cell drawn by
	 * TableCellRender.
	 */
	private class CloudTable extends AbstractViewTable
	{
		public CloudTable()
		{
			init();
		}
		
		private void init()
		{
			JTableHeader header = this.getTableHeader();
			header.setPreferredSize(new Dimension(header.getWidth() , 28));
			header.setDefaultRenderer(new TableHeaderRender());
		}

		@Override
		public TableCellRenderer getCellRenderer(int row, int column)
		{
			// A new renderer is returned for every cell request.
			return new TableCellRender();
		}
		
		private class TableCellRender implements TableCellRenderer {

			
			/**
			 * Builds a new cell component on each call; the row's visible-list entry decides the
			 * cell type, image and color.
			 */
			@Override
			public java.awt.Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int col)
			{
				CloudModel model = (CloudModel)table.getModel();
				TempRow temp = model.devices.get(row);
				String deviceState = "";
				if (temp.device instanceof Kvm)
					 deviceState = temp.kvmState;
				else
				{
					Target target = (Target)temp.device;
					deviceState = target.getTargetState();
				}
				
				AbstractCell cell = null;
				if (col == 0)
				{
					if (temp.device instanceof Kvm)
					{
						// KVM name cells show an arrow: down when expanded, up when collapsed.
						cell = new DirLabelCell();
						((DirLabelCell)cell).setCellImage(DeviceUtil.findDeviceImage(temp.getDeviceType() , deviceState));
						if (temp.isOpen)
							((DirLabelCell)cell).dirDown();
						else
							((DirLabelCell)cell).dirUp();
						((DirLabelCell)cell).setCellColor(((AbstractViewTable)table).getEAndORowColor(row));
						if (temp.isOpen)
							((DirLabelCell)cell).setCellColor(KvmOpenColor);
						((DirLabelCell)cell).setCellText((String)value);
					}
					else
					{
						 // Target name cells are indented by TargetOffSet.
						 cell = new OffsetLabelCell(TargetOffSet);
						 ((OffsetLabelCell)cell).setCellText((String)value);
						 ((OffsetLabelCell)cell).setCellImage(DeviceUtil.findDeviceImage(temp.getDeviceType() , deviceState));
						 ((OffsetLabelCell)cell).setCellColor(((AbstractViewTable)table).getEAndORowColor(row));
					}
				}
				else
				{
					cell = new LabelCell();
					((LabelCell)cell).setCellText((String)value);
					((LabelCell)cell).setCellColor(((AbstractViewTable)table).getEAndORowColor(row));
					if (temp.device instanceof Kvm && temp.isOpen)
						((LabelCell)cell).setCellColor(KvmOpenColor);
				}
				
				// Highlighting comes from the row's own isSelected flag, not from the JTable
				// isSelected argument.
				if (temp.isSelected)
					cell.setColorSelected();
				return cell;
			}
		}
	}
	
	/**
	 * Draws each header cell as a HeaderTextCell carrying the column title.
	 */
	private class TableHeaderRender extends DefaultTableCellRenderer {

		@Override
		public java.awt.Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col)
		{
			HeaderTextCell hcell = new HeaderTextCell();
			hcell.setCellText((String)value);
			return hcell;
		}
	}
	
	/**
	 * kvms holds one row per online KVM; targets maps a KVM id to its full port rows; devices is
	 * the visible list, each KVM row followed by its shown targets. The same TempRow objects
	 * appear in several of these, and TempRow does not override equals, so contains and remove
	 * work by identity.
	 */
	private class CloudModel extends AbstractTableModel
	{
		private String[] colsName = { I18nKvm.getStr("name"), "IP" , I18nKvm.getStr("port") , 
									  I18nKvm.getStr("state") , I18nKvm.getStr("type"), I18nKvm.getStr("operation") };
		private List<TempRow> kvms = new LinkedList<TempRow>();
		private Map<String, List<TempRow>> targets = new HashMap<String, List<TempRow>>();
		private List<TempRow> devices = new LinkedList<TempRow>();
		
		@Override
		public int getRowCount() {
			// Only the visible list counts as table rows.
			return devices.size();
		}

		@Override
		public int getColumnCount() {
			return colsName.length;
		}
		
		@Override
		public String getColumnName(int col) {
			return colsName[col];
		}

		/**
		 * Columns a device type does not list (port for KVMs, IP for targets, operation for KVMs)
		 * show an empty string.
		 */
		@Override
		public Object getValueAt(int row, int col) {
			TempRow tr = devices.get(row);
			String value = "";
			if (tr.device instanceof Kvm)
			{
				Kvm kvm = (Kvm)tr.device;
				switch (col)
				{
					case 0: value = kvm.getKvmName(); break;
					case 1: value = kvm.getKvmIp(); break;
					case 3: value = DeviceUtil.deviceStateMap(tr.getDeviceType(), tr.kvmState); break;
					case 4: value = "KVM"; break;
				}
			}
			else if (tr.device instanceof Target)
			{
				Target target = (Target)tr.device;
				switch (col)
				{
					case 0: value = target.getTargetName(); break;
					case 2: value = target.getTargetNum(); break;
					case 3: value = DeviceUtil.deviceStateMap(tr.getDeviceType(), target.getTargetState()); break;
					case 4: value = target.getTargetType(); break;
					case 5: 
					{
						// A target marked "1" shows an operation label chosen by its state; any
						// other value shows the unavailable text.
						if ("1".equals(target.getTargetOpt()))
							return DeviceUtil.deviceOperateMap(tr.deviceType, target.getTargetState());
						return I18nKvm.getStr("unavailable");
					}
				}
			}
					
			return value;
		}
	}

	/**
	 * deviceType is "kvm" or "kvmTarget" by device class and stays null for any other object.
	 * isOpen and kvmState only matter for KVM rows.
	 */
	private class TempRow
	{
		/**
		 * Read by the renderer to highlight the row.
		 */
		public boolean isSelected = false;
		
		private String deviceType;
		private Object device;
		
		/**
		 * Starts offline and is set by kvmStateAware0.
		 */
		public String kvmState = String.valueOf(DeviceCons.KVM_ONLINE_STATE_OFFLINE);
		public boolean isOpen = false;
		public TempRow(Object device)
		{
			this.device = device;
			
			if (this.device instanceof Kvm)
				deviceType = "kvm";
			else if (this.device instanceof Target)
				deviceType = "kvmTarget";
		}
		
		public Object getDevice()
		{
			return device;
		}
		
		public String getDeviceType()
		{
			return deviceType;
		}
	}
	
	/**
	 * Holds one port's values as strings: targetNum is the 1-based port number, targetState "0"
	 * means offline, and targetOpt "1" means the port may be used.
	 */
	private static class Target
	{
		private String kvmId;
		private String kvmIp;
		private String targetName;
		private String targetNum;
		private String targetState;
		private String targetType;
		private String targetOpt;
		
		public String getTargetName() {
			return targetName;
		}
		public void setTargetName(String targetName) {
			this.targetName = targetName;
		}
		public String getTargetNum() {
			return targetNum;
		}
		public void setTargetNum(String targetNum) {
			this.targetNum = targetNum;
		}
		public String getTargetState() {
			return targetState;
		}
		public void setTargetState(String targetState) {
			this.targetState = targetState;
		}
		public String getTargetType() {
			return targetType;
		}
		public void setTargetType(String targetType) {
			this.targetType = targetType;
		}
		public String getKvmId() {
			return kvmId;
		}
		public void setKvmId(String kvmId) {
			this.kvmId = kvmId;
		}
		public String getTargetOpt() {
			return targetOpt;
		}
		public void setTargetOpt(String targetOpt) {
			this.targetOpt = targetOpt;
		}
		public String getKvmIp() {
			return kvmIp;
		}
		public void setKvmIp(String kvmIp) {
			this.kvmIp = kvmIp;
		}
	}
	
	private boolean showOffLineTargets = true;
	private boolean showOffLineKvm = true;
	
	/**
	 * Always holds a single CloudModel, which every handler casts back from getModel.
	 */
	private javax.swing.JTable cloudTable;
	private javax.swing.JScrollPane jScrollPane1;

	/**
	 * Builds the scroll pane and the table, attaches the single CloudModel and routes mouse moves
	 * and clicks to the handlers below.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jScrollPane1 = new javax.swing.JScrollPane();
		cloudTable = new CloudTable();

		cloudTable.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		cloudTable.setModel(new CloudModel());

		cloudTable.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseMoved(java.awt.event.MouseEvent evt) {
				cloudTableMouseMoved(evt);
			}
		});
		cloudTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				cloudTableMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(cloudTable);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 794, Short.MAX_VALUE)
			);
			layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE)
			);
	}

	/**
	 * Hot zones, by x from the table's left edge: on a KVM name cell 1 to 18 toggles expansion and
	 * above 40 enters the detail page; on a target's operation cell a click opens a session.
	 */
	private void cloudTableMouseClicked(java.awt.event.MouseEvent evt) {

		Point p = evt.getPoint();
		if (null != p)
		{
			final int row = cloudTable.rowAtPoint(p);
			int col = cloudTable.columnAtPoint(p);
			CloudModel model = (CloudModel)cloudTable.getModel();
			TempRow temp = model.devices.get(row);
			
			if (col == 0)
			{
				if (temp.device instanceof Kvm)
				{
					// left edge toggles the target list, the name area enters the kvm
					if (p.x > 0 && p.x < 19)
					{
						// The flag is flipped before showTargets or hideTargets runs, so the arrow
						// and colors match the new state.
						temp.isOpen = !temp.isOpen;
						if (temp.isOpen)
							showTargets((Kvm)temp.device);
						else
							hideTargets((Kvm)temp.device);
						model.fireTableDataChanged();
					}
					else if (p.x > 40)
					{
						enterKvmDetail((Kvm)temp.device);
					}
				}
			}
			else if (col == 5) 
			{
				if (temp.device instanceof Target)
				{
					Target tg = (Target)temp.device;
					// targetType is the row's device type "kvmTarget", not the port type shown in
					// column 4.
					String targetType = temp.deviceType;
					String portState = tg.getTargetState();
					String portNum = tg.getTargetNum();
					KvmSession curks = kvmSessionManager.findLogindKvmSession(tg.kvmIp);
					if (null != curks)
					{
						// A session is requested only for a port whose priority is 1 and which
						// DeviceUtil reports online.
						int priority = curks.getPortPriority(Integer.valueOf(portNum));
						if (1 == priority && DeviceUtil.isDeviceOnLine(targetType, portState))
							fireKvmSession(curks , tg);
					}
				}
			}
		}
	}

	/**
	 * Shows a hand cursor over the same zones the click handler uses and over every column 5 cell;
	 * target rows in column 0 keep the current cursor.
	 */
	private void cloudTableMouseMoved(java.awt.event.MouseEvent evt) { 

		Point p = evt.getPoint();
		if (null != p)
		{
			final int row = cloudTable.rowAtPoint(p);
			int col = cloudTable.columnAtPoint(p);
			final CloudModel model = (CloudModel)cloudTable.getModel();
			// Rows outside the visible list, such as the -1 below the last row, are ignored.
			if (row < 0 || row >= model.devices.size())
				return;
			TempRow temp = model.devices.get(row);
			
			if (col == 0)
			{
				if (temp.device instanceof Kvm)
				{
					if (p.x > 0 && p.x < 19)
						setCloudTableCousor(true);
					else if (p.x > 40)
						setCloudTableCousor(true);
					else
						setCloudTableCousor(false);
				}
			}
			else if (col == 5) 
				setCloudTableCousor(true);
			else
				setCloudTableCousor(false);
		}

	}
	
	/**
	 * Requests the port's session parameters inside a process dialog; a map without "videoSn" or a
	 * failed request shows a timed message, otherwise the map goes to the device manager.
	 */
	private void fireKvmSession(final KvmSession curks , final Target target)
	{
		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_reqSessionParam"), new ProcessDialog.ProcessCallback() {
			
			@Override
			protected void doCallback(ProcessDialog processDialog)
			{
				KvmApiSession.ApiReturn rt = Context.abLayer().layerCallDirectly(new KvmApiSession.ApiParam(curks, target.getTargetNum()));
				if (rt.isSuccess())
				{
					Map<String, String> sessionParam = rt.getSessionParam();
					
					log.debug("Kvm " + curks.curKvm().getKvmIp() + " port " + target.getTargetNum() + " 的会话参数：" + sessionParam.toString());
					
					if (!sessionParam.containsKey("videoSn"))
						modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_errorSessionParam"));
					else						
						deviceManager.fireKvmSessionDirectly(sessionParam);
				}
				else
					modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_reqSessionParamFailed"));
			}
		});
	}

	/**
	 * Only replaces the cursor when its type changes, so mouse moves within one zone do not create
	 * new Cursor objects.
	 */
	private void setCloudTableCousor(boolean hand)
	{
		Cursor cur = cloudTable.getCursor();
		if (hand)
		{
			if (cur.getType() != Cursor.HAND_CURSOR)
				cloudTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
		else
		{
			if (cur.getType() == Cursor.HAND_CURSOR)
				cloudTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
