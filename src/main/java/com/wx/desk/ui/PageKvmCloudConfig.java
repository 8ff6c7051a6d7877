/*
 * A settings page shown inside a host dialog, with two checkboxes: hide offline targets and expand
 * the topology automatically. initPage loads the stored configuration into the checkboxes and
 * keeps the hide-offline value it found. The host dialog is handed in through setContentDialog,
 * which must happen before either button is pressed, because both buttons dispose it. Confirm
 * stores a new configuration built from the checkboxes and posts an event carrying the auto-expand
 * choice together with the old and new hide-offline values.
 */
package com.wx.desk.ui;

import com.wx.ablayer.model.DeskPage;
import com.wx.ablayer.model.ISetContentDialog;
import com.wx.desk.DeskCenterManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.AbEventKvmCloudConfig;
import com.wx.desk.kvm.ICloudConfig;
import com.wx.desk.kvm.KvmCloudConfigDb;
import com.wx.util.HttpResponse;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("PageKvm_kvmCloudConfig")
@Scope("prototype")
public class PageKvmCloudConfig extends JPanel implements DeskPage, ISetContentDialog
{
	/**
	 * Stays null until setContentDialog is called.
	 */
	private JDialog home = null;
	
	public PageKvmCloudConfig()
	{
		initComponents();
	}
	
	/**
	 * The hide-offline value as loaded, kept so the event can report old and new values; it stays
	 * false when nothing is stored.
	 */
	private boolean hideOffline = false;
	
	@Override
	public void initPage(HttpResponse rsp, Object evn)
	{
		// With no stored configuration, both checkboxes keep their default unselected state.
		ICloudConfig cfg = DeskCenterManager.loadKvmCloudConfig();
		if (null != cfg)
		{
			checkbox_hideOfflineTarget.setSelected(cfg.isHideOfflineTargets());
			this.hideOffline = cfg.isHideOfflineTargets();
			checkbox_autoExpan.setSelected(cfg.isAutoExpand());
		}
		
		// Localized text replaces the text set in initComponents on every initPage call.
		checkbox_autoExpan.setText(I18nKvm.getStr("fd_autoExpand"));
		checkbox_hideOfflineTarget.setText(I18nKvm.getStr("fd_hideOfflineTargets"));
		this.buttonConfim.setText(I18nKvm.getStr("bt_confirm"));
		this.buttonCancel.setText(I18nKvm.getStr("bt_cancel"));
	}

	@Override
	public Dimension getContenDialogSize()
	{
		// Pads the preferred size for the dialog's frame: 351x150 becomes 357x170.
		Dimension dm = this.getPreferredSize();
		return new Dimension(dm.width + 6, dm.height + 20);
	}
	
	@Override
	public String getTitle()
	{
		return I18nKvm.getStr("bt_kvmCloudConfig");
	}
	
	@Override
	public void setContentDialog(JDialog dlg)
	{
		this.home = dlg;
	}
	
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() 
    {
        checkbox_hideOfflineTarget = new JCheckBox();
        buttonCancel = new JButton();
        buttonConfim = new JButton();
        checkbox_autoExpan = new JCheckBox();

        checkbox_hideOfflineTarget.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
        checkbox_hideOfflineTarget.setText("隐藏离线目标机设备");
        
        buttonCancel.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
        buttonCancel.setText("取消");
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        buttonConfim.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
        buttonConfim.setText("确定");
        buttonConfim.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonConfimActionPerformed(evt);
            }
        });

        checkbox_autoExpan.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
        checkbox_autoExpan.setText("自动展开拓扑");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(55, 55, 55)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(checkbox_autoExpan, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(checkbox_hideOfflineTarget, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addComponent(buttonConfim, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonCancel, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10))
                    ) 
                .addGap(66, 66, 66))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addComponent(checkbox_autoExpan)
                .addGap(18, 18, 18)
                .addComponent(checkbox_hideOfflineTarget)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonConfim)
                    .addComponent(buttonCancel))
                .addContainerGap(43, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    private JButton buttonCancel;
    private JButton buttonConfim;
    private JCheckBox checkbox_autoExpan;
    private JCheckBox checkbox_hideOfflineTarget;
    private void buttonCancelActionPerformed(ActionEvent evt) 
    {
    	// Closes without storing anything or posting an event.
    	this.home.dispose();
    }

    private void buttonConfimActionPerformed(ActionEvent evt) 
    {
    	// The dialog is disposed first; the checkboxes can still be read afterwards because their
    	// state stays in the component objects.
    	this.home.dispose();
    	
    	// A new configuration object is built from the checkbox state rather than changing the one
    	// loaded in initPage.
    	ICloudConfig cfg = new KvmCloudConfigDb();
    	cfg.setHideOfflineTargets(checkbox_hideOfflineTarget.isSelected());
    	cfg.setAutoExpand(checkbox_autoExpan.isSelected());
    	DeskCenterManager.storeKvmCloudConfig(cfg);
    	
    	// Arguments are, in order: the auto-expand choice, the hide-offline value loaded in
    	// initPage, and the current hide-offline choice.
    	AbEventKvmCloudConfig evtCfg = new AbEventKvmCloudConfig(
    			checkbox_autoExpan.isSelected(), hideOffline,  
    			checkbox_hideOfflineTarget.isSelected());
    	Context.abLayer().addAbEvent(evtCfg);
    }

}
