/*
 * Swing page that loads one KVM user account, lets the operator edit it on four tabs, and writes
 * it back. The tabs cover the user name, the access and preemption levels, per-port access and
 * virtual-media rights, and an IP access-control list. initPage fetches the record through
 * Context.abLayer() inside a process dialog, parses its comma-separated port-right strings and
 * underscore-separated ACL entries, and fills the two table models on the event dispatch thread.
 * Cell editors, batch combos, ACL buttons and checkbox clicks all change those model lists
 * directly, and they also decide which buttons are enabled. finishButtonActionPerformed turns the
 * models back into the same string formats and sends them with the session from setKvmSession,
 * which must be called, together with setKvmDetailView, before initPage.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmApi;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.UserListRsp;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiUserFullInfoGet;
import com.wx.desk.kvm.KvmApiUserFullInfoSet;
import com.wx.desk.ui.table.AbstractViewTable;
import com.wx.desk.ui.table.CheckBoxCell;
import com.wx.desk.ui.table.LabelCell;
import com.wx.util.BUtil;
import com.wx.util.HttpResponse;
import com.wx.util.UiUtil;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Registered under this bean name with prototype scope, so every container lookup builds a new
 * page, with its own widgets and its own empty table models.
 */
@Component("PageKvm_accountInfo")
@Scope("prototype")
public class PageKvmAccountInfo extends javax.swing.JPanel implements DeskDPage, PageKvmDetail.KvmDetailViewFramework {

    private Logger log = Log.getLogger(getClass());

    /**
     * Shared by the fetch in initPage and the save in finishButtonActionPerformed; it stays null
     * until setKvmSession is called, so that call must come before either of them.
     */
    private KvmSession kvmSession = null;

    @Override
    public void setKvmSession(KvmSession kvmSession) {
        this.kvmSession = kvmSession;
    }

    /**
     * Injected by the container; used as the owner window of every process dialog and timed
     * message the page opens.
     */
    @Resource
    private KvmMainFrame mainFrame = null;

    /**
     * Injected by the container; it runs the blocking process dialogs that wrap the fetch and the
     * save, and it shows the timed result or validation messages.
     */
    @Resource
    private ModalManager modalManager = null;

    /**
     * initComponents first builds every widget with fixed Chinese default text, and the lines
     * below then replace that text with I18nKvm strings. The tab indices 0 to 3 here depend on the
     * order of the addTab calls in initComponents (user, rights, port rights, IP ACL), so
     * reordering those calls needs matching changes here.
     */
    public PageKvmAccountInfo() {
        initComponents();
        titleLabel.setText(I18nKvm.getStr("xy_accountDetail"));
        tabbedPaneAccount.setTitleAt(0, I18nKvm.getStr("xy_user"));
        tabbedPaneAccount.setTitleAt(1, I18nKvm.getStr("xy_rights"));
        tabbedPaneAccount.setTitleAt(2, I18nKvm.getStr("xy_portRights"));
        tabbedPaneAccount.setTitleAt(3, I18nKvm.getStr("xy_ipAccessControlList"));
        labelUuserName.setText(I18nKvm.getStr("xym_userName"));
        labelPwd.setText(I18nKvm.getStr("xym_pwd"));
        labelConfiromPwd.setText(I18nKvm.getStr("xym_confirmpwd"));
        labelAccessLevel.setText(I18nKvm.getStr("xym_accessLevel"));
        labelOccoupyLevel.setText(I18nKvm.getStr("xym_occupyLevel"));
        aclAppend.setText(I18nKvm.getStr("xy_append"));
        aclReplace.setText(I18nKvm.getStr("xy_replace"));
        aclDelete.setText(I18nKvm.getStr("xy_delete"));
        aclInsert.setText(I18nKvm.getStr("xy_insert"));
        clear.setText(I18nKvm.getStr("xy_clear"));
        labelEndIp.setText(I18nKvm.getStr("xy_endIp"));
        labelStartIp.setText(I18nKvm.getStr("xy_startIp"));
        labelOperate.setText(I18nKvm.getStr("xy_operate"));
        finishButton.setText(I18nKvm.getStr("xy_finish"));
        buttonCancel.setText(I18nKvm.getStr("xy_returnAccountList"));
    }

    /**
     * Keyed by the four tab panels; initPage fills it with a localized title for each panel.
     */
    private Map<Object, String> tabTitle = new HashMap<Object, String>();

    /**
     * Account row handed in through initPage. Its id and name select the record to load, and on
     * save they are sent back as userId and userOldName.
     */
    private UserListRsp.User curUser = null;
    /**
     * Set by the detail view through setKvmDetailView; the cancel button uses it to switch back to
     * the account list.
     */
    private PageKvmDetail kvmDetail = null;

    @Override
    public void setKvmDetailView(PageKvmDetail pkd) {
        this.kvmDetail = pkd;
    }

