/*
 * A toolbar action that runs the query of the view it was built for again, labelled and given an
 * icon from the start bundle.
 */
package com.bririren.start;

import com.bririren.framework.BundleControl;
import com.bririren.framework.EnquiryViewBuilder;
import com.bririren.framework.View;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p> queries the enquiry view again. </p>
 */
class RefreshAction extends AbstractAction {

    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    private final View enquiryView;

    RefreshAction(View enquiryView) {
        this.enquiryView = enquiryView;
        this.putValue(AbstractAction.NAME, this.bundle.getString("ACTION_REFRESH"));
        this.putValue(AbstractAction.SMALL_ICON, new ImageIcon(getClass().getResource("/com/bririren/start/resource/refresh16_2.png")));
        // Keeps the label visible as a tooltip where a button hides its action text, as
        // MailBoxPanel's refresh button does.
        this.putValue(AbstractAction.SHORT_DESCRIPTION, this.getValue(AbstractAction.NAME));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Nothing is reset first, so the same box or type selections are queried again.
        EnquiryViewBuilder.queryWithPreloaded(enquiryView, new HashSet<String>());
    }
}
