/*
 * Provides a Swing page for viewing and editing a KVM device's IP access-control settings: an
 * on/off switch, a default policy and an ordered list of IP-range rules. initPage fetches the
 * current settings through the ab-layer inside a process dialog, parses the comma- and
 * underscore-separated rule string into rows of the table model, and only then enables saving. The
 * table, its model and the row objects share a per-row isSelected flag. That flag drives the
 * header select-all checkbox and decides which of the insert, replace and delete buttons are
 * enabled. Saving rebuilds the rule string from the current row order and submits it together with
 * the switch state and the default-policy index. setKvmSession must be called before initPage or
 * save, since both API calls pass that session.
 */
package com.wx.desk.ui;

import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiAclSettingGet;
import com.wx.desk.kvm.KvmApiAclSettingSet;
import com.wx.desk.ui.table.AbstractViewTable;
import com.wx.desk.ui.table.CheckBoxCell;
import com.wx.desk.ui.table.LabelCell;
import com.wx.util.BUtil;
import com.wx.util.CUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

// IP访问控制策略
@Component("PageKvm_aclSetting")
@Scope("prototype")
public class PageKvmAclSetting extends javax.swing.JPanel implements com.wx.ablayer.model.DeskDPage {

    /**
     * Used on save to log the built rule string at debug level.
     */
    private Logger log = Log.getLogger(getClass());

    /**
     * Stays null until setKvmSession runs; both the get call in initPage and the set call on save
     * pass it into their API parameters.
     */
    private com.wx.ablayer.kvmapi.KvmSession kvmSession = null;

    @Override
    public void setKvmSession(com.wx.ablayer.kvmapi.KvmSession kvmSession) {
        this.kvmSession = kvmSession;
    }

    /**
     * Injected by the Spring container after the constructor has run, so it is not available
     * inside the constructor; only initPage and the event handlers use it.
     */
    @javax.annotation.Resource
    private com.wx.ablayer.model.ModalManager modalManager = null;

    @javax.annotation.Resource
    private KvmMainFrame mainFrame = null;

    /**
     * Creates new form PageKvmAclSetting
     */
    public PageKvmAclSetting() {
        // initComponents must run before i18n, because i18n calls setText on the components it
        // creates; the reverse order would hit null fields.
        this.initComponents();
        this.i18n();
    }

    /**
     * Replaces the designer's fixed texts with strings from I18nKvm. The table column titles and
     * the combo entries get their texts elsewhere, when their models are built.
     */
    private void i18n() {
        this.fd_ipACLSetting.setText(I18nKvm.getStr("fd_ipACLSetting"));
        this.ipControlCheckbox.setText(I18nKvm.getStr("fd_enabelIpAcl"));
        this.fd_defaultPolicy.setText(I18nKvm.getStr("fd_defaultPolicy"));
        this.fd_ipAclPolcySetting.setText(I18nKvm.getStr("fd_ipAclPolcySetting"));
        this.aclAppend.setText(I18nKvm.getStr("bt_append"));
        this.aclInsert.setText(I18nKvm.getStr("bt_insert"));
        this.aclReplace.setText(I18nKvm.getStr("bt_replace"));
        this.aclDelete.setText(I18nKvm.getStr("bt_delete"));
        this.clear.setText(I18nKvm.getStr("bt_clear"));
        this.fd_startIp.setText(I18nKvm.getStr("fd_startIp"));
        this.fd_endIp.setText(I18nKvm.getStr("fd_endIp"));
        this.fd_operation.setText(I18nKvm.getStr("fd_operation"));
        this.saveButton.setText(I18nKvm.getStr("bt_save"));
    }

