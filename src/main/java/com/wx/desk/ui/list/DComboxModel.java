/*
 * Backs a Swing combo box with a synchronized linked list of typed elements, and subclasses turn
 * each stored element into the item shown through mapElementAt, which getElementAt calls.
 */
package com.wx.desk.ui.list;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * 简单类型数组
 * @param <T>
 */
public abstract class DComboxModel<T> extends DefaultComboBoxModel{
    private List<T> content = Collections.synchronizedList(new LinkedList<T>());

    public List<T> getContent() {
        return content;
    }

    @Override
    public Object getElementAt(int index) {
        return mapElementAt(content.get(index));
    }

    public abstract Object mapElementAt(T el);

    @Override
    public int getSize() {
        return content.size();
    }
}
