/*
 * Checked exception with no message or cause; TaskRunner throws it when start or stop is called in
 * the wrong state.
 */
package app.task.model;

public class TaskException extends Exception {}
