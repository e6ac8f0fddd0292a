/*
 * Colours EpForceMsg rows orange when their read flag is 'Y' and returns no colour for other flag
 * values or other object types; it gives no hint text and has nothing to clean up.
 */
package com.bririren.start;

import com.bririren.epbtable.utl.EpbCTblIndicationSwitch;
import com.bririren.pst.entity.EpForceMsg;

import java.awt.Color;

/**
 * Highlights EpForceMsg rows whose read flag is Y.
 */
@SuppressWarnings("ClassWithoutLogger")
class EpForceMsgIndicationSwitch implements EpbCTblIndicationSwitch {

    @Override
    public void cleanup() {
    }

    @Override
    public Color getIndicationColor(Object t) {
        if (t instanceof EpForceMsg) {
            EpForceMsg target = (EpForceMsg) t;
            Character readFlg = target.getReadFlg();
            // Comparing from the constant side means a null readFlg simply gets no colour instead
            // of throwing.
            if(Character.valueOf('Y').equals(readFlg))
                return Color.ORANGE;
        }
        return null;
    }

    @Override
    public String getIndicationHint(Object t) {
        return null;
    }
}
