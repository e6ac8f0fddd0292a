/*
 * Stand-in for the client framework's BundleControl: finds the module's properties bundles on the class path.
 */
package com.bririren.framework;

import java.util.ResourceBundle;

public final class BundleControl {

    private static final ResourceBundle.Control CONTROL = ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    private BundleControl() {
    }

    public static ResourceBundle.Control getAppBundleControl() {
        return CONTROL;
    }

    public static ResourceBundle.Control getLibBundleControl() {
        return CONTROL;
    }
}
