/*
 * Stand-in for the client framework's ErrorView: an error dialog.
 */
package com.bririren.framework;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ErrorView {

    private static final Log LOG = LogFactory.getLog(ErrorView.class);

    private ErrorView() {
    }

    public static void showErrorDialog(String title, String message, Throwable throwable) {
        LOG.error(title, throwable);
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
