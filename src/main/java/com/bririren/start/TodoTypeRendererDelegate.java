package com.bririren.start;

import com.bririren.framework.BundleControl;
import com.bririren.framework.FormItem;
import com.bririren.framework.RendererDelegate;
import com.bririren.framework.TableViewTableCellRenderer;

import java.awt.Component;
import java.text.Format;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class TodoTypeRendererDelegate extends TableViewTableCellRenderer implements RendererDelegate {
    
    // <editor-fold defaultstate="collapsed" desc="Public Members">
    @Override
    public Component getTableViewRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call prepares the label first, and matched codes then override its icon
        // and text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The cast needs a Character or null. Null matches no constant and takes the final branch,
        // while any other type throws ClassCastException.
        final Character todoType = (Character) value;
        if (TODO_TYPE_TASK.equals(todoType)) {
            setIcon(iconTask);
            setText(stringTask);
        } else if (TODO_TYPE_NODE.equals(todoType)) {
            setIcon(iconNode);
            setText(stringNode);
        } else if (TODO_TYPE_DOCUMENT.equals(todoType)) {
            setIcon(iconDocument);
            setText(stringDocument);
        } else if (TODO_TYPE_INFORM.equals(todoType)) {
            setIcon(iconInform);
            setText(stringInform);
        } else {
            // Unmatched codes lose the icon but keep the text that the superclass call set.
            setIcon(null);
        }
        // Alignment is set on every call because this one component is returned for every cell it
        // renders.
        setHorizontalAlignment(SwingConstants.LEADING);
        return this;
    }
    
    @Override
    public Component getFormViewRendererComponent(FormItem clientFormItem, Object value, Format clientFormat, boolean editable) {
        return this;
    }
    
    /**
     * Uses the same mapping as the table method. For example, 'D' gives the document string and
     * 'X' is returned unchanged; rowObject is not read.
     */
    @Override
    public Object getTransfomValue(Object rowObject, Object value) {
        final Character todoType = (Character) value;
        if (TODO_TYPE_TASK.equals(todoType)) {
            return stringTask;
        } else if (TODO_TYPE_NODE.equals(todoType)) {
            return stringNode;
        } else if (TODO_TYPE_DOCUMENT.equals(todoType)) {
            return stringDocument;
        } else if (TODO_TYPE_INFORM.equals(todoType)) {
            return stringInform;
        } else {
            return value;
        }
    }
    
    @Override
    public String getFieldName() {
        return boundFieldName;
    }
    
    @Override
    public String getMaskFormat() {
        return maskFormat;
    }
    
    @Override
    public void cleanup() {
    }
    // </editor-fold>
    
    public TodoTypeRendererDelegate(String boundFieldName, String maskFormat) {
        this.boundFieldName = boundFieldName;
        this.maskFormat = maskFormat;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Private Members">
    private final static Character TODO_TYPE_TASK = 'T';
    private final static Character TODO_TYPE_NODE = 'N';
    private final static Character TODO_TYPE_DOCUMENT = 'D';
    private final static Character TODO_TYPE_INFORM = 'I';
    /**
     * Labels are read from the start bundle when each instance is built, so a missing key fails
     * construction with MissingResourceException.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    private final String stringTask = bundle.getString("STRING_TASK");
    private final String stringNode = bundle.getString("STRING_NODE");
    private final String stringDocument = bundle.getString("STRING_DOCUMENT");
    private final String stringInform = bundle.getString("STRING_INFORM");
    private final Icon iconTask = new ImageIcon(TodoTypeRendererDelegate.class.getResource("/com/bririren/start/resource/task16.png"));
    private final Icon iconNode = new ImageIcon(TodoTypeRendererDelegate.class.getResource("/com/bririren/start/resource/node16.png"));
    private final Icon iconDocument = new ImageIcon(TodoTypeRendererDelegate.class.getResource("/com/bririren/start/resource/document16.png"));
    /**
     * Inform entries use the contact16 icon.
     */
    private final Icon iconInform = new ImageIcon(TodoTypeRendererDelegate.class.getResource("/com/bririren/start/resource/contact16.png"));
    private final String boundFieldName;
    private final String maskFormat;
    // </editor-fold>
    
}