    /**
     * evn must be a UserListRsp.User, otherwise the cast fails. The method resets the form, then
     * loads the account's full record and fills every tab from it.
     */
    @Override
    public void initPage(HttpResponse rsp, Object evn) {
        this.curUser = (UserListRsp.User) evn;
        tabTitle.put(panelAccountInfo, I18nKvm.getStr("userInfo"));
        tabTitle.put(panelIpAcl, I18nKvm.getStr("ipAcl"));
        tabTitle.put(panelPortsRight, I18nKvm.getStr("portRight"));
        tabTitle.put(panelRight, I18nKvm.getStr("right"));
        // Both level combos go back to their first entry and finish is disabled, so nothing can be
        // saved before the load below has filled the tables. On a failed load the button stays
        // disabled.
        accessLevelCombox.setSelectedIndex(0);
        occupyLevelCombox.setSelectedIndex(0);
        finishButton.setEnabled(false);
        // The fetch runs inside the process dialog callback. Widget updates are not done in the
        // callback itself but are posted to the event queue further down.
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_reqAccountInfo"),
                new ProcessDialog.ProcessCallback() {
                    @Override
                    protected void doCallback(ProcessDialog processDialog) {
                        // Selects the record by both the id and the name of curUser; the returned
                        // ApiReturn reports success and carries the UserFullInfo.
                        KvmApiUserFullInfoGet.ApiReturn get =
                                Context.abLayer().layerCallDirectly(new KvmApiUserFullInfoGet.ApiParam(kvmSession, curUser.getUserId(), curUser.getUserName()));
                        if (get.isSuccess()) {
                            final KvmApi.UserFullInfo us = get.getRsp();
                            // Swing widgets and table models must be changed on the event dispatch
                            // thread, so the whole fill step is queued there with invokeLater
                            // instead of running in the callback.
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    userName.setText(us.userName);
                                    titleLabel.setText(I18nKvm.getStr("account_xx_details", us.userName));
                                    // The levels arrive 1-based while the combo positions are
                                    // 0-based. An access level of "3" becomes index 2, the
                                    // device-manager entry, and a preemption level of "4" becomes
                                    // index 3, the last of the four entries.
                                    accessLevelCombox.setSelectedIndex(Integer.valueOf(us.accessLevel) - 1);
                                    occupyLevelCombox.setSelectedIndex(Integer.valueOf(us.preemptionLevel) - 1);
                                    // Both strings are comma-separated "port:right" pairs. For
                                    // example "1:2,2:0" becomes the map {"1"->"2", "2"->"0"},
                                    // where each right is a position in the three-entry right
                                    // combos.
                                    String[] portsAcRight = us.portsAccessRights_AccessRights.split(",");
                                    String[] portsVmRight = us.portsAccessRights_PortsVmOptRights.split(",");
                                    List<PortsRightTable.PortsRightModel.PortRight> prs
                                            = new ArrayList<PortsRightTable.PortsRightModel.PortRight>();
                                    Map<String, String> mapAcRights = new HashMap<String, String>();
                                    // Each pair is split on its colon; a port key that repeats
                                    // overwrites the earlier entry, so the map holds one right per
                                    // port number.
                                    for (String portAcRight : portsAcRight) {
                                        String[] ac = portAcRight.split(":");
                                        mapAcRights.put(ac[0], ac[1]);
                                    }
                                    Map<String, String> mapVmRights = new HashMap<String, String>();
                                    for (String portVmRight : portsVmRight) {
                                        String[] vm = portVmRight.split(":");
                                        mapVmRights.put(vm[0], vm[1]);
                                    }
                                    PortsRightTable prt = (PortsRightTable) portsRightTable;
                                    PortsRightTable.PortsRightModel model = (PortsRightTable.PortsRightModel) prt.getModel();
                                    // Rows are created for ports 1 to N, where N is the number of
                                    // distinct keys in the access map, and both maps are looked up
                                    // by the number as a string. Port numbers therefore have to
                                    // run consecutively from 1. With "1:2,2:0" this gives
                                    // CIM_PORT_1 with right "2" and CIM_PORT_2 with right "0".
                                    for (int port = 1; port <= mapAcRights.size(); port++) {
                                        // PortRight is an inner class of the model instance, so it
                                        // has to be created through that instance with model.new.
                                        PortsRightTable.PortsRightModel.PortRight pr = model.new PortRight();
                                        pr.setPortName("CIM_PORT_" + port);
                                        pr.setPortNum(String.valueOf(port));
                                        pr.setVmAccessRight(mapVmRights.get(String.valueOf(port)));
                                        pr.setPortAccessRight(mapAcRights.get(String.valueOf(port)));
                                        prs.add(pr);
                                    }
                                    List<IpAclTableRow> aclRows = new ArrayList<IpAclTableRow>();
                                    // The ACL is parsed only when the text is non-null, is not the
                                    // literal "none" and contains an underscore. In every other
                                    // case the ACL table stays empty.
                                    if (null != us.ipAccessControlList && !"none".equals(us.ipAccessControlList) &&
                                            us.ipAccessControlList.contains("_")) {
                                        String[] ipAcls = us.ipAccessControlList.split(",");
                                        for (String acl : ipAcls) {
                                            // Each entry has the form "n_start_end_op". The
                                            // leading rule number at index 0 is dropped because
                                            // the save renumbers the rows from 1 by their
                                            // position. op is "0" or "1", a position in the
                                            // ipAclCombox model.
                                            String[] ipacs = acl.split("_");
                                            IpAclTableRow ipAcl = new IpAclTableRow(ipacs[1], ipacs[2], ipacs[3]);
                                            aclRows.add(ipAcl);
                                        }
                                    }
                                    IpAclTableModel ipAclModel = (IpAclTableModel) ipAclTable.getModel();
                                    // The parsed rows are appended to the model's list, and the
                                    // table is only told about them by the fireTableDataChanged
                                    // call further down.
                                    ipAclModel.dataIpAcls.addAll(aclRows);
                                    // Row height and the widths of columns 1 and 2 are set for the
                                    // combo boxes that the renderer draws in those two columns.
                                    prt.setRowHeight(23);
                                    UiUtil.setTableColumnWidth(prt.getColumnModel().getColumn(1), 150);
                                    UiUtil.setTableColumnWidth(prt.getColumnModel().getColumn(2), 150);
                                    // The rows go into the list before fireTableDataChanged so
                                    // that the repaint sees the complete port list.
                                    model.portsRight.addAll(prs);
                                    model.fireTableDataChanged();
                                    ipAclModel.fireTableDataChanged();
                                    // This is the one place that enables finish, so saving becomes
                                    // possible only after a successful load has filled both
                                    // tables.
                                    finishButton.setEnabled(true);
                                }
                            });
                        } else {
                            // On failure only a timed message is shown. The form keeps its reset
                            // values and finish stays disabled.
                            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_reqAccountInfoFailed"));
                        }
                    }
                });
    }


    /**
     * ACL table whose first column is a per-row checkbox. Its header cell for that column is a
     * checkbox too, and its state comes from isSelectedHeader rather than from the model.
     */
    private class IpAclTable extends AbstractViewTable {

        /**
         * Header checkbox state. ipAclTableHeaderMouseClicked toggles it, and
         * whenAclTableContentCheckboxClicked sets it again after a row click so that it means
         * every row is selected.
         */
        private boolean isSelectedHeader = false;

        public IpAclTable() {
            {
                JTableHeader header = this.getTableHeader();
                header.setPreferredSize(new Dimension(header.getWidth(), 25));
                this.setRowHeight(24);
                // Every header click goes to ipAclTableHeaderMouseClicked, which acts only when
                // the click lands on column 0.
                header.addMouseListener(new java.awt.event.MouseAdapter() {
                    @Override
                    public void mouseClicked(java.awt.event.MouseEvent e) {
                        ipAclTableHeaderMouseClicked(e);
                    }
                });
            }
            JTableHeader header = this.getTableHeader();
            // Builds a new header component on each paint: column 0 becomes a checkbox showing
            // isSelectedHeader and the other columns become bold labels. Because the flag is read
            // at paint time, changing it needs a repaint before it shows.
            header.setDefaultRenderer(new DefaultTableCellRenderer() {
                @Override
                public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                    if (col == 0) {
                        CheckBoxCell cc = new CheckBoxCell();
                        cc.setCellText((String) value);
                        cc.setCellFont(new Font("微软雅黑", Font.BOLD, 13));
                        cc.setSelected(isSelectedHeader);
                        return cc;
                    } else {
                        LabelCell text = new LabelCell();
                        text.setCellText((String) value);
                        text.setCellFont(new Font("微软雅黑", Font.BOLD, 13));
                        return text;
                    }
                }
            });
        }

        @SuppressWarnings("unchecked")
        @Override
        public TableCellRenderer getCellRenderer(int row, int col) {
            return new TableCellRenderer() {
                @SuppressWarnings("unchecked")
                @Override
                public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                    if (col == 0) {
                        CheckBoxCell cc = new CheckBoxCell();
                        // The checkbox label is the zero-based view row, so it reads one less than
                        // the rule number the save assigns to the same row.
                        cc.setCellText(String.valueOf(row));
                        cc.setSelected((Boolean) value);
                        cc.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));
                        return cc;
                    } else {
                        LabelCell text = new LabelCell();
                        text.setCellText((String) value);
                        text.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));
                        return text;
                    }
                }
            };
        }
    }

    /**
     * Backs the ACL table. The order of dataIpAcls is the rule order, which the save turns into
     * rule numbers 1, 2 and so on.
     */
    private class IpAclTableModel extends AbstractTableModel {

        /**
         * A LinkedList, which fits the positional add that the insert handler uses.
         */
        private List<IpAclTableRow> dataIpAcls = new LinkedList<IpAclTableRow>();
        private String[] colNames = {I18nKvm.getStr("ruleNumber"), I18nKvm.getStr("startIp"), I18nKvm.getStr("endIp"), I18nKvm.getStr("operation")};

        @Override
        public int getRowCount() {
            return dataIpAcls.size();
        }

        @Override
        public int getColumnCount() {
            return colNames.length;
        }

        @Override
        public String getColumnName(int col) {
            return colNames[col];
        }

        /**
         * Column 0 returns the Boolean selection flag, columns 1 and 2 the IP strings, and column
         * 3 the label for the row's optValue. Any other column index returns the localized
         * "unknown" text.
         */
        @Override
        public Object getValueAt(int row, int col) {
            IpAclTableRow acl = dataIpAcls.get(row);
            switch (col) {
                case 0:
                    return acl.isSelected;
                case 1:
                    return acl.startIp;
                case 2:
                    return acl.endIp;
                case 3: {
                    IpAclComboxModel icm = (IpAclComboxModel) ipAclCombox.getModel();
                    // optValue is parsed as a position in the ipAclCombox model, so "1" shows the
                    // refuse label. The value must be an integer string that lies within the two
                    // entries.
                    return icm.getIpAclContentAt(Integer.valueOf(acl.optValue));
                }
                default:
                    return I18nKvm.getStr("unknown");
            }
        }

    }

    /**
     * One ACL rule. isSelected exists only for the checkbox UI and is never written into the
     * string that the save sends.
     */
    private class IpAclTableRow {

        private boolean isSelected = false;
        private String startIp;
        private String endIp;
        /**
         * The position, as a string, of the chosen ipAclCombox entry: "0" for allow and "1" for
         * refuse.
         */
        private String optValue;

        public IpAclTableRow(String startIp, String endIp, String optValue) {
            this.startIp = startIp;
            this.endIp = endIp;
            this.optValue = optValue;
        }

        @Override
        public String toString() {
            return "IpAclTableRow{" +
                    "startIp=" + startIp +
                    ", endIp=" + endIp +
                    ", optValue=" + optValue +
                    '}';
        }
    }

    /**
     * Combo model for the allow and refuse choice. Each entry's value string equals its position,
     * so the handlers can store getSelectedIndex as optValue and still match the stored values.
     */
    private class IpAclComboxModel extends DefaultComboBoxModel {

        public IpAclComboxModel() {
            addElement(new IpAcl("0", I18nKvm.getStr("allow")));
            addElement(new IpAcl("1", I18nKvm.getStr("refuse")));
        }

        @Override
        public Object getElementAt(int index) {
            IpAclComboxModel.IpAcl acl = (IpAclComboxModel.IpAcl) super.getElementAt(index);
            return acl.content;
        }

        /**
         * Reads the selection from ipAclCombox specifically, not from whichever combo this model
         * is installed in.
         */
        public String getSelectedValue() {
            IpAclComboxModel.IpAcl acl = (IpAclComboxModel.IpAcl) super.getElementAt(ipAclCombox.getSelectedIndex());
            return acl.value;
        }

        public String getIpAclValueAt(int index) {
            IpAcl acl = (IpAcl) super.getElementAt(index);
            return acl.value;
        }

        public String getIpAclContentAt(int index) {
            IpAcl acl = (IpAcl) super.getElementAt(index);
            return acl.content;
        }

        class IpAcl {

            private String value;
            private String content;

            public IpAcl(String value, String content) {
                this.value = value;
                this.content = content;
            }
        }
    }

    /**
     * Port rights table. Each row has a port label, an access right in column 1 and a
     * virtual-media right in column 2, and the right columns are both drawn and edited with combo
     * boxes.
     */
    class PortsRightTable extends AbstractViewTable {

        /**
         * Gives the header a height of 28 and bold label cells. Like the body cells, each header
         * cell is a new component per paint.
         */
        public PortsRightTable() {
            {
                JTableHeader header = PortsRightTable.this.getTableHeader();
                header.setPreferredSize(new Dimension(header.getWidth(), 28));
                header.setDefaultRenderer(new DefaultTableCellRenderer() {
                    @Override
                    public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        LabelCell text = new LabelCell();
                        text.setCellText((String) value);
                        text.setCellFont(new Font("微软雅黑", Font.BOLD, 13));
                        return text;
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            return new TableCellRenderer() {
                @SuppressWarnings("unchecked")
                @Override
                public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                    if (col == 0) {
                        LabelCell text = new LabelCell();
                        text.setCellText((String) value);
                        text.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));
                        return text;
                    } else if (col == 1) {
                        AccessRightCombox rc = new AccessRightCombox(row);
                        rc.setSelectedIndex(Integer.valueOf((String) value));
                        return rc;
                    } else {
                        VmRightCombox vc = new VmRightCombox(row);
                        vc.setSelectedIndex(Integer.valueOf((String) value));
                        return vc;
                    }
                }
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public TableCellEditor getCellEditor(int row, int col) {
            if (col == 0) {
                return super.getCellEditor(row, col);
            } else if (col == 1) {
                AccessRightCombox rc = new AccessRightCombox(row);
                DefaultCellEditor access = new DefaultCellEditor(rc);
                access.addCellEditorListener(new AccessRightAction());
                return access;
            } else {
                VmRightCombox vc = new VmRightCombox(row);
                DefaultCellEditor vm = new DefaultCellEditor(vc);
                vm.addCellEditorListener(new VmRightAction());
                return vm;
            }
        }

        /**
         * When editing stops, the listener reads the editor's combo and stores its selected index
         * as the row's portAccessRight. It then fires an update for column 1 so the cell is drawn
         * again. A cancelled edit leaves the model unchanged.
         */
        private class AccessRightAction implements CellEditorListener {

            @Override
            public void editingStopped(ChangeEvent e) {
                DefaultCellEditor ed = (DefaultCellEditor) e.getSource();
                AccessRightCombox cm = (AccessRightCombox) ed.getComponent();
                PortsRightModel model = (PortsRightModel) portsRightTable.getModel();
                PortsRightModel.PortRight pr = model.portsRight.get(cm.row);
                // The index is stored rather than the entry's value; the two are the same because
                // the access-right values "0" to "2" sit at positions 0 to 2.
                pr.portAccessRight = String.valueOf(cm.getSelectedIndex());
                model.fireTableCellUpdated(cm.row, 1);
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        }

        /**
         * Does the same for column 2: the selected index becomes the row's vmAccessRight and the
         * cell is redrawn.
         */
        private class VmRightAction implements CellEditorListener {

            @Override
            public void editingStopped(ChangeEvent e) {
                DefaultCellEditor ed = (DefaultCellEditor) e.getSource();
                VmRightCombox cm = (VmRightCombox) ed.getComponent();
                PortsRightModel model = (PortsRightModel) portsRightTable.getModel();
                PortsRightModel.PortRight pr = model.portsRight.get(cm.row);
                pr.vmAccessRight = String.valueOf(cm.getSelectedIndex());
                model.fireTableCellUpdated(cm.row, 2);
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        }

        /**
         * Combo with the three virtual-media choices. row is the table row that an editor instance
         * writes to; the listeners are the only code that reads it.
         */
        private class VmRightCombox extends JComboBox {

            private int row;

            public VmRightCombox() {
                this.setModel(new VmRightComboxModel());
                this.setSelectedIndex(0);
            }

            /**
             * Constructor used by the cell renderer and editor. It records the row and preselects
             * entry 0, which the renderer then overrides with the stored right.
             */
            public VmRightCombox(int row) {
                this.row = row;
                this.setModel(new VmRightComboxModel());
                this.setSelectedIndex(0);
            }

            /**
             * Holds value and label pairs and returns only the label from getElementAt, so the
             * combo shows text while the values stay reachable through super.
             */
            private class VmRightComboxModel extends DefaultComboBoxModel {

                public VmRightComboxModel() {
                    addElement(new VmRightCombox.VmRightComboxModel.AccessRight("0", I18nKvm.getStr("refuse")));
                    addElement(new VmRightCombox.VmRightComboxModel.AccessRight("1", I18nKvm.getStr("read-only")));
                    addElement(new VmRightCombox.VmRightComboxModel.AccessRight("2", I18nKvm.getStr("readOrWrite")));
                }

                @Override
                public Object getElementAt(int index) {
                    VmRightCombox.VmRightComboxModel.AccessRight al = (VmRightCombox.VmRightComboxModel.AccessRight) super.getElementAt(index);
                    return al.content;
                }

                /**
                 * Uses the selection of the enclosing VmRightCombox, so it gives the right answer
                 * only when the model is installed in the combo that created it, which is how the
                 * batch handler uses it.
                 */
                public String getSelectedValue() {
                    VmRightCombox.VmRightComboxModel.AccessRight al = (VmRightCombox.VmRightComboxModel.AccessRight) super.getElementAt(VmRightCombox.this.getSelectedIndex());
                    return al.value;
                }

                public class AccessRight {

                    private String value;
                    private String content;

                    public AccessRight(String value, String content) {
                        this.value = value;
                        this.content = content;
                    }
                }
            }
        }

        /**
         * Combo with the three port access choices. Like VmRightCombox, it carries the row that
         * its editor writes back to.
         */
        private class AccessRightCombox extends JComboBox {

            private int row;

            public AccessRightCombox() {
                this.setModel(new AccessRightCombox.AccessRightComboxModel());
                this.setSelectedIndex(0);
            }

            public AccessRightCombox(int row) {
                this.row = row;
                this.setModel(new AccessRightCombox.AccessRightComboxModel());
                this.setSelectedIndex(0);
            }

            /**
             * Access-right entries whose values "0", "1" and "2" equal their positions, so stored
             * indices and values can be used interchangeably.
             */
            private class AccessRightComboxModel extends DefaultComboBoxModel {

                public AccessRightComboxModel() {
                    addElement(new AccessRightCombox.AccessRightComboxModel.AccessRight("0", I18nKvm.getStr("refuse")));
                    addElement(new AccessRightCombox.AccessRightComboxModel.AccessRight("1", I18nKvm.getStr("check")));
                    addElement(new AccessRightCombox.AccessRightComboxModel.AccessRight("2", I18nKvm.getStr("operation")));
                }

                @Override
                public Object getElementAt(int index) {
                    AccessRightCombox.AccessRightComboxModel.AccessRight al = (AccessRightCombox.AccessRightComboxModel.AccessRight) super.getElementAt(index);
                    return al.content;
                }

                /**
                 * Reads the selected index of the AccessRightCombox that created this model and
                 * returns that entry's value string.
                 */
                public String getSelectedValue() {
                    AccessRightCombox.AccessRightComboxModel.AccessRight al = (AccessRightCombox.AccessRightComboxModel.AccessRight) super.getElementAt(AccessRightCombox.this.getSelectedIndex());
                    return al.value;
                }

                public class AccessRight {

                    private String value;
                    private String content;

                    public AccessRight(String value, String content) {
                        this.value = value;
                        this.content = content;
                    }
                }
            }
        }

        /**
         * Model for the port table. The order of portsRight is the port order that the save
         * follows when it builds its strings.
         */
        class PortsRightModel extends AbstractTableModel {

            private List<PortsRightTable.PortsRightModel.PortRight> portsRight = new ArrayList<PortsRightTable.PortsRightModel.PortRight>();
            private String[] colNames = {I18nKvm.getStr("port"), I18nKvm.getStr("accessRights"), I18nKvm.getStr("virtualMedia")};

            @Override
            public int getRowCount() {
                return portsRight.size();
            }

            @Override
            public int getColumnCount() {
                return colNames.length;
            }

            /**
             * A row outside the list returns an empty string instead of throwing. Otherwise column
             * 0 gives the port name, column 1 the access right and every other column the VM
             * right.
             */
            @Override
            public Object getValueAt(int row, int col) {
                if (row < 0 || row >= portsRight.size()) {
                    return "";
                }
                PortsRightTable.PortsRightModel.PortRight pr = portsRight.get(row);
                if (col == 0) {
                    return pr.portName;
                } else if (col == 1) {
                    return pr.portAccessRight;
                } else {
                    return pr.vmAccessRight;
                }
            }

            @Override
            public String getColumnName(int column) {
                return colNames[column];
            }

            /**
             * The port name column is read-only; columns 1 and 2 can be edited through the combo
             * editors from getCellEditor.
             */
            @Override
            public boolean isCellEditable(int row, int col) {
                if (col == 0) {
                    return false;
                } else if (col == 1) {
                    return true;
                } else {
                    return true;
                }
            }

            /**
             * One port row. Both rights start at "0" until initPage sets them from the loaded
             * strings or an edit replaces them.
             */
            class PortRight {

                /**
                 * portNum is the key written into the saved "port:right" pairs, while portName is
                 * only displayed.
                 */
                private String portNum;
                private String portName;
                private String portAccessRight = "0";
                private String vmAccessRight = "0";

                public PortRight(String portNum, String portName) {
                    this.portNum = portNum;
                    this.portName = portName;
                }

                public PortRight() {
                }

                public String getPortNum() {
                    return portNum;
                }

                public void setPortNum(String portNum) {
                    this.portNum = portNum;
                }

                public String getPortName() {
                    return portName;
                }

                public void setPortName(String portName) {
                    this.portName = portName;
                }

                public String getPortAccessRight() {
                    return portAccessRight;
                }

                public void setPortAccessRight(String portAccessRight) {
                    this.portAccessRight = portAccessRight;
                }

                public String getVmAccessRight() {
                    return vmAccessRight;
                }

                public void setVmAccessRight(String vmAccessRight) {
                    this.vmAccessRight = vmAccessRight;
                }

            }
        }
    }

    /**
     * Returns the value string of the selected access level, "1" to "3", not its position or its
     * label.
     */
    private String getAccessLevel() {
        AccessLevelComboxModel model = (AccessLevelComboxModel) accessLevelCombox.getModel();
        return model.getSelectedValue();
    }

    /**
     * Returns the value string of the selected preemption level, "1" to "4"; the save handler uses
     * this.
     */
    private String getOccupyLevel() {
        OccupyLevelComboxModel model = (OccupyLevelComboxModel) occupyLevelCombox.getModel();
        return model.getSelectedValue();
    }

    /**
     * Position i holds level value i+1, which is why initPage subtracts 1 from the loaded level to
     * choose the entry.
     */
    private class AccessLevelComboxModel extends DefaultComboBoxModel {

        public AccessLevelComboxModel() {
            addElement(new AccessLevelComboxModel.AccessLevel("1", I18nKvm.getStr("commonUser")));
            addElement(new AccessLevelComboxModel.AccessLevel("2", I18nKvm.getStr("userManager")));
            addElement(new AccessLevelComboxModel.AccessLevel("3", I18nKvm.getStr("deviceManager")));
        }

        @Override
        public Object getElementAt(int index) {
            AccessLevelComboxModel.AccessLevel al = (AccessLevelComboxModel.AccessLevel) super.getElementAt(index);
            return al.getLevelContent();
        }

        /**
         * Reads the selection of accessLevelCombox itself and returns the level value stored at
         * that position.
         */
        public String getSelectedValue() {
            AccessLevelComboxModel.AccessLevel al = (AccessLevelComboxModel.AccessLevel) super.getElementAt(accessLevelCombox.getSelectedIndex());
            return al.getLevelValue();
        }

        public class AccessLevel {

            private String levelValue;
            private String levelContent;

            public AccessLevel(String levelValue, String levelContent) {
                this.levelValue = levelValue;
                this.levelContent = levelContent;
            }

            public String getLevelValue() {
                return levelValue;
            }

            public String getLevelContent() {
                return levelContent;
            }
        }
    }

    /**
     * Four preemption levels whose value and label are the same digit, "1" to "4". As with the
     * access levels, position i holds value i+1.
     */
    private class OccupyLevelComboxModel extends DefaultComboBoxModel {

        public OccupyLevelComboxModel() {
            addElement(new OccupyLevelComboxModel.OccupyLevel("1", "1"));
            addElement(new OccupyLevelComboxModel.OccupyLevel("2", "2"));
            addElement(new OccupyLevelComboxModel.OccupyLevel("3", "3"));
            addElement(new OccupyLevelComboxModel.OccupyLevel("4", "4"));
        }

        @Override
        public Object getElementAt(int index) {
            OccupyLevelComboxModel.OccupyLevel al = (OccupyLevelComboxModel.OccupyLevel) super.getElementAt(index);
            return al.getLevelContent();
        }

        public String getSelectedValue() {
            OccupyLevelComboxModel.OccupyLevel al = (OccupyLevelComboxModel.OccupyLevel) super.getElementAt(occupyLevelCombox.getSelectedIndex());
            return al.getLevelValue();
        }

        public class OccupyLevel {

            private String levelValue;
            private String levelContent;

            public OccupyLevel(String levelValue, String levelContent) {
                this.levelValue = levelValue;
                this.levelContent = levelContent;
            }

            public String getLevelValue() {
                return levelValue;
            }

            public String getLevelContent() {
                return levelContent;
            }
        }
    }


    /**
     * Creates and lays out every widget with fixed Chinese texts, which the constructor then
     * replaces. It must run before any other member touches the widgets, and the batch combos
     * depend on portsRightTable existing first.
     */
    private void initComponents() {
        tabbedPaneAccount = new javax.swing.JTabbedPane();
        panelAccountInfo = new javax.swing.JPanel();
        labelUuserName = new javax.swing.JLabel();
        userName = new javax.swing.JTextField();
        labelPwd = new javax.swing.JLabel();
        labelConfiromPwd = new javax.swing.JLabel();
        userPwd = new javax.swing.JPasswordField();
        userConfirmPwd = new javax.swing.JPasswordField();
        panelRight = new javax.swing.JPanel();
        labelAccessLevel = new javax.swing.JLabel();
        accessLevelCombox = new javax.swing.JComboBox();
        labelOccoupyLevel = new javax.swing.JLabel();
        occupyLevelCombox = new javax.swing.JComboBox();
        panelPortsRight = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // portsRightTable has to exist before the next two lines, because the batch combos are
        // inner-class instances created through it.
        portsRightTable = new PortsRightTable();
        batchVmRight = ((PortsRightTable)portsRightTable).new VmRightCombox();
        batchAccessRight = ((PortsRightTable)portsRightTable).new AccessRightCombox();
        panelIpAcl = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        ipAclTable = new IpAclTable();
        jPanel1 = new javax.swing.JPanel();
        aclReplace = new javax.swing.JButton();
        aclInsert = new javax.swing.JButton();
        aclAppend = new javax.swing.JButton();
        clear = new javax.swing.JButton();
        aclDelete = new javax.swing.JButton();
        labelStartIp = new javax.swing.JLabel();
        startIpText = new javax.swing.JTextField();
        labelEndIp = new javax.swing.JLabel();
        endIpText = new javax.swing.JTextField();
        labelOperate = new javax.swing.JLabel();
        ipAclCombox = new javax.swing.JComboBox();
        titleLabel = new javax.swing.JLabel();
        finishButton = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();

        tabbedPaneAccount.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        tabbedPaneAccount.setFont(new java.awt.Font("微软雅黑", 0, 12));

        labelUuserName.setFont(new java.awt.Font("微软雅黑", 0, 12));
        labelUuserName.setText("用户名：");

        userName.setFont(new java.awt.Font("微软雅黑", 0, 12));

        labelPwd.setText("密码：");

        labelConfiromPwd.setText("确认密码：");

        // Both password fields are read-only, and the save copies whatever they hold into userPwd
        // and userConfirmPwd.
        userPwd.setEditable(false);
        userPwd.setFont(new java.awt.Font("微软雅黑", 0, 12));

        userConfirmPwd.setEditable(false);
        userConfirmPwd.setFont(new java.awt.Font("微软雅黑", 0, 12));

        javax.swing.GroupLayout panelAccountInfoLayout = new javax.swing.GroupLayout(panelAccountInfo);
        panelAccountInfo.setLayout(panelAccountInfoLayout);
        panelAccountInfoLayout.setHorizontalGroup(
            panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelAccountInfoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(labelConfiromPwd, javax.swing.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                    .addComponent(labelPwd, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(labelUuserName, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(userName)
                    .addComponent(userPwd)
                    .addComponent(userConfirmPwd, javax.swing.GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE))
                .addContainerGap(335, Short.MAX_VALUE))
        );
        panelAccountInfoLayout.setVerticalGroup(
            panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelAccountInfoLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelUuserName)
                    .addComponent(userName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelPwd)
                    .addComponent(userPwd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelConfiromPwd)
                    .addComponent(userConfirmPwd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(297, Short.MAX_VALUE))
        );

        tabbedPaneAccount.addTab("用户", panelAccountInfo);

        labelAccessLevel.setFont(new java.awt.Font("微软雅黑", 0, 12));
        labelAccessLevel.setText("访问级别：");

        accessLevelCombox.setFont(new java.awt.Font("微软雅黑", 0, 12));
        // The level and ACL handlers cast this combo's model to AccessLevelComboxModel, so the
        // model installed here has to stay of that type.
        accessLevelCombox.setModel(new AccessLevelComboxModel());

        labelOccoupyLevel.setFont(new java.awt.Font("微软雅黑", 0, 12));
        labelOccoupyLevel.setText("抢占级别：");

        occupyLevelCombox.setFont(new java.awt.Font("微软雅黑", 0, 12));
        occupyLevelCombox.setModel(new OccupyLevelComboxModel());

        javax.swing.GroupLayout panelRightLayout = new javax.swing.GroupLayout(panelRight);
        panelRight.setLayout(panelRightLayout);
        panelRightLayout.setHorizontalGroup(
            panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelRightLayout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(labelOccoupyLevel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(labelAccessLevel, javax.swing.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(accessLevelCombox, 0, 272, Short.MAX_VALUE)
                    .addComponent(occupyLevelCombox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(324, Short.MAX_VALUE))
        );
        panelRightLayout.setVerticalGroup(
            panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelRightLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelAccessLevel)
                    .addComponent(accessLevelCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelOccoupyLevel)
                    .addComponent(occupyLevelCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(327, Short.MAX_VALUE))
        );

        tabbedPaneAccount.addTab("权限", panelRight);

        // Installed as an inner instance of the table. Every cast to PortsRightModel elsewhere
        // depends on this model type.
        portsRightTable.setModel(((PortsRightTable)portsRightTable).new PortsRightModel());
        jScrollPane1.setViewportView(portsRightTable);

        batchVmRight.setFont(new java.awt.Font("微软雅黑", 0, 12));
        batchVmRight.setModel(batchVmRight.getModel());
        // The listener is added after the combo's constructor has already preselected entry 0, so
        // building the page does not reset every row to "0". Any later selection applies to all
        // rows.
        batchVmRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                batchVmRightActionPerformed(evt);
            }
        });

        batchAccessRight.setFont(new java.awt.Font("微软雅黑", 0, 12));
        batchAccessRight.setModel(batchAccessRight.getModel());
        batchAccessRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                batchAccessRightActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelPortsRightLayout = new javax.swing.GroupLayout(panelPortsRight);
        panelPortsRight.setLayout(panelPortsRightLayout);
        panelPortsRightLayout.setHorizontalGroup(
            panelPortsRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 731, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelPortsRightLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(batchAccessRight, javax.swing.GroupLayout.PREFERRED_SIZE, 137, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(batchVmRight, javax.swing.GroupLayout.PREFERRED_SIZE, 138, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(25, 25, 25))
        );
        panelPortsRightLayout.setVerticalGroup(
            panelPortsRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPortsRightLayout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelPortsRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(batchVmRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(batchAccessRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        tabbedPaneAccount.addTab("端口访问权限", panelPortsRight);

        ipAclTable.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        ipAclTable.setFont(new java.awt.Font("微软雅黑", 0, 12));
        ipAclTable.setModel(new IpAclTableModel());
        // A click anywhere in a row toggles that row's selection, because the handler uses
        // rowAtPoint and ignores the column.
        ipAclTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ipAclTableMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(ipAclTable);

        aclReplace.setFont(new java.awt.Font("微软雅黑", 0, 12));
        aclReplace.setText("替换");
        // Replace, insert and delete start disabled, and aclButtonsEnableWhenCheckboxClicked
        // switches them according to how many rows are selected. Append and clear are never
        // disabled.
        aclReplace.setEnabled(false);
        aclReplace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aclReplaceActionPerformed(evt);
            }
        });

        aclInsert.setFont(new java.awt.Font("微软雅黑", 0, 12));
        aclInsert.setText("插入");
        aclInsert.setEnabled(false);
        aclInsert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aclInsertActionPerformed(evt);
            }
        });

        aclAppend.setFont(new java.awt.Font("微软雅黑", 0, 12));
        aclAppend.setText("追加");
        aclAppend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aclAppendActionPerformed(evt);
            }
        });

        clear.setText("清除");
        clear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearActionPerformed(evt);
            }
        });

        aclDelete.setFont(new java.awt.Font("微软雅黑", 0, 12));
        aclDelete.setText("删除");
        aclDelete.setEnabled(false);
        aclDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aclDeleteActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(aclDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(aclAppend, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(aclInsert, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(28, 28, 28)
                .addComponent(aclReplace, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(68, 68, 68)
                .addComponent(clear, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(aclReplace)
                    .addComponent(aclInsert)
                    .addComponent(aclAppend)
                    .addComponent(clear)
                    .addComponent(aclDelete))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        labelStartIp.setFont(new java.awt.Font("微软雅黑", 0, 12));
        labelStartIp.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelStartIp.setText("起始IP");

        startIpText.setFont(new java.awt.Font("微软雅黑", 0, 12));
        startIpText.setMinimumSize(new java.awt.Dimension(6, 25));

        labelEndIp.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelEndIp.setText("结束IP");

        endIpText.setFont(new java.awt.Font("微软雅黑", 0, 12));
        endIpText.setPreferredSize(new java.awt.Dimension(6, 25));

        labelOperate.setFont(new java.awt.Font("微软雅黑", 0, 12));
        labelOperate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelOperate.setText("操作");

        // Entry 0 (allow) is preselected. The append, insert and replace handlers store the
        // selected index of this combo as the rule's optValue.
        ipAclCombox.setModel(new IpAclComboxModel());
        ipAclCombox.setPreferredSize(new java.awt.Dimension(62, 25));
        ipAclCombox.setSelectedIndex(0);

        javax.swing.GroupLayout panelIpAclLayout = new javax.swing.GroupLayout(panelIpAcl);
        panelIpAcl.setLayout(panelIpAclLayout);
        panelIpAclLayout.setHorizontalGroup(
            panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelIpAclLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(panelIpAclLayout.createSequentialGroup()
                        .addComponent(labelStartIp, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(startIpText, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelEndIp, javax.swing.GroupLayout.PREFERRED_SIZE, 46, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(endIpText, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(labelOperate, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ipAclCombox, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(172, Short.MAX_VALUE))
                    .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );
        panelIpAclLayout.setVerticalGroup(
            panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelIpAclLayout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelEndIp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(labelOperate, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(ipAclCombox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(labelStartIp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(startIpText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(endIpText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 358, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(28, 28, 28))
        );

        // Added last, so the IP ACL panel is tab index 3, as the constructor expects.
        tabbedPaneAccount.addTab("IP访问控制列表", panelIpAcl);

        titleLabel.setFont(new java.awt.Font("微软雅黑", 1, 14));
        titleLabel.setText("账户详细信息");

        finishButton.setFont(new java.awt.Font("微软雅黑", 0, 12));
        finishButton.setText("完成");
        finishButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                finishButtonActionPerformed(evt);
            }
        });

        buttonCancel.setFont(new java.awt.Font("微软雅黑", 0, 12));
        buttonCancel.setText("返回账户列表");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(finishButton, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(34, 34, 34)
                        .addComponent(buttonCancel)
                        )
                    .addComponent(tabbedPaneAccount, javax.swing.GroupLayout.PREFERRED_SIZE, 736, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(titleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 282, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(63, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(titleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tabbedPaneAccount, javax.swing.GroupLayout.PREFERRED_SIZE, 442, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(finishButton)
                    .addComponent(buttonCancel))
                .addContainerGap(105, Short.MAX_VALUE))
        );
    }

    /**
     * Rejects a blank user name. Otherwise it serialises the levels, the port rights and the ACL
     * rows into a UserFullInfo and sends it inside a process dialog.
     */
    private void finishButtonActionPerformed(java.awt.event.ActionEvent evt) {
        final String accountName = userName.getText();
        final String accountPwd = new String(userPwd.getPassword());
        final String accountConfirmPwd = new String(userConfirmPwd.getPassword());
        // A name that is empty or only whitespace shows a message and stops before anything is
        // built or sent.
        if (accountName.trim().length() <= 0) {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_userNameNotEmpty"));
            return;
        }
        AccessLevelComboxModel accModel = (AccessLevelComboxModel) accessLevelCombox.getModel();
        final String accessLevel = accModel.getSelectedValue();
        final String occupyLevel = getOccupyLevel();
        log.debug("accessLevel=" + accessLevel + "   occupyLevel=" + occupyLevel);
        PortsRightTable.PortsRightModel portsRightModel = (PortsRightTable.PortsRightModel) portsRightTable.getModel();
        StringBuilder sbPorts = new StringBuilder();
        StringBuilder sbVms = new StringBuilder();
        // Joins "num:right" pairs with commas and leaves the comma off the first pair. If port 1
        // has rights 2 and 1 and port 2 has 0 and 0, the access string is "1:2,2:0" and the VM
        // string is "1:1,2:0".
        for (int i = 0; i < portsRightModel.portsRight.size(); i++) {
            PortsRightTable.PortsRightModel.PortRight portRight = portsRightModel.portsRight.get(i);
            if (i <= 0) {
                sbPorts.append(portRight.portNum).append(":").append(portRight.portAccessRight);
                sbVms.append(portRight.portNum).append(":").append(portRight.vmAccessRight);
            } else {
                sbPorts.append(",").append(portRight.portNum).append(":").append(portRight.portAccessRight);
                sbVms.append(",").append(portRight.portNum).append(":").append(portRight.vmAccessRight);
            }
        }
        log.debug("ports right access =" + sbPorts.toString());
        log.debug("ports right     vm =" + sbVms.toString());
        IpAclTableModel ipAclModel = (IpAclTableModel) ipAclTable.getModel();
        StringBuilder sbIpAcl = new StringBuilder();
        // Rules are renumbered from 1 by list position: rows (A,B,"0") and (C,D,"1") give
        // "1_A_B_0,2_C_D_1". An empty table produces an empty string here, not the literal "none"
        // that initPage accepts.
        for (int i = 0; i < ipAclModel.dataIpAcls.size(); i++) {
            IpAclTableRow ipacl = ipAclModel.dataIpAcls.get(i);
            if (i <= 0) {
                sbIpAcl.append(i + 1).append("_").append(ipacl.startIp).append("_").append(ipacl.endIp).append("_").append(ipacl.optValue);
            } else {
                sbIpAcl.append(",").append(i + 1).append("_").append(ipacl.startIp).append("_").append(ipacl.endIp).append("_").append(ipacl.optValue);
            }
        }
        log.debug("ipAcl=" + sbIpAcl.toString());
        final KvmApi.UserFullInfo info = new KvmApi.UserFullInfo();
        info.userName = accountName;
        // userOldName keeps the name the row had when the page opened, while userName carries the
        // text from the field, which may have been edited.
        info.userOldName = curUser.getUserName();
        info.userPwd = accountPwd;
        info.userConfirmPwd = accountConfirmPwd;
        info.accessLevel = accessLevel;
        info.preemptionLevel = occupyLevel;
        info.ipAccessControlList = sbIpAcl.toString();
        info.portsAccessRights_AccessRights = sbPorts.toString();
        info.portsAccessRights_PortsVmOptRights = sbVms.toString();
        info.userId = curUser.getUserId();

        // The page stays open after saving; success and failure are each reported only through a
        // timed message.
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_updateAccountInfo"),
                new ProcessDialog.ProcessCallback() {
                    @Override
                    protected void doCallback(ProcessDialog processDialog) {
                        KvmApiUserFullInfoSet.ApiReturn set =
                                Context.abLayer().layerCallDirectly(new KvmApiUserFullInfoSet.ApiParam(kvmSession, info));
                        if (set.isSuccess()) {
                            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_updateAccountSuccess"));
                        } else {
                            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_updateAccountFailed"));
                        }
                    }
                });
    }

    /**
     * Writes the chosen access value into every row and then redraws the whole table, so a batch
     * choice replaces any per-row edits made earlier.
     */
    private void batchAccessRightActionPerformed(java.awt.event.ActionEvent evt) {
        PortsRightTable.PortsRightModel model = (PortsRightTable.PortsRightModel) portsRightTable.getModel();
        PortsRightTable.AccessRightCombox cb = (PortsRightTable.AccessRightCombox) evt.getSource();
        PortsRightTable.AccessRightCombox.AccessRightComboxModel cbmodel = (PortsRightTable.AccessRightCombox.AccessRightComboxModel) cb.getModel();
        for (PortsRightTable.PortsRightModel.PortRight pr : model.portsRight) {
            pr.portAccessRight = cbmodel.getSelectedValue();
        }
        model.fireTableDataChanged();
    }

    /**
     * Does the same for the virtual-media right: the chosen value goes into every row's
     * vmAccessRight, followed by one full redraw.
     */
    private void batchVmRightActionPerformed(java.awt.event.ActionEvent evt) {
        PortsRightTable.PortsRightModel model = (PortsRightTable.PortsRightModel) portsRightTable.getModel();
        PortsRightTable.VmRightCombox cb = (PortsRightTable.VmRightCombox) evt.getSource();
        PortsRightTable.VmRightCombox.VmRightComboxModel cbmodel = (PortsRightTable.VmRightCombox.VmRightComboxModel) cb.getModel();
        for (PortsRightTable.PortsRightModel.PortRight pr : model.portsRight) {
            pr.vmAccessRight = cbmodel.getSelectedValue();
        }
        model.fireTableDataChanged();
    }

    /**
     * Empties only the two IP fields; the operation combo and the table rows keep their state.
     */
    private void clearActionPerformed(java.awt.event.ActionEvent evt) {
        startIpText.setText("");
        endIpText.setText("");
    }

    /**
     * Both fields must pass BUtil.isValidIp, otherwise a timed message appears and nothing
     * changes. The new rule goes at the end, unselected, with the current operation index as its
     * optValue.
     */
    private void aclAppendActionPerformed(java.awt.event.ActionEvent evt) {
        String startIp = startIpText.getText();
        String endIp = endIpText.getText();
        String optValue = String.valueOf(ipAclCombox.getSelectedIndex());
        if (BUtil.isValidIp(endIp) && BUtil.isValidIp(startIp)) {
            IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
            IpAclTableRow ipAclRow = new IpAclTableRow(startIp, endIp, optValue);
            model.dataIpAcls.add(ipAclRow);
            model.fireTableDataChanged();
        } else {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_inputValidIp"));
        }
    }

    /**
     * Collects the selected rows first and removes them in one call, so the list is not changed
     * while it is being iterated. Removal goes by object identity because IpAclTableRow does not
     * override equals. The button states are recomputed at the end.
     */
    private void aclDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
        List<IpAclTableRow> selected = new ArrayList<IpAclTableRow>();
        for (IpAclTableRow row : model.dataIpAcls) {
            if (row.isSelected) {
                selected.add(row);
            }
        }
        model.dataIpAcls.removeAll(selected);
        model.fireTableDataChanged();
        aclButtonsEnableWhenCheckboxClicked();
    }

    /**
     * Toggles the row under the click and refreshes just that row. A click below the last row
     * gives a row outside the list and is ignored.
     */
    private void ipAclTableMouseClicked(java.awt.event.MouseEvent evt) {
        Point p = evt.getPoint();
        if (null != p) {
            int row = ipAclTable.rowAtPoint(p);
            IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
            if (row >= 0 && row < model.dataIpAcls.size()) {
                IpAclTableRow ipAcl = model.dataIpAcls.get(row);
                ipAcl.isSelected = !ipAcl.isSelected;
                model.fireTableRowsUpdated(row, row);
                // Keeps the header checkbox and the enabled buttons in step with the new
                // selection.
                whenAclTableContentCheckboxClicked();
            }
        }
    }

    /**
     * Puts a new rule in front of the first selected row. That row moves down one place and stays
     * selected: if row 2 is selected, the new rule becomes row 2 and the old one row 3. Invalid
     * IPs show a message and nothing is inserted.
     */
    private void aclInsertActionPerformed(java.awt.event.ActionEvent evt) {
        String startIp = startIpText.getText();
        String endIp = endIpText.getText();
        String optValue = String.valueOf(ipAclCombox.getSelectedIndex());
        if (BUtil.isValidIp(endIp) && BUtil.isValidIp(startIp)) {
            IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
            for (int row = 0; row < model.dataIpAcls.size(); row++) {
                IpAclTableRow acl = model.dataIpAcls.get(row);
                if (acl.isSelected) {
                    IpAclTableRow ipAclRow = new IpAclTableRow(startIp, endIp, optValue);
                    model.dataIpAcls.add(row, ipAclRow);
                    model.fireTableRowsInserted(row, row);
                    break;
                }
            }
        } else {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_inputValidIp"));
        }
    }

    /**
     * Overwrites the IPs and operation of the first selected row in place; the row keeps its
     * position and its selection. Invalid IPs show a message and change nothing.
     */
    private void aclReplaceActionPerformed(java.awt.event.ActionEvent evt) {
        String startIp = startIpText.getText();
        String endIp = endIpText.getText();
        String optValue = String.valueOf(ipAclCombox.getSelectedIndex());
        if (BUtil.isValidIp(endIp) && BUtil.isValidIp(startIp)) {
            IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
            for (int row = 0; row < model.dataIpAcls.size(); row++) {
                IpAclTableRow acl = model.dataIpAcls.get(row);
                if (acl.isSelected) {
                    acl.startIp = startIp;
                    acl.endIp = endIp;
                    acl.optValue = optValue;
                    model.fireTableRowsUpdated(row, row);
                    break;
                }
            }
        } else {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_inputValidIp"));
        }
    }

    /**
     * Goes back to the account list through the detail view without saving, so any unsaved edits
     * on this page are not sent.
     */
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        kvmDetail.doClickByCommand("accountList");
    }

    /**
     * Only a click on header column 0 counts. updateUI is needed because the header renderer reads
     * isSelectedHeader at paint time; after it, the new state is copied to every row.
     */
    private void ipAclTableHeaderMouseClicked(java.awt.event.MouseEvent e) {
        Point p = e.getPoint();
        if (null != p) {
            int col = ipAclTable.getTableHeader().columnAtPoint(p);
            if (col == 0) {
                IpAclTable ipAcl = (IpAclTable) ipAclTable;
                ipAcl.isSelectedHeader = !ipAcl.isSelectedHeader;
                ipAclTable.updateUI();
                whenAclTableHeaderCheckboxClicked();
            }
        }
    }

    /**
     * Sets every row's selection to the header state, redraws the table and recomputes the button
     * states, so the header works as select-all or deselect-all.
     */
    private void whenAclTableHeaderCheckboxClicked() {
        IpAclTable ipAcl = (IpAclTable) ipAclTable;
        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
        for (IpAclTableRow row : model.dataIpAcls) {
            row.isSelected = ipAcl.isSelectedHeader;
        }
        model.fireTableDataChanged();
        aclButtonsEnableWhenCheckboxClicked();
    }

    /**
     * The header becomes checked exactly when every row is selected, and it is repainted only when
     * its state actually changes. The button states are recomputed each time.
     */
    private void whenAclTableContentCheckboxClicked() {
        IpAclTable ipAcl = (IpAclTable) ipAclTable;
        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
        boolean all = true;
        for (IpAclTableRow row : model.dataIpAcls) {
            if (!row.isSelected) {
                all = false;
            }
        }
        if (all != ipAcl.isSelectedHeader) {
            ipAcl.isSelectedHeader = all;
            ipAcl.updateUI();
        }
        aclButtonsEnableWhenCheckboxClicked();
    }

    /**
     * Counts the selected rows. Delete is enabled for one or more, while insert and replace need
     * exactly one because they act on a single position. With three rows selected, only delete is
     * enabled.
     */
    private void aclButtonsEnableWhenCheckboxClicked() {
        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
        int cc = 0;
        for (IpAclTableRow row : model.dataIpAcls) {
            if (row.isSelected) {
                cc++;
            }
        }
        if (cc > 0) {
            aclDelete.setEnabled(true);
        } else {
            aclDelete.setEnabled(false);
        }
        if (cc == 1) {
            aclInsert.setEnabled(true);
            aclReplace.setEnabled(true);
        } else {
            aclInsert.setEnabled(false);
            aclReplace.setEnabled(false);
        }
    }

    /**
     * All widget fields below are created in initComponents and stay null until the constructor
     * has called it.
     */
    private javax.swing.JComboBox accessLevelCombox;
    private javax.swing.JButton aclAppend;
    private javax.swing.JButton aclDelete;
    private javax.swing.JButton aclInsert;
    private javax.swing.JButton aclReplace;
    private javax.swing.JComboBox batchAccessRight;
    private javax.swing.JComboBox batchVmRight;
    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton clear;
    private javax.swing.JTextField endIpText;
    private javax.swing.JButton finishButton;
    private javax.swing.JComboBox ipAclCombox;
    private javax.swing.JTable ipAclTable;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel labelAccessLevel;
    private javax.swing.JLabel labelConfiromPwd;
    private javax.swing.JLabel labelEndIp;
    private javax.swing.JLabel labelOccoupyLevel;
    private javax.swing.JLabel labelOperate;
    private javax.swing.JLabel labelPwd;
    private javax.swing.JLabel labelStartIp;
    private javax.swing.JLabel labelUuserName;
    private javax.swing.JComboBox occupyLevelCombox;
    private javax.swing.JPanel panelAccountInfo;
    private javax.swing.JPanel panelIpAcl;
    private javax.swing.JPanel panelPortsRight;
    private javax.swing.JPanel panelRight;
    private javax.swing.JTable portsRightTable;
    private javax.swing.JTextField startIpText;
    private javax.swing.JTabbedPane tabbedPaneAccount;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JPasswordField userConfirmPwd;
    private javax.swing.JTextField userName;
    private javax.swing.JPasswordField userPwd;
}
