/*
 * Publishes the chosen mail box to the mail enquiry and queries again whenever the box changes.
 * The constructor builds two toggle actions and a refresh action. postInit then registers the
 * panel as a value context and runs the first inbox query; registration comes first because
 * EpMailDBT looks the panel up by its context name during that query. Every switch, by toggle
 * click or by switchMailBox, goes through doSwitchMailBox. EpMailDBT reads the stored box back
 * through getContextValue.
 */
package com.bririren.start;

import com.bririren.framework.BundleControl;
import com.bririren.framework.Enquiry;
import com.bririren.framework.EnquiryViewBuilder;
import com.bririren.framework.ValueContext;
import com.bririren.framework.View;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Tool bar of the mail card: refresh, and one toggle a mail box, whose choice the mail query reads.
 */
class MailBoxPanel extends JPanel implements ValueContext {

    // <editor-fold defaultstate="collapsed" desc="Public Members">
    public String getConextName() {
        // The name is the fully qualified class name, the key EpMailDBT uses to find this panel on
        // the enquiry.
        return CONTEXT_NAME_MAIL_BOX_PANEL;
    }

    @Override
    public Object getContextValue(String valueId) {
        // Only VALUE_ID_MAIL_BOX is answered, and any other id, null included, gives null. The int
        // comes back boxed as an Integer, which is why EpMailDBT compares it with Integer.valueOf.
        return VALUE_ID_MAIL_BOX.equals(valueId) ? mailBox : null;
    }

    /**
     * Same contract as TodoPanel.switchType. An unknown mail box is ignored without requerying.
     */
    public void switchMailBox(int itemMailBox) {
        final JToggleButton button;
        if (MAIL_BOX_INBOX == itemMailBox) {
            button = inboxToggleButton;
        } else if (MAIL_BOX_SENT == itemMailBox) {
            button = sentToggleButton;
        } else {
            return;
        }
        // Selecting the button keeps the toggle group in step with a switch made from code.
        // setSelected fires no action event, so the query runs once, through the call below.
        button.setSelected(true);
        doSwitchMailBox(itemMailBox);
    }
    // </editor-fold>

    MailBoxPanel(Enquiry mailEnquiry, View mailEnquiryView) {
        this.mailEnquiry = mailEnquiry;
        this.mailEnquiryView = mailEnquiryView;
        // Refresh never touches mailBox, so it queries the current box again.
        refreshAction = new RefreshAction(this.mailEnquiryView);
        inboxAction = new AbstractAction(bundle.getString("ACTION_INBOX")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A click has already selected this toggle in the group, so the action only
                // records the box and queries.
                doSwitchMailBox(MAIL_BOX_INBOX);
            }
        };
        sentAction = new AbstractAction(bundle.getString("ACTION_SENT")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                doSwitchMailBox(MAIL_BOX_SENT);
            }
        };
        initComponents();
        // postInit sets actions on the buttons that initComponents creates, so it must run after
        // it.
        postInit();
    }

    // <editor-fold defaultstate="collapsed" desc="Private Members">
    private void postInit() {
        refreshButton.setAction(refreshAction);
        inboxToggleButton.setAction(inboxAction);
        sentToggleButton.setAction(sentAction);
        mailEnquiry.addValueContext(this);
        // The first query is for the inbox, matching the toggle that initComponents preselects.
        doSwitchMailBox(MAIL_BOX_INBOX);
    }

    /**
     * The field is assigned before querying because the query reads it back through getContextValue.
     */
    private void doSwitchMailBox(int itemMailBox) {
        mailBox = itemMailBox;
        EnquiryViewBuilder.setSearchStyle(mailEnquiryView, 0);
        EnquiryViewBuilder.resetGenericSearch(mailEnquiryView);
        EnquiryViewBuilder.queryWithPreloaded(mailEnquiryView, new HashSet<String>());
    }
    // </editor-fold>

    public static final int MAIL_BOX_INBOX = 0;
    public static final int MAIL_BOX_SENT = 1;
    public static final String CONTEXT_NAME_MAIL_BOX_PANEL = MailBoxPanel.class.getName();
    public static final String VALUE_ID_MAIL_BOX = "mailBox";
    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    private final Enquiry mailEnquiry;
    private final View mailEnquiryView;
    private final Action refreshAction;
    private final Action inboxAction;
    private final Action sentAction;
    /**
     * Held as an int, so getContextValue autoboxes it to an Integer for the DBT's comparison.
     */
    private int mailBox = MAIL_BOX_INBOX;

    // <editor-fold defaultstate="collapsed" desc="FORM_EDITOR_MEMBERS">
    private javax.swing.JToggleButton inboxToggleButton;
    private javax.swing.ButtonGroup mailBoxButtonGroup;
    private javax.swing.JButton refreshButton;
    private javax.swing.JToggleButton sentToggleButton;
    private javax.swing.JToolBar toolBar;
    private void initComponents() {
        mailBoxButtonGroup = new javax.swing.ButtonGroup();
        toolBar = new javax.swing.JToolBar();
        refreshButton = new javax.swing.JButton();
        inboxToggleButton = new javax.swing.JToggleButton();
        sentToggleButton = new javax.swing.JToggleButton();
        setOpaque(false);
        toolBar.setBorder(null);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setOpaque(false);
        refreshButton.setFocusPainted(false);
        refreshButton.setFocusable(false);
        refreshButton.setHideActionText(true);
        refreshButton.setOpaque(false);
        toolBar.add(refreshButton);
        toolBar.addSeparator();
        // Both toggles share the button group, so selecting one deselects the other.
        mailBoxButtonGroup.add(inboxToggleButton);
        inboxToggleButton.setSelected(true);
        inboxToggleButton.setFocusPainted(false);
        inboxToggleButton.setFocusable(false);
        toolBar.add(inboxToggleButton);
        mailBoxButtonGroup.add(sentToggleButton);
        sentToggleButton.setFocusPainted(false);
        sentToggleButton.setFocusable(false);
        toolBar.add(sentToggleButton);
        final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(toolBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(toolBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE));
    }
    // </editor-fold>

}
