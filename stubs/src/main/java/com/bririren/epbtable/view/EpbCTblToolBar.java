/*
 * Stand-in for the table library's EpbCTblToolBar: a tool bar above a table that counts its rows.
 */
package com.bririren.epbtable.view;

import com.bririren.epbtable.utl.EpbCTblModel;

import javax.swing.JLabel;
import javax.swing.JToolBar;

public class EpbCTblToolBar extends JToolBar {

    private final JLabel countLabel = new JLabel();

    public EpbCTblToolBar() {
        setFloatable(false);
        add(countLabel);
    }

    public void registerEpbCTblModel(EpbCTblModel model) {
        model.addTableModelListener(e -> countLabel.setText(model.getRowCount() + " row(s)"));
        countLabel.setText(model.getRowCount() + " row(s)");
    }
}
