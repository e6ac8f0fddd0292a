/*
 * Shows EpForceMsg records in a modal dialog where the user can delete them, pause them for some
 * minutes, or pick one to open, and hands the picked message back to the caller of showDialog. The
 * constructor copies the given list, builds the table model over it and creates the six actions,
 * and postInit binds those actions to the buttons. Each delete runs on a new thread. That thread
 * sends a where clause through EPBRemoteFunctionCall, then runs the same DELETE through
 * EpbApplicationUtility.execute. It updates the list and table afterwards unless doExit has set
 * scheduledExit first. The enablement flag turns the actions off while a delete runs, and doExit
 * asks for confirmation while that thread is alive.
 */
package com.bririren.start;

import com.bririren.epbtable.utl.EpbCTblChangedListener;
import com.bririren.epbtable.utl.EpbCTblModel;
import com.bririren.epbtable.utl.EpbCtblCommonUtility;
import com.bririren.epbtable.view.EpbCTblToolBar;
import com.bririren.framework.ApplicationHome;
import com.bririren.framework.BundleControl;
import com.bririren.framework.ErrorView;
import com.bririren.framework.View;
import com.bririren.pst.entity.EpForceMsg;
import com.bririren.rfc.EPBRemoteFunctionCall;
import com.ipt.epbfrw.EpbSharedObjects;
import com.ipt.epbtls.EpbApplicationUtility;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Of the EpbCTblChangedListener methods, only lineSelectedChanged does anything: it reapplies the
 * action states when the selected row changes.
 */
public class ForceMsgView extends View implements EpbCTblChangedListener {
    
