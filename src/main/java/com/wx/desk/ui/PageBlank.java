/*
 * An empty panel page whose initPage ignores its arguments; the prototype scope gives each bean
 * request a new instance.
 */
package com.wx.desk.ui;

import com.wx.ablayer.model.DeskPage;
import com.wx.util.HttpResponse;

import javax.swing.JPanel;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 空白页：导航树的分组节点显示它。
 */
@Component
@Scope("prototype")
public class PageBlank extends JPanel implements DeskPage {

	@Override
	public void initPage(HttpResponse rsp, Object evn) {
	}
}
