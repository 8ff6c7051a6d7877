/*
 * Callback that receives an arbitrary content object to refresh with.
 */
package com.wx.desk.kvm;

public interface RefreshContent
{
    public void refreshContent(Object content);
}
