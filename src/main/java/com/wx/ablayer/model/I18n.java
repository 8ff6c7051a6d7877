/*
 * Keeps one static locale for the whole process, simplified Chinese until setLocale replaces it;
 * the three constants are the choices.
 */
package com.wx.ablayer.model;

import java.util.Locale;

/**
 * The languages offered, and the one in use.
 */
public class I18n {

	public static final Locale zhCn = Locale.SIMPLIFIED_CHINESE;
	public static final Locale zhTw = Locale.TRADITIONAL_CHINESE;
	public static final Locale en = Locale.US;

	private static Locale locale = zhCn;

	public static Locale getLocale() {
		return locale;
	}

	public static void setLocale(Locale loc) {
		locale = loc;
	}
}
