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
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class TodoPanel extends JPanel implements ValueContext {

    // <editor-fold defaultstate="collapsed" desc="Public Members">
    public String getConextName() {
        // Returns the fully qualified class name held in CONTEXT_NAME_TODO_PANEL, so every
        // instance reports the same name.
        return CONTEXT_NAME_TODO_PANEL;
    }

    @Override
    public Object getContextValue(String valueId) {
        // The constant is the receiver of equals, so a null valueId is safe: it falls through to
        // the last branch and returns null, as any unknown id does. Both fields come back boxed as
        // Integer.
        if (VALUE_ID_TODO_TYPE.equals(valueId)) {
            return todoType;
        } else if (VALUE_ID_TODO_PERIOD.equals(valueId)) {
            return todoPeriod;
        } else {
            return null;
        }
    }

    public void switchType(int itemType) {
        final JToggleButton button;
        if (TODO_TYPE_MINE == itemType) {
            button = mineToggleButton;
        } else if (TODO_TYPE_TEAM == itemType) {
            button = teamToggleButton;
        } else {
            return;
        }
        // setSelected changes the button and its group's selection but fires no ActionEvent, so
        // the action is not run and doSwitchType has to be called here to update the field and
        // requery.
        button.setSelected(true);
        doSwitchType(itemType);
    }

    /**
     * Uses the same pattern for the period. The values 0 to 3 pick day, week, month or all, and
     * any other value returns without change. For example, switchPeriod(2) selects the month
     * button and then runs doSwitchPeriod(2).
     */
    public void switchPeriod(int itemPeriod) {
        final JToggleButton button;
        if (TODO_PERIOD_DAY == itemPeriod) {
            button = dayToggleButton;
        } else if (TODO_PERIOD_WEEK == itemPeriod) {
            button = weekToggleButton;
        } else if (TODO_PERIOD_MONTH == itemPeriod) {
            button = monthToggleButton;
        } else if (TODO_PERIOD_ALL == itemPeriod) {
            button = allToggleButton;
        } else {
            return;
        }
        button.setSelected(true);
        doSwitchPeriod(itemPeriod);
    }
    // </editor-fold>

    TodoPanel(Enquiry todoEnquiry, View todoEnquiryView) {
        this.todoEnquiry = todoEnquiry;
        this.todoEnquiryView = todoEnquiryView;
        // The refresh action works on the same view that the type and period switches requery.
        refreshAction = new RefreshAction(this.todoEnquiryView);
        // The bundle field initialiser runs before this constructor body, so the action names can
        // already be read from it here.
        mineAction = new AbstractAction(
                bundle.getString("ACTION_MINE"),
                new ImageIcon(getClass().getResource("/com/bririren/start/resource/mine16.png"))) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Each action below calls exactly one helper with its own constant. This
                        // one sets type mine and requeries.
                        doSwitchType(TODO_TYPE_MINE);
                    }
                };
        teamAction = new AbstractAction(
                bundle.getString("ACTION_TEAM"),
                new ImageIcon(getClass().getResource("/com/bririren/start/resource/team16.png"))) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        doSwitchType(TODO_TYPE_TEAM);
                    }
                };
        dayAction = new AbstractAction(
                bundle.getString("ACTION_DAY"),
                new ImageIcon(getClass().getResource("/com/bririren/start/resource/day16.png"))) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        doSwitchPeriod(TODO_PERIOD_DAY);
                    }
                };
        weekAction = new AbstractAction(
                bundle.getString("ACTION_WEEK"),
                new ImageIcon(getClass().getResource("/com/bririren/start/resource/week16.png"))) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        doSwitchPeriod(TODO_PERIOD_WEEK);
                    }
                };
        monthAction = new AbstractAction(
                bundle.getString("ACTION_MONTH"),
                new ImageIcon(getClass().getResource("/com/bririren/start/resource/month16.png"))) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        doSwitchPeriod(TODO_PERIOD_MONTH);
                    }
                };
        allAction = new AbstractAction(
                bundle.getString("ACTION_ALL"),
                new ImageIcon(getClass().getResource("/com/bririren/start/resource/all16.png"))) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        doSwitchPeriod(TODO_PERIOD_ALL);
                    }
                };
        // This order is required: postInit calls setAction on the buttons, which are still null
        // until initComponents creates them, so swapping the two calls would throw a
        // NullPointerException.
        initComponents();
        postInit();
    }

    // <editor-fold defaultstate="collapsed" desc="Private Members">
    private void postInit() {
        // Once an action is attached, each button takes its text and icon from that action,
        // replacing the fixed text and icons from initComponents, and a click then runs the
        // action.
        refreshButton.setAction(refreshAction);
        mineToggleButton.setAction(mineAction);
        teamToggleButton.setAction(teamAction);
        dayToggleButton.setAction(dayAction);
        weekToggleButton.setAction(weekAction);
        monthToggleButton.setAction(monthAction);
        allToggleButton.setAction(allAction);
        // The panel is added as a value context of the enquiry before the first query is issued.
        todoEnquiry.addValueContext(this);
        // The first query runs with type mine and the default period day, which matches the
        // buttons that initComponents preselects.
        doSwitchType(TODO_TYPE_MINE);
    }

    private void doSwitchType(int itemType) {
        // The field is assigned before the query is issued, so getContextValue already returns the
        // new type while the query runs. The period keeps its last value.
        todoType = itemType;
        // Sets the search style and resets the generic search before querying, and passes a fresh
        // empty set each time. doSwitchPeriod repeats the same three calls.
        EnquiryViewBuilder.setSearchStyle(todoEnquiryView, 0);
        EnquiryViewBuilder.resetGenericSearch(todoEnquiryView);
        EnquiryViewBuilder.queryWithPreloaded(todoEnquiryView, new HashSet<String>());
    }

    private void doSwitchPeriod(int itemPeriod) {
        // Only the period changes here and the type keeps its last value, so, for example, team
        // with month is reached by switching each in turn.
        todoPeriod = itemPeriod;
        EnquiryViewBuilder.setSearchStyle(todoEnquiryView, 0);
        EnquiryViewBuilder.resetGenericSearch(todoEnquiryView);
        EnquiryViewBuilder.queryWithPreloaded(todoEnquiryView, new HashSet<String>());
    }
    // </editor-fold>

    public static final int TODO_TYPE_MINE = 0;
    public static final int TODO_TYPE_TEAM = 1;
    /**
     * The period codes reuse the type codes' values, with 0 meaning both mine and day. Each code
     * therefore means something only within its own group and is tested only in switchType or
     * switchPeriod.
     */
    public static final int TODO_PERIOD_DAY = 0;
    public static final int TODO_PERIOD_WEEK = 1;
    public static final int TODO_PERIOD_MONTH = 2;
    public static final int TODO_PERIOD_ALL = 3;
    public static final String CONTEXT_NAME_TODO_PANEL = TodoPanel.class.getName();
    /**
     * These are the only ids getContextValue answers; any other id gets null.
     */
    public static final String VALUE_ID_TODO_TYPE = "todoType";
    public static final String VALUE_ID_TODO_PERIOD = "todoPeriod";
    private static final Log LOG = LogFactory.getLog(TodoPanel.class);
    /**
     * Supplies the action names. A missing key makes getString throw MissingResourceException
     * during construction.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    private final Enquiry todoEnquiry;
    private final View todoEnquiryView;
    private final Action refreshAction;
    private final Action mineAction;
    private final Action teamAction;
    private final Action dayAction;
    private final Action weekAction;
    private final Action monthAction;
    private final Action allAction;
    /**
     * These starting values match the Mine and Today buttons that initComponents preselects.
     */
    private int todoType = TODO_TYPE_MINE;
    private int todoPeriod = TODO_PERIOD_DAY;

    // <editor-fold defaultstate="collapsed" desc="FORM_EDITOR_MEMBERS">
    private javax.swing.JToggleButton allToggleButton;
    private javax.swing.JToggleButton dayToggleButton;
    private javax.swing.JToggleButton mineToggleButton;
    private javax.swing.JToggleButton monthToggleButton;
    /**
     * Each group keeps at most one button selected, so picking Team deselects Mine and picking
     * Week deselects the other periods.
     */
    private javax.swing.ButtonGroup periodButtonGroup;
    private javax.swing.JButton refreshButton;
    private javax.swing.JToolBar.Separator separator1;
    private javax.swing.JToolBar.Separator separator2;
    private javax.swing.JToolBar.Separator separator3;
    private javax.swing.JToggleButton teamToggleButton;
    private javax.swing.JToolBar toolBar;
    private javax.swing.ButtonGroup typeButtonGroup;
    private javax.swing.JToggleButton weekToggleButton;
    /**
     * Builds the toolbar from left to right: refresh, separator, the two type buttons, separator,
     * the four period buttons, then a trailing separator.
     */
    private void initComponents() {
        typeButtonGroup = new javax.swing.ButtonGroup();
        periodButtonGroup = new javax.swing.ButtonGroup();
        toolBar = new javax.swing.JToolBar();
        refreshButton = new javax.swing.JButton();
        separator1 = new javax.swing.JToolBar.Separator();
        mineToggleButton = new javax.swing.JToggleButton();
        teamToggleButton = new javax.swing.JToggleButton();
        separator2 = new javax.swing.JToolBar.Separator();
        dayToggleButton = new javax.swing.JToggleButton();
        weekToggleButton = new javax.swing.JToggleButton();
        monthToggleButton = new javax.swing.JToggleButton();
        allToggleButton = new javax.swing.JToggleButton();
        separator3 = new javax.swing.JToolBar.Separator();
        // The panel and toolbar are non-opaque so that the parent's background shows through them.
        setOpaque(false);
        toolBar.setBorder(null);
        // Floatable false keeps the toolbar from being dragged out, and rollover draws button
        // borders only under the mouse.
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setOpaque(false);
        refreshButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/bririren/start/resource/refresh16_2.png")));
        refreshButton.setFocusPainted(false);
        // The buttons are non-focusable, so clicking one does not take keyboard focus away from
        // the component that held it.
        refreshButton.setFocusable(false);
        // Once an action is attached, its text is hidden, leaving this button icon-only.
        refreshButton.setHideActionText(true);
        refreshButton.setOpaque(false);
        toolBar.add(refreshButton);
        toolBar.add(separator1);
        typeButtonGroup.add(mineToggleButton);
        mineToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/bririren/start/resource/mine16.png")));
        mineToggleButton.setSelected(true);
        mineToggleButton.setText("Mine");
        mineToggleButton.setFocusPainted(false);
        mineToggleButton.setFocusable(false);
        toolBar.add(mineToggleButton);
        typeButtonGroup.add(teamToggleButton);
        teamToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/bririren/start/resource/team16.png")));
        teamToggleButton.setText("Team");
        teamToggleButton.setFocusPainted(false);
        teamToggleButton.setFocusable(false);
        toolBar.add(teamToggleButton);
        toolBar.add(separator2);
        periodButtonGroup.add(dayToggleButton);
        dayToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/bririren/start/resource/day16.png")));
        dayToggleButton.setSelected(true);
        dayToggleButton.setText("Today");
        dayToggleButton.setFocusPainted(false);
        dayToggleButton.setFocusable(false);
        toolBar.add(dayToggleButton);
        periodButtonGroup.add(weekToggleButton);
        weekToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/bririren/start/resource/week16.png")));
        weekToggleButton.setText("Week");
        weekToggleButton.setFocusPainted(false);
        weekToggleButton.setFocusable(false);
        toolBar.add(weekToggleButton);
        periodButtonGroup.add(monthToggleButton);
        monthToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/bririren/start/resource/month16.png")));
        monthToggleButton.setText("Month");
        monthToggleButton.setFocusPainted(false);
        monthToggleButton.setFocusable(false);
        toolBar.add(monthToggleButton);
        periodButtonGroup.add(allToggleButton);
        allToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/bririren/start/resource/all16.png")));
        allToggleButton.setText("All");
        allToggleButton.setFocusPainted(false);
        allToggleButton.setFocusable(false);
        toolBar.add(allToggleButton);
        toolBar.add(separator3);
        // GroupLayout holds the toolbar at its preferred size in both directions, aligned to the
        // leading edge.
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
