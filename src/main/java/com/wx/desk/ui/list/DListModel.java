/*
 * Holds list items in a synchronized linked list, and keeps a separate map of extra values keyed
 * by string; getSize reads the list, while getElementAt is left to subclasses.
 */
package com.wx.desk.ui.list;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;

/**
 * 简单类型数组
 * @param <T>
 */
public abstract class DListModel<T> extends AbstractListModel {

    private Map<String, Object> attach = new HashMap<>();

    private List<T> content = Collections.synchronizedList(new LinkedList<T>());

    /**
     * Lookup accepts any key, but putAttach stores only String keys.
     */
    public Object getAttach(Object key) {
        return attach.get(key);
    }

    public Object putAttach(String key, Object value) {
        return attach.put(key, value);
    }

    public List<T> getContent() {
        return content;
    }

    @Override
    public int getSize() {
        return content.size();
    }
}
