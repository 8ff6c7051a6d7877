/*
 * A checked exception carrying only a message, with no wrapped cause.
 */
package com.wx.ablayer.proxy.sdk.command;

/**
 * 代理命令应答格式错误
 */
public class CommandException extends Exception {

    public CommandException(String msg) {
        super(msg);
    }
}
