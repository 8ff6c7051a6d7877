/*
 * Holds the fromBroswer value that KvmHttpEngine puts into its default parameters.
 */
package com.wx.ablayer.kvmapi;

public interface KvmApiCons {
    public final static String FromBroswer_DeskDragonClient = "DeskDragonClient";
}
