/*
 * Shows the session's ports in a table with name, number, type, firmware and hardware version, and
 * lets the user pick a .tgz upgrade file. Spring creates a new instance per request; the
 * constructor builds the widgets and applies localized text. The caller must set the session
 * before initPage, which fetches the port data inside a process dialog, turns the comma-joined
 * lists into Cim rows in the table's CimTableModel, and then calls setRunImmediately on the
 * session. Heartbeat callbacks later write each row's state on the event thread, and the
 * first-column renderer turns that state into an icon. The file button opens a chooser whose
 * chosen path lands in a read-only text field.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmHeartRsp;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.DeviceUtil;
import com.wx.desk.kvm.KvmApiCimUpdateGet;
import com.wx.desk.kvm.KvmHeartCallback;
import com.wx.desk.ui.table.AbstractViewTable;
import com.wx.desk.ui.table.CheckBoxCell;
import com.wx.desk.ui.table.CheckBoxLabelCell;
import com.wx.desk.ui.table.LabelCell;
import com.wx.util.HttpResponse;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("PageKvm_cimUpdate")
@Scope("prototype")
public class PageKvmCimUpdate extends JPanel implements DeskDPage, KvmHeartCallback
{
	private Logger log = Log.getLogger(getClass());
	
	/**
	 * Must be set before initPage runs, because the request parameter and the setRunImmediately
	 * call both read this field.
	 */
	private KvmSession kvmSession = null;
	
	/**
	 * Both injected fields are filled by Spring after the constructor returns, so nothing reached
	 * from the constructor may use them.
	 */
	@Resource
	private ModalManager modalManager = null;
	
	@Resource
	private KvmMainFrame mainFrame = null;
	
	@Override
	public void setKvmSession(KvmSession kvmSession)
	{
		this.kvmSession = kvmSession;
	}
	
	public PageKvmCimUpdate()
	{
        // Must come before i18n(), which writes to labels and buttons that only exist once
        // initComponents has created them.
        initComponents();
		i18n();
	}
	
	private void i18n()
	{
		this.title_cimFirmwareUpgrade.setText(I18nKvm.getStr("title_cimFirmwareUpgrade"));
		this.buttonSearchUpdateFile.setText(I18nKvm.getStr("bt_selectUpgradeFile"));
		this.buttonUpdateCim.setText(I18nKvm.getStr("bt_upgrade"));
	}
	
	@Override
	public void initPage(HttpResponse rsp, Object evn)
	{
		// The request and the table fill both run inside doCallback, so the process dialog stays
		// up while the device is queried.
		this.modalManager.showProcessDialog(
				this.mainFrame, 
				true, 
				I18nKvm.getStr("process_requestData"), 
				new ProcessDialog.ProcessCallback()
				{
					@Override
					protected void doCallback(ProcessDialog processDialog)
					{
						KvmApiCimUpdateGet.ApiReturn art = 
								Context.abLayer().layerCallDirectly(
										new KvmApiCimUpdateGet.ApiParam(kvmSession));
						
						if (art.isSuccess())
						{
							// The map holds parallel comma-joined lists, and position i in every
							// list describes the same port.
							Map<String, String> rtMap = art.getCimUpdate();
							List<Cim> cims = new ArrayList<Cim>();
							
							String portNum;
							String portName;
							String portType;
							String portFirmwareVersion;
							String portHardwareVersion;
							
							log.debug("portsType = " + rtMap.get("portsType"));
							
							// The row count comes from portsNum alone; the other lists are read at
							// the same index and may be shorter.
							String[] portsNum = rtMap.get("portsNum").split(",");
							String[] portsName = rtMap.get("portsName").split(",");
							String[] portsType = rtMap.get("portsType").split(",");
							String[] portsFirmwareVersion = rtMap.get("portsFirmwareVersion").split(",");
							String[] portsHardwareVersion = rtMap.get("portsHardwareVersion").split(",");
							
							log.debug("portsName = " + rtMap.get("portsName"));
							
							// Example: portsNum "1,2,3" with portsName "A,B" gives three rows, and
							// the third row gets an empty name because index 2 is past the end of
							// portsName.
							for (int i = 0; i < portsNum.length; i ++)
							{
								portNum = "";
								if (i < portsNum.length)
								{
									portNum = portsNum[i];
								}
								portName = "";
								if (i < portsName.length)
								{
									portName = portsName[i];
								}
								portType = "";
								if (i < portsType.length)
								{
									portType = portsType[i];
								}
								portFirmwareVersion = "";
								if (i < portsFirmwareVersion.length)
								{
									portFirmwareVersion = portsFirmwareVersion[i];
								}
								portHardwareVersion = "";
								if (i < portsHardwareVersion.length)
								{
									portHardwareVersion = portsHardwareVersion[i];
								}
								
								Cim cim = new Cim(portNum, portName, portType, portFirmwareVersion, portHardwareVersion);
								cims.add(cim);
							}

							CimTableModel model = (CimTableModel)cimTable.getModel();
							// Rows are appended to what is already there, so calling initPage a
							// second time adds the same ports again.
							model.data.addAll(cims);
							model.fireTableDataChanged();
							
							// Only reached after a successful fetch, once the rows exist for
							// heartbeat updates to find.
							kvmSession.setRunImmediately();
						}
						else
						{
							// On failure the table is left empty and only a timed message is
							// shown.
							modalManager.showMessageDialogTimed(
									mainFrame, 
									true, 
									I18nKvm.getStr("msg_requestDataFailed"));
						}
					}
	 		});
	}

	@Override
	public void doKvmHeartBeat(final KvmHeartRsp htPack)
	{
		// The heartbeat may arrive off the Swing thread, so the model's rows are read, changed and
		// refreshed on the event queue.
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				CimTableModel model = (CimTableModel)cimTable.getModel();
				for (Cim cim : model.data)
				{
					// Port numbers are 1-based while port_stat is 0-based: port "3" reads element
					// 2.
					int portNum = Integer.valueOf(cim.portNum);
					// When the heartbeat carries no port states, every row keeps its previous
					// state.
					if (null != htPack.port_stat)
					{
						cim.cimState = htPack.port_stat.get(portNum - 1);
					}
				}
				model.fireTableDataChanged();
			}
		});
	}
	
	/* -------------------------- cim table -------------------------- */
	private class CimTable extends AbstractViewTable
	{
		/**
		 * The header checkbox is drawn with this value; nothing in this class changes it.
		 */
		private boolean isSelectedHeader = false;
		
		public CimTable()
		{
			JTableHeader header = this.getTableHeader();
			// The header is 25 pixels high and the rows 24.
			header.setPreferredSize(new Dimension(header.getWidth(), 25));
			this.setRowHeight(24);
			
			header.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
				}
			});
			
    		header.setDefaultRenderer(new DefaultTableCellRenderer()
    		{
				
				@Override
				public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
						boolean isSelected, boolean hasFocus, int row, int col)
				{
					// A new cell component is built on every call: a checkbox for column 0 and a
					// label for every other column.
					if (col == 0)
					{
						CheckBoxCell cc = new CheckBoxCell();
						cc.setCellText((String)value);
						cc.setCellFont(new Font("微软雅黑", Font.BOLD, 13));
						cc.setSelected(isSelectedHeader);
						return cc;
					}
					
					
					LabelCell text = new LabelCell();
					text.setCellText((String)value);
					text.setCellFont(new Font("微软雅黑", Font.BOLD, 13));
					return text;
				}
			});
		}
		
		/**
		 * Column 0's value is the whole Cim object returned by getValueAt, and every other
		 * column's value is a String, so each cast here depends on that model layout.
		 */
		@Override
		public TableCellRenderer getCellRenderer(int row, int col)
		{
			return new TableCellRenderer()
			{
				@Override
				public java.awt.Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus, int row, int col)
				{
					if (col == 0)
					{
						Cim cim = (Cim)value;
						CheckBoxLabelCell cc = new CheckBoxLabelCell();
						cc.setCellText(cim.portName);
						cc.setSelected(cim.isSelected);
						// The background color depends only on the row index, through
						// getEAndORowColor.
						cc.setCellColor(((AbstractViewTable)table).getEAndORowColor(row));
						
						// The icon comes from the fixed device type and the current cimState, so
						// each heartbeat that changes a state changes the icon after the repaint.
						cc.setCellImage(DeviceUtil.findDeviceImage(
								cim.deviceType, cim.cimState));
						return cc;
					}
					
					LabelCell text = new LabelCell();
					text.setCellText((String)value);
					text.setCellColor(((AbstractViewTable)table).getEAndORowColor(row));
					return text;
				}
			};
		}
	}
	
	private class CimTableModel extends AbstractTableModel
	{
		/**
		 * This list is read and changed directly by initPage and doKvmHeartBeat, which then fire
		 * the change event themselves.
		 */
		private List<Cim> data = new LinkedList<Cim>();
		private String[] colNames = new String[]
        {
			I18nKvm.getStr("name"),
			I18nKvm.getStr("port"),
			I18nKvm.getStr("type"),
			I18nKvm.getStr("firmwareVersion"),
			I18nKvm.getStr("hardwareVersion")
        };
		
		@Override
		public int getRowCount()
		{
			return this.data.size();
		}

		@Override
		public int getColumnCount()
		{
			return this.colNames.length;
		}

		@Override
		public String getColumnName(int col)
		{
			return this.colNames[col];
		}

		/**
		 * Column 0 returns the Cim itself so the renderer can read its name, selection and state;
		 * a column outside 0 to 4 falls through to the localized "unknown".
		 */
		@Override
		public Object getValueAt(int row, int col)
		{
			Cim cim = this.data.get(row);
			
			switch (col)
			{
				case 0:
					return cim;
				case 1:
					return cim.portNum;
				case 2:
					return cim.portType;
				case 3:
					return cim.portFirmwareVersion;
				case 4:
					return cim.portHardwareVersion;
			}
			
			return I18nKvm.getStr("unknown");
		}
		
	}
	
	/**
	 * One table row; the five port strings come from the device, and cimState stays "0" until a
	 * heartbeat supplies a value.
	 */
	private class Cim
	{
		private String portNum;
		private String portName;
		private String portType;
		private String portFirmwareVersion;
		private String portHardwareVersion;
		
		private boolean isSelected = false;
		private String cimState = "0";
		private String deviceType = "kvmTarget";
		
		public Cim(String portNum, String portName, String portType, 
			String portFirmwareVersion, String portHardwareVersion)
		{
			this.portNum = portNum;
			this.portName = portName;
			this.portType = portType;
			this.portFirmwareVersion = portFirmwareVersion;
			this.portHardwareVersion = portHardwareVersion;
		}
	}

    /**
     * Both buttons start disabled, and the table gets its CimTableModel here, which the casts in
     * initPage and doKvmHeartBeat rely on.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() 
    {
        title_cimFirmwareUpgrade = new JLabel();
        buttonSearchUpdateFile = new JButton();
        jScrollPane1 = new JScrollPane();
        cimTable = new CimTable();
        buttonUpdateCim = new JButton();
        showCimUpdateFile = new JTextField();

        title_cimFirmwareUpgrade.setFont(new Font("微软雅黑", 1, 14)); // NOI18N
        title_cimFirmwareUpgrade.setText("CIM固件升级");

        buttonSearchUpdateFile.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
        buttonSearchUpdateFile.setText("选择升级文件");
        buttonSearchUpdateFile.setEnabled(false);
        buttonSearchUpdateFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSearchUpdateFileActionPerformed(evt);
            }
        });

        cimTable.setModel(new CimTableModel());
        jScrollPane1.setViewportView(cimTable);

        buttonUpdateCim.setText("升级");
        buttonUpdateCim.setEnabled(false);

        showCimUpdateFile.setEditable(false);
        showCimUpdateFile.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The table is laid out 756 pixels wide and the title 506, with a 20-pixel left margin.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(buttonSearchUpdateFile)
                        .addGap(18, 18, 18)
                        .addComponent(showCimUpdateFile))
                    .addComponent(title_cimFirmwareUpgrade, GroupLayout.PREFERRED_SIZE, 506, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 756, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonUpdateCim, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(30, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(title_cimFirmwareUpgrade)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(buttonSearchUpdateFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(showCimUpdateFile))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(buttonUpdateCim)
                .addGap(56, 56, 56))
        );
    }// </editor-fold>                        
    
    /**
     * Holds the chooser dialog while it is open and is null otherwise; the chooser listener uses
     * it to dispose the dialog.
     */
    private SelectFileDialog sfd = null;
    private JButton buttonSearchUpdateFile;
    private JButton buttonUpdateCim;
    private JTable cimTable;
    private JScrollPane jScrollPane1;
    private JTextField showCimUpdateFile;
    private JLabel title_cimFirmwareUpgrade;
    private void buttonSearchUpdateFileActionPerformed(ActionEvent evt) 
    {
    	// Each press builds a new dialog and drops the previous reference.
    	sfd = new SelectFileDialog(mainFrame, true);
    	sfd.getFileChooser().setFileFilter(new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
				// Directories are accepted so the user can move through folders; the match is
				// case-sensitive, so "fw.TGZ" is not listed.
				if (f.getName().endsWith(".tgz") || f.isDirectory())
				{
					return true;
				}
				return false;
			}

			@Override
			public String getDescription()
			{
				return "(Upgrade file)*.tgz";
			}
		});
    	sfd.getFileChooser().addActionListener(new ChooseUpdateFileAction());
		sfd.setTitle(I18nKvm.getStr("title_chooseUpgradeFile"));
		sfd.setLocationRelativeTo(mainFrame);
		sfd.setVisible(true);
    }
    
    private class ChooseUpdateFileAction implements ActionListener
    {
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Either way the dialog is disposed and sfd cleared, so the next button press builds a
			// fresh dialog.
			if (JFileChooser.CANCEL_SELECTION.equals(e.getActionCommand()))
			{
				sfd.dispose();
				sfd = null;
			}
			else if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
			{
				// The text field is the only place the chosen path is kept.
				File file = sfd.getFileChooser().getSelectedFile();
				log.debug(file.getAbsoluteFile());
				showCimUpdateFile.setText(file.getAbsolutePath());
				
				sfd.dispose();
				sfd = null;
			}
		}
    }
}
