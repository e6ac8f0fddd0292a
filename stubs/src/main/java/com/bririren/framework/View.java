/*
 * Stand-in for the client framework's View: a panel that cleans up after itself.
 */
package com.bririren.framework;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class View extends JPanel {

    public static final KeyStroke KEY_STROKE_ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

    public void cleanup() {
    }

    public void setPreferredBackground(Color preferredBackground) {
        setBackground(preferredBackground);
    }

    /**
     * Cleans the view up, then disposes the window that holds it.
     */
    public void cleanUpAndDisposeContainer() {
        cleanup();
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.dispose();
        }
    }
}
