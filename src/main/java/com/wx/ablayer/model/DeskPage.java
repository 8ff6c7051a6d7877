package com.wx.ablayer.model;

import com.wx.util.HttpResponse;

/**
 * A page shown in the main frame or in a dialog.
 */
public interface DeskPage {

	void initPage(HttpResponse rsp, Object evn);
}
