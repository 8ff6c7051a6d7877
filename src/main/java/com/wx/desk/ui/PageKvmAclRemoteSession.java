/*
 * Provides a Swing page for viewing and editing a KVM remote session's settings: video gain,
 * browser lock, inactivity timeout, HID and video encryption choice, and share mode. initPage
 * disables Save, fills the two id-to-radio-button maps, then runs a KvmApiRemoteSessionInfoGet
 * call inside a process dialog and copies the returned string map into the widgets. Only a
 * successful load re-enables Save. The Save handler reads the widgets back into a string map,
 * checks that the timeout text parses as an integer, and sends the map through
 * KvmApiRemoteSessionInfoSet, reporting success or the failure reason in a timed message dialog.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiRemoteSessionInfoGet;
import com.wx.desk.kvm.KvmApiRemoteSessionInfoSet;
import com.wx.util.BUtil;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;
import com.wx.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Spring prototype scope gives each lookup of this bean name a new panel, so the widget state, the
 * option maps and the session are not shared between pages.
 */
@Component("PageKvm_aclRemoteSession")
@Scope("prototype")
public class PageKvmAclRemoteSession extends JPanel implements DeskDPage {
    private Logger log = Log.getLogger(this.getClass());
    /**
     * Read by both background requests at the moment they run, so setKvmSession has to be called
     * before initPage and before the user can press Save.
     */
    private KvmSession kvmSession = null;
    @Override
    public void setKvmSession(KvmSession kvmSession){
        this.kvmSession=kvmSession;
    }

    @Resource
    private KvmMainFrame mainFrame = null;
    @Resource
    private ModalManager modalManager = null;

    /**
     * Maps the server's Hid_OptId strings "1" to "4" onto hid_opt_1..hid_opt_4. It is filled in
     * initPage, not here, and is used in both directions: id to button when loading, button back
     * to id when saving.
     */
    private Map<String,JRadioButton> hidOpt=new HashMap<String,JRadioButton>();
    /**
     * Same role as hidOpt for the Video_OptId value and the video_opt_1..video_opt_4 buttons.
     */
    private Map<String,JRadioButton> videoOpt=new HashMap<String,JRadioButton>();

    /**
     * initComponents must run first because i18n writes text into the widgets it creates; calling
     * i18n earlier would hit null fields.
     */
    public PageKvmAclRemoteSession() {
        initComponents();
        i18n();
    }

    /**
     * Overwrites the literal captions set in initComponents with localized strings for every
     * label, checkbox and the Save button; jLabel6 and the eight radio buttons keep their fixed
     * texts.
     */
    private void i18n() {
        fd_videoGain.setText(I18nKvm.getStr("fd_videoGain"));
        enableVideoNoiseCompensation.setText(I18nKvm.getStr("enableVideoInputGain"));
        fd_sessionMode.setText(I18nKvm.getStr("fd_sessionMode"));
        IsLockToBrowser.setText(I18nKvm.getStr("fd_lockSessionToBrowser"));
        label_inactiveTimeoutSetting.setText(I18nKvm.getStr("inactiveTimeoutSetting"));
        stateEnableNoActionTimeOut.setText(I18nKvm.getStr("fd_inactiveTimeoutEnable"));
        fd_timeOfInactiveTimeout.setText(I18nKvm.getStr("fd_timeOfInactiveTimeout"));
        fd_encryptionSetting.setText(I18nKvm.getStr("fd_encryptionSetting"));
        fd_video.setText(I18nKvm.getStr("fd_video"));
        fd_sessionShareMode.setText(I18nKvm.getStr("fd_sessionShareMode"));
        saveButton.setText(I18nKvm.getStr("bt_save"));
        // Replaces the combo model built in initComponents. Entry order matters: index 0 is the
        // "share" string and index 1 the "monopoly" string, and ShareMode_Index is read and
        // written as this position.
        shareModeCombox.setModel(new DefaultComboBoxModel<>(new String[] {
                I18nKvm.getStr("share"), I18nKvm.getStr("monopoly")}));
    }

