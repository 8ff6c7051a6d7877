/*
 * Shows a KVM device's log records in a three-column paged table and lets the user move to older
 * or newer records or save the whole log to a file. initPage runs the first request inside a modal
 * progress dialog. Each request goes through Context.abLayer() with the session given to
 * setKvmSession. On success the response's start index goes into curStartIndex, and the rows go
 * into the table's ViewModel through a Swing runnable. The older and newer buttons send
 * curStartIndex back and replace the rows. The save button fetches the log text and opens a file
 * dialog whose SaveFileAction writes it. Spring makes a new instance per lookup (prototype scope)
 * and injects the main frame and the modal manager.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.kvmapi.LogsInfoRsp;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiLogsFileGet;
import com.wx.desk.kvm.KvmApiLogsInfoGet;
import com.wx.desk.kvm.KvmApiNewerLogsInfoGet;
import com.wx.desk.kvm.KvmApiOlderLogsInfoGet;
import com.wx.desk.ui.table.AbstractViewTable;
import com.wx.desk.ui.table.HeaderTextCell;
import com.wx.desk.ui.table.LabelCell;
import com.wx.util.CUtil;
import com.wx.util.FileUtil;
import com.wx.util.HttpResponse;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Kvm的“日志”菜单
 */

@Component("PageKvm_log")
@Scope("prototype")
public class PageKvmLog extends JPanel implements DeskDPage
{
    private Logger log = Log.getLogger(this.getClass());
    /**
     * Session passed into every log request on this page; it stays null until setKvmSession is
     * called, so that call has to come before initPage or any button action.
     */
    private KvmSession kvmSession = null;
    @Override
    public void setKvmSession(KvmSession kvmSession) {
        this.kvmSession = kvmSession;
    }
    /**
     * Owner of every progress and message dialog the page opens, and of the save dialog.
     */
    @Resource
    private KvmMainFrame mainFrame = null;
    /**
     * Shows the blocking progress dialog that runs each request callback, and the timed result
     * messages.
     */
    @Resource
    private ModalManager modalManager = null;

    public PageKvmLog()
    {
        // The components must exist before the localized texts are set, because initComponents
        // creates the buttons these lines use.
        initComponents();
        // Replaces the fixed button text set in initComponents with the I18nKvm strings.
        lastPage.setText(I18nKvm.getStr("bt_lastPage"));
        nextPage.setText(I18nKvm.getStr("bt_nextPage"));
        downLoadLogFile.setText(I18nKvm.getStr("bt_saveToFile"));
    }
    
    // 当前页的StartIndex，用于请求更旧/更新的日志
    private String curStartIndex = null;

