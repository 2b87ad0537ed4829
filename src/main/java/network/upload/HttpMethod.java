package network.upload;

/**
 * The HTTP method of an API request.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
