package com.bririren.start;

import com.bririren.framework.ApplicationHome;
import com.bririren.persistence.StandInDatabase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the test database, the component tree and the dialogs that the code opens.
 */
final class Gui {

    /**
     * Context shared by every test: user "admin", org and location "01"; the seeded rows use the
     * same user and org values.
     */
    static final ApplicationHome HOME = new ApplicationHome(StartApplication.APP_CODE, "01", "01", "admin", "UTF-8");

    private Gui() {
    }

    /**
     * Empties every table, then runs the statements.
     */
    static void database(String... statements) throws Exception {
        // Only these seven tables are emptied. A table missing from this list keeps rows left by
        // an earlier test.
        for (String table : new String[]{"TODO", "APPROVAL", "EP_FORCE_MSG", "EP_MAIL", "BULLETIN", "DOC_COMMENT", "APP_SETTING"}) {
            StandInDatabase.update("DELETE FROM " + table, null);
        }
        // The statements run after the wipe and in the order given, so a statement may rely on
        // rows inserted before it.
        sql(statements);
    }

    static void sql(String... statements) throws Exception {
        for (String statement : statements) {
            StandInDatabase.update(statement, null);
        }
    }

    static void onEdt(Runnable runnable) throws Exception {
        // Blocks until the runnable finishes on the event thread. An exception it throws arrives
        // wrapped in InvocationTargetException, and a call made from the event thread itself
        // throws an Error.
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * Depth-first: each component is checked before its own children, siblings in getComponents
     * order, and the root itself is never matched. This order is what makes get(0) and get(1) in
     * the tests pick a given table.
     */
    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : root.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    /**
     * The values of a column, top to bottom, as the table shows them.
     */
    static List<Object> column(JTable table, String fieldName) throws Exception {
        List<Object> values = new ArrayList<>();
        onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // JTable.getValueAt takes view indices, so values come in the current sort order.
                // getColumnIndex throws IllegalArgumentException when no column has that
                // identifier.
                values.add(table.getValueAt(row, table.getColumnModel().getColumnIndex(fieldName)));
            }
        });
        return values;
    }

    static String rendered(JTable table, int row, String fieldName) throws Exception {
        // One-element holder, because the lambda can only capture effectively final locals.
        String[] text = new String[1];
        onEdt(() -> {
            int column = table.getColumnModel().getColumnIndex(fieldName);
            // prepareRenderer configures the renderer for that view row, so the text is what the
            // cell shows, not the raw value. The cast holds only for label-based renderers such as
            // DefaultTableCellRenderer.
            text[0] = ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
        });
        return text[0];
    }

    /**
     * Waits for a shown option pane, answers it and gives "title: message".
     */
    static String answer(int option) throws Exception {
        // 200 tries with a 50 ms sleep each give the dialog about ten seconds to appear.
        for (int tries = 0; tries < 200; tries++) {
            JOptionPane[] pane = new JOptionPane[1];
            String[] title = new String[1];
            onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    // If several showing dialogs hold an option pane, the last one in
                    // Window.getWindows order wins.
                    if (window.isShowing() && window instanceof JDialog && !find((JDialog) window, JOptionPane.class).isEmpty()) {
                        pane[0] = find((JDialog) window, JOptionPane.class).get(0);
                        title[0] = ((JDialog) window).getTitle();
                    }
                }
            });
            if (pane[0] != null) {
                // setValue is how an option pane's dialog learns the choice, for example
                // JOptionPane.YES_OPTION. The dialog then closes, and the value becomes the show
                // method's result.
                onEdt(() -> pane[0].setValue(option));
                return title[0] + ": " + pane[0].getMessage();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog was shown");
    }
}
