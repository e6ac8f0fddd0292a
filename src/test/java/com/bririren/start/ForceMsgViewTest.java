/*
 * Tests the force message dialog as the poller opens it. Each test seeds EP_FORCE_MSG with
 * messages for admin, starts the poller and waits for a showing JDialog that holds a ForceMsgView.
 * Buttons are pressed by label through invokeLater, confirmations are answered through Gui.answer,
 * and outcomes are polled with waitFor against both the database and the table, since the work
 * finishes on other threads. Two tests reach the poller's private interval and thread fields by
 * reflection.
 */
package com.bririren.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bririren.framework.ApplicationHome;
import com.bririren.persistence.StandInDatabase;

import java.awt.Color;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.sql.RowSet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * ForceMsgView as the poller opens it for the signed-in user's due messages.
 */
public class ForceMsgViewTest {

    private static final String MESSAGE = "INSERT INTO EP_FORCE_MSG (REC_KEY, USER_ID, MESSAGE, READ_FLG, ALTER_DATE, SRC_APP_CODE, SRC_LOC_ID, SRC_DOC_ID, SRC_REC_KEY) VALUES ";
    /**
     * Five minutes in the past, so every seeded message is already due when the poller first
     * queries.
     */
    private static final String DUE = "DATEADD('MINUTE', -5, CURRENT_TIMESTAMP)";

