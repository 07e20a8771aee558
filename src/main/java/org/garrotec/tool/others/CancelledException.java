package org.garrotec.tool.others;

/**
 * Thrown inside a task to stop it once it has been cancelled.
 */
public class CancelledException extends Exception {
}
