/*
 * Base panel for cells, with color helpers: getEAndORowColor returns white for even rows and light
 * grey for odd ones for the caller to apply, while the other methods set this panel's background
 * directly.
 */
package com.wx.desk.ui.table;

import java.awt.Color;

import javax.swing.JPanel;

public abstract class AbstractCell extends JPanel {
    public Color getEAndORowColor(int row) {
        if (row % 2 == 0) {
            return Color.white;
        } else {
            return new Color(240, 240, 240);
        }
    }

    public void setCellColor(Color c) {
        this.setBackground(c);
    }

    public void setColorSelected()
    {
        this.setBackground(new Color(194, 240,240));
    }

    public void setColorSubHeader()
    {
        this.setBackground(new Color(194, 240,240));
    }

    public void setColorClicked()
    {
        this.setBackground(new Color(193, 210,240));
    }
}
