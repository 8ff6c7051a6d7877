/*
 * Shows the LDAP parameters through the event-configuration page's grid, loading and saving flow.
 * It overrides only the two device calls, so the device's LDAP get call fills the rows and the
 * LDAP set call stores the edited values.
 */
package com.wx.desk.ui;

import com.wx.desk.ctx.Context;
import com.wx.desk.kvm.KvmApiLdapInfoGet;
import com.wx.desk.kvm.KvmApiLdapInfoSet;

import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * LDAP认证页面：设备返回的每个参数一行，可修改后保存
 */
@Component("PageKvm_aclLdap")
@Scope("prototype")
public class PageKvm_aclLdap extends PageKvm_eventConfig {

	@Override
	protected Map<String, String> loadParams() {
		KvmApiLdapInfoGet.ApiReturn get = Context.abLayer()
				.layerCallDirectly(new KvmApiLdapInfoGet.ApiParam(kvmSession));
		// If this returns null, the inherited initPage shows the request-failed message and leaves
		// Save disabled.
		return get.getLdapInfo();
	}

	@Override
	protected boolean saveParams(Map<String, String> params) {
		KvmApiLdapInfoSet.ApiReturn set = Context.abLayer()
				.layerCallDirectly(new KvmApiLdapInfoSet.ApiParam(kvmSession, params));
		return set.isSuccess();
	}
}
