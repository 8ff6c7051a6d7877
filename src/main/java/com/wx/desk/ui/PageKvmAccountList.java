/*
 * Shows the user accounts of a KVM session in a three-column table, where each row has a checkbox
 * and the header has a select-all checkbox. initPage fetches the user list through the ablayer
 * while a process dialog is open, then fills the ViewModel on the Swing thread. The ViewModel's
 * contentData rows and headerSelected flag are the shared state. Header clicks, row checkbox
 * clicks and the delete button read and write that state, and the delete button's enabled state
 * follows it. setKvmSession and setKvmDetailView must be called before initPage or any click,
 * because the API calls, the add action and name clicks use kvmSession and kvmDetail directly.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.UserListRsp;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiAccountDelete;
import com.wx.desk.kvm.KvmApiAccountListGet;
import com.wx.desk.ui.table.AbstractCell;
import com.wx.desk.ui.table.AbstractViewTable;
import com.wx.desk.ui.table.CheckBoxCell;
import com.wx.desk.ui.table.HeaderTextCell;
import com.wx.desk.ui.table.LabelCell;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 *  用户列表内容
 */
@Component("PageKvm_accountList")
@Scope(value = "prototype")
public class PageKvmAccountList extends JPanel implements DeskDPage, PageKvmDetail.KvmDetailViewFramework {    
    
    private Logger log = Log.getLogger(getClass());
    
    /**
     * Stores the session used by the list and delete API calls and by the add-account action.
     */
    @Override
    public void setKvmSession(KvmSession kvmSession) {
        this.kvmSession = kvmSession;
    }
    
    /**
     * Stays null until setKvmSession runs; addAccountActionPerformed and both API calls use it
     * without a null check.
     */
    private KvmSession kvmSession = null;
    
    /**
     * Injected by Spring and used as the parent window for the process and message dialogs.
     */
    @Resource
    private KvmMainFrame mainFrame = null;
    @Resource
    private ModalManager modalManager = null;
    
    /**
     * initComponents must run first because i18n sets text on buttons it creates, replacing their
     * hardcoded labels.
     */
    public PageKvmAccountList() {
        initComponents();
        i18n();
    }

    /**
     *  表格数据
     */
    private class AccountTemp 
    {
        /**
         * The user entry returned by the list API, shown as one table row.
         */
        public UserListRsp.User user;
        /**
         * Checkbox state for the row, kept apart from JTable's own selection model; the delete
         * button and header checkbox are derived from it.
         */
        public boolean isSelected = false;
    }
    
    /**
     * Receives the account info page when a user name is clicked; it is null until
     * setKvmDetailView runs.
     */
    private PageKvmDetail kvmDetail = null;
    
    @Override
    public void setKvmDetailView(PageKvmDetail pkd) {
        kvmDetail = pkd;
    }
   
    /**
     * 表格列头点击事件
     */
    private class ViewTableHeaderAction extends MouseAdapter {

        /**
         * Any click on the header toggles select-all, not only a click on column 0: it flips
         * headerSelected, repaints, pushes the new value to every row and then re-evaluates the
         * delete button.
         */
        @Override
        public void mouseClicked(MouseEvent e) {             
            ViewModel model = (ViewModel)accountTable.getModel();
            model.headerSelected = !model.isHeaderSelected();
            accountTable.updateUI();
            setAllRowsState(model.headerSelected);      
            updateOptButtonsEnable();
        }
    }
   
    /**
     *  表格列头渲染
     */
    private class TableHeaderRender extends DefaultTableCellRenderer 
    {        
       /**
        * Builds a new cell on each call; column 0 gets a checkbox mirroring headerSelected, so the
        * header repaint after a flag change shows the new state.
        */
       @Override
       public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
           ViewModel model= (ViewModel)table.getModel();
           
