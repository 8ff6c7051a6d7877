/*
 * Main desktop window for managing KVM devices: a menu bar, a scrollable centre area holding one
 * page at a time, and a status strip with two labels at the bottom. The constructor only builds
 * widgets. init() must run once the container has injected the session and modal managers, because
 * it sets localized texts, installs a placeholder page, registers for events and KVM state
 * changes, and opens the device list. Incoming events and state changes are moved onto the Swing
 * thread and passed to whichever page is showing, so pages react without knowing about each other.
 */
package com.wx.desk.ui;

import com.wx.aap.Launcher;
import com.wx.ablayer.evt.AbEvent;
import com.wx.ablayer.kvmapi.KvmSessionManager;
import com.wx.ablayer.model.ConfirmDialog;
import com.wx.ablayer.model.DeskPage;
import com.wx.ablayer.model.I18n;
import com.wx.ablayer.model.ModalManager;
import com.wx.desk.DeskCenterManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.AbEventAddKvm;
import com.wx.desk.kvm.AbstractKvmListener;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmApiHeart;
import com.wx.desk.kvm.KvmUserService;
import com.wx.util.CUtil;

import image.ImageManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.annotation.Resource;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class KvmMainFrame extends JFrame implements KvmSessionManager.KvmStateAwareCallback {

	/**
	 * Log4j logger for this class; the heartbeat handler writes to it at debug level.
	 */
	private Logger log = Log.getLogger(getClass());

	/**
	 * The one listener this frame owns; init() registers it with the event layer.
	 */
	private final MainKvmListener mainKvmListener = new MainKvmListener();

	/**
	 * Filled by field injection after construction, so it is still null inside the constructor and
	 * is first used in init().
	 */
	@Resource
	private KvmSessionManager kvmSessionManager = null;

	@Resource
	private ModalManager modalManager = null;

	/**
	 * Only builds the Swing tree. Localized texts, the icon and the first page come later from
	 * init().
	 */
	public KvmMainFrame() {
		initComponents();
		setAlwaysOnTop(false);
	}

	/**
	 * A zero preferred size stops the page's own size from forcing scroll bars. The viewport's
	 * layout then stretches the view to fill the visible area. Every page switch in this class
	 * goes through here.
	 */
	public void applyMainContent(java.awt.Component content) {
		content.setPreferredSize(new Dimension(0, 0));
		contentScroll.getViewport().setView(content);
	}

	public java.awt.Component findMainContent() {
		return contentScroll.getViewport().getView();
	}

	/**
	 * Compares with equals against the current viewport view, which before init() has never been
	 * set.
	 */
	public boolean isMainContent(Object content) {
		return contentScroll.getViewport().getView().equals(content);
	}

	/**
	 * Call order matters. Texts first, then a placeholder page so listeners that fire early find a
	 * view, then the event listener and state callback, and last a synchronous click on the device
	 * list item. That click replaces the placeholder with the list page.
	 */
	public void init() {

		setIconImage(ImageManager.Logo());
		setTitle(I18nKvm.getStr("kvmDeskFrameTitle"));

		i18n();

		PageKvmNon non = Context.ioc().getBean(PageKvmNon.class);
		applyMainContent(non);

		Context.abLayer().addAbListener(mainKvmListener);

		kvmSessionManager.setKvmStateAware(this);

		deviceListItem.doClick();
	}

	/**
	 * Lets other code return to the device list through the same action a user click would run.
	 */
	public void fireDeviceListPage() {
		deviceListItem.doClick();
	}

	/**
	 * Overwrites the fixed labels set in initComponents with strings for the active language. The
	 * I18n submenu and its three language items are not listed here, so they keep their fixed
	 * labels.
	 */
	private void i18n() {
		menuFile.setText(I18nKvm.getStr("bar_file"));
		exitItem.setText(I18nKvm.getStr("bar_quit"));
		menuDeviceManage.setText(I18nKvm.getStr("bar_deviceManage"));
		addDeviceItem.setText(I18nKvm.getStr("bar_addDevice"));
		deviceListItem.setText(I18nKvm.getStr("bar_deviceList"));
		kvmClusterManage.setText(I18nKvm.getStr("bar_portCluster"));
		clearAccountInfoMenuItem.setText(I18nKvm.getStr("bar_clearKvmAccountInfo"));
		menuPlatformManage.setText(I18nKvm.getStr("bar_platformManage"));

		menuHelp.setText(I18nKvm.getStr("bar_help"));

		evnMenuItem.setText(I18nKvm.getStr("bar_environment"));

		menuItem_kvmCloudConfig.setText(I18nKvm.getStr("bt_kvmCloudConfig"));

	}

	/**
	 * Receives events from the event layer, which can arrive off the Swing thread. It forwards
	 * them to the current page and reacts to heartbeat and add-device events.
	 */
	protected class MainKvmListener extends AbstractKvmListener {

		@Override
		public void dowithAbEvent(final AbEvent evt) {
			// Runs the base handling first; the base class is where the deal* hooks below would be
			// dispatched from.
			super.dowithAbEvent(evt);

			// forward the event to the current page if it observes events
			CUtil.runOrLaterInSwing(new Runnable() {
				@Override
				public void run() {
					// The page is looked up when the task runs on the Swing thread, not when the
					// event arrived. An event is delivered to whatever page is showing at that
					// moment, or dropped if that page is not an observer.
					if (KvmMainFrame.this.findMainContent() instanceof AbstractEventObserver) {
						AbstractEventObserver obs = (AbstractEventObserver) KvmMainFrame.this.findMainContent();
						obs.eventObserved(evt);
					}

				}
			});
		}

		@Override
		protected void dealKvmHeartbeatEvent(KvmApiHeart.ApiReturn rt) {

			// Builds a one-line debug record of the KVM's IP, whether the heartbeat request
			// succeeded, the session number and the response. A null response prints as an empty
			// string. The string is built even when debug logging is off.
			StringBuffer sb = new StringBuffer();
			sb.append("Kvm ").append(rt.getKvmSession().getKvmHttp().getKvmIp()).append("  的心跳");
			sb.append(rt.isReqKvmHeartSuccess() ? "成功" : "失败").append(",");
			sb.append("会话ID-").append(rt.getKvmSession().magic_num).append(",");
			sb.append("心跳内容：").append(rt.getHeartRsp() != null ? rt.getHeartRsp().toString() : "");

			log.debug(sb.toString());

		}

		@Override
		protected void dealAddKvmEvent(final AbEventAddKvm evt) {
			// Failed adds are ignored. On success the list is rebuilt only if it is the page on
			// screen, so a user on another page is not pulled away.
			if (evt.isAddSuccess()) {
				CUtil.runOrLaterInSwing(new Runnable() {
					@Override
					public void run() {
						if (KvmMainFrame.this.findMainContent() instanceof PageKvmList) {
							// The event argument is unused by this handler, so null is passed.
							KvmMainFrame.this.deviceListItemActionPerformed(null);
						}
					}
				});
			}
		}

	}

	/**
	 * Called by the session manager when a KVM goes online or offline, and re-run on the Swing
	 * thread before touching the page.
	 */
	@Override
	public void kvmStateAware(final Kvm kvm, final boolean online) {

		CUtil.runOrLaterInSwing(new Runnable() {

			@Override
			public void run() {

				java.awt.Component view = KvmMainFrame.this.findMainContent();

				// A page that handles state changes itself takes priority. The detail-page branch
				// below is reached only when the page does not implement the callback.
				if (view instanceof KvmSessionManager.KvmStateAwareCallback) {
					KvmSessionManager.KvmStateAwareCallback sa = (KvmSessionManager.KvmStateAwareCallback) view;
					sa.kvmStateAware(kvm, online);
				} else if (view instanceof PageKvmDetail) {
					// Only offline changes matter here. For example, if KVM "A" goes offline while
					// the detail page shows "A", the list is shown. If the detail page shows "B",
					// or the change is "A" coming online, nothing happens.
					if (!online) {
						PageKvmDetail detail = (PageKvmDetail) view;
						Kvm cur = detail.getCurKvm();
						if (null != cur && kvm.getKvmId().equals(cur.getKvmId())) {
							// the shown KVM went offline, fall back to the device list
							KvmMainFrame.this.deviceListItemActionPerformed(null);
						}
					}

				}
			}
		});

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		jPanel2 = new JPanel();
		mainRightMsgLabel = new JLabel();
		mainLeftMsgLabel = new JLabel();
		contentScroll = new JScrollPane();
		jMenuBar1 = new JMenuBar();
		menuFile = new JMenu();
		exitItem = new JMenuItem();
		menuDeviceManage = new JMenu();
		addDeviceItem = new JMenuItem();
		deviceListItem = new JMenuItem();
		kvmClusterManage = new JMenuItem();
		menuPlatformManage = new JMenu();
		menuItem_kvmCloudConfig = new JMenuItem();
		clearAccountInfoMenuItem = new JMenuItem();
		menuHelp = new JMenu();
		evnMenuItem = new JMenuItem();
		jMenu1 = new JMenu();
		menuItemChDalu = new JMenuItem();
		menuItemChTw = new JMenuItem();
		menuItemEn = new JMenuItem();

		// The window is not closed by Swing itself. The closing listener below handles it, so the
		// close button and the Exit item both run dispose followed by Launcher.shutdown.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		requestFrameFocus(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		jPanel2.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

		mainRightMsgLabel.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		mainRightMsgLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		mainLeftMsgLabel.setFont(new Font("微软雅黑", 0, 12)); // NOI18N
		mainLeftMsgLabel.setForeground(new Color(0, 51, 255));

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// Status strip: the left label stretches from a preferred width of 523 with no upper
		// limit. It is followed by an 87-pixel gap and a right label fixed at 225 pixels. Both
		// labels are 26 pixels tall.
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(GroupLayout.Alignment.TRAILING,
								jPanel2Layout
										.createSequentialGroup()
										.addGap(5, 5, 5)
										.addComponent(mainLeftMsgLabel,
												GroupLayout.DEFAULT_SIZE, 523,
												Short.MAX_VALUE).addGap(87, 87, 87)
										.addComponent(mainRightMsgLabel,
												GroupLayout.PREFERRED_SIZE, 225,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(GroupLayout.Alignment.TRAILING,
								jPanel2Layout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(mainRightMsgLabel,
												GroupLayout.PREFERRED_SIZE, 26,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(mainLeftMsgLabel,
												GroupLayout.PREFERRED_SIZE, 26,
												GroupLayout.PREFERRED_SIZE)));

		contentScroll.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

		// The menu texts set below are placeholders. i18n() replaces them in init(), except for
		// the language submenu.
		jMenuBar1.setPreferredSize(new java.awt.Dimension(64, 26));

		menuFile.setText("文件");

		exitItem.setText("退出");
		exitItem.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exitItemActionPerformed(evt);
			}
		});
		menuFile.add(exitItem);

		jMenuBar1.add(menuFile);

		menuDeviceManage.setText("装置管理");

		addDeviceItem.setText("添加装置");
		addDeviceItem.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addDeviceItemActionPerformed(evt);
			}
		});
		menuDeviceManage.add(addDeviceItem);

		deviceListItem.setText("装置列表");
		deviceListItem.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deviceListItemActionPerformed(evt);
			}
		});
		menuDeviceManage.add(deviceListItem);

		kvmClusterManage.setText("KVM集群");
		kvmClusterManage.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				kvmClusterManageActionPerformed(evt);
			}
		});
		menuDeviceManage.add(kvmClusterManage);

		jMenuBar1.add(menuDeviceManage);

		menuPlatformManage.setText("平台管理");

		menuItem_kvmCloudConfig.setText("KVM集群配置");
		menuItem_kvmCloudConfig.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItem_kvmCloudConfigActionPerformed(evt);
			}
		});
		menuPlatformManage.add(menuItem_kvmCloudConfig);

		clearAccountInfoMenuItem.setText("清理KVM账户信息");
		clearAccountInfoMenuItem.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearAccountInfoMenuItemActionPerformed(evt);
			}
		});
		menuPlatformManage.add(clearAccountInfoMenuItem);

		jMenuBar1.add(menuPlatformManage);

		menuHelp.setText("帮助");

		evnMenuItem.setText("环境");
		evnMenuItem.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				evnMenuItemActionPerformed(evt);
			}
		});
		menuHelp.add(evnMenuItem);

		jMenu1.setText("I18n");

		menuItemChDalu.setText("中文简体");
		menuItemChDalu.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemChDaluActionPerformed(evt);
			}
		});
		jMenu1.add(menuItemChDalu);

		menuItemChTw.setText("中文繁體");
		menuItemChTw.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemChTwActionPerformed(evt);
			}
		});
		jMenu1.add(menuItemChTw);

		menuItemEn.setText("English");
		menuItemEn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemEnActionPerformed(evt);
			}
		});
		jMenu1.add(menuItemEn);

		menuHelp.add(jMenu1);

		jMenuBar1.add(menuHelp);

		setJMenuBar(jMenuBar1);

		// The content scroll pane takes all spare height, with a preferred height of 496. The
		// status strip sits directly beneath it at its preferred height with no gap.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(contentScroll)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(contentScroll, GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)
					.addGap(0, 0, 0)
					.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
		// Sizes the frame from the preferred sizes given above.
		pack();
	}

	/**
	 * The frame is disposed before the application shutdown is requested.
	 */
	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		this.dispose();
		Launcher.shutdown();
	}

	private void addDeviceItemActionPerformed(java.awt.event.ActionEvent evt) {
		// Opens the add-device page in a dialog owned by this frame rather than replacing the main
		// content. A successful add is picked up by dealAddKvmEvent.
		modalManager.showContentInDialog(this, false, Context.ioc().getBean(PageKvmAdd.class));
	}

	/**
	 * Also used for refreshes: each call re-initializes the list page with this frame as owner,
	 * sets the section title in the left status label and reinstalls the page as the view. The
	 * event argument is never read, so callers pass null.
	 */
	private void deviceListItemActionPerformed(java.awt.event.ActionEvent evt) {

		PageKvmList kvmList = Context.ioc().getBean(PageKvmList.class);
		kvmList.initPage(null, this);
		mainLeftMsgLabel.setText(I18nKvm.getStr("deviceManageXX", I18nKvm.getStr("bar_deviceList")));
		applyMainContent(kvmList);

	}

	private void exitItemActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
		Launcher.shutdown();
	}

	private void clearAccountInfoMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		// KvmUserService.clearAll runs only if the user confirms; cancelling leaves the stored
		// account information untouched.
		modalManager.showConfirmDialog(this, true, new ConfirmDialog.ConfirmDialogCallback() {
			@Override
			public void confirmCallback(boolean isConfirm) {
				if (isConfirm) {
					KvmUserService.clearAll();
				}
			}
		});

	}

	private void evnMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		// Runtime information is filled in before the dialog is positioned over this frame and
		// shown.
		HelpEvnDialog evnd = new HelpEvnDialog(this, true);
		evnd.showRuntimeInfo();
		evnd.setLocationRelativeTo(this);
		evnd.setVisible(true);
	}

	private void kvmClusterManageActionPerformed(java.awt.event.ActionEvent evt) {
		// Same steps as the device list, for the cluster page. Here the title is set before the
		// page is initialized.
		mainLeftMsgLabel.setText(I18nKvm.getStr("deviceManageXX", I18nKvm.getStr("bar_portCluster")));
		PageKvmCloud kvmCloud = Context.ioc().getBean(PageKvmCloud.class);
		kvmCloud.initPage(null, this);
		applyMainContent(kvmCloud);
	}

	/**
	 * Public way for other code to rebuild and show the cluster page.
	 */
	public void fireRefreshKvmCluster() {
		kvmClusterManageActionPerformed(null);
	}

	private void menuItem_kvmCloudConfigActionPerformed(java.awt.event.ActionEvent evt) {
		// The cluster configuration page is initialized first and then opened in a dialog, like
		// the add-device page, instead of replacing the main content.
		DeskPage page = Context.ioc().getBean(PageKvmCloudConfig.class);
		page.initPage(null, this);
		modalManager.showContentInDialog(this, false, page);

	}

	private void menuItemChDaluActionPerformed(java.awt.event.ActionEvent evt) {
		// Only stores the chosen language and shows a note. The menus and the current page are not
		// re-texted here, because i18n() is not called again.
		DeskCenterManager.storeI18nConfig(I18n.zhCn);
		showI18nSettingNoteMsg();
	}

	private void menuItemChTwActionPerformed(java.awt.event.ActionEvent evt) {
		DeskCenterManager.storeI18nConfig(I18n.zhTw);
		showI18nSettingNoteMsg();
	}

	private void menuItemEnActionPerformed(java.awt.event.ActionEvent evt) {
		DeskCenterManager.storeI18nConfig(I18n.en);
		showI18nSettingNoteMsg();
	}

	/**
	 * The note is shown through the modal manager's timed message dialog, owned by this frame.
	 */
	private void showI18nSettingNoteMsg() {
		modalManager.showMessageDialogTimed(this, true, I18nKvm.getStr("xy_i18nSettingNoteMsg"));
	}

	/**
	 * @param args
	 *            the command line arguments
	 */

	public static void main(String args[]) {
		/*
		 * Set the Nimbus look and feel
		 */
		/*
		 * If Nimbus is not available, stay with the default look and feel.
		 */
		try {
			// Looks for the Nimbus look and feel by name and stops at the first match. If it is
			// absent nothing changes, and any of the four failures below is logged while the
			// default look and feel stays.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			java.util.logging.Logger.getLogger(KvmMainFrame.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger(KvmMainFrame.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger(KvmMainFrame.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		} catch (UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(KvmMainFrame.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		}

		/*
		 * Create and display the form
		 */
		java.awt.EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Builds and shows a bare frame on the event thread. init() is not called and
				// nothing is injected here, so menus start with their fixed labels and no page is
				// shown.
				new KvmMainFrame().setVisible(true);
			}
		});
	}

	/**
	 * Gives pages access to the status labels. The left one carries the section title set by the
	 * page-switch actions, and the right one is not set anywhere in this class.
	 */
	public JLabel getMainLeftMsgLabel() {
		return mainLeftMsgLabel;
	}

	public JLabel getMainRightMsgLabel() {
		return mainRightMsgLabel;
	}

	private javax.swing.JMenuItem addDeviceItem;
	private javax.swing.JMenuItem clearAccountInfoMenuItem;
	/**
	 * Its viewport view is the current main page, read by findMainContent and by the event and
	 * state handlers.
	 */
	private javax.swing.JScrollPane contentScroll;
	private javax.swing.JMenuItem deviceListItem;
	private javax.swing.JMenuItem evnMenuItem;
	private javax.swing.JMenuItem exitItem;
	private javax.swing.JMenu jMenu1;
	private javax.swing.JMenuBar jMenuBar1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JMenuItem kvmClusterManage;
	private javax.swing.JLabel mainLeftMsgLabel;
	private javax.swing.JLabel mainRightMsgLabel;
	private javax.swing.JMenu menuDeviceManage;
	private javax.swing.JMenu menuFile;
	private javax.swing.JMenu menuHelp;
	private javax.swing.JMenuItem menuItemChDalu;
	private javax.swing.JMenuItem menuItemChTw;
	private javax.swing.JMenuItem menuItemEn;
	private javax.swing.JMenuItem menuItem_kvmCloudConfig;
	private javax.swing.JMenu menuPlatformManage;

	/**
	 * Requests focus for the frame; false asks for non-temporary focus. It does not change the
	 * frame's auto-request-focus property.
	 */
	private void requestFrameFocus(boolean temporary) {
		// Called once from initComponents before any listener is added.
		requestFocus(temporary);
	}
}
