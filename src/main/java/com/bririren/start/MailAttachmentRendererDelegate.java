/*
 * Renders a Character attachment flag column. 'Y' shows the attachment icon with the "file
 * attached" text from the start bundle, and any other value, null included, shows no icon and the
 * "no attachment" text. getTransfomValue returns the same text for a value without rendering it.
 * The bound field name and mask passed to the constructor are returned unchanged.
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
 * <p> RendererDelegate for attachment flag column. </p>
 */
class MailAttachmentRendererDelegate extends TableViewTableCellRenderer implements RendererDelegate {

    private static final Character ATTACH_FLG_Y = 'Y';

    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    /**
     * Both texts are read once per instance when it is created; a missing bundle key would make
     * construction fail.
     */
    private final String stringFileAttached = bundle.getString("STRING_FILE_ATTACHED");
    private final String stringNoAttachment = bundle.getString("STRING_NO_ATTACHMENT");
    private final String boundFieldName;
    private final String maskFormat;
    private final Icon iconAttachment = new ImageIcon(MailAttachmentRendererDelegate.class.getResource("/com/bririren/start/resource/attachment16.png"));

    /**
     * <p> constructor for delegate. </p>
     */
    public MailAttachmentRendererDelegate(String boundFieldName, String maskFormat) {
        this.boundFieldName = boundFieldName;
        this.maskFormat = maskFormat;
    }

    @Override
    public Component getTableViewRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The base renderer is set up for the cell first, so the icon, text and alignment set
        // afterwards are the final values.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Values must be Character or null; any other type throws ClassCastException here.
        Character attachFlg = (Character) value;
        if (ATTACH_FLG_Y.equals(attachFlg)) {
            super.setIcon(iconAttachment);
            super.setText(stringFileAttached);
        } else {
            // The icon is cleared explicitly because the same component (this) is returned for
            // every cell, so an icon from a 'Y' row would otherwise carry over.
            super.setIcon(null);
            super.setText(stringNoAttachment);
        }
        super.setHorizontalAlignment(CENTER);
        return this;
    }

    @Override
    public Component getFormViewRendererComponent(FormItem clientFormItem, Object value, Format clientFormat, boolean editable) {
        // The form view gets this component without it being set up for the given value.
        return this;
    }

    @Override
    public Object getTransfomValue(Object rowObject, Object value) {
        // Uses the same 'Y' test as the table renderer, so the text value matches what the cell
        // shows.
        Character attachFlg = (Character) value;
        if (ATTACH_FLG_Y.equals(attachFlg)) {
            return stringFileAttached;
        } else {
            return stringNoAttachment;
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
