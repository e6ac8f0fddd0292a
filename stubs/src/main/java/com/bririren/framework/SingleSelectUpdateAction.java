/*
 * Stand-in for the client framework's SingleSelectUpdateAction: a button of an enquiry view that updates a copy of
 * the one selected row's bean, which then replaces the row. It is enabled only while furtherCheckEnabled holds.
 */
package com.bririren.framework;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import org.apache.commons.beanutils.PropertyUtils;

public abstract class SingleSelectUpdateAction extends AbstractAction {

    protected final View compoundView;
    private final Block block;

    public SingleSelectUpdateAction(View compoundView, Block block) {
        this.compoundView = compoundView;
        this.block = block;
        EnquiryView enquiryView = (EnquiryView) compoundView;
        enquiryView.addAction(this);
        setEnabled(false);
        enquiryView.getTable(block).getSelectionModel().addListSelectionListener(e -> {
            List<Object> selected = enquiryView.getSelectedBeans(block);
            setEnabled(selected.size() == 1 && furtherCheckEnabled(selected.get(0)));
        });
    }

    public abstract void update(Object beanCopyToUpdate);

    public boolean furtherCheckEnabled(Object bean) {
        return true;
    }

    public ApplicationHome getApplicationHome() {
        return block.getEnquiry().getApplicationHome();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Object> selected = ((EnquiryView) compoundView).getSelectedBeans(block);
        if (selected.size() != 1) {
            return;
        }
        try {
            Object beanCopy = selected.get(0).getClass().getDeclaredConstructor().newInstance();
            PropertyUtils.copyProperties(beanCopy, selected.get(0));
            update(beanCopy);
            ((EnquiryView) compoundView).replaceRow(block, selected.get(0), beanCopy);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
