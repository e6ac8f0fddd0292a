/*
 * Stand-in for the platform's bean EpTodo: the object of a notification about the user's approvals.
 */
package com.bririren.beans;

public class EpTodo {
}
