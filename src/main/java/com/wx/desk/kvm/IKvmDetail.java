/*
 * A detail-page action that also receives a KVM session before doWith fills the page.
 */
package com.wx.desk.kvm;

import com.wx.desk.ui.PageKvmDetail;

import java.util.Map;

public interface IKvmDetail extends ISetKvmSession {

	void doWith(PageKvmDetail page, Map<String,Object> param);
}
