/*
 * Checked exception with no message or cause; ConfigLoader.load throws it when start has not been
 * called.
 */
package app.config;

public class ConfigException extends Exception {}
