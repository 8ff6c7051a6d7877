/*
 * Fills the centre of a KVM detail page with a sub-page chosen by a command string. doWith looks
 * up a Spring bean named "PageKvm_" plus the command, hands it the session set earlier through
 * setKvmSession, and initialises it. The "targets" command first fetches the target list through
 * the API layer behind a process dialog. Being a prototype bean, each instance keeps its own
 * session, so setKvmSession must come before doWith or the pages and the request get null.
 */
package com.wx.desk.kvm;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.ui.I18nKvm;
import com.wx.desk.ui.KvmMainFrame;
import com.wx.desk.ui.PageKvmDetail;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.util.Map;

import javax.annotation.Resource;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ActionDeviceKvmDetail implements IKvmDetail {

	private Logger log = Log.getLogger(getClass());
	@Resource
	private ModalManager modalManager = null;
	private KvmSession kvmSession = null;
	@Resource
	private KvmMainFrame kvmMainFrame = null;

	public ActionDeviceKvmDetail() {
	}
	
	@Override
	public void setKvmSession(KvmSession kvmSession) {
		this.kvmSession = kvmSession;
	}
	
	@Override
	public void doWith(final PageKvmDetail page, final Map<String, Object> param) {
		// param must hold "command" and a Kvm under "evn"; the Kvm's toString is logged, so a
		// missing "evn" throws a NullPointerException.
		final String command = (String)param.get("command");
		final Kvm kvm = (Kvm)param.get("evn");
		log.debug("command="+command+"   kvm="+kvm.toString());
		// The bean must also be a JPanel for the cast below; for example, the command "targets"
		// resolves the bean "PageKvm_targets".
		final DeskPage ctPage = (DeskPage)Context.ioc().getBean("PageKvm_"+command);
		if(ctPage instanceof ISetKvmSession) {
			ISetKvmSession sk = (ISetKvmSession)ctPage;
			sk.setKvmSession(kvmSession);
		}
		if("targets".equals(command)) {
			requestTargets(ctPage, kvm);
		} else {
			ctPage.initPage(null, kvm);
		}
		page.setCenterContent((JPanel)ctPage);
	}
	
	private void requestTargets(final DeskPage ctPage, final Kvm kvm) {
		modalManager.showProcessDialog(kvmMainFrame, true, I18nKvm.getStr("process_reqTargetList"), new ProcessDialog.ProcessCallback() {
			@Override protected void doCallback(ProcessDialog processDialog) {
				KvmApiTargets.ApiReturn rt = Context.abLayer().layerCallDirectly(new KvmApiTargets.ApiParam(kvmSession));
				if(rt.isReqKvmTargetsSuccess()) {
					CUtil.runOrLaterInSwing(new Runnable() {
						@Override
						public void run() {
							// On success the page receives the response data map wrapped in an
							// HttpResponse, together with the session rather than the Kvm that
							// other commands pass.
							ctPage.initPage(new HttpResponse(rt.getKvmTargetsRsp().getDataMap()), kvmSession);
						}
					});
				} else {
					modalManager.showMessageDialogTimed(kvmMainFrame, true, I18nKvm.getStr("msg_reqTargetListFailed"));
				}
			}
		});
	}
}
