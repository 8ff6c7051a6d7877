package com.wx.ablayer;

/**
 *标记接口
 */
public interface FlagKvmApi {

}
