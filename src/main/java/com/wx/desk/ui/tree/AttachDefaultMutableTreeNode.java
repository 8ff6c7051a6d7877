/*
 * A Swing tree node that carries one extra object, the attach value, beside its user object. Only
 * the constructor that takes an attach argument, or setAttach, sets it; otherwise it stays null.
 */
package com.wx.desk.ui.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class AttachDefaultMutableTreeNode extends DefaultMutableTreeNode {

    public AttachDefaultMutableTreeNode(Object userObject) {
        super(userObject);
    }

    public AttachDefaultMutableTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    public AttachDefaultMutableTreeNode(Object userObject, Object attach) {
        super(userObject);
        this.attach = attach;
    }

    private Object attach = null;

    public Object getAttach() {
        return attach;
    }

    public void setAttach(Object attach) {
        this.attach = attach;
    }



}
