/*
 * Login form for one KVM device, shown inside a dialog and reused as a fresh Spring bean per
 * dialog. The host must call setContentDialog and initPage before the title is read or the form is
 * used, because `home` and `kvmList` stay null until then. initPage loads the stored users for the
 * current KVM's IP into `mapUsers` and fills the editable user-name combo, prefilling the
 * password. The login button checks the name, optionally stores the credentials, then runs the
 * login on a background service. On success it closes the dialog and, on the Swing thread, puts a
 * session-bound detail page into the main frame.
 */
package com.wx.desk.ui;

import com.wx.ablayer.AbWorker;
import com.wx.ablayer.kvmapi.KvmSessionManager;
import com.wx.ablayer.model.DeskPage;
import com.wx.ablayer.model.ISetContentDialog;
import com.wx.ablayer.model.ModalManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmApiLogin;
import com.wx.desk.kvm.KvmUser;
import com.wx.desk.kvm.KvmUserService;
import com.wx.util.BUtil;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring build a new panel per lookup, so `mapUsers` and `home` belong to a
 * single login dialog.
 */
@Component
@Scope("prototype")
public class PageKvmLogin extends JPanel implements DeskPage, ISetContentDialog {
    private Logger log = Log.getLogger(getClass());
    private PageKvmList kvmList = null;
    /**
     * Stored credentials for the current KVM, keyed by user name. It is filled by initPage and
     * read on combo selection and when saving decides between updating and creating. If two stored
     * users share a name, the later one wins.
     */
    private Map<String, KvmUser> mapUsers = new HashMap<String, KvmUser>();
    @Resource
    private KvmMainFrame kvmMainFrame = null;
    @Resource
    private ModalManager modalManager = null;
    @Resource
    private KvmSessionManager kvmSessionManager = null;
    /**
     * Host dialog set by setContentDialog; used to close the form and as the parent of message
     * dialogs.
     */
    private JDialog home = null;

    /**
     * initComponents must run first, because i18n sets text on the components it creates and
     * replaces their hard-coded defaults.
     */
    public PageKvmLogin() {
        initComponents();
        i18n();
    }

    @Override
    public Dimension getContenDialogSize() {
        // Pads the preferred size: a 400x200 panel yields a 406x220 dialog.
        return new Dimension(getPreferredSize().width + 6, getPreferredSize().height + 20);
    }

    @Override
    public String getTitle() {
        // Reads `kvmList`, so this throws NullPointerException if called before initPage.
        Kvm cur = kvmList.curKvm();
        return I18nKvm.getStr("title_loginKvmPage", cur.getKvmName(), cur.getKvmIp());
    }

    @Override
    public void setContentDialog(JDialog dlg) {
        this.home = dlg;
    }

    public void closeLoginPage() {
        // The background login task calls this method, so disposal goes through
        // CUtil.runOrLaterInSwing instead of being done directly.
        CUtil.runOrLaterInSwing(new Runnable() {
            @Override
            public void run() {
                home.dispose();
            }
        });
    }

    private void i18n() {
        label_username.setText(I18nKvm.getStr("fd_username"));
        label_pwd.setText(I18nKvm.getStr("fd_password"));
        savePwd.setText(I18nKvm.getStr("save"));
        buttonLogin.setText(I18nKvm.getStr("bt_login"));
        buttonCancel.setText(I18nKvm.getStr("bt_cancel"));
    }

    @Override
    public void initPage(HttpResponse rsp, Object evn) {
        // `evn` must be the PageKvmList that opened this form; any other type throws
        // ClassCastException. Its current KVM decides whose stored users are loaded.
        this.kvmList = (PageKvmList) evn;
        Kvm curKvm = kvmList.curKvm();
        List<KvmUser> listUsers = KvmUserService.findByKvmIp(curKvm.getKvmIp());
        // A null result leaves `mapUsers` empty, so the combo ends up with no entries.
        if (null != listUsers) {
            for (KvmUser u : listUsers) {
                mapUsers.put(u.getUserName(), u);
            }
        }
        if (null != listUsers)
            log.debug(listUsers.toString());
        setUserNamsModelFromDb();
    }

