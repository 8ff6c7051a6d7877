/*
 * Formats localized messages by loading the res bundle beside this class for the locale that I18n
 * returns and filling the key's pattern with the arguments, or returning the key when the bundle
 * lacks it.
 */
package com.x.i18ns;

import com.wx.ablayer.model.I18n;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class I18nDesk
{
	public static String getString(String key, Object[] param)
	{
		ResourceBundle res = ResourceBundle.getBundle(
				I18nDesk.class.getPackage().getName() + ".res",
				I18n.getLocale(),
				I18nDesk.class.getClassLoader());

        if (res.containsKey(key))
        {
        	MessageFormat mf = new MessageFormat(res.getString(key));
        	// MessageFormat fills placeholders by position, so the pattern "Hi {0}" with ["Ann"]
        	// gives "Hi Ann".
        	return mf.format(param);
		}
		return key;
	}

	public static String getStr(String key, Object... param)
	{
		return getString(key, param);
	}

	public static String getStr(String key)
	{
		return getString(key, new Object[0]);
	}
}
