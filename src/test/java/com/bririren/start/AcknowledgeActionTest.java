package com.bririren.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bririren.beans.EpTodo;
import com.bririren.framework.Notification;

import java.awt.Container;
import java.math.BigDecimal;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AcknowledgeActionTest {

    private static final String TODO = "INSERT INTO TODO (REC_KEY, USER_ID, TODO_TYPE, STATUS_FLG, DUE_DATE, SRC_REC_KEY) VALUES ";
    private static final String APPROVAL = "INSERT INTO APPROVAL (REC_KEY, USER_ID, TODO_TYPE, STATUS_FLG, DUE_DATE, SRC_REC_KEY) VALUES ";

    private static AbstractButton button(Container view, Class<?> actionClass) {
        for (AbstractButton button : Gui.find(view, AbstractButton.class)) {
            if (actionClass.isInstance(button.getAction())) {
                return button;
            }
        }
        // Fails with the action class named rather than letting a null reach the click.
        throw new AssertionError("no button of " + actionClass);
    }

    private static String click(AbstractButton button) throws Exception {
        // Queued rather than clicked here, so the test thread is free to answer the dialog the
        // press opens.
        SwingUtilities.invokeLater(button::doClick);
        return Gui.answer(JOptionPane.OK_OPTION);
    }

    @Test
    public void acknowledgedTodoShowsTheAckUserAndDate() throws Exception {
        Gui.database(TODO + "(1, 'admin', 'T', 'A', CURRENT_DATE, 101)");
        StartApplication start = new StartApplication(Gui.HOME);
        JTable todos = Gui.find(start.todoEnquiryView, JTable.class).get(0);
        Gui.onEdt(() -> todos.setRowSelectionInterval(0, 0));
        assertEquals("Message: Done.", click(button(start.todoEnquiryView, AcknowledgeAction.class)));
        assertEquals(Arrays.asList("admin"), Gui.column(todos, "ackUserId"));
        assertNotNull(Gui.column(todos, "ackDate").get(0));
    }

    @Test
    public void batchAcknowledgesAndReloadsTheSelectedApprovals() throws Exception {
        Gui.database(APPROVAL + "(11, 'admin', 'T', 'A', CURRENT_DATE, 201)", APPROVAL + "(12, 'admin', 'N', 'A', CURRENT_DATE, 202)",
                APPROVAL + "(13, 'admin', 'T', 'A', CURRENT_DATE, 203)", APPROVAL + "(14, 'admin', 'D', 'A', DATEADD('DAY', 1, CURRENT_DATE), NULL)");
        StartApplication start = new StartApplication(Gui.HOME);
        // The approval card is shown by clicking its toggle, matched by its label.
        for (JToggleButton toggle : Gui.find(start.startView, JToggleButton.class)) {
            if ("Approvals".equals(toggle.getText())) {
                Gui.onEdt(toggle::doClick);
            }
        }
        JTable approvals = Gui.find(start.approvalEnquiryView, JTable.class).get(0);
        Gui.onEdt(() -> {
            approvals.setRowSelectionInterval(0, 1);
            // a row without a source record is skipped, the rest of the batch goes on
            approvals.addRowSelectionInterval(3, 3);
        });
        assertEquals("Message: Done.", click(button(start.approvalEnquiryView, BatchAcknowledgeAction.class)));
        // After the batch, only records 11 and 12 are in the table: the two selected rows that had
        // a source record. Unselected 13 and skipped 14 are not.
        assertEquals(Arrays.asList(new BigDecimal(11), new BigDecimal(12)), Gui.column(approvals, "recKey"));
        assertEquals(Arrays.asList("admin", "admin"), Gui.column(approvals, "ackUserId"));
    }

    @Test
    public void errorPathsTellTheUserAndLeaveTheRows() throws Exception {
        Gui.database(TODO + "(1, 'admin', 'T', 'A', CURRENT_DATE, 101)", TODO + "(2, 'admin', 'T', 'A', CURRENT_DATE, 102)",
                TODO + "(3, 'admin', 'D', 'A', CURRENT_DATE, 103)", TODO + "(4, 'admin', 'N', 'A', CURRENT_DATE, NULL)");
        StartApplication start = new StartApplication(Gui.HOME);
        JTable todos = Gui.find(start.todoEnquiryView, JTable.class).get(0);
        // Sorting on the first column fixes the row order for the indices used below, whatever
        // order the query returned.
        Gui.onEdt(() -> todos.getRowSorter().toggleSortOrder(0));
        AbstractButton acknowledge = button(start.todoEnquiryView, AcknowledgeAction.class);
        Gui.onEdt(() -> todos.setRowSelectionInterval(2, 2));
        // Row 2 is expected to be record 3, typed D, and row 3 record 4, with no source key;
        // neither may enable the button.
        assertFalse("a document todo", acknowledge.isEnabled());
        Gui.onEdt(() -> todos.setRowSelectionInterval(3, 3));
        assertFalse("no source record", acknowledge.isEnabled());

        // The data changes under the loaded rows, so the button stays enabled from the old row
        // values and the action only learns of the change when pressed.
        Gui.sql("DELETE FROM TODO WHERE REC_KEY = 1", "UPDATE TODO SET TODO_TYPE = 'D' WHERE REC_KEY = 2");
        Gui.onEdt(() -> todos.setRowSelectionInterval(0, 0));
        assertTrue(acknowledge.isEnabled());
        assertEquals("Acknowledge: The record no longer exists.", click(acknowledge));
        Gui.onEdt(() -> todos.setRowSelectionInterval(1, 1));
        assertEquals("Message: NOT_FOUND: nothing of type T to acknowledge for 102", click(acknowledge));
        // Neither failure sets an acknowledging user on any of the four rows.
        assertEquals(Arrays.asList(null, null, null, null), Gui.column(todos, "ackUserId"));

        Gui.onEdt(() -> start.resolveNotification(new Notification(new EpTodo())));
        // With no approval selected, the batch button shows a prompt rather than acknowledging
        // anything.
        assertEquals("Acknowledge: Please select the approvals to acknowledge.", click(button(start.approvalEnquiryView, BatchAcknowledgeAction.class)));
    }
}
