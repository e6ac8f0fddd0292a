/*
 * Stand-in for the client framework's TableViewTableCellRenderer: the cell renderer that renderer delegates build
 * on. The enquiry view calls the delegates, never this class, so it does not call back into them.
 */
package com.bririren.framework;

import javax.swing.table.DefaultTableCellRenderer;

public class TableViewTableCellRenderer extends DefaultTableCellRenderer {
}
