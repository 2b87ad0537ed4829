/*
 * Empty class that declares no fields, methods or constructors.
 */
package app.location.listeners.dialogs;

public class EmptyGenderHolder {
}
