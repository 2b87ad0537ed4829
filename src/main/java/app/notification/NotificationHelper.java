/*
 * Declares the helper type that NotificationHelperFactory returns; it has no methods.
 */
package app.notification;

public interface NotificationHelper {}
