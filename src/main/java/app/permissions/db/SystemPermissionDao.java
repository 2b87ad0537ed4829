/*
 * Declares no methods; it serves as the Koin binding type for the permission DAO.
 */
package app.permissions.db;

public interface SystemPermissionDao {}
