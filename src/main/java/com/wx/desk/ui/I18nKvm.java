/*
 * Passes key and format arguments to I18nDesk.getStr unchanged.
 */
package com.wx.desk.ui;

import com.x.i18ns.I18nDesk;

public class I18nKvm {

	public static String getStr(String key, Object... args) {
		return I18nDesk.getStr(key, args);
	}
}