           if (0 == col) {
               CheckBoxCell nameck = new CheckBoxCell();
               nameck.setCellText((String)value);
               nameck.setCellFont(new Font("微软雅黑", 1, 13));
               nameck.setSelected(model.isHeaderSelected());
               return nameck;
           } else {
               HeaderTextCell hcell = new HeaderTextCell();
               hcell.setCellText((String)value);
               hcell.setCellFont(new Font("微软雅黑", 1, 13));
               return hcell;
           }
       }
    }
    
    
    /**
     *  表格渲染
     */
    private class ViewTable extends AbstractViewTable {
        
        public ViewTable() {
            init();
        }
        
        /**
         * Wires the select-all click handler and the checkbox-capable header renderer and fixes
         * the header height at 28 px.
         */
        private void init() {
            JTableHeader header = this.getTableHeader();            
            header.addMouseListener(new ViewTableHeaderAction());
            header.setPreferredSize(new Dimension(header.getWidth(), 28));
            header.setDefaultRenderer(new TableHeaderRender());
            
        }
        
        private TableCellRenderer cellRender = new TableCellRender();        
        
       
        /**
         * Every column uses the same renderer instance, which picks the cell type by column index.
         */
        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            return cellRender;
        }
        
       /**
        *  表格行的渲染
        */
        private class TableCellRender implements TableCellRenderer
        {            
            /**
             * Column 0 draws a checkbox bound to the row's isSelected, other columns a plain
             * label; each cell's background comes from getEAndORowColor so odd and even rows
             * alternate.
             */
            @Override
            public java.awt.Component  getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                 
                 ViewModel model = (ViewModel) table.getModel();         
                 AccountTemp temp = model.contentData.get(row);
                 AbstractCell cell = null;
                     
                 if (0 == col) {
                     CheckBoxCell checkBoxCell = new CheckBoxCell();
                     checkBoxCell.setCellText((String)value);
                     checkBoxCell.setSelected(temp.isSelected);
                      
                     cell = checkBoxCell;
                 } else {
                     LabelCell nameCell = new LabelCell();
                     nameCell.setCellText((String)value);
                      
                     cell = nameCell; 
                 }

                 cell.setCellColor(((AbstractViewTable)table).getEAndORowColor(row)); //渲染奇偶行背景              
                    
                 return cell;
             }
        }
    }
   
    /**
     * 表格数据模型
     */
    private class ViewModel extends AbstractTableModel {
        /**
         * Column titles are looked up once, when the model is constructed.
         */
        private String[] colNames = {I18nKvm.getStr("userName"), I18nKvm.getStr("preemptionLevel"),I18nKvm.getStr("accessLevel")};
        private List<AccountTemp> contentData = new ArrayList<AccountTemp>();
        /**
         * True only while every row is selected; setHeaderStateAccordingContentRowsState and the
         * header click handler keep it in sync.
         */
        private boolean headerSelected = false; 
        public List<AccountTemp> modelData() {
            return contentData;
        }
        
        public boolean isHeaderSelected() {
            return headerSelected;
        }
        
        @Override
        public int getRowCount() {
            return contentData.size();
        }

        @Override
        public int getColumnCount() {
            return colNames.length;
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Column 0 holds the user name, column 1 the preemption level, and column 2 the access
            // level translated to text; any other index yields an empty string.
            AccountTemp temp = contentData.get(row);
            switch(col) {
            case 0:
                return temp.user.getUserName();
            case 1:
                return temp.user.getPreemptionlevel();
            case 2:
                return mapAccessLevel(temp.user.getAccesslevel());
            default:
                return "";
            }
        }
        
        /**
         * Maps the raw access level code to localized text: for example "2" gives the userManager
         * text, while null or "4" falls through to unknown.
         */
        private String mapAccessLevel(String level) {
            if ("1".equals(level)) {
                return I18nKvm.getStr("commonUser");
            } else  if ("2".equals(level)) {
                return I18nKvm.getStr("userManager");
            } else if ("3".equals(level)) {
                return I18nKvm.getStr("deviceManager");
            } else {
                return I18nKvm.getStr("unknown");
            }
        }
        
        @Override
        public String getColumnName(int col) {
            return colNames[col];
        }
    }    
    
    private void i18n() {
        deleteAccountButton.setText(I18nKvm.getStr("bt_deleteAccount"));
        addAccount.setText(I18nKvm.getStr("bt_createAccount"));
    }
    
    /**
     * 完整刷新页面都包含哪些东西
     */
    private void refreshPage() {
        // Runs on the Swing thread. It clears the rows and the header flag before initPage
        // refetches, because initPage only appends and would otherwise duplicate existing users.
        CUtil.runOrLaterInSwing(new Runnable() {
            @Override
            public void run() {
                ViewModel model = (ViewModel)accountTable.getModel();
                model.contentData.clear();                
                model.headerSelected = false;
                initPage(null, null);
                accountTable.updateUI();
            }
        });

    }
    
    @Override    
    public void initPage(final HttpResponse rsp, Object event) {
        // Called first so that, after a clear, the empty table disables delete before the fetch
        // completes; the rsp and event arguments are not used.
        updateOptButtonsEnable();
        
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_reqAccountListInfo"), new ProcessDialog.ProcessCallback(){

            @Override
            protected void doCallback(ProcessDialog processDialog) {
                // The list request runs inside the process dialog callback, so the dialog stays up
                // until it returns.
                KvmApiAccountListGet.ApiReturn get = Context.abLayer().layerCallDirectly(new KvmApiAccountListGet.ApiParam(kvmSession));                
                
                if (get.isSuccess()) {
                    final UserListRsp al = get.getRsp();
                    // Model changes are passed to the Swing thread because table models must be
                    // touched there.
                    CUtil.runOrLaterInSwing(new Runnable(){
                        @Override
                        public void run() {
                            accountTable.setRowHeight(24);
                            ViewModel model = (ViewModel)accountTable.getModel();
                            // Rows are appended with isSelected false; callers that want a fresh
                            // list must clear contentData first, as refreshPage does.
                            for (UserListRsp.User u : al.getUserList()) {
                                AccountTemp temp = new AccountTemp();
                                temp.isSelected=false;
                                temp.user = u;
                                model.contentData.add(temp);
                            }
                            model.fireTableDataChanged();
                        }
                    });
                } else {
                    
                    // On failure a timed message is shown and the table keeps whatever rows it
                    // already had.
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_reqAccountListInfoFailed"));
                }
            }         
        });
    }
   
    private void initComponents() {                                                

        deleteAccountButton = new JButton();
        jScrollPane1 = new JScrollPane();
        accountTable = new ViewTable();
        addAccount = new JButton();

        deleteAccountButton.setFont(new Font("微软雅黑", 0, 12)); // NOI18N // NOI18N
        deleteAccountButton.setText("删除账户"); // NOI18N
        deleteAccountButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteAccountButtonActionPerformed(evt);
            }
        });

        // Every handler casts the table model to ViewModel, so it must remain this type.
        accountTable.setModel(new ViewModel()); // NOI18N
        accountTable.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                accountTableMouseMoved(evt);
            }
        });
        accountTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                accountTableMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(accountTable);

        addAccount.setFont(new Font("微软雅黑", 0, 12)); // NOI18N // NOI18N
        addAccount.setText("创建账号"); // NOI18N
        addAccount.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAccountActionPerformed(evt);
            }
        });

        // Places the two buttons side by side, 27 px apart, above the scroll pane, which takes all
        // remaining width and height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(deleteAccountButton)
                .addGap(27, 27, 27)
                .addComponent(addAccount)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteAccountButton)
                    .addComponent(addAccount))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE))
        );
    }

    
    /**
     * Column 0 is split by x offset inside the cell. Past 24 px the click opens the account info
     * page; under 20 px it toggles the checkbox; 20–24 px is ignored. For example, with the cell
     * at x=0, a click at x=10 toggles and a click at x=30 opens info.
     */
    private void accountTableMouseClicked(java.awt.event.MouseEvent evt) {
        Point p = evt.getPoint();
        
        if (null != p) {
            JTable jt = (JTable)evt.getSource();
            ViewModel model = (ViewModel)jt.getModel();
            int row = jt.rowAtPoint(p);
            int col = jt.columnAtPoint(p);
            
            if (0 == col) {
                Rectangle cellRec = jt.getCellRect(row, col, false);
        
                // rowAtPoint returns -1 below the last row, so this check skips clicks on empty
                // table space.
                if (row >= 0 && row < model.contentData.size()) {
                    AccountTemp temp = model.contentData.get(row);
                
                // 点击姓名
                    if (p.x > cellRec.x+24 && p.x < cellRec.x+cellRec.width) {                    
                        // The bean is prototype-scoped in the container, so each name click builds
                        // a fresh info page before it is shown in kvmDetail.
                        PageKvmAccountInfo userInfo = (PageKvmAccountInfo)Context.ioc().getBean("PageKvm_accountInfo");
                        kvmDetail.setCenterContent(userInfo);
                        userInfo.initPage(null,temp.user);
                    // 点击选择框
                    } else if (p.x < cellRec.x+20) {
                        // After toggling, only that row repaints; the header flag and delete
                        // button are then recomputed from all rows.
                        temp.isSelected = !temp.isSelected;
                    
                        model.fireTableRowsUpdated(row, row);
                        // 更新表的状态
                        setHeaderStateAccordingContentRowsState();
                        updateOptButtonsEnable();
                    }
                }
            }
        }
 
    }                                            

    /**
     * Selected users are copied into a final list before the dialog opens, so the callback deletes
     * exactly the rows checked at click time.
     */
    private void deleteAccountButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        ViewModel model = (ViewModel)accountTable.getModel();
        final List<UserListRsp.User> us = new ArrayList<UserListRsp.User>();
        for (AccountTemp temp : model.contentData) {
            if (temp.isSelected) {
                us.add(temp.user);
            }
        }       
        
        // The confirmation text is shown as the process dialog message while the delete request
        // runs.
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("msg_confirmDeleteSelectedAccounts"), new ProcessDialog.ProcessCallback(){
            @Override
            protected void doCallback(ProcessDialog processDialog) {                
                KvmApiAccountDelete.ApiReturn delete = Context.abLayer().layerCallDirectly(new KvmApiAccountDelete.ApiParam(kvmSession, us));
                if (delete.isSuccess()) {
                    // On success the whole list is reloaded from the device instead of removing
                    // rows locally.
                    refreshPage();
                } else {
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_deleteSelectedAccountFailed"));
                }
            }
        });
    }                                                   

    /**
     * Asks the session's refresher to switch the content to the "accountAdd" view; nothing happens
     * if there is no refresher.
     */
    private void addAccountActionPerformed(java.awt.event.ActionEvent evt) {                                           
        if (null != kvmSession.refresher()) {
            kvmSession.refresher().refreshContent("accountAdd");
        }
    }                                          

    /**
     * Uses the same 24 px threshold as the click handler, so the hand cursor shows exactly where a
     * click opens the info page.
     */
    private void accountTableMouseMoved(java.awt.event.MouseEvent evt) {                                        
        Point p = evt.getPoint(); 
        if (null != p) {
            JTable jt = (JTable)evt.getSource();
            int col = jt.columnAtPoint(p);
            if (0 == col) {
                int row = jt.rowAtPoint(p);
                Rectangle cellRec = jt.getCellRect(row, col, false);

                if (p.x > cellRec.x+24 && p.x < cellRec.x+cellRec.width) {                    
                    jt.setCursor(new Cursor(Cursor.HAND_CURSOR));
                } else {
                    jt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                
            } else {
                jt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }                
        }
    }                                              

    
    /**
     * 表格全选设置
     */
    private void setAllRowsState(boolean sel) {

        // Sets every row to the given state and fires a full data change so all checkboxes
        // repaint.
        ViewModel model = (ViewModel)accountTable.getModel();
        for(AccountTemp temp : model.contentData) {
            temp.isSelected = sel;
        }
        model.fireTableDataChanged();
    }
    
    
    /**
     * 根据表格行的选中状态设置表格列头的状态
     */
    private void setHeaderStateAccordingContentRowsState() {
    
        // Counts checked rows and compares the count with the row count. Example: 3 rows with 2
        // checked gives false. With no rows both counts are 0, so the header becomes checked.
        boolean hstate = false;  
        ViewModel model = (ViewModel)accountTable.getModel();
    
        int cs = 0;
        for(AccountTemp temp : model.contentData) {
            if (temp.isSelected) cs++;
        }

        if (cs == model.contentData.size()) {
            hstate = true;
        } else {
            hstate = false;                    
        }
        
        // The header is repainted only when the derived state actually changes.
        if (hstate != model.headerSelected) {
            model.headerSelected = hstate;                
            accountTable.updateUI();      
        }
    }    
    
    /**
     * 更新各个操作按钮的能用能否
     */
    private void updateOptButtonsEnable() {
        // Delete is enabled only while at least one row is checked; the create button is never
        // disabled here.
        ViewModel model = (ViewModel)accountTable.getModel();
        int cs = 0;
        for(AccountTemp temp : model.contentData) {
            if (temp.isSelected) cs++;
        }
                         
        deleteAccountButton.setEnabled(cs>0);            
    }

    /**
     * Assigned in initComponents; the handlers and renderers cast this table's model to ViewModel.
     */
    private JTable accountTable;
    private JButton addAccount;
    private JButton deleteAccountButton;
    private JScrollPane jScrollPane1;

   
}
