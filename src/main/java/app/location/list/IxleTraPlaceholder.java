/*
 * An empty public class in this package with no members.
 */
package app.location.list;

public class IxleTraPlaceholder {
}
