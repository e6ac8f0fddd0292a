/*
 * Renders a Character reservation flag column. 'Y' shows the reserved-mail icon and text from the
 * start bundle, and any other value, null included, shows the normal-mail icon and text, aligned
 * to the leading edge. getTransfomValue returns the matching text without rendering. The bound
 * field name and mask passed to the constructor are returned unchanged, and the form view gets the
 * component as it is.
 */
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

/**
 * <p> RendererDelegate for reservation flag column. </p>
 */
class MailReservationRendererDelegate extends TableViewTableCellRenderer implements RendererDelegate {

    private static final Character RESERVE_FLG_Y = 'Y';

    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    /**
     * Texts and both icons are loaded once per instance when it is created; a missing bundle key
     * or image resource makes construction fail.
     */
    private final String stringReservedMail = bundle.getString("STRING_RESERVED_MAIL");
    private final String stringNormalMail = bundle.getString("STRING_NORMAL_MAIL");
    private final Icon iconReservedMail = new ImageIcon(MailReservationRendererDelegate.class.getResource("/com/bririren/start/resource/mark16_3.png"));
    private final Icon iconNormalMail = new ImageIcon(MailReservationRendererDelegate.class.getResource("/com/bririren/start/resource/normal16_3.png"));
    
    private final String boundFieldName;
    private final String maskFormat;

    /**
     * <p> constructor for delegate. </p>
     */
    public MailReservationRendererDelegate(String boundFieldName, String maskFormat) {
        this.boundFieldName = boundFieldName;
        this.maskFormat = maskFormat;
    }

    @Override
    public Component getTableViewRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The base renderer is set up for the cell first, so the icon, text and alignment set
        // afterwards are the final values.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Values must be Character or null; any other type throws ClassCastException, and null
        // falls into the normal-mail branch.
        Character reserveFlg = (Character) value;
        if (RESERVE_FLG_Y.equals(reserveFlg)) {
            super.setIcon(iconReservedMail);
            super.setText(stringReservedMail);
        } else {
            // Both branches set an icon because the same component (this) is reused for every
            // cell, so neither row kind keeps the other's icon.
            super.setIcon(iconNormalMail);
            super.setText(stringNormalMail);
        }
        // Leading alignment keeps the icon and text at the start of the cell.
        super.setHorizontalAlignment(LEADING);
        return this;
    }

    @Override
    public Component getFormViewRendererComponent(FormItem clientFormItem, Object value, Format clientFormat, boolean editable) {
        // The form view gets this component without it being set up for the given value.
        return this;
    }

    @Override
    public Object getTransfomValue(Object rowObject, Object value) {
        // Same 'Y' test as the table renderer, so the text value matches the cell's label.
        Character reserveFlg = (Character) value;
        if (RESERVE_FLG_Y.equals(reserveFlg)) {
            return stringReservedMail;
        } else {
            return stringNormalMail;
        }
    }

    @Override
    public String getFieldName() {
        return this.boundFieldName;
    }

    @Override
    public String getMaskFormat() {
        return this.maskFormat;
    }

    @Override
    public void cleanup() {
        // do nothing
    }
}
