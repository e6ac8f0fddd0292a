/*
 * Stand-in for the client framework's FormItem: a field of a form view (this module shows no form view).
 */
package com.bririren.framework;

public interface FormItem {
}
