/*
 * Shows a KVM device's network settings in a Swing form and writes edited values back to the
 * device. When the page opens, initPage makes a network-get call inside a progress dialog and, on
 * success, fills the text fields and the three combo boxes from the returned string map. The save
 * button stays disabled until that fill completes. Pressing save checks the address fields, packs
 * the values into a new map under different keys and sends it through a network-set call in
 * another progress dialog. The session stored by setKvmSession is passed to both API calls.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiNetworkGet;
import com.wx.desk.kvm.KvmApiNetworkSet;
import com.wx.util.BUtil;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("PageKvm_network")
@Scope("prototype")
public class PageKvmNetwork extends JPanel implements DeskDPage{

    private Logger log = Log.getLogger(this.getClass());

    /**
     * Session of the device this page talks to; it stays null until setKvmSession is called and is
     * read inside the callbacks of initPage and the save handler.
     */
    private KvmSession kvmSession = null;

    /**
     * Only stores the session; it is used later, when initPage or a save starts an API call.
     */
    @Override
    public void setKvmSession(KvmSession kvmSession) {this.kvmSession = kvmSession;}

    /**
     * Injected by Spring after construction, so it cannot be used in the constructor; initPage and
     * the save handler use it for progress and timed message dialogs.
     */
    @Resource private ModalManager modalManager = null;

    /**
     * Owner window passed to every dialog this page opens.
     */
    @Resource private KvmMainFrame mainFrame = null;

    /**
     * Components must be built first, because the combo models and i18n() below write into fields
     * that initComponents creates; the design-time texts set there are then replaced by localized
     * strings.
     */
    public PageKvmNetwork() {
        initComponents();
        // The order of these six entries is the wire format: the selected index is what initPage
        // reads from net_lan_rate_default and what a save sends as lan_rate, so index 0 is
        // automatic detection and index 5 is 1000 Mbps full duplex.
        lanSpeedCombox.setModel(new DefaultComboBoxModel<>(new String[] {
            I18nKvm.getStr("automaticDetection_default"), I18nKvm.getStr("10MbpsOrHalf_duplex"),
            I18nKvm.getStr("10MbpsOrFull_duplex"), I18nKvm.getStr("100MbpsOrHalf_duplex"),
            I18nKvm.getStr("100MbpsOrFullDuplex"), I18nKvm.getStr("1000MbpsOrFull_Duplex") }));

        // Index 0 is disable and 1 is enable; that index is read from net_dhcp_default and sent
        // back as net_dhcp.
        dhcpCombox.setModel(new DefaultComboBoxModel<>(new String[] {
            I18nKvm.getStr("disable"), I18nKvm.getStr("enable") }));

        // Same two-entry index scheme as DHCP, exchanged as net_icmp_ping_default on read and
        // icmp_ping on save.
        icmpCombox.setModel(new DefaultComboBoxModel<>(new String[] {
            I18nKvm.getStr("disable"), I18nKvm.getStr("enable") }));
        i18n();
    }

    /**
     * Replaces the design-time label and button texts with localized strings; jLabel9 is not in
     * this list and keeps the text set in initComponents.
     */
    private void i18n(){
        networkParams.setText(I18nKvm.getStr("networkParams"));
        fd_pattern.setText(I18nKvm.getStr("fd_pattern"));
        fd_address.setText(I18nKvm.getStr("fd_address"));
        fd_subnet.setText(I18nKvm.getStr("fd_subnet"));
        fd_gateway.setText(I18nKvm.getStr("fd_gateway"));
        fd_macAddress.setText(I18nKvm.getStr("fd_macAddress"));
        fd_landSpeed.setText(I18nKvm.getStr("fd_landSpeed"));
        td_icmp_ping_reply.setText(I18nKvm.getStr("td_icmp_ping_reply"));
        dnsServer.setText(I18nKvm.getStr("dnsServer"));
        fd_firstDns.setText(I18nKvm.getStr("fd_firstDns"));
        fd_secondDns.setText(I18nKvm.getStr("fd_secondDns"));
        saveButton.setText(I18nKvm.getStr("bt_save"));
    }

    /**
     * Loads the current settings when the page is shown; rsp and evn are not read. The save button
     * is disabled first so no save can start while the request runs, and it is re-enabled only
     * after a successful fill.
     */
    @Override public void initPage(HttpResponse rsp, Object evn) {
        saveButton.setEnabled(false);
        modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_reqNetworkParams"),
                new ProcessDialog.ProcessCallback() {
                    @Override protected void doCallback(ProcessDialog processDialog) {
                        // The get call is made directly inside the progress dialog callback, and
                        // its success flag alone picks between filling the form and showing an
                        // error.
                        KvmApiNetworkGet.ApiReturn get = Context.abLayer().layerCallDirectly(
                            new KvmApiNetworkGet.ApiParam(kvmSession));

                        if (get.isSuccess()) {
                            final Map<String, String> params = get.getNetworkInfo();
                            // The map is final so the Runnable can capture it; all component
                            // updates go through CUtil.runOrLaterInSwing instead of being made in
                            // the callback itself.
                            CUtil.runOrLaterInSwing(new Runnable() {
                                @Override public void run() {
                                    // Keys read here differ from the keys a save sends, for
                                    // example ipMode versus net_modal, subNetMask versus
                                    // sub_net_mask and mac, which a save does not send at all, so
                                    // both sides must change together when a field is renamed.
                                    ipModel.setText(params.get("ipMode"));
                                    ipAddress.setText(params.get("ipAddress"));
                                    subMask.setText(params.get("subNetMask"));
                                    netGate.setText(params.get("netGate"));
                                    macAddress.setText(params.get("mac"));
                                    firstDns.setText(params.get("id_net_first_dns"));
                                    secondDns.setText(params.get("id_net_second_dns"));

                                    // Selections arrive as decimal strings used directly as combo
                                    // indexes: "2" selects the third LAN entry, 10 Mbps full
                                    // duplex. A non-numeric value makes Integer.valueOf throw and
                                    // an index outside the model makes setSelectedIndex throw, and
                                    // either way the save button below is never enabled.
                                    lanSpeedCombox.setSelectedIndex(
                                        Integer.valueOf(params.get("net_lan_rate_default")));
                                    dhcpCombox.setSelectedIndex(
                                        Integer.valueOf(params.get("net_dhcp_default")));
                                    icmpCombox.setSelectedIndex(
                                        Integer.valueOf(params.get("net_icmp_ping_default")));
                                    // Enabled last, so the button only becomes clickable once
                                    // every field above has been set without an exception.
                                    saveButton.setEnabled(true);
                                }
                            });
                        } else {
                            // On failure the fields keep whatever they held and the save button
                            // stays disabled.
                            modalManager.showMessageDialogTimed(mainFrame, true,
                                    I18nKvm.getStr("msg_reqNetworkParamFaield"));
                        }
                    }
                });
    }

    /**
     * Creates every component, gives it design-time text and a fixed font face, wires the save
     * button and arranges everything in a GroupLayout. Texts set here are overwritten by i18n(),
     * except jLabel9's.
     */
    private void initComponents() {

        networkParams = new JLabel();
        dnsServer = new JLabel();
        fd_pattern = new JLabel();
        fd_address = new JLabel();
        fd_subnet = new JLabel();
        fd_gateway = new JLabel();
        fd_macAddress = new JLabel();
        fd_landSpeed = new JLabel();
        jLabel9 = new JLabel();
        td_icmp_ping_reply = new JLabel();
        fd_firstDns = new JLabel();
        fd_secondDns = new JLabel();
        saveButton = new JButton();
        ipModel = new JTextField();
        ipAddress = new JTextField();
        subMask = new JTextField();
        netGate = new JTextField();
        macAddress = new JTextField();
        lanSpeedCombox = new JComboBox<>();
        dhcpCombox = new JComboBox<>();
        icmpCombox = new JComboBox<>();
        firstDns = new JTextField();
        secondDns = new JTextField();

        // Style 1 is Font.BOLD at size 14 for the two section headings; the labels and fields
        // below use style 0, Font.PLAIN, at size 12.
        networkParams.setFont(new Font("微软雅黑", 1, 14));
        // NOI18N
        networkParams.setText("网络参数");

        dnsServer.setFont(new Font("微软雅黑", 1, 14));
        // NOI18N
        dnsServer.setText("DNS服务器");

        fd_pattern.setFont(new Font("微软雅黑", 0, 12));
        fd_pattern.setHorizontalAlignment(SwingConstants.LEFT);
        // NOI18N
        fd_pattern.setText("模式：");

        fd_address.setFont(new Font("微软雅黑", 0, 12));
        fd_address.setHorizontalAlignment(SwingConstants.LEFT);
        // NOI18N
        fd_address.setText("地址：");

        fd_subnet.setFont(new Font("微软雅黑", 0, 12));
        fd_subnet.setHorizontalAlignment(SwingConstants.LEFT);
        // NOI18N
        fd_subnet.setText("子网：");

        fd_gateway.setFont(new Font("微软雅黑", 0, 12));
        fd_gateway.setHorizontalAlignment(SwingConstants.LEFT);
        // NOI18N
        fd_gateway.setText("网关：");

        fd_macAddress.setFont(new Font("微软雅黑", 0, 12));
        fd_macAddress.setHorizontalAlignment(SwingConstants.LEFT);
        // NOI18N
        fd_macAddress.setText("MAC地址：");

        fd_landSpeed.setFont(new Font("微软雅黑", 0, 12));
        fd_landSpeed.setHorizontalAlignment(SwingConstants.LEFT);
        // NOI18N
        fd_landSpeed.setText("LAN速度：");

        jLabel9.setFont(new Font("微软雅黑", 0, 12));
        jLabel9.setHorizontalAlignment(SwingConstants.LEFT);
        // NOI18N
        jLabel9.setText("DHCP：");

        td_icmp_ping_reply.setFont(new Font("微软雅黑", 0, 12));
        td_icmp_ping_reply.setHorizontalAlignment(SwingConstants.LEFT);
        // NOI18N
        td_icmp_ping_reply.setText("ICMP/PING答复：");

        fd_firstDns.setFont(new Font("微软雅黑", 0, 12));
        fd_firstDns.setHorizontalAlignment(SwingConstants.LEFT);
        // NOI18N
        fd_firstDns.setText("首先DNS服务器：");

        fd_secondDns.setFont(new Font("微软雅黑", 0, 12));
        fd_secondDns.setHorizontalAlignment(SwingConstants.LEFT);
        // NOI18N
        fd_secondDns.setText("备用DNS服务器：");

        saveButton.setFont(new Font("微软雅黑", 0, 12));
        // NOI18N
        saveButton.setText("保存");
        // The listener only forwards to saveButtonActionPerformed.
        saveButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        // Mode and MAC are read-only, yet the mode text is still read and sent as net_modal on
        // save, so it passes back whatever the device reported.
        ipModel.setEditable(false);
        ipModel.setFont(new Font("微软雅黑", 0, 12));

        ipAddress.setFont(new Font("微软雅黑", 0, 12));

        subMask.setFont(new Font("微软雅黑", 0, 12));

        netGate.setFont(new Font("微软雅黑", 0, 12));

        macAddress.setEditable(false);
        macAddress.setFont(new Font("微软雅黑", 0, 12));

        lanSpeedCombox.setFont(new Font("微软雅黑", 0, 12));

        dhcpCombox.setFont(new Font("微软雅黑", 0, 12));

        icmpCombox.setFont(new Font("微软雅黑", 0, 12));

        firstDns.setFont(new Font("微软雅黑", 0, 12));

        secondDns.setFont(new Font("微软雅黑", 0, 12));

        // The layout is bound to this panel, so every component placed in a group becomes a child
        // of the page.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally: a 20 px left margin, a label column and a field column 18 px apart,
        // headings spanning the full width and a 305 px right margin. The label groups are
        // non-resizable, so the labels in a column stretch to one common width. DNS fields are
        // fixed at 264 px and the DHCP and ICMP combos at 92 px.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(networkParams, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)
                    .addComponent(dnsServer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.TRAILING,
                                            false)
                                    .addComponent(fd_secondDns,
                                        Alignment.LEADING,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                    .addComponent(fd_firstDns,
                                        Alignment.LEADING,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                    .addComponent(td_icmp_ping_reply,
                                        Alignment.LEADING,
                                        GroupLayout.DEFAULT_SIZE, 120,
                                        Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(firstDns,
                                        GroupLayout.PREFERRED_SIZE, 264,
                                        GroupLayout.PREFERRED_SIZE)
                                    .addComponent(secondDns,
                                        GroupLayout.PREFERRED_SIZE, 264,
                                        GroupLayout.PREFERRED_SIZE)
                                    .addComponent(icmpCombox,
                                        GroupLayout.PREFERRED_SIZE, 92,
                                        GroupLayout.PREFERRED_SIZE)))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.TRAILING,
                                            false)
                                    .addComponent(fd_pattern, Alignment.LEADING,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                    .addComponent(fd_address, Alignment.LEADING,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                    .addComponent(fd_subnet, Alignment.LEADING,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                    .addComponent(fd_gateway, Alignment.LEADING,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                    .addComponent(fd_macAddress, Alignment.LEADING,
                                        GroupLayout.DEFAULT_SIZE, 120,
                                        Short.MAX_VALUE)
                                    .addComponent(fd_landSpeed, Alignment.LEADING,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                    .addComponent(jLabel9, Alignment.LEADING,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(ipModel)
                                    .addComponent(ipAddress)
                                    .addComponent(subMask)
                                    .addComponent(netGate)
                                    .addComponent(macAddress, GroupLayout.DEFAULT_SIZE,
                                        264, Short.MAX_VALUE)
                                    .addComponent(lanSpeedCombox, 0,
                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(dhcpCombox,
                                        GroupLayout.PREFERRED_SIZE, 92,
                                        GroupLayout.PREFERRED_SIZE)))
                            .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 72,
                                GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(305, 305, 305))
        );
        // Vertically: one baseline-aligned row per label and field pair, in the order shown,
        // separated by UNRELATED gaps. Both headings are fixed at 28 px tall, the save button sits
        // 18 px below the last DNS row, and at least 41 px of space follows it and can grow.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addComponent(networkParams, GroupLayout.PREFERRED_SIZE, 28,
                    GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_pattern)
                    .addComponent(ipModel, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_address)
                    .addComponent(ipAddress, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_subnet)
                    .addComponent(subMask, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_gateway)
                    .addComponent(netGate, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_macAddress)
                    .addComponent(macAddress, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_landSpeed)
                    .addComponent(lanSpeedCombox, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(dhcpCombox, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(td_icmp_ping_reply)
                    .addComponent(icmpCombox, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(dnsServer, GroupLayout.PREFERRED_SIZE, 28,
                    GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_firstDns)
                    .addComponent(firstDns, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(fd_secondDns)
                    .addComponent(secondDns, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(saveButton)
                .addContainerGap(41, Short.MAX_VALUE))
        );
    }

    /**
     * Collects all form values, checks the address, subnet mask, gateway and both DNS fields, and
     * sends a set request only when every check passes.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        // 获取参数
        String modal = ipModel.getText().trim();
        String addr = ipAddress.getText().trim();
        String subnetMask = subMask.getText().trim();
        String gateway = netGate.getText().trim();
        // Combo selections are sent as their index in string form, mirroring how initPage reads
        // them: the 1000 Mbps entry becomes "5" and DHCP enabled becomes "1".
        String lan_rate = String.valueOf(lanSpeedCombox.getSelectedIndex());
        String net_dhcp = String.valueOf(dhcpCombox.getSelectedIndex());
        String icmp_ping = String.valueOf(icmpCombox.getSelectedIndex());
        String first_dns = firstDns.getText().trim();
        String second_dns = secondDns.getText().trim();

        // 简单合法性验证
        String content = null;
        // Each failing check overwrites content, so when several fields are invalid only the
        // message of the last failing check in this order is shown; a bad address together with a
        // bad gateway reports the gateway.
        if (!BUtil.isValidIp(addr)) {
            content = I18nKvm.getStr("msg_addressInvalid");
        }

        if (!BUtil.isValidIp(subnetMask)) {
            content = I18nKvm.getStr("msg_subnetInvalid");
        }

        if (!BUtil.isValidIp(gateway)) {
            content = I18nKvm.getStr("msg_gatewayInvalid");
        }

        if (!BUtil.isValidIp(first_dns) && !"0.0.0.0".equals(first_dns)) {
            content = I18nKvm.getStr("msg_firstDnsServerInvalid");
        }

        if (!BUtil.isValidIp(second_dns) && !"0.0.0.0".equals(second_dns)) {
            content = I18nKvm.getStr("msg_secondDnsServerInvalid");
        }

        // 非法则提示用户
        if (null != content) {
            // Returns right after the message, so no progress dialog or set request is started.
            modalManager.showMessageDialogTimed(mainFrame,true, content);
            return;
        }

        // 合法则封装并进行设置
        final Map<String, String> params = new HashMap<>();
        // The MAC address is not put into this map, while the read-only mode text is included as
        // net_modal.
        params.put("net_modal", modal);
        params.put("net_addr", addr);
        params.put("sub_net_mask", subnetMask);
        params.put("net_gate", gateway);
        params.put("lan_rate", lan_rate);
        params.put("icmp_ping", icmp_ping);
        params.put("first_dns", first_dns);
        params.put("second_dns", second_dns);
        params.put("net_dhcp", net_dhcp);

        modalManager.showProcessDialog(mainFrame,true,I18nKvm.getStr("process_saveNetworkParams"),
                new ProcessDialog.ProcessCallback() {
                    // The set call runs inside the progress dialog callback; the result is
                    // reported only by a timed message, and the form keeps the user's values
                    // either way.
                    @Override protected void doCallback(ProcessDialog processDialog) {
                        KvmApiNetworkSet.ApiReturn set = Context.abLayer().layerCallDirectly(
                            new KvmApiNetworkSet.ApiParam(kvmSession, params));

                        if (set.isSuccess()) {
                            modalManager.showMessageDialogTimed(mainFrame,true, I18nKvm.getStr("msg_saveNetworkParamSuccess"));
                        } else {
                            modalManager.showMessageDialogTimed(mainFrame,true, I18nKvm.getStr("msg_saveNetworkParamFailed"));
                        }
                    }
                });
    }

    private JLabel dnsServer;
    /**
     * The three combos hold localized display strings; only their selected index is exchanged with
     * the device.
     */
    private JComboBox dhcpCombox;
    private JTextField firstDns;
    private JLabel fd_firstDns;
    private JTextField secondDns;
    private JLabel fd_secondDns;
    private JButton saveButton;
    private JTextField ipModel;
    private JLabel fd_pattern;
    private JTextField ipAddress;
    private JLabel fd_address;
    private JTextField subMask;
    private JLabel fd_subnet;
    private JTextField netGate;
    private JLabel fd_gateway;
    private JTextField macAddress;
    private JLabel fd_macAddress;
    private JLabel fd_landSpeed;
    private JLabel jLabel9;
    private JLabel td_icmp_ping_reply;
    private JComboBox icmpCombox;
    private JComboBox lanSpeedCombox;
    private JLabel networkParams;
}
