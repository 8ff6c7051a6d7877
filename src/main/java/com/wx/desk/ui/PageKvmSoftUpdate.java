/*
 * Lets the user pick an application (.tgz) or kernel (.image) file, upload it to a KVM device, and
 * then follows the upgrade through the device's heartbeat replies. initPage builds the three
 * dialogs and wires their buttons. The upload button sends the chosen path and a kernel flag, then
 * asks the session for a fast heartbeat. doKvmHeartBeat reads the firmware upgrade state in each
 * heartbeat and opens, updates or closes the confirm, progress and restart dialogs. The
 * confirmUpgradeChecked flag, shared by these paths, keeps the confirm prompt from reopening after
 * the user has answered it. setKvmSession and initPage must both run before any button press or
 * heartbeat, because every handler uses the session and the dialogs.
 */
package com.wx.desk.ui;

import com.wx.ablayer.AbWorker;
import com.wx.ablayer.kvmapi.KvmHeartRsp;
import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.ablayer.model.ProcessDialog.ProcessCallback;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiCancelFirmwareUpdateDo;
import com.wx.desk.kvm.KvmApiConfirmFirmwareUpdateDo;
import com.wx.desk.kvm.KvmApiFinishedFirmwareUpgradeCancelRestartDo;
import com.wx.desk.kvm.KvmApiFinishedFirmwareUpgradeConfirmRestartDo;
import com.wx.desk.kvm.KvmApiFirmwareVersionGet;
import com.wx.desk.kvm.KvmApiFirmwareupdateGet;
import com.wx.desk.kvm.KvmApiUploadFirmwareUpdateFileDo;
import com.wx.desk.kvm.KvmHeartCallback;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 软件升级
 */
@Component("PageKvm_softUpdate")
@Scope("prototype")
public class PageKvmSoftUpdate extends javax.swing.JPanel implements DeskDPage,KvmHeartCallback {
    /**
     * Logger used for the debug traces of heartbeat states, chosen files and restart actions.
     */
    private Logger log = Log.getLogger(getClass());
    /**
     * Passed to every API call and used to switch the heartbeat between fast, common and
     * immediate. It stays null until setKvmSession is called.
     */
    private KvmSession kvmSession = null;
    @Override
    public void setKvmSession(KvmSession kvmSession) {
        this.kvmSession = kvmSession;
    }       
    
    /**
     * Injected by Spring after the constructor has run, so it cannot be used in the constructor.
     * It owns every dialog created here and is the anchor they are positioned against.
     */
    @Resource
    private KvmMainFrame  mainFrame = null;
    /**
     * Shows progress dialogs that run a callback, and timed message dialogs; every device request
     * in this class goes through it.
     */
    @Resource
    private ModalManager  modalManager = null; 
    
    /**
     * initComponents must run before i18n, because i18n writes text into the components that
     * initComponents creates.
     */
    public PageKvmSoftUpdate() {
        initComponents();
        i18n();
    }
    /**
     * Replaces the fixed Chinese default texts with localized strings. The path field has no text
     * and is left alone.
     */
    private void i18n(){
        title_softUpgrade.setText(I18nKvm.getStr("title_softUpgrade"));
        kernelRadio.setText(I18nKvm.getStr("systemKernel"));
        appRadio.setText(I18nKvm.getStr("app"));
        buttonSelectFile.setText(I18nKvm.getStr("bt_selectFile"));
        buttonUploadFile.setText(I18nKvm.getStr("bt_uploadFile"));
    }

