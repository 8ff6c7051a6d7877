/*
 * Builds a panel that lists software component versions, requested through a KvmSession, as five
 * captions beside five value labels under a heading. Spring creates a new panel for each lookup
 * (prototype scope) and injects the modal manager and main frame after the constructor has built
 * and localized the labels. setKvmSession must come before initPage, which passes the session into
 * a version request run inside a progress dialog. On success the returned map fills the value
 * labels; on failure a timed message appears and the labels keep their text.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiSoftVersionInfoGet;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.awt.Font;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 软件版本信息页
 */
@Component("PageKvm_softVersion")
@Scope("prototype")
public class PageKvmSoftVersion extends JPanel implements DeskDPage{
	
	private Logger log = Log.getLogger(getClass()); // 日志
	
	/**
	 * Stays null until setKvmSession is called; initPage uses it as given, without a check.
	 */
	private KvmSession kvmSession = null;
	
	@Override
	public void setKvmSession(KvmSession kvmSession) {
		this.kvmSession = kvmSession;
	}
	
	/**
	 * Spring fills these fields after construction, so they are null inside the constructor and
	 * are first used in initPage.
	 */
	@Resource
	private ModalManager modalManager = null;
	
	/**
	 * Owner frame for the progress and failure dialogs.
	 */
	@Resource
	private KvmMainFrame mainFrame = null;
	
    /**
     * Only the captions are localized here; the value labels stay empty until initPage fills them,
     * and the injected fields cannot be used yet.
     */
    public PageKvmSoftVersion() {
        initComponents();
        
		softVersion.setText(I18nKvm.getStr("softVersion"));
		fd_bootLoader.setText(I18nKvm.getStr("fd_bootLoader"));
		fd_systermKernel.setText(I18nKvm.getStr("fd_systermKernel"));
		fd_app.setText(I18nKvm.getStr("fd_app"));
		fd_videoCode.setText(I18nKvm.getStr("fd_videoCode"));
		fd_localDisplay.setText(I18nKvm.getStr("fd_localDisplay"));
    }
    
    /**
     * Runs the version request inside the callback of a progress dialog shown over the main frame.
     */
    @Override
	public void initPage(HttpResponse rsp, Object evn) {
		
		//请求版本信息
		modalManager.showProcessDialog(mainFrame, true,
				I18nKvm.getStr("process_requestData"),
				new ProcessDialog.ProcessCallback() {
					@Override
					protected void doCallback(ProcessDialog processDialog) {
						// The layer must answer this request with an ApiReturn. Any other result
						// type throws ClassCastException.
						KvmApiSoftVersionInfoGet.ApiReturn get = Context.abLayer().layerCallDirectly(new KvmApiSoftVersionInfoGet.ApiParam(kvmSession));
						// A success result carries the key-to-version map; the failure branch
						// changes no label.
						if(get.isSuccess()){
							// final lets the anonymous Runnable capture the map.
							final Map<String,String> rtMap = get.getSoftVersion();
							// The label updates are wrapped in a Runnable for
							// CUtil.runOrLaterInSwing instead of being set directly inside the
							// callback.
							CUtil.runOrLaterInSwing(new Runnable() {
								@Override
								public void run() {
									// Keys map to rows as laid out: Bootloader to the
									// fd_bootLoader caption, Kernel to fd_systermKernel, Ramdisk
									// to fd_app, Encoder to fd_videoCode and Graphic to
									// fd_localDisplay. A key missing from the map gives null, and
									// the label then shows no text.
									graphic.setText(rtMap.get("Graphic"));
									bootloader.setText(rtMap.get("Bootloader"));
									encoder.setText(rtMap.get("Encoder"));
									kernel.setText(rtMap.get("Kernel"));
									ramdisk.setText(rtMap.get("Ramdisk"));
								}
							});
						}else{
							// The labels keep their previous text, which is empty on the first
							// load.
							modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_requestDataFailed"));
						}
					}
				});
		
	}
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        softVersion = new javax.swing.JLabel();
        fd_bootLoader = new javax.swing.JLabel();
        bootloader = new javax.swing.JLabel();
        fd_systermKernel = new javax.swing.JLabel();
        kernel = new javax.swing.JLabel();
        fd_app = new javax.swing.JLabel();
        ramdisk = new javax.swing.JLabel();
        fd_videoCode = new javax.swing.JLabel();
        encoder = new javax.swing.JLabel();
        fd_localDisplay = new javax.swing.JLabel();
        graphic = new javax.swing.JLabel();

        softVersion.setFont(new Font("微软雅黑", 1, 14)); // NOI18N
        softVersion.setText("软件版本");

        fd_bootLoader.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
        fd_bootLoader.setText("引导程序：");

        bootloader.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

        fd_systermKernel.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
        fd_systermKernel.setText("系统内核：");

        kernel.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

        fd_app.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
        fd_app.setText("应用程序：");

        ramdisk.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

        fd_videoCode.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
        fd_videoCode.setText("视频编码：");

        encoder.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

        fd_localDisplay.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
        fd_localDisplay.setText("本地显示：");

        graphic.setFont(new Font("微软雅黑", 0, 12)); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Lays out a 30 px inset, then a caption column whose non-resizable group stretches each
        // caption to the widest, then the values with no gap; the heading gets a fixed 506 px row.
        // Worked: with captions at 76 px and values at 309 px, the rows need 30 + 76 + 309 = 415
        // px. That is less than the heading's container gap plus 506, so the heading row sets the
        // width, followed by at least 182 px.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(fd_videoCode, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)
                            .addComponent(fd_app, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fd_systermKernel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fd_bootLoader, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fd_localDisplay, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(0, 0, 0)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(bootloader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(kernel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(ramdisk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(encoder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(graphic, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(softVersion, GroupLayout.PREFERRED_SIZE, 506, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(182, Short.MAX_VALUE))
        );
        // Below the heading and an unrelated gap, each of the first four rows prefers 21 px for
        // its caption and is sized to the taller of caption and value. The last row fixes both at
        // 27 px on the baseline, and at least 382 px remain below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(softVersion)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(bootloader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fd_bootLoader, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(kernel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fd_systermKernel, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(ramdisk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fd_app, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(encoder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fd_videoCode, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fd_localDisplay, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(graphic, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(382, Short.MAX_VALUE))
        );
    }


    /**
     * bootloader, encoder, graphic, kernel and ramdisk show the values from initPage; softVersion
     * and the fd_ labels show captions set in the constructor.
     */
    private JLabel bootloader;
    private JLabel encoder;
    private JLabel fd_app;
    private JLabel fd_bootLoader;
    private JLabel fd_localDisplay;
    private JLabel fd_systermKernel;
    private JLabel fd_videoCode;
    private JLabel graphic;
    private JLabel kernel;
    private JLabel ramdisk;
    private JLabel softVersion;
}
