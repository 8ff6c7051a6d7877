/*
 * Builds a four-step Swing wizard that collects a new KVM account's name and password, access and
 * preemption levels, per-port access and virtual-media rights, and an IP access list, then submits
 * them all in a single add-user call. Only one step panel sits in the tabbed pane at a time: the
 * previous and next buttons clear the pane and add the target panel under a title stored in
 * tabTitle. initPage must run first, because it fills those titles and fetches the port list
 * through KvmApiInfoForAddUserGet to seed the port-rights table. The two tables keep their rows in
 * inner models that the button handlers and editor listeners edit directly. Every finish button
 * funnels into finishButtonActionPerformed, which validates the form, flattens the rows into
 * strings and sends them with KvmApiAddUserDo.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiAddUserDo;
import com.wx.desk.kvm.KvmApiInfoForAddUserGet;
import com.wx.desk.ui.table.AbstractViewTable;
import com.wx.desk.ui.table.CheckBoxCell;
import com.wx.desk.ui.table.LabelCell;
import com.wx.util.BUtil;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;
import com.wx.util.UiUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.charset.Charset;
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
 * Registered as a prototype bean, so each lookup of this name gets a new panel with its own
 * tables, ticks, field contents and wizard position.
 */
@Component("PageKvm_accountAdd")
@Scope("prototype")
public class PageKvmAccountAdd extends javax.swing.JPanel implements DeskDPage {

    private Logger log = Log.getLogger(getClass());
    /**
     * Session passed to both API calls. It is set through setKvmSession and read later inside the
     * process-dialog callbacks, so it must be set before initPage or any finish button runs.
     */
    private KvmSession kvmSession = null;
    /**
     * Injected by Spring after construction, so both are still null while the constructor builds
     * the components; only initPage and the event handlers use them.
     */
    @Resource
    private KvmMainFrame mainFrame = null;
    @Resource
    private ModalManager modalManager = null;

    /**
     * initComponents must come first, because i18n sets text on labels and buttons that exist only
     * once initComponents has created them. i18n then replaces the fixed captions that
     * initComponents assigned.
     */
    public PageKvmAccountAdd() {
        initComponents();
        i18n();
    }

    /**
     * Overwrites each caption listed below with its I18nKvm lookup. Tab titles are set in initPage
     * instead, and the table headers take their text from the column names of the two table
     * models.
     */
    private void i18n() {
        labelTitle.setText(I18nKvm.getStr("createAccount"));
        fd_userName.setText(I18nKvm.getStr("fd_username"));
        fd_password.setText(I18nKvm.getStr("fd_password"));
        fd_confirmPwd.setText(I18nKvm.getStr("fd_confirmPwd"));
        finishButton.setText(I18nKvm.getStr("bt_finish"));
        button_user_to_right.setText(I18nKvm.getStr("bt_nextStep"));
        fd_accessLevel.setText(I18nKvm.getStr("fd_accessLevel"));
        fd_occupyLevel.setText(I18nKvm.getStr("fd_occupyLevel"));
        accessRightFinishButton.setText(I18nKvm.getStr("bt_finish"));
        button_right_to_userInfo.setText(I18nKvm.getStr("bt_lastStep"));
        button_right_to_portsRight.setText(I18nKvm.getStr("bt_nextStep"));
        portsRightFinishButton.setText(I18nKvm.getStr("bt_finish"));
        button_portsRight_to_ipAcl.setText(I18nKvm.getStr("bt_nextStep"));
        button_portsRight_to_right.setText(I18nKvm.getStr("bt_lastStep"));
        aclDelete.setText(I18nKvm.getStr("bt_delete"));
        aclAppend.setText(I18nKvm.getStr("bt_append"));
        aclInsert.setText(I18nKvm.getStr("bt_insert"));
        clear.setText(I18nKvm.getStr("bt_clear"));
        label_startIp.setText(I18nKvm.getStr("startIp"));
        label_endIp.setText(I18nKvm.getStr("endIp"));
        label_opt.setText(I18nKvm.getStr("operation"));
        ipAclFinishButton.setText(I18nKvm.getStr("bt_finish"));
        button_ipAcl_to_portsRight.setText(I18nKvm.getStr("bt_lastStep"));
        aclReplace.setText(I18nKvm.getStr("bt_replace"));
    }

    @Override
    public void setKvmSession(KvmSession kvmSession) {
        this.kvmSession = kvmSession;
    }

    /**
     * Maps each step panel to its localized tab title. initPage fills it and every navigation
     * handler reads it, so navigation relies on initPage having run.
     */
    private Map<Object, String> tabTitle = new HashMap<>();

