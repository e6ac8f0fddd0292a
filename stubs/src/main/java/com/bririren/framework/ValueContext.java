/*
 * Stand-in for the client framework's ValueContext: named values that queries and applications can read.
 */
package com.bririren.framework;

public interface ValueContext {

    String getConextName();

    Object getContextValue(String valueId);
}
