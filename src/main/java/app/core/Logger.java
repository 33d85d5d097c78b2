package app.core;

/**
 * The push client's log switch. Messages are only formatted and dropped.
 */
public class Logger {

  public boolean debug;
}
