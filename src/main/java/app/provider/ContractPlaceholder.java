/*
 * Declares a public class that has no fields and no methods.
 */
package app.provider;

public class ContractPlaceholder {
}
