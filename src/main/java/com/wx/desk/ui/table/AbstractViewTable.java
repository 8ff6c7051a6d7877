/*
 * Base table that picks a row's background colour from the parity of the row index.
 */
package com.wx.desk.ui.table;

import java.awt.Color;

import javax.swing.JTable;

public abstract class AbstractViewTable extends JTable {

    /**
     * 奇偶行背景色：偶数行白色，奇数行浅灰，与 AbstractCell 一致
     */
    public Color getEAndORowColor(int row) {
        // In Java, -1 % 2 is -1, so negative rows take the gray branch.
        if (row % 2 == 0) {
            return Color.white;
        } else {
            return new Color(240, 240, 240);
        }
    }
}
