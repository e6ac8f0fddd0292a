package com.bririren.start;

import com.bririren.beans.Approval;
import com.bririren.beans.Todo;
import com.bririren.framework.BundleControl;
import com.bririren.framework.FormItem;
import com.bririren.framework.RendererDelegate;
import com.bririren.framework.TableViewTableCellRenderer;
import com.bririren.persistence.utl.BusinessUtility;

import java.awt.Component;
import java.text.Format;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class TodoStatusRendererDelegate extends TableViewTableCellRenderer implements RendererDelegate {

    // <editor-fold defaultstate="collapsed" desc="Public Members">
    @Override
    public Component getTableViewRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call prepares the label first, and the icon and text set below then
        // override it for matched rows.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        final Character statusFlg;
        final Date dueDate;
        // Asks the table for column -1 and treats the result as the whole row record rather than a
        // cell value. The lookup repeats for each instanceof test.
        if (table.getValueAt(row, -1) instanceof Todo) {
            final Todo todoRecord = (Todo) table.getValueAt(row, -1);
            statusFlg = todoRecord.getStatusFlg();
            dueDate = todoRecord.getDueDate();
        } else if (table.getValueAt(row, -1) instanceof Approval) {
            final Approval approvalRecord = (Approval) table.getValueAt(row, -1);
            statusFlg = approvalRecord.getStatusFlg();
            dueDate = approvalRecord.getDueDate();
        } else {
            return this;
        }
        // Overdue takes precedence over any flag. With today on the 10th, a row due on the 9th
        // with flag A shows as overdue, while a due date equal to today does not. A null due date
        // skips this test.
        if (dueDate != null && (today.compareTo(dueDate) > 0)) {
            setIcon(iconOverdue);
            setText(stringOverdue);
        } else if (STATUS_FLG_ACTIVE.equals(statusFlg)) {
            setIcon(iconActive);
            setText(stringActive);
        } else if (STATUS_FLG_ACKNOWLEDGED.equals(statusFlg)) {
            setIcon(iconAcknowledged);
            setText(stringAcknowledged);
        } else {
            // Unknown or null flags clear the icon but keep the text that the superclass call set.
            setIcon(null);
        }
        setHorizontalAlignment(SwingConstants.LEADING);
        return this;
    }

    /**
     * Form views get this renderer back unchanged, with no status applied.
     */
    @Override
    public Component getFormViewRendererComponent(FormItem clientFormItem, Object value, Format clientFormat, boolean editable) {
        return this;
    }

    /**
     * Applies the same rule as the table method but returns plain text. For example, flag B with
     * no due date yields the acknowledged string, and an unmatched row type or flag returns the
     * value passed in.
     */
    @Override
    public Object getTransfomValue(Object rowObject, Object value) {
        final Character statusFlg;
        final Date dueDate;
        if (rowObject instanceof Todo) {
            final Todo todoRecord = (Todo) rowObject;
            statusFlg = todoRecord.getStatusFlg();
            dueDate = todoRecord.getDueDate();
        } else if (rowObject instanceof Approval) {
            final Approval approvalRecord = (Approval) rowObject;
            statusFlg = approvalRecord.getStatusFlg();
            dueDate = approvalRecord.getDueDate();
        } else {
            return value;
        }
        if (dueDate != null && (today.compareTo(dueDate) > 0)) {
            return stringOverdue;
        } else if (STATUS_FLG_ACTIVE.equals(statusFlg)) {
            return stringActive;
        } else if (STATUS_FLG_ACKNOWLEDGED.equals(statusFlg)) {
            return stringAcknowledged;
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

    public TodoStatusRendererDelegate(String boundFieldName, String maskFormat) {
        this.boundFieldName = boundFieldName;
        this.maskFormat = maskFormat;
    }

    // <editor-fold defaultstate="collapsed" desc="Private Members">
    private static final Log LOG = LogFactory.getLog(TodoStatusRendererDelegate.class);
    /**
     * The flags are compared with equals from the constant side, so a null flag matches neither
     * constant.
     */
    private static final Character STATUS_FLG_ACTIVE = 'A';
    private static final Character STATUS_FLG_ACKNOWLEDGED = 'B';
    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    private final String stringActive = bundle.getString("STRING_ACTIVE");
    private final String stringAcknowledged = bundle.getString("STRING_ACKNOWLEDGED");
    private final String stringOverdue = bundle.getString("STRING_OVERDUE");
    private final Icon iconActive = new ImageIcon(TodoStatusRendererDelegate.class.getResource("/com/bririren/start/resource/active16.png"));
    private final Icon iconAcknowledged = new ImageIcon(TodoStatusRendererDelegate.class.getResource("/com/bririren/start/resource/acknowledged16.png"));
    private final Icon iconOverdue = new ImageIcon(TodoStatusRendererDelegate.class.getResource("/com/bririren/start/resource/overdue16.png"));
    /**
     * Captured once per instance, so the overdue test compares against the date when the delegate
     * was built, not when the cell is drawn.
     */
    private final Date today = BusinessUtility.today();
    /**
     * The field name and mask are only stored here and returned by their getters.
     */
    private final String boundFieldName;
    private final String maskFormat;
    // </editor-fold>

}
