/*
 * Stand-in for the client framework's RendererDelegate: renders the column named by getFieldName().
 */
package com.bririren.framework;

import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;

public interface RendererDelegate {

    Component getTableViewRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);

    Component getFormViewRendererComponent(FormItem formItem, Object value, Format format, boolean editable);

    Object getTransfomValue(Object rowObject, Object value);

    String getFieldName();

    String getMaskFormat();

    void cleanup();
}
