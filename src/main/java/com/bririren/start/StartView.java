package com.bririren.start;

import com.bririren.beans.EpTodo;
import com.bririren.beans.Todo;
import com.bririren.framework.BundleControl;
import com.bririren.framework.CriteriaItem;
import com.bririren.framework.EnquiryViewBuilder;
import com.bririren.framework.Notification;
import com.bririren.framework.View;
import com.bririren.pst.entity.Bulletin;
import com.bririren.pst.entity.EpMail;
import com.ipt.epbfrw.EpbSharedObjects;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class StartView extends View {
    
    private static final Log LOG = LogFactory.getLog(StartView.class);
    public static final String CARD_TODO = "todo";
    public static final String CARD_MAIL = "mail";
    public static final String CARD_BULLETIN = "bulletin";
    public static final String CARD_CAMPAIGN = "campaign";
    public static final String CARD_BOOKMARK = "bookmark";
    public static final String CARD_APPROVAL = "approval";
    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    /**
     * Views added through addInfoCard, in the order added; the approval branch of
     * resolveNotification queries the last one.
     */
    private final List<View> infoViews = new ArrayList<View>();
    private final View todoEnquiryView;
    private final View epMailEnquiryView;
    private final View bulletinEnquiryView;
    private final MailBoxPanel mailBoxPanel;
    private final TodoPanel todoPanel;
    private final CardLayout cardLayout = new CardLayout();
    private final Action showTodoAction;
    private final Action showMailAction;
    private final Action showBulletinAction;
    private final Action forceMessageAction;
    
    @Override
    public void cleanup() {
        // The three fixed views are cleaned on every call, but infoViews is emptied afterwards, so
        // a second cleanup no longer reaches the info views.
        todoEnquiryView.cleanup();
        epMailEnquiryView.cleanup();
        bulletinEnquiryView.cleanup();
        for (View infoView : infoViews) {
            infoView.cleanup();
        }
        infoViews.clear();
    }
    
    @Override
    public void setPreferredBackground(Color preferredBackground) {
        // Covers only the info views added so far; views added later keep whatever background they
        // already had.
        super.setPreferredBackground(preferredBackground);
        todoEnquiryView.setPreferredBackground(preferredBackground);
        epMailEnquiryView.setPreferredBackground(preferredBackground);
        bulletinEnquiryView.setPreferredBackground(preferredBackground);
        for (View infoView : infoViews) {
            infoView.setPreferredBackground(preferredBackground);
        }
    }

    public void resolveNotification(Notification notification) {
        final Object userObject = notification.getUserObject();
        final String card;
        final JToggleButton toggleButton;
        if (userObject instanceof Todo) {
            card = CARD_TODO;
            toggleButton = todoToggleButton;
            todoPanel.switchType(TodoPanel.TODO_TYPE_MINE);
        } else if (userObject instanceof EpTodo) {
            // The approval branch shows the card registered as approval and returns before the
            // shared step, so no toggle button is selected for it. It needs at least one info
            // card, since it queries the last view in infoViews.
            card = CARD_APPROVAL;
            showCard(card);
            Set<CriteriaItem> preloadedCriteriaItems = new HashSet<CriteriaItem>();
            // quotes in the user id are doubled so it stays inside the SQL literal
            String userId = EpbSharedObjects.getUserId();
            String escapedUserId = userId == null ? null : userId.replace("'", "''");
            CriteriaItem userIdCriteriaItem = new CriteriaItem("TODO_TYPE IN ('N','T') AND USER_ID = '" + escapedUserId + "'");
            preloadedCriteriaItems.add(userIdCriteriaItem);
            EnquiryViewBuilder.queryWithPreloaded(infoViews.get(infoViews.size() - 1), preloadedCriteriaItems);
            
            return;
        } else if (userObject instanceof EpMail) {
            card = CARD_MAIL;
            toggleButton = mailToggleButton;
            mailBoxPanel.switchMailBox(MailBoxPanel.MAIL_BOX_INBOX);
        } else if (userObject instanceof Bulletin) {
            card = CARD_BULLETIN;
            toggleButton = bulletinToggleButton;
            
            Set<CriteriaItem> preloadedCriteriaItems = new HashSet<CriteriaItem>();
            // An equality criterion on recKey with the bulletin's key; the view's generic search
            // is reset before this preloaded query runs.
            final CriteriaItem criteriaItem = new CriteriaItem("recKey", BigDecimal.class);
            criteriaItem.setKeyWord("=");
            criteriaItem.setValue(((Bulletin) userObject).getRecKey());
            preloadedCriteriaItems.add(criteriaItem);
            EnquiryViewBuilder.resetGenericSearch(bulletinEnquiryView);
            EnquiryViewBuilder.queryWithPreloaded(bulletinEnquiryView, preloadedCriteriaItems);
        } else {
            LOG.debug("user object not catered: " + userObject);
            return;
        }
        // Selecting the button deselects the rest of the group. setSelected does not fire the
        // button's action, so the card is shown explicitly here.
        toggleButton.setSelected(true);
        showCard(card);
    }
    
    /**
     * Appends a spacer, a toggle button in the shared group and the view as card cardName. Clicking
     * shows the card first, then runs callbackAction only if it is non-null and enabled.
     */
    public void addInfoCard(final String cardName, String infoName, Icon infoIcon, final Action callbackAction, View infoView) {
        // Copies filler3's sizes (4 px wide), so added buttons get the same gap as the built-in
        // ones.
        Box.Filler filler = new Box.Filler(filler3.getMinimumSize(), filler3.getPreferredSize(), filler3.getMaximumSize());
        toolBar.add(filler);
        
        Action showInfoAction = new AbstractAction(infoName, infoIcon) {
            
            public void actionPerformed(ActionEvent e) {
                showCard(cardName);
                if (callbackAction != null && callbackAction.isEnabled()) {
                    callbackAction.actionPerformed(e);
                }
            }
        };
        JToggleButton infoToggleButton = new JToggleButton(showInfoAction);
        infoToggleButton.setFocusPainted(false);
        infoToggleButton.setFocusable(false);
        toolBar.add(infoToggleButton);
        buttonGroup.add(infoToggleButton);
        cardPanel.add(infoView, cardName);
        infoViews.add(infoView);
    }
    
    private void postInit() {
        // setAction replaces the text and icon set in initComponents with the action's bundle name
        // and icon.
        todoToggleButton.setAction(showTodoAction);
        mailToggleButton.setAction(showMailAction);
        bulletinToggleButton.setAction(showBulletinAction);
        
        // Replaces the GroupLayout that initComponents put on cardPanel. This must come before the
        // add calls, because add passes each name to the panel's current layout, and only
        // CardLayout records it as a card.
        cardPanel.setLayout(cardLayout);
        cardPanel.add(todoEnquiryView, CARD_TODO);
        cardPanel.add(epMailEnquiryView, CARD_MAIL);
        cardPanel.add(bulletinEnquiryView, CARD_BULLETIN);
        
        showCard(CARD_TODO);
        
        // With WHEN_IN_FOCUSED_WINDOW, Ctrl+Q fires forceMessageAction whenever the window holding
        // this view has focus, not only the view itself.
        getActionMap().put(ACTION_KEY_CTRL_Q, forceMessageAction);
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK), ACTION_KEY_CTRL_Q);
    }
    
    private void showCard(String card) {
        cardLayout.show(cardPanel, card);
    }
    
    /**
     * The show actions must exist before postInit attaches them to the buttons, and initComponents
     * must run first because it creates those buttons; the bundle field is already set by its
     * initializer.
     */
    StartView(View todoEnquiryView, View epMailEnquiryView, View bulletinEnquiryView, MailBoxPanel mailBoxPanel, TodoPanel todoPanel, Action forceMessageAction) {
        this.todoEnquiryView = todoEnquiryView;
        this.epMailEnquiryView = epMailEnquiryView;
        this.bulletinEnquiryView = bulletinEnquiryView;
        this.mailBoxPanel = mailBoxPanel;
        this.todoPanel = todoPanel;
        showTodoAction = new AbstractAction(bundle.getString("ACTION_SHOW_TODO"), new ImageIcon(getClass().getResource("/com/bririren/start/resource/todo16_2.png"))) {
            public void actionPerformed(ActionEvent e) {
                showCard(CARD_TODO);
            }
        };
        showMailAction = new AbstractAction(bundle.getString("ACTION_SHOW_MAIL"), new ImageIcon(getClass().getResource("/com/bririren/start/resource/email16.png"))) {
            public void actionPerformed(ActionEvent e) {
                showCard(CARD_MAIL);
            }
        };
        showBulletinAction = new AbstractAction(bundle.getString("ACTION_SHOW_BULLETIN"), new ImageIcon(getClass().getResource("/com/bririren/start/resource/bulletin16.png"))) {
            public void actionPerformed(ActionEvent e) {
                showCard(CARD_BULLETIN);
            }
        };
        this.forceMessageAction = forceMessageAction;
        initComponents();
        postInit();
    }
    /**
     * Name that links the input-map entry to the action-map entry for Ctrl+Q.
     */
    private static final String ACTION_KEY_CTRL_Q = "CTRL+Q";
    
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new ButtonGroup();
        toolBar = new JToolBar();
        // Each filler is a fixed 4 px horizontal gap between toolbar buttons.
        filler1 = new Box.Filler(new Dimension(4, 0), new Dimension(4, 0), new Dimension(4, 32767));
        todoToggleButton = new JToggleButton();
        filler2 = new Box.Filler(new Dimension(4, 0), new Dimension(4, 0), new Dimension(4, 32767));
        mailToggleButton = new JToggleButton();
        filler3 = new Box.Filler(new Dimension(4, 0), new Dimension(4, 0), new Dimension(4, 32767));
        bulletinToggleButton = new JToggleButton();
        separator = new JSeparator();
        cardPanel = new JPanel();

        toolBar.setBorder(null);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setFocusable(false);
        toolBar.setOpaque(false);
        toolBar.add(filler1);

        buttonGroup.add(todoToggleButton);
        todoToggleButton.setIcon(new ImageIcon(getClass().getResource("/com/bririren/start/resource/todo16_2.png"))); // NOI18N
        todoToggleButton.setSelected(true);
        todoToggleButton.setText("Todo List"); // NOI18N
        todoToggleButton.setFocusPainted(false);
        todoToggleButton.setFocusable(false);
        toolBar.add(todoToggleButton);
        toolBar.add(filler2);

        buttonGroup.add(mailToggleButton);
        mailToggleButton.setIcon(new ImageIcon(getClass().getResource("/com/bririren/start/resource/email16.png"))); // NOI18N
        mailToggleButton.setText("Internal Mail"); // NOI18N
        mailToggleButton.setFocusPainted(false);
        mailToggleButton.setFocusable(false);
        toolBar.add(mailToggleButton);
        toolBar.add(filler3);

        buttonGroup.add(bulletinToggleButton);
        bulletinToggleButton.setIcon(new ImageIcon(getClass().getResource("/com/bririren/start/resource/bulletin16.png"))); // NOI18N
        bulletinToggleButton.setText("Bulletin Board"); // NOI18N
        bulletinToggleButton.setFocusPainted(false);
        bulletinToggleButton.setFocusable(false);
        toolBar.add(bulletinToggleButton);

        // Placeholder layout with a 626 px preferred height; postInit swaps it for the CardLayout.
        GroupLayout cardPanelLayout = new GroupLayout(cardPanel);
        cardPanel.setLayout(cardPanelLayout);
        cardPanelLayout.setHorizontalGroup(
            cardPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        cardPanelLayout.setVerticalGroup(
            cardPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 626, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
            .addComponent(separator, Alignment.TRAILING)
            .addComponent(cardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Stacks toolbar, separator and card panel with no gaps; only the card panel grows
        // vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents
   // Variables declaration - do not modify//GEN-BEGIN:variables
    private JToggleButton bulletinToggleButton;
    /**
     * Shared by the built-in buttons and every button added by addInfoCard, so one card button is
     * selected at a time.
     */
    private ButtonGroup buttonGroup;
    private JPanel cardPanel;
    private Box.Filler filler1;
    private Box.Filler filler2;
    /**
     * Also serves as the size template for the spacers addInfoCard inserts.
     */
    private Box.Filler filler3;
    private JToggleButton mailToggleButton;
    private JSeparator separator;
    private JToggleButton todoToggleButton;
    private JToolBar toolBar;
   // End of variables declaration//GEN-END:variables
    
}
