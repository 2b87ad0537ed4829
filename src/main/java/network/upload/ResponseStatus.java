package network.upload;

import java.net.HttpURLConnection;

/**
 * What an API response means to the app, read from its HTTP status code (or from a failure to get
 * one).
 */
public enum ResponseStatus {
    /** 2xx: the request succeeded. */
    OK,
    /** 202: the server accepted the request and is still working on it. */
    PROCESSING,
    /** No response could be read from the server. */
    ERROR_NETWORK,
    /** 404: the thing asked for does not exist. */
    ERROR_NOT_FOUND,
    /** Any other 4xx or a 5xx: the server refused the request; its errors say why. */
    ERROR_SERVER,
    /** The body of a successful response could not be parsed. */
    ERROR_PARSING,
    /** The body was larger than the client reads. */
    ERROR_RESPONSE_TOO_LARGE,
    /** The request could not be built, or failed in an unexpected way. */
    ERROR_UNKNOWN,
    /** 426: this version of the app must be upgraded. */
    UPGRADE,
    /** 401: the access token is missing or no longer valid. */
    LOGIN_REQUIRED;

    /** The code servers answer with when a newer app version is required. */
    public static final int HTTP_UPGRADE_REQUIRED = 426;

    /**
     * @param httpCode an HTTP status code.
     * @return the status that code stands for.
     */
    public static ResponseStatus fromHttpCode(final int httpCode) {
        if (httpCode == HttpURLConnection.HTTP_ACCEPTED) {
            return PROCESSING;
        }
        if (httpCode >= 200 && httpCode < 300) {
            return OK;
        }
        if (httpCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return LOGIN_REQUIRED;
        }
        if (httpCode == HttpURLConnection.HTTP_NOT_FOUND) {
            return ERROR_NOT_FOUND;
        }
        if (httpCode == HTTP_UPGRADE_REQUIRED) {
            return UPGRADE;
        }
        if (httpCode >= 400 && httpCode < 600) {
            return ERROR_SERVER;
        }
        return ERROR_UNKNOWN;
    }
}