    /**
     * The rsp and evn arguments are not read here; the page gets its data only from the Get
     * request below.
     */
    @Override
    public void initPage(HttpResponse rsp, Object evn) {
        // Save stays disabled until the server values have been loaded into the widgets, so a
        // failed or unfinished load cannot send the default selections. If the load fails, the
        // button is never re-enabled by this code.
        saveButton.setEnabled(false);
        // HashMap.put replaces an existing entry with the same key, so a second initPage call
        // leaves each map at four entries.
        hidOpt.put("1",hid_opt_1);
        hidOpt.put("2", hid_opt_2);
        hidOpt. put("3",hid_opt_3);
        hidOpt. put("4",hid_opt_4);

        videoOpt.put("1",video_opt_1);
        videoOpt.put("2", video_opt_2);
        videoOpt. put("3",video_opt_3);
        videoOpt. put("4",video_opt_4);

        // The request runs inside the callback of a process dialog shown over mainFrame with the
        // first boolean set to true; the dialog's message is the localized "requesting session
        // settings" text.
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_reqSessionSettingInfo"), new ProcessDialog.ProcessCallback() {
            @Override
            protected void doCallback(ProcessDialog processDialog) {
                // A blocking call through the ab layer with only the session as input; the result
                // carries a success flag and, on success, a map of setting names to string values.
                KvmApiRemoteSessionInfoGet.ApiReturn rt = Context.abLayer().layerCallDirectly(new KvmApiRemoteSessionInfoGet.ApiParam(kvmSession));
                if(rt.isSuccess()){
                    Map<String,String> rtMap=rt.getRemoteSessionInfo();
                    // All widget writes are grouped in one Runnable passed to
                    // CUtil.runOrLaterInSwing instead of being made directly in the dialog
                    // callback.
                    CUtil.runOrLaterInSwing(new Runnable() {
                        @Override
                        public void run() {
                            // Boolean.valueOf returns true only for "true" in any letter case; a
                            // missing key (null), "1" or "yes" all leave the box cleared.
                            enableVideoNoiseCompensation.setSelected(Boolean.valueOf(rtMap.get("EnableVideoNoiseCompensation")));
                            IsLockToBrowser.setSelected(Boolean.valueOf(rtMap.get("IsLockToBrowser")));
                            stateEnableNoActionTimeOut.setSelected(Boolean.valueOf(rtMap.get("StateEnableNoActionTimeOut")));
                            // setSelected does not fire an ActionEvent, so the checkbox listener
                            // that normally links the two widgets does not run here; this line
                            // keeps the timeout field editable only when the loaded flag is true.
                            timeOfNoActionTimeOut.setEditable(stateEnableNoActionTimeOut.isSelected());
                            timeOfNoActionTimeOut.setText(rtMap.get("TimeOfNoActionTimeOut"));

                            // The id string picks the radio button, for example Hid_OptId "3"
                            // selects hid_opt_3 (AES); ButtonGroup.setSelected with true then
                            // clears the other three buttons of the group.
                            JRadioButton hid = hidOpt.get(rtMap.get("Hid_OptId"));
                            buttonGroup_Hid.setSelected(hid.getModel(), true);
                            JRadioButton video = videoOpt.get(rtMap.get("Video_OptId"));
                            buttonGroup_video.setSelected(video.getModel(), true);
                            // The value is parsed as a list position, so "0" selects the share
                            // entry and "1" the monopoly entry.
                            shareModeCombox.setSelectedIndex(Integer.valueOf(rtMap.get("ShareMode_Index")));
                            // Reached only after every field above has been written, which ties
                            // enabling Save to a complete load.
                            saveButton.setEnabled(true);
                        }
                    });

                }
                else{
                    // On a failed request the widgets keep their initial defaults and Save stays
                    // disabled.
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_reqSessionSettingFailed"));
                }
            }
        });
    }

    /**
     * Builds all widgets and lays them out with GroupLayout; the captions and fonts set here are
     * initial values, and i18n later replaces most captions.
     */
    private void initComponents() {

        buttonGroup_Hid = new javax.swing.ButtonGroup();
        buttonGroup_video = new javax.swing.ButtonGroup();
        label_inactiveTimeoutSetting = new javax.swing.JLabel();
        stateEnableNoActionTimeOut = new javax.swing.JCheckBox();
        fd_timeOfInactiveTimeout = new javax.swing.JLabel();
        timeOfNoActionTimeOut = new javax.swing.JTextField();
        fd_encryptionSetting = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        hid_opt_1 = new javax.swing.JRadioButton();
        hid_opt_2 = new javax.swing.JRadioButton();
        hid_opt_3 = new javax.swing.JRadioButton();
        hid_opt_4 = new javax.swing.JRadioButton();
        fd_video = new javax.swing.JLabel();
        video_opt_1 = new javax.swing.JRadioButton();
        video_opt_2 = new javax.swing.JRadioButton();
        video_opt_3 = new javax.swing.JRadioButton();
        video_opt_4 = new javax.swing.JRadioButton();
        fd_sessionShareMode = new javax.swing.JLabel();
        shareModeCombox = new javax.swing.JComboBox<String>();
        saveButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        fd_videoGain = new javax.swing.JLabel();
        enableVideoNoiseCompensation = new javax.swing.JCheckBox();
        fd_sessionMode = new javax.swing.JLabel();
        IsLockToBrowser = new javax.swing.JCheckBox();

        // Font style 1 is bold and 0 is plain; bold size 14 is used for section headings and plain
        // size 12 for the fields below them.
        label_inactiveTimeoutSetting.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
        label_inactiveTimeoutSetting.setText("不活动超时设定");

        stateEnableNoActionTimeOut.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        stateEnableNoActionTimeOut.setText("不活动超时使能");
        // Clicking the checkbox toggles whether the timeout minutes can be edited; see
        // stateEnableNoActionTimeOutActionPerformed.
        stateEnableNoActionTimeOut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stateEnableNoActionTimeOutActionPerformed(evt);
            }
        });

        fd_timeOfInactiveTimeout.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        fd_timeOfInactiveTimeout.setText("不活动超时(分钟)：");

        timeOfNoActionTimeOut.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

        fd_encryptionSetting.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
        fd_encryptionSetting.setText("加密设置");

        jLabel6.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        jLabel6.setText("HID：");

        // Adding each HID button to buttonGroup_Hid makes the four options mutually exclusive, so
        // at most one id can be selected and read back on save.
        buttonGroup_Hid.add(hid_opt_1);
        hid_opt_1.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        hid_opt_1.setText("DES");

        buttonGroup_Hid.add(hid_opt_2);
        hid_opt_2.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        hid_opt_2.setText("3DES");

        buttonGroup_Hid.add(hid_opt_3);
        hid_opt_3.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        hid_opt_3.setText("AES");

        buttonGroup_Hid.add(hid_opt_4);
        hid_opt_4.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        // NONE is the preselected HID option, and video_opt_4 below is the preselected video
        // option; these are what the page shows until initPage's load replaces them.
        hid_opt_4.setSelected(true);
        hid_opt_4.setText("NONE");

        fd_video.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        fd_video.setText("视频：");

        buttonGroup_video.add(video_opt_1);
        video_opt_1.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        video_opt_1.setText("DES");

        buttonGroup_video.add(video_opt_2);
        video_opt_2.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        video_opt_2.setText("3DES");

        buttonGroup_video.add(video_opt_3);
        video_opt_3.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        video_opt_3.setText("AES");

        buttonGroup_video.add(video_opt_4);
        video_opt_4.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        video_opt_4.setSelected(true);
        video_opt_4.setText("NONE");

        fd_sessionShareMode.setFont(new java.awt.Font("微软雅黑", 1, 12)); // NOI18N
        fd_sessionShareMode.setText("会话共享模式");

        shareModeCombox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        // Built with the same two localized entries that i18n sets again, so the index mapping is
        // the same before and after i18n runs.
        shareModeCombox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] {I18nKvm.getStr("share"),I18nKvm.getStr("monopoly")
       }));

        saveButton.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        saveButton.setText("保存");
        // Save press is routed to saveButtonActionPerformed, which does the validation and the
        // request.
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        fd_videoGain.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
        fd_videoGain.setText("视频增益");

        enableVideoNoiseCompensation.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        enableVideoNoiseCompensation.setText("启用视频输入增益");

        fd_sessionMode.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
        fd_sessionMode.setText("会话方式");

        IsLockToBrowser.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
        IsLockToBrowser.setText("将会话锁定至浏览器");

        // jPanel1 holds two rows, video gain and session mode, each a heading label to the left of
        // its checkbox; headings share one column and checkboxes a second column.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(fd_sessionMode, javax.swing.GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                        .addComponent(fd_videoGain, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(enableVideoNoiseCompensation, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(IsLockToBrowser, javax.swing.GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE))
                                .addContainerGap(198, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(fd_videoGain)
                                        .addComponent(enableVideoNoiseCompensation))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(fd_sessionMode)
                                        .addComponent(IsLockToBrowser))
                                .addContainerGap())
        );

        // The page stacks, top to bottom: jPanel1, the inactivity timeout heading, its checkbox,
        // the minutes row, the encryption heading, the HID row, the video row, the share mode row
        // and finally Save. The fixed leading gaps of 98, 94 and 39 indent the timeout and
        // encryption rows under their headings.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(98, 98, 98)
                                                .addComponent(fd_timeOfInactiveTimeout, javax.swing.GroupLayout.PREFERRED_SIZE, 157, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(timeOfNoActionTimeOut, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(94, 94, 94)
                                                .addComponent(stateEnableNoActionTimeOut, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                                        .addContainerGap()
                                                                        .addComponent(fd_sessionShareMode, javax.swing.GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE))
                                                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                                        .addGap(39, 39, 39)
                                                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                                                .addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                .addComponent(fd_video, javax.swing.GroupLayout.DEFAULT_SIZE, 48, Short.MAX_VALUE)))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                                .addContainerGap()
                                                                .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(hid_opt_1)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(hid_opt_2)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(hid_opt_3)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(hid_opt_4))
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(video_opt_1)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(video_opt_2)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(video_opt_3)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(video_opt_4))
                                                        .addComponent(shareModeCombox, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(label_inactiveTimeoutSetting, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(fd_encryptionSetting, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                                .addContainerGap(423, Short.MAX_VALUE))
        );
        // Vertical order here must match the rows built in the horizontal group; BASELINE groups
        // align each label with its radio buttons, text field or combo box in the same row.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(label_inactiveTimeoutSetting)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(stateEnableNoActionTimeOut)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(fd_timeOfInactiveTimeout)
                                        .addComponent(timeOfNoActionTimeOut, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(fd_encryptionSetting)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel6)
                                        .addComponent(hid_opt_1)
                                        .addComponent(hid_opt_2)
                                        .addComponent(hid_opt_3)
                                        .addComponent(hid_opt_4))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(fd_video)
                                        .addComponent(video_opt_1)
                                        .addComponent(video_opt_2)
                                        .addComponent(video_opt_3)
                                        .addComponent(video_opt_4))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(fd_sessionShareMode)
                                        .addComponent(shareModeCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(39, 39, 39)
                                .addComponent(saveButton)
                                .addContainerGap(196, Short.MAX_VALUE))
        );
    }

    /**
     * Keeps the minutes field editable only while the timeout checkbox is checked; it does not
     * clear or check the text when the box is turned off.
     */
    private void stateEnableNoActionTimeOutActionPerformed(java.awt.event.ActionEvent evt) {
        timeOfNoActionTimeOut.setEditable(stateEnableNoActionTimeOut.isSelected());
    }

    /**
     * Collects every setting into a fresh string map on the Swing event thread, validates the
     * timeout, then sends the map in a background request; nothing is sent if validation fails.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Declared final so the anonymous callback below can capture it; the map is complete
        // before the callback is created and is not changed afterwards.
        final Map<String,String> p=new HashMap<String,String>();
        p.put("EnableVideoNoiseCompensation", String.valueOf(enableVideoNoiseCompensation.isSelected()));
        p.put("StateEnableNoActionTimeOut", String.valueOf(stateEnableNoActionTimeOut.isSelected()));
        // Stored under the key "LockToBrowser", while initPage reads the flag from
        // "IsLockToBrowser"; each key is used as written.
        p.put("LockToBrowser", String.valueOf(IsLockToBrowser.isSelected()));
        // the timeout must be an integer before anything is sent
        try {
            // The parsed number is thrown away and only its validity is used: "15" or " 15 " pass,
            // while "", "15.5", "abc" or values beyond the int range throw and stop the save. The
            // check runs even when the timeout checkbox is off, and negative numbers such as "-5"
            // pass.
            Integer.valueOf(timeOfNoActionTimeOut.getText().trim());
        } catch (Exception ex) {
            modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_mustInputCorrectInactiveTimeout"));
            return;
        }
        // The trimmed text, not the parsed Integer, is sent, so " 15 " goes out as "15".
        p.put("TimeOfNoActionTimeOut", timeOfNoActionTimeOut.getText().trim());
        // The button selected in buttonGroup_Hid and the hidOpt map are passed to BUtil.getMapKey,
        // and its result is cast to String as the id; initPage uses the same map to go from id to
        // button, so the two stay aligned only while both use hidOpt.
        p.put("Hid_OptId", (String) BUtil.getMapKey(UiUtil.getSelectedButton(buttonGroup_Hid), hidOpt));
        p.put("Video_OptId", (String) BUtil.getMapKey(UiUtil.getSelectedButton(buttonGroup_video), videoOpt));
        // getSelectedIndex gives 0 for share and 1 for monopoly; it would be -1 if nothing were
        // selected, but the combo starts with an entry selected.
        p.put("ShareMode_Index", String.valueOf(shareModeCombox.getSelectedIndex()));

        // Same process-dialog pattern as the load in initPage, with the localized "saving session
        // settings" text.
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_saveSessionSettingInfo"), new ProcessDialog.ProcessCallback() {
            @Override
            protected void doCallback(ProcessDialog processDialog) {
                // Sends the session together with the settings map collected above; the outcome is
                // reported only by timed message dialogs, and the widgets are left as the user set
                // them.
                KvmApiRemoteSessionInfoSet.ApiReturn rt = Context.abLayer().layerCallDirectly(new KvmApiRemoteSessionInfoSet.ApiParam(kvmSession,p));
                if(rt.isSuccess()){
                    modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_saveSessionSettingInfoSuccess"));
                }
                else{
                    // When a response object is present, its failReason string is used as the i18n
                    // key for the message shown; without a response the generic unknown-error text
                    // is shown instead.
                    if(null!=rt.getRsp()){
                        modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr(rt.getRsp().failReason));
                    }
                    else{
                        modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_unknownError"));
                    }
                }
            }
        });
    }


    // Variables declaration
    private javax.swing.JCheckBox IsLockToBrowser;
    /**
     * Holds the four HID radio buttons so that selecting one clears the others;
     * UiUtil.getSelectedButton reads the current choice from it when saving.
     */
    private javax.swing.ButtonGroup buttonGroup_Hid;
    private javax.swing.ButtonGroup buttonGroup_video;
    private javax.swing.JCheckBox enableVideoNoiseCompensation;
    private javax.swing.JLabel fd_encryptionSetting;
    private javax.swing.JLabel fd_sessionMode;
    private javax.swing.JLabel fd_sessionShareMode;
    private javax.swing.JLabel fd_timeOfInactiveTimeout;
    private javax.swing.JLabel fd_video;
    private javax.swing.JLabel fd_videoGain;
    private javax.swing.JRadioButton hid_opt_1;
    private javax.swing.JRadioButton hid_opt_2;
    private javax.swing.JRadioButton hid_opt_3;
    private javax.swing.JRadioButton hid_opt_4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel label_inactiveTimeoutSetting;
    private javax.swing.JButton saveButton;
    private javax.swing.JComboBox<String> shareModeCombox;
    private javax.swing.JCheckBox stateEnableNoActionTimeOut;
    private javax.swing.JTextField timeOfNoActionTimeOut;
    private javax.swing.JRadioButton video_opt_1;
    private javax.swing.JRadioButton video_opt_2;
    private javax.swing.JRadioButton video_opt_3;
    private javax.swing.JRadioButton video_opt_4;
    // End of variables declaration
}