    @After
    public void stopPoller() throws Exception {
        RefreshForceMsgThread.stopRefreshThread();
        // Stopping the poller and disposing every window keeps dialogs and threads from carrying
        // into the next test; disposal runs on the event thread.
        Gui.onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    private static ForceMsgView open() throws Exception {
        RefreshForceMsgThread.restartRefreshThread(Gui.HOME, false);
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog && !Gui.find((JDialog) window, ForceMsgView.class).isEmpty()) {
                    return Gui.find((JDialog) window, ForceMsgView.class).get(0);
                }
            }
            return null;
        });
    }

    private static <T> T waitFor(Callable<T> condition) throws Exception {
        // Up to 200 tries 50 ms apart, about ten seconds. Any non-null result other than
        // Boolean.FALSE ends the wait, so one helper serves both value lookups and boolean
        // conditions.
        for (int tries = 0; tries < 200; tries++) {
            T result = condition.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited in vain");
    }

    private static void press(ForceMsgView view, String text) throws Exception {
        for (JButton button : Gui.find(view, JButton.class)) {
            if (text.equals(button.getText())) {
                // Queued rather than clicked here, so the test thread goes on to answer any
                // confirm dialog the press opens.
                SwingUtilities.invokeLater(button::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static List<String> messagesInDatabase() throws Exception {
        List<String> messages = new ArrayList<>();
        // Ordered by REC_KEY so the lists compare in seed order.
        RowSet rowSet = StandInDatabase.queryRowSet("SELECT MESSAGE FROM EP_FORCE_MSG ORDER BY REC_KEY", null);
        while (rowSet.next()) {
            messages.add(rowSet.getString(1));
        }
        return messages;
    }

    @Test
    public void deleteRemovesTheSelectedMessageAfterItsOwnConfirm() throws Exception {
        Gui.database(MESSAGE + "(1, 'admin', 'one', 'N', " + DUE + ", NULL, NULL, NULL, NULL)", MESSAGE + "(2, 'admin', 'two', 'N', " + DUE + ", NULL, NULL, NULL, NULL)");
        ForceMsgView view = open();
        JTable table = Gui.find(view, JTable.class).get(0);
        Gui.onEdt(() -> table.setRowSelectionInterval(0, 0));
        press(view, "Delete");
        assertEquals("Delete: Delete the selected message?", Gui.answer(JOptionPane.YES_OPTION));
        // The stored rows and the table are awaited separately, because the delete and the table
        // reload complete independently.
        waitFor(() -> messagesInDatabase().equals(Arrays.asList("two")));
        waitFor(() -> Gui.column(table, "Message").equals(Arrays.asList("two")));
    }

    @Test
    public void deleteAllRemovesEveryMessageAndCloses() throws Exception {
        Gui.database(MESSAGE + "(1, 'admin', 'one', 'N', " + DUE + ", NULL, NULL, NULL, NULL)", MESSAGE + "(2, 'admin', 'two', 'Y', " + DUE + ", NULL, NULL, NULL, NULL)");
        // Record 2 is already read, so Delete All must remove read and unread messages alike.
        ForceMsgView view = open();
        press(view, "Delete All");
        assertEquals("Delete All: Delete all messages?", Gui.answer(JOptionPane.YES_OPTION));
        waitFor(() -> messagesInDatabase().isEmpty());
        // the delete's own thread closes the dialog without asking about a running delete
        waitFor(() -> !view.isShowing());
    }

    @Test
    public void readRowsAreOrangeAndDeleteAllReadKeepsTheUnread() throws Exception {
        Gui.database(MESSAGE + "(1, 'admin', 'unread', 'N', " + DUE + ", NULL, NULL, NULL, NULL)", MESSAGE + "(2, 'admin', 'read', 'Y', " + DUE + ", NULL, NULL, NULL, NULL)");
        ForceMsgView view = open();
        JTable table = Gui.find(view, JTable.class).get(0);
        Color[] backgrounds = new Color[2];
        Gui.onEdt(() -> {
            for (int row = 0; row < 2; row++) {
                // prepareRenderer on column 1 gives the background the renderer actually applies
                // to each row.
                backgrounds[row] = table.prepareRenderer(table.getCellRenderer(row, 1), row, 1).getBackground();
            }
        });
        assertEquals(Arrays.asList("unread", "read"), Gui.column(table, "Message"));
        assertNotEquals(Color.ORANGE, backgrounds[0]);
        // Only the read row, second in the list, is orange.
        assertEquals(Color.ORANGE, backgrounds[1]);
        press(view, "Delete All (Read)");
        assertEquals("Delete All (Read): Delete all read messages?", Gui.answer(JOptionPane.YES_OPTION));
        waitFor(() -> messagesInDatabase().equals(Arrays.asList("unread")));
        waitFor(() -> Gui.column(table, "Message").equals(Arrays.asList("unread")));
    }

    @Test
    public void pauseDefersEveryMessageAndCloses() throws Exception {
        Gui.database(MESSAGE + "(1, 'admin', 'one', 'N', " + DUE + ", NULL, NULL, NULL, NULL)", MESSAGE + "(2, 'admin', 'two', 'N', " + DUE + ", NULL, NULL, NULL, NULL)");
        ForceMsgView view = open();
        press(view, "Pause");
        waitFor(() -> !view.isShowing());
        // Pause must move NEXT_ALTER_DATE 270 to 300 seconds ahead; the 30 seconds of slack cover
        // the time between the pause and this check.
        RowSet rowSet = StandInDatabase.queryRowSet("SELECT COUNT(*) FROM EP_FORCE_MSG WHERE NEXT_ALTER_DATE BETWEEN DATEADD('SECOND', 270, CURRENT_TIMESTAMP) AND DATEADD('SECOND', 300, CURRENT_TIMESTAMP)", null);
        rowSet.next();
        assertEquals(2, rowSet.getInt(1));
    }

    @Test
    public void openMarksReadAndOpensTheSourceOfAFullReference() throws Exception {
        // Record 1 has no source reference; record 2 carries application PO, location 02, document
        // PO-7 and record key 2001.
        Gui.database(MESSAGE + "(1, 'admin', 'no source', 'N', " + DUE + ", NULL, NULL, NULL, NULL)", MESSAGE + "(2, 'admin', 'order', 'N', " + DUE + ", 'PO', '02', 'PO-7', 2001)");
        List<String> opened = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                opened.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // A handler on this logger captures the message logged when a source is opened, which the
        // test compares below.
        Logger.getLogger("com.ipt.epbtls.EpbApplicationUtility").addHandler(handler);
        try {
            ForceMsgView view = open();
            JTable table = Gui.find(view, JTable.class).get(0);
            Gui.onEdt(() -> table.setRowSelectionInterval(0, 0));
            press(view, "Open");
            // Opening a message without a source only marks it read, shown as Y in the Read
            // column, and keeps the dialog open.
            waitFor(() -> Gui.column(table, "Read").get(0).equals('Y'));
            assertTrue(view.isShowing());
            Gui.onEdt(() -> table.setRowSelectionInterval(1, 1));
            press(view, "Open");
            // Opening the full reference closes the dialog and logs the application, record and
            // location from the seeded columns.
            waitFor(() -> !view.isShowing());
            assertEquals("open application PO on record 2001 at location 02", waitFor(() -> opened.isEmpty() ? null : opened.get(0)));
            RowSet rowSet = StandInDatabase.queryRowSet("SELECT COUNT(*) FROM EP_FORCE_MSG WHERE READ_FLG = 'Y'", null);
            rowSet.next();
            assertEquals(2, rowSet.getInt(1));
        } finally {
            // Removed in finally so the handler does not stay on the shared logger after the test.
            Logger.getLogger("com.ipt.epbtls.EpbApplicationUtility").removeHandler(handler);
        }
    }

    @Test
    public void intervalIsTimerminInMinutesAtLeastOneDefaultThirty() throws Exception {
        Constructor<RefreshForceMsgThread> constructor = RefreshForceMsgThread.class.getDeclaredConstructor(ApplicationHome.class, boolean.class);
        constructor.setAccessible(true);
        // Built through the private constructor so the interval can be recomputed without calling
        // restartRefreshThread.
        RefreshForceMsgThread thread = constructor.newInstance(Gui.HOME, false);
        Method update = RefreshForceMsgThread.class.getDeclaredMethod("updateRefreshInterval");
        update.setAccessible(true);
        Field interval = RefreshForceMsgThread.class.getDeclaredField("refreshIntervalInMilliSeconds");
        interval.setAccessible(true);
        // With no TIMERMIN setting the default is 30 minutes: 30 × 60 × 1000 = 1,800,000 ms.
        Gui.database();
        update.invoke(thread);
        assertEquals(30 * 60 * 1000, interval.get(thread));
        Gui.sql("INSERT INTO APP_SETTING VALUES ('START', 'TIMERMIN', '0')");
        update.invoke(thread);
        // A setting of 0 is raised to the one-minute floor, 60,000 ms; a setting of 15 then gives
        // 900,000 ms.
        assertEquals(60 * 1000, interval.get(thread));
        Gui.sql("UPDATE APP_SETTING SET SETTING_VALUE = '15'");
        update.invoke(thread);
        assertEquals(15 * 60 * 1000, interval.get(thread));
    }

    @Test
    public void sleepingStartSkipsTheFirstQueryAndKeepsWaiting() throws Exception {
        Gui.database(MESSAGE + "(1, 'admin', 'one', 'N', " + DUE + ", NULL, NULL, NULL, NULL)");
        // With true, the poller must reach TIMED_WAITING and still be alive half a second later,
        // with no window shown despite the due message.
        RefreshForceMsgThread.restartRefreshThread(Gui.HOME, true);
        Field field = RefreshForceMsgThread.class.getDeclaredField("refreshThread");
        field.setAccessible(true);
        Thread thread = (Thread) field.get(null);
        waitFor(() -> thread.getState() == Thread.State.TIMED_WAITING);
        Thread.sleep(500);
        assertTrue(thread.isAlive());
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing));
    }
}
