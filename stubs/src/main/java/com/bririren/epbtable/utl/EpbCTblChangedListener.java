/*
 * Stand-in for the table library's EpbCTblChangedListener: told when the selected line of a table changes.
 */
package com.bririren.epbtable.utl;

public interface EpbCTblChangedListener {

    void lineSelectedChanged(String tableName, int selectedIndex);

    void columnUpdated(String tableName, String columnName, int rowIndex, Object originalValue, Object editedValue);

    boolean updateAllowed(String tableName, String columnName, int rowIndex, Object editingValue);
}