    @Override
    public void initPage(com.wx.util.HttpResponse rsp, Object evn) {
        // If the fetch fails, the button stays disabled, since only the success path turns it back
        // on.
        this.saveButton.setEnabled(false);//先禁用按钮，待数据加载完成后再开启避免误操作
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_reqAclInfo"), new ProcessDialog.ProcessCallback() {
            @Override
            protected void doCallback(ProcessDialog processDialog) {
                // Runs inside the dialog's callback and waits for the device's answer; on success
                // the result carries the settings as a string map.
                KvmApiAclSettingGet.ApiReturn get = Context.abLayer().layerCallDirectly(
                        new KvmApiAclSettingGet.ApiParam(kvmSession));
                if (get.isSuccess()) {
                    Map<String, String> rtMap = get.getAclSettingInfo();
                    // All widget and model changes below are passed through
                    // CUtil.runOrLaterInSwing rather than made directly in the callback.
                    CUtil.runOrLaterInSwing(new Runnable() {
                        @Override
                        public void run() {
                            String IpcontrolEnable = rtMap.get("IpcontrolEnable");//是否启用IP访问控制
                            String DefaultPolicy = rtMap.get("DefaultPolicy");//默认策略
                            String Ipcontrolrights = rtMap.get("Ipcontrolrights");//IP访问控制策略表，格式:序号_起始IP_结束IP_操作，多条以逗号分隔
                            // Boolean.valueOf yields true only for "true" in any letter case; a
                            // missing or other value leaves the switch off.
                            ipControlCheckbox.setSelected(Boolean.valueOf(IpcontrolEnable));
                            // The value is used as the combo index, so it must be a decimal 0 or
                            // 1, matching the two entries allow and refuse built in
                            // initComponents.
                            defaultAclPolicy.setSelectedIndex(Integer.valueOf(DefaultPolicy));
                            if (!"none".equals(Ipcontrolrights)) {//不等于“none”说明有策略设置，重新加载
                                List<IpAclTableRow> rows = new ArrayList<>();
                                String[] ipAclTableRows = Ipcontrolrights.split(",");
                                for (String ipAclTableRow : ipAclTableRows) {
                                    // Field 0, the sequence number, is dropped; the row's position
                                    // in the table takes its place. An entry with fewer than four
                                    // fields throws ArrayIndexOutOfBoundsException here.
                                    String[] ipAclFields = ipAclTableRow.split("_");
                                    String startIp = ipAclFields[1];
                                    String endIp = ipAclFields[2];
                                    // Kept as the operation combo index in string form, "0" or
                                    // "1"; getValueAt turns it back into a label for display.
                                    String opt = ipAclFields[3];
                                    IpAclTableRow row = new IpAclTableRow(startIp, endIp, opt);
                                    rows.add(row);
                                }
                                IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
                                // Rows are appended after whatever the model already holds, and a
                                // single full-data event then redraws the table.
                                model.dataIpAcls.addAll(rows);
                                model.fireTableDataChanged();
                            }
                            saveButton.setEnabled(true);//加载数据完成后才可以点击
                        }
                    });
                } else {
                    // No rows are loaded on this path, and the switch and default policy keep
                    // their designer defaults.
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_reqAclInfoFailed"));
                }
            }
        });

    }

    /**
     * Table view whose column 0 is drawn as checkboxes, both in the header and in every row, with
     * text cells for the other columns.
     */
    private class IpAclTable extends AbstractViewTable {

        /**
         * Read by the header renderer for column 0. It is flipped by header clicks and recomputed
         * from the rows by whenAclTableContentCheckboxClicked.
         */
        private boolean isSelectedHeader = false;

        public IpAclTable() {
            JTableHeader header = this.getTableHeader();
            // The header keeps its current width and is made 25 pixels tall, one more than the
            // 24-pixel rows.
            header.setPreferredSize(new Dimension(header.getWidth(), 25));
            this.setRowHeight(24);
            header.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    // Forwards to the page method, which only acts on clicks over column 0.
                    ipAclTableHeaderMouseClicked(e);
                }
            });
            // A new cell component is built on every render call, so the header checkbox always
            // reflects isSelectedHeader at paint time.
            header.setDefaultRenderer(new javax.swing.table.DefaultTableCellRenderer() {
                @Override
                public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                    if (col == 0) {//第0列使用选择框渲染器
                        CheckBoxCell cc = new CheckBoxCell();
                        // For column 0 the value is the localized rule-number title, shown beside
                        // the checkbox.
                        cc.setCellText((String) value);
                        cc.setCellFont(new Font("微软雅黑", Font.BOLD, 13));
                        cc.setSelected(isSelectedHeader);
                        return cc;
                    } else {//其他列使用文本渲染器
                        LabelCell text = new LabelCell();
                        text.setCellText((String) value);
                        text.setCellFont(new Font("微软雅黑", Font.BOLD, 13));
                        return text;
                    }
                }
            });
        }

        /**
         * Overridden for every cell, so JTable's per-class default renderers are never used. The
         * Swing isSelected and hasFocus flags are ignored, and a row's check state shows only
         * through its checkbox.
         */
        @Override
        public TableCellRenderer getCellRenderer(int row, int col) {
            return new TableCellRenderer() {
                @Override
                public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                    if (col == 0) {//第0列使用选择框渲染器
                        CheckBoxCell cc = new CheckBoxCell();
                        // The cell shows the rule number, the row index plus one, as save numbers
                        // rules from 1.
                        cc.setCellText(String.valueOf(row + 1));
                        // value comes from getValueAt column 0, an autoboxed Boolean, so this cast
                        // holds.
                        cc.setSelected((Boolean) value);
                        // Both branches take the background from getEAndORowColor for the same row
                        // index, keeping the checkbox and text cells of a row matched.
                        cc.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));
                        return cc;
                    } else {//其他列使用文本渲染器
                        LabelCell text = new LabelCell();
                        // Columns 1 to 3 come back as Strings: the two IPs and the operation
                        // label.
                        text.setCellText((String) value);
                        text.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));
                        return text;
                    }
                }
            };
        }
    }

    /**
     * Holds the rule list that feeds the display, the button state and the saved rule string. The
     * page reads and edits dataIpAcls directly and then fires the matching table event itself.
     */
    private class IpAclTableModel extends AbstractTableModel {

        /**
         * List order is rule order; the row at index i is saved as rule number i+1.
         */
        private List<IpAclTableRow> dataIpAcls = new LinkedList<>();

        /**
         * Evaluated once per model instance, so the titles are the I18nKvm strings current at
         * construction time.
         */
        private String[] colNames = new String[]{
            I18nKvm.getStr("ruleNumber"),
            I18nKvm.getStr("startIp"),
            I18nKvm.getStr("endIp"),
            I18nKvm.getStr("operation")
        };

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

        @Override
        public Object getValueAt(int row, int col) {
            // row must be below getRowCount; JTable only asks for rows the model reports.
            IpAclTableRow acl = dataIpAcls.get(row);
            switch (col) {
                case 0:
                    return acl.isSelected;
                case 1:
                    return acl.startIp;
                case 2:
                    return acl.endIp;
                case 3:
                    // Shows the label stored in the combo model at the index held in optValue; for
                    // example, "1" gives the refuse label.
                    IpAclComboxModel icm = (IpAclComboxModel) ipAclCombox.getModel();
                    return icm.getIpAclContentAt(Integer.valueOf(acl.optValue));
            }
            // Only reached for a column outside 0 to 3, which getColumnCount's four columns rule
            // out for JTable's own calls.
            return "未知";
        }

    }

    /**
     * One rule row. isSelected is UI-only state and is neither loaded from nor sent to the device.
     */
    private class IpAclTableRow {

        /**
         * Starts false, so newly loaded, appended and inserted rows all begin unchecked.
         */
        private boolean isSelected = false;
        private String startIp;
        private String endIp;
        /**
         * The operation combo index in string form, as written by initPage and by the append,
         * insert and replace handlers.
         */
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
     * Combo model for the rule operation. Each entry pairs a code with a localized label, and each
     * entry's code equals its index.
     */
    private class IpAclComboxModel extends DefaultComboBoxModel {

        public IpAclComboxModel() {
            // Entry order matters: index 0 is allow with code "0" and index 1 is refuse with code
            // "1". The handlers store the selected index as the code.
            this.addElement(new IpAcl("0", I18nKvm.getStr("allow")));
            this.addElement(new IpAcl("1", I18nKvm.getStr("refuse")));
        }

        @Override
        public Object getElementAt(int index) {
            // Returns the label instead of the IpAcl object, so the combo displays the text.
            IpAcl acl = (IpAcl) super.getElementAt(index);
            return acl.content;
        }

        /**
         * Reads the selected index from the page's ipAclCombox, so it only gives a matching answer
         * while this model belongs to that combo.
         */
        public String getSelectedValue() {
            IpAcl acl = (IpAcl) super.getElementAt(ipAclCombox.getSelectedIndex());
            return acl.value;
        }

        /**
         * Unlike getElementAt, this accessor and the next go through super.getElementAt and so
         * reach the raw IpAcl entry.
         */
        public String getIpAclValueAt(int index) {
            IpAcl acl = (IpAcl) super.getElementAt(index);
            return acl.value;
        }

        public String getIpAclContentAt(int index) {
            IpAcl acl = (IpAcl) super.getElementAt(index);
            return acl.content;
        }

        /**
         * Holder for one code and label pair.
         */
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
     * columnAtPoint returns -1 when the point is not over a column, so only a click within column
     * 0 toggles the header.
     */
    private void ipAclTableHeaderMouseClicked(java.awt.event.MouseEvent e) {
        Point p = e.getPoint();
        if (null != p) {
            int col = ipAclTable.getTableHeader().columnAtPoint(p);
            if (col == 0) {//第0列选择框
                IpAclTable ipAcl = (IpAclTable) ipAclTable;
                // Flipped first, so that both the repaint and the row sync below see the new
                // state.
                ipAcl.isSelectedHeader = !ipAcl.isSelectedHeader;//反转
                // Repaints the table and its header so the checkbox shows the flipped state.
                ipAclTable.updateUI();
                whenAclTableHeaderCheckboxClicked();
            }
        }

    }

    /**
     * Copies the header state to every row and then refreshes the buttons. With all rows checked,
     * delete is enabled, while insert and replace are enabled only if the table holds exactly one
     * row.
     */
    private void whenAclTableHeaderCheckboxClicked() {

        IpAclTable ipAcl = (IpAclTable) ipAclTable;
        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
        for (IpAclTableRow row : model.dataIpAcls) {
            row.isSelected = ipAcl.isSelectedHeader;//每一行都同步更新为当前选中状态
        }
        // One full-data event covers every row changed by the loop.
        model.fireTableDataChanged();

        /*
         * 根据选择框的选中状态设置aclDelete按钮为启用或禁用状态
         */
        aclButtonsEnableWhenCheckboxClicked();

    }

    /**
     * Rebuilds the header checkbox from the rows after one row flips: it is checked only when
     * every row is checked. Example: with three rows and two of them checked, all ends false and a
     * checked header is cleared.
     */
    private void whenAclTableContentCheckboxClicked() {

        IpAclTable ipAcl = (IpAclTable) ipAclTable;
        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();

        // Starts true, so a table with no rows would count as all checked; the caller only runs
        // after a row has been clicked.
        boolean all = true;
        for (IpAclTableRow row : model.dataIpAcls) {
            if (row.isSelected == false) {
                all = false;//只要有一行未选中就是false
            }
        }
        // Repaints only when the header state actually changes.
        if (all != ipAcl.isSelectedHeader) {//当行选择与全选选择不一致时更新全选
            ipAcl.isSelectedHeader = all;
            ipAcl.updateUI();
        }

        /*
         * 根据选择框的选中状态设置aclDelete按钮为启用或禁用状态
         */
        aclButtonsEnableWhenCheckboxClicked();
    }

    /*
     * aclDelete: 统计被选择的行数，统计值大于0则启用按钮
     * aclInsert,aclReplace: 分别统计被选择的行数，仅当被选行数等于1时启用按钮
     */
    private void aclButtonsEnableWhenCheckboxClicked() {

        // Counts the checked rows. Example: two checked rows enable delete but disable insert and
        // replace, which act on a single row.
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
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        fd_ipACLSetting = new javax.swing.JLabel();
        ipControlCheckbox = new javax.swing.JCheckBox();
        fd_defaultPolicy = new javax.swing.JLabel();
        defaultAclPolicy = new javax.swing.JComboBox<>();
        fd_ipAclPolcySetting = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Built as an IpAclTable rather than a plain JTable, so the casts in the handlers hold.
        ipAclTable = new IpAclTable();
        aclAppend = new javax.swing.JButton();
        aclInsert = new javax.swing.JButton();
        aclReplace = new javax.swing.JButton();
        aclDelete = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        fd_startIp = new javax.swing.JLabel();
        startIpText = new javax.swing.JTextField();
        fd_endIp = new javax.swing.JLabel();
        endIpText = new javax.swing.JTextField();
        fd_operation = new javax.swing.JLabel();
        ipAclCombox = new javax.swing.JComboBox<>();
        clear = new javax.swing.JButton();

        fd_ipACLSetting.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
        fd_ipACLSetting.setText("IP访问控制设置");

        ipControlCheckbox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        ipControlCheckbox.setText("启用IP访问控制");

        fd_defaultPolicy.setText("默认策略：");

        defaultAclPolicy.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        // The entry order matches IpAclComboxModel: index 0 is allow and index 1 is refuse. This
        // index is the DefaultPolicy value that load and save exchange with the device.
        defaultAclPolicy.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{I18nKvm.getStr("allow"), I18nKvm.getStr("refuse")}));

        fd_ipAclPolcySetting.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
        fd_ipAclPolcySetting.setText("IP访问控制策略设置");

        ipAclTable.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        // The model is set here after construction; the handlers fetch it through getModel and
        // cast it to IpAclTableModel.
        ipAclTable.setModel(new IpAclTableModel());
        // A click anywhere on a row, in any column, toggles that row's checkbox.
        ipAclTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ipAclTableMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(ipAclTable);

        aclAppend.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        aclAppend.setText("追加");
        aclAppend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aclAppendActionPerformed(evt);
            }
        });

        aclInsert.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        aclInsert.setText("插入");
        // Insert, replace and delete start disabled; only aclButtonsEnableWhenCheckboxClicked
        // enables them as rows are checked.
        aclInsert.setEnabled(false);
        aclInsert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aclInsertActionPerformed(evt);
            }
        });

        aclReplace.setText("替换");
        aclReplace.setEnabled(false);
        aclReplace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aclReplaceActionPerformed(evt);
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

        saveButton.setText("保存");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        fd_startIp.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        fd_startIp.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        fd_startIp.setText("起始IP");

        startIpText.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

        fd_endIp.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        fd_endIp.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        fd_endIp.setText("结束IP");

        endIpText.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

        fd_operation.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        fd_operation.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        fd_operation.setText("操作");

        ipAclCombox.setModel(new IpAclComboxModel());
        // Allow, at index 0, is the operation used until the user picks another.
        ipAclCombox.setSelectedIndex(0);

        // Lays out the start IP, end IP and operation inputs in one baseline-aligned row.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(fd_startIp, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(startIpText, javax.swing.GroupLayout.PREFERRED_SIZE, 165, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(fd_endIp, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(endIpText, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(fd_operation, javax.swing.GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ipAclCombox, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fd_startIp)
                    .addComponent(startIpText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fd_endIp)
                    .addComponent(endIpText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fd_operation)
                    .addComponent(ipAclCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(15, 15, 15))
        );

        clear.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        clear.setText("清除");
        clear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearActionPerformed(evt);
            }
        });

        // Stacks the title, switch, default policy, buttons, input row, table and save button from
        // top to bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addComponent(fd_ipACLSetting, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(fd_ipAclPolcySetting, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                                .addComponent(ipControlCheckbox, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addGap(21, 21, 21)
                                    .addComponent(fd_defaultPolicy, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(defaultAclPolicy, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(aclAppend, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(aclInsert, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(42, 42, 42)
                                .addComponent(aclReplace, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(34, 34, 34)
                                .addComponent(aclDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(147, 147, 147)
                        .addComponent(clear, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1))
                .addContainerGap(217, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(fd_ipACLSetting)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ipControlCheckbox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fd_defaultPolicy)
                    .addComponent(defaultAclPolicy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(fd_ipAclPolcySetting)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(aclAppend)
                    .addComponent(aclInsert)
                    .addComponent(aclReplace)
                    .addComponent(aclDelete)
                    .addComponent(clear))
                .addGap(8, 8, 8)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 251, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(saveButton)
                .addContainerGap(127, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds a rule built from the input row at the end of the list, so it gets the highest rule
     * number on save. It needs no checked row.
     */
    private void aclAppendActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aclAppendActionPerformed

        String startIp = startIpText.getText();
        String endIp = endIpText.getText();
        // Stores the selected index, which equals the IpAcl code because the codes follow index
        // order.
        String optValue = String.valueOf(ipAclCombox.getSelectedIndex());

        // Both addresses must pass BUtil.isValidIp. Otherwise a timed message is shown and the
        // list is unchanged.
        if (BUtil.isValidIp(endIp) && BUtil.isValidIp(startIp)) {//校验输入的IP是否合法
            IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
            IpAclTableRow ipAclRow = new IpAclTableRow(startIp, endIp, optValue);
            model.dataIpAcls.add(ipAclRow);
            model.fireTableDataChanged();
        } else {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_inputValidIp"));
        }
    }//GEN-LAST:event_aclAppendActionPerformed

    /**
     * Puts a new rule in front of the first checked row. The checked row moves down one place and
     * stays checked, so repeated clicks keep inserting above it.
     */
    private void aclInsertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aclInsertActionPerformed

        String startIp = startIpText.getText();
        String endIp = endIpText.getText();
        String optValue = String.valueOf(ipAclCombox.getSelectedIndex());

        if (BUtil.isValidIp(endIp) && BUtil.isValidIp(startIp)) {//校验输入的IP是否合法
            IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
            // Stops after the first checked row. If no row is checked, nothing is inserted and no
            // message is shown.
            for (int row = 0; row < model.dataIpAcls.size(); row++) {
                IpAclTableRow acl = model.dataIpAcls.get(row);
                if (acl.isSelected) {//选择的行并点击了插入，此时在被选行的前面添加新的一行
                    IpAclTableRow ipAclRow = new IpAclTableRow(startIp, endIp, optValue);
                    model.dataIpAcls.add(row, ipAclRow);
                    // Only one row is inserted, so a single-row insert event is enough; the
                    // renderer renumbers the shifted rows from their indexes.
                    model.fireTableRowsInserted(row, row);
                    return;
                }
            }
        } else {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_inputValidIp"));
        }
    }//GEN-LAST:event_aclInsertActionPerformed

    /**
     * Overwrites the IPs and operation of the first checked row in place. The row stays checked
     * and keeps its position and rule number.
     */
    private void aclReplaceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aclReplaceActionPerformed

        String startIp = startIpText.getText();
        String endIp = endIpText.getText();
        String optValue = String.valueOf(ipAclCombox.getSelectedIndex());

        if (BUtil.isValidIp(endIp) && BUtil.isValidIp(startIp)) {//校验输入的IP是否合法
            IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
            for (int row = 0; row < model.dataIpAcls.size(); row++) {
                IpAclTableRow acl = model.dataIpAcls.get(row);
                if (acl.isSelected) {//选择的行并点击了替换
                    acl.startIp = startIp;
                    acl.endIp = endIp;
                    acl.optValue = optValue;
                    model.fireTableRowsUpdated(row, row);
                    return;
                }
            }
        } else {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_inputValidIp"));
        }

    }//GEN-LAST:event_aclReplaceActionPerformed

    /**
     * Removes every checked row and then refreshes the buttons. With no checked rows left, insert,
     * replace and delete all end up disabled.
     */
    private void aclDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aclDeleteActionPerformed

        IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
        List<IpAclTableRow> selected = new ArrayList<>();

        for (IpAclTableRow row : model.dataIpAcls) {
            if (row.isSelected) {
                selected.add(row);
            }
        }
        // Collecting first and removing afterwards avoids changing the list while the for-each
        // loop walks it. removeAll matches by equals, which IpAclTableRow does not override, so
        // only these exact row objects are removed, not other rows with the same IPs.
        model.dataIpAcls.removeAll(selected);//删除所有被选的行
        model.fireTableDataChanged();

        /*
         * 根据选择框的选中状态设置各个按钮为启用或禁用状态
         */
        aclButtonsEnableWhenCheckboxClicked();

    }//GEN-LAST:event_aclDeleteActionPerformed

    /**
     * Empties only the two IP fields; the operation combo and the table are left as they are.
     */
    private void clearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearActionPerformed

        startIpText.setText("");
        endIpText.setText("");

    }//GEN-LAST:event_clearActionPerformed

    private void ipAclTableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ipAclTableMouseClicked

        Point p = evt.getPoint();
        if (null != p) {
            // rowAtPoint returns -1 for a click below the last row, which the bounds check filters
            // out.
            int row = ipAclTable.rowAtPoint(p);
            IpAclTableModel model = (IpAclTableModel) ipAclTable.getModel();
            if (row >= 0 && row < model.dataIpAcls.size()) {
                IpAclTableRow ipAcl = model.dataIpAcls.get(row);
                ipAcl.isSelected = !ipAcl.isSelected;
                // Refreshes only this row before the header and buttons are synced.
                model.fireTableRowsUpdated(row, row);
                whenAclTableContentCheckboxClicked();
            }
        }

    }//GEN-LAST:event_ipAclTableMouseClicked

    /**
     * Serializes the table in its current order and submits it, together with the switch and the
     * default policy, inside a process dialog.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed

        IpAclTableModel ipAclModel = (IpAclTableModel) ipAclTable.getModel();
        StringBuilder sbIpAcl = new StringBuilder();
        for (int i = 0; i < ipAclModel.dataIpAcls.size(); i++) {
            IpAclTableRow ipacl = ipAclModel.dataIpAcls.get(i);
            if (i <= 0) {
                sbIpAcl.append(i + 1).append("_").append(ipacl.startIp).append("_").append(ipacl.endIp).append("_").append(ipacl.optValue);
            } else {
                sbIpAcl.append(",").append(i + 1).append("_").append(ipacl.startIp).append("_").append(ipacl.endIp).append("_").append(ipacl.optValue);
            }
        }

        log.debug("ipAcl=" + sbIpAcl.toString());

        // Declared final so the anonymous callback below can capture it. Its keys begin in lower
        // case, unlike the keys read in initPage.
        final Map<String, String> p = new HashMap<>();
        p.put("ipcontrolrights", sbIpAcl.toString());
        // String.valueOf gives "true" or "false", the form that initPage parses with
        // Boolean.valueOf.
        p.put("ipcontrolEnable", String.valueOf(ipControlCheckbox.isSelected()));
        // The index 0 or 1, matching what initPage passes to setSelectedIndex.
        p.put("defaultPolicy", String.valueOf(defaultAclPolicy.getSelectedIndex()));

        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_submitData"), new ProcessDialog.ProcessCallback() {
            @Override
            protected void doCallback(ProcessDialog processDialog) {
                KvmApiAclSettingSet.ApiReturn set = Context.abLayer().layerCallDirectly(
                        new KvmApiAclSettingSet.ApiParam(kvmSession, p));
                // Either way only a timed message is shown; the table is not reloaded from the
                // device.
                if (set.isSuccess()) {
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_submitDataSuccess"));
                } else {
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_submitDataFailed"));
                }
            }
        });

    }//GEN-LAST:event_saveButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton aclAppend;
    private javax.swing.JButton aclDelete;
    private javax.swing.JButton aclInsert;
    private javax.swing.JButton aclReplace;
    private javax.swing.JButton clear;
    /**
     * Its selected index is exchanged with the device as the default policy.
     */
    private javax.swing.JComboBox defaultAclPolicy;
    private javax.swing.JTextField endIpText;
    private javax.swing.JLabel fd_defaultPolicy;
    private javax.swing.JLabel fd_endIp;
    private javax.swing.JLabel fd_ipACLSetting;
    private javax.swing.JLabel fd_ipAclPolcySetting;
    private javax.swing.JLabel fd_operation;
    private javax.swing.JLabel fd_startIp;
    /**
     * Its model is an IpAclComboxModel, and its selected index becomes each new row's optValue.
     */
    private javax.swing.JComboBox ipAclCombox;
    /**
     * Declared as a JTable but holds an IpAclTable, which the header handlers cast to.
     */
    private javax.swing.JTable ipAclTable;
    /**
     * Sent as "true" or "false" under the ipcontrolEnable key on save.
     */
    private javax.swing.JCheckBox ipControlCheckbox;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton saveButton;
    private javax.swing.JTextField startIpText;
    // End of variables declaration//GEN-END:variables
}
