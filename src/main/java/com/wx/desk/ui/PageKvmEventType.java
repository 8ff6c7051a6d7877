/*
 * Shows a settings page that lists KVM device events in a three-column table (event name, SNMP,
 * log), with a tick in one delivery column per event row. initPage fills the table from a fixed
 * list: header rows name a category, and the event rows under each carry one index for the log
 * channel and one for the SNMP channel. ViewModel exposes each row's selection as Boolean cells,
 * and TableCellRender draws them as check boxes. It also uses the same row object to style header
 * rows differently. The constructor builds the components first, and initPage later supplies the
 * rows.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.desk.ctx.Log;
import com.wx.desk.ui.table.AbstractCell;
import com.wx.desk.ui.table.AbstractViewTable;
import com.wx.desk.ui.table.CheckBoxCell;
import com.wx.desk.ui.table.HeaderTextCell;
import com.wx.desk.ui.table.LabelCell;
import com.wx.util.HttpResponse;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring create a new panel, with its own table model, for each lookup.
 */
@Component("PageKvm_eventType")
@Scope("prototype")
public class PageKvmEventType extends javax.swing.JPanel implements DeskDPage {

    private Logger log = Log.getLogger(this.getClass());

    private KvmSession kvmSession;

    private class TableHeaderRender extends DefaultTableCellRenderer {
        /**
         * Builds a new header cell for every call and casts the value to String, which holds
         * because the header values come from ViewModel's string column names.
         */
        @Override
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            HeaderTextCell hcell = new HeaderTextCell();
            hcell.setCellText((String) value);
            hcell.setCellFont(new Font("微软雅黑", Font.BOLD, 14));
            hcell.setTextHAlign(SwingConstants.CENTER);
            return hcell;
        }
    }

    /**
     * One row of the event table: either a category header (built with names only) or an event
     * carrying separate log and SNMP indexes.
     */
    private class EventTargetTemp {
        private String optSnmpIndex = null;
        private String optLogIndex = null;
        private String sortSnmp = null;
        private String sortLog = null;
        private String optName = null;
        /**
         * A single flag holds both channels, so log and SNMP are mutually exclusive for a row; new
         * rows start with log ticked and SNMP clear.
         */
        private boolean logSelected = true;

        public EventTargetTemp(String optName, String sortLog, String sortSnmp) {
            this.optName = optName;
            this.sortLog = sortLog;
            this.sortSnmp = sortSnmp;
        }

        public EventTargetTemp(String optName, String sortLog, String optLogIndex, String sortSnmp, String optSnmpIndex) {
            this.optName = optName;
            this.sortLog = sortLog;
            this.sortSnmp = sortSnmp;
            this.optLogIndex = optLogIndex;
            this.optSnmpIndex = optSnmpIndex;
        }

        public void selectLog() {
            logSelected = true;
        }

        public void selectSnmp() {
            logSelected = false;
        }

        /**
         * Clearing one channel selects the other, because both read the same flag: unselectLog()
         * makes isSnmpSelected() true.
         */
        public void unselectLog() {
            logSelected = false;
        }

        public void unselectSnmp() {
            logSelected = true;
        }

        public boolean isLogSelected() {
            return logSelected;
        }

        public boolean isSnmpSelected() {
            return !logSelected;
        }

        /**
         * Rows made with the three-argument constructor have null indexes and are treated as
         * category headers.
         */
        public boolean isSubHeader() {
            return (null == optLogIndex || null == optSnmpIndex);
        }

        /**
         * Returns the index for whichever channel is ticked, for example "2" for the backed-up row
         * with log selected and "1" after selectSnmp(). Header rows return null either way.
         */
        public String getSelectedOptIndex() {
            if (logSelected) {
                return optLogIndex;
            } else {
                return optSnmpIndex;
            }
        }

        public String optName() {
            return optName;
        }

    }

    /**
     * Rows live in the data list, which the renderer reads directly, so any change to it must be
     * followed by a fire...Changed call for the table to repaint.
     */
    private class ViewModel extends AbstractTableModel {
        private String[] colNames = new String[]{I18nKvm.getStr("event"), "SNMP", I18nKvm.getStr("log")};
        private List<EventTargetTemp> data = new ArrayList<EventTargetTemp>();
        public List<EventTargetTemp> modelData(){return data;};

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return colNames.length;
        }

        /**
         * Column 0 yields the display name, and columns 1 and 2 yield Booleans that the renderer
         * turns into check boxes; any other column yields an empty string.
         */
        public Object getValueAt(int row, int col) {
            EventTargetTemp temp = data.get(row);
            if (0 == col) {
                // target name value
                if (!temp.isSubHeader()) {
                    // Event rows get nine leading spaces and headers one, so events appear
                    // indented under their category.
                    return "         " + temp.optName;
                } else {
                    return " " + temp.optName;
                }
            } else if (1 == col) {    // snmp selected flag
                return temp.isSnmpSelected();
            } else if (2 == col) {    // log selected flag
                return temp.isLogSelected();
            } else
                return "";
        }

        public String getColumnName(int col) {
            return colNames[col];
        }
    }

    /**
     * Expects a table that is an AbstractViewTable with a ViewModel. It indexes the model with the
     * view row directly, so view rows must match model rows, with no sorting or filtering.
     */
    private class TableCellRender implements TableCellRenderer {
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            // refer to model data
            ViewModel model = (ViewModel) table.getModel();
            EventTargetTemp temp = model.data.get(row);

            AbstractCell cell = null;
            // The name column casts its value to String, and the other columns cast to Boolean,
            // matching what ViewModel.getValueAt returns for each column.
            if (0 == col) {   // opt name cell
                LabelCell nameCell = new LabelCell();
                nameCell.setCellText((String) value);
                cell = nameCell;
                if (temp.isSubHeader()) {
                    nameCell.setCellFont(new Font("微软雅黑", Font.BOLD, 13));
                }
            } else {          // check box cell
                CheckBoxCell checkBoxCell = new CheckBoxCell();
                checkBoxCell.setSelected((Boolean) value);
                cell = checkBoxCell;
            }
            // The base colour comes from the table per row, and header rows are then recoloured on
            // top of it, so the order of these two calls matters.
            cell.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));
            if (temp.isSubHeader()) {
                cell.setColorSubHeader();
            }
            return cell;
        }
    }

    /**
     * Uses one shared renderer instance for every cell and sets a 28-pixel header with the custom
     * header renderer.
     */
    private class ViewTable extends AbstractViewTable {
        private TableCellRenderer cellRender = new TableCellRender();

        public ViewTable() {
            init();
        }

        private void init() {
            JTableHeader header = getTableHeader();
            header.setPreferredSize(new Dimension(header.getWidth(), 28));
            header.setDefaultRenderer(new TableHeaderRender());
        }

        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            return cellRender;
        }
    }

    /**
     * initComponents must run first so that buttonSave exists; the localized text then replaces
     * the literal set there, and the button starts disabled.
     */
    public PageKvmEventType() {
        initComponents();

        buttonSave.setText(I18nKvm.getStr("bt_save"));
        buttonSave.setEnabled(false);
    }

    @Override
    public void setKvmSession(KvmSession kvmSession) {
        this.kvmSession = kvmSession;
    }

    @Override
    public void initPage(HttpResponse rsp, Object evn) {
        List<EventTargetTemp> evts = new ArrayList<EventTargetTemp>();
        evts.add(new EventTargetTemp(I18nKvm.getStr("deviceManage"), "log_deviceManage", "snmp_deviceManage"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("deviceConfigBeenBackedUp"), "log_deviceManage", "2", "snmp_deviceManage", "1"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("deviceConfigBeenRestored"), "log_deviceManage", "4", "snmp_deviceManage", "3"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("firmwareUpdateFailed"), "log_deviceManage", "6", "snmp_deviceManage", "5"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("firmwareCheckoutFailed"), "log_deviceManage", "8", "snmp_deviceManage", "7"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("firmwareUpdateFinish"), "log_deviceManage", "10", "snmp_deviceManage", "9"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("deviceResetToFactoryDefault"), "log_deviceManage", "12", "snmp_deviceManage", "11"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("insertCimToPort"), "log_deviceManage", "14", "snmp_deviceManage", "13"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("pullCIMOutOfThePort"), "log_deviceManage", "16", "snmp_deviceManage", "15"));

        evts.add(new EventTargetTemp(I18nKvm.getStr("security"), "log_security", "snmp_security"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("detectionOfIpConflict"), "log_security", "18", "snmp_security", "17"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("IpConflictResolved"), "log_security", "20", "snmp_security", "19"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("ethernetInterfaceNocommunicateOnNet"), "log_security", "22", "snmp_security", "21"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("networkParamChanged"), "log_security", "24", "snmp_security", "23"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("pwdSettingChanged"), "log_security", "26", "snmp_security", "25"));

        evts.add(new EventTargetTemp(I18nKvm.getStr("deviceOperation"), "log_deviceOpt", "snmp_deviceOpt"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("userStartKvmSession"), "log_deviceOpt", "28", "snmp_deviceOpt", "27"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("closeKvmSessionCorrectly"), "log_deviceOpt", "30", "snmp_deviceOpt", "29"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("connectToTargetPortRefused"), "log_deviceOpt", "32", "snmp_deviceOpt", "31"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("portNotAvailable"), "log_deviceOpt", "34", "snmp_deviceOpt", "33"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("deviceRebootFinished"), "log_deviceOpt", "36", "snmp_deviceOpt", "35"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("deviceStartReboot"), "log_deviceOpt", "38", "snmp_deviceOpt", "37"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("userVmIntallDeviceOrImage"), "log_deviceOpt", "40", "snmp_deviceOpt", "39"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("userVmUnintallDeviceOrImage"), "log_deviceOpt", "42", "snmp_deviceOpt", "41"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("deviceManagedByIMS"), "log_deviceOpt", "44", "snmp_deviceOpt", "43"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("deleteDeviceFromIMS"), "log_deviceOpt", "46", "snmp_deviceOpt", "45"));

        evts.add(new EventTargetTemp(I18nKvm.getStr("userManagement"), "log_userManage", "snmp_userManage"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("userAddedToSystem"), "log_userManage", "48", "snmp_userManage", "47"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("loginUseInvalidUsernameOrPwd"), "log_userManage", "50", "snmp_userManage", "49"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("activeSessionTerminalWithEx"), "log_userManage", "52", "snmp_userManage", "51"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("accountDeleted"), "log_userManage", "54", "snmp_userManage", "53"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("loginDeviceSuccessViaAuth"), "log_userManage", "56", "snmp_userManage", "55"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("userLogoutSuccess"), "log_userManage", "58", "snmp_userManage", "57"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("userAccountModified"), "log_userManage", "60", "snmp_userManage", "59"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("eventTriggeredWhenChangePwd"), "log_userManage", "62", "snmp_userManage", "61"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("activeSessionTerminalWithTimeout"), "log_userManage", "64", "snmp_userManage", "63"));

        evts.add(new EventTargetTemp(I18nKvm.getStr("virtualMedia"), "log_vm", "snmp_vm"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("virtualMediaConnected"), "log_vm", "66", "snmp_vm", "65"));
        evts.add(new EventTargetTemp(I18nKvm.getStr("virtualMediaDisconnected"), "log_vm", "68", "snmp_vm", "67"));

        // A minimum width of 300 keeps the event-name column readable when the panel is narrow.
        eventTable.setRowHeight(24);
        eventTable.getColumnModel().getColumn(0).setMinWidth(300);

        // Rows are appended to whatever the model already holds, so each call to this method adds
        // the full list again. fireTableDataChanged makes the table re-query row count and values.
        ViewModel model = (ViewModel) eventTable.getModel();
        model.data.addAll(evts);
        model.fireTableDataChanged();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // eventTable is created as a ViewTable before the ViewModel is set, so the renderer's
        // casts of table and model both hold.
        jScrollPane1 = new javax.swing.JScrollPane();
        eventTable = new ViewTable();
        buttonSave = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));

        eventTable.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        eventTable.setModel(new ViewModel());
        // Clicks are forwarded to eventTableMouseClicked, which is where a click on a check-box
        // cell would be handled.
        eventTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eventTableMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(eventTable);

        buttonSave.setFont(new java.awt.Font("微软雅黑", 0, 12));
        buttonSave.setText("保存");

        // Horizontally, the scroll pane fills the panel width and the save button sits at the
        // leading edge. Vertically, the scroll pane takes the remaining height above the button,
        // with 15-pixel gaps above and below the button.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(buttonSave)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
                                .addGap(15, 15, 15)
                                .addComponent(buttonSave)
                                .addGap(15, 15, 15))
        );
    }

    private void eventTableMouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * These three components are assigned only in initComponents, so they are set before the
     * constructor or initPage uses them.
     */
    private javax.swing.JButton buttonSave;
    private javax.swing.JTable eventTable;
    private javax.swing.JScrollPane jScrollPane1;

}
