/*
 * Swing helpers that fix table column widths, find the selected button in a group and hand tasks
 * to the event dispatch thread. These variants print exceptions to standard error instead of
 * logging them.
 */
package com.wx.util;

import java.awt.EventQueue;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.table.TableColumn;

public class UiUtil {
    public static void setTableColumnWidth(TableColumn col,int width){
        // Setting the preferred, maximum and minimum widths to one value pins the column, so
        // neither table resizing nor user dragging can change it.
        col.setPreferredWidth(width);
        col.setMaxWidth(width);
        col.setMinWidth(width);
    }
    public static void setTableColumnMinWidth(TableColumn col,int width){
        col.setMinWidth(width);
    }

    public static AbstractButton getSelectedButton(ButtonGroup bg) {
        Enumeration<AbstractButton> bs = bg.getElements();
        while (bs.hasMoreElements()) {
            AbstractButton b = bs.nextElement();
            // ButtonGroup records the selected ButtonModel rather than the button, so buttons are
            // matched through their models. With no selection, getSelection is null, nothing
            // matches and null is returned.
            if (b.getModel().equals(bg.getSelection()))
                return b;
        }
        return null;
    }

    /************ 多线程操作 ************/
    public static void runLaterInSwing(Runnable task){
        EventQueue.invokeLater(task);
    }

    public static void runOrLaterInSwing(Runnable task){
        if(EventQueue.isDispatchThread()){
            try {
                task.run();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else{
            EventQueue.invokeLater(task);
        }
    }

    public static void runOrWaitInSwing(Runnable task){
        if(EventQueue.isDispatchThread()){
            try {
                task.run();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else{
            try {
                // Blocks the calling thread until the task has run on the dispatch thread. An
                // interruption or an exception from the task is only printed.
                EventQueue.invokeAndWait(task);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /************ 多线程操作 ************/

}
