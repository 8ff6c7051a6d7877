/*
 * Builds one list row as a panel with a checkbox on the left and a label on the right. Callers set
 * the label's text, color and icon, and the checkbox state, through the setters. The layout gives
 * the label all spare width.
 */
package com.wx.desk.ui.list;

import com.wx.desk.ui.table.AbstractCell;

import java.awt.Color;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class UserListCell extends AbstractCell {

    /**
     * The components must be built here before any setter runs, because each setter writes to
     * checkbox or label, which stay null until initComponents.
     */
    public UserListCell() {
        initComponents();
    }

    public void setCellText(String text) {
        label.setText(text);
    }

    public void setCellTextColor(Color c) {
        label.setForeground(c);
    }

    public void setCellImage(Image image) {
        // Wraps the image in a new icon on each call, and the label shows it beside its text.
        label.setIcon(new ImageIcon(image));
    }

    public void setSelected(boolean select) {
        checkbox.setSelected(select);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        checkbox = new JCheckBox();
        label = new JLabel();

        setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Row height is held at 25 pixels by both the minimum and preferred size, while the
        // minimum width of 0 lets the list shrink the row freely.
        setMinimumSize(new java.awt.Dimension(0, 25));
        setPreferredSize(new java.awt.Dimension(386, 25));

        checkbox.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        checkbox.setMargin(new java.awt.Insets(1, 1, 1, 1));
        // The checkbox is not opaque, so the panel background set through the AbstractCell color
        // methods shows behind it.
        checkbox.setOpaque(false);

        // Style 0 is plain, at 12 points, in the named face.
        label.setFont(new java.awt.Font("微软雅黑", 0, 12));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The label's preferred width is 255 and its maximum is unbounded, so it stretches while
        // the checkbox keeps its own size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(checkbox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(label, javax.swing.GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(checkbox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(label, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox checkbox;
    private javax.swing.JLabel label;
    // End of variables declaration//GEN-END:variables
}
