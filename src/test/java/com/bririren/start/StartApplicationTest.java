/*
 * Card behaviour driven through StartApplication's public panels and views. Each test seeds rows
 * for several users, builds the application for Gui.HOME, reads a table column through Gui.column,
 * then switches a type, period or mailbox, or resolves a notification. It checks again after each
 * change, so every assertion shows what one switch does to the listed rows.
 */
package com.bririren.start;

import static org.junit.Assert.assertEquals;

import com.bririren.beans.EpTodo;
import com.bririren.framework.Notification;
import com.bririren.pst.entity.Bulletin;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JTable;

import org.junit.Test;

public class StartApplicationTest {

    /**
     * Adds SRC_ORG_ID and SRC_REC_KEY, the fields the team filter and the comment lookup are
     * tested on.
     */
    private static final String TODO = "INSERT INTO TODO (REC_KEY, USER_ID, TODO_TYPE, STATUS_FLG, DUE_DATE, SRC_ORG_ID, SRC_REC_KEY) VALUES ";

    @Test
    public void todoCardFollowsTypeAndPeriod() throws Exception {
        // Row 1 is admin's and due today, and row 2 is admin's and due in 20 days. Row 3 is bob's
        // in org 01, and row 4 is carol's in org 02.
        Gui.database(TODO + "(1, 'admin', 'T', 'A', CURRENT_DATE, '01', 101)",
                TODO + "(2, 'admin', 'T', 'A', DATEADD('DAY', 20, CURRENT_DATE), '01', 102)",
                TODO + "(3, 'bob', 'T', 'A', CURRENT_DATE, '01', 103)",
                TODO + "(4, 'carol', 'T', 'A', CURRENT_DATE, '02', 104)");
        StartApplication start = new StartApplication(Gui.HOME);
        JTable todos = Gui.find(start.todoEnquiryView, JTable.class).get(0);
        // The keys read back are compared with BigDecimal.equals, which takes scale into account,
        // so new BigDecimal(1) matches only a value of scale 0.
        assertEquals(Arrays.asList(new BigDecimal(1)), Gui.column(todos, "recKey"));
        Gui.onEdt(() -> start.todoPanel.switchType(TodoPanel.TODO_TYPE_TEAM));
        // The team view adds bob's row 3 but leaves out carol's row 4, which is in org 02.
        assertEquals(Arrays.asList(new BigDecimal(1), new BigDecimal(3)), Gui.column(todos, "recKey"));
        Gui.onEdt(() -> start.todoPanel.switchType(TodoPanel.TODO_TYPE_MINE));
        Gui.onEdt(() -> start.todoPanel.switchPeriod(TodoPanel.TODO_PERIOD_MONTH));
        // Back on the user's own rows, the month period is expected to bring in row 2, due 20 days
        // ahead.
        assertEquals(Arrays.asList(new BigDecimal(1), new BigDecimal(2)), Gui.column(todos, "recKey"));
    }

    @Test
    public void selectingATodoListsItsDocumentsComments() throws Exception {
        // The comments are inserted with keys 7 then 5, but expected as "first", "second". Comment
        // 6 points at another source key, 999, and must not appear.
        Gui.database(TODO + "(1, 'admin', 'T', 'A', CURRENT_DATE, '01', 101)",
                "INSERT INTO DOC_COMMENT VALUES (7, 101, 'bob', 'second')",
                "INSERT INTO DOC_COMMENT VALUES (5, 101, 'bob', 'first')",
                "INSERT INTO DOC_COMMENT VALUES (6, 999, 'bob', 'another document')");
        StartApplication start = new StartApplication(Gui.HOME);
        JTable todos = Gui.find(start.todoEnquiryView, JTable.class).get(0);
        // The second table in find's depth-first order within the same view.
        JTable comments = Gui.find(start.todoEnquiryView, JTable.class).get(1);
        Gui.onEdt(() -> todos.setRowSelectionInterval(0, 0));
        assertEquals(Arrays.asList("first", "second"), Gui.column(comments, "remark"));
        Gui.onEdt(() -> todos.clearSelection());
        assertEquals(Collections.emptyList(), Gui.column(comments, "remark"));
    }

    @Test
    public void mailCardShowsTheChosenMailBox() throws Exception {
        // The inbox is expected to hold only mail 1, the sent box only mail 2. Mail 3 belongs to
        // neither of admin's boxes.
        Gui.database("INSERT INTO EP_MAIL VALUES (1, 'bob', 'admin', 'to me', 'N', 'N')",
                "INSERT INTO EP_MAIL VALUES (2, 'admin', 'bob', 'from me', 'N', 'N')",
                "INSERT INTO EP_MAIL VALUES (3, 'bob', 'carol', 'not mine', 'N', 'N')");
        StartApplication start = new StartApplication(Gui.HOME);
        JTable mails = Gui.find(start.epMailEnquiryView, JTable.class).get(0);
        assertEquals(Arrays.asList("to me"), Gui.column(mails, "subject"));
        Gui.onEdt(() -> start.mailBoxPanel.switchMailBox(MailBoxPanel.MAIL_BOX_SENT));
        assertEquals(Arrays.asList("from me"), Gui.column(mails, "subject"));
    }

    @Test
    public void notificationsNarrowTheirCards() throws Exception {
        Gui.database("INSERT INTO BULLETIN VALUES (1, 'one')", "INSERT INTO BULLETIN VALUES (2, 'two')",
                "INSERT INTO APPROVAL (REC_KEY, USER_ID, TODO_TYPE) VALUES (1, 'admin', 'N')",
                "INSERT INTO APPROVAL (REC_KEY, USER_ID, TODO_TYPE) VALUES (2, 'admin', 'T')",
                "INSERT INTO APPROVAL (REC_KEY, USER_ID, TODO_TYPE) VALUES (3, 'admin', 'D')",
                "INSERT INTO APPROVAL (REC_KEY, USER_ID, TODO_TYPE) VALUES (4, 'bob', 'N')");
        StartApplication start = new StartApplication(Gui.HOME);
        JTable bulletins = Gui.find(start.bulletinEnquiryView, JTable.class).get(0);
        assertEquals(Arrays.asList("one", "two"), Gui.column(bulletins, "title"));
        Bulletin bulletin = new Bulletin();
        bulletin.setRecKey(new BigDecimal(2));
        // A bulletin notification carries only its key, 2, yet narrows the card to that one
        // bulletin.
        Gui.onEdt(() -> start.resolveNotification(new Notification(bulletin)));
        assertEquals(Arrays.asList("two"), Gui.column(bulletins, "title"));
        Gui.onEdt(() -> start.resolveNotification(new Notification(new EpTodo())));
        JTable approvals = Gui.find(start.approvalEnquiryView, JTable.class).get(0);
        // An empty EpTodo notification is expected to list admin's approvals 1 and 2. Approval 3,
        // type D, and bob's approval 4 are left out.
        assertEquals(Arrays.asList(new BigDecimal(1), new BigDecimal(2)), Gui.column(approvals, "recKey"));
    }
}
