/*
 * Stand-in for the table library's EpbCTblIndicationSwitch: the colour and hint of a row.
 */
package com.bririren.epbtable.utl;

import java.awt.Color;

public interface EpbCTblIndicationSwitch {

    void cleanup();

    Color getIndicationColor(Object bean);

    String getIndicationHint(Object bean);
}