    private void setUserNamsModelFromDb() {
        // Names come out in HashMap iteration order, so the combo is neither sorted nor in stored
        // order.
        String[] userNames = new String[mapUsers.size()];
        int i = 0;
        for (String userName : mapUsers.keySet()) {
            userNames[i++] = userName;
        }
        // Replaces the placeholder model. DefaultComboBoxModel selects the first name if there is
        // one, and that name's password is prefilled. With no names the selection is null, the
        // lookup misses, and the password field is left unchanged.
        userNameCombox.setModel(new DefaultComboBoxModel(userNames));
        KvmUser su = mapUsers.get(userNameCombox.getSelectedItem());
        if (null != su) {
            this.userPwd.setText(su.getUserPwd());
        }
    }

    private void initComponents() {

        label_username = new JLabel();
        label_pwd = new JLabel();
        userPwd = new JPasswordField();
        savePwd = new JCheckBox();
        jPanel1 = new JPanel();
        buttonLogin = new JButton();
        buttonCancel = new JButton();
        userNameCombox = new JComboBox();


        // Style 1 is Font.BOLD and style 0 is Font.PLAIN.
        label_username.setFont(new Font("微软雅黑", 1, 13));
        label_username.setText("用户名：");
        label_pwd.setFont(new Font("微软雅黑", 1, 13));
        label_pwd.setText("密码：");
        this.userPwd.setFont(new Font("微软雅黑", 0, 12));
        // Enter in the password field triggers login; see userPwdKeyReleased.
        this.userPwd.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                userPwdKeyReleased(evt);
            }
        });


        savePwd.setFont(new Font("微软雅黑", 0, 12));
        savePwd.setText("保存");

        buttonLogin.setText("登录");
        buttonLogin.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonLoginActionPerformed(evt);
            }
        });
        buttonCancel.setText("取消");
        buttonCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);

        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(72, 72, 72).addComponent(buttonLogin, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addGap(34, 34, 34).addComponent(buttonCancel, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE).addContainerGap(53, Short.MAX_VALUE)));

        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(buttonLogin).addComponent(buttonCancel)).addGap(33, 33, 33)));

        // Editable, so a name not in `mapUsers` can be typed. Saving such a name creates a new
        // stored record.
        userNameCombox.setEditable(true);
        userNameCombox.setFont(new Font("微软雅黑", 0, 12));
        userNameCombox.setModel(new DefaultComboBoxModel(new String[]{"Item 1"}));
        userNameCombox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                userNameComboxItemStateChanged(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels form the first column and the combo and password field the second, with the
        // checkbox to the right of the password. The button panel sits below.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(21, 21, 21).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(label_pwd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(label_username, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.userPwd, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE).addComponent(this.userNameCombox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.savePwd)).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(59, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(36, 36, 36).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label_username).addComponent(this.userNameCombox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(30, 30, 30).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label_pwd).addComponent(this.userPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.savePwd)).addGap(18, 18, 18).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(51, Short.MAX_VALUE)));

    }

    private void buttonLoginActionPerformed(ActionEvent evt) {
        final Kvm curKvm = kvmList.curKvm();
        log.debug("登录：" + curKvm.toString());

        // With an editable combo the selected item is the typed text, so a String cast holds.
        final String kvmUserName = (String) this.userNameCombox.getSelectedItem();
        final String kvmUserPwd = new String(this.userPwd.getPassword());
        // A null or whitespace-only name stops here with a timed message. An empty password is
        // accepted.
        if (null == kvmUserName || kvmUserName.trim().length() == 0) {
            modalManager.showMessageDialogTimed(home, true, I18nKvm.getStr("msg_inputValidUsername"));
            return;
        }
        final KvmUser user = new KvmUser();
        user.setUserName(kvmUserName.trim());
        user.setUserPwd(kvmUserPwd);
        // Credentials are stored only when the checkbox is ticked. The name is trimmed first, so "
        // admin " matches a stored "admin". A known name updates its existing record (keeping its
        // id). A new name gets a fresh id from BUtil.getID. Both are stored under the current
        // KVM's IP.
        if (this.savePwd.isSelected()) {
            if (this.mapUsers.containsKey(user.getUserName())) {
                KvmUser duser = this.mapUsers.get(user.getUserName());
                duser.setUserPwd(user.getUserPwd());
                duser.setKvmIp(curKvm.getKvmIp());
                KvmUserService.updateKvmUser(curKvm.getKvmIp(), duser);
            } else {
                user.setKvmUserId(BUtil.getID());
                user.setKvmIp(curKvm.getKvmIp());
                KvmUserService.updateKvmUser(curKvm.getKvmIp(), user);
            }
        }
        // The button stays disabled until the finally block below re-enables it. Meanwhile doClick
        // from the Enter key fires nothing, so a login cannot be submitted twice.
        buttonLogin.setText(I18nKvm.getStr("bt_logining"));
        buttonLogin.setEnabled(false);

        // The login runs on AbWorker.nowService, off the Swing thread. add1 and reduce1 pair up in
        // try/finally, so the worker counter is restored even if loginKvm throws.
        AbWorker.nowService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Context.workerCounter.add1();
                    final KvmApiLogin.ApiReturn rt = kvmSessionManager.loginKvm(curKvm, user.getUserName(), user.getUserPwd());
                    // The dialog closes first. Then, on the Swing thread, the frame title greets
                    // the session user and a new PageKvmDetail gets the session before being
                    // shown. Its initPage runs after applyMainContent, with the KVM as its
                    // argument.
                    if (rt.isSuccess) {
                        closeLoginPage();
                        CUtil.runOrLaterInSwing(new Runnable() {
                            @Override
                            public void run() {
                                kvmMainFrame.setTitle(I18nKvm.getStr("welcome_xx", rt.kvmSession.login_user_name));
                                PageKvmDetail page = Context.ioc().getBean(PageKvmDetail.class);
                                page.setKvmSession(rt.getKvmSession());
                                kvmMainFrame.applyMainContent(page);
                                page.initPage(null, curKvm);
                                kvmMainFrame.getMainLeftMsgLabel().setText(I18nKvm.getStr("enteredKvm_Name_xx__ip_xx", curKvm.getKvmName(), curKvm.getKvmIp()));
                            }
                        });
                    } else {
                        // On failure the dialog stays open with the entered values, so the user
                        // can retry.
                        modalManager.showMessageDialogTimed(home, true, I18nKvm.getStr("msg_loginFailed"));
                    }
                } finally {
                    Context.workerCounter.reduce1();
                    // This restore runs after both success and failure; after success the dialog
                    // is already disposed.
                    CUtil.runOrLaterInSwing(new Runnable() {

                        @Override
                        public void run() {
                            buttonLogin.setText(I18nKvm.getStr("bt_login"));
                            buttonLogin.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    private void userNameComboxItemStateChanged(ItemEvent evt) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one;
        // reacting only to SELECTED sets the password once. A typed or unknown name clears the
        // field, so another user's stored password is not kept.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            KvmUser su = mapUsers.get(userNameCombox.getSelectedItem());
            if (null != su) {
                this.userPwd.setText(su.getUserPwd());
            } else {
                this.userPwd.setText("");
            }
        }
    }

    private void buttonCancelActionPerformed(ActionEvent evt) {
        // Action listeners run on the Swing thread, so the dialog is disposed directly here.
        home.dispose();
    }

    private void userPwdKeyReleased(KeyEvent evt) {
        // doClick goes through the same listener as a mouse click, so validation and the disabled
        // state both apply.
        if (KeyEvent.VK_ENTER == evt.getKeyCode()) {
            this.buttonLogin.doClick();
        }
    }

    /**
     * Components created and laid out by initComponents and relabelled by i18n.
     */
    private JButton buttonCancel;
    private JButton buttonLogin;
    private JPanel jPanel1;
    private JLabel label_pwd;
    private JLabel label_username;
    private JCheckBox savePwd;
    private JComboBox userNameCombox;
    private JPasswordField userPwd;
}
