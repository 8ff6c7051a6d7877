/*
 * Result with no payload that can carry the AbParam it answers. The no-arg constructor leaves
 * param null.
 */
package com.wx.ablayer;

public class AbReturnNull extends AbReturn {

    private AbParam param;

    public AbReturnNull() {
    }

    public AbReturnNull(AbParam param) {
        this.param = param;
    }

    public AbParam getParam() {
        return param;
    }

    public void setParam(AbParam param) {
        this.param = param;
    }

}
