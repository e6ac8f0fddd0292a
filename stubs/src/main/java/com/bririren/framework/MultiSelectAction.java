/*
 * Stand-in for the client framework's MultiSelectAction: a button of an enquiry view that acts on the selected rows'
 * beans (an empty list when none is selected).
 */
package com.bririren.framework;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class MultiSelectAction extends AbstractAction {

    protected final View compoundView;
    private final Block block;

    public MultiSelectAction(View compoundView, Block block, KeyStroke acceleratorKey) {
        this.compoundView = compoundView;
        this.block = block;
        putValue(ACCELERATOR_KEY, acceleratorKey);
        ((EnquiryView) compoundView).addAction(this);
    }

    public abstract void act(List<Object> beansToAction);

    public ApplicationHome getApplicationHome() {
        return block.getEnquiry().getApplicationHome();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        act(((EnquiryView) compoundView).getSelectedBeans(block));
    }
}
