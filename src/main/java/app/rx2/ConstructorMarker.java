/*
 * Empty class used as the parameter type of the DefaultAdapter constructor, which is called with
 * null.
 */
package app.rx2;

public class ConstructorMarker {}
