/*
 * Stand-in for the client framework's ErrorView: an error dialog (its callers log the error).
 */
package com.bririren.framework;

import javax.swing.JOptionPane;

public final class ErrorView {

    private ErrorView() {
    }

    public static void showErrorDialog(String title, String message, Throwable throwable) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
