/*
 * Empty class with no fields, methods or constructors of its own.
 */
package app.location.listeners;

public class EmptyLocationHolder {
}
