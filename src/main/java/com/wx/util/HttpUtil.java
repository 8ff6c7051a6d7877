/*
 * Declares no fields or methods, so it has no behaviour of its own.
 */
package com.wx.util;

public class HttpUtil {
}