    /**
     * Each call creates the three dialogs again and attaches fresh listeners, so the fields always
     * point at the latest set. Heartbeat handling uses these fields and needs this method to have
     * run first.
     */
    @Override
    public void initPage(HttpResponse rsp,Object evn){     
        // The same dialog that heartbeat states 3 and 4 fill with progress and that
        // doConfirmUpgrade shows after a successful request.
        process  = ProcessDialog.create(mainFrame, true);
        confirmUpgradeDialog  = new PageKvmSoftUpdate_ConfirmUpgrade(mainFrame, true);
        restart = new PageKvmSoftUpdate_Restart(mainFrame, true);
        
        // Confirm and cancel both set confirmUpgradeChecked, so only the first answer to an
        // upgrade prompt counts.
        confirmUpgradeDialog.getButtonConfirmUpgrade().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               doConfirmUpgrade();
            }
        });
        confirmUpgradeDialog.getButtonCancelUpgrade().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               doCancelUpgrade();
            }
        });
        
        // Restart dialog buttons, used once the device reports state 5 (upgrade finished).
        restart.getButtonRestart().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               doRestart();
            }
        });
        restart.getButtonCancel().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               doCancelRestart();
            }
        });
        
        // Reads the device's current firmware update info inside a modal progress dialog. The
        // FimrwareupdateOptType value is looked up with exactly that key and is only logged. A
        // failed request shows a timed message and leaves the page usable.
        modalManager.showProcessDialog(mainFrame,true,I18nKvm.getStr("process_requestData"),new ProcessCallback(){
                @Override
                protected void doCallback(ProcessDialog processDialog) {
                    KvmApiFirmwareupdateGet.ApiReturn get =
                            Context.abLayer().layerCallDirectly(new KvmApiFirmwareupdateGet.ApiParam(kvmSession));
                    if(get.isSuccess()){
                        Map<String,String> rtMap = get.getInfo();
                        String optType  = rtMap.get("FimrwareupdateOptType");
                        log.debug("optType="+optType);
                    }else{
                        modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_requestDataFailed"));
                    }
                }
            });
        }
    
  
    /**
     * Builds the widgets and their GroupLayout; i18n later replaces the default texts set here.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        title_softUpgrade = new javax.swing.JLabel();
        kernelRadio = new javax.swing.JRadioButton();
        appRadio = new javax.swing.JRadioButton();
        buttonSelectFile = new javax.swing.JButton();
        textfiledFilePath = new javax.swing.JTextField();
        buttonUploadFile = new javax.swing.JButton();

        title_softUpgrade.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
        title_softUpgrade.setText("软件升级");

        // Grouping the radios means exactly one is selected. That choice picks the file filter and
        // the kernel flag sent on upload.
        buttonGroup1.add(kernelRadio);
        kernelRadio.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        kernelRadio.setText("系统内核");

        buttonGroup1.add(appRadio);
        appRadio.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        // The app radio starts selected, so the first file dialog filters for .tgz.
        appRadio.setSelected(true);
        appRadio.setText("应用程序");

        buttonSelectFile.setText("选择文件");
        buttonSelectFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSelectFileActionPerformed(evt);
            }
        });

        // The field is read-only, so its text only changes when ChooseUpdateFileAction approves a
        // file.
        textfiledFilePath.setEditable(false);
        textfiledFilePath.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

        buttonUploadFile.setText("上传文件");
        buttonUploadFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonUploadFileActionPerformed(evt);
            }
        });

        // Horizontally, the title is inset 32 px and the controls 67 px. The two buttons share a
        // column and stretch to the same width, and the path field is fixed at 469 px to their
        // right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(32, 32, 32)
                        .addComponent(title_softUpgrade, javax.swing.GroupLayout.PREFERRED_SIZE, 553, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(67, 67, 67)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(appRadio)
                            .addComponent(kernelRadio)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(buttonUploadFile, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(buttonSelectFile, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(textfiledFilePath, javax.swing.GroupLayout.PREFERRED_SIZE, 469, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                    .addContainerGap(171, Short.MAX_VALUE))
        );
        // Vertically: title, kernel radio, app radio, then the select button and path on one
        // baseline row, and the upload button 33 px below.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(title_softUpgrade)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(kernelRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(appRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonSelectFile)
                    .addComponent(textfiledFilePath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(33, 33, 33)
                .addComponent(buttonUploadFile)
                .addContainerGap(323, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents
    
    
    // 选择升级文件
    private SelectFileDialog sfd = null;
    /**
     * A new dialog is built on every click and released by ChooseUpdateFileAction, which uses this
     * field to read the selection.
     */
    private void buttonSelectFileActionPerformed(java.awt.event.ActionEvent evt) {  
        sfd = new SelectFileDialog(mainFrame, true);
        sfd.getFileChooser().setFileFilter(new FileFilter(){
                    @Override
                    public boolean accept(File f) {
                        // Directories are always accepted so the user can browse. With app
                        // selected, "fw.tgz" passes and "fw.image" is hidden; with kernel selected
                        // the reverse. The check is case-sensitive, so "FW.TGZ" is hidden.
                        if(appRadio.isSelected()){
                                if(!f.getName().endsWith(".tgz") && !f.isDirectory())
                                        return false;
                        }else{
                                if(!f.getName().endsWith(".image") && !f.isDirectory())
                                        return false;
                        }
                        return true;
                    }
                    //返回描述 
                    @Override
                    public String getDescription(){
                        // The label follows the same radio state as accept, so the filter name
                        // matches the files shown.
                        if(appRadio.isSelected()){
                                return "(App)*.tgz";
                        }
                        return "(Kernel)*.image";
                    }
                }); 	
        // The chooser's approve and cancel commands close the dialog through this listener.
        sfd.getFileChooser().addActionListener(new ChooseUpdateFileAction());
        sfd.setTitle(I18nKvm.getStr("title_selectUpgradeFile"));
        sfd.setLocationRelativeTo(mainFrame);
         sfd.setVisible(true);      
    }
     
    /**
     * 上传文件
     * @param evt 
     */
    private void buttonUploadFileActionPerformed(java.awt.event.ActionEvent evt) {                                                
        // Asks for confirmation first, then runs the upload inside a progress dialog. The kernel
        // flag is true only when the kernel radio is selected, and the path is whatever the
        // read-only field holds.
        modalManager.showProcessDialog(mainFrame, true, 
                I18nKvm.getStr("msg_confirmUploadUpgradeFile"), I18nKvm.getStr("process_uploadFile"), 
                new ProcessCallback(){
                    @Override
                    protected void doCallback(ProcessDialog processDialog) {
                           KvmApiUploadFirmwareUpdateFileDo.ApiReturn rt =
                                   Context.abLayer().layerCallDirectly(new KvmApiUploadFirmwareUpdateFileDo.ApiParam(kvmSession,kernelRadio.isSelected(),textfiledFilePath.getText()));
                           if(rt.isSuccess()){
                               modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_uploadFileSuccess"));
                               // Clearing the flag lets the next state "2" heartbeat open the
                               // confirm dialog for this new file. A fast heartbeat makes that
                               // state arrive sooner.
                               confirmUpgradeChecked = false;  //上传文件成功， 状态复位
                               kvmSession.setFastHeart();
                           }else{
                               modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_operationFailed"));
                           }
                    }
                });
        }             
    
    /*
     * 选择文件动作
     */
    private class ChooseUpdateFileAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
                // Both outcomes dispose the dialog and drop the reference. Any other command
                // leaves it open.
                if (JFileChooser.CANCEL_SELECTION.equals(e.getActionCommand())) {
                        sfd.dispose();
                        sfd  = null;
                }else if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())){
                        // Only reached on approve, when the chooser holds a selection; its
                        // absolute path is what the upload later sends.
                        File file = sfd.getFileChooser().getSelectedFile();
                        log.debug(file.getAbsoluteFile());
                        textfiledFilePath.setText(file.getAbsolutePath());
                        sfd.dispose();
                        sfd = null;
                }
        }
    }     
    
    /**
     * Created in initPage; doKvmHeartBeat and the button handlers read these fields.
     */
    private PageKvmSoftUpdate_ConfirmUpgrade confirmUpgradeDialog = null;
    private PageKvmSoftUpdate_Restart    restart = null;
    private ProcessDialog                process = null;
    /**
     * Set by doConfirmUpgrade and doCancelUpgrade and cleared by a successful upload. While true,
     * state "2" heartbeats show no confirm dialog.
     */
    private boolean                      confirmUpgradeChecked = false;    //是否检查过是否升级
    @Override
    public void doKvmHeartBeat(final KvmHeartRsp  htPack) {
        log.debug("firmwareUpgradeState="+htPack.firmwareUpgradeState+ "    firmwareUpgradeProcess="+ htPack.firmwareUpgradeProcess);
         // For example, two state "2" heartbeats after an upload: the first opens the prompt, and
         // after the user answers the flag blocks any further prompts.
         if("2".equals(htPack.firmwareUpgradeState)){//可升级、请求升级
               if(confirmUpgradeChecked == true)
                   return;
               showConfirmUpgradeDialog();
         }else if("3".equals(htPack.firmwareUpgradeState)){//升级中，根据升级进度显示进度条
             // Erase phase. Switches the dialog to a determinate bar with a percentage and sets
             // the bar from the progress string. A null or non-numeric progress makes
             // Integer.valueOf throw inside the Swing task.
             CUtil.runOrLaterInSwing(new Runnable() {
                                @Override
                                public void run() {
                                        if(!process.isVisible())
                                            process.showProcess();
                                        process.setShowPercent(true);
                                        process.setIndeterminate(false);
                                        process.setProcessTitleMessage(I18nKvm.getStr("title_softUpgrade"));
                                        process.setProcessWalkInfo(I18nKvm.getStr("msg_flashErasing"));
                                        process.setProcessValue(Integer.valueOf(htPack.firmwareUpgradeProcess));
                                }
                            });
       }else if("4".equals(htPack.firmwareUpgradeState)){//"升级中 ---固件烧写,进度正常更新"
              // Burn phase. Changes only the title, step text and value, and keeps whatever
              // percent and indeterminate settings the dialog already has, such as those set in
              // state 3.
              CUtil.runOrLaterInSwing(new Runnable() {
                                @Override
                                public void run() {
                                        if(!process.isVisible())
                                            process.showProcess();
                                        process.setProcessTitleMessage(I18nKvm.getStr("title_softUpgrade"));
                                        process.setProcessWalkInfo(I18nKvm.getStr("msg_firmwareBurning"));
                                        process.setProcessValue(Integer.valueOf(htPack.firmwareUpgradeProcess));
                                }
                            });
       }else if("5".equals(htPack.firmwareUpgradeState)){//"升级完成"
           // Upgrade done: return to the normal heartbeat rate and ask whether to reboot.
           kvmSession.setCommonHeart();
           showConfirmRestartDialog();
       }else {//其他状态：关闭进度条和对话框
               //请求普通心跳
               kvmSession.setCommonHeart();
               CUtil.runOrLaterInSwing(new Runnable() {
                                @Override
                                public void run() {
                                        // Any other state closes all three dialogs, so the UI
                                        // resets when the device leaves the upgrade states.
                                        process.disposeProcess();
                                        confirmUpgradeDialog.dispose();
                                        restart.dispose();
                                }
                            });
       }
        
    }
    /**
     * Hides the progress dialog and opens the restart prompt. The visibility check keeps repeated
     * state "5" heartbeats from showing it again.
     */
    private void showConfirmRestartDialog(){
        CUtil.runOrLaterInSwing(new Runnable() {
                @Override
                public void run() {
                    if(process.isVisible())
                        process.setVisible(false);
                    if(!restart.isVisible()){
                            // When the main frame is minimized, a null anchor centres the dialog
                            // on the screen so it is still seen.
                            if(mainFrame.getExtendedState()==JFrame.ICONIFIED)//最小化
                                restart.setLocationRelativeTo(null);
                            else
                                restart.setLocationRelativeTo(mainFrame);
                            restart.setVisible(true);
                    }
                }
            });            
    }     
    
    /**
     * Checks visibility on the Swing thread, fetches both version strings on the
     * AbWorker.nowService pool so the network call stays off that thread, then fills and shows the
     * dialog back on the Swing thread.
     */
    private void showConfirmUpgradeDialog(){
        CUtil.runOrLaterInSwing(new Runnable() {
                @Override
                public void run() {
                    if(confirmUpgradeDialog.isVisible())
                        return;
                    AbWorker.nowService.submit(new Runnable() {
                         @Override
                         public void run() {
                            KvmApiFirmwareVersionGet.ApiReturn get =  
                                    Context.abLayer().layerCallDirectly(new KvmApiFirmwareVersionGet.ApiParam(kvmSession));
                             if(get.isSuccess()){
                                 CUtil.runOrLaterInSwing(new Runnable() {
                                     @Override
                                     public void run() {
                                        confirmUpgradeDialog.getCurrentVersion().setText(get.getInfo().currentVersion);
                                        confirmUpgradeDialog.getUpgradeVersion().setText(get.getInfo().upgradeVersion);
                                        // Checked again because another heartbeat may have opened
                                        // the dialog while the version request was running.
                                        if(confirmUpgradeDialog.isVisible())
                                              return;
                                        if(mainFrame.getExtendedState()==JFrame.ICONIFIED)//最小化
                                            confirmUpgradeDialog.setLocationRelativeTo(null);
                                        else
                                            confirmUpgradeDialog.setLocationRelativeTo(mainFrame);
                                        confirmUpgradeDialog.setVisible(true);
                                   
                                     }
                                 });
                             }else{
                                  // The flag is not set here, so the next state "2" heartbeat
                                  // tries the version fetch and prompt again.
                                  modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_getUpgradeFileVersionFailed")); 
                             }
                        }
                    });
                }
            });             
    }    
    
    /**
     * The flag is set before the request so heartbeats arriving meanwhile cannot reopen the
     * prompt. On success, a fast and immediate heartbeat brings the progress states in quickly,
     * and the progress dialog is shown ahead of them.
     */
    private void doConfirmUpgrade(){
            confirmUpgradeChecked = true;
            confirmUpgradeDialog.dispose();
            modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_sendUpgradeReq"),
                        new ProcessCallback(){
                            @Override
                            protected void doCallback(ProcessDialog processDialog) {
                                    KvmApiConfirmFirmwareUpdateDo.ApiReturn rt =
                                               Context.abLayer().layerCallDirectly(new KvmApiConfirmFirmwareUpdateDo.ApiParam(kvmSession));
                                    if(rt.isSuccess()){
                                        kvmSession.setFastHeart();
                                        kvmSession.setRunImmediately();//立即运行
                                        process.showProcess();
                                    }else{
                                        modalManager.showMessageDialogTimed(mainFrame, true, "发送升级请求失败");
                                    }
                            }
                        });            
    }       
    
    /**
     * Also sets the flag, so a declined upgrade is not prompted again until another file is
     * uploaded. The heartbeat returns to the common rate before the cancel request is sent.
     */
    private void doCancelUpgrade(){
            confirmUpgradeChecked = true;
            confirmUpgradeDialog.dispose();
            modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_sendCancelUpgradeReq"),
                        new ProcessCallback(){
                            @Override
                            protected void doCallback(ProcessDialog processDialog) {
                                    kvmSession.setCommonHeart();
                                    KvmApiCancelFirmwareUpdateDo.ApiReturn rt =
                                               Context.abLayer().layerCallDirectly(new KvmApiCancelFirmwareUpdateDo.ApiParam(kvmSession));
                                    if(!rt.isSuccess()){
                                        modalManager.showMessageDialogTimed(mainFrame, true,  I18nKvm.getStr("msg_sendCancelUpgradeReqFailed"));
                                    }
                            }
                        });            
    } 
    /**
     * Closes the prompt, then sends the reboot request at the common heartbeat rate and reports
     * success or failure in a timed message.
     */
    private void doRestart(){
         restart.dispose();
         modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_sendRebootReq"),
                     new ProcessCallback(){
                         @Override
                         protected void doCallback(ProcessDialog processDialog) {
                               kvmSession.setCommonHeart();
                               log.debug("======>>>升级--->>重启设备！！！");                               
                               KvmApiFinishedFirmwareUpgradeConfirmRestartDo.ApiReturn rt =
                                          Context.abLayer().layerCallDirectly(new KvmApiFinishedFirmwareUpgradeConfirmRestartDo.ApiParam(kvmSession));
                               if(rt.isSuccess()){
                                   modalManager.showMessageDialogTimed(mainFrame, true,  I18nKvm.getStr("msg_sendRebootReqSuccess"));
                               }else{
                                   modalManager.showMessageDialogTimed(mainFrame, true,  I18nKvm.getStr("msg_sendRebootReqFailed"));
                               }
                         }
                     });        
    }
    /**
     * Closes the prompt and sends the cancel-restart request. Only a failure is reported.
     */
    private void doCancelRestart(){
         restart.dispose();
         modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_cancelRebootReq"),
                     new ProcessCallback(){
                         @Override
                         protected void doCallback(ProcessDialog processDialog) {
                               kvmSession.setCommonHeart();
                               log.debug("======>>>升级--->>取消重启设备！！！");                               
                               KvmApiFinishedFirmwareUpgradeCancelRestartDo.ApiReturn rt =
                                          Context.abLayer().layerCallDirectly(new KvmApiFinishedFirmwareUpgradeCancelRestartDo.ApiParam(kvmSession));
                               if(!rt.isSuccess()){
                                   modalManager.showMessageDialogTimed(mainFrame, true,  I18nKvm.getStr("msg_sendCancelRebootReqFailed"));
                               }
                         }
                     });        
    }    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton appRadio;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton buttonSelectFile;
    private javax.swing.JButton buttonUploadFile;
    private javax.swing.JRadioButton kernelRadio;
    /**
     * Holds the absolute path of the chosen file; its text is what the upload sends.
     */
    private javax.swing.JTextField textfiledFilePath;
    private javax.swing.JLabel title_softUpgrade;
    // End of variables declaration//GEN-END:variables
    
}