    /**
     * Resets the wizard and loads the port data. It fills tabTitle, shows only the account step,
     * selects the first access and preemption levels, then runs the port query inside a process
     * dialog. The rsp and evn arguments are not read.
     */
    @Override
    public void initPage(HttpResponse rsp, Object evn) {
        tabTitle.put(panelAccountInfo, I18nKvm.getStr("userInfo"));
        tabTitle.put(panelIpAcl, I18nKvm.getStr("ipAcl"));
        tabTitle.put(panelPortsRight, I18nKvm.getStr("portRight"));
        tabTitle.put(panelRight, I18nKvm.getStr("right"));

        // Removes the four tabs that initComponents added, so the wizard starts on the account
        // step alone.
        tabbedPaneAddAccount.removeAll();
        tabbedPaneAddAccount.add(tabTitle.get(panelAccountInfo), panelAccountInfo);

        // Index 0 is the first entry of each model: access level value "1" and preemption level
        // "1".
        accessLevelCombox.setSelectedIndex(0);
        occupyLevelCombox.setSelectedIndex(0);
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_reqParameters"), new ProcessDialog.ProcessCallback() {
            @Override
            protected void doCallback(ProcessDialog processDialog) {
                // Fetches the add-user info. On success getInfo is a string map whose
                // "ports_rights" entry holds the comma-separated port names that seed the port
                // table.
                KvmApiInfoForAddUserGet.ApiReturn get = Context.abLayer().layerCallDirectly(new KvmApiInfoForAddUserGet.ApiParam(kvmSession));
                if (get.isSuccess()) {
                    log.debug(get.getInfo().toString());
                    final Map<String, String> rtMap = get.getInfo();
                    // The table work is handed to CUtil.runOrLaterInSwing rather than done inline
                    // in the callback. rtMap is final so that the runnable can read it.
                    CUtil.runOrLaterInSwing(new Runnable() {
                        @Override
                        public void run() {
                            // Example: "A,B,C" becomes three names. Whitespace is trimmed from the
                            // ends of the whole value, but not around each name.
                            String[] ports = rtMap.get("ports_rights").trim().split(",");
                            List<PortsRightTable.PortsRightModel.PortRight> prs = new ArrayList<>();
                            PortsRightTable prt = (PortsRightTable) portsRightTable;
                            // Sets the row height and widens the two combo columns so the combo
                            // boxes that the renderer draws there fit.
                            prt.setRowHeight(23);
                            UiUtil.setTableColumnWidth(prt.getColumnModel().getColumn(1), 150);
                            UiUtil.setTableColumnWidth(prt.getColumnModel().getColumn(2), 150);
                            PortsRightTable.PortsRightModel model = (PortsRightTable.PortsRightModel) prt.getModel();
                            // Port numbers come from position, not from the server: the i-th name
                            // gets number i+1. So "A,B" yields rows ("1","A") and ("2","B"), and
                            // these numbers are the ones finish sends.
                            for (int i = 0; i < ports.length; i++) {
                                // PortRight is an inner class of PortsRightModel, hence model.new.
                                // Each new row starts with both rights at "0".
                                PortsRightTable.PortsRightModel.PortRight pr = model.new PortRight(String.valueOf(i + 1), ports[i]);
                                prs.add(pr);
                            }
                            // Rows are appended to the list the model already holds, then
                            // fireTableDataChanged redraws the whole table.
                            model.portsRight.addAll(prs);
                            model.fireTableDataChanged();
                        }
                    });
                } else {
                    // On failure the port table is left unchanged. If it has no rows, a later
                    // finish sends empty port strings, because its loops then never append
                    // anything.
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_reqParameterFailed"));
                }
            }
        });
    }

    /**
     * Table for the IP access list whose first column, header included, is drawn as a checkbox.
     * Ticks live in the row objects and in the isSelectedHeader flag, not in JTable's own
     * selection model.
     */
    private class IpAclTable extends AbstractViewTable {

        public IpAclTable() {
            // The header is 25 pixels tall and rows are 24, so the checkbox cells fit.
            JTableHeader header = getTableHeader();
            header.setPreferredSize(new Dimension(header.getWidth(), 25));
            setRowHeight(24);

            /**
             * 增加表头上的checkbox 点击动作监听
             */
            header.addMouseListener(new MouseAdapter() {
                // Header clicks go to ipAclTableHeaderMouseClicked, which acts only when column 0
                // was hit.
                @Override
                public void mouseClicked(MouseEvent e) {
                    ipAclTableHeaderMouseClicked(e);
                }
            });

            // Column 0 of the header is drawn as a checkbox that carries the column name and is
            // ticked from isSelectedHeader; other columns get bold labels. The click handlers call
            // updateUI after they change the flag.
            header.setDefaultRenderer(new DefaultTableCellRenderer() {
                @Override
                public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                    if (col == 0) {
                        CheckBoxCell cc = new CheckBoxCell();
                        cc.setCellText((String) value);
                        cc.setCellFont(new java.awt.Font("微软雅黑", 1, 13));
                        cc.setSelected(isSelectedHeader);
                        return cc;
                    } else {
                        LabelCell text = new LabelCell();
                        text.setCellText((String) value);
                        text.setCellFont(new java.awt.Font("微软雅黑", 1, 13));
                        return text;
                    }
                }
            });
        }

        /**
         * Returns a new renderer for every cell. Rows are coloured through getEAndORowColor,
         * inherited from AbstractViewTable.
         */
        @Override
        public TableCellRenderer getCellRenderer(int row, int col) {
            return new TableCellRenderer() {
                @Override
                public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                    if (col == 0) {
                        CheckBoxCell cc = new CheckBoxCell();
                        // The checkbox label shows the rule number: the view row plus one, as the
                        // number sent on submit is the position plus one.
                        cc.setCellText(String.valueOf(row + 1));
                        // Column 0 holds the row's isSelected Boolean from
                        // IpAclTableModel.getValueAt, so the cast holds for that column.
                        cc.setSelected((Boolean) value);
                        cc.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));
                        return cc;
                    } else {
                        // The other columns are Strings: the two IPs and, for column 3, the
                        // operation text that the model has already resolved.
                        LabelCell text = new LabelCell();
                        text.setCellText((String) value);
                        text.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));
                        return text;
                    }
                }
            };
        }

        /**
         * 标示表头checkbox是否被选中
         */
        private boolean isSelectedHeader = false;
    }

    /**
     * Read-only model over dataIpAcls. It does not override isCellEditable, so AbstractTableModel
     * leaves every cell uneditable, and ticks are toggled by the table's mouse listener instead.
     */
    private class IpAclTableModel extends AbstractTableModel {

        /**
         * List order is rule order: finish numbers each rule by its list position plus one.
         */
        private List<IpAclTableRow> dataIpAcls = new LinkedList<>();
        /**
         * Four columns: rule number (drawn as a checkbox), start IP, end IP and operation.
         */
        private String colNames[] = {I18nKvm.getStr("ruleNumber"), I18nKvm.getStr("startIp"), I18nKvm.getStr("endIp"), I18nKvm.getStr("operation")};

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
         * Column 3 turns the stored option index back into text through ipAclCombox's model. For
         * example, optValue "1" returns the second entry's localized text.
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
                case 3:
                    IpAclComboxModel icm = (IpAclComboxModel) ipAclCombox.getModel();
                    return icm.getIpAclContentAt(Integer.valueOf(acl.optValue));
                // Any column past 3 shows the localized "unknown" text.
                default:
                    return I18nKvm.getStr("unknown");
            }
        }
    }

    /**
     * One ACL rule as entered. The IPs are kept as the typed strings, and optValue is the index of
     * the operation picked in ipAclCombox, stored as text.
     */
    private class IpAclTableRow {

        /**
         * 列表中内容左侧的checkbox是否被选中
         */
        private boolean isSelected = false;
        private String startIp;
        private String endIp;
        private String optValue;

        public IpAclTableRow(String startIp, String endIp, String optValue) {
            this.startIp = startIp;
            this.endIp = endIp;
            this.optValue = optValue;
        }

        @Override
        public String toString() {
            return "IpAclTableRow{" + "startIp=" + startIp + ", endIp=" + endIp + ", optValue=" + optValue + '}';
        }
    }

    /**
     * Operation choices for the ACL combo. Each entry pairs a value with display text;
     * getElementAt returns only the text so the combo shows words, while the other getters reach
     * the value. The values "0" and "1" equal their indices, which is why storing getSelectedIndex
     * as optValue gives the same strings.
     */
    private class IpAclComboxModel extends DefaultComboBoxModel {

        public IpAclComboxModel() {
            addElement(new IpAcl("0", I18nKvm.getStr("allow")));
            addElement(new IpAcl("1", I18nKvm.getStr("refuse")));
        }

        @Override
        public Object getElementAt(int index) {
            IpAcl acl = (IpAcl) super.getElementAt(index);
            return acl.content;
        }

        /**
         * Reads the selected index from the ipAclCombox field, so it answers correctly only for
         * the model installed in that combo.
         */
        public String getSelectedValue() {
            IpAcl acl = (IpAcl) super.getElementAt(ipAclCombox.getSelectedIndex());
            return acl.value;
        }

        public String getIpAclValueAt(int index) {
            IpAcl acl = (IpAcl) super.getElementAt(index);
            return acl.value;
        }

        /**
         * Used by IpAclTableModel to show a stored index; the index must be 0 or 1.
         */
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
     * Port-rights table. Column 0 shows the port name; columns 1 and 2 draw and edit combo boxes
     * for access and virtual-media rights. Each combo holds a row index so the editor listeners
     * know which PortRight to update.
     */
    class PortsRightTable extends AbstractViewTable {

        public PortsRightTable() {
            JTableHeader header = getTableHeader();
            // The header is 28 pixels tall with bold labels and no checkbox.
            header.setPreferredSize(new Dimension(header.getWidth(), 28));
            header.setDefaultRenderer(new DefaultTableCellRenderer() {
                @Override
                public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    LabelCell text = new LabelCell();
                    text.setCellText((String) value);
                    text.setCellFont(new java.awt.Font("微软雅黑", 1, 13));
                    return text;
                }
            });
        }

        /**
         * Builds fresh combos on every paint. The stored right string, such as "2", is parsed and
         * used as the selected index, so stored values must stay within 0 to 2.
         */
        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            return new TableCellRenderer() {
                @Override
                public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                    if (col == 0) {
                        LabelCell text = new LabelCell();
                        text.setCellText((String) value);
                        text.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));

                        return text;
                    } else if (col == 1) {
                        // Renderer combos are only painted; nothing reads their selection back.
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

        /**
         * Column 0 keeps the default editor, though the model marks it uneditable. Columns 1 and 2
         * get a new DefaultCellEditor for each edit, wrapping a combo that remembers its row and a
         * listener that writes the choice back.
         */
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
         * PortsRightModel leaves setValueAt as AbstractTableModel's no-op, so this listener is
         * what stores an edited access right. When editing stops it reads the combo's index and
         * saves it as a string into the remembered row.
         */
        private class AccessRightAction implements CellEditorListener {

            @Override
            public void editingStopped(ChangeEvent e) {
                DefaultCellEditor ed = (DefaultCellEditor) e.getSource();
                AccessRightCombox cm = (AccessRightCombox) ed.getComponent();
                PortsRightModel model = (PortsRightModel) portsRightTable.getModel();
                PortsRightModel.PortRight pr = model.portsRight.get(cm.row);
                pr.portAccessRight = String.valueOf(cm.getSelectedIndex());

                // Repaints only that cell, so the renderer shows the new choice.
                model.fireTableCellUpdated(cm.row, 1);
            }

            /**
             * A cancelled edit keeps the earlier value, because nothing has been written.
             */
            @Override
            public void editingCanceled(ChangeEvent e) {

            }
        }

        /**
         * Same write-back for column 2: a selected index of 1 is stored as "1" in vmAccessRight.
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
         * Combo for virtual-media rights: refuse, read-only and read/write, valued "0" to "2" by
         * position. The no-arg form serves the batch combo below the table and leaves row at 0.
         */
        private class VmRightCombox extends JComboBox {

            public VmRightCombox() {
                this.setModel(new VmRightComboxModel());
                this.setSelectedIndex(0);
            }

            public VmRightCombox(int row) {
                this.row = row;
                this.setModel(new VmRightComboxModel());
                this.setSelectedIndex(0);
            }

            private class VmRightComboxModel extends DefaultComboBoxModel {

                public VmRightComboxModel() {
                    addElement(new AccessRight("0", I18nKvm.getStr("refuse")));
                    addElement(new AccessRight("1", I18nKvm.getStr("read-only")));
                    addElement(new AccessRight("2", I18nKvm.getStr("readOrWrite")));
                }

                /**
                 * Returns display text, so the combo shows words rather than the wrapper object.
                 */
                @Override
                public Object getElementAt(int index) {
                    AccessRight al = (AccessRight) super.getElementAt(index);
                    return al.content;
                }

                /**
                 * Takes the index from the enclosing combo, not from the model's own selected
                 * item.
                 */
                public String getSelectedValue() {
                    AccessRight al = (AccessRight) super.getElementAt(VmRightCombox.this.getSelectedIndex());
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

            /**
             * Index of the table row this combo edits; read by VmRightAction.
             */
            private int row;
        }

        /**
         * Combo for port access rights: refuse, check and operation, valued "0" to "2" by
         * position. It is built like VmRightCombox, and its row is read by AccessRightAction.
         */
        private class AccessRightCombox extends JComboBox {

            public AccessRightCombox() {
                this.setModel(new AccessRightComboxModel());
                this.setSelectedIndex(0);
            }

            public AccessRightCombox(int row) {
                this.row = row;
                this.setModel(new AccessRightComboxModel());
                this.setSelectedIndex(0);
            }

            private class AccessRightComboxModel extends DefaultComboBoxModel {

                public AccessRightComboxModel() {
                    addElement(new AccessRight("0", I18nKvm.getStr("refuse")));
                    addElement(new AccessRight("1", I18nKvm.getStr("check")));
                    addElement(new AccessRight("2", I18nKvm.getStr("operation")));
                }

                @Override
                public Object getElementAt(int index) {
                    AccessRight al = (AccessRight) super.getElementAt(index);
                    return al.content;
                }

                /**
                 * The value equals the selected index as text, e.g. index 2 gives "2";
                 * batchAccessRightActionPerformed writes this into every row.
                 */
                public String getSelectedValue() {
                    AccessRight al = (AccessRight) super.getElementAt(AccessRightCombox.this.getSelectedIndex());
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

            private int row;
        }

        /**
         * Holds one PortRight per port, in display order. Columns are port name, access right and
         * virtual-media right.
         */
        class PortsRightModel extends AbstractTableModel {

            /**
             * Read and written directly by initPage, the editor listeners, the batch handlers and
             * finish.
             */
            private List<PortRight> portsRight = new ArrayList<>();
            private String colNames[] = {I18nKvm.getStr("port"), I18nKvm.getStr("accessRights"), I18nKvm.getStr("virtualMedia")};

            @Override
            public int getRowCount() {
                return portsRight.size();
            }

            @Override
            public int getColumnCount() {
                return colNames.length;
            }

            @Override
            public Object getValueAt(int row, int col) {
                // Any row outside the list yields an empty string instead of throwing.
                if (row < 0 || row >= portsRight.size()) {
                    return "";
                }
                PortRight pr = portsRight.get(row);
                // Column 1 is the access right, and any column past 1 returns the virtual-media
                // right.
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
             * Only column 0, the port name, is fixed; any other column can be edited through the
             * combo editors.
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
             * One port's rights. portNum is the 1-based position assigned by initPage, and it is
             * the key used in the submitted strings.
             */
            class PortRight {

                private String portNum;
                private String portName;
                //0是拒绝  1是查看  2是操作
                private String portAccessRight = "0";
                /**
                 * Virtual-media right: "0" refuse, "1" read-only, "2" read/write, matching
                 * VmRightComboxModel.
                 */
                private String vmAccessRight = "0";

                public PortRight(String portNum, String portName) {
                    this.portNum = portNum;
                    this.portName = portName;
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
     * Returns the value of the chosen access level, e.g. "2" for the second entry; finish reads
     * the model directly for the same value.
     */
    private String getAccessLevel() {

        AccessLevelComboxModel model = (AccessLevelComboxModel) accessLevelCombox.getModel();
        return model.getSelectedValue();
    }

    /**
     * Used by finish. The preemption values "1" to "4" equal their display text.
     */
    private String getOccupyLevel() {
        OccupyLevelComboxModel model = (OccupyLevelComboxModel) occupyLevelCombox.getModel();
        return model.getSelectedValue();
    }

    /**
     * Access levels valued "1" to "3", so each value is its index plus one. getSelectedValue reads
     * the index from the accessLevelCombox field.
     */
    private class AccessLevelComboxModel extends DefaultComboBoxModel {

        public AccessLevelComboxModel() {
            addElement(new AccessLevel("1", I18nKvm.getStr("commonUser")));
            addElement(new AccessLevel("2", I18nKvm.getStr("userManager")));
            addElement(new AccessLevel("3", I18nKvm.getStr("deviceManager")));
        }

        @Override
        public Object getElementAt(int index) {
            AccessLevel al = (AccessLevel) super.getElementAt(index);
            return al.getLevelContent();
        }

        public String getSelectedValue() {
            AccessLevel al = (AccessLevel) super.getElementAt(accessLevelCombox.getSelectedIndex());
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
     * Preemption levels "1" to "4", shown as the same digits. getSelectedValue reads the index
     * from occupyLevelCombox.
     */
    private class OccupyLevelComboxModel extends DefaultComboBoxModel {

        public OccupyLevelComboxModel() {
            addElement(new OccupyLevel("1", "1"));
            addElement(new OccupyLevel("2", "2"));
            addElement(new OccupyLevel("3", "3"));
            addElement(new OccupyLevel("4", "4"));
        }

        @Override
        public Object getElementAt(int index) {
            OccupyLevel al = (OccupyLevel) super.getElementAt(index);
            return al.getLevelContent();
        }

        public String getSelectedValue() {
            OccupyLevel al = (OccupyLevel) super.getElementAt(occupyLevelCombox.getSelectedIndex());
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
     * Creates all components, wires every button to its handler and lays out the four step panels.
     * Captions set here are replaced by i18n, and the tabs added here are cleared by initPage.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tabbedPaneAddAccount = new javax.swing.JTabbedPane();
        panelAccountInfo = new javax.swing.JPanel();
        fd_userName = new javax.swing.JLabel();
        userName = new javax.swing.JTextField();
        fd_password = new javax.swing.JLabel();
        fd_confirmPwd = new javax.swing.JLabel();
        userPwd = new javax.swing.JPasswordField();
        userConfirmPwd = new javax.swing.JPasswordField();
        button_user_to_right = new javax.swing.JButton();
        finishButton = new javax.swing.JButton();
        panelRight = new javax.swing.JPanel();
        fd_accessLevel = new javax.swing.JLabel();
        accessLevelCombox = new javax.swing.JComboBox<>();
        fd_occupyLevel = new javax.swing.JLabel();
        occupyLevelCombox = new javax.swing.JComboBox<>();
        button_right_to_userInfo = new javax.swing.JButton();
        button_right_to_portsRight = new javax.swing.JButton();
        accessRightFinishButton = new javax.swing.JButton();
        panelPortsRight = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        portsRightTable = new PortsRightTable();
        button_portsRight_to_right = new javax.swing.JButton();
        button_portsRight_to_ipAcl = new javax.swing.JButton();
        portsRightFinishButton = new javax.swing.JButton();
        // The batch combos are inner-class instances of PortsRightTable, so they are built through
        // the table object created just above; that order is required.
        batchVmRight = ((PortsRightTable)portsRightTable).new VmRightCombox();
        batchAccessRight = ((PortsRightTable)portsRightTable).new AccessRightCombox();
        panelIpAcl = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        ipAclTable = new IpAclTable();
        button_ipAcl_to_portsRight = new javax.swing.JButton();
        ipAclFinishButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        aclReplace = new javax.swing.JButton();
        aclInsert = new javax.swing.JButton();
        aclAppend = new javax.swing.JButton();
        clear = new javax.swing.JButton();
        aclDelete = new javax.swing.JButton();
        label_startIp = new javax.swing.JLabel();
        startIpText = new javax.swing.JTextField();
        label_endIp = new javax.swing.JLabel();
        endIpText = new javax.swing.JTextField();
        label_opt = new javax.swing.JLabel();
        ipAclCombox = new javax.swing.JComboBox<>();
        labelTitle = new javax.swing.JLabel();

        tabbedPaneAddAccount.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        tabbedPaneAddAccount.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

        fd_userName.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        fd_userName.setText("用户名：");

        userName.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

        fd_password.setText("密码：");

        fd_confirmPwd.setText("确认密码：");

        userPwd.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

        userConfirmPwd.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

        button_user_to_right.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        button_user_to_right.setText("下一步");
        button_user_to_right.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_user_to_rightActionPerformed(evt);
            }
        });

        finishButton.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        finishButton.setText("完成");
        finishButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                finishButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelAccountInfoLayout = new javax.swing.GroupLayout(panelAccountInfo);
        panelAccountInfo.setLayout(panelAccountInfoLayout);
        panelAccountInfoLayout.setHorizontalGroup(
            panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelAccountInfoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addComponent(fd_confirmPwd, javax.swing.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                        .addComponent(fd_password, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(fd_userName, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(finishButton, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(userName)
                        .addComponent(userPwd)
                        .addComponent(userConfirmPwd, javax.swing.GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE))
                    .addGroup(panelAccountInfoLayout.createSequentialGroup()
                        .addGap(39, 39, 39)
                        .addComponent(button_user_to_right)))
                .addContainerGap(335, Short.MAX_VALUE))
        );
        panelAccountInfoLayout.setVerticalGroup(
            panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelAccountInfoLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fd_userName)
                    .addComponent(userName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fd_password)
                    .addComponent(userPwd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fd_confirmPwd)
                    .addComponent(userConfirmPwd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(43, 43, 43)
                .addGroup(panelAccountInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(finishButton)
                    .addComponent(button_user_to_right))
                .addContainerGap(298, Short.MAX_VALUE))
        );

        // All four panels are added as tabs here; initPage later removes them and shows one step
        // at a time.
        tabbedPaneAddAccount.addTab("用户", panelAccountInfo);

        fd_accessLevel.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        fd_accessLevel.setText("访问级别：");

        accessLevelCombox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        accessLevelCombox.setModel(new AccessLevelComboxModel());

        fd_occupyLevel.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        fd_occupyLevel.setText("抢占级别：");

        occupyLevelCombox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        occupyLevelCombox.setModel(new OccupyLevelComboxModel());

        button_right_to_userInfo.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        button_right_to_userInfo.setText("上一步");
        button_right_to_userInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_right_to_userInfoActionPerformed(evt);
            }
        });

        button_right_to_portsRight.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        button_right_to_portsRight.setText("下一步");
        button_right_to_portsRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_right_to_portsRightActionPerformed(evt);
            }
        });

        accessRightFinishButton.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        accessRightFinishButton.setText("完成");
        accessRightFinishButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accessRightFinishButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelRightLayout = new javax.swing.GroupLayout(panelRight);
        panelRight.setLayout(panelRightLayout);
        panelRightLayout.setHorizontalGroup(
            panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelRightLayout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelRightLayout.createSequentialGroup()
                        .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(fd_occupyLevel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fd_accessLevel, javax.swing.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE))
                        .addGap(18, 18, 18))
                    .addGroup(panelRightLayout.createSequentialGroup()
                        .addComponent(accessRightFinishButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(panelRightLayout.createSequentialGroup()
                        .addComponent(button_right_to_portsRight)
                        .addGap(18, 18, 18)
                        .addComponent(button_right_to_userInfo))
                    .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(accessLevelCombox, 0, 272, Short.MAX_VALUE)
                        .addComponent(occupyLevelCombox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(324, Short.MAX_VALUE))
        );
        panelRightLayout.setVerticalGroup(
            panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelRightLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fd_accessLevel)
                    .addComponent(accessLevelCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fd_occupyLevel)
                    .addComponent(occupyLevelCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(50, 50, 50)
                .addGroup(panelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(button_right_to_userInfo)
                    .addComponent(button_right_to_portsRight)
                    .addComponent(accessRightFinishButton))
                .addContainerGap(331, Short.MAX_VALUE))
        );

        tabbedPaneAddAccount.addTab("权限", panelRight);

        // Installs the PortsRightModel that the rest of the class casts to. It is an inner-class
        // instance built through the table, like the combos.
        portsRightTable.setModel(((PortsRightTable)portsRightTable).new PortsRightModel());
        jScrollPane1.setViewportView(portsRightTable);

        button_portsRight_to_right.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        button_portsRight_to_right.setText("上一步");
        button_portsRight_to_right.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_portsRight_to_rightActionPerformed(evt);
            }
        });

        button_portsRight_to_ipAcl.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        button_portsRight_to_ipAcl.setText("下一步");
        button_portsRight_to_ipAcl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_portsRight_to_ipAclActionPerformed(evt);
            }
        });

        portsRightFinishButton.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        portsRightFinishButton.setText("完成");
        portsRightFinishButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                portsRightFinishButtonActionPerformed(evt);
            }
        });

        batchVmRight.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        batchVmRight.setModel(batchVmRight.getModel());
        // Choosing a batch value applies it to every port row through batchVmRightActionPerformed.
        batchVmRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                batchVmRightActionPerformed(evt);
            }
        });

        batchAccessRight.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        batchAccessRight.setModel(batchAccessRight.getModel());
        // Choosing a batch value sets every row's access right through
        // batchAccessRightActionPerformed.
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
                .addContainerGap()
                .addComponent(portsRightFinishButton)
                .addGap(44, 44, 44)
                .addComponent(button_portsRight_to_ipAcl)
                .addGap(18, 18, 18)
                .addComponent(button_portsRight_to_right)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(batchAccessRight, javax.swing.GroupLayout.PREFERRED_SIZE, 137, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(batchVmRight, javax.swing.GroupLayout.PREFERRED_SIZE, 138, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(25, 25, 25))
        );
        panelPortsRightLayout.setVerticalGroup(
            panelPortsRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPortsRightLayout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelPortsRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(portsRightFinishButton)
                    .addComponent(button_portsRight_to_ipAcl)
                    .addComponent(button_portsRight_to_right)
                    .addComponent(batchVmRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(batchAccessRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        tabbedPaneAddAccount.addTab("端口访问权限", panelPortsRight);

        ipAclTable.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        ipAclTable.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        // The model must be an IpAclTableModel, because every ACL handler casts to it.
        ipAclTable.setModel(new IpAclTableModel());
        // Clicks on body rows toggle their tick through ipAclTableMouseClicked.
        ipAclTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ipAclTableMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(ipAclTable);

        button_ipAcl_to_portsRight.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        button_ipAcl_to_portsRight.setText("上一步");
        button_ipAcl_to_portsRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                button_ipAcl_to_portsRightActionPerformed(evt);
            }
        });

        ipAclFinishButton.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        ipAclFinishButton.setText("完成");
        ipAclFinishButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ipAclFinishButtonActionPerformed(evt);
            }
        });

        aclReplace.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        aclReplace.setText("替换");
        // Replace, insert and delete start disabled; aclButtonsEnableWhenCheckboxClicked enables
        // them according to how many rows are ticked. Append and clear stay enabled.
        aclReplace.setEnabled(false);
        aclReplace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aclReplaceActionPerformed(evt);
            }
        });

        aclInsert.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        aclInsert.setText("插入");
        aclInsert.setEnabled(false);
        aclInsert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aclInsertActionPerformed(evt);
            }
        });

        aclAppend.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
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

        aclDelete.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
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
                .addComponent(aclAppend, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(aclInsert, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(28, 28, 28)
                .addComponent(aclReplace, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(116, 116, 116)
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

        label_startIp.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        label_startIp.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        label_startIp.setText("起始IP");

        startIpText.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        startIpText.setMinimumSize(new java.awt.Dimension(6, 25));

        label_endIp.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        label_endIp.setText("结束IP");

        endIpText.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        endIpText.setPreferredSize(new java.awt.Dimension(6, 25));

        label_opt.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        label_opt.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        label_opt.setText("操作");

        // The ACL table's column 3 and IpAclComboxModel.getSelectedValue both read through this
        // combo, so its model has to be IpAclComboxModel.
        ipAclCombox.setModel(new IpAclComboxModel());
        ipAclCombox.setPreferredSize(new java.awt.Dimension(62, 25));
        // Allow, value "0", is the default operation for new rules.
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
                        .addGroup(panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(panelIpAclLayout.createSequentialGroup()
                                .addComponent(label_startIp, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(startIpText, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(label_endIp, javax.swing.GroupLayout.PREFERRED_SIZE, 46, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(endIpText, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(label_opt, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(ipAclCombox, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(panelIpAclLayout.createSequentialGroup()
                                .addComponent(ipAclFinishButton)
                                .addGap(37, 37, 37)
                                .addComponent(button_ipAcl_to_portsRight)))
                        .addContainerGap(122, Short.MAX_VALUE))
                    .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        panelIpAclLayout.setVerticalGroup(
            panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelIpAclLayout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(label_endIp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(label_opt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(ipAclCombox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(label_startIp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(startIpText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(endIpText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 326, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelIpAclLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ipAclFinishButton)
                    .addComponent(button_ipAcl_to_portsRight))
                .addGap(25, 25, 25))
        );

        tabbedPaneAddAccount.addTab("IP访问控制列表", panelIpAcl);

        labelTitle.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
        labelTitle.setText("创建新账户");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(tabbedPaneAddAccount, javax.swing.GroupLayout.PREFERRED_SIZE, 736, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelTitle, javax.swing.GroupLayout.PREFERRED_SIZE, 282, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(63, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(labelTitle)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tabbedPaneAddAccount, javax.swing.GroupLayout.PREFERRED_SIZE, 511, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(87, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Batch combos beneath the port table. They are declared as JComboBox but built as
     * PortsRightTable's combo classes, which the batch handlers cast back to.
     */
    private JComboBox batchAccessRight;

    private JComboBox batchVmRight;

    /**
     * Validates the form, flattens all steps into one parameter map and submits it. Every step's
     * finish button runs this same method, so it reads whatever the other steps hold at that
     * moment, including defaults for steps never opened.
     */
    private void finishButtonActionPerformed(ActionEvent evt) {
        final String accountName = userName.getText();
        final String accountPwd = new String(userPwd.getPassword());
        final String accountConfirmPwd = new String(userConfirmPwd.getPassword());

        // Blank or whitespace-only names are rejected; the name itself is sent untrimmed.
        if (accountName.trim().length() <= 0) {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_userNameNotEmpty"));
            return;
        }

        // Both password fields must match exactly, and the password must contain a non-space
        // character. trim is used only for that emptiness test, so surrounding spaces are still
        // sent.
        if (!(accountPwd.equals(accountConfirmPwd) && accountPwd.trim().length() > 0)) {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_passwordIncorrect"));
            return;
        }

        // Encodes the name with the platform default charset, then decodes those bytes both as
        // UTF-8 and as GB2312. ASCII bytes decode the same either way, so a name of only ASCII
        // characters passes; names whose bytes decode differently are refused.
        if (!(new String(accountName.getBytes(), Charset.forName("utf-8")).equals(new String(accountName.getBytes(), Charset.forName("gb2312"))))) {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("usernameMustBeAscll"));
            return;
        }

        log.debug("accountName=" + accountName);
        final AccessLevelComboxModel accModel = (AccessLevelComboxModel) accessLevelCombox.getModel();
        final String accessLevel = accModel.getSelectedValue();//权限等级
        final String occupyLevel = getOccupyLevel();//抢占等级
        log.debug("accessLevel=" + accessLevel + "   occupyLevel=" + occupyLevel);

        //端口访问权限
        PortsRightTable.PortsRightModel portsRightModel = (PortsRightTable.PortsRightModel) portsRightTable.getModel();
        // Builds two parallel lists keyed by port number. Example: port 1 with access "1" and
        // media "0", and port 2 with access "2" and media "1", give sbPorts "1:1,2:2" and sbVms
        // "1:0,2:1".
        final StringBuilder sbPorts = new StringBuilder();
        final StringBuilder sbVms = new StringBuilder();

        for (int i = 0; i < portsRightModel.portsRight.size(); i++) {
            PortsRightTable.PortsRightModel.PortRight portRight = portsRightModel.portsRight.get(i);
            // The first entry goes in without a leading comma and every later one is prefixed by
            // one. An empty table leaves both strings empty.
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

        //ip访问控制
        IpAclTableModel ipAclModel = (IpAclTableModel) ipAclTable.getModel();
        final StringBuilder sbIpAcl = new StringBuilder();
        for (int i = 0; i < ipAclModel.dataIpAcls.size(); i++) {
            IpAclTableRow ipacl = ipAclModel.dataIpAcls.get(i);
            if (i <= 0) {
                sbIpAcl.append(i + 1).append("_").append(ipacl.startIp).append("_").append(ipacl.endIp).append("_").append(ipacl.optValue);
            } else {
                sbIpAcl.append(",").append(i + 1).append("_").append(ipacl.startIp).append("_").append(ipacl.endIp).append("_").append(ipacl.optValue);
            }
        }
        log.debug("ipAcl=" + sbIpAcl.toString());
        // These key names are what KvmApiAddUserDo receives; both password entries are included.
        final Map<String, String> p = new HashMap<>();
        p.put("userName", accountName);
        p.put("userPwd", accountPwd);
        p.put("userConfirmPwd", accountConfirmPwd);
        p.put("accessLevel", accessLevel);
        p.put("preemptionLevel", occupyLevel);
        p.put("accessPortsRights", sbPorts.toString());
        p.put("portsVmOptRights", sbVms.toString());
        p.put("ipcontrolrights", sbIpAcl.toString());

        // The add-user call runs inside a process dialog and ends with a timed success or failure
        // message. This method does not reset the page afterwards, so the fields keep the
        // submitted values.
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_addAccount"), new ProcessDialog.ProcessCallback() {
            @Override
            protected void doCallback(ProcessDialog processDialog) {
                KvmApiAddUserDo.ApiReturn udo = Context.abLayer().layerCallDirectly(new KvmApiAddUserDo.ApiParam(kvmSession, p));
                if (udo.isSuccess()) {
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_addAccountSuccess"));
                } else {
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_addAccountFailed"));
                }
            }
        });
    }

    /**
     * Each navigation handler swaps the single visible tab: it clears the pane, then adds the
     * target panel under its title from tabTitle. The steps run account, rights, port rights, IP
     * ACL.
     */
    private void button_user_to_rightActionPerformed(ActionEvent evt) {
        tabbedPaneAddAccount.removeAll();
        tabbedPaneAddAccount.add(tabTitle.get(panelRight), panelRight);
    }

    private void button_right_to_userInfoActionPerformed(ActionEvent evt) {
        tabbedPaneAddAccount.removeAll();
        tabbedPaneAddAccount.add(tabTitle.get(panelAccountInfo), panelAccountInfo);
    }

    private void button_right_to_portsRightActionPerformed(ActionEvent evt) {
        tabbedPaneAddAccount.removeAll();
        tabbedPaneAddAccount.add(tabTitle.get(panelPortsRight), panelPortsRight);
    }

    /**
     * Back from port rights to the rights step.
     */
    private void button_portsRight_to_rightActionPerformed(ActionEvent evt) {
        tabbedPaneAddAccount.removeAll();
        tabbedPaneAddAccount.add(tabTitle.get(panelRight), panelRight);
    }

    /**
     * Forward from port rights to the IP ACL step, the last one.
     */
    private void button_portsRight_to_ipAclActionPerformed(ActionEvent evt) {
        tabbedPaneAddAccount.removeAll();
        tabbedPaneAddAccount.add(tabTitle.get(panelIpAcl), panelIpAcl);
    }

    private void button_ipAcl_to_portsRightActionPerformed(ActionEvent evt) {
        tabbedPaneAddAccount.removeAll();
        tabbedPaneAddAccount.add(tabTitle.get(panelPortsRight), panelPortsRight);
    }

    /**
     * Applies the batch access choice to every port, overwriting any per-row edits, then redraws
     * all rows. The event source is batchAccessRight, so the casts hold.
     */
    private void batchAccessRightActionPerformed(ActionEvent evt) {
        PortsRightTable.PortsRightModel model = (PortsRightTable.PortsRightModel) portsRightTable.getModel();
        PortsRightTable.AccessRightCombox cb = (PortsRightTable.AccessRightCombox) evt.getSource();
        PortsRightTable.AccessRightCombox.AccessRightComboxModel cbmodel = (PortsRightTable.AccessRightCombox.AccessRightComboxModel) cb.getModel();
        for (PortsRightTable.PortsRightModel.PortRight pr : model.portsRight) {
            pr.portAccessRight = cbmodel.getSelectedValue();
        }
        model.fireTableDataChanged();
    }

    /**
     * Same as the access batch, for virtual-media rights; the event source is batchVmRight.
     */
    private void batchVmRightActionPerformed(ActionEvent evt) {
        PortsRightTable.PortsRightModel model = (PortsRightTable.PortsRightModel) portsRightTable.getModel();
        PortsRightTable.VmRightCombox cb = (PortsRightTable.VmRightCombox) evt.getSource();
        PortsRightTable.VmRightCombox.VmRightComboxModel cbmodel = (PortsRightTable.VmRightCombox.VmRightComboxModel) cb.getModel();
        for (PortsRightTable.PortsRightModel.PortRight pr : model.portsRight) {
            pr.vmAccessRight = cbmodel.getSelectedValue();
        }
        model.fireTableDataChanged();
    }

    /**
     * Clears only the two IP text fields; the chosen operation and the table are left as they are.
     */
    private void clearActionPerformed(ActionEvent evt) {
        startIpText.setText("");
        endIpText.setText("");
    }

    /**
     * Both IPs must pass BUtil.isValidIp before anything is added. The new rule goes to the end
     * unticked, so the button states do not change.
     */
    private void aclAppendActionPerformed(ActionEvent evt) {
        String startIp = startIpText.getText();
        String endIp = endIpText.getText();
        // Stores the combo index as text, so index 1 (refuse) gives "1".
        String optValue = String.valueOf(ipAclCombox.getSelectedIndex());
        if (!BUtil.isValidIp(endIp) || !BUtil.isValidIp(startIp)) {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_inputValidIp"));
            return;
        }
        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
        IpAclTableRow ipAclRow = new IpAclTableRow(startIp, endIp, optValue);
        model.dataIpAcls.add(ipAclRow);
        model.fireTableDataChanged();
    }

    /**
     * Removes every ticked row. It collects them first so that the list is not changed while it is
     * being iterated, then refreshes the buttons, which become disabled because no ticked rows
     * remain.
     */
    private void aclDeleteActionPerformed(ActionEvent evt) {
        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
        List<IpAclTableRow> selected = new ArrayList<>();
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
     * A click anywhere on a body row toggles that row's tick, not only a click on the checkbox
     * column. A click below the last row gives row -1 and is ignored.
     */
    private void ipAclTableMouseClicked(MouseEvent evt) {
        Point p = evt.getPoint();
        if (null == p) {
            return;
        }
        int row = ipAclTable.rowAtPoint(p);
        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
        if (row < 0 || row >= model.dataIpAcls.size()) {
            return;
        }
        IpAclTableRow ipAcl = model.dataIpAcls.get(row);
        ipAcl.isSelected = !ipAcl.isSelected;
        model.fireTableRowsUpdated(row, row);
        // After the toggle, syncs the header checkbox and the button states.
        whenAclTableContentCheckboxClicked();
    }

    /**
     * Inserts the new rule at the index of the first ticked row, pushing that row down. With rows
     * A, B (ticked) and C the result is A, new, B, C, so B's rule number rises from 2 to 3. With
     * no row ticked the loop adds nothing.
     */
    private void aclInsertActionPerformed(ActionEvent evt) {
        String startIp = startIpText.getText();
        String endIp = endIpText.getText();
        String optValue = String.valueOf(ipAclCombox.getSelectedIndex());
        if (!BUtil.isValidIp(endIp) || !BUtil.isValidIp(startIp)) {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_inputValidIp"));
            return;
        }
        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
        for (int row = 0; row < model.dataIpAcls.size(); row++) {
            IpAclTableRow acl = model.dataIpAcls.get(row);
            if (acl.isSelected) {
                IpAclTableRow ipAclRow = new IpAclTableRow(startIp, endIp, optValue);
                // The inserted row is unticked, so the tick stays on the row that was already
                // there.
                model.dataIpAcls.add(row, ipAclRow);
                model.fireTableRowsInserted(row, row);
                break;
            }
        }
    }

    /**
     * Overwrites the first ticked row's IPs and operation in place, keeping its position, rule
     * number and tick.
     */
    private void aclReplaceActionPerformed(ActionEvent evt) {
        String startIp = startIpText.getText();
        String endIp = endIpText.getText();
        String optValue = String.valueOf(ipAclCombox.getSelectedIndex());
        if (!BUtil.isValidIp(endIp) || !BUtil.isValidIp(startIp)) {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_inputValidIp"));
            return;
        }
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
    }

    /**
     * The IP ACL step's finish button runs the shared submit.
     */
    private void ipAclFinishButtonActionPerformed(ActionEvent evt) {
        finishButtonActionPerformed(evt);
    }

    /**
     * The rights step's finish button runs the shared submit.
     */
    private void accessRightFinishButtonActionPerformed(ActionEvent evt) {
        finishButtonActionPerformed(evt);
    }

    /**
     * The port-rights step's finish button runs the shared submit.
     */
    private void portsRightFinishButtonActionPerformed(ActionEvent evt) {
        finishButtonActionPerformed(evt);
    }

    /**
     * Only a click on the header's column 0 flips isSelectedHeader. The table's updateUI is then
     * called before every row is set to match.
     */
    private void ipAclTableHeaderMouseClicked(MouseEvent e) {
        Point p = e.getPoint();
        if (null == p) {
            return;
        }
        int col = ipAclTable.getTableHeader().columnAtPoint(p);
        if (col == 0) {
            IpAclTable ipAcl = (IpAclTable) ipAclTable;
            ipAcl.isSelectedHeader = !ipAcl.isSelectedHeader;
            ipAclTable.updateUI();
            whenAclTableHeaderCheckboxClicked();
        }
    }

    /**
     * Copies the header state to every row, so ticking the header ticks all rules and unticking
     * clears them; it then refreshes the buttons.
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
     * The header counts as ticked only when every row is ticked, and it is refreshed only when
     * that state changes. Example: with three rows and two ticked the header stays unticked;
     * ticking the third turns it on.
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
     * Counts ticked rows: delete needs at least one, while insert and replace need exactly one.
     * Example: two ticked rows enable delete but disable insert and replace.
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

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox accessLevelCombox;
    private javax.swing.JButton accessRightFinishButton;
    private javax.swing.JButton aclAppend;
    private javax.swing.JButton aclDelete;
    private javax.swing.JButton aclInsert;
    private javax.swing.JButton aclReplace;
    private javax.swing.JButton button_ipAcl_to_portsRight;
    private javax.swing.JButton button_portsRight_to_ipAcl;
    private javax.swing.JButton button_portsRight_to_right;
    private javax.swing.JButton button_right_to_portsRight;
    private javax.swing.JButton button_right_to_userInfo;
    private javax.swing.JButton button_user_to_right;
    private javax.swing.JButton clear;
    private javax.swing.JTextField endIpText;
    private javax.swing.JLabel fd_accessLevel;
    private javax.swing.JLabel fd_confirmPwd;
    private javax.swing.JLabel fd_occupyLevel;
    private javax.swing.JLabel fd_password;
    private javax.swing.JLabel fd_userName;
    private javax.swing.JButton finishButton;
    /**
     * The ACL table model and IpAclComboxModel.getSelectedValue both read through this field.
     */
    private javax.swing.JComboBox ipAclCombox;
    private javax.swing.JButton ipAclFinishButton;
    /**
     * Declared as JTable but created as IpAclTable. The handlers cast it to reach isSelectedHeader
     * and rely on its model being an IpAclTableModel.
     */
    private javax.swing.JTable ipAclTable;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel labelTitle;
    private javax.swing.JLabel label_endIp;
    private javax.swing.JLabel label_opt;
    private javax.swing.JLabel label_startIp;
    private javax.swing.JComboBox occupyLevelCombox;
    private javax.swing.JPanel panelAccountInfo;
    private javax.swing.JPanel panelIpAcl;
    private javax.swing.JPanel panelPortsRight;
    private javax.swing.JPanel panelRight;
    private javax.swing.JButton portsRightFinishButton;
    /**
     * Created as a PortsRightTable that holds a PortsRightModel; initPage, the editor listeners,
     * the batch handlers and finish all cast to these types.
     */
    private javax.swing.JTable portsRightTable;
    private javax.swing.JTextField startIpText;
    /**
     * After initPage it holds exactly one step panel at a time, swapped by the navigation
     * handlers.
     */
    private javax.swing.JTabbedPane tabbedPaneAddAccount;
    /**
     * Read with getPassword and turned into a String in finish, where it must equal userPwd.
     */
    private javax.swing.JPasswordField userConfirmPwd;
    private javax.swing.JTextField userName;
    private javax.swing.JPasswordField userPwd;
    // End of variables declaration//GEN-END:variables
}
