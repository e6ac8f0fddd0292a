/*
 * Each test seeds its rows, builds a StartApplication for Gui.HOME and takes the first JTable of a
 * card's view. It then compares the text that rendered cells show with the expected labels, so a
 * test fails when a delegate maps a code to other text.
 */
package com.bririren.start;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JTable;

import org.junit.Test;

/**
 * The renderer delegates on real rows, as the start page's cards show them.
 */
public class RendererDelegatesTest {

    /**
     * Shared column list, so each test appends only the value tuples.
     */
    private static final String TODO = "INSERT INTO TODO (REC_KEY, USER_ID, TODO_TYPE, STATUS_FLG, DUE_DATE) VALUES ";

    @Test
    public void todoStatusIsOverdueActiveOrAcknowledged() throws Exception {
        Gui.database(TODO + "(1, 'admin', 'T', 'A', DATEADD('DAY', -1, CURRENT_DATE))",
                TODO + "(2, 'admin', 'T', 'A', CURRENT_DATE)",
                TODO + "(3, 'admin', 'T', 'B', DATEADD('DAY', 1, CURRENT_DATE))");
        StartApplication start = new StartApplication(Gui.HOME);
        Gui.onEdt(() -> start.todoPanel.switchPeriod(TodoPanel.TODO_PERIOD_ALL));
        JTable todos = Gui.find(start.todoEnquiryView, JTable.class).get(0);
        assertEquals(Arrays.asList("Overdue", "Active", "Acknowledged"), Arrays.asList(Gui.rendered(todos, 0, "statusFlg"), Gui.rendered(todos, 1, "statusFlg"), Gui.rendered(todos, 2, "statusFlg")));
    }

    @Test
    public void todoTypesHaveTheirNames() throws Exception {
        Gui.database(TODO + "(1, 'admin', 'T', 'A', CURRENT_DATE)", TODO + "(2, 'admin', 'N', 'A', CURRENT_DATE)",
                TODO + "(3, 'admin', 'D', 'A', CURRENT_DATE)", TODO + "(4, 'admin', 'I', 'A', CURRENT_DATE)");
        StartApplication start = new StartApplication(Gui.HOME);
        JTable todos = Gui.find(start.todoEnquiryView, JTable.class).get(0);
        // Sorting by the first view column fixes the row order, so rendered row i is read from a
        // known row. The expected list follows the inserted keys 1 to 4.
        Gui.onEdt(() -> todos.getRowSorter().toggleSortOrder(0));
        assertEquals(Arrays.asList("Task", "Node", "Document", "Inform"), Arrays.asList(Gui.rendered(todos, 0, "todoType"), Gui.rendered(todos, 1, "todoType"), Gui.rendered(todos, 2, "todoType"), Gui.rendered(todos, 3, "todoType")));
    }

    @Test
    public void mailFlagsShowAttachmentAndMark() throws Exception {
        // The values are positional. The second mail's NULL reserve flag is expected to render as
        // "Normal".
        Gui.database("INSERT INTO EP_MAIL VALUES (1, 'bob', 'admin', 'with', 'Y', 'Y')", "INSERT INTO EP_MAIL VALUES (2, 'bob', 'admin', 'without', 'N', NULL)");
        StartApplication start = new StartApplication(Gui.HOME);
        JTable mails = Gui.find(start.epMailEnquiryView, JTable.class).get(0);
        assertEquals(Arrays.asList("File attached", "Marked", "No attachment", "Normal"), Arrays.asList(Gui.rendered(mails, 0, "attachFlg"), Gui.rendered(mails, 0, "reserveFlg"), Gui.rendered(mails, 1, "attachFlg"), Gui.rendered(mails, 1, "reserveFlg")));
    }
}