    /**
     * Blocks until the dialog closes and returns the message chosen through doOpenSource. It
     * returns null when the dialog closes any other way, including after a pause or a delete-all.
     */
    public static EpForceMsg showDialog(ApplicationHome applicationHome, String title, List<EpForceMsg> epForceMsgs) {
        final ForceMsgView epForceMsgView = new ForceMsgView(applicationHome, epForceMsgs);
        // The dialog has no owner frame, and its title carries the message count; a title "Alerts"
        // with 3 messages shows "Alerts (3)".
        final JDialog dialog = new JDialog((Frame) null, title + " (" + epForceMsgs.size() + ")", true);
        // Closing the window does nothing by itself; the listener below routes it through doExit,
        // so the window's close button also gets the running-delete confirmation.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                epForceMsgView.doExit();
            }
        });
        dialog.getContentPane().add(epForceMsgView);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // Because the dialog is modal, this call does not return until the dialog is hidden or
        // disposed, so the selection read next is the final one.
        dialog.setVisible(true);
        return epForceMsgView.getSelectedEpForceMsg();
    }
    
    @Override
    public void lineSelectedChanged(String tableName, int selectedIndex) {
        // A negative index means nothing is selected, so the action states are left unchanged.
        // A selection while a delete runs keeps the actions off.
        if (selectedIndex < 0) {
            return;
        }
        // Events from any other table name are ignored.
        if ("EpForceMsg".equals(tableName)) {
            resetEnablements(enablement);
        }
    }
    
    @Override
    public void columnUpdated(String tableName, String columnName, int rowIndex, Object originalValue, Object editedValue) {
    }
    
    @Override
    public boolean updateAllowed(String tableName, String columnName, int rowIndex, Object editingValue) {
        // This listener never vetoes a cell edit.
        return true;
    }
    
    @Override
    public void cleanup() {
        epForceMsgTableModel.persistTableProperties();
    }
    
    private void postInit() {
        promptMinsLabel.setText(bundle.getString("STRING_PROMPT_MINS"));
        promptMinsLabel.setToolTipText(bundle.getString("STRING_PROMPT_MINS"));
        // Fills the table from the owned list. doDelete and doOpenSource later use the model index
        // directly on epForceMsgs, and that works only because the rows were loaded from this same
        // list in this order.
        epForceMsgTableModel.restore(epForceMsgs);
        // Setting an action replaces the placeholder text from initComponents with the action's
        // bundle name and ties each button's enabled state to its action.
        deleteAllButton.setAction(deleteAllAction);
        deleteAllReadButton.setAction(deleteAllReadAction);
        pauseButton.setAction(pauseAction);
        openSourceButton.setAction(openSourceAction);
        deleteButton.setAction(deleteAction);
        exitButton.setAction(exitAction);
        // Default pause length of 5 minutes, read as an Integer by doPause.
        promptMinsSpinner.setValue(5);
        //keymap
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KEY_STROKE_ESCAPE, "escape");
        // Escape anywhere in the focused window runs exitAction, so it ends up in doExit like
        // every other way of closing.
        this.getActionMap().put("escape", exitAction);
        //listener
        setupListener();
        // Starts with all actions on; open and delete still stay off until resetEnablements finds
        // a valid selected row.
        resetEnablements(true);
    }
    
    private void setupListener() {
        epForceMsgTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click on a row, unless it is a popup trigger, acts like the open
                // action.
                if (!e.isPopupTrigger() && e.getClickCount() >= 2) {
                    doOpenSource();
                }
            }
        });
    }
    
    /**
     * Stores the flag so lineSelectedChanged can reapply the current state. Delete all, delete all
     * read and pause follow the flag alone. Open and delete also need a selected row that lies
     * inside the model's data list.
     */
    private void resetEnablements(boolean enablement) {
        this.enablement = enablement;
        deleteAllAction.setEnabled(this.enablement);
        deleteAllReadAction.setEnabled(this.enablement);
        pauseAction.setEnabled(this.enablement);
        List dataList = epForceMsgTableModel.getDataList();
        int modelIndex = epForceMsgTableModel.getModelIndex();
        // Any out-of-range selection counts as none: model index 4 with 3 rows becomes -1, which
        // turns open and delete off.
        if (modelIndex < 0 || dataList == null || dataList.isEmpty() || modelIndex >= dataList.size()) {
            modelIndex = -1;
        }
        openSourceAction.setEnabled(this.enablement && modelIndex != -1);
        deleteAction.setEnabled(this.enablement && modelIndex != -1);
    }
    
    private void deleteAllMsgRead() {
        try {
            // Actions go off for the whole run; the finally block turns them back on on every
            // path, including the early return after exit and any failure.
            resetEnablements(false);
            String recKeys = EMPTY;
            List<EpForceMsg> newEpForceMsgs = new ArrayList<EpForceMsg>();
            boolean recKeysFull = false;
            for (EpForceMsg epForceMsg : epForceMsgs) {
                // A null read flag does not equal 'Y', so it counts as unread and the message is
                // kept; so is every message after the key list is full.
                if (recKeysFull || !Character.valueOf('Y').equals(epForceMsg.getReadFlg())) {
                    newEpForceMsgs.add(epForceMsg);
                    continue;
                }
                // Builds a comma-separated key list; read messages with keys 101 and 102 give
                // "101,102".
                recKeys = recKeys == null || recKeys.length() == 0 ? epForceMsg.getRecKey() + EMPTY : recKeys + COMMA + epForceMsg.getRecKey();
                // Once the list passes 3900 characters, the key that crossed the limit stays in
                // it, and later read messages are kept rather than deleted.
                if (recKeys.length() > 3900) {
                    recKeysFull = true;
                }
            }
            // With no read messages the key list stays empty, so nothing is sent and the list is
            // left as it is.
            if (recKeys != null && !EMPTY.equals(recKeys)) {
                // For keys 101 and 102 this gives a clause of the form REC_KEY IN (101,102).
                String deletingSqlWhereClause = REC_KEY + IN + LEFT_P + recKeys + RIGHT_P;
                Properties responseProperties = EPBRemoteFunctionCall.pushFlatEntities(
                        clientApplicationHome.getCharset(),
                        clientApplicationHome.getAppCode(),
                        clientApplicationHome.getOrgId(),
                        clientApplicationHome.getLocId(),
                        clientApplicationHome.getUserId(),
                        new ArrayList(),
                        TBL_EP_FORCE_MSG,
                        deletingSqlWhereClause
                );
                // The local DELETE runs only after the remote call gives a responsive and positive
                // reply; any other reply becomes the exception below.
                if (EPBRemoteFunctionCall.isResponsive(responseProperties) && EPBRemoteFunctionCall.isPositiveResponse(responseProperties)) {
                    EpbApplicationUtility.execute("DELETE FROM EP_FORCE_MSG WHERE " + deletingSqlWhereClause, Collections.EMPTY_LIST);
                    // If doExit ran while this thread was working, the list and table are left
                    // untouched.
                    if (scheduledExit) {
                        return;
                    }
                    epForceMsgs.clear();
                    selectedEpForceMsg = null;
                    // The list keeps the unread messages plus any read ones past the length cap,
                    // and the table is reloaded from it.
                    epForceMsgs.addAll(newEpForceMsgs);
                    epForceMsgTableModel.restore(epForceMsgs);
                } else {
                    throw new RuntimeException("error deleting record for message");
                }
            }
        } catch (Throwable throwable) {
            LOG.error("error deleting message", throwable);
            // Only an IOException shows an error dialog; the RuntimeException for a failed reply
            // and every other failure are only logged.
            if (throwable instanceof IOException) {
                ErrorView.showErrorDialog((String) deleteAllReadAction.getValue(Action.NAME), throwable.getMessage(), throwable);
            }
        } finally {
            resetEnablements(true);
        }
    }
    private static final Log LOG = LogFactory.getLog(ForceMsgView.class);
    /**
     * These pieces are joined into the where clauses sent to the server and run locally.
     */
    private static final String LEFT_P = " (";
    private static final String RIGHT_P = ")";
    private static final String IN = " IN ";
    private static final String EMPTY = "";
    private static final String COMMA = ",";
    private static final String KEYWORD_EQUALTO = " = ";
    private static final String REC_KEY = "REC_KEY";
    private static final String TBL_EP_FORCE_MSG = "EP_FORCE_MSG";
    /**
     * Every label, action name and prompt comes from the "start" bundle.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("start", BundleControl.getAppBundleControl());
    private final ApplicationHome clientApplicationHome;
    /**
     * Owned copy of the caller's messages; it backs the table and is changed by the delete threads
     * and by pause.
     */
    private final List<EpForceMsg> epForceMsgs = new ArrayList<EpForceMsg>();
    /**
     * Result returned by showDialog; only doOpenSource sets it to a message.
     */
    private EpForceMsg selectedEpForceMsg = null;
    private EpbCTblModel epForceMsgTableModel;
    private final Action deleteAllAction;
    private final Action deleteAllReadAction;
    private final Action deleteAction;
    private final Action pauseAction;
    private final Action openSourceAction;
    private final Action exitAction;
    /**
     * Volatile because delete threads change it while the event thread reads it in
     * lineSelectedChanged.
     */
    private volatile boolean enablement = true;
    /**
     * Holds only the most recently started delete thread; doExit checks whether it is still alive.
     */
    private Thread workingThread = null;
    /**
     * Set by doExit so that a delete thread finishing after exit skips its list and table updates.
     */
    private volatile boolean scheduledExit = false;
    
    private ForceMsgView(ApplicationHome clientApplicationHome, List<EpForceMsg> clientEpForceMsgs) {
        this.clientApplicationHome = clientApplicationHome;
        // Must run first, because the table and toolbar it creates are needed when the model is
        // built and registered below.
        initComponents();
        if (clientEpForceMsgs != null) {
            epForceMsgs.addAll(clientEpForceMsgs);
        }
        try {
            Properties appProperties = new Properties();
            appProperties.put("EpForceMsg.readFlg.title", bundle.getString("STRING_READ_FLG"));
            appProperties.put("EpForceMsg.message.title", bundle.getString("STRING_MESSAGE"));
            appProperties.put("EpForceMsg.alterDate.title", bundle.getString("STRING_ALTER_DATE"));
            appProperties.put("EpForceMsg.nextAlterDate.title", bundle.getString("STRING_NEXT_ALTER_DATE"));
            appProperties.put("EpForceMsg.srcAppCode.title", bundle.getString("STRING_SRC_APP_CODE"));
            appProperties.put("EpForceMsg.srcDocId.title", bundle.getString("STRING_SRC_DOC_ID"));
            appProperties.put("EpForceMsg.srcLocId.title", bundle.getString("STRING_SRC_LOC_ID"));
            appProperties.put("EpForceMsg.srcOrgId.title", bundle.getString("STRING_SRC_ORG_ID"));
            appProperties.put("EpForceMsg.userId.title", bundle.getString("STRING_USER_ID"));
            appProperties.put("EpForceMsg.recKey.title", bundle.getString("STRING_REC_KEY"));
            // Saved table settings are looked up by app code and user id, with an empty string
            // used when no user id is set.
            Properties uiProperties = EpbCtblCommonUtility.loadAppPropertiesFile(this.clientApplicationHome.getAppCode(), EpbSharedObjects.getUserId() == null ? "" : EpbSharedObjects.getUserId());
            // With no saved settings, the table shows only the read flag and message columns, at
            // widths of 80 and 480.
            if (uiProperties.isEmpty()) {
                uiProperties.setProperty("EpForceMsg.message.width", "480");
                uiProperties.setProperty("EpForceMsg.readFlg.width", "80");
                uiProperties.setProperty("EpForceMsg.sequence", "readFlg,message");
            }
            epForceMsgTableModel = new EpbCTblModel(this.clientApplicationHome.getAppCode(), epForceMsgTable, EpForceMsg.class, appProperties, uiProperties, true, false);
        } catch (Throwable throwable) {
            LOG.error("Failed to open force message UI", throwable);
        }
        
        
        epForceMsgCTblToolBar.registerEpbCTblModel(epForceMsgTableModel);
        epForceMsgTableModel.registeredCommonIndicationSwitch(new EpForceMsgIndicationSwitch());
        epForceMsgTableModel.setChangedListener(this);
        deleteAllAction = new AbstractAction(bundle.getString("ACTION_DELETE_ALL_FORCE_MESSAGE")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doDeleteAll();
            }
        };
        deleteAllReadAction = new AbstractAction(bundle.getString("ACTION_DELETE_ALL_READ_FORCE_MESSAGE")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doDeleteAllRead();
            }
        };
        deleteAction = new AbstractAction(bundle.getString("ACTION_DELETE_FORCE_MESSAGE")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doDelete();
            }
        };
        pauseAction = new AbstractAction(bundle.getString("ACTION_PAUSE_FORCE_MESSAGE")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPause();
            }
        };
        openSourceAction = new AbstractAction(bundle.getString("ACTION_OPEN_SOURCE_FORCE_MESSAGE")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doOpenSource();
            }
        };
        exitAction = new AbstractAction(bundle.getString("ACTION_EXIT")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                doExit();
            }
        };
        // Runs last because it binds all six actions to buttons and calls resetEnablements, which
        // both need every action already built.
        postInit();
    }
    
    public EpForceMsg getSelectedEpForceMsg() {
        // Null unless doOpenSource found a message with full source details.
        return selectedEpForceMsg;
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        separator = new JSeparator();
        deleteAllButton = new JButton();
        openSourceButton = new JButton();
        deleteButton = new JButton();
        exitButton = new JButton();
        separator2 = new JSeparator();
        promptMinsLabel = new JLabel();
        promptMinsSpinner = new JSpinner();
        pauseButton = new JButton();
        dummyLabel = new JLabel();
        deleteAllReadButton = new JButton();
        epForceMsgPanel = new JPanel();
        epForceMsgCTblToolBar = new EpbCTblToolBar();
        epForceMsgScrollPane = new JScrollPane();
        epForceMsgTable = new JTable();

        // These button texts show only until postInit sets each button's action.
        deleteAllButton.setText("Delete All");
        deleteAllButton.setFocusPainted(false);
        deleteAllButton.setOpaque(false);

        openSourceButton.setText("Open");
        openSourceButton.setFocusPainted(false);
        openSourceButton.setOpaque(false);

        deleteButton.setText("Delete");
        deleteButton.setFocusPainted(false);
        deleteButton.setOpaque(false);

        exitButton.setText("Exit");
        exitButton.setFocusPainted(false);
        exitButton.setOpaque(false);

        // Replaced in postInit by the bundle string STRING_PROMPT_MINS.
        promptMinsLabel.setText("Click \"Pause\" button after this time for alert");

        pauseButton.setText("Pause");
        pauseButton.setFocusPainted(false);
        pauseButton.setOpaque(false);

        deleteAllReadButton.setText("Delete All(Read)");
        deleteAllReadButton.setFocusPainted(false);
        deleteAllReadButton.setOpaque(false);

        epForceMsgPanel.setOpaque(false);

        epForceMsgScrollPane.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
        epForceMsgScrollPane.setOpaque(false);

        epForceMsgTable.setFont(new Font("Microsoft YaHei", Font.PLAIN, 14));
        epForceMsgTable.setOpaque(false);
        epForceMsgScrollPane.setViewportView(epForceMsgTable);

        GroupLayout epForceMsgPanelLayout = new GroupLayout(epForceMsgPanel);
        epForceMsgPanel.setLayout(epForceMsgPanelLayout);
        epForceMsgPanelLayout.setHorizontalGroup(
            epForceMsgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(epForceMsgScrollPane)
            .addComponent(epForceMsgCTblToolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        epForceMsgPanelLayout.setVerticalGroup(
            epForceMsgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, epForceMsgPanelLayout.createSequentialGroup()
                .addComponent(epForceMsgCTblToolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(epForceMsgScrollPane, GroupLayout.PREFERRED_SIZE, 287, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dummyLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(separator)
            .addComponent(separator2)
            .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(deleteAllButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteAllReadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(openSourceButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(exitButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 104, Short.MAX_VALUE)
                        .addComponent(promptMinsLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(promptMinsSpinner, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pauseButton)))
                .addGap(2, 2, 2))
            .addComponent(epForceMsgPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(epForceMsgPanel, GroupLayout.DEFAULT_SIZE,  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(2, 2, 2)
                .addComponent(separator)
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(deleteAllButton)
                    .addComponent(openSourceButton)
                    .addComponent(exitButton)
                    .addComponent(deleteButton)
                    .addComponent(deleteAllReadButton))
                .addGap(5, 5, 5)
                .addComponent(separator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(promptMinsLabel)
                    .addComponent(promptMinsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pauseButton))
                .addGap(5, 5, 5)
                .addComponent(dummyLabel))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Deletes every message in one call, then closes the dialog, so showDialog returns null.
     */
    private void deleteMsg() {
        try {
            resetEnablements(false);
            String recKeys = EMPTY;
            for (EpForceMsg epForceMsg : epForceMsgs) {
                recKeys = recKeys == null || recKeys.length() == 0 ? epForceMsg.getRecKey() + EMPTY : recKeys + COMMA + epForceMsg.getRecKey();
                // Stops at the first key that takes the list past 3900 characters; messages after
                // it are not in the clause but are still cleared from the list below.
                if (recKeys.length() > 3900) {
                    break;
                }
            }
            // An empty list would give an empty IN list; doDeleteAll returns early in that case,
            // so this is not reached with no messages.
            String deletingSqlWhereClause = REC_KEY + IN + LEFT_P + recKeys + RIGHT_P;
            Properties responseProperties = EPBRemoteFunctionCall.pushFlatEntities(
                    clientApplicationHome.getCharset(),
                    clientApplicationHome.getAppCode(),
                    clientApplicationHome.getOrgId(),
                    clientApplicationHome.getLocId(),
                    clientApplicationHome.getUserId(),
                    new ArrayList(),
                    TBL_EP_FORCE_MSG,
                    deletingSqlWhereClause
            );
            if (EPBRemoteFunctionCall.isResponsive(responseProperties) && EPBRemoteFunctionCall.isPositiveResponse(responseProperties)) {
                EpbApplicationUtility.execute("DELETE FROM EP_FORCE_MSG WHERE " + deletingSqlWhereClause, Collections.EMPTY_LIST);
                if (scheduledExit) {
                    return;
                }
                epForceMsgs.clear();
                selectedEpForceMsg = null;
                // Called from the delete thread itself, so doExit's check on the current thread
                // skips the confirmation.
                doExit();
            } else {
                throw new RuntimeException("error deleting record for message");
            }
        } catch (Throwable throwable) {
            LOG.error("error deleting message", throwable);
            if (throwable instanceof IOException) {
                // The error dialog is titled with the delete-all action name.
                ErrorView.showErrorDialog((String) deleteAllAction.getValue(Action.NAME), throwable.getMessage(), throwable);
            }
        } finally {
            resetEnablements(true);
        }
    }
    
    /**
     * Deletes one message by its key and keeps the dialog open, reloading the table without it.
     */
    private void deleteMsg(EpForceMsg epForceMsg) {
        try {
            resetEnablements(false);
            // For key 101 this gives "REC_KEY = 101".
            String deletingSqlWhereClause = REC_KEY + KEYWORD_EQUALTO + epForceMsg.getRecKey();
            Properties responseProperties = EPBRemoteFunctionCall.pushFlatEntities(
                    clientApplicationHome.getCharset(),
                    clientApplicationHome.getAppCode(),
                    clientApplicationHome.getOrgId(),
                    clientApplicationHome.getLocId(),
                    clientApplicationHome.getUserId(),
                    new ArrayList(),
                    TBL_EP_FORCE_MSG,
                    deletingSqlWhereClause
            );
            if (EPBRemoteFunctionCall.isResponsive(responseProperties) && EPBRemoteFunctionCall.isPositiveResponse(responseProperties)) {
                EpbApplicationUtility.execute("DELETE FROM EP_FORCE_MSG WHERE " + deletingSqlWhereClause, Collections.EMPTY_LIST);
                if (scheduledExit) {
                    return;
                }
                // Removes by object, so it works even if the selection moved after the
                // confirmation.
                epForceMsgs.remove(epForceMsg);
                epForceMsgTableModel.restore(epForceMsgs);
            } else {
                throw new RuntimeException("error deleting record for message");
            }
        } catch (Throwable throwable) {
            LOG.error("error deleting message", throwable);
            if (throwable instanceof IOException) {
                ErrorView.showErrorDialog((String) deleteAction.getValue(Action.NAME), throwable.getMessage(), throwable);
            }
        } finally {
            resetEnablements(true);
        }
    }
    
    /**
     * Nothing happens with no messages; otherwise the user is asked first, and the delete runs on
     * a new thread so the event thread is not held by the remote call.
     */
    private void doDeleteAll() {
        if (epForceMsgs == null || epForceMsgs.isEmpty()) {
            return;
        }
        int decision = JOptionPane.showConfirmDialog(this, bundle.getString("MESSAGE_CONFIRM_DELETE_ALL_MESSAGE"), (String) deleteAllAction.getValue(Action.NAME), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (JOptionPane.YES_OPTION != decision) {
            return;
        }
        workingThread = new Thread(new Runnable() {

            public void run() {
                deleteMsg();
            }
        });
        workingThread.start();
    }
    
    /**
     * The guard checks only that the list is not empty. If no message is read, deleteAllMsgRead
     * finds no keys and sends nothing.
     */
    private void doDeleteAllRead() {
        if (epForceMsgs == null || epForceMsgs.isEmpty()) {
            return;
        }
        int decision = JOptionPane.showConfirmDialog(this, bundle.getString("MESSAGE_CONFIRM_DELETE_ALL_READ_MESSAGE"), (String) deleteAllReadAction.getValue(Action.NAME), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (JOptionPane.YES_OPTION != decision) {
            return;
        }
        workingThread = new Thread(new Runnable() {

            public void run() {
                deleteAllMsgRead();
            }
        });
        workingThread.start();
    }
    
    private void doDelete() {
        // The first check validates the index against the model's rows, the second against the
        // owned list that the index is used on.
        List dataList = epForceMsgTableModel.getDataList();
        int modelIndex = epForceMsgTableModel.getModelIndex();
        if (modelIndex < 0 || dataList == null || dataList.isEmpty() || modelIndex >= dataList.size()) {
            return;
        }
        if (modelIndex < 0 || modelIndex >= epForceMsgs.size()) {
            return;
        }
        // The message is captured before the thread starts, so a later change of selection cannot
        // change which message is deleted.
        final EpForceMsg epForceMsg = epForceMsgs.get(modelIndex);
        int decision = JOptionPane.showConfirmDialog(this, bundle.getString("MESSAGE_CONFIRM_DELETE_MESSAGE"), (String) deleteAction.getValue(Action.NAME), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (JOptionPane.YES_OPTION != decision) {
            return;
        }
        workingThread = new Thread(new Runnable() {

            public void run() {
                deleteMsg(epForceMsg);
            }
        });
        workingThread.start();
    }
    
    /**
     * Runs on the event thread. It sets the next alert time of every message to now plus the
     * spinner's minutes; at 10:00 with 5 minutes that is 10:05.
     */
    private void doPause() {
        if (epForceMsgs == null || epForceMsgs.isEmpty()) {
            return;
        }
        int mins = (Integer) promptMinsSpinner.getValue();
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.MINUTE, mins);
        Date nextTime = calendar.getTime();
        for (EpForceMsg epForceMsg : epForceMsgs) {
            epForceMsg.setNextAlterDate(nextTime);
        }
        // If saving fails, the dialog stays open, but the new dates remain set on the messages in
        // memory.
        if (!EpbApplicationUtility.mergeOrPersistEntityBeanWithRecKey(epForceMsgs)) {
            return;
        }
        // After a successful save the list is cleared and the dialog closes with no message
        // selected.
        epForceMsgs.clear();
        selectedEpForceMsg = null;
        doExit();
    }
    
    private void doOpenSource() {
        // Cleared first so that every early return leaves showDialog with null.
        selectedEpForceMsg = null;
        List dataList = epForceMsgTableModel.getDataList();
        int modelIndex = epForceMsgTableModel.getModelIndex();
        if (modelIndex < 0 || dataList == null || dataList.isEmpty() || modelIndex >= dataList.size()) {
            return;
        }
        if (modelIndex < 0 || modelIndex >= epForceMsgs.size()) {
            return;
        }
        selectedEpForceMsg = epForceMsgs.get(modelIndex);
        // The first open of an unread message marks it read, saves the whole list (the save result
        // is not checked) and repaints that one row.
        if (!Character.valueOf('Y').equals(selectedEpForceMsg.getReadFlg())) {
            selectedEpForceMsg.setReadFlg('Y');
            EpbApplicationUtility.mergeOrPersistEntityBeanWithRecKey(epForceMsgs);
            epForceMsgTableModel.fireTableRowsUpdated(modelIndex, modelIndex);
        }
        // Only a message with source app code, location id, document id and source record key
        // closes the dialog as the result; otherwise the selection is cleared and the dialog stays
        // open.
        if (selectedEpForceMsg.getSrcAppCode() == null || selectedEpForceMsg.getSrcAppCode().length() == 0 || selectedEpForceMsg.getSrcLocId() == null || selectedEpForceMsg.getSrcLocId().length() == 0 || selectedEpForceMsg.getSrcDocId() == null || selectedEpForceMsg.getSrcDocId().length() == 0 || selectedEpForceMsg.getSrcRecKey() == null) {
            selectedEpForceMsg = null;
            return;
        }
        doExit();
    }
    
    private void doExit() {
        // Asks for confirmation only while a delete thread is still alive and is not the one
        // exiting here. Otherwise the dialog closes at once.
        if (workingThread != null && workingThread.isAlive() && workingThread != Thread.currentThread()) {
            int decision = JOptionPane.showConfirmDialog(this, bundle.getString("MESSAGE_CONFIRM_EXIT_FORCE_MESSAGE"), (String) exitAction.getValue(Action.NAME), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (JOptionPane.YES_OPTION != decision) {
                return;
            }
        }
        // Set before handing off to the inherited cleanUpAndDisposeContainer, so a delete thread
        // still running skips its list and table updates.
        scheduledExit = true;
        super.cleanUpAndDisposeContainer();
    }
    
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton deleteAllButton;

    private JButton deleteAllReadButton;

    private JButton deleteButton;

    /**
     * Empty label at the bottom of the layout; no text is ever set on it.
     */
    private JLabel dummyLabel;

    private EpbCTblToolBar epForceMsgCTblToolBar;

    private JPanel epForceMsgPanel;

    private JScrollPane epForceMsgScrollPane;

    private JTable epForceMsgTable;

    private JButton exitButton;

    private JButton openSourceButton;

    private JButton pauseButton;

    private JLabel promptMinsLabel;

    /**
     * Holds the pause length in minutes, 5 by default, read as an Integer in doPause.
     */
    private JSpinner promptMinsSpinner;

    private JSeparator separator;

    private JSeparator separator2;
    // End of variables declaration//GEN-END:variables
}
