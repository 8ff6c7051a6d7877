/*
 * Shows a device's detail view as a split pane, with a navigation tree on the left and the
 * selected page in a scroll pane on the right. After construction, setKvmSession must be called
 * before initPage, because initPage reads the session's access level to decide which tree branches
 * to attach. Tree clicks and doClickByCommand both pass a parameter map holding "command" and
 * "evn" to the detail action, which is expected to call back setCenterContent. Heartbeat results
 * from the observer base class are forwarded to whichever page is currently shown.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.ActionDeviceKvmDetail;
import com.wx.desk.kvm.IKvmDetail;
import com.wx.desk.kvm.ISetKvmSession;
import com.wx.desk.kvm.Kvm;
import com.wx.desk.kvm.KvmApiHeart;
import com.wx.desk.kvm.KvmHeartCallback;
import com.wx.desk.kvm.RefreshContent;
import com.wx.desk.ui.tree.AttachDefaultMutableTreeNode;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import image.ImageManager;

import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("PageKvmDetail")
@Scope(value = "prototype")
public class PageKvmDetail extends AbstractEventObserver implements DeskDPage, RefreshContent {

	public PageKvmDetail() {
		initComponents();
	}

	/**
	 * Read only in initPage, so it must be set before that call; when true, the "resetPwd" entry
	 * is left out of the accounts branch.
	 */
	public boolean isDraonPlatform = false;

	@Resource
	private ModalManager modalManager = null;

	@Resource
	private KvmMainFrame mainFrame = null;

	/**
	 * Obtained from the IoC context in initPage; tree clicks and doClickByCommand both route
	 * through it, so neither works before initPage.
	 */
	private IKvmDetail detailAction = null;

	/**
	 * Set in initPage to the "targets" node; showDefaultContent reads its command.
	 */
	private NavNodeTemp defaultNavNodeTemp = null;

	public Object evn() {
		return evn;
	}

	/**
	 * Passed as "evn" in every parameter map sent to the detail action. It is kept across initPage
	 * calls when a null value is given.
	 */
	private Object evn = null;

	public Kvm getCurKvm() {
		if (null != kvmSession) {
			return kvmSession.curKvm();
		}
		return null;
	}

	private KvmSession kvmSession = null;

	@Override
	public void setKvmSession(KvmSession kvmSession) {
		// The session is told to use this page as its content refresher, so refreshContent calls
		// arrive here with a command object.
		this.kvmSession = kvmSession;
		this.kvmSession.setContentRefresher(this);
	}

	@Override
	protected boolean eventObserverAccept(KvmSession ks) {
		// Filters heartbeat events to this page's own session; a session must already be set when
		// events arrive.
		return this.kvmSession.equals(ks);
	}

	public void setCenterContent(JPanel page) {
		if (page instanceof ISetKvmSession) {
			ISetKvmSession sk = (ISetKvmSession) page;
			sk.setKvmSession(this.kvmSession);
		}
		// Zeroing the preferred size keeps the page from requesting more room than the viewport
		// offers.
		page.setPreferredSize(new Dimension(0, 0));
		centerScrollPane.getViewport().setView(page);
		// The page gets its back-reference only after it is installed in the viewport.
		if (page instanceof KvmDetailViewFramework) {
			KvmDetailViewFramework fk = (KvmDetailViewFramework) page;
			fk.setKvmDetailView(this);
		}
	}

	public void showDefaultContent() {
		this.doClickByCommand(this.defaultNavNodeTemp.command);
	}

	@Override
	public void refreshContent(Object command) {
		// The command is cast to String, so refreshers must pass a command name such as "targets".
		this.doClickByCommand((String) command);
	}

	public void doClickByCommand(String command) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("command", command);
		// Only rows currently visible in the tree are searched, so a command under a collapsed or
		// unattached branch selects nothing. The first match wins.
		for (int row = 0; row < navTree.getRowCount(); row++) {
			TreePath tp = navTree.getPathForRow(row);
			AttachDefaultMutableTreeNode node = (AttachDefaultMutableTreeNode) tp.getLastPathComponent();
			NavNodeTemp temp = (NavNodeTemp) node.getUserObject();
			if (null != temp && null != temp.command && temp.command.equals(param.get("command"))) {
				navTree.setSelectionRow(row);
				break;
			}
		}
		// The action runs even when no row matched. For example, "network" at access level 1
		// leaves the selection unchanged but is still dispatched.
		param.put("evn", this.evn);
		detailAction.doWith(this, param);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wx.desk.ui.AbstractEventObserver#observedKvmHeart(com.wx.desk.kvm.
	 * KvmApiHeart.ApiReturn)
	 */
	@Override
	protected void observedKvmHeart(KvmApiHeart.ApiReturn rt) {
		try {
			// Only the current center view is notified, and only if it implements the callback.
			// Its exceptions are logged and never reach the observer loop.
			if (this.centerScrollPane.getViewport().getView() instanceof KvmHeartCallback) {
				KvmHeartCallback cht = (KvmHeartCallback) this.centerScrollPane.getViewport().getView();
				cht.doKvmHeartBeat(rt.getHeartRsp());
			}
		} catch (Exception ex) {
			log.warn(ex.getMessage(), ex);
		}
	}

	@Override
	public void initPage(HttpResponse rsp, Object evn) {
		if (null != evn) {
			this.evn = evn;
		}
		// A fresh action is fetched each time, and the session is handed to it before any command
		// can be dispatched.
		this.detailAction = Context.ioc().getBean(ActionDeviceKvmDetail.class);
		this.detailAction.setKvmSession(this.kvmSession);
		AttachDefaultMutableTreeNode root = new AttachDefaultMutableTreeNode(
				new NavNodeTemp(I18nKvm.getStr("kvmDevice"), false));

		// "targets" is always attached and becomes the default page shown at the end of this
		// method.
		NavNodeTemp targetsTemp = new NavNodeTemp("targets", I18nKvm.getStr("target"), true);
		this.defaultNavNodeTemp = targetsTemp;
		AttachDefaultMutableTreeNode targets = new AttachDefaultMutableTreeNode(targetsTemp);
		root.add(targets);
		AttachDefaultMutableTreeNode setting = new AttachDefaultMutableTreeNode(
				new NavNodeTemp(I18nKvm.getStr("deviceSetting"), false));
		// The settings, access-control and tools group nodes are attached only at access level 3.
		// Their children are still built at other levels but never appear in the tree.
		if (3 == this.kvmSession.kvmAccessLevel()) {
			root.add(setting);
		}
		setting.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("network", I18nKvm.getStr("networkSetting"), true)));
		setting.add(new AttachDefaultMutableTreeNode(new NavNodeTemp("time", I18nKvm.getStr("timeSetting"), true)));
		setting.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("eventConfig", I18nKvm.getStr("eventConfig"), true)));
		setting.add(
				new AttachDefaultMutableTreeNode(new NavNodeTemp("eventType", I18nKvm.getStr("eventType"), true)));
		setting.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("deviceInfo", I18nKvm.getStr("deviceInfo"), true)));
		AttachDefaultMutableTreeNode acl = new AttachDefaultMutableTreeNode(
				new NavNodeTemp(I18nKvm.getStr("accessControl"), false));
		if (3 == this.kvmSession.kvmAccessLevel()) {
			root.add(acl);
		}
		acl.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("aclRemoteSession", I18nKvm.getStr("remoteSession"), true)));
		acl.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("aclLocalSession", I18nKvm.getStr("localSession"), true)));
		acl.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("aclVirtualMidea", I18nKvm.getStr("virtualMedia"), true)));
		acl.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("aclSetting", I18nKvm.getStr("aclSetting"), true)));
		acl.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("aclLdap", I18nKvm.getStr("ldapAuth"), true)));
		AttachDefaultMutableTreeNode accounts = new AttachDefaultMutableTreeNode(
				new NavNodeTemp(I18nKvm.getStr("accountManage"), false));
		// The accounts group is always attached. At level 1 on the platform it has no children,
		// renders as a leaf with the file icon, and shows a blank page when clicked.
		root.add(accounts);
		// Account list and creation appear only at access levels 2 and 3.
		if (2 == this.kvmSession.kvmAccessLevel()
				|| 3 == this.kvmSession.kvmAccessLevel()) {
			accounts.add(new AttachDefaultMutableTreeNode(
					new NavNodeTemp("accountList", I18nKvm.getStr("accountList"), true)));
			accounts.add(new AttachDefaultMutableTreeNode(
					new NavNodeTemp("accountAdd", I18nKvm.getStr("createAccount"), true)));
		}
		if (!this.isDraonPlatform) {
			accounts.add(new AttachDefaultMutableTreeNode(
					new NavNodeTemp("resetPwd", I18nKvm.getStr("modifyLoginPwd"), true)));
		}
		AttachDefaultMutableTreeNode tools = new AttachDefaultMutableTreeNode(
				new NavNodeTemp(I18nKvm.getStr("systemTools"), false));
		if (3 == this.kvmSession.kvmAccessLevel()) {
			root.add(tools);
		}
		tools.add(new AttachDefaultMutableTreeNode(new NavNodeTemp("log", I18nKvm.getStr("systemLog"), true)));
		tools.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("softVersion", I18nKvm.getStr("softVersion"), true)));
		tools.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("softUpdate", I18nKvm.getStr("softwareUpgrade"), true)));
		tools.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("cimUpdate", I18nKvm.getStr("cimUpgrade"), true)));
		tools.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("restartKvm", I18nKvm.getStr("restartDevice"), true)));
		tools.add(new AttachDefaultMutableTreeNode(
				new NavNodeTemp("recorver", I18nKvm.getStr("recoverFactory"), true)));
		this.navTree.setRowHeight(20);
		navTree.setModel(new DefaultTreeModel(root));
		navTree.setCellRenderer(new TreeCellRender());
		// The whole tree is expanded before the default command runs, so every attached node is a
		// visible row that doClickByCommand can find.
		CUtil.expandJTree(this.navTree);
		// 默认显示targets
		this.showDefaultContent();
	}

	/**
	 * Holds one tree node's data. Group nodes have a null command and canSelected false; page
	 * nodes carry the command string sent to the detail action.
	 */
	private class NavNodeTemp {
		public String showText = null;
		public boolean canSelected = false;
		public String command = null;

		public NavNodeTemp() {
			super();
		}

		public NavNodeTemp(String showText) {
			super();
			this.showText = showText;
		}

		public NavNodeTemp(String showText, boolean canSelected) {
			super();
			this.showText = showText;
			this.canSelected = canSelected;
		}

		public NavNodeTemp(String command, String showText, boolean canSelected) {
			super();
			this.showText = showText;
			this.canSelected = canSelected;
			this.command = command;
		}
	}

	/**
	 * Labels each node with its showText rather than the node's string form, and uses the tree's
	 * background for unselected cells.
	 */
	private class TreeCellRender extends DefaultTreeCellRenderer {

		@Override
		public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			AttachDefaultMutableTreeNode node = (AttachDefaultMutableTreeNode) value;
			NavNodeTemp temp = (NavNodeTemp) node.getUserObject();
			String nodeText = temp.showText;
			boolean canSelect = temp.canSelected;
			// Non-selectable group nodes never draw a selection highlight, even when the tree
			// reports them selected.
			sel = canSelect && sel;
			if (leaf) {
				// 叶子结点，显示File image
				setLeafIcon(new ImageIcon(ImageManager.File()));
				super.getTreeCellRendererComponent(tree, nodeText, sel, expanded, leaf, row, hasFocus);
			} else {
				super.getTreeCellRendererComponent(tree, nodeText, sel, expanded, leaf, row, hasFocus);
				// The trunk icon is applied only when the image manager supplies one; otherwise
				// the default folder icon from the superclass stays.
				if (null != ImageManager.TreeTrunk()) {
					setIcon(new ImageIcon(ImageManager.TreeTrunk()));
				}
			}
			setBackgroundNonSelectionColor(tree.getBackground());
			return this;
		}
	}

	private JSplitPane jSplitPane1;
	private JScrollPane centerScrollPane;
	private JScrollPane leftScrollPane;
	private JTree navTree;

	private void initComponents() {

		jSplitPane1 = new javax.swing.JSplitPane();
		centerScrollPane = new JScrollPane();
		leftScrollPane = new JScrollPane();
		navTree = new JTree();

		// The tree pane starts 180 pixels wide with a 4-pixel divider.
		jSplitPane1.setDividerLocation(180);
		jSplitPane1.setDividerSize(4);

		centerScrollPane.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

		jSplitPane1.setRightComponent(centerScrollPane);

		navTree.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		navTree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				navTreeMouseClicked(evt);
			}
		});
		leftScrollPane.setViewportView(navTree);

		jSplitPane1.setLeftComponent(leftScrollPane);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The split pane fills the panel in both directions, with 956 by 623 as its default size.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 956, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 623, Short.MAX_VALUE));
	}

	private void navTreeMouseClicked(java.awt.event.MouseEvent evt) {
		JTree jt = (JTree) evt.getSource();

		Point p = evt.getPoint();
		if (null == p) {
			return;
		}
		// Clicks that land outside any row are ignored.
		TreePath path = jt.getPathForLocation(p.x, p.y);
		if (null == path) {
			return;
		}
		AttachDefaultMutableTreeNode node = (AttachDefaultMutableTreeNode) path.getLastPathComponent();
		NavNodeTemp temp = (NavNodeTemp) node.getUserObject();
		// Group nodes show a blank page instead of dispatching, since they carry no command.
		if (!temp.canSelected) {
			// 空白页
			PageBlank blank = Context.ioc().getBean(PageBlank.class);
			blank.setPreferredSize(new Dimension(0, 0));
			this.centerScrollPane.getViewport().setView(blank);
		} else {
			// Unlike doClickByCommand, this path does not search rows, because the JTree has
			// already selected the clicked row.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("command", temp.command);
			param.put("evn", this.evn);
			detailAction.doWith(this, param);
		}
	}

	/**
	 * Pages that implement this receive the hosting detail view from setCenterContent after they
	 * are installed.
	 */
	public interface KvmDetailViewFramework {
		void setKvmDetailView(PageKvmDetail detailView);
	}

}
