package com.shared.mobile.core.request;

/**
 * Why a request to the API failed.
 */
public enum ErrorCode {
    /** The request could not reach the server. */
    ERROR_NETWORK,
    /** The server answered that the resource does not exist (404). */
    ERROR_NOT_FOUND,
    /** The server answered with an error of its own (4xx other than the ones below, or 5xx). */
    ERROR_SERVER,
    /** The server's answer could not be read. */
    ERROR_PARSING,
    /** The server's answer was too large to read. */
    ERROR_RESPONSE_TOO_LARGE,
    /** The user must log in again (401). */
    LOGIN_REQUIRED,
    /** The app must be updated to keep using the API. */
    UPGRADE,
    /** The API is down for maintenance. */
    MAINTENANCE,
    /** Any other failure. */
    ERROR_UNKNOWN
}
