/*
 * Exposes the ITimer that an implementing object supplies.
 */
package com.wx.ablayer.timed;

public interface IGetTimer {
	ITimer getTimer();
}
