/*
 * Stand-in for the client framework's Notification: what the host hands a view to show.
 */
package com.bririren.framework;

public class Notification {

    private final Object userObject;

    public Notification(Object userObject) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }
}