    @Override
    public void initPage(HttpResponse rsp, Object event) {
        // All three buttons stay disabled until the first load succeeds, since paging needs
        // curStartIndex from that response; if the load fails they stay disabled.
        lastPage.setEnabled(false);
        nextPage.setEnabled(false);
        downLoadLogFile.setEnabled(false);
        
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_requestData"),
                new ProcessDialog.ProcessCallback() {
                    @Override
                    protected void doCallback(ProcessDialog processDialog)
                    {
                        // The request runs inside the progress dialog's callback, so the dialog
                        // stays up until the response is handled.
                        KvmApiLogsInfoGet.ApiReturn get = Context.abLayer().layerCallDirectly(
                                new KvmApiLogsInfoGet.ApiParam(kvmSession));

                        if (get.isSuccess())
                        {
                            final LogsInfoRsp rsp = get.getLogsInfo();
                            // Every load keeps the start index of the page it shows; the older
                            // and newer requests send this value.
                            curStartIndex = rsp.getStartIndex();
                            
                            // Table model changes belong on the Swing event thread, so the rows
                            // and button states are updated inside this runnable rather than
                            // directly in the callback.
                            CUtil.runOrLaterInSwing(new Runnable() {
                                @Override
                                public void run() {
                                    // Set on every load so the 24 pixel rows fit the LabelCell
                                    // renderers.
                                    logsTable.setRowHeight(24);
                                    // The cast holds because initComponents always gives logsTable
                                    // a ViewModel.
                                    ViewModel model = (ViewModel) logsTable.getModel();
                                    // Appends the returned records to whatever the list already
                                    // holds; fireTableDataChanged then makes the table read the
                                    // new row count.
                                    model.contentData.addAll(rsp.getLogs());
                                    model.fireTableDataChanged();
                                    
                                    lastPage.setEnabled(true);
                                    nextPage.setEnabled(true);
                                    downLoadLogFile.setEnabled(true);
                                }
                            });
                        }
                        else
                        {
                            // On failure the table and curStartIndex stay as they were, and only a
                            // timed message is shown.
                            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_requestDataFailed"));
                        }
                    }
                });
    }
    
    /**
     * Table that draws every body cell with one shared renderer and styles the header with a 28
     * pixel height and a custom renderer.
     */
    private class ViewTable extends AbstractViewTable
    {
        private TableCellRenderer cellRender = new TableCellRender();

        public ViewTable()
        {
            init();
        }

        private void init()
        {
            JTableHeader header = getTableHeader();
            // Keeps the header's current width and fixes only its height at 28 pixels.
            header.setPreferredSize(new Dimension(header.getWidth(), 28));
            header.setDefaultRenderer(new TableHeaderRender());
        }

        @Override
        public TableCellRenderer getCellRenderer(int row, int column)
        {
            // Returns the same renderer for every row and column, so all three columns are drawn
            // alike.
            return cellRender;
        }

        private class TableCellRender implements TableCellRenderer
        {
            @Override
            public java.awt.Component getTableCellRendererComponent(JTable table, Object value, 
                    boolean isSelected, boolean hasFocus, int row, int col)
            {
                // A new LabelCell is built on each call, so no cell state carries over between
                // rows.
                LabelCell cell = new LabelCell();
                // The row index picks the colour from AbstractViewTable.getEAndORowColor, so
                // neighbouring rows can differ.
                cell.setCellColor(((AbstractViewTable) table).getEAndORowColor(row));
                // The cast needs every value from ViewModel.getValueAt to be a String or null.
                cell.setCellText((String) value);

                return cell;
            }
        }
    }
    
    /**
     * Table model over a list of KvmLog records, one row per record, with columns for time, event
     * and explanation.
     */
    private class ViewModel extends AbstractTableModel
    {
        /**
         * Header texts are looked up once when the model is built; their count sets the column
         * count.
         */
        private String[] colNames = new String[]
        {
            I18nKvm.getStr("time"),
            I18nKvm.getStr("event"),
            I18nKvm.getStr("explain"),
        };
        
        /**
         * The fetch methods fill this list directly and then fire a change event; getRowCount
         * reads its size.
         */
        private List<LogsInfoRsp.KvmLog> contentData = new ArrayList<LogsInfoRsp.KvmLog>();
        
        public List<LogsInfoRsp.KvmLog> modelData() {
            // Returns the live list itself, so changes made by a caller show in the table after a
            // change event.
            return contentData;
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
            // Throws if row is outside the list, so callers must pass indexes below getRowCount.
            LogsInfoRsp.KvmLog temp = contentData.get(row);
            switch (col) {
            case 0:
                return temp.getLogTime();
            case 1:
                return temp.getLogEvent();
            case 2:
                return temp.getLogContent();
            default:
                // Columns past the third give an empty string, which the cell renderer's String
                // cast accepts.
                return "";
            }
        }
        
        @Override
        public String getColumnName(int col)
        {
            return colNames[col];
        }
    }
    
    /**
     * Header renderer that draws each column name in a new HeaderTextCell with a bold 13 point
     * font.
     */
    private class TableHeaderRender extends DefaultTableCellRenderer
    {
        @Override
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int row, int col)
        {
            HeaderTextCell hcell = new HeaderTextCell();
            hcell.setCellText((String) value);
            hcell.setCellFont(new Font("微软雅黑", Font.BOLD, 13));
            
            return hcell;
        }
    }
    
    private void initComponents() {
        // Builds the three buttons, the scroll pane and the table. The button texts set here are
        // replaced later by the constructor.
        downLoadLogFile = new JButton();
        lastPage = new JButton();
        nextPage = new JButton();
        jScrollPane1 = new JScrollPane();
        // logsTable is typed JTable but holds a ViewTable, and its custom renderers depend on
        // that.
        logsTable = new ViewTable();

        //---- downLoadLogFile ----
        downLoadLogFile.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
        downLoadLogFile.setText("\u4fdd\u7559\u81f3\u6587\u4ef6");
        // Each button forwards to its own handler method, and each handler opens a progress dialog
        // for its request.
        downLoadLogFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                downLoadLogFileActionPerformed(evt);
            }
        });

        //---- lastPage ----
        lastPage.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
        lastPage.setText("\u66f4\u65e7");
        lastPage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                lastPageActionPerformed(evt);
            }
        });

        //---- nextPage ----
        nextPage.setFont(new Font("\u5fae\u8f6f\u96c5\u9ed1", Font.PLAIN, 12));
        nextPage.setText("\u66f4\u65b0");
        nextPage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                nextPageActionPerformed(evt);
            }
        });

        //======== logsTable ========
        {
            logsTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            // Every (ViewModel) cast in the fetch methods depends on this model being set.
            logsTable.setModel(new ViewModel());
        }
        // Placing the table in the scroll pane's viewport also makes its header show above the
        // rows.
        jScrollPane1.setViewportView(logsTable);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the older and newer buttons sit at the left with an 18 pixel gap between
        // them. A stretchable gap pushes the save button to the right edge. The scroll pane spans
        // the full width, preferring 704 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lastPage)
                    .addGap(18, 18, 18)
                    .addComponent(nextPage)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(downLoadLogFile)
                    .addContainerGap())
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 704, Short.MAX_VALUE)
        );
        // Vertically, the three buttons share a baseline row. The scroll pane below takes the rest
        // of the height, with no gap at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lastPage)
                        .addComponent(nextPage)
                        .addComponent(downLoadLogFile))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jScrollPane1)
                    .addGap(0, 0, 0))
        );
    }

    /**
     * Handler for the older-records button: it sends the current start index, stores the returned
     * one, and replaces all rows with the returned page.
     */
    private void lastPageActionPerformed(ActionEvent evt) {
        this.modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_requestData"),
                new ProcessDialog.ProcessCallback()
                {
                    @Override
                    protected void doCallback(ProcessDialog processDialog)
                    {
                        // Uses the curStartIndex saved by the last successful load, so the request
                        // is relative to the page now shown.
                        KvmApiOlderLogsInfoGet.ApiReturn get = Context.abLayer().layerCallDirectly(
                                new KvmApiOlderLogsInfoGet.ApiParam(kvmSession, curStartIndex));

                        if (get.isSuccess())
                        {
                            final LogsInfoRsp rsp = get.getLogsInfo();
                            curStartIndex = rsp.getStartIndex();

                            CUtil.runOrLaterInSwing(new Runnable() {
                                @Override
                                public void run() {
                                    logsTable.setRowHeight(24);
                                    ViewModel model = (ViewModel) logsTable.getModel();
                                    // Clears first so the table shows only the returned page and
                                    // does not append as initPage does.
                                    model.contentData.clear();
                                    model.contentData.addAll(rsp.getLogs());
                                    model.fireTableDataChanged();
                                }
                            });
                        }
                        else
                        {
                            // On failure the page and start index stay unchanged, so the user can
                            // try again.
                            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_requestDataFailed"));
                        }
                    }
                });
    }

    /**
     * Handler for the newer-records button. It works like the older handler but calls
     * KvmApiNewerLogsInfoGet with the same start index.
     */
    private void nextPageActionPerformed(ActionEvent evt) {
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_requestData"),
                new ProcessDialog.ProcessCallback()
                {
                    @Override
                    protected void doCallback(ProcessDialog processDialog)
                    {
                        KvmApiNewerLogsInfoGet.ApiReturn get = Context.abLayer().layerCallDirectly(
                                new KvmApiNewerLogsInfoGet.ApiParam(kvmSession, curStartIndex));

                        if (get.isSuccess())
                        {
                            final LogsInfoRsp rsp = get.getLogsInfo();
                            // The next older or newer request starts from this new value.
                            curStartIndex = rsp.getStartIndex();

                            CUtil.runOrLaterInSwing(new Runnable() {
                                @Override
                                public void run() {
                                    logsTable.setRowHeight(24);
                                    ViewModel model = (ViewModel) logsTable.getModel();
                                    model.contentData.clear();
                                    model.contentData.addAll(rsp.getLogs());
                                    model.fireTableDataChanged();
                                }
                            });
                        }
                        else
                        {
                            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_requestDataFailed"));
                        }
                    }
                });
    }

    /**
     * Fetches the whole log as text and, on success, opens a save dialog that holds the text until
     * the user picks a path.
     */
    private void downLoadLogFileActionPerformed(ActionEvent evt) {
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_downLogData"),
                new ProcessDialog.ProcessCallback()
                {
                    @Override
                    protected void doCallback(ProcessDialog processDialog)
                    {
                        KvmApiLogsFileGet.ApiReturn get = Context.abLayer().layerCallDirectly(
                                new KvmApiLogsFileGet.ApiParam(kvmSession));

                        if (get.isSuccess())
                        {
                            // Here getLogsInfo returns the file body as a String, not a
                            // LogsInfoRsp.
                            final String fileContent = get.getLogsInfo();
                            
                            // The dialog is built and shown later on the event queue, so the
                            // progress dialog can close first.
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    SelectSaveFilePath sf = new SelectSaveFilePath(mainFrame, true);
                                    sf.setTitle(I18nKvm.getStr("saveKvmLog"));
                                    // The chooser starts with the file name kvmLog.log, which the
                                    // user can change.
                                    sf.getFileChooser().setSelectedFile(new File("kvmLog.log"));
                                    // Saving happens in SaveFileAction when the chooser fires its
                                    // approve or cancel command.
                                    sf.getFileChooser().addActionListener(new SaveFileAction(sf));
                                    // The text is stored on the dialog, and SaveFileAction reads
                                    // it back from there when writing.
                                    sf.setFileContent(fileContent);
                                    sf.setLocationRelativeTo(mainFrame);
                                    sf.setVisible(true);
                                }
                            });
                        }
                        else
                        {
                            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_downLogDataFailed"));
                        }
                    }
                });
    }

    /**
     * Listener on the save dialog's file chooser. It writes the stored log text to the chosen
     * path, or closes the dialog on cancel.
     */
    private class SaveFileAction implements ActionListener
    {
        private SelectSaveFilePath fileSelector;
        
        public SaveFileAction(SelectSaveFilePath fileSelector) {
            this.fileSelector = fileSelector;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            // Any other command is ignored.
            if(JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
            {
                try
                {
                    // Writes to the selected file's absolute path. The dialog is disposed and
                    // success shown only after the write returns without an IOException.
                    FileUtil.overrideStrToFile(fileSelector.getFileChooser().getSelectedFile().getAbsolutePath(),
                            fileSelector.getFileContent());
                    fileSelector.dispose();
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_saveKvmLogSuccess"));
                }
                catch (IOException ex)
                {
                    // On a write failure the dialog stays open, and the message is attached to it,
                    // so the user can choose another path.
                    log.warn("保存Kvm日志失败：" + ex.getMessage());
                    modalManager.showMessageDialogTimed(fileSelector, true, I18nKvm.getStr("msg_requestDataFailed"));
                }
            }
            else if(JFileChooser.CANCEL_SELECTION.equals(e.getActionCommand()))
            {
                // Cancel only closes the dialog and writes nothing.
                fileSelector.dispose();
            }
        }
    }

    private JButton downLoadLogFile;
    private JButton lastPage;
    private JButton nextPage;
    private JScrollPane jScrollPane1;
    /**
     * Declared as JTable, but initComponents always assigns a ViewTable backed by a ViewModel.
     */
    private JTable logsTable;
}
