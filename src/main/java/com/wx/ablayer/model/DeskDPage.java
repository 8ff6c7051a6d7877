package com.wx.ablayer.model;

import com.wx.desk.kvm.ISetKvmSession;

/**
 * A device detail page: it gets its KVM session before initPage.
 */
public interface DeskDPage extends DeskPage, ISetKvmSession {
}
