/*
 * Table model whose rows are string maps. colNames give the header and column count, and valueKeys
 * map each column index to the key read from a row map. getValueAt passes the raw value from
 * getModelValueAt through the overridable valueMap. Side maps hold extra data per model and per
 * cell.
 */
package com.wx.desk.ui.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class TableDataModel extends AbstractTableModel {


    public void reInit() {
        modelAttach.clear();
        cellAttach.clear();
        dataList.clear();
    }

    /**
     * Copies another model. The name and key arrays are shared by reference, but the attachment
     * entries and row maps are copied into this model's own containers.
     */
    public void fillModel(TableDataModel nmodel) {
        colNames = nmodel.colNames;
        valueKeys = nmodel.valueKeys;

        modelAttach.clear();
        modelAttach.putAll(nmodel.getModelAttach());

        cellAttach.clear();
        cellAttach.putAll(nmodel.cellAttach);

        dataList.clear();
        dataList.addAll(nmodel.getDataList());
    }

    public void storeCellAttach(int row, int col, Object attach) {
        // Cell key joins row and column with an underscore, so row 3, column 12 gives "3_12".
        cellAttach.put(row + "_" + col, attach);
    }

    public<T> T getCellAttach(int row, int col) {
        // Unchecked cast to the caller's target type, so a mismatch throws ClassCastException at
        // the caller's assignment.
        return (T)cellAttach.get(row + "_" + col);
    }

    public Map<String, Object> getModelAttach() {
        return modelAttach;
    }

    private Map<String, Object> modelAttach = Collections.synchronizedMap(new HashMap<String, Object>());

    public void destroyModel() {
        modelAttach.clear();
        // With both arrays null, getColumnCount returns 0 and getValueKey returns null until new
        // arrays are set.
        colNames = null;
        valueKeys = null;
        dataList.clear();

        cellAttach.clear();
    }

    private String[] colNames = new String[0];
    private Map<String, Object> cellAttach = new HashMap<String, Object>();
    private String[] valueKeys = new String[0];
    private List<Map<String, String>> dataList = Collections.synchronizedList(new LinkedList<Map<String,String>>());

    public void setColNames(String[] colNames) {
        this.colNames = colNames;
    }

    public void setValueKeys(String[] valueKeys) {
        this.valueKeys = valueKeys;
    }

    public String getValueKey(int col) {
        if(null != valueKeys && valueKeys.length > col) {
            return valueKeys[col];
        }
        return null;
    }

    public List<Map<String, String>> getDataList() {
        return dataList;
    }

    public void setDataList(List<Map<String, String>> dataList) {
        // Copies the entries into the existing synchronized list rather than adopting the
        // argument.
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    @Override
    public int getRowCount() {
        if(null != dataList) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public int getColumnCount() {
        if(null != colNames) {
            return colNames.length;
        }
        return 0;
    }

    @Override
    public Object getValueAt(int row, int col) {
        return valueMap(getModelValueAt(row, col), row, col, this);
    }

    /**
     * 取模型里的原始值，列对应的key不存在时用"NON"
     * @param row
     * @param col
     * @return
     */
    public Object getModelValueAt(int row, int col) {
        if(null != dataList && null != colNames
                && dataList.size() > row && colNames.length > col) {
            Map<String, String> rv = dataList.get(row);
            // A column past the end of valueKeys reads the row under "NON": with 3 column names
            // and 2 keys, column 2 returns rv.get("NON").
            String key = "NON";
            if(null != valueKeys && valueKeys.length > col) {
                key = valueKeys[col] ;
            }
            return rv.get(key);
        }
        return null;
    }

    public Object getModelValue(int row, String key) {
        // The row must be in range, since unlike getModelValueAt there is no bounds check here.
        return dataList.get(row).get(key);
    }

    /** 用于映射对应的值
     *
     * @param value
     * @param tabelModel
     */
    public Object valueMap(Object value,
                     int row,
                     int col,
                     TableDataModel tabelModel) {
        // By default the raw value passes through unchanged.
        return value;
    }


    @Override
    public String getColumnName(int column) {
        if(null != colNames && colNames.length > column) {
            return colNames[column];
        }
        return null;
    }
}
