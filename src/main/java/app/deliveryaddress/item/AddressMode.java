/*
 * Declares the two address modes, EDIT and SELECT.
 */
package app.deliveryaddress.item;

public enum AddressMode {
    EDIT,
    SELECT;
}
